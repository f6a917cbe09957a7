/*
 * Tests the destinations that hold the user data, over one AMF connection, with the ids they all
 * take. The ids are the administration module's id, read through Hibernate, and the domain and
 * en_US language ids from the data model cache. These are loaded once before any test and passed
 * as strings or longs, as each destination wants. Each test sends its objects, several of them
 * Castor-marshalled to XML strings, and reads them back through the matching read call. The last
 * test writes the same workbook inside and outside the upload directory and checks that only the
 * first is read.
 */
package com.dalrario.stas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.config.layers.Node;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.CastorUtils;
import com.dalrario.dashboard.bean.DashboardFavoritesBean;
import com.dalrario.db.config.model.Rubberband;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.platform.model.Module;
import com.dalrario.ecoconfig.Ecoconfig;
import com.dalrario.favorites.Favorite;
import com.dalrario.rubberbandregions.Rubberbandregion;
import com.dalrario.rubberbandregions.Rubberbandregions;
import com.dalrario.services.RemoteServices;

import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The user data of the Flex client through its BlazeDS destinations, as the administrator of the
 * master data: favorites, dashboard favorites, rubber band regions and my places are saved and
 * read back.
 */
public class UserDataServicesTest {

	private static RemoteServices services;

	private static String moduleId;

	private static String domainId;

	private static String languageId;

	@BeforeClass
	public static void connect() throws Exception {
		services = new RemoteServices();
		// A Hibernate session of the test JVM reads the module id and is closed in finally even if
		// the query fails; uniqueResult gives null when no module is named Administration, and
		// toString then throws.
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			moduleId = session.createQuery("select id from " + Module.class.getName() + " where name = 'Administration'")
					.uniqueResult().toString();
		} finally {
			session.close();
		}
		// The ids of the domain "$SELF$" and of the language en/US, kept as strings.
		domainId = DataModelsCacheHelper.getDomainId("$SELF$").toString();
		languageId = DataModelsCacheHelper.getLanguageId("en", "US").toString();
	}

	@AfterClass
	public static void close() {
		services.close();
	}

	@Test
	public void savesAndReadsFavorites() throws Exception {
		Favorite favorite = new Favorite();
		favorite.setName("Wells");
		favorite.setRubberbands("North");
		// The call takes module, domain and language, the action "add", the name twice, the
		// favorite as Castor XML and the target list userList.
		services.call("favoriteService.updateFavorites", moduleId, domainId, languageId, "add", "Wells", "Wells",
				CastorUtils.marshal(favorite), "userList");
		// Both lists come back in one map, the user's under userFavoritesList, and that list holds
		// the one favorite with its rubber bands "North".
		Map lists = (Map) services.call("favoriteService.getFavoritesList", moduleId);
		List userFavorites = (List) lists.get("userFavoritesList");
		assertEquals(1, userFavorites.size());
		assertEquals("North", ((Favorite) userFavorites.get(0)).getRubberbands());

		DashboardFavoritesBean dashboardFavorite = new DashboardFavoritesBean();
		dashboardFavorite.setName("Morning");
		dashboardFavorite.setDashboardId("overview");
		dashboardFavorite.setLayerId(7);
		dashboardFavorite.setFavoriteXML("<filters/>");
		dashboardFavorite.setIsUserLevel(true);
		// The dashboard favorite belongs to layer 7 and dashboard overview, at the user level.
		assertEquals("saved", services.call("dashboardFavoriteService.saveFavorites", dashboardFavorite));
		// the name is taken for this layer and dashboard
		assertEquals("alreadyExist", services.call("dashboardFavoriteService.saveFavorites", dashboardFavorite));
		// loadFavorites takes the layer as a long and the dashboard id and answers a list of
		// lists; the first holds the user-level favorites, and it has one entry despite the two
		// saves.
		List userLevel = (List) ((List) services.call("dashboardFavoriteService.loadFavorites", 7L, "overview")).get(0);
		assertEquals(1, userLevel.size());
	}

	@Test
	public void savesAndReadsRubberBandRegions() throws Exception {
		// Each ring is closed, with its first point repeated as its last, written as x,y,z triples
		// separated by spaces.
		Rubberbandregion region = region("North", "0,0,0 10,0,0 10,10,0 0,10,0 0,0,0");
		region.setListType("userList");
		Rubberbandregions regions = new Rubberbandregions();
		regions.addRubberbandregion(region);
		region = region("South", "0,-10,0 10,-10,0 10,0,0 0,0,0 0,-10,0");
		region.setListType("userList");
		regions.addRubberbandregion(region);
		// Both regions go in one Castor document, with the action add and userList given twice.
		services.call("rbRegionService.updateRBRegion", moduleId, domainId, languageId, CastorUtils.marshal(regions), "add",
				"userList", "userList");
		Map lists = (Map) services.call("rbRegionService.getAllRBRegionsList", moduleId);
		List userRegions = (List) lists.get("userRBRegionList");
		// both regions of the first save are stored
		assertEquals(2, userRegions.size());
		// The regions come back in the order they were saved, North then South.
		assertEquals("0,0,0 10,0,0 10,10,0 0,10,0 0,0,0", ((Rubberbandregion) userRegions.get(0)).getCoordinates());
		assertEquals("0,-10,0 10,-10,0 10,0,0 0,0,0 0,-10,0", ((Rubberbandregion) userRegions.get(1)).getCoordinates());
	}

	@Test
	public void refusesToIntersectARegionThatIntersectsItself() throws Exception {
		List<Rubberband> rubberbands = new ArrayList<Rubberband>();
		// The inner square lies inside the outer one, so intersecting them passes. The bow tie's
		// edges from 0,0 to 10,10 and from 10,0 to 0,10 cross each other, so the second call fails
		// on the server.
		rubberbands.add(rubberband(region("Square", "1,1,0 9,1,0 9,9,0 1,9,0 1,1,0")));
		rubberbands.add(rubberband(region("Inner square", "2,2,0 8,2,0 8,8,0 2,8,0 2,2,0")));
		services.call("rubberbandService.applyRBRegionService", "1", moduleId, rubberbands, "INTERSECTIONALL", null, null);
		rubberbands.set(1, rubberband(region("Bow tie", "0,0,0 10,10,0 10,0,0 0,10,0 0,0,0")));
		try {
			services.call("rubberbandService.applyRBRegionService", "1", moduleId, rubberbands, "INTERSECTIONALL", null, null);
			fail("a self intersecting region was applied");
		} catch (ServerStatusException e) {
			assertTrue(e.toString(), e.toString().contains("self intersecting"));
		}
	}

	@Test
	public void savesAndReadsMyPlaces() throws Exception {
		// The place's layer is testsites.
		Ecoconfig place = new Ecoconfig();
		place.setName("Wells");
		place.setEcoexpml("testsites");
		// The place is sent with id 0 and the action "update"; the answer is a text that reports
		// the deployment.
		String answer = (String) services.call("myPlacesService.updateMyPlaces", place, 0L, Long.valueOf(domainId),
				Long.valueOf(moduleId), Long.valueOf(languageId), "1", "update");
		assertTrue(answer, answer.contains("Successfully deployed the layer"));
		// the places of the user as nodes of the layer tree, with the place ids negated
		Node tree = (Node) services.call("myPlacesService.myPlacesXMLRenderer", domainId, moduleId, languageId, "1");
		assertEquals(1, tree.getNodeCount());
		assertEquals("Wells", tree.getNode(0).getLabel());
		// The node id holds the place id negated, so substring(1) drops the leading minus sign to
		// give the id back.
		Ecoconfig read = (Ecoconfig) services.call("myPlacesService.getEcoconfigObect", tree.getNode(0).getId().substring(1));
		assertEquals("testsites", read.getEcoexpml());
	}

	@Test
	public void answersTheHeaderOfAnExcelFileOfTheUploadDirectoryOnly() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("site");
		sheet.createRow(1).createCell(0).setCellValue("North Well");
		// A temporary directory outside the upload directory gets the same workbook, so the
		// location is the only difference between the two calls.
		File outside = Files.createTempDirectory("outside").toFile();
		for (String directory : new String[] { AdminConfigUtils.getUploadDirectory(), outside.getPath() }) {
			FileOutputStream out = new FileOutputStream(new File(directory, "places.xls"));
			workbook.write(out);
			out.close();
		}
		// The header cell "site" is described in the XML answer as a column of type
		// java.lang.String.
		String meta = (String) services.call("myPlacesService.excelMetaData", "places.xls",
				AdminConfigUtils.getUploadDirectory());
		assertTrue(meta, meta.contains("<column name=\"site\" type=\"java.lang.String\"/>"));
		try {
			// A separator is appended so the path ends as a directory; the expected error says the
			// file is not inside the upload directory.
			services.call("myPlacesService.excelMetaData", "places.xls", outside.getPath() + File.separator);
			fail("a file outside the upload directory was read");
		} catch (ServerStatusException e) {
			assertTrue(e.toString(), e.toString().contains("not inside the upload directory"));
		}
	}

	private static Rubberbandregion region(String name, String coordinates) {
		Rubberbandregion region = new Rubberbandregion();
		region.setRegionName(name);
		region.setCoordinates(coordinates);
		return region;
	}

	private static Rubberband rubberband(Rubberbandregion region) {
		// One rubber band for the region: the region's name, the list type userList and the region
		// as Castor XML of a one-region document.
		Rubberband rubberband = new Rubberband();
		rubberband.setName(region.getRegionName());
		rubberband.setListType("userList");
		Rubberbandregions regions = new Rubberbandregions();
		regions.addRubberbandregion(region);
		rubberband.setValueXML(CastorUtils.marshal(regions));
		return rubberband;
	}
}
