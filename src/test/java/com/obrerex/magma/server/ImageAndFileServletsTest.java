/*
 * Drives the image and file servlets of the running application over HTTP and checks the bytes
 * they answer. Class setup starts the application and a local HttpServer on a port the system
 * picks. That server serves the icon, the static map and the Basic-protected KML, and records each
 * static map query. Setup then deploys the situation room model through the deployer servlet,
 * which the situation room test relies on. That test rewrites two stored settings through
 * Hibernate and puts them back in a finally block. Helpers build multipart bodies and PNG bytes,
 * and inspect or count pixels.
 */
package com.obrerex.magma.server;

import static com.obrerex.magma.server.WebAppServer.read;
import static com.obrerex.magma.server.WebAppServer.request;
import static com.obrerex.magma.server.WebAppServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.EcoExpmlDef;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The servlets that answer images and files: the meter chart, the text-circle icon, an image
 * fetched, recoloured and scaled, the situation room map, the header of an uploaded Excel file, a
 * file uploaded and sent back, and the authenticating proxy. What they fetch is served by a server
 * the test starts on 127.0.0.1 (an icon, the static map service the setting STATIC_MAP_URL names,
 * KML behind Basic authentication) or by the application itself (the raster overlays).
 */
public class ImageAndFileServletsTest {

	/**
	 * Query parameters with the administrator credentials, appended to requests that carry no
	 * session cookie.
	 */
	private static final String LOGIN = "login=" + WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD;

	private static final String MODEL = "situationroom.ecoexpml";

	/**
	 * Every pixel of the fake static map has this colour, so a situation room pixel that differs
	 * from it was drawn over the base map.
	 */
	private static final Color BASE_MAP = new Color(0, 0, 160);

	private static final String KML_TYPE = "application/vnd.google-earth.kml+xml";

	/**
	 * Synchronized because the HttpServer handlers add to it on the server's thread while the test
	 * thread reads the last entry.
	 */
	private static final List<String> staticMapQueries = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer remote;

	/**
	 * Base URL of the local server, including the port the system chose; set once the server has
	 * started.
	 */
	private static String remoteUrl;

	@BeforeClass
	public static void startTheServers() throws Exception {
		// Started before the local server so the model deployment at the end of this method can
		// reach the application.
		WebAppServer.start();
		remote = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		remote.createContext("/images/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// Only this path answers an image; any other, such as missing.png in the recolour
				// test, gets 404, so FormatImage sees an image it can not read.
				if (path.equals("/images/icon.png")) {
					// white, black / clear, grey
					BufferedImage icon = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
					icon.setRGB(0, 0, 0xFFFFFFFF);
					icon.setRGB(1, 0, 0xFF000000);
					icon.setRGB(1, 1, 0xFF808080);
					// Pixel (0, 1) is never set, so it keeps the zero ARGB value of a new
					// TYPE_INT_ARGB image: fully transparent.
					answer(exchange, 200, "image/png", image(icon, "png"));
				} else {
					answer(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				}
			}
		});
		remote.createContext("/staticmap", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// The raw query is kept so the situation room test can check the size and maptype
				// parameters the servlet sent.
				staticMapQueries.add(exchange.getRequestURI().getQuery());
				// Whatever the query asks, the answer is a 600 by 480 image of BASE_MAP.
				answer(exchange, 200, "image/png", image(fill(600, 480, BASE_MAP), "png"));
			}
		});
		remote.createContext("/secure/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Built from viewer:s3cret, the userid and password the proxy test passes, so only
				// requests the proxy authenticated get past the 401 branch.
				String expected = "Basic " + Base64.getEncoder().encodeToString("viewer:s3cret".getBytes("UTF-8"));
				if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"kml\"");
					answer(exchange, 401, "text/plain", "unauthorized".getBytes("UTF-8"));
				} else if (exchange.getRequestURI().getPath().endsWith("/doc.kml")) {
					// The NetworkLink href is absolute and the Icon href relative; the proxy test
					// expects the first rewritten through the proxy and the second left as it is.
					answer(exchange, 200, KML_TYPE, ("<kml><NetworkLink><Link><href>" + remoteUrl + "/secure/child.kml"
							+ "</href></Link></NetworkLink><Icon><href>icon.png</href></Icon></kml>").getBytes("UTF-8"));
				} else {
					answer(exchange, 200, KML_TYPE, "<kml><Document><name>child</name></Document></kml>".getBytes("UTF-8"));
				}
			}
		});
		remote.start();
		// Read back after start because port 0 only resolves once the socket is bound; the doc.kml
		// handler builds its body from this value.
		remoteUrl = "http://127.0.0.1:" + remote.getAddress().getPort();

		// the model the situation room draws, deployed through the deployer servlet
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		// The deployer servlet reads a serialized EcoExpmlDef holding the model's name and its XML
		// text from the situationroom resources.
		out.writeObject(new EcoExpmlDef(MODEL, new String(read(ImageAndFileServletsTest.class.getResourceAsStream(
				"/situationroom/" + MODEL)), "UTF-8"), null));
		out.close();
		// An answer body of "true" means the deployment succeeded.
		assertEquals("true", text(request("stringServlet/EcoExpmlDeployer?" + LOGIN, null, body.toByteArray(),
				"application/octet-stream")));
	}

	@AfterClass
	public static void stopTheServer() {
		// Only the local server is stopped; the application started through WebAppServer.start is
		// left running.
		remote.stop(0);
	}

	@Test
	public void rendersAMeterChartOfTheRequestValues() throws Exception {
		// chartconfig is one encoded parameter of key;value pairs separated by pipes; the two
		// values 40 and 75 give two needles, legend labels are comma separated, and each
		// interval's fields are separated by dollar signs.
		String chart = "byteServlet/ChartRenderer?" + LOGIN + "&datarendertype=req&chartconfig="
				+ encode("name;Pressure|width;300|height;250|values;40,75|mc_units;bar|mc_addlegend;true"
						+ "|mc_legendlabels;Inlet,Outlet|mc_intervals;Normal$60$0$00FF00,High$100$60$FF0000");
		// charttype is appended last so the same chart string can be reused with a type the
		// servlet does not draw.
		HttpURLConnection png = request(chart + "&charttype=meterchart", null);
		assertEquals("image/png", png.getContentType());
		BufferedImage image = ImageIO.read(png.getInputStream());
		assertEquals(300, image.getWidth());
		assertEquals(250, image.getHeight());
		// the needle of the second value, in the second needle color
		assertTrue(count(image, Color.BLUE) > 0);

		// a chart type the servlet does not draw gives nothing
		assertEquals(0, read(request(chart + "&charttype=piechart", null).getInputStream()).length);
	}

	@Test
	public void drawsTheTextInACircle() throws Exception {
		// The encoded text Pump+7 arrives as "Pump 7", six characters.
		BufferedImage icon = ImageIO.read(request("byteServlet/IconRenderer?icontype=textcircle&text=Pump+7", null)
				.getInputStream());
		// 9 pixels for each of the 6 characters and a margin of 10
		assertEquals(64, icon.getWidth());
		assertEquals(64, icon.getHeight());
		// The corner lies outside the circle, so it stays fully transparent.
		assertEquals(0, alpha(icon, 0, 0));
		// (5, 32) is near the left edge at half height, inside the circle's white fill.
		assertEquals(Color.WHITE.getRGB(), icon.getRGB(5, 32));
		assertTrue(count(icon, Color.BLACK) > 0);

		// an icon type the servlet does not draw is a bad request
		assertEquals(400, WebAppServer.get("byteServlet/IconRenderer?icontype=square&text=7", null).status);
	}

	@Test
	public void recoloursAndScalesAFetchedImage() throws Exception {
		// KML color aabbggrr: orange
		HttpURLConnection png = request("byteServlet/FormatImage?" + LOGIN + "&scale=2&color=ff0080ff&file="
				+ encode(remoteUrl + "/images/icon.png"), null);
		assertEquals("image/png", png.getContentType());
		BufferedImage image = ImageIO.read(png.getInputStream());
		// Scale 2 turns the 2 by 2 icon into 4 by 4, so each source pixel covers a 2 by 2 block.
		assertEquals(4, image.getWidth());
		// (1, 1) comes from the white source pixel (0, 0), which becomes the full orange.
		assertEquals(new Color(255, 128, 0).getRGB(), image.getRGB(1, 1));
		// (2, 1) comes from the black source pixel (1, 0), which stays black.
		assertEquals(Color.BLACK.getRGB(), image.getRGB(2, 1));
		// (1, 2) comes from the unset source pixel (0, 1), which stays transparent.
		assertEquals(0, alpha(image, 1, 2));
		// (3, 3) comes from grey 128, and the orange scales by 128/255: red 255 becomes 128, green
		// 128 becomes 64, blue stays 0.
		assertEquals(new Color(128, 64, 0).getRGB(), image.getRGB(3, 3));

		// an image that can not be read gives nothing
		assertEquals(0, read(request("byteServlet/FormatImage?" + LOGIN + "&file="
				+ encode(remoteUrl + "/images/missing.png"), null).getInputStream()).length);
	}

	/**
	 * Fails the test after 60 seconds.
	 */
	@Test(timeout = 60000)
	public void drawsTheModelsOverTheStaticMap() throws Exception {
		// Both settings are read first so the finally block can put them back for later tests.
		String serverUrl = AdminConfigUtils.getProperty(AdminConfigUtils.SERVER_URL);
		String staticMapUrl = AdminConfigUtils.getProperty(AdminConfigUtils.STATIC_MAP_URL);
		String root = WebAppServer.start();
		// SERVER_URL becomes the application root up to the context path, so the servlet fetches
		// the model's raster overlays from this application.
		setSetting(AdminConfigUtils.SERVER_URL, root.substring(0, root.indexOf(WebAppServer.CONTEXT_PATH)));
		setSetting(AdminConfigUtils.STATIC_MAP_URL, remoteUrl + "/staticmap");
		try {
			String situationRoom = "byteServlet/SituationRoom?" + LOGIN + "&ecoexpmodels=" + MODEL
					+ "&bboxNorth=1&bboxSouth=-1&bboxWest=10&bboxEast=12";
			HttpURLConnection png = request(situationRoom, null);
			assertEquals("image/png", png.getContentType());
			BufferedImage map = ImageIO.read(png.getInputStream());
			assertEquals(600, map.getWidth());
			assertEquals(480, map.getHeight());
			// A corner pixel far from the site keeps the base map colour.
			assertEquals(BASE_MAP.getRGB(), map.getRGB(5, 5));
			// the site in the middle of the area (0, 11), from the raster of the model
			assertNotEquals(BASE_MAP.getRGB(), map.getRGB(300, 240));
			// The last recorded query is the one this request caused.
			String query = staticMapQueries.get(staticMapQueries.size() - 1);
			// The query is the failure message, so a mismatch shows what the servlet sent.
			assertTrue(query, query.contains("&size=600x480") && query.contains("&maptype=hybrid"));
			// north and south are equal: the map is zoomed to the width alone
			png = request("byteServlet/SituationRoom?" + LOGIN + "&ecoexpmodels=" + MODEL
					+ "&bboxNorth=0&bboxSouth=0&bboxWest=10&bboxEast=12", null);
			assertEquals(480, ImageIO.read(png.getInputStream()).getHeight());

			// without the base map there is no image but an error status
			setSetting(AdminConfigUtils.STATIC_MAP_URL, "http://127.0.0.1:" + closedPort() + "/staticmap");
			assertEquals(500, WebAppServer.get(situationRoom, null).status);
		} finally {
			// Restored even when an assertion fails, because the settings are stored in the
			// database and outlive this test.
			setSetting(AdminConfigUtils.SERVER_URL, serverUrl);
			setSetting(AdminConfigUtils.STATIC_MAP_URL, staticMapUrl);
		}
	}

	@Test
	public void answersTheHeaderOfAnUploadedExcelFile() throws Exception {
		// The file has to land inside the upload directory; the second half of the test shows that
		// a directory outside it is refused.
		File directory = new File(AdminConfigUtils.getUploadDirectory(), "excelmeta");
		directory.mkdirs();
		// One sheet with a header row and one data row holding a string, a number and a
		// date-styled cell, which the servlet reports as String, Double and Date.
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFRow header = workbook.createSheet().createRow(0);
		header.createCell(0).setCellValue("site");
		header.createCell(1).setCellValue("depth");
		header.createCell(2).setCellValue("opened");
		HSSFRow row = workbook.getSheetAt(0).createRow(1);
		row.createCell(0).setCellValue("North Well");
		row.createCell(1).setCellValue(120.5);
		HSSFCellStyle date = workbook.createCellStyle();
		// The m/d/yy style is what marks the numeric cell as a date, so the servlet reports
		// java.util.Date for the opened column.
		date.setDataFormat(HSSFDataFormat.getBuiltinFormat("m/d/yy"));
		row.createCell(2).setCellValue(new Date());
		row.getCell(2).setCellStyle(date);
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		workbook.write(xls);

		// uploadPath ends with a separator; multipart sends it as a form field ahead of the file
		// part.
		HttpURLConnection meta = multipart("xmlServlet/ExcelMeta?" + LOGIN, directory.getPath() + File.separator,
				"wells.xls", xls.toByteArray());
		assertEquals("<excelmeta filename=\"wells.xls\"><header><column name=\"site\" type=\"java.lang.String\"/>"
				+ "<column name=\"depth\" type=\"java.lang.Double\"/><column name=\"opened\" type=\"java.util.Date\"/>"
				+ "</header></excelmeta>", text(meta));
		// The stored copy has exactly as many bytes as the workbook posted.
		assertEquals(xls.size(), new File(directory, "wells.xls").length());

		// a file outside the upload directory is neither written nor read
		File outside = Files.createTempDirectory("outside").toFile();
		uploadRefused("xmlServlet/ExcelMeta?" + LOGIN, outside, "wells.xls", xls.toByteArray());
		// The file is written straight to disk so the read can be tried without an upload.
		Files.write(new File(outside, "wells.xls").toPath(), xls.toByteArray());
		// This call sends uploadPath and fileName but no file; a path outside the upload directory
		// is answered with 500.
		assertEquals(500, WebAppServer.post("xmlServlet/ExcelMeta?" + LOGIN, null, "uploadPath", outside.getPath(),
				"fileName", "wells.xls").status);
	}

	@Test
	public void sendsBackAnUploadedFile() throws Exception {
		// the servlet makes the directory
		File directory = new File(AdminConfigUtils.getUploadDirectory(), "transfer" + System.currentTimeMillis());
		assertEquals("done", text(multipart("byteServlet/FileTransfer?" + LOGIN, directory.getPath() + File.separator,
				"notes.txt", "first line\nsecond line\n".getBytes("UTF-8"))));

		// func=send together with the file's full path asks for the file back as an attachment.
		HttpURLConnection file = request("byteServlet/FileTransfer?" + LOGIN + "&func=send&file="
				+ encode(new File(directory, "notes.txt").getPath()), null);
		assertEquals("attachment; filename=\"notes.txt\"", file.getHeaderField("Content-Disposition"));
		assertTrue(file.getContentType().startsWith("text/plain"));
		assertEquals("first line\nsecond line\n", text(file));

		// a file outside the upload directory is neither written nor sent
		File outside = Files.createTempDirectory("outside").toFile();
		uploadRefused("byteServlet/FileTransfer?" + LOGIN, outside, "notes.txt", "line\n".getBytes("UTF-8"));
		Files.write(new File(outside, "notes.txt").toPath(), "line\n".getBytes("UTF-8"));
		// Sending a file outside the upload directory is refused with 403 rather than the 500
		// ExcelMeta answers.
		assertEquals(403, WebAppServer.get("byteServlet/FileTransfer?" + LOGIN + "&func=send&file="
				+ encode(new File(outside, "notes.txt").getPath()), null).status);
	}

	@Test
	public void fetchesAUrlWithTheCredentialsAndLeadsTheKmlLinksThroughItself() throws Exception {
		// the user logs in once; the proxy's own password parameter is the remote one
		String proxy = "noContentServlet/ExternalUrlAuthenticator";
		// Only the name=value part before the first semicolon is kept and sent as the session
		// cookie.
		String cookie = request(proxy + "?" + LOGIN, null).getHeaderField("Set-Cookie").split(";")[0];
		// userid and password are the remote credentials; resetchildlinks=true makes the proxy
		// rewrite the hrefs of the KML it returns.
		HttpURLConnection kml = request(proxy + "?authtype=Basic&userid=viewer&password=s3cret&resetchildlinks=true&url="
				+ encode(remoteUrl + "/secure/doc.kml"), cookie);
		assertTrue(kml.getContentType().startsWith(KML_TYPE));
		// The rewritten child link repeats the credentials, adds ispasswordencrypted=false and
		// carries the child's URL as the url parameter.
		String childLink = WebAppServer.start() + proxy + "?authtype=Basic&userid=viewer&password=s3cret"
				+ "&ispasswordencrypted=false&resetchildlinks=true&url=" + encode(remoteUrl + "/secure/child.kml");
		// The ampersands of the link are escaped as &amp; in the XML, and the relative icon href
		// comes back unchanged.
		assertEquals("<kml><NetworkLink><Link><href>" + childLink.replace("&", "&amp;") + "</href></Link></NetworkLink>"
				+ "<Icon><href>icon.png</href></Icon></kml>", text(kml));
		// the rewritten link fetches the child with the same credentials
		assertEquals("<kml><Document><name>child</name></Document></kml>", text(request(childLink.substring(WebAppServer
				.start().length()), cookie)));
		// an encrypted password stays encrypted in the links, which still fetch the child
		String doc = text(request(proxy + "?authtype=Basic&userid=viewer&password="
				+ encode(SecurityDBUtils.getEncryptedPassword("s3cret")) + "&ispasswordencrypted=true&resetchildlinks=true&url="
				+ encode(remoteUrl + "/secure/doc.kml"), cookie));
		assertFalse(doc, doc.contains("s3cret"));
		// Six is the length of <href>, so this takes the first href, the NetworkLink, and
		// unescapes its ampersands.
		String link = doc.substring(doc.indexOf("<href>") + 6, doc.indexOf("</href>")).replace("&amp;", "&");
		assertEquals("<kml><Document><name>child</name></Document></kml>", text(request(link.substring(WebAppServer
				.start().length()), cookie)));

		// a target that can not be reached gives nothing
		assertEquals(0, read(request(proxy + "?authtype=Basic&userid=viewer&password=s3cret&url="
				+ encode("http://127.0.0.1:" + closedPort() + "/doc.kml"), cookie).getInputStream()).length);
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Changes a stored administration setting and has the settings read again.
	 */
	private static void setSetting(String name, String value) {
		// The session is closed in finally even when the update assertion fails.
		Session session = HibernateUtils.getSessionFactory().openSession();
		Transaction transaction = session.beginTransaction();
		try {
			// Exactly one row must change, so the setting has to exist already; a misspelled name
			// fails here.
			assertEquals(1, session.createQuery("update " + ConfigurationDetails.class.getName()
					+ " set propertyValue = :value where propertyName = :name").setParameter("value", value)
					.setParameter("name", name).executeUpdate());
			transaction.commit();
		} finally {
			session.close();
		}
		// The refresh comes after the commit so the settings are read back with the new value.
		GenericConfigurationManager.getInstance().refresh(AdminConfigUtils.CONFIG_TYPE_ADMIN);
	}

	/**
	 * A port of this machine that nothing listens on.
	 */
	private static int closedPort() throws IOException {
		// Binds port 0 on loopback to have the system pick a free port, then closes the socket so
		// nothing listens on it.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static HttpURLConnection multipart(String path, String uploadPath, String fileName, byte[] content)
			throws Exception {
		// The boundary is fixed, so no uploaded content may contain it.
		String boundary = "----upload";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The uploadPath field comes first and the file part second; each part's headers end with
		// a blank line.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadPath\"\r\n\r\n" + uploadPath
				+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(content);
		// The closing delimiter is the boundary with a trailing double dash.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return request(path, null, body.toByteArray(), "multipart/form-data; boundary=" + boundary);
	}

	/**
	 * An upload into the directory that the servlet refuses: the file is not written there.
	 */
	private static void uploadRefused(String path, File directory, String fileName, byte[] content) throws Exception {
		// request fails with an AssertionError when the servlet answers an error status; that is
		// swallowed here, so only the file's absence decides the outcome.
		try {
			multipart(path, directory.getPath() + File.separator, fileName, content);
		} catch (AssertionError refused) {
			// the servlet answers an error status
		}
		assertFalse(new File(directory, fileName).exists());
	}

	private static void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", contentType);
		// The fixed length from body.length is sent with the headers, which must happen before the
		// body is written; close ends the exchange.
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static byte[] image(BufferedImage image, String format) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, format, bytes);
		return bytes.toByteArray();
	}

	private static BufferedImage fill(int width, int height, Color color) {
		// TYPE_INT_RGB is opaque, so every pixel of the filled image has alpha 255.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		return image;
	}

	private static String encode(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}

	private static int alpha(BufferedImage image, int x, int y) {
		// The unsigned shift keeps only the top byte, 0 to 255; 0 is fully transparent.
		return image.getRGB(x, y) >>> 24;
	}

	private static int count(BufferedImage image, Color color) {
		int count = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// Pixels are counted only when the full ARGB value matches exactly, so a blended
				// edge pixel is not counted.
				if (image.getRGB(x, y) == color.getRGB()) {
					count++;
				}
			}
		}
		return count;
	}
}
