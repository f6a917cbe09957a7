/*
 * Drives the administration web screens end to end against the embedded server from WebAppServer,
 * asserting on the returned HTML and on database rows, cache entries and settings read back
 * directly. The class setup must run first: it logs the administrator in, keeps the session cookie
 * in a static field that the get, post and upload helpers send with their requests, deploys the
 * render model and copies its data file into the upload directory. Requests that carry the LOGIN
 * query string instead of the cookie open sessions of their own. Tests that add peers, mappings,
 * routes or settings undo them in finally blocks so that other tests see the starting state.
 */
package com.dalrario.admin;

import static com.obrerex.magma.server.WebAppServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.server.WebAppServer;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.Shp2DBMappingUtils;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.magma.server.util.EcoExpmlDef;
import com.obrerex.util.Logger;
import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.EcoexpmlGroupAccess;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ShapeFeature;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.db.security.model.Group;
import com.dalrario.security.STISecurityManager;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The administration screens, from the admin home to the shape files import, as the administrator
 * of the master data (logged in by the authentication filter with the login parameters), with the
 * ecosystem model of the render jobs (src/test/resources/ecosystem/testsites.ecoexpml) deployed.
 */
public class AdminJobsTest {

	/**
	 * Query string of the administrator's credentials, appended to requests sent without the
	 * shared cookie, such as the deployer, render and servlet calls, so that each of them is
	 * logged in on its own.
	 */
	private static final String LOGIN = "login=" + WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD;

	/** the ecosystem model of the render jobs */
	private static final String MODEL = "testsites.ecoexpml";

	/**
	 * Fully qualified name of ShapeFeature, sent as dbModelName so that shape files are mapped to
	 * that model; the shape tests then read its rows back through ShapeFeature.
	 */
	private static final String SHAPE_MODEL = ShapeFeature.class.getName();

	/**
	 * Session cookie of the administrator, set once in the class setup and sent by get, post and
	 * upload; it is null until the setup has run.
	 */
	private static String cookie;

	/**
	 * Order matters here: the shared cookie comes from the admin home request, and the model must
	 * be deployed before the render and KML tests ask for its artefact Wells.
	 */
	@BeforeClass
	public static void logInAndDeployTheModel() throws Exception {
		// the login page names the context of the application (no licence is installed, so the
		// login itself is refused), then the filter logs the administrator in
		WebAppServer.login(WebAppServer.ADMIN_LOGIN, WebAppServer.ADMIN_PASSWORD);
		WebAppServer.Response home = WebAppServer.get("adminMainAction.do?" + LOGIN, null);
		// The body is the assertion message, so a failed login shows the page that the server
		// returned.
		assertEquals(home.body, 200, home.status);
		cookie = home.cookie;
		// the ecosystem model of the render jobs, deployed through the deployer servlet
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The deployer reads one Java-serialized EcoExpmlDef holding the model name and its text
		// decoded as UTF-8; the stream is closed before toByteArray so that all of the buffered
		// object data is in the body.
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(new EcoExpmlDef(MODEL, new String(read(resource(MODEL)), "UTF-8"), null));
		out.close();
		// The deployer answers the plain text true on success; trim drops any trailing newline or
		// spaces.
		assertEquals("true", new String(read(open("stringServlet/EcoExpmlDeployer?" + LOGIN, null, body.toByteArray(),
				"application/octet-stream").getInputStream()), "UTF-8").trim());
		// mkdirs creates the upload directory when it does not exist yet, since Files.write would
		// otherwise fail.
		File csv = new File(AdminConfigUtils.getUploadDirectory(), "testsites_wells.csv");
		csv.getParentFile().mkdirs();
		java.nio.file.Files.write(csv.toPath(), read(resource("testsites_wells.csv")));
	}

	@Test
	public void showsTheHomeAndTheMonitors() throws Exception {
		assertTrue(get("adminMainAction.do").contains("monitorAction.do?method=monitor"));
		assertTrue(get("monitorAction.do?method=monitor").contains("monitorCacheAction.do"));
		// the cache keys with their type; the refresh rate is kept in the session
		String cache = get("monitorCacheAction.do?refreshRate=30");
		// The cache monitor renders one table row per key with the type of its value; the
		// assertion needs the data models map to be cached already.
		assertTrue(cache, cache.contains("<td>/pojo/dataModelsMap</td><td>java.util.Map</td>"));
		// Asked without refreshRate, the page still carries 30 in its refresh meta tag, which
		// holds only because the previous request stored that value in the session.
		assertTrue(get("monitorCacheAction.do").contains("content=\"30\""));
		// an ecosystem session of the administrator on the artefact Wells, by artifact and by user
		WebAppServer.Response render = WebAppServer.get("MAGMARequestHandler?ecoexpmodel=" + MODEL + "&artefactname=Wells&rendertype=kml&"
				+ LOGIN, null);
		// A KML answer with a Placemark element shows that the model deployed in the setup could
		// be rendered.
		assertTrue(render.body, render.body.contains("<Placemark"));
		assertTrue(get("monitorHttpSessionAction.do?tabId=artifact").contains("<td>Wells</td>"));
		String byUser = get("monitorHttpSessionAction.do?tabId=user");
		assertTrue(byUser, byUser.contains("<td>Admin</td>"));
		// the tab is kept in the session
		assertTrue(get("monitorHttpSessionAction.do").contains("id=\"listMonitorByUser\""));
	}

	@Test
	public void clearsACacheKeyOrTheWholeCache() throws Exception {
		assertTrue(get("cacheAction.do?btnRadioCache=cachePage").contains("<option>AlertMessaging</option>"));
		// Storing a value first makes the effect of each clear observable through Cache.contains.
		Cache.store("AlertMessaging", "messages");
		// an empty key clears nothing
		assertFalse(post("cacheAction.do", "btnRadioCache", "clearKey", "cmbCacheKey", "").contains("id=\"success\""));
		// The key must still be there after the refused clear; otherwise the next step could pass
		// without clearing anything.
		assertTrue(Cache.contains("AlertMessaging"));
		assertTrue(post("cacheAction.do", "btnRadioCache", "clearKey", "cmbCacheKey", "AlertMessaging").contains("id=\"success\""));
		assertFalse(Cache.contains("AlertMessaging"));
		Cache.store("AlertMessaging", "messages");
		// clearAll needs no key parameter; the key stored again just before must be gone
		// afterwards.
		assertTrue(post("cacheAction.do", "btnRadioCache", "clearAll").contains("id=\"success\""));
		assertFalse(Cache.contains("AlertMessaging"));
	}

	@Test
	public void savesASettingAndRestoresTheDefaults() throws Exception {
		// The settings tab is addressed by its numeric xml id, read from the Configuration table,
		// and not by its name.
		String tab = adminTab();
		assertTrue(get("manageConfigAction.do?tabValue=" + tab + "&xmlName=admin").contains("name=\"SESSION_ALERT_TIME\""));
		// A save posts the value of each setting together with its _displayName and _isVisible
		// companion fields.
		String page = post("manageConfigAction.do", "mode", "save", "tabValue", tab, "xmlName", "admin", "SESSION_ALERT_TIME", "7",
				"SESSION_ALERT_TIME_displayName", "Session alert time", "SESSION_ALERT_TIME_isVisible", "true");
		assertTrue(page, page.contains("The admin settings have been saved."));
		// The value is read back through the configuration manager, which shows that the save
		// reached the stored settings and not only the page.
		assertEquals("7", GenericConfigurationManager.getInstance().getProperty("admin", "SESSION_ALERT_TIME"));
		page = post("manageConfigAction.do", "mode", "restoreDefaults", "tabValue", tab, "xmlName", "admin");
		assertTrue(page, page.contains("The default settings have been restored."));
		// Restoring the defaults turns the alert time back to 5, so the change made above does not
		// leak into other tests.
		assertEquals("5", GenericConfigurationManager.getInstance().getProperty("admin", "SESSION_ALERT_TIME"));
	}

	@Test
	public void refreshesTheSettingsOnThePeersOfTheCluster() throws Exception {
		// The refresh servlet is called without a session and answers success as plain text.
		assertEquals("success", WebAppServer.post("noContentServlet/ConfigurationRefreshServlet", null, "xmlName", "admin").body.trim());
		// this server answers the refresh, the other one is down
		ServerEnvMaster self = peer("self", new URL(WebAppServer.start()).getPort());
		ServerEnvMaster down = peer("down", closedPort());
		try {
			String page = post("manageConfigAction.do", "mode", "save", "tabValue", adminTab(), "xmlName", "admin",
					"SESSION_ALERT_TIME", "5", "SESSION_ALERT_TIME_isVisible", "true");
			// The save tries the refresh on the stored peers, and the refused one makes the page
			// report servers down.
			assertTrue(page, page.contains("they were not refreshed on the servers down."));
		} finally {
			// Both peers are deleted and the cache is refreshed even when an assertion fails;
			// otherwise later saves would still find them among the peers.
			self.deleteData();
			down.deleteData();
			DataModelsCache.getInstance().refresh(ServerEnvMaster.class.getName());
		}
	}

	@Test
	public void showsTheLoggedWarningsOfADay() throws Exception {
		// nanoTime makes the text unique, so an entry left in the log by an earlier run cannot
		// satisfy the search.
		String warning = "warning of the log screen " + System.nanoTime();
		Logger.warn(warning, AdminJobsTest.class);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String page = null;
		// the record is written by the appender's own thread; a page past the end shows the last
		for (int i = 0; i < 50 && (page == null || !page.contains(warning)); i++) {
			// At most 50 attempts, 100 ms apart, about five seconds, before the last page is
			// asserted; the loop ends early once the warning shows up.
			Thread.sleep(100);
			page = post("displayLogAction.do", "method", "displayLogs", "startDate", today, "endDate", today, "severity", "WARN",
					"pageNo", "1000");
		}
		assertTrue(page, page.contains(warning));
		// The onLoad page offers WARN among its severity options.
		assertTrue(get("displayLogAction.do?method=onLoad").contains("<option value=\"WARN\">WARN</option>"));
	}

	@Test
	public void exportsTheSecurityMasterData() throws Exception {
		// Export option 0 returns the XML of the security master data itself, which must name the
		// User model and contain the administrator.
		String xml = post("exportMasterDataAction.do", "btnExportData", "0");
		assertTrue(xml, xml.startsWith("<?xml"));
		assertTrue(xml, xml.contains("com.dalrario.db.security.model.User"));
		assertTrue(xml, xml.contains(">Admin<"));
		// Option 3 exports one chosen model filtered by a where clause; no user has a null
		// loginId, so the page reports that there is nothing to export.
		String page = post("exportMasterDataAction.do", "btnExportData", "3", "customModel", "com.dalrario.db.security.model.User",
				"whereClause", "loginId is null");
		assertTrue(page, page.contains("There is no data to export."));
	}

	@Test
	public void importsAMasterDataFileAndRefusesABadOne() throws Exception {
		// A minimal master data file: one row of the Group model with only its name attribute.
		String file = "<insert reloadable=\"false\"><model name=\"com.dalrario.db.security.model.Group\"><row>"
				+ "<attribute name=\"name\"><value>Importers</value></attribute></row></model></insert>";
		assertTrue(upload("masterdata_importers.xml", file).contains("The file has been imported."));
		Group group = new Group();
		group.setName("Importers");
		// retrieve looks up the rows that match the name set on the example object; exactly one
		// row means that the import stored the group once.
		assertEquals(1, group.retrieve().size());
		// Text that is not master data XML gets the failure message, still with status 200, since
		// upload asserts that status.
		assertTrue(upload("masterdata_bad.xml", "no master data").contains("The file could not be imported"));
	}

	@Test
	public void mapsAShapeFileToAModelAndExportsIt() throws Exception {
		// Writes wells.shp with its .dbf and .prj files beside it, in the directory that the shape
		// screen reads.
		writePointShapeFile(new File(AdminConfigUtils.getShapeFilesDirectory(), "wells.shp"));
		// The add operation maps wells.shp to the ShapeFeature model, and the page then lists the
		// mapped file.
		String page = post("shapeToDataBaseAction.do", "operation", "add", "shapeFileName", "wells.shp", "dbModelName", SHAPE_MODEL,
				"name", "NAME_0");
		assertTrue(page, page.contains("The operation on the shape file has been done."));
		assertTrue(page, page.contains("<li>wells.shp</li>"));
		// a path is mapped once
		assertTrue(post("shapeToDataBaseAction.do", "operation", "add", "shapeFileName", "wells.shp", "dbModelName", SHAPE_MODEL)
				.contains("The operation on the shape file failed."));
		// with no model no mapping is stored
		post("shapeToDataBaseAction.do", "operation", "add", "shapeFileName", "other.shp");
		// Exactly one mapping remains: the repeated add failed and the add without a model stored
		// nothing.
		assertEquals(1, Shp2DBMappingUtils.getMappedShapeFiles().length);

		// Export reads each mapped shape file into rows of the model; the two points come back
		// ordered by id, North first.
		page = post("shapeToDataBaseAction.do", "operation", "export", "dbModelName", SHAPE_MODEL);
		assertTrue(page, page.contains("The operation on the shape file has been done."));
		List rows = new ShapeFeature().retrieveOrderBy("order by id");
		assertEquals(2, rows.size());
		assertEquals("North", ((ShapeFeature) rows.get(0)).getName());
		// Coordinates are stored as x,y,z text; a point record has no z value, so z is written as
		// 0.0.
		assertEquals("-9.2,38.75,0.0", ((ShapeFeature) rows.get(0)).getCoordinates().trim());
		assertEquals("South", ((ShapeFeature) rows.get(1)).getName());

		// Deleting the mapping leaves none, which the mapping counts of the shape tests depend on.
		post("shapeToDataBaseAction.do", "operation", "delete", "shapeFileName", "wells.shp");
		assertEquals(0, Shp2DBMappingUtils.getMappedShapeFiles().length);
	}

	@Test
	public void aShapeFileThatEndsInsideARecordFailsToExport() throws Exception {
		File shp = new File(AdminConfigUtils.getShapeFilesDirectory(), "cut.shp");
		writePointShapeFile(shp);
		// the file ends inside the second point
		byte[] whole = java.nio.file.Files.readAllBytes(shp.toPath());
		// Dropping the last 10 bytes removes the y value of the second record (8 bytes) and 2
		// bytes of its x, while the header still gives the full file length.
		write(shp, java.util.Arrays.copyOf(whole, whole.length - 10));
		// Adding the mapping succeeds on the cut file; only the export reports the failure.
		assertTrue(post("shapeToDataBaseAction.do", "operation", "add", "shapeFileName", "cut.shp", "dbModelName", SHAPE_MODEL,
				"name", "NAME_0").contains("The operation on the shape file has been done."));
		try {
			String page = post("shapeToDataBaseAction.do", "operation", "export", "dbModelName", SHAPE_MODEL);
			assertTrue(page, page.contains("The operation on the shape file failed."));
		} finally {
			// The mapping is deleted even when the assertion fails, so
			// mapsAShapeFileToAModelAndExportsIt still counts a single mapping.
			post("shapeToDataBaseAction.do", "operation", "delete", "shapeFileName", "cut.shp");
		}
	}

	@Test
	public void mapsAModelToACategoryWithGroupAccess() throws Exception {
		UserBean admin = STISecurityManager.getInstance()
				.getUserDetails(WebAppServer.ADMIN_LOGIN, WebAppServer.ADMIN_PASSWORD, 0).getUserBean();
		// The first group of the administrator is the one that the access is granted to and
		// checked against.
		Long groupId = admin.getGroupIds()[0];
		// The posted tree adds a category Sites under the root with one checked model,
		// sites.ecoexpml, and action new marks both of them as added.
		String dataxml = "<ecocategory id=\"0\" name=\"root\"><ecocategory id=\"0\" name=\"Sites\" action=\"new\">"
				+ "<ecomodel id=\"0\" model=\"sites.ecoexpml\" name=\"Sites\" checked=\"true\" action=\"new\"/></ecocategory></ecocategory>";
		WebAppServer.Response reply = WebAppServer.post("xmlServlet/EcoGroupMappingUpdate?" + LOGIN, null, "dataxml", dataxml,
				"domainId", String.valueOf(admin.getDomainId()), "languageId", String.valueOf(admin.getLanguageId()), "groupId",
				String.valueOf(groupId), "moduleId", String.valueOf(moduleId(groupId)), "enableAccess", "true", "isAccessSave", "true");
		assertTrue(reply.body, reply.body.contains("message=\"admin.ecogroupmapping.message.success\""));
		// The model must have exactly one module entry, and that entry exactly one access row, for
		// the group of the administrator.
		EcoexpmlModuleMap map = new EcoexpmlModuleMap();
		map.setEcoexpml("sites.ecoexpml");
		List maps = map.retrieve();
		assertEquals(1, maps.size());
		EcoexpmlGroupAccess access = new EcoexpmlGroupAccess();
		access.setEcoModuleId(((EcoexpmlModuleMap) maps.get(0)).getId());
		List accesses = access.retrieve();
		assertEquals(1, accesses.size());
		assertEquals(groupId, ((EcoexpmlGroupAccess) accesses.get(0)).getGroupId());
	}

	@Test
	public void answersASerializedDataObject() throws Exception {
		// An empty form body is posted; the servlet answers with a Java-serialized object, here a
		// String array of group names.
		HttpURLConnection connection = open("objectServlet/DataObjectHelper?" + LOGIN + "&dataobjecttype=ACCESS_USERGROUPS", null,
				new byte[0], "application/x-www-form-urlencoded");
		Object groups = new ObjectInputStream(connection.getInputStream()).readObject();
		// The cast fails if the answer is not a String array, and Administrators must be among the
		// names.
		assertTrue(java.util.Arrays.asList((String[]) groups).contains("Administrators"));
	}

	@Test
	public void generatesTheKmlOfAModel() throws Exception {
		// the generator asks the renderer at the server url of the settings
		String serverUrl = GenericConfigurationManager.getInstance().getProperty("admin", "SERVER_URL");
		// The original SERVER_URL is kept so that the finally block can restore it for later
		// tests.
		try {
			// A port that was just freed refuses connections, so the generator fails and reports
			// it.
			setting("SERVER_URL", "http://127.0.0.1:" + closedPort());
			assertTrue(generateKml().contains("The KML / KMZ could not be generated."));
			// The root URL of this server is the base URL from start() with the length of the
			// context path plus one character cut from its end, so the renderer is asked on this
			// same server.
			setting("SERVER_URL", WebAppServer.start().substring(0, WebAppServer.start().length() - WebAppServer.CONTEXT_PATH.length() - 1));
			assertTrue(generateKml().contains("The KML / KMZ has been generated."));
		} finally {
			setting("SERVER_URL", serverUrl);
		}
	}

	/**
	 * Generates KML, not KMZ, from the deployed model for the artefact Wells, into the file sites
	 * in the directory kml; callers check only the message on the page.
	 */
	private static String generateKml() throws IOException {
		return post("kmlGeneratorAction.do", "btnKMLKMZRadio", "kml", "cmbKmlKmz", MODEL, "kmlParams", "artefactname=Wells",
				"outputfilename", "sites", "outputdirectory", "kml");
	}

	// ------------------------------------------------------------------ helpers

	private static String get(String path) throws IOException {
		// Both helpers send the shared cookie and fail the test on any status but 200, with the
		// body as the message, then return that body.
		WebAppServer.Response response = WebAppServer.get(path, cookie);
		assertEquals(response.body, 200, response.status);
		return response.body;
	}

	private static String post(String path, String... parameters) throws IOException {
		// The parameters are passed on as alternating names and values.
		WebAppServer.Response response = WebAppServer.post(path, cookie, parameters);
		assertEquals(response.body, 200, response.status);
		return response.body;
	}

	/** Uploads a file to the master data import. */
	private static String upload(String fileName, String content) throws IOException {
		// nanoTime keeps the boundary from appearing in the content; the body holds one part named
		// myFile, typed text/xml, closed by the boundary followed by two dashes.
		String boundary = "----adminjobs" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"myFile\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: text/xml\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		HttpURLConnection connection = open("importMasterDataAction.do", cookie, body.toByteArray(),
				"multipart/form-data; boundary=" + boundary);
		// The status is asserted before the body is read.
		assertEquals(200, connection.getResponseCode());
		return new String(read(connection.getInputStream()), "UTF-8");
	}

	private static HttpURLConnection open(String path, String cookie, byte[] body, String contentType) throws IOException {
		// Always a POST; the connection is returned before its response is read, so callers choose
		// between getResponseCode and getInputStream.
		HttpURLConnection connection = (HttpURLConnection) new URL(WebAppServer.start() + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		// setDoOutput must be set before getOutputStream, which throws otherwise.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();
		return connection;
	}

	private static InputStream resource(String name) {
		// Resources are read from the ecosystem folder of the test class path; a name that is not
		// there yields null.
		return AdminJobsTest.class.getResourceAsStream("/ecosystem/" + name);
	}

	/** The id of the settings tab "admin". */
	private static String adminTab() {
		Configuration tab = new Configuration();
		tab.setXmlName("admin");
		// The first matching row gives the tab value that the settings screen expects; an empty
		// result throws an IndexOutOfBoundsException.
		return String.valueOf(((Configuration) tab.retrieve().get(0)).getXmlId());
	}

	private static void setting(String name, String value) throws IOException {
		// Saving one setting also posts its _isVisible field, and the saved message is asserted.
		assertTrue(post("manageConfigAction.do", "mode", "save", "tabValue", adminTab(), "xmlName", "admin", name, value,
				name + "_isVisible", "true").contains("The admin settings have been saved."));
	}

	private static int closedPort() throws IOException {
		// Port 0 lets the system pick a free port; after the socket is closed, nothing listens
		// there, so connections to it are refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static ServerEnvMaster peer(String name, int port) {
		ServerEnvMaster server = new ServerEnvMaster();
		server.setServerName(name);
		server.setServerIP("127.0.0.1");
		server.setServerPort(String.valueOf(port));
		assertTrue(server.insertData());
		// The data models cache is refreshed so that the server sees the new row when it reads its
		// peers.
		DataModelsCache.getInstance().refresh(ServerEnvMaster.class.getName());
		return server;
	}

	private static Long moduleId(Long groupId) {
		com.dalrario.db.config.model.ModuleGroupMap map = new com.dalrario.db.config.model.ModuleGroupMap();
		map.setGroupId(groupId);
		// The first module mapped to the group is used.
		return ((com.dalrario.db.config.model.ModuleGroupMap) map.retrieve().get(0)).getModuleId();
	}

	/**
	 * Writes a shape file of two points, North (-9.2, 38.75) and South (-9.05, 38.6), with the
	 * attribute NAME and a geographic projection.
	 */
	private static void writePointShapeFile(File shp) throws IOException {
		shp.getParentFile().mkdirs();
		// The path without its four-character extension .shp is the base name for the .shp, .dbf
		// and .prj files.
		String base = shp.getPath().substring(0, shp.getPath().length() - 4);
		double[][] points = { { -9.2, 38.75 }, { -9.05, 38.6 } };
		String[] names = { "North", "South" };
		// The main file is a 100-byte header plus a 28-byte record per point, made of 8 bytes of
		// record header and 20 of content (shape type and two doubles): 156 bytes for two points.
		ByteBuffer buffer = ByteBuffer.allocate(100 + points.length * 28);
		// The file code and the file length are big-endian, and the length counts 16-bit words:
		// 156 / 2 = 78.
		buffer.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, buffer.capacity() / 2);
		// Version 1000 and shape type 1, a point, are little-endian, like the rest of the header.
		buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 1);
		// Bounding box of the two points, in the order xmin, ymin, xmax, ymax.
		buffer.putDouble(36, -9.2).putDouble(44, 38.6).putDouble(52, -9.05).putDouble(60, 38.75);
		for (int i = 0; i < points.length; i++) {
			// Each record starts with its 1-based number and its content length in 16-bit words
			// (20 bytes = 10), both big-endian, followed by the shape type and x, y in
			// little-endian order.
			int offset = 100 + i * 28;
			buffer.order(ByteOrder.BIG_ENDIAN).putInt(offset, i + 1).putInt(offset + 4, 10);
			buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(offset + 8, 1).putDouble(offset + 12, points[i][0])
					.putDouble(offset + 20, points[i][1]);
		}
		write(new File(base + ".shp"), buffer.array());
		// one character field NAME of 10 characters
		ByteBuffer dbf = ByteBuffer.allocate(32 + 32 + 1 + points.length * 11 + 1).order(ByteOrder.LITTLE_ENDIAN);
		// Version byte 3, the record count, the header length 65 (32 + 32 + 1) and the record
		// length 11 (a deletion flag plus 10 characters).
		dbf.put(0, (byte) 3).putInt(4, points.length).putShort(8, (short) 65).putShort(10, (short) 11);
		dbf.position(32);
		// The field name goes into the 11-byte name slot at offset 32; type C goes at 43 and
		// length 10 at 48, which are offsets 11 and 16 of the descriptor.
		dbf.put("NAME".getBytes("ISO-8859-1")).position(43);
		dbf.put((byte) 'C').position(48);
		dbf.put((byte) 10).position(64);
		dbf.put((byte) 0x0D);
		for (int i = 0; i < points.length; i++) {
			// Each record is a space, the flag of a record that is not deleted, then the name
			// left-aligned and padded to 10 characters.
			dbf.put(String.format(" %-10s", names[i]).getBytes("ISO-8859-1"));
		}
		dbf.put((byte) 0x1A);
		write(new File(base + ".dbf"), dbf.array());
		// The projection file declares geographic WGS 84 coordinates in degrees.
		write(new File(base + ".prj"), ("GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137,298.257223563]],"
				+ "PRIMEM[\"Greenwich\",0],UNIT[\"Degree\",0.0174532925199433]]").getBytes("ISO-8859-1"));
	}

	private static void write(File file, byte[] content) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
	}
}
