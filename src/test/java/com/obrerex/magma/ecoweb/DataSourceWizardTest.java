/*
 * Drives the data source wizard's web actions through WebAppServer, with one admin session cookie
 * shared by every test. Setup puts the same single point into an in-memory H2 table and into an
 * Excel sheet in the upload directory. A data source of each kind is saved through
 * configureEcoDataSourceAction and then checked three ways: in the stored Datasource rows, in the
 * fields GenericDatasourceManager reports, and in the listing page. Other tests cover a blank
 * name, an unreachable database, the session details, and multipart uploads and deletion.
 */
package com.obrerex.magma.ecoweb;

import static com.obrerex.magma.server.WebAppServer.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.server.WebAppServer;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.dalrario.db.config.model.DatabaseConfigurations;
import com.dalrario.db.config.model.Datasource;
import com.dalrario.stas.datasource.GenericDatasourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data source wizard: a data source of each type, stored through the wizard's actions from
 * an H2 database and the shape, RSS and Excel files of the test; the connection test of a
 * database configuration; the files of the upload directory.
 */
public class DataSourceWizardTest {

	/**
	 * Query string with the admin credentials, sent only on the first request, the one that yields
	 * the session cookie.
	 */
	private static final String LOGIN = "login=" + WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD;

	private static final String DB_URL = "jdbc:h2:mem:wizard;DB_CLOSE_DELAY=-1";

	/**
	 * Set once in logInAndMakeTheData and sent by every later request, so all tests act as the
	 * logged-in admin.
	 */
	private static String cookie;

	@BeforeClass
	public static void logInAndMakeTheData() throws Exception {
		WebAppServer.login(WebAppServer.ADMIN_LOGIN, WebAppServer.ADMIN_PASSWORD);
		// The cookie comes from the reply to this first wizard page request.
		cookie = WebAppServer.get("wizardHomeAction.do?operation=configureDatasource&" + LOGIN, null).cookie;
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
		// the server can still reach the table later.
		Connection connection = DriverManager.getConnection(DB_URL, "sa", "");
		// IF NOT EXISTS lets the setup run again against the same database without failing.
		connection.createStatement().execute("CREATE TABLE IF NOT EXISTS WIZARD_POINTS(NAME VARCHAR(20), "
				+ "LATITUDE DOUBLE, LONGITUDE DOUBLE) AS SELECT * FROM (VALUES ('Tagus', 38.70, -9.14))");
		connection.close();
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		HSSFRow row = sheet.createRow(0);
		row.createCell(0).setCellValue("NAME");
		row.createCell(1).setCellValue("LATITUDE");
		row.createCell(2).setCellValue("LONGITUDE");
		row = sheet.createRow(1);
		row.createCell(0).setCellValue("Tagus");
		row.createCell(1).setCellValue(38.7);
		row.createCell(2).setCellValue(-9.14);
		// The sheet is written into the upload directory because the Excel data source is saved
		// with this path.
		File xls = new File(AdminConfigUtils.getUploadDirectory(), "wizard_points.xls");
		xls.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(xls);
		workbook.write(out);
		out.close();
	}

	@Test
	public void storesADataSourceOfEachType() throws Exception {
		// Tests the connection before saving, so the insert below starts from a configuration
		// known to connect.
		assertTrue(testConnection("wizarddb", DB_URL).contains("<dbconnectionStatus>success</dbconnectionStatus>"));
		assertEquals("Inserted", save("operation", "configureJ2EEDsource", "action", "insert", "datasourceName", "wizarddb",
				"url", DB_URL, "userName", "sa", "databaseTypeId", "1", "databaseConnectionTypeId", "1"));
		DatabaseConfigurations configuration = new DatabaseConfigurations();
		configuration.setDatasourceName("wizarddb");
		// Retrieve matches on the name set above; the first match must carry the URL that was
		// posted.
		assertEquals(DB_URL, ((DatabaseConfigurations) configuration.retrieve().get(0)).getUrl());

		String resources = new File(DataSourceWizardTest.class.getResource("/ecoweb/points.shp").toURI()).getParent();
		// The table source names wizarddb as its primary data source, so it depends on the
		// configuration inserted just before.
		assertEquals("Inserted", save("operation", "database", "datasourceTypeId", "1", "datasourceName", "wizardtable",
				"primaryDatasourceName", "wizarddb", "datasourceDatabaseTypeId", "1", "dbDriverName", "_", "tableName",
				"WIZARD_POINTS_0", "latitude", "LATITUDE", "longitude", "LONGITUDE"));
		assertEquals("Inserted", save("operation", "shapeFile", "datasourceTypeId", "3", "datasourceName", "wizardshapes",
				"shapeFile", resources + "/points.shp"));
		assertEquals("Inserted", save("operation", "rssFeed", "datasourceTypeId", "4", "datasourceName", "wizardfeed",
				"rssfeedUrl", DataSourceWizardTest.class.getResource("/ecoweb/points.rss").toString()));
		assertEquals("Inserted", save("operation", "excelFile", "datasourceTypeId", "6", "datasourceName", "wizardsheet",
				"excelName", new File(AdminConfigUtils.getUploadDirectory(), "wizard_points.xls").getPath(),
				"excelLatitude", "LATITUDE", "excelLongitude", "LONGITUDE"));
		assertEquals("Inserted", save("operation", "hibernate", "datasourceTypeId", "7", "datasourceName", "wizardmodel",
				"hibernateName", Datasource.class.getName()));
		// The join maps one attribute pair, NAME to NAME, between the table source and the sheet
		// source saved above.
		assertEquals("Inserted", save("operation", "joinDatasource", "datasourceTypeId", "8", "datasourceName",
				"wizardjoin", "mapFirstDSN", "wizardtable", "mapWithSecondDSN", "wizardsheet", "mappingCount", "1",
				"mapFirstDSNAttr1", "NAME", "mapWithSecondDSNAttr1", "NAME"));

		// Each name is paired with the datasourceTypeId it was posted with.
		String[][] stored = { { "wizardtable", "1" }, { "wizardshapes", "3" }, { "wizardfeed", "4" },
				{ "wizardsheet", "6" }, { "wizardmodel", "7" }, { "wizardjoin", "8" } };
		for (int i = 0; i < stored.length; i++) {
			Datasource datasource = new Datasource();
			datasource.setDatasourceName(stored[i][0]);
			List rows = datasource.retrieve();
			// The data source name is the failure message, so a failed assertion shows which save
			// went wrong.
			assertEquals(stored[i][0], 1, rows.size());
			assertEquals(stored[i][0], Long.valueOf(stored[i][1]), ((Datasource) rows.get(0)).getDatasourceTypeId());
		}
		// the stored configurations are the ones the data drivers read
		GenericDatasourceManager sources = GenericDatasourceManager.getInstance();
		assertArrayEquals(new String[] { "NAME" }, sources.getDatasourceFields("wizardtable"));
		assertArrayEquals(new String[] { "NAME" }, sources.getDatasourceFields("wizardshapes"));
		assertArrayEquals(new String[] { "title", "description" }, sources.getDatasourceFields("wizardfeed"));
		assertArrayEquals(new String[] { "NAME" }, sources.getDatasourceFields("wizardsheet"));
		assertTrue(Arrays.asList(sources.getDatasourceFields("wizardmodel")).contains("datasourceName"));
		assertArrayEquals(new String[] { "NAME" }, sources.getDatasourceFields("wizardjoin"));

		// The listing must show every saved name in its own table cell.
		String list = WebAppServer.get("wizardHomeAction.do?operation=showAllDatasource", cookie).body;
		for (int i = 0; i < stored.length; i++) {
			assertTrue(list, list.contains("<td>" + stored[i][0] + "</td>"));
		}
	}

	@Test
	public void namesTheLoggedInUserInTheSessionDetails() throws Exception {
		String reply = WebAppServer.get("ecowebAjaxAction.do?operation=getSessionDtls", cookie).body;
		assertTrue(reply, reply.contains("<currentUser>" + WebAppServer.ADMIN_LOGIN + "</currentUser>"));
	}

	@Test
	public void refusesADataSourceWithoutName() throws Exception {
		WebAppServer.Response page = WebAppServer.post("configureEcoDataSourceAction.do", cookie, "operation", "database",
				"datasourceTypeId", "1", "datasourceName", " ", "datasourceDesc", "", "dbDriverName", "_", "tableName",
				"WIZARD_POINTS_0");
		// The name is a single space, and the page must reject it with the error paragraph.
		assertTrue(page.body, page.body.contains("<p class=\"error\">Enter the name of the data source.</p>"));
		Datasource datasource = new Datasource();
		datasource.setDatasourceTypeId(Long.valueOf(1));
		datasource.setDatasourceName(" ");
		// Nothing may be stored under the blank name either.
		assertEquals(0, datasource.retrieve().size());
	}

	@Test
	public void reportsADatabaseThatCanNotBeReached() throws Exception {
		// Binding to port 0 takes a free port, and closing the socket leaves nothing listening
		// there, so the connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		String reply = testConnection("unreachable", "jdbc:h2:tcp://127.0.0.1:" + closedPort + "/nodb");
		// The reply first says the name is available and only then gives the pool's connection
		// error.
		assertTrue(reply, reply.startsWith("<dbconfigurations><dbNameUniqueStatus>Available</dbNameUniqueStatus>"
				+ "<dbconnectionStatus>Cannot create PoolableConnectionFactory (Connection is broken"));
		assertTrue(reply, reply.contains("Connection refused"));
	}

	@Test
	public void uploadsListsAndDeletesFilesInAnUploadDirectoryThatIsMissing() throws Exception {
		// The nanoTime suffix gives a directory that does not exist yet, so the upload has to
		// create it.
		File directory = new File("target/test.home/data/upload-" + System.nanoTime()).getAbsoluteFile();
		WebAppServer.setSetting(AdminConfigUtils.UPLOAD_DIRECTORY, directory.getPath());
		try {
			// The reply starts by echoing the form fields and the stored file name.
			assertTrue(upload("\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"wizard_upload.txt\"\r\n"
					+ "Content-Type: text/plain\r\n\r\nuploaded\r\n--" + BOUNDARY + "--\r\n").startsWith(
					"Filename=wizard_upload.txt,Upload=Submit Query,file=wizard_upload.txt"));
			File uploaded = new File(directory, "wizard_upload.txt");
			assertEquals("uploaded", new String(java.nio.file.Files.readAllBytes(uploaded.toPath()), "UTF-8"));

			// A plain GET of deleteFileAction lists the directory's files.
			assertTrue(WebAppServer.get("deleteFileAction.do", cookie).body.contains("<td>wizard_upload.txt</td>"));
			// selFile names the file by its path inside the upload directory, with a leading
			// slash.
			String page = WebAppServer.post("deleteFileAction.do", cookie, "flag", "delete", "selFile", "/wizard_upload.txt").body;
			assertTrue(page, page.contains("wizard_upload.txt deleted successfully."));
			assertFalse(uploaded.exists());
		} finally {
			// Sets the upload directory back to data/upload even when an assertion fails, so later
			// tests use that directory.
			WebAppServer.setSetting(AdminConfigUtils.UPLOAD_DIRECTORY, "data/upload");
		}
	}

	@Test
	public void uploadsTheFileOfTheOneFieldFilledAmongEmptyOnes() throws Exception {
		// Tail of a part with no file chosen: an octet-stream type, empty content and the next
		// boundary.
		String empty = "Content-Type: application/octet-stream\r\n\r\n\r\n--" + BOUNDARY;
		// Three parts, of which only file1 has a file name. The reply must name only
		// wizard_second.txt, with its content stored.
		assertTrue(upload("\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"\"\r\n" + empty
				+ "\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"wizard_second.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nsecond\r\n--" + BOUNDARY
				+ "\r\nContent-Disposition: form-data; name=\"file2\"; filename=\"\"\r\n" + empty + "--\r\n").startsWith(
				"Filename=wizard_second.txt,Upload=Submit Query,file=wizard_second.txt"));
		File uploaded = new File(AdminConfigUtils.getUploadDirectory(), "wizard_second.txt");
		assertEquals("second", new String(java.nio.file.Files.readAllBytes(uploaded.toPath()), "UTF-8"));
		// Removes the file so it is not left in the shared upload directory.
		uploaded.delete();
	}

	// ---------------------------------------------------------------- helpers

	private static final String BOUNDARY = "----wizard";

	/** Posts the multipart parts (each opening with a line break after its boundary) to the upload form; the reply. */
	private static String upload(String parts) throws Exception {
		// WebAppServer.start() supplies the base address the action path is appended to.
		HttpURLConnection upload = (HttpURLConnection) new URL(WebAppServer.start()
				+ "multiUploadAction.do?flag=frmUpload").openConnection();
		upload.setRequestProperty("Cookie", cookie);
		upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		upload.setDoOutput(true);
		OutputStream out = upload.getOutputStream();
		// Only the first boundary is written here. Each part in parts ends with the next boundary,
		// and the last one ends with -- to close the body.
		out.write(("--" + BOUNDARY + parts).getBytes("UTF-8"));
		out.close();
		return new String(read(upload.getInputStream()), "UTF-8");
	}

	/** Posts a data source form; the status of the change the page shows. */
	private static String save(String... parameters) throws Exception {
		// Copies the given name and value pairs and appends an empty datasourceDesc pair, so no
		// call has to pass it.
		String[] all = new String[parameters.length + 2];
		System.arraycopy(parameters, 0, all, 0, parameters.length);
		all[parameters.length] = "datasourceDesc";
		all[parameters.length + 1] = "";
		String page = WebAppServer.post("configureEcoDataSourceAction.do", cookie, all).body;
		int start = page.indexOf("<p id=\"curdStatus\">");
		// Fails with the whole page shown when it has no status paragraph.
		assertTrue(page, start >= 0);
		// 19 is the length of the opening tag, so for a paragraph reading Inserted this returns
		// Inserted.
		return page.substring(start + 19, page.indexOf("</p>", start));
	}

	/** The connection test of the database configuration page; its answer. */
	private static String testConnection(String name, String url) throws Exception {
		// Always tests with the H2 driver as user sa with an empty password, leaving every pool
		// setting blank; the reply is trimmed.
		return WebAppServer.post("ecowebAjaxAction.do", cookie, "operation", "TestDatabaseConnectionStatus", "mode",
				"insert", "databaseConfigName", name, "databaseType", "1", "driverClassName", "org.h2.Driver", "dbUrl", url,
				"userName", "sa", "password", "", "connectionProperties", "", "initialSize", "", "maxActive", "", "maxIdle",
				"", "minIdle", "", "maxWait", "", "validationQuery", "", "testOnBorrow", "", "testWhileIdle", "",
				"defaultAutoCommit", "").body.trim();
	}
}
