/*
 * The @BeforeClass method prepares inputs that several tests share: the model session, a CSV
 * copied into the upload directory, an Excel workbook, an in-memory H2 database holding PIPOINT
 * and PICOMP tables, and a data source "Gauges PI" registered over that database. Each test then
 * asks the XML data renderer servlet for a type through render, which appends the layer parameters
 * and the extra pairs, and asserts on the XML text. Many assertions first pull regex groups out of
 * the XML with all, or with points, which sorts the date=value pairs. Some tests change shared
 * server state, such as an inserted alert or a group mapping, and one restores a session's state
 * in a finally block.
 */
package com.obrerex.magma.renderer;

import static com.obrerex.magma.renderer.DashboardTestModel.MODEL;
import static com.obrerex.magma.renderer.DashboardTestModel.ecosid;
import static com.obrerex.magma.renderer.DashboardTestModel.layer;
import static com.obrerex.magma.renderer.DashboardTestModel.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.WebAppServer;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.dalrario.db.config.model.Datasource;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.platform.alerts.model.AlertNotification;
import com.dalrario.security.STISecurityManager;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.datasource.GenericDatasourceManager;
import com.dalrario.stas.datasource.IDatasourceConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The XML the clients ask by type (xmldatatype: a renderer class or a key of the settings) from
 * the XML data renderer servlet, one test per family of renderers, on the layer "Gauges" of the
 * dashboard model: tagus 2.5 and sado 3.5 (river), alqueva 1.0 (lake), read on 01/01 and 01/02/2020.
 */
public class XMLDataRendererServletTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection closes, so
	 * the tables created in prepareTheData are still there when the server connects with the same
	 * URL.
	 */
	private static final String PI_URL = "jdbc:h2:mem:testdashboards_pi;DB_CLOSE_DELAY=-1";

	/**
	 * Absolute path of the copied CSV, passed as the filename parameter of the Excel chart
	 * renderers.
	 */
	private static String csv;

	/**
	 * Absolute path of the generated workbook, and also the folder for the other workbooks the
	 * Excel tests write.
	 */
	private static String xls;

	@BeforeClass
	public static void prepareTheData() throws Exception {
		// Opens the session first, because the data source and the alert rows are stored by the
		// running server's code.
		ecosid();
		File upload = new File(AdminConfigUtils.getUploadDirectory(), "dashboards");
		upload.mkdirs();
		csv = new File(upload, "testdashboards_levels.csv").getAbsolutePath();
		// REPLACE_EXISTING lets the copy succeed when the file is left over from an earlier run.
		Files.copy(DashboardTestModel.resource("testdashboards_levels.csv"), new File(csv).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		xls = new File(upload, "testdashboards_needles.xls").getAbsolutePath();
		// The first row holds the column names that ExcelToXMLDataRenderer uses as tags, and the
		// filter name=Sado later picks the second data row.
		writeWorkbook(xls, new Object[][] { { "name", "value", "color" }, { "Tagus", 2.5, "00FF00" },
				{ "Sado", 3.5, "FF0000" } });
		// a PI archive: the compressed values of one tag and its point
		Connection pi = DriverManager.getConnection(PI_URL, "sa", "");
		// IF NOT EXISTS lets the setup run again on the same live database without failing.
		// PIPOINT has one tag, which the tag search finds by its DESCRIPTOR.
		pi.createStatement().execute("CREATE TABLE IF NOT EXISTS PIPOINT(TAG VARCHAR(40), DESCRIPTOR VARCHAR(80), "
				+ "POINTTYPE VARCHAR(10), ENGUNITS VARCHAR(10)) AS SELECT * FROM (VALUES ('GAUGE.LEVEL', 'Tagus level', 'float32', 'm'))");
		// Two compressed values of the same tag, which the PI chart renderer turns into two
		// points.
		pi.createStatement().execute("CREATE TABLE IF NOT EXISTS PICOMP(TAG VARCHAR(40), TIME TIMESTAMP, VALUE DOUBLE, "
				+ "STATUS INT) AS SELECT * FROM (VALUES ('GAUGE.LEVEL', TIMESTAMP '2020-01-01 06:00:00', 2.5, 0), "
				+ "('GAUGE.LEVEL', TIMESTAMP '2020-01-02 06:00:00', 3.5, 0))");
		// Closing the connection does not drop the tables, because of DB_CLOSE_DELAY=-1 in the
		// URL.
		pi.close();
		Datasource datasource = new Datasource();
		datasource.setDatasourceName("Gauges PI");
		// a data source of a database (the type of its database, PI, is a parameter of the source)
		datasource.setDatasourceTypeId(Long.valueOf(1));
		// The nested sections set the data source, driver and input classes, and param gives each
		// name/value pair. databaseType marks the database as PI, and tableName points the input
		// at PIPOINT.
		datasource.setConfiguration("<section name=\"datamashup\"><section name=\"datasource\"><value>"
				+ "com.obrerex.magma.datamashup.DBDataSource</value><section name=\"params\">" + param("driverName", "org.h2.Driver")
				+ param("url", PI_URL) + param("userId", "sa") + param("databaseType", String.valueOf(IDatasourceConstants.DATABASE_TYPE_PI))
				+ "</section></section><section name=\"driver\"><value>com.obrerex.magma.datamashup.DBDataDriver</value></section>"
				+ "<section name=\"datainput\"><value>com.obrerex.magma.datamashup.DBDataInput</value><section name=\"params\">"
				+ param("tableName", "PIPOINT") + "</section></section></section>");
		// Stores the data source, and refresh then makes the manager load it under its name, which
		// the PI tag helper lists and searches later.
		datasource.insertData();
		GenericDatasourceManager.getInstance().refresh("Gauges PI");
	}

	@Test
	public void rendersChartDataFromTheDatabaseTheFilesTheLayerAndPI() throws Exception {
		// The series come from the KIND values and the points from READ_TIME and LEVEL of the
		// GAUGES table in the H2 database at the given URL.
		String db = render("com.obrerex.magma.renderer.chart.DBChartDataXMLRenderer", "dashboardid", "levels",
				"database.driver", "org.h2.Driver", "database.url", "jdbc:h2:mem:testdashboards_gauges;DB_CLOSE_DELAY=-1",
				"database.username", "sa", "database.password", "", "tablename", "GAUGES", "timecolumn", "READ_TIME",
				"typecolumn", "KIND", "valuecolumn", "LEVEL");
		// Two kinds give two series, lake and river, in the order the XML writes them.
		assertEquals(list("lake", "river"), all("<name>([^<]*)<", db));
		// The three readings as date=value pairs: the lake's 1.0, and the two river readings 2.5
		// and 3.5.
		assertEquals(list("01/01/2020 06:00:00,000=1.0", "01/01/2020 06:00:00,000=2.5", "01/02/2020 06:00:00,000=3.5"), points(db));
		// the same series from the artefacts of the layer, by the dashboard's date, type and series fields
		assertEquals(points(db), points(render("com.obrerex.magma.renderer.dashboard.SummaryChartDashboardRenderer",
				"dashboardid", "levels")));

		// The CSV columns are picked by zero-based index. The yyyy-MM-dd format carries no time of
		// day, so the points fall at midnight, unlike the database's readings.
		String excel = render("com.obrerex.magma.renderer.chart.ExcelChartDataXMLRenderer", "dashboardid", "levels",
				"filename", csv, "timecolumnindex", "0", "typecolumnindex", "1", "valuecolumnindex", "2", "dateformat",
				"yyyy-MM-dd");
		assertEquals(list("lake", "river"), all("<name>([^<]*)<", excel));
		assertEquals(list("01/01/2020 00:00:00,000=1.0", "01/01/2020 00:00:00,000=2.5", "01/02/2020 00:00:00,000=3.5"),
				points(excel));
		// typecolumnindexes lists two value columns separated by '#'. Each becomes a series named
		// after its header, FLOW and LEVEL.
		String columns = render("com.obrerex.magma.renderer.chart.ExcelColumnChartDataXMLRenderer", "dashboardid",
				"levels", "filename", csv, "timecolumnindex", "0", "typecolumnindexes", "2#3", "dateformat", "yyyy-MM-dd");
		assertEquals(list("FLOW", "LEVEL"), all("<name>([^<]*)<", columns));
		// The values come in document order, three per series: the FLOW values first, then the
		// three LEVEL readings.
		assertEquals(list("10.0", "12.0", "4.0", "2.5", "3.5", "1.0"), all("<value>([^<]*)<", columns));

		// The PI renderer selects the compressed values of the given tag, so the two PICOMP rows
		// give two points under the series GAUGE.LEVEL.
		String pi = render("com.obrerex.magma.renderer.chart.PIChartDataXMLRenderer", "tag", "GAUGE.LEVEL",
				"database.driver", "org.h2.Driver", "database.url", PI_URL, "database.username", "sa", "database.password", "");
		assertEquals(list("GAUGE.LEVEL"), all("<name>([^<]*)<", pi));
		assertEquals(list("01/01/2020 06:00:00,000=2.5", "01/02/2020 06:00:00,000=3.5"), points(pi));
	}

	@Test
	public void aggregatesTheChartDataWhileDownSampling() throws Exception {
		// The H2 VALUES table has no column names, so its columns are addressed by H2's generated
		// names C1, C2 and C3. noofdatapoints caps the output at two points.
		String[] three = { "query", "SELECT * FROM (VALUES (TIMESTAMP '2020-01-01 06:00:00', 'all', 1.0), (TIMESTAMP "
				+ "'2020-01-02 06:00:00', 'all', 5.0), (TIMESTAMP '2020-01-03 06:00:00', 'all', 2.0))", "timecolumn", "C1",
				"typecolumn", "C2", "valuecolumn", "C3", "noofdatapoints", "2" };
		// two points are kept of three: the first, and the third for the second and third
		assertEquals(list("01/01/2020 06:00:00,000=1.0", "01/03/2020 06:00:00,000=5.0"), points(dbChart(three, "aggregatetype", "max")));
		// With sum, the bucket of the second and third values adds up to 5.0 + 2.0 = 7.0, where
		// max gave 5.0. Both buckets take the time of their last value.
		assertEquals(list("01/01/2020 06:00:00,000=1.0", "01/03/2020 06:00:00,000=7.0"), points(dbChart(three, "aggregatetype", "sum")));
	}

	@Test
	public void rendersChartDataFromAStartTimeInTheFormatOfTheRequest() throws Exception {
		// starttime is parsed with the dd.MM.yyyy pattern of timeformat, not the output format.
		// Only the reading at or after that day is kept, so one point of 3.5 remains.
		String fromTheSecond = dbChart(new String[] { "tablename", "GAUGES", "timecolumn", "READ_TIME", "typecolumn", "KIND",
				"valuecolumn", "LEVEL" }, "starttime", "02.01.2020", "timeformat", "dd.MM.yyyy");
		assertEquals(list("01/02/2020 06:00:00,000=3.5"), points(fromTheSecond));
	}

	@Test
	public void rendersTheConfigurationOfADashboard() throws Exception {
		// dashboardconfiguration is a key of the settings rather than a class name. It writes the
		// dashboard's definition, here a date-series chart.
		String levels = render("dashboardconfiguration", "dashboardid", "levels");
		assertTrue(levels, levels.contains("<dashboardroot><dateserieschartdashboard "));
		// The attributes are listed in the order of the dashboard's fields: readtime, kind, level.
		assertEquals(list("readtime", "kind", "level"), all("<attribute [^>]*><name>([^<]*)<", levels));
		assertTrue(levels.contains("<chartseriestypefield>kind</chartseriestypefield>"));
		// the table dashboard's attributes are the columns of its data table, less the coordinates
		assertEquals(list("NAME", "READ_TIME", "KIND", "LEVEL"), all("<attribute [^>]*><name>([^<]*)<",
				render("dashboardconfiguration", "dashboardid", "table")));
	}

	@Test
	public void rendersTheDataOfTheDashboards() throws Exception {
		// SUM adds the three levels: 2.5 + 3.5 + 1.0 = 7.0.
		assertTrue(render("com.obrerex.magma.renderer.dashboard.AggregateDashboardRenderer", "dashboardid", "meters").contains(
				"<aggregateddashboarddata><aggregatedattribute name=\"level\" aggregationtype=\"SUM\" value=\"7.0\"/>"));
		// artifactcount counts the three artefacts of the layer.
		assertTrue(render("artifactcount").endsWith("<artifacts><count>3</count></artifacts>"));
		// Each attribute gets a letter, A to C in field order, and the letters are repeated as
		// columnnames.
		assertTrue(render("com.obrerex.magma.renderer.dashboard.ExpressionsXMLRenderer").contains("<expressions><A><![CDATA[readtime]]>"
				+ "</A><B><![CDATA[kind]]></B><C><![CDATA[level]]></C></expressions><columnnames>A,B,C</columnnames>"));
		// The Date parameter names the date field, and linefield and barfield name the values
		// drawn on each date. Here both are level, so the first reading shows 2.5 twice.
		String calibrator = render("com.obrerex.magma.renderer.dashboard.TemporalCalibratorXMLRenderer", "Date", "readtime",
				"linefield", "level", "barfield", "level");
		assertTrue(calibrator, calibrator.contains("<chartdata mindate=\"01/01/2020 06:00:00,000\" maxdate=\"01/02/2020 06:00:00,000\">"
				+ "<data date=\"01/01/2020 06:00:00\" linefield=\"2.5\" barfield=\"2.5\"/>"));
		// Only the empty schedule elements are expected.
		assertTrue(render("com.obrerex.magma.renderer.dashboard.PlannerDataXMLRenderer").contains(
				"<schedule><activities/><resources/><reservations/></schedule>"));

		// The alert is inserted directly into storage, and the events renderer then reads it back
		// with its message and its event date.
		AlertNotification event = new AlertNotification();
		event.setPriority("High");
		event.setMessage("Tagus over 2 m");
		event.setEventDate(new Date(1577858400000L));
		event.setCreatedDate(new Date());
		event.insertData();
		// The dd.MM.yyyy dateformat is applied to the event date set above. The match therefore
		// depends on the server's time zone rendering that instant on the expected day.
		assertTrue(render("com.obrerex.magma.renderer.dashboard.EventsXMLRenderer", "dateformat", "dd.MM.yyyy").contains(
				"<event eventdate=\"01.01.2020\" message=\"Tagus over 2 m\"/>"));

		// The list starts with an entry whose label is empty, followed by the data source
		// registered in prepareTheData.
		assertTrue(render("com.obrerex.magma.renderer.dashboard.PITagsHelperXmlRenderer", "datatype", "pisystems").contains(
				"<pisystem label=\"\"/><pisystem label=\"Gauges PI\"/>"));
		// The pattern GAUGE.% matches the one PIPOINT tag, and desc carries its DESCRIPTOR.
		assertTrue(render("com.obrerex.magma.renderer.dashboard.PITagsHelperXmlRenderer", "datatype", "pitagsearch",
				"pidatasourcename", "Gauges PI", "pitag", "GAUGE.%").contains("<tag name=\"GAUGE.LEVEL\" desc=\"Tagus level\"/>"));

		// the artefacts of the dashboard that match the search criteria of the client
		assertTrue(render("com.obrerex.magma.renderer.dashboard.ArtifactDashboardRenderer", "dashboardid", "levels", "searchcriteria",
				"<filtercriteria><filterbean><propertyname>kind</propertyname><propertytype>java.lang.String</propertytype><operator>"
						+ "EQUALS</operator><comparatorvalue>lake</comparatorvalue></filterbean></filtercriteria>").contains(
				"<attributes><attribute readtime=\"01/01/2020 06:00:00\" kind=\"lake\" level=\"1.000000\"/></attributes>"));
		// datatablequery keeps the rows with LEVEL above 2, the tagus and sado readings, in table
		// order.
		String table = render("com.obrerex.magma.renderer.search.DatatableSearchInputRenderer", "dashboardid", "table",
				"datatablequery", "select NAME, LEVEL where LEVEL > 2");
		assertTrue(table, table.contains("<attributes><attribute NAME=\"Tagus Gauge\" LEVEL=\"2.5\"/>"
				+ "<attribute NAME=\"Sado Gauge\" LEVEL=\"3.5\"/></attributes>"));
	}

	@Test
	public void rendersTheLayerTreeOfTheUserAndTheGroupsOfTheLayer() throws Exception {
		// The administrator's bean gives the group, domain and language used for the mapping and
		// the layer tree.
		UserBean admin = STISecurityManager.getInstance().getUserDetails(WebAppServer.ADMIN_LOGIN,
				WebAppServer.ADMIN_PASSWORD, 0).getUserBean();
		// Looks up a module mapped to the administrator's first group. retrieve() must return at
		// least one mapping, or get(0) fails.
		ModuleGroupMap moduleOfGroup = new ModuleGroupMap();
		moduleOfGroup.setGroupId(admin.getGroupIds()[0]);
		// The first mapping's module is the one the model is mapped into and whose layer tree is
		// then read.
		String moduleId = ((ModuleGroupMap) moduleOfGroup.retrieve().get(0)).getModuleId().toString();
		String domainId = String.valueOf(admin.getDomainId());
		// the model is mapped to a category of the module, with access for the group
		WebAppServer.Response mapped = WebAppServer.post("xmlServlet/EcoGroupMappingUpdate?" + DashboardTestModel.LOGIN, null,
				"dataxml", "<ecocategory id=\"0\" name=\"root\"><ecocategory id=\"0\" name=\"Water\" action=\"new\"><ecomodel "
						+ "id=\"0\" model=\"" + MODEL + "\" name=\"Gauges\" checked=\"true\" action=\"new\"/></ecocategory></ecocategory>",
				"domainId", domainId, "languageId", String.valueOf(admin.getLanguageId()), "groupId",
				admin.getGroupIds()[0].toString(), "moduleId", moduleId, "enableAccess", "true", "isAccessSave", "true");
		// The servlet answers a message key rather than a status code, so success is checked by
		// that key.
		assertTrue(mapped.body, mapped.body.contains("admin.ecogroupmapping.message.success"));

		// The tree is read for the same module and domain the mapping was saved to.
		String tree = render("layers", "moduleId", moduleId, "domainId", domainId);
		// The regex requires the Gauges node to sit directly inside the Water node, which is the
		// category created above.
		assertTrue(tree, Pattern.compile("<node [^>]*label=\"Water\"[^>]*><node [^>]*label=\"Gauges\"").matcher(tree).find());
		assertTrue(tree, tree.contains("MAGMARequestHandler?ecoexpmodel=" + MODEL));
		// artifactgroups groups the artefacts by kind, which gives one node for lake and one for
		// river.
		assertEquals(list("lake", "river"), all("<node label=\"([^\"]*)\" attribute=\"kind\"", render("artifactgroups")));
	}

	@Test
	public void rendersTheDataOfTheUserAndTheServer() throws Exception {
		// Module 0 has no favorites, so the list is empty.
		assertTrue(render("favorites", "moduleId", "0").endsWith("<favorites favorite-count=\"0\"/>"));
		// Reads one admin configuration property by name.
		assertTrue(render("configuration", "configuration", "admin", "propertyname", "CORE_SERVER_CONTEXT").endsWith(
				"<configuration><section name=\"CORE_SERVER_CONTEXT\"><value>stas</value></section></configuration>"));
		assertTrue(render("features").contains("<artifact name=\"Gauges\"><attribute name=\"readtime\" type=\"java.util.Date\"/>"));
		// The attribute definitions of the class are expected in alphabetical order, unlike the
		// dashboard's field order.
		assertEquals(list("kind", "level", "readtime"), all("<attribute><name>([^<]*)<", render("attributedefinitions",
				"classname", "com.obrerex.magma.designtime.artifact.GeoArtifact")));
		// the first page runs the licence check, which raises an alert (no licence is installed)
		WebAppServer.get("", null);
		// The alert raised by the first-page request just above is answered among the alert
		// messages.
		String alerts = render("alertmessages");
		assertTrue(alerts, alerts.startsWith("<?xml version=\"1.0\"?><events><AlertTransactionMessage ")
				&& alerts.contains(" license has expired, Please update your license"));
		// This goes through DashboardTestModel.get rather than render, so the only ecosid sent is
		// the unknown one.
		assertTrue(DashboardTestModel.get("xmlServlet/XMLDataRenderer?xmldatatype=logmessages&ecosid=nosuch").contains(
				"<message>The user session has become invalid, Please refresh the parent network link</message>"));

		// The shared session is marked with state 2, which the status renderer reports as busy.
		// The finally block sets it to 3 even when the assertion fails, so later tests do not see
		// a busy session.
		Session session = SessionManager.getInstance().getSession(ecosid());
		session.setState(2);
		try {
			// ecosids is a comma-separated list. The unknown id nosuch is left out of the answer,
			// and only the marked session is listed.
			assertTrue(render("sessionstatus", "ecosids", ecosid() + ",nosuch").contains(
					"<sessionstatus><busysessionid><![CDATA[" + ecosid() + "]]></busysessionid></sessionstatus>"));
		} finally {
			session.setState(3);
		}
		// Tagus* matches one artefact of the layer, and the answer lists the columns before the
		// matching rows.
		assertTrue(render("globalsearch", "searchstring", "Tagus*").contains("<rs name=\"Gauges\" count=\"1\"><rd name=\"name\" "
				+ "displayname=\"name\"/><rd name=\"kind\" displayname=\"Kind\"/><r name=\"Tagus Gauge\" kind=\"river\""));

		// filter name=Sado keeps only the matching row of the workbook.
		String rows = render("com.obrerex.magma.renderer.component.ExcelToXMLDataRenderer", "filename", xls, "filter", "name=Sado");
		assertTrue(rows, rows.contains("<data>\n<columnnames>name,value,color</columnnames>\n<row>\n<name>Sado</name>\n<value>3.5"
				+ "</value>\n<color>FF0000</color>\n</row>\n</data>"));
		// The paths are relative to the upload directory, and recursive makes the listing go down
		// into the dashboards folder.
		assertTrue(render("com.dalrario.admin.renderer.ServerResourcesXMLRenderer", "extensions", "csv", "recursive", "true").contains(
				"path=\"/dashboards/testdashboards_levels.csv\" name=\"testdashboards_levels.csv\""));
		// The folder list includes the dashboards folder made in prepareTheData.
		String folders = render("com.dalrario.admin.renderer.ResourceRenderer");
		assertTrue(folders, folders.contains("dashboards"));
		// Lists the deployed models for domain, group, language and module 0, among them the test
		// model.
		String models = render("com.dalrario.renderer.EcoGroupMapRenderer", "model", "ecoexpml", "domainId", "0", "groupId", "0",
				"languageId", "0", "moduleId", "0");
		assertTrue(models, models.contains("<ecoexpml name=\"" + MODEL + "\""));
	}

	@Test
	public void rendersExcelRowsUnderTheirColumnsPastAnUnnamedColumn() throws Exception {
		// writeWorkbook creates no cell for null, so the first header cell is missing. The
		// renderer then drops that column and its value x, and keeps the named columns.
		String unnamed = new File(new File(xls).getParentFile(), "testdashboards_unnamed.xls").getAbsolutePath();
		writeWorkbook(unnamed, new Object[][] { { null, "name", "value" }, { "x", "Tagus", 2.5 } });
		String rows = render("com.obrerex.magma.renderer.component.ExcelToXMLDataRenderer", "filename", unnamed);
		assertTrue(rows, rows.contains("<columnnames>name,value</columnnames>\n<row>\n<name>Tagus</name>\n<value>2.5</value>\n</row>"));
	}

	@Test
	public void rendersExcelColumnsUnderTagsThatAreXmlNames() throws Exception {
		String spaced = new File(new File(xls).getParentFile(), "testdashboards_spaced.xls").getAbsolutePath();
		// The header names are not valid XML names, so the space and the & are replaced by
		// underscores: "river name" becomes river_name and "R&D" becomes R_D.
		writeWorkbook(spaced, new Object[][] { { "river name", "R&D" }, { "Tagus", 2.5 } });
		String rows = render("com.obrerex.magma.renderer.component.ExcelToXMLDataRenderer", "filename", spaced);
		assertTrue(rows, rows.contains("<columnnames>river_name,R_D</columnnames>\n<row>\n<river_name>Tagus</river_name>\n<R_D>2.5</R_D>"));
		// With firstrowhasnames false, the columns are lettered A and B, and the header row
		// becomes data, with its & escaped as &amp;.
		rows = render("com.obrerex.magma.renderer.component.ExcelToXMLDataRenderer", "filename", spaced, "firstrowhasnames", "false");
		assertTrue(rows, rows.contains("<columnnames>A,B</columnnames>\n<row>\n<A>river name</A>\n<B>R&amp;D</B>\n</row>\n<row>\n<A>Tagus</A>"));
	}

	@Test
	public void rendersAnExcelRowWithoutItsLastValues() throws Exception {
		String shorter = new File(new File(xls).getParentFile(), "testdashboards_shorter.xls").getAbsolutePath();
		// The data row has no cell for value, and the renderer writes NA in its place.
		writeWorkbook(shorter, new Object[][] { { "name", "value" }, { "Sado" } });
		String rows = render("com.obrerex.magma.renderer.component.ExcelToXMLDataRenderer", "filename", shorter);
		assertTrue(rows, rows.contains("<row>\n<name>Sado</name>\n<value>NA</value>\n</row>"));
	}

	@Test
	public void answersTheErrorsOfTheTypeAndTheParameters() throws Exception {
		// An unknown key is reported as an error in the body.
		assertTrue(render("nosuch").endsWith("<root><errormessage>Renderer not found for the key [nosuch]</errormessage></root>"));
		// without the session of the layer
		assertTrue(DashboardTestModel.get("xmlServlet/XMLDataRenderer?xmldatatype=dashboardconfiguration&dashboardid=levels")
				.contains("<errormessage>User session has expired</errormessage>"));
		// Without the layer parameters, the search renderer has no data table to build.
		assertTrue(DashboardTestModel.get("xmlServlet/XMLDataRenderer?xmldatatype=com.obrerex.magma.renderer.search."
				+ "DatatableSearchInputRenderer&dashboardid=table").contains(
				"<errormessage>Insufficient data provided for Datatable creation</errormessage>"));
		// An unknown dashboard id is named in the error.
		assertTrue(render("dashboardconfiguration", "dashboardid", "nosuch").contains(
				"<errormessage>Unable to find dashboard with name = [nosuch].</errormessage>"));
		// The database chart renderer needs the database parameters, and without them it fails
		// before any query.
		assertTrue(render("com.obrerex.magma.renderer.chart.DBChartDataXMLRenderer", "dashboardid", "levels").contains(
				"<errormessage>Connection parameters can not be null</errormessage>"));
		// The Excel chart renderer needs the filename parameter.
		assertTrue(render("com.obrerex.magma.renderer.chart.ExcelChartDataXMLRenderer", "dashboardid", "levels").contains(
				"<errormessage>filename parameter can not be null</errormessage>"));
		// no user
		assertTrue(WebAppServer.get("xmlServlet/XMLDataRenderer?xmldatatype=features", null).body.contains(
				"message=\"Invalid request\""));
	}

	// ---------------------------------------------------------------- helpers

	private static String render(String type, String... parameters) throws Exception {
		// layer() and query() each begin with '&', so they follow the xmldatatype parameter
		// directly.
		return DashboardTestModel.get("xmlServlet/XMLDataRenderer?xmldatatype=" + type + layer() + query(parameters));
	}

	/** the chart data of the dashboard "levels" from the database of the layer */
	private static String dbChart(String[] table, String... parameters) throws Exception {
		// The connection and dashboard parameters shared by every database chart come first, then
		// the table or query parameters, then the test's own parameters.
		List<String> all = list("dashboardid", "levels", "database.driver", "org.h2.Driver", "database.url",
				"jdbc:h2:mem:testdashboards_gauges;DB_CLOSE_DELAY=-1", "database.username", "sa", "database.password", "");
		all.addAll(Arrays.asList(table));
		all.addAll(Arrays.asList(parameters));
		// The list is turned back into the name/value array that render expects.
		return render("com.obrerex.magma.renderer.chart.DBChartDataXMLRenderer", all.toArray(new String[0]));
	}

	/** date=value of each point of the chart data, sorted */
	private static List<String> points(String chartData) {
		// Each match gives a date=value string. Sorting the strings makes the result independent
		// of the order in which the renderer writes its series.
		List<String> points = all("<date>([^<]*)</date><value>([^<]*)<", chartData);
		java.util.Collections.sort(points);
		return points;
	}

	private static List<String> all(String regex, String text) {
		List<String> found = new ArrayList<String>();
		for (Matcher m = Pattern.compile(regex).matcher(text); m.find();) {
			// A pattern with one group yields that group. Any other count yields groups 1 and 2
			// joined by '='.
			found.add(m.groupCount() == 1 ? m.group(1) : m.group(1) + "=" + m.group(2));
		}
		return found;
	}

	private static List<String> list(String... values) {
		// Copied into an ArrayList because Arrays.asList is fixed-size, and dbChart calls addAll
		// on the result.
		return new ArrayList<String>(Arrays.asList(values));
	}

	private static String param(String name, String value) {
		// Builds one param section of the data source configuration. The name and the value are
		// inserted without XML escaping.
		return "<section name=\"param\"><section name=\"name\"><value>" + name + "</value></section><section name=\"value\">"
				+ "<value>" + value + "</value></section></section>";
	}

	private static void writeWorkbook(String path, Object[][] cells) throws Exception {
		// Writes the rows as given in an HSSF workbook: Double values become numeric cells, other
		// values become string cells, and null gets no cell at all. A row shorter than the header
		// simply ends early.
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		for (int r = 0; r < cells.length; r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < cells[r].length; c++) {
				if (cells[r][c] instanceof Double) {
					row.createCell(c).setCellValue((Double) cells[r][c]);
				} else if (cells[r][c] != null) {
					row.createCell(c).setCellValue(cells[r][c].toString());
				}
			}
		}
		// The stream is closed only on success, so a failed write leaves the file open until the
		// JVM exits.
		FileOutputStream out = new FileOutputStream(path);
		workbook.write(out);
		out.close();
	}
}
