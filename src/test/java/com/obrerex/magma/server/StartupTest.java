/*
 * Checks what startup of the one application that WebAppServer starts for the whole JVM left
 * behind. It looks at the database flag and stored settings, the cached master data and
 * administrator, the login page, and a JMS topic round trip through the application's own JNDI
 * names. It also re-runs the initializer servlet against a config naming a missing class. All
 * tests share the application's database and static state. So the last test swaps the
 * DATA_INITIALIZER_CONFIG_FILE setting and a log4j appender only for its own run, and puts both
 * back in a finally block.
 */
package com.obrerex.magma.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.dalrario.alerts.util.MessagingUtils;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.scheduler.model.JobTypeMaster;
import com.dalrario.security.STISecurityManager;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the start of the application did: the database, the settings, the master data, the login
 * page, the JMS names, and the initializer loop going on past a missing initializer class.
 */
public class StartupTest {

	@BeforeClass
	public static void startApplication() {
		// start returns at once when the server already runs, so every test class in the JVM
		// shares one server and one in-memory database.
		WebAppServer.start();
	}

	@Test
	public void connectsTheDatabaseAndStoresTheSettings() {
		assertTrue(InitializerServlet.hasDatabaseConnectedSuccessfully());
		assertTrue(GenericConfigurationManager.getInstance().isInitialized());
		// Read straight from the database through findSetting rather than the configuration
		// manager; the initializer test restores exactly this value afterwards.
		assertEquals("datainitializer_config.xml", findSetting("DATA_INITIALIZER_CONFIG_FILE").getPropertyValue());
		assertEquals("stas", AdminConfigUtils.getCoreServerContext());
	}

	@Test
	public void loadsTheMasterData() throws Exception {
		assertTrue(DataModelsCacheHelper.getJobTypeId("job.type.ecosystem") > 0);
		List types = DataModelsCache.getInstance().retrieve(JobTypeMaster.class.getName());
		// Six is the number of job types the master data holds, so adding or removing one means
		// changing this count.
		assertEquals(6, types.size());
		// Class.forName throws ClassNotFoundException, failing the test, when a handler name does
		// not resolve on the test class path.
		for (Object type : types) {
			// each job type names a job class of the application
			Class.forName(((JobTypeMaster) type).getJobHandler());
		}
		assertTrue(DataModelsCacheHelper.getIntervalTypeId("job.intervaltype.daily") > 0);
		assertTrue(DataModelsCacheHelper.getStartTypeId("job.starttype.absolute") > 0);
		assertTrue(DataModelsCacheHelper.getTriggerTypeId("job.trigger.type.cron") > 0);
		assertNotNull(DataModelsCacheHelper.getDomainId("$SELF$"));
		assertNotNull(DataModelsCacheHelper.getLanguageId("en", "US"));
		// the administrator, with its password, group and module
		assertTrue(SecurityDBUtils.validateUser(WebAppServer.ADMIN_LOGIN, WebAppServer.ADMIN_PASSWORD));
		// Fetched through the security manager, apart from validateUser above, so both login paths
		// are checked.
		UserBean admin = STISecurityManager.getInstance()
				.getUserDetails(WebAppServer.ADMIN_LOGIN, WebAppServer.ADMIN_PASSWORD, 0).getUserBean();
		assertNotNull(admin);
		assertEquals(1, admin.getModules().size());
	}

	@Test
	public void answersWithTheLoginPage() throws Exception {
		// The base URL ends with "/", so the path "" asks for /stas/ itself, with no cookie.
		WebAppServer.Response page = WebAppServer.get("", null);
		assertEquals(200, page.status);
		assertTrue(page.body, page.body.contains("loginAction.do"));
		assertTrue(page.body, page.body.contains("name=\"password\""));
		// no licence is installed, so the login is refused with the licence message
		WebAppServer.Response login = WebAppServer.login(WebAppServer.ADMIN_LOGIN, WebAppServer.ADMIN_PASSWORD);
		// send does not follow redirects, so this passes only if the refusal is a page answered
		// with 200, not a redirect.
		assertEquals(200, login.status);
		assertTrue(login.body, login.body.contains("licence is not valid"));
	}

	@Test
	public void bindsTheJmsTopics() throws Exception {
		final String topic = "java:comp/env/jms/AlertMessagingTopic";
		// Capacity one: offer drops any further message instead of blocking the listener thread.
		final BlockingQueue<String> received = new ArrayBlockingQueue<String>(1);
		// callInContext swaps in the webapp class loader, so the java:comp/env name resolves as it
		// does on the application's own threads.
		Connection connection = WebAppServer.callInContext(new Callable<Connection>() {
			public Connection call() {
				return MessagingUtils.registerMessageConsumer(topic, new MessageListener() {
					public void onMessage(Message message) {
						try {
							received.offer(((TextMessage) message).getText());
						} catch (Exception e) {
							// The exception text is queued so a failed cast shows up in the
							// assertion below instead of as a timeout.
							received.offer(e.toString());
						}
					}
				}, null);
			}
		});
		assertNotNull(connection);
		try {
			WebAppServer.callInContext(new Callable<Object>() {
				public Object call() {
					MessagingUtils.sendTextMessage(topic, "<alert/>", null);
					return null;
				}
			});
			// poll gives null after ten seconds without a message, which fails the assertion.
			assertEquals("<alert/>", received.poll(10, TimeUnit.SECONDS));
		} finally {
			connection.close();
		}
	}

	@Test
	public void logsAMissingInitializerClassAndRunsTheOthers() throws Exception {
		// target/test.home is the sti.home directory that WebAppServer sets.
		File file = new File("target/test.home/datainitializer_missing.xml").getAbsoluteFile();
		file.getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		// The first section names a class that does not exist, the second RecordingInitializer;
		// the servlet must log the first and still run the second.
		writer.write("<configuration>\n"
				+ "<section name=\"datainitializer\"><section name=\"type\"><value>com.obrerex.magma.data.NoSuchInitializer</value></section></section>\n"
				+ "<section name=\"datainitializer\"><section name=\"type\"><value>" + RecordingInitializer.class.getName() + "</value></section></section>\n"
				+ "</configuration>\n");
		writer.close();

		final List<String> errors = Collections.synchronizedList(new ArrayList<String>());
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				// isGreaterOrEqual keeps ERROR and FATAL events and drops WARN and below.
				if (event.getLevel().isGreaterOrEqual(Level.ERROR)) {
					errors.add(event.getRenderedMessage());
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		// Only events logged through InitializerServlet's logger, or loggers below it, reach this
		// appender.
		org.apache.log4j.Logger.getLogger(InitializerServlet.class).addAppender(appender);
		// setSetting updates the stored row and refreshes the admin settings, so the servlet
		// started below reads this absolute path.
		WebAppServer.setSetting("DATA_INITIALIZER_CONFIG_FILE", file.getPath());
		// runs is static and may already count earlier runs, so the check uses the difference:
		// with runsBefore 2 it expects 3.
		int runsBefore = RecordingInitializer.runs;
		try {
			WebAppServer.callInContext(new Callable<Object>() {
				public Object call() throws Exception {
					// A fresh servlet instance, given the live ServletContext and run under the
					// webapp's class loader.
					new InitializerServlet().init(new Config(WebAppServer.getServletContext()));
					return null;
				}
			});
		} finally {
			// Restored even when init throws, so other tests see the original setting.
			WebAppServer.setSetting("DATA_INITIALIZER_CONFIG_FILE", "datainitializer_config.xml");
			org.apache.log4j.Logger.getLogger(InitializerServlet.class).removeAppender(appender);
		}
		assertEquals(runsBefore + 1, RecordingInitializer.runs);
		assertTrue(errors.toString(), errors.toString().contains("com.obrerex.magma.data.NoSuchInitializer"));
	}

	/**
	 * Opens its own Hibernate session and closes it before returning, so the entity comes back
	 * detached; uniqueResult gives null for no matching row and throws when several rows match.
	 */
	private static ConfigurationDetails findSetting(String name) {
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			return (ConfigurationDetails) session.createQuery("from " + ConfigurationDetails.class.getName()
					+ " where propertyName = :name").setParameter("name", name).uniqueResult();
		} finally {
			session.close();
		}
	}

	/**
	 * The configuration of a servlet of the running application.
	 */
	private static final class Config implements ServletConfig {

		private final ServletContext context;

		Config(ServletContext context) {
			this.context = context;
		}

		/**
		 * The name is fixed; the real servlet's name is not consulted.
		 */
		public String getServletName() {
			return "InitializerServlet";
		}

		public ServletContext getServletContext() {
			return context;
		}

		/**
		 * No init parameters exist, so every lookup gives null.
		 */
		public String getInitParameter(String name) {
			return null;
		}

		public Enumeration<String> getInitParameterNames() {
			return Collections.enumeration(Collections.<String> emptyList());
		}
	}
}
