/*
 * Tests the dashboard destination through one AMF connection and one session id of the test model,
 * both opened before the tests. Requests are maps of parameters: map pairs up its arguments, and
 * layer adds the session, the model and the artefact so that the server works on the test layer.
 * The renderer class named by xmldatatype decides what each call answers. Answers come back as
 * maps or as arrays of maps, which list and levels turn into sorted level lists for comparison.
 * The search, selection and sync calls share the session, so the selection the sync call stores is
 * what the next selection call reads.
 */
package com.dalrario.services.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.renderer.DashboardTestModel;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.CastorUtils;
import com.dalrario.config.Multineedlemeterdata;
import com.dalrario.config.dashboard.model.Dashboardroot;
import com.dalrario.dashboard.search.Filterbean;
import com.dalrario.dashboard.search.Filtercriteria;
import com.dalrario.services.RemoteServices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dashboards of the Flex client through the BlazeDS destination dashboardRemoteService: the
 * configuration and the data of the renderer named by xmldatatype, on a session of its own of the
 * dashboard model's layer "Gauges" (levels: Tagus Gauge 2.5 and Sado Gauge 3.5, river; Alqueva Gauge
 * 1.0, lake).
 */
public class DashboardRemoteServiceTest {

	/**
	 * Shared by all tests, so their calls run in one HTTP session of the administrator.
	 */
	private static RemoteServices services;

	/**
	 * The session id of the dashboard model; layer adds it to each call that works on the test
	 * layer.
	 */
	private static String ecosid;

	@BeforeClass
	public static void connect() throws Exception {
		DashboardTestModel.ecosid();
		ecosid = DashboardTestModel.openSession();
		services = new RemoteServices();
	}

	@AfterClass
	public static void close() {
		services.close();
	}

	@Test
	public void answersTheConfigurationOfADashboard() throws Exception {
		String configuration = "com.obrerex.magma.renderer.dashboard.DashboardConfigurationRenderer";
		// the Flex client has the configuration as the properties that were sent
		services.setInstantiateTypes(false);
		try {
			Map levels = (Map) services.call("dashboardRemoteService.config", layer("xmldatatype", configuration,
					"dashboardid", "levels"));
			assertNull(levels.get("errormessage"));
			// Arrays of the configuration arrive as Object[]; the first chart of the levels
			// dashboard is taken.
			Map chart = (Map) ((Object[]) levels.get("dateserieschartdashboard"))[0];
			assertEquals("kind", chart.get("chartseriestypefield"));
			List<Object> names = new ArrayList<Object>();
			// The attributes map holds its entries as an array under the key "attribute"; their
			// names in order are readtime, kind, level.
			for (Object attribute : (Object[]) ((Map) chart.get("attributes")).get("attribute")) {
				names.add(((Map) attribute).get("name"));
			}
			assertEquals(Arrays.asList("readtime", "kind", "level"), names);
			// A second dashboard of the same layer, tablepie, is read the same way; its first pie
			// chart reads from the data source gaugesdata.
			Map pie = (Map) ((Object[]) ((Map) services.call("dashboardRemoteService.config", layer("xmldatatype",
					configuration, "dashboardid", "tablepie"))).get("piechartdashboard"))[0];
			assertEquals("NAME", pie.get("namefield"));
			assertEquals("gaugesdata", ((Map) ((Map) pie.get("dashboarddata")).get("datasourcedef")).get("datasource"));
		} finally {
			services.setInstantiateTypes(true);
		}
		// With instantiation back on, the answer is a Dashboardroot; for an unknown dashboard id
		// the call does not throw but answers an error message in it.
		assertEquals("Unable to find dashboard with name = [nosuch].", ((Dashboardroot) services.call(
				"dashboardRemoteService.config", layer("xmldatatype", configuration, "dashboardid", "nosuch"))).getErrormessage());
	}

	@Test
	public void searchesSelectsAndSyncsTheArtifacts() throws Exception {
		// One filter, kind equals "river", which matches the Tagus and Sado gauges of the layer
		// but not the lake Alqueva.
		Filterbean river = new Filterbean();
		river.setPropertyname("kind");
		river.setPropertytype("java.lang.String");
		river.setOperator("EQUALS");
		river.setComparatorvalue("river");
		Filtercriteria criteria = new Filtercriteria();
		criteria.addFilterbean(river);
		// The criteria go as Castor XML; page 1 with a page size of 1 over the two river gauges
		// gives one artifact, a page count of 2 and "more" as the string "true".
		Map page = (Map) services.call("dashboardRemoteService.data", layer("xmldatatype",
				"com.dalrario.services.dashboard.renderer.ArtifactSearchDashboardRenderer", "dashboardid", "levels",
				"searchcriteria", CastorUtils.marshal(criteria), "pageNumber", "1", "pageSize", 1, "issearchinitiated", true));
		assertEquals("true", page.get("more"));
		assertEquals(2L, ((Number) page.get("pageCount")).longValue());
		List artifacts = list(page.get("artifacts"));
		assertEquals(1, artifacts.size());
		assertEquals(2.5, ((Map) artifacts.get(0)).get("level"));
		assertEquals("-9.14,38.7,0.0", ((Map) artifacts.get(0)).get("coordinates"));

		// the artifacts within a box, then those of the selection stored in the session
		Map inBox = (Map) services.call("dashboardRemoteService.data", layer("xmldatatype",
				"com.dalrario.services.dashboard.renderer.ArtifactSelectionDashboardRenderer", "bbox", "-9.5,38.0,-8.5,39.0",
				"selectionMax", "10"));
		// The box answer holds the two river gauges, levels 2.5 and 3.5, and not the lake at 1.0.
		assertEquals(levels(2.5, 3.5), levels(list(inBox.get("artifacts"))));
		// The id of the Sado gauge, level 3.5, is taken from the box answer to be sent as the only
		// selected id; it stays null if no artifact has that level.
		String sado = null;
		for (Object artifact : list(inBox.get("artifacts"))) {
			if (((Map) artifact).get("level").equals(3.5)) {
				sado = (String) ((Map) artifact).get("id");
			}
		}
		// The sync stores a selection of that one id in the session, so the next selection call,
		// which has no box, answers only that artifact.
		Map synced = (Map) services.call("dashboardRemoteService.data", layer("xmldatatype",
				"com.dalrario.services.dashboard.renderer.ArtifactSelectionSyncDashboardService", "selectedArtifactIds",
				new String[] { sado }));
		assertEquals(Boolean.TRUE, synced.get("success"));
		Map selected = (Map) services.call("dashboardRemoteService.data", layer("xmldatatype",
				"com.dalrario.services.dashboard.renderer.ArtifactSelectionDashboardRenderer", "selectionMax", "10"));
		assertEquals(levels(3.5), levels(list(selected.get("artifacts"))));
	}

	@Test
	public void updatesTheSearchOfTheLayer() throws Exception {
		// a session of its own, as the search stays on the layer
		String session = DashboardTestModel.openSession();
		// The search sets kind to lake, so the layer's KML for the new session shows Alqueva and
		// not Tagus.
		Map lake = new HashMap();
		lake.put("kind", "lake");
		// map is used instead of layer so that the call carries the new session rather than the
		// shared one, with the artefact and the GeoArtifact class whose field values are set.
		Map updated = (Map) services.call("dashboardRemoteService.data", map("xmldatatype",
				"com.dalrario.services.dashboard.renderer.SearchUpdateService", "ecosid", session, "artefactname",
				DashboardTestModel.ARTEFACT, "classname", "com.obrerex.magma.designtime.artifact.GeoArtifact", "fieldvalues", lake));
		assertEquals(Boolean.TRUE, updated.get("success"));
		// The layer is rendered as KML over plain HTTP in the same session, to see the effect of
		// the search.
		String kml = DashboardTestModel.get("MAGMARequestHandler?ecoexpmodel=" + DashboardTestModel.MODEL + "&artefactname="
				+ DashboardTestModel.ARTEFACT + "&rendertype=kml&ecosid=" + session);
		assertTrue(kml, kml.contains("<name>Alqueva Gauge</name>") && !kml.contains("<name>Tagus Gauge</name>"));
		// without the session the update fails
		Map failed = (Map) services.call("dashboardRemoteService.data", map("xmldatatype",
				"com.dalrario.services.dashboard.renderer.SearchUpdateService", "artefactname", DashboardTestModel.ARTEFACT));
		// The second call has no ecosid, and the service answers success false rather than
		// throwing.
		assertEquals(Boolean.FALSE, failed.get("success"));
	}

	@Test
	public void readsTheNeedlesOfAMeterFromAWorkbook() throws Exception {
		// The workbook is written to the dashboards folder of the application's upload directory;
		// mkdirs creates that folder when it is missing.
		File xls = new File(AdminConfigUtils.getUploadDirectory(), "dashboards/testdashboards_meter.xls");
		xls.getParentFile().mkdirs();
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		// A header row, then three needles; Sado's value is empty, so only Tagus and Alqueva come
		// back, with Alqueva second, at index 1.
		String[][] cells = { { "name", "value", "color" }, { "Tagus", "2.5", "00FF00" }, { "Sado", "", "FF0000" },
				{ "Alqueva", "1.0", "0000FF" } };
		for (int r = 0; r < cells.length; r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < cells[r].length; c++) {
				row.createCell(c).setCellValue(cells[r][c]);
			}
		}
		FileOutputStream out = new FileOutputStream(xls);
		workbook.write(out);
		out.close();
		// The renderer is given the file by its absolute path.
		Multineedlemeterdata needles = (Multineedlemeterdata) services.call("dashboardRemoteService.data", map("xmldatatype",
				"com.obrerex.magma.renderer.dashboard.MultiNeedleExcelDataXMLRenderer", "filename", xls.getAbsolutePath()));
		// a row with an empty value is left out
		assertEquals(2, needles.getPropertiesdefCount());
		assertEquals("Alqueva", needles.getPropertiesdef(1).getName());
		assertEquals("0000FF", needles.getPropertiesdef(1).getColor());
	}

	@Test
	public void answersNothingForAnUnknownRendererOrAFailedOne() throws Exception {
		// An unknown renderer class makes the call answer null to the client, not an exception.
		assertNull(services.call("dashboardRemoteService.data", map("xmldatatype", "com.obrerex.magma.renderer.NoSuchRenderer")));
		// a class that is no renderer is not made
		assertNull(services.call("dashboardRemoteService.config", map("xmldatatype", "java.lang.Thread")));
		// the search wants its page size
		assertNull(services.call("dashboardRemoteService.data", layer("xmldatatype",
				"com.dalrario.services.dashboard.renderer.ArtifactSearchDashboardRenderer", "searchcriteria", "<filtercriteria/>",
				"pageNumber", "1")));
	}

	// ---------------------------------------------------------------- helpers

	private static Map map(Object... parameters) {
		// The arguments are paired up as key, value; with an odd count the last key is dropped,
		// since the loop stops when no value follows it. For example, ("a", 1, "b") gives {a=1}.
		Map map = new HashMap();
		for (int i = 0; i + 1 < parameters.length; i += 2) {
			map.put(parameters[i], parameters[i + 1]);
		}
		return map;
	}

	/** the parameters with those of the layer in the test's session */
	private static Map layer(Object... parameters) {
		// Arguments named ecosid, ecoexpmodel or artefactname are overwritten by those of the test
		// layer.
		Map map = map(parameters);
		map.put("ecosid", ecosid);
		map.put("ecoexpmodel", DashboardTestModel.MODEL);
		map.put("artefactname", DashboardTestModel.ARTEFACT);
		return map;
	}

	private static List list(Object array) {
		// Array answers arrive either as Object[] or as a List; both come back as a List, and
		// anything else fails the cast.
		return array instanceof Object[] ? java.util.Arrays.asList((Object[]) array) : (List) array;
	}

	private static List<Double> levels(Double... levels) {
		return java.util.Arrays.asList(levels);
	}

	/** the levels of the artifacts, sorted */
	private static List<Double> levels(List artifacts) {
		// The levels are read as Double and sorted, so the order of the server's answer does not
		// matter; the expected lists are written in ascending order to match.
		List<Double> levels = new ArrayList<Double>();
		for (Object artifact : artifacts) {
			levels.add((Double) ((Map) artifact).get("level"));
		}
		Collections.sort(levels);
		return levels;
	}
}
