package com.obrerex.magma.renderer;

import static com.obrerex.magma.server.WebAppServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.server.WebAppServer;
import com.obrerex.magma.server.util.EcoExpmlDef;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The model of the dashboard tests (src/test/resources/ecosystem/testdashboards.ecoexpml), deployed
 * once through the deployer servlet, and one ecosystem session on it that the render servlet opens
 * for the administrator. Requests carry the login parameters and the cookie of a session whose
 * context name the login page has set, as the Struts actions want.
 */
public final class DashboardTestModel {

	public static final String MODEL = "testdashboards.ecoexpml";

	public static final String ARTEFACT = "Gauges";

	public static final String LOGIN = "login=" + WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD;

	private static String ecosid;

	private static String cookie;

	private DashboardTestModel() {
	}

	/**
	 * @return the id of the ecosystem session on the model's layer "Gauges"
	 */
	public static synchronized String ecosid() throws Exception {
		if (ecosid == null) {
			WebAppServer.start();
			cookie = WebAppServer.post("loginAction.do", null, "languagechange", "changeEvent").cookie;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(body);
			out.writeObject(new EcoExpmlDef(MODEL, new String(read(resource(MODEL)), "UTF-8"), null));
			out.close();
			assertEquals("true", send("stringServlet/EcoExpmlDeployer?" + LOGIN, body.toByteArray()).trim());
			ecosid = openSession();
		}
		return ecosid;
	}

	/**
	 * Renders the layer in a new ecosystem session (the model deployed).
	 *
	 * @return the id of the session
	 */
	public static String openSession() throws Exception {
		String kml = get("MAGMARequestHandler?ecoexpmodel=" + MODEL + "&artefactname=" + ARTEFACT + "&rendertype=kml");
		Matcher sid = Pattern.compile("<Data name=\"ecosid\"><value>([^<]*)<").matcher(kml);
		assertTrue(kml, sid.find());
		return sid.group(1);
	}

	/**
	 * A GET of a path of the application with the login parameters (appended).
	 */
	public static String get(String path) throws Exception {
		return send(path + (path.indexOf('?') < 0 ? '?' : '&') + LOGIN, null);
	}

	/**
	 * The parameters (name, value, ...) url encoded, each preceded by '&amp;'.
	 */
	public static String query(String... parameters) throws Exception {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i + 1 < parameters.length; i += 2) {
			query.append('&').append(parameters[i]).append('=').append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
		}
		return query.toString();
	}

	/**
	 * The parameters of the model's layer in the session: ecosid, ecoexpmodel, artefactname.
	 */
	public static String layer() throws Exception {
		return query("ecosid", ecosid(), "ecoexpmodel", MODEL, "artefactname", ARTEFACT);
	}

	public static InputStream resource(String name) {
		return DashboardTestModel.class.getResourceAsStream("/ecosystem/" + name);
	}

	private static String send(String path, byte[] body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(WebAppServer.start() + path).openConnection();
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
		// as the Google Visualization client sends it to a data source of its own server
		connection.setRequestProperty("X-DataSource-Auth", "a");
		connection.setRequestProperty("Cookie", cookie);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		assertEquals(path, 200, connection.getResponseCode());
		return new String(read(connection.getInputStream()), "UTF-8");
	}
}
