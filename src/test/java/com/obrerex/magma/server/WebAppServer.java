package com.obrerex.magma.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import javax.servlet.ServletContext;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.stas.config.GenericConfigurationManager;

import org.hibernate.Session;
import org.hibernate.Transaction;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * Runs the web application once for the whole test run: an embedded Jetty on a free port of
 * 127.0.0.1, the webapp of src/main/webapp with the classes of the test class path (so the tests
 * see the same classes and state as the application), JNDI of WEB-INF/jetty-env.xml, JSP, and an
 * H2 database in memory. The setting SERVER_URL names this server, so the requests the application
 * sends to itself reach it. The server stops when the JVM ends. Tests call {@link #start()} before
 * they use the database.
 */
public final class WebAppServer {

	public static final String CONTEXT_PATH = "/stas";

	/** The user of the master data, with its password. */
	public static final String ADMIN_LOGIN = "Admin";

	public static final String ADMIN_PASSWORD = "Admin";

	private static Server server;

	private static WebAppContext context;

	private static String baseUrl;

	private WebAppServer() {
	}

	/**
	 * Starts the application unless it runs already.
	 *
	 * @return the base url of the application, ending with "/"
	 */
	public static synchronized String start() {
		if (server != null) {
			return baseUrl;
		}
		System.setProperty("sti.hibernate.url", "jdbc:h2:mem:stas;DB_CLOSE_DELAY=-1");
		System.setProperty("sti.home", new File("target/test.home").getAbsolutePath());
		Server jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext webapp = new WebAppContext();
		webapp.setContextPath(CONTEXT_PATH);
		webapp.setResourceBase(new File("src/main/webapp").getAbsolutePath());
		webapp.setParentLoaderPriority(true);
		webapp.setThrowUnavailableOnStartupException(true);
		webapp.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(),
				new MetaInfConfiguration(), new FragmentConfiguration(), new EnvConfiguration(),
				new PlusConfiguration(), new AnnotationConfiguration(), new JettyWebXmlConfiguration() });
		// the jars of the JSP engine and of the Struts tag libraries
		webapp.setAttribute(WebInfConfiguration.CONTAINER_JAR_PATTERN,
				".*/apache-jsp-[^/]*\\.jar$|.*/struts-[^/]*\\.jar$");
		jetty.setHandler(webapp);
		try {
			jetty.start();
		} catch (Exception e) {
			throw new IllegalStateException("The web application did not start", e);
		}
		int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
		server = jetty;
		context = webapp;
		baseUrl = "http://127.0.0.1:" + port + CONTEXT_PATH + "/";
		setSetting(AdminConfigUtils.SERVER_URL, "http://127.0.0.1:" + port);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					server.stop();
				} catch (Exception e) {
					// the JVM ends anyway
				}
			}
		});
		return baseUrl;
	}

	public static ServletContext getServletContext() {
		start();
		return context.getServletContext();
	}

	/**
	 * Runs the task as the application's own threads run (its class loader and so its JNDI
	 * names under java:comp/env).
	 */
	public static <T> T callInContext(Callable<T> task) throws Exception {
		start();
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		thread.setContextClassLoader(context.getClassLoader());
		try {
			return task.call();
		} finally {
			thread.setContextClassLoader(previous);
		}
	}

	/**
	 * Changes a stored administration setting and has the settings read again.
	 */
	public static void setSetting(String name, String value) {
		Session session = HibernateUtils.getSessionFactory().openSession();
		Transaction transaction = session.beginTransaction();
		try {
			session.createQuery("update " + ConfigurationDetails.class.getName()
					+ " set propertyValue = :value where propertyName = :name").setParameter("value", value)
					.setParameter("name", name).executeUpdate();
			transaction.commit();
		} finally {
			session.close();
		}
		GenericConfigurationManager.getInstance().refresh(AdminConfigUtils.CONFIG_TYPE_ADMIN);
	}

	/**
	 * A GET of a path of the application ("" for its root).
	 */
	public static Response get(String path, String cookie) throws IOException {
		return send("GET", path, null, cookie);
	}

	/**
	 * A POST of form parameters (name, value, name, value ...) to a path of the application.
	 */
	public static Response post(String path, String cookie, String... parameters) throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < parameters.length; i += 2) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(parameters[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
		}
		return send("POST", path, body.toString(), cookie);
	}

	/**
	 * Logs in with the login form.
	 *
	 * @return the answer; its cookie carries the session of the user
	 */
	public static Response login(String login, String password) throws IOException {
		Response page = get("", null);
		return post("loginAction.do", page.cookie, "login", login, "password", password, "languagechange",
				"submitEvent");
	}

	private static Response send(String method, String path, String body, String cookie) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
		connection.setRequestMethod(method);
		connection.setInstanceFollowRedirects(false);
		// the application answers clients that are not browsers on Windows in another format
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		Response response = new Response();
		response.status = connection.getResponseCode();
		String setCookie = connection.getHeaderField("Set-Cookie");
		response.cookie = setCookie == null ? cookie : setCookie.split(";")[0];
		InputStream in = response.status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		response.body = in == null ? "" : new String(read(in), "UTF-8");
		return response;
	}

	/**
	 * A GET of a path of the application that must answer 200.
	 */
	public static HttpURLConnection request(String path, String cookie) throws IOException {
		return request(path, cookie, null, null);
	}

	/**
	 * A request of a path of the application, a POST of the body if there is one, that must answer 200.
	 */
	public static HttpURLConnection request(String path, String cookie, byte[] body, String contentType)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		assertEquals(200, connection.getResponseCode());
		return connection;
	}

	/**
	 * The body of an answer as UTF-8 text.
	 */
	public static String text(HttpURLConnection connection) throws IOException {
		return new String(read(connection.getInputStream()), "UTF-8");
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/**
	 * Status, body and session cookie of an answer.
	 */
	public static final class Response {

		public int status;

		public String body;

		public String cookie;
	}
}
