/*
 * Drives a deployed ecosystem model end to end over HTTP. The class setup starts the embedded
 * server, copies the wells CSV into the upload directory and posts the serialized model to the
 * deployer; the tests then render artefacts through MAGMARequestHandler and pull values out of the
 * replies with regular expressions. Most tests first render a layer with the admin login to get an
 * ecosid from the KML, pass that id to another servlet (search, dashboard, time span, data
 * updates, expressions), and render again to check the effect on the placemarks. Some steps also
 * need the HTTP session cookie of a login request, and a few read or age sessions through
 * SessionManager and Session directly. The static helpers at the end build paths and bodies, read
 * streams, unzip KMZ replies and parse KML, images and workbooks.
 */
package com.obrerex.magma.server;

import static com.obrerex.magma.server.WebAppServer.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrerex.googleearth.Kml;
import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.EcoExpmlDef;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.security.STISecurityManager;
import com.dalrario.security.bean.ModuleBean;
import com.dalrario.security.bean.UserBean;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs on a deployed ecosystem model (src/test/resources/ecosystem/testsites.ecoexpml): its
 * artefact "Wells" reads a CSV file of the upload directory, "Plants" an H2 table. The model is
 * deployed through the deployer servlet, which generates and compiles its Java models; the render
 * servlet opens an ecosystem session that the other servlets work on.
 */
public class EcosystemJobsTest {

	/**
	 * Used both as the resource file name under /ecosystem/ and as the ecoexpmodel request
	 * parameter, so the deployed name and the requested name match.
	 */
	private static final String MODEL = "testsites.ecoexpml";

	/**
	 * Starts with "&" so it can be appended to a query; where it is the first parameter the code
	 * strips that character with substring(1).
	 */
	private static final String LOGIN = "&login=" + WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD;

	/**
	 * Content type sent with bodies built by form(), so the servlets read them as ordinary request
	 * parameters.
	 */
	private static final String FORM = "application/x-www-form-urlencoded";

	/**
	 * Extra parameter SearchData is given together with the model and artefact name when filtering
	 * the Wells layer.
	 */
	private static final String WELLS_CLASS = "&classname=com.obrerex.magma.designtime.artifact.GeoArtifact";

	@BeforeClass
	public static void deployTheModel() throws Exception {
		WebAppServer.start();
		// The CSV has to be in the upload directory before deployment, because the Wells artefact
		// reads its rows from there.
		File csv = new File(AdminConfigUtils.getUploadDirectory(), "testsites_wells.csv");
		csv.getParentFile().mkdirs();
		Files.copy(resource("testsites_wells.csv"), csv.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		// The deployer reads a Java-serialized EcoExpmlDef built from the model name and its UTF-8
		// text, and answers with the text "true" when the deployment worked.
		out.writeObject(new EcoExpmlDef(MODEL, new String(read(resource(MODEL)), "UTF-8"), null));
		out.close();
		assertEquals("true", text(request("stringServlet/EcoExpmlDeployer?" + LOGIN.substring(1), null, body.toByteArray(),
				"application/octet-stream")));
	}

	@Test
	public void rendersEachCsvRowAsAPlacemarkInKmlAndKmz() throws Exception {
		String kml = render("Wells", "kml", LOGIN);
		assertEquals(list("North Well", "South Well", "East Well"), placemarkNames(kml));
		// KML coordinates are longitude, latitude and altitude, in file order.
		assertEquals(list("-9.2,38.75,0.0", "-9.05,38.6,0.0", "-8.9,38.7,0.0"), all("<coordinates>([^<]*)<", kml));

		// Without a rendertype parameter the handler answers with a KMZ, so the reply is unzipped
		// before its placemarks are read.
		HttpURLConnection kmz = request("MAGMARequestHandler?ecoexpmodel=" + MODEL + "&artefactname=Wells" + LOGIN, null);
		assertEquals("application/vnd.google-earth.kmz", kmz.getContentType());
		assertEquals(list("North Well", "South Well", "East Well"), placemarkNames(unzip(read(kmz.getInputStream()))));
	}

	/**
	 * The depths 80.0, 95.25 and 120.5 belong to South, East and North Well, so sorting them
	 * ascending gives that order.
	 */
	@Test
	public void sortsTheArtefactsAscendingByTheSortableAttribute() throws Exception {
		// depths 120.5, 80.0 and 95.25 in the file
		assertEquals(list("South Well", "East Well", "North Well"), placemarkNames(render("SortedWells", "kml", LOGIN)));
	}

	@Test
	public void rendersEachTableRowAsAPlacemark() throws Exception {
		String kml = render("Plants", "kml", LOGIN);
		assertEquals(list("Tagus Plant", "Douro Plant"), placemarkNames(kml));
		assertEquals(list("-9.14,38.7,0.0", "-8.61,41.15,0.0"), all("<coordinates>([^<]*)<", kml));
		// Column labels and values of the table end up in the description HTML of each placemark.
		assertTrue(kml.contains("<td><b>Capacity (MW)</b></td><td>120</td>"));
	}

	@Test
	public void rendersGeoRssCsvAndTheKmlObject() throws Exception {
		String rss = render("Wells", "georss", LOGIN);
		// GeoRSS points list latitude before longitude, the reverse of the KML coordinates above.
		assertEquals(list("38.75 -9.2", "38.6 -9.05", "38.7 -8.9"), all("<georss:point>([^<]*)<", rss));
		// The CSV has a header row of attribute names and every value quoted; carriage returns are
		// removed so the check holds whether the servlet ends lines with CRLF or LF.
		assertEquals("\"depth\",\"status\",\"coordinates\"\n\"120.5\",\"active\",\"-9.2,38.75,0.0\"\n"
				+ "\"80.0\",\"closed\",\"-9.05,38.6,0.0\"\n\"95.25\",\"active\",\"-8.9,38.7,0.0\"\n",
				render("Wells", "csv", LOGIN).replace("\r", ""));
		// The kmlserverobject type returns a Java-serialized Kml object; marshalling it back to
		// XML lets the same placemark parsing be used.
		HttpURLConnection object = request(renderPath("Plants", "kmlserverobject", LOGIN), null);
		Kml kml = (Kml) new ObjectInputStream(object.getInputStream()).readObject();
		StringWriter written = new StringWriter();
		kml.marshal(written);
		assertEquals(list("Tagus Plant", "Douro Plant"), placemarkNames(written.toString()));
	}

	@Test
	public void rastersTheTableWithoutAUser() throws Exception {
		// No login is sent, so rasters are drawn without a user.
		HttpURLConnection png = request(renderPath("Plants", "raster", "&bbox=-9.5,38.5,-8.5,41.5&width=128&height=256"),
				null);
		assertEquals("image/png", png.getContentType());
		BufferedImage image = ImageIO.read(png.getInputStream());
		assertEquals(128, image.getWidth());
		assertEquals(256, image.getHeight());
		// Tagus Plant (-9.14, 38.70) and Douro Plant (-8.61, 41.15) are drawn, the rest is clear
		assertTrue(alpha(image, 46, 239) > 0);
		assertTrue(alpha(image, 114, 30) > 0);
		// Pixel (10, 128) is near longitude -9.42 and latitude 40.0, where no plant lies, so it
		// must be fully transparent.
		assertEquals(0, alpha(image, 10, 128));
	}

	@Test
	public void describesAFeatureOfTheSession() throws Exception {
		String kml = render("Wells", "kml", LOGIN);
		// The descriptionlink value is an absolute URL back into the application; path() turns it
		// into the relative path that request() expects.
		String description = text(request(path(first("<Data name=\"descriptionlink\"><value>([^<]*)<", kml)), null));
		// The depth is formatted with six decimals here (120.500000), unlike the plain 120.5 of
		// the CSV render.
		assertEquals("<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\"><tr><td><b>Depth (m)</b></td>"
				+ "<td>120.500000</td></tr><tr><td><b>Status</b></td><td>active</td></tr></table>", description);
	}

	@Test
	public void streamsAnImageFeatureOnce() throws Exception {
		String kml = render("Wells", "kml", LOGIN);
		// The image feature is linked through MediaStreamer; the second request on the same URL
		// gets an empty body, so each stream is served once.
		String url = path(first("<href>([^<]*MediaStreamer[^<]*)<", kml));
		HttpURLConnection image = request(url, null);
		assertEquals("image/png", image.getContentType());
		assertEquals(200, ImageIO.read(image.getInputStream()).getWidth());
		assertEquals(0, read(request(url, null).getInputStream()).length);
	}

	@Test
	public void closesTheSessionOnRequestAndWhenIdle() throws Exception {
		// the session is closed on the request of its own HTTP session only
		String cookie = WebAppServer.get("changePasswordAction.do?" + LOGIN.substring(1), null).cookie;
		String closed = ecosid(text(request(renderPath("Wells", "kml", LOGIN), cookie)));
		String remove = "noContentServlet/SessionHandler?operation=removesession&ecosid=" + closed;
		// A removal sent with the cookie of a second, separate login must leave the session in
		// place.
		text(request(remove, WebAppServer.get("changePasswordAction.do?" + LOGIN.substring(1), null).cookie));
		assertNotNull(SessionManager.getInstance().getSession(closed));
		text(request(remove, cookie));
		assertNull(SessionManager.getInstance().getSession(closed));
		// Rendering with an ecosid whose session is gone answers with the invalid-session message
		// instead of placemarks.
		assertTrue(render("Wells", "kml", "&ecosid=" + closed).contains(
				"The user session has become invalid, please refresh the link"));

		String idle = ecosid(render("Wells", "kml", LOGIN));
		String fresh = ecosid(render("Wells", "kml", LOGIN));
		Field lastAccess = Session.class.getDeclaredField("lastAccessedTime");
		lastAccess.setAccessible(true);
		// Field.get returns the Date the session holds, so setTime below ages the session in place
		// without a setter.
		Date time = (Date) lastAccess.get(SessionManager.getInstance().getSession(idle));
		ArtifactCanvas canvas = ArtifactUtils.getCanvas(idle);
		assertNotNull(canvas.getLayers());
		// Moves the last access one minute past the configured limit, which is given in minutes
		// and so multiplied by 60000 ms.
		time.setTime(System.currentTimeMillis() - (AdminConfigUtils.getSessionInvalidateTime() + 1) * 60000L);
		// Runs the invalidator task synchronously so the result can be checked right away.
		new SessionInvalidatorServlet.SessionInvalidator().run();
		assertNull(SessionManager.getInstance().getSession(idle));
		// and its canvas is destroyed
		assertNull(canvas.getLayers());
		// The session rendered just before aging the other one was not touched, so it stays.
		assertNotNull(SessionManager.getInstance().getSession(fresh));
	}

	@Test
	public void filtersTheLayerBySearchCriteria() throws Exception {
		String sid = ecosid(render("Wells", "kml", LOGIN));
		String search = "xmlServlet/SearchData?ecoexpmodel=" + MODEL + "&artefactname=Wells" + WELLS_CLASS + "&ecosid=" + sid;
		assertTrue(text(request(search + "&status=active", null)).endsWith("<result>true</result>"));
		// Only North and East Well have status active.
		assertEquals(list("North Well", "East Well"), placemarkNames(render("Wells", "kml", "&ecosid=" + sid)));
		// Only East Well's depth of 95.25 lies between 90 and 100.
		text(request(search + "&from_depth=90&to_depth=100", null));
		assertEquals(list("East Well"), placemarkNames(render("Wells", "kml", "&ecosid=" + sid)));
		// without a session there is nothing to search
		assertTrue(text(request("xmlServlet/SearchData?artefactname=Wells&status=active" + LOGIN, null)).endsWith(
				"<result>false</result>"));
	}

	@Test
	public void labelsThePlacemarksWithTheDashboardField() throws Exception {
		String sid = ecosid(render("Wells", "kml", LOGIN));
		// After this call the status value, not the well name, is used as each placemark's name.
		text(request("noContentServlet/DashboardData?artefactname=Wells&dashboardfieldname=status&ecosid=" + sid, null));
		assertEquals(list("active", "closed", "active"), placemarkNames(render("Wells", "kml", "&ecosid=" + sid)));
	}

	@Test
	public void setsTheTimeSpanOfTheLayer() throws Exception {
		String sid = ecosid(render("Wells", "kml", LOGIN));
		// Dates are parsed with the given MM/dd/yyyy pattern.
		assertTrue(text(request("xmlServlet/ArtifactTimeSpanUpdater?artefactname=Wells&artifactstarttime=01/01/2020"
				+ "&artifactendtime=12/31/2020&artifacttimeformat=MM/dd/yyyy&ecosid=" + sid, null)).endsWith(
				"<result>true</result>"));
		String kml = render("Wells", "kml", "&ecosid=" + sid);
		// The KML carries the start time as month, day, year, hours, minutes and seconds without
		// separators: midnight of 01/01/2020 gives 01012020000000.
		assertEquals("01012020000000", first("<Data name=\"starttime\"><value>([^<]*)<", kml));
		assertEquals("12312020000000", first("<Data name=\"endtime\"><value>([^<]*)<", kml));
	}

	@Test
	public void updatesTheSessionDataFromTheClient() throws Exception {
		String sid = ecosid(render("Wells", "kml", LOGIN));
		String update = "xmlServlet/DataUpdateHelper?sessionids=" + sid + "&artifactnames=Wells&dataupdatetype=";
		// the servlet works only within an HTTP session, which the login opens (the user of the
		// ecosystem session lets the request in without one)
		assertEquals("<resultXML><success>false</success><sessionStatus>expired</sessionStatus></resultXML>",
				text(request(update + "runtimefeatures&runtimefeatures=well&ecosid=" + sid, null)));
		// The login parameters in this request open the HTTP session; runtimefeatures=other
		// matches no wells, so the next render is empty.
		HttpURLConnection login = request(update + "runtimefeatures&runtimefeatures=other" + LOGIN, null);
		String success = "<resultXML><success>true</success><sessionStatus></sessionStatus></resultXML>";
		assertEquals(success, text(login));
		// The part of Set-Cookie before the first ";" is the name=value pair that later requests
		// send back.
		String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
		assertEquals(list(), placemarkNames(render("Wells", "kml", "&ecosid=" + sid)));
		// Asking for the well runtime feature again shows all three wells.
		text(request(update + "runtimefeatures&runtimefeatures=well", cookie));
		assertEquals(3, placemarkNames(render("Wells", "kml", "&ecosid=" + sid)).size());

		// The first placemark is North Well, so the first artifactid in the KML is its hexadecimal
		// id.
		String north = first("artifactid=([0-9A-F]+)", render("Wells", "kml", "&ecosid=" + sid));
		assertEquals(success, text(request(update + "updateartifact&ecoexpml=" + MODEL + "&id=" + north
				+ "&status=capped&coordinates=-9.3,38.8,0", cookie)));
		// isupdate=true makes the CSV show the session's updated data, so the changed status and
		// coordinates appear.
		String layer = renderPath("Wells", "csv", "&isupdate=true&ecosid=" + sid);
		assertTrue(text(request(layer, null)).contains("\"120.5\",\"capped\",\"-9.3,38.8,0.0\""));
		assertEquals(success, text(request(update + "deleteartifact&id=" + north, cookie)));
		// After the delete no row with North Well's depth 120.5 is left.
		assertFalse(text(request(layer, null)).contains("\"120.5\""));
		// a layer not in the session
		assertTrue(text(request(update.replace("Wells", "Pumps") + "deleteartifact&id=" + north, cookie)).contains(
				"<failure>"));
	}

	@Test
	public void storesRegionsAndFavoritesAndAppliesRegionsToTheLayer() throws Exception {
		// The admin's user bean supplies the first module id, the domain id and the language id
		// the region and favorite updates are stored under.
		UserBean admin = STISecurityManager.getInstance().getUserDetails(WebAppServer.ADMIN_LOGIN,
				WebAppServer.ADMIN_PASSWORD, 0).getUserBean();
		String user = "&moduleId=" + ((ModuleBean) admin.getModules().get(0)).getId() + "&domainId="
				+ admin.getDomainId() + "&languageId=" + admin.getLanguageId() + "&saveAllType=userList";
		String sid = ecosid(render("Wells", "kml", LOGIN));
		String update = "xmlServlet/DataUpdateHelper?" + user.substring(1) + "&dataupdatetype=";
		// The region list is posted as a form body, not in the query string. zone1 spans
		// longitudes -9.3 to -9.1 and latitudes 38.7 to 38.8, which holds North Well at (-9.2,
		// 38.75); zone2 spans -9.0 to -8.8 and 38.6 to 38.8, which holds East Well at (-8.9, 38.7)
		// but not South Well at -9.05.
		HttpURLConnection login = request(update + "rubberbandregions&RBregionsupdatetype=update" + LOGIN, null, form(
				"regionList", "<rubberbandregions><rubberbandregion><region-name>zone1</region-name>"
						+ "<list-type>userList</list-type><coordinates>-9.3,38.7 -9.1,38.7 -9.1,38.8 -9.3,38.8"
						+ "</coordinates></rubberbandregion><rubberbandregion><region-name>zone2</region-name>"
						+ "<list-type>userList</list-type><coordinates>-9.0,38.6 -8.8,38.6 -8.8,38.8 -9.0,38.8"
						+ "</coordinates></rubberbandregion></rubberbandregions>"), FORM);
		String success = "<resultXML><success>true</success><sessionStatus></sessionStatus></resultXML>";
		assertEquals(success, text(login));
		String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
		String apply = update + "applyrubberbandregions&sessionids=" + sid + "&artifactnames=Wells&applyRegionsType=";
		// Each region is named as name~list type; with union applied to zone1 only North Well
		// stays.
		assertEquals(success, text(request(apply + "union&regions=zone1~userList", cookie)));
		assertEquals(list("North Well"), placemarkNames(render("Wells", "kml", "&ecosid=" + sid)));
		// the second region of the user's first save is stored too
		text(request(apply + "union&regions=zone2~userList", cookie));
		assertEquals(list("East Well"), placemarkNames(render("Wells", "kml", "&ecosid=" + sid)));
		// a region the user has not stored covers nothing
		text(request(apply + "union&regions=zone9~userList", cookie));
		assertEquals(list(), placemarkNames(render("Wells", "kml", "&ecosid=" + sid)));
		// The none type lifts the region filter, so all three wells come back.
		text(request(apply + "none&regions=zone1~userList", cookie));
		assertEquals(3, placemarkNames(render("Wells", "kml", "&ecosid=" + sid)).size());

		// The favorite is posted as a form body and saved in the user preferences, which
		// isFavorite() reads straight from the database.
		assertEquals(success, text(request(update + "favorites&favoriteupdatetype=add&favoritename=wells&lookatstr=wells",
				cookie, form("layers", "<favorite><name>wells</name><applyregiontype>union</applyregiontype></favorite>"),
				FORM)));
		assertTrue(isFavorite("wells"));
		// what the user stored is removed again
		assertEquals(success, text(request(update + "favorites&favoriteupdatetype=delete&favoritename=wells", cookie)));
		assertFalse(isFavorite("wells"));
		// Region names are given comma separated; after the delete, applying zone1 covers nothing,
		// as zone9 did above.
		assertEquals(success, text(request(update + "rubberbandregions&RBregionsupdatetype=delete&regionList=zone1,zone2",
				cookie)));
		text(request(apply + "union&regions=zone1~userList", cookie));
		assertEquals(list(), placemarkNames(render("Wells", "kml", "&ecosid=" + sid)));
	}

	@Test
	public void downloadsAndUploadsTheExpressions() throws Exception {
		String expressions = "byteServlet/ExpressionBuilderHelper?artefactname=Wells&ecosid="
				+ ecosid(render("Wells", "kml", LOGIN)) + "&datarequesttype=";
		HSSFWorkbook workbook = new HSSFWorkbook(request(expressions + "download", null).getInputStream());
		// The downloaded workbook's first row holds the Wells attribute names as strings.
		assertArrayEquals(new Object[] { "depth", "status" }, cells(workbook.getSheetAt(0).getRow(0)));

		// Adds a third column: header doubledepth in the first row and the formula A2*2 in the
		// second row.
		workbook.getSheetAt(0).getRow(0).createCell(2).setCellValue("doubledepth");
		workbook.getSheetAt(0).createRow(1).createCell(2).setCellFormula("A2*2");
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		workbook.write(xls);
		// The multipart body is built by hand: boundary line, part headers, blank line, the
		// workbook bytes, then the closing boundary ending in "--".
		String boundary = "----expressions";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"Wells.xls\"\r\n"
				+ "Content-Type: application/vnd.ms-excel\r\n\r\n").getBytes("UTF-8"));
		body.write(xls.toByteArray());
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		text(request(expressions + "upload", null, body.toByteArray(), "multipart/form-data; boundary=" + boundary));

		workbook = new HSSFWorkbook(request(expressions + "download", null).getInputStream());
		// A second download shows that the uploaded formula was kept.
		assertEquals("A2*2", workbook.getSheetAt(0).getRow(1).getCell(2).getCellFormula());
	}

	@Test
	public void answersAnUnknownModelWithTheErrorLog() throws Exception {
		// An unknown model still gets a KMZ, with the error text written into the KML.
		String kml = unzip(read(request("MAGMARequestHandler?ecoexpmodel=nosuch.ecoexpml&artefactname=Wells" + LOGIN, null)
				.getInputStream()));
		assertTrue(kml.contains("<message>[E] com.obrerex.exception.EHRuntimeException: The configuration file for "
				+ "[nosuch.ecoexpml] could not be loaded"));
	}

	@Test
	public void refusesARequestWithoutAUser() throws Exception {
		// With no login the reply is a KML document without any placemarks.
		String kml = unzip(read(request("MAGMARequestHandler?ecoexpmodel=" + MODEL + "&artefactname=Wells", null)
				.getInputStream()));
		assertTrue(kml.contains("<Document"));
		assertFalse(kml.contains("<Placemark"));
	}

	@Test
	public void answersABusySessionWithAnEmptyKmz() throws Exception {
		String sid = ecosid(render("Wells", "kml", LOGIN));
		Session session = SessionManager.getInstance().getSession(sid);
		// as while a render of the layer runs on the session
		session.put(SessionManager.CURRENT_EXECUTING_THREAD_NAME, "Wells");
		// The state value is set together with the executing-thread entry above to imitate a
		// running render.
		session.setState(2);
		try {
			// A null rendertype leaves the parameter out, so the reply is a KMZ.
			String kml = unzip(read(request(renderPath("Wells", null, "&ecosid=" + sid), null).getInputStream()));
			assertFalse(kml.contains("<Placemark"));
			// The busy reply carries no ecosid data.
			assertFalse(kml.contains("ecosid"));
		} finally {
			// Runs even when an assertion fails, so the session can render again; the last
			// assertion checks that it does.
			session.setState(3);
		}
		assertEquals(3, placemarkNames(render("Wells", "kml", "&ecosid=" + sid)).size());
	}

	// ---------------------------------------------------------------- helpers

	private static byte[] form(String name, String value) throws Exception {
		// The value is URL-encoded as UTF-8 so the XML in it survives as one form parameter.
		return (name + "=" + URLEncoder.encode(value, "UTF-8")).getBytes("UTF-8");
	}

	/** Whether a favorite of that name is stored in the user preferences. */
	private static boolean isFavorite(String name) {
		boolean stored = false;
		// Scans the preferences of every user with preferenceTypeId 2 and answers true if any
		// value contains a name element equal to the given name.
		for (Object preference : new UserPreferences().retrieve("from " + UserPreferences.class.getName()
				+ " where preferenceTypeId = 2")) {
			stored |= String.valueOf(((UserPreferences) preference).getPreferenceValue()).contains(
					"<name>" + name + "</name>");
		}
		return stored;
	}

	private static String renderPath(String artefact, String renderType, String parameters) {
		// A null renderType leaves out the rendertype parameter; parameters is appended unchanged
		// and so must start with "&".
		return "MAGMARequestHandler?ecoexpmodel=" + MODEL + "&artefactname=" + artefact
				+ (renderType == null ? "" : "&rendertype=" + renderType) + parameters;
	}

	private static String render(String artefact, String renderType, String parameters) throws Exception {
		return text(request(renderPath(artefact, renderType, parameters), null));
	}

	/** The path below the application of a link in a KML document. */
	private static String path(String link) {
		// Links in KML carry "&amp;" entities, which are turned back into "&" before the path is
		// cut out.
		String url = link.replace("&amp;", "&");
		// Keeps everything after the context path and its following slash, which is the form
		// request() takes.
		return url.substring(url.indexOf(WebAppServer.CONTEXT_PATH + "/") + WebAppServer.CONTEXT_PATH.length() + 1);
	}

	private static String ecosid(String kml) {
		return first("<Data name=\"ecosid\"><value>([^<]*)<", kml);
	}

	private static List<String> placemarkNames(String kml) {
		// Only placemarks whose name element follows the opening tag directly are matched.
		return all("<Placemark[^>]*><name>([^<]*)<", kml);
	}

	private static List<String> all(String regex, String text) {
		List<String> found = new ArrayList<String>();
		// Each regex must have one capturing group; group 1 of every match is collected in
		// document order.
		for (Matcher m = Pattern.compile(regex).matcher(text); m.find();) {
			found.add(m.group(1));
		}
		return found;
	}

	private static String first(String regex, String text) {
		List<String> found = all(regex, text);
		// Fails with the regex and the searched text in the message, which shows what the reply
		// held instead.
		assertFalse("[" + regex + "] not in " + text, found.isEmpty());
		return found.get(0);
	}

	private static List<String> list(String... values) {
		List<String> list = new ArrayList<String>();
		for (String value : values) {
			list.add(value);
		}
		return list;
	}

	private static int alpha(BufferedImage image, int x, int y) {
		// getRGB packs ARGB into an int; the unsigned shift by 24 leaves the alpha byte as 0 to
		// 255 without sign extension.
		return image.getRGB(x, y) >>> 24;
	}

	private static Object[] cells(HSSFRow row) {
		// getLastCellNum is one more than the last cell index, so with cells from index 0 it
		// equals the number of cells; each is read as a string.
		Object[] cells = new Object[row.getLastCellNum()];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = row.getCell(i).getStringCellValue();
		}
		return cells;
	}

	private static String unzip(byte[] kmz) throws Exception {
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(kmz));
		// Only the first entry of the archive is read, and it must exist.
		assertNotNull(zip.getNextEntry());
		return new String(read(zip), "UTF-8");
	}

	private static InputStream resource(String name) {
		// Resources are looked up under /ecosystem/ on the test classpath.
		return EcosystemJobsTest.class.getResourceAsStream("/ecosystem/" + name);
	}

	private static String text(HttpURLConnection connection) throws Exception {
		return new String(read(connection.getInputStream()), "UTF-8");
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads until read returns -1 at end of stream; the whole body is buffered in memory.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
