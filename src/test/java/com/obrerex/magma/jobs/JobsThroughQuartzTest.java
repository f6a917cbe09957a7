/*
 * Runs the job classes on a second, in-memory Quartz scheduler built in the application's context,
 * giving each the job detail STIBeanToQuartzTransformer makes from a marshalled configuration, and
 * checks the files, caches, mails, events and monitor entries a run leaves behind. The
 * @BeforeClass method starts the application, builds and starts that scheduler with a global
 * listener that records each finished job in DONE, and deploys the test ecosystem model; run
 * schedules one immediate firing and polls DONE. Timer tests instead write configuration files and
 * hand them to a fresh TimerInitializer. Settings a test changes are put back in finally blocks.
 */
package com.obrerex.magma.jobs;

import static com.obrerex.magma.server.WebAppServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.WebAppServer;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.magma.server.util.EcoExpmlDef;
import com.obrerex.magma.timer.TimerInitializer;
import com.obrerex.pi.PIData;
import com.dalrario.config.scheduler.Ecosystementry;
import com.dalrario.db.config.model.Datasource;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.platform.model.UserAudit;
import com.dalrario.magma.job.CachePIDataListener;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.JobScheduleMonitor;
import com.dalrario.magma.job.PICacheJobUtils;
import com.dalrario.magma.job.bean.JobMonitorBean;
import com.dalrario.magma.job.helper.JobConfigurationHelper;
import com.dalrario.magma.job.helper.STIBeanToQuartzTransformer;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.datasource.GenericDatasourceManager;
import com.dalrario.stas.datasource.IDatasourceConstants;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.ISystemEventListener;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockftpserver.core.socket.DefaultServerSocketFactory;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.listeners.JobListenerSupport;

/**
 * The job classes run by a Quartz scheduler of their own (started without the licence job), with
 * the job details built from the job configuration as the application builds them; and the timer
 * tasks as the TimerInitializer schedules them. The PI server is an H2 database in memory, the FTP
 * server one on this machine.
 */
public class JobsThroughQuartzTest {

	/**
	 * Ecosystem model deployed in startScheduler and used by the ecosystem job and timer tests;
	 * its file and the CSV it reads are test resources.
	 */
	private static final String MODEL = "testsites.ecoexpml";

	/**
	 * Scheduler of this class alone, separate from the application's; shut down after the last
	 * test.
	 */
	private static Scheduler scheduler;

	/**
	 * Names of jobs whose run has ended, added by the listener on the scheduler's worker threads,
	 * hence the synchronized wrapper; it is never cleared, so each test must use a job name of its
	 * own.
	 */
	private static final Set<String> DONE = Collections.synchronizedSet(new HashSet<String>());

	@BeforeClass
	public static void startScheduler() throws Exception {
		WebAppServer.start();
		// Waits until the application's licence job has fired before a second scheduler is built
		// beside it.
		JobTestSupport.awaitLicenceCheck();
		final Properties properties = new Properties();
		// A distinct instance name keeps this scheduler apart from the application's, since
		// StdSchedulerFactory hands out schedulers by instance name within one JVM.
		properties.setProperty("org.quartz.scheduler.instanceName", "JobsThroughQuartzTest");
		properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		properties.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
		// Two worker threads and a RAM job store: jobs live only in memory and vanish at shutdown.
		properties.setProperty("org.quartz.threadPool.threadCount", "2");
		properties.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
		// made in the application's context, so that its threads find the application's JNDI names
		scheduler = WebAppServer.callInContext(new Callable<Scheduler>() {
			public Scheduler call() throws Exception {
				return new StdSchedulerFactory(properties).getScheduler();
			}
		});
		// Quartz calls jobWasExecuted after every run, passing the exception when it failed, so
		// DONE also records failed jobs and run returns for them too.
		scheduler.addGlobalJobListener(new JobListenerSupport() {
			public String getName() {
				return "done";
			}

			public void jobWasExecuted(JobExecutionContext context, JobExecutionException exception) {
				DONE.add(context.getJobDetail().getName());
			}
		});
		scheduler.start();
		// the model of the ecosystem job and timer (the tests of the deployed models deploy it too)
		File csv = new File(AdminConfigUtils.getUploadDirectory(), "testsites_wells.csv");
		// The upload directory may not exist yet; REPLACE_EXISTING lets a later start overwrite
		// the earlier copy.
		csv.getParentFile().mkdirs();
		Files.copy(JobsThroughQuartzTest.class.getResourceAsStream("/ecosystem/testsites_wells.csv"), csv.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The deployer servlet reads a serialized EcoExpmlDef from the octet-stream body and must
		// answer true; the credentials go in the query string because the request has no session.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(new EcoExpmlDef(MODEL, new String(read(JobsThroughQuartzTest.class
				.getResourceAsStream("/ecosystem/" + MODEL)), "UTF-8"), null));
		out.close();
		HttpURLConnection deploy = (HttpURLConnection) new URL(WebAppServer.start() + "stringServlet/EcoExpmlDeployer?login="
				+ WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD).openConnection();
		deploy.setDoOutput(true);
		deploy.setRequestProperty("Content-Type", "application/octet-stream");
		deploy.getOutputStream().write(body.toByteArray());
		assertEquals("true", new String(read(deploy.getInputStream()), "UTF-8").trim());
	}

	@AfterClass
	public static void stopScheduler() throws Exception {
		// Stops the worker threads of the test scheduler; the application's scheduler keeps
		// running.
		scheduler.shutdown();
	}

	@Test
	public void clearCacheJobClearsTheNamedCaches() throws Exception {
		// Three entries, two named in the job: a and b must go while c stays, so the job removes
		// only the listed caches.
		Cache.store("jobs-test-a", "a");
		Cache.store("jobs-test-b", "b");
		Cache.store("jobs-test-c", "c");
		run("clear-cache", JobConstants.JOB_TYPE_CLEAR_CACHE,
				JobConfigurationHelper.marshalClearCacheEcoSystem(new String[] { "jobs-test-a", "jobs-test-b" }));
		assertFalse(Cache.contains("jobs-test-a") || Cache.contains("jobs-test-b"));
		assertTrue(Cache.contains("jobs-test-c"));
		// The application's JobScheduleMonitor also records runs on this scheduler.
		assertTrue(JobScheduleMonitor.getAllRunningJobNames().contains("clear-cache"));
	}

	@Test
	public void ecoSystemJobRendersTheEcosystemThroughTheServer() throws Exception {
		// the job renders through the server of the setting SERVER_URL: this one
		String previous = JobTestSupport.setSetting("SERVER_URL", serverRoot());
		// The finally block puts the previous SERVER_URL back even when the run fails.
		try {
			Map properties = new Hashtable();
			properties.put("ecosystemname", MODEL);
			properties.put("userid", WebAppServer.ADMIN_LOGIN);
			// When the application keeps passwords secured, the job expects the encrypted form, so
			// the test encrypts it the same way.
			properties.put("password", SecurityDBUtils.isPasswordSecured() ? SecurityDBUtils
					.getEncryptedPassword(WebAppServer.ADMIN_PASSWORD) : WebAppServer.ADMIN_PASSWORD);
			properties.put("generatekml", "true");
			properties.put("generatekmz", "false");
			run("render-ecosystem", JobConstants.JOB_TYPE_ECOSYSTEM, JobConfigurationHelper.marshalEcoSystem(properties));
		} finally {
			JobTestSupport.setSetting("SERVER_URL", previous);
		}
		// Checked after the setting is restored; awaitRun fails if the monitor lists the render as
		// misfired.
		JobTestSupport.awaitRun("render-ecosystem");
	}

	@Test
	public void ecoSystemDependencyWithoutParametersKeepsItsNameAndType() throws Exception {
		Vector dependencies = new Vector();
		// A dependency written as name#type; after a marshal and unmarshal round trip the entry
		// must split into name upstream and type 2, with no parameters part.
		dependencies.add("upstream#2");
		Map properties = new Hashtable();
		properties.put("ecosystemname", MODEL);
		properties.put("ecoSystemDependencies", dependencies);
		Ecosystementry entry = JobConfigurationHelper.unmarshalEcoSystem(JobConfigurationHelper.marshalEcoSystem(properties))
				.getDependentecosystems().getEcosystementry(0);
		assertEquals("upstream", entry.getName());
		assertEquals("2", entry.getType());
	}

	@Test
	public void customJobMailsTheUserAuditReport() throws Exception {
		// Audit row for a session of 30 minutes, from 30 * 60000 ms before now until now; the
		// report must show auditor with 30 in the next cell.
		UserAudit audit = new UserAudit();
		audit.setLoginId("auditor");
		audit.setSessionId("audit-session");
		audit.setLoginTime(new Date(System.currentTimeMillis() - 30 * 60000L));
		audit.setLogoutTime(new Date());
		audit.insertData();
		// Accepts one SMTP connection on a free loopback port and records everything sent over it.
		JobTestSupport.MailServer mail = new JobTestSupport.MailServer();
		String[][] settings = { { "SMTP_HOST", "127.0.0.1" }, { "SMTP_PORT", "" + mail.getPort() },
				{ "IS_AUDIT_ENABLED", "true" }, { "MAIL_FROM", "scheduler@localhost" } };
		// setSetting returns the old value, which overwrites the new one in the array, so after
		// the loop settings holds exactly what the finally block must restore.
		for (String[] setting : settings) {
			setting[1] = JobTestSupport.setSetting(setting[0], setting[1]);
		}
		try {
			Map parameters = new HashMap();
			parameters.put("emailids", "admin@localhost");
			parameters.put("timeduration", "all");
			Map properties = new Hashtable();
			properties.put("timertask", "com.dalrario.report.UserAuditReportJob");
			properties.put("timerParams", parameters);
			run("audit-report", JobConstants.JOB_TYPE_CUSTOM, JobConfigurationHelper.marshalCustom(properties));
			// Joins the mail server thread, up to the timeout, so the whole conversation is in
			// before the checks.
			String received = mail.received();
			assertTrue(received, received.contains("RCPT TO:<admin@localhost>") && received.contains("User audit report"));
			assertTrue(received, received.contains("<td>auditor&nbsp;&nbsp;</td><td>30&nbsp;&nbsp;</td>"));
			assertTrue(JobScheduleMonitor.getAllRunningJobNames().contains("audit-report"));
		} finally {
			for (String[] setting : settings) {
				JobTestSupport.setSetting(setting[0], setting[1]);
			}
		}
	}

	@Test
	public void failedJobIsListedAsMisfiredWithItsReasonAndRaisesAJobFailureEvent() throws Exception {
		// Events are collected while the listener is registered; it is removed before the checks,
		// which read the last event recorded.
		final List<SystemEvent> events = new ArrayList<SystemEvent>();
		ISystemEventListener listener = new ISystemEventListener() {
			public void onEvent(SystemEvent event) {
				events.add(event);
			}
		};
		SystemEventsManager.getInstance().addListener(listener);
		try {
			Vector urls = new Vector();
			// A file the server does not have, so the download fails; run still returns because
			// the listener records failed runs in DONE.
			urls.add(WebAppServer.start() + "jobs/missing.zip?login=" + WebAppServer.ADMIN_LOGIN + "&password="
					+ WebAppServer.ADMIN_PASSWORD);
			Map properties = new Hashtable();
			properties.put("urls", urls);
			properties.put("destination", Files.createTempDirectory("misfire").toString());
			properties.put("urltimeout", "10");
			run("extract-missing", JobConstants.JOB_TYPE_URLEXTRACTOR, JobConfigurationHelper.marshalURLExtractor(properties));
		} finally {
			SystemEventsManager.getInstance().removeListener(listener);
		}
		// A failed run lands in the misfired map with its reason and stays out of the running
		// list.
		JobMonitorBean misfired = (JobMonitorBean) JobScheduleMonitor.getAllMisFiredJobs().get("extract-missing");
		assertEquals("Failed to extract URL extraction", misfired.getFailedReason());
		assertFalse(JobScheduleMonitor.getAllRunningJobNames().contains("extract-missing"));
		// The last event raised during the run must be a JOB_FAILURE naming the job in quotes.
		SystemEvent event = events.get(events.size() - 1);
		assertEquals(ESystemEventType.JOB_FAILURE.toString(), event.getType());
		assertTrue(event.getMessage(), event.getMessage().contains("'extract-missing'"));
	}

	@Test
	public void timerTasksCleanUpAndExtractAsTheTimerInitializerSchedulesThem() throws Exception {
		File dir = Files.createTempDirectory("timers").toFile();
		// Only png is among the clean-up's extensions, so image.png goes and notes.txt stays.
		File cleaned = new File(dir, "cleaned");
		cleaned.mkdir();
		File png = new File(cleaned, "image.png");
		File kept = new File(cleaned, "notes.txt");
		Files.write(png.toPath(), new byte[1]);
		Files.write(kept.toPath(), new byte[1]);
		// the file servlet sends files of the upload directory
		File zip = new File(Files.createTempDirectory(new File(AdminConfigUtils.getUploadDirectory()).toPath(), "served")
				.toFile(), "files.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("from-timer.txt"));
		out.write(1);
		out.close();
		File extracted = new File(dir, "extracted");
		// The URL sits inside an XML value, so its ampersands are written as &amp; and become
		// plain & when the file is parsed.
		String url = WebAppServer.start() + "byteServlet/FileTransfer;files.zip?func=send&amp;file=" + zip.getPath()
				+ "&amp;login=" + WebAppServer.ADMIN_LOGIN + "&amp;password=" + WebAppServer.ADMIN_PASSWORD;
		// write wraps each timer's own sections in the common timer file structure and returns its
		// absolute path.
		String cleanup = write(dir, "timer_cleanup.xml", "com.obrerex.magma.timer.FileCleanupTimerTask",
				"<section name=\"directory\"><value>" + cleaned + "</value></section>"
						+ "<section name=\"fileextensions\"><value>png</value></section>");
		String extractor = write(dir, "timer_extract.xml", "com.obrerex.magma.timer.FileExtractorTimerTask",
				"<section name=\"destinationDirectory\"><value>" + extracted + "</value></section>"
						+ "<section name=\"downloadUrls\"><value>" + url + "</value></section>"
						+ "<section name=\"isExtract\"><value>true</value></section>");
		// the application's own initializer has scheduled its timers already and schedules once
		Constructor<TimerInitializer> constructor = TimerInitializer.class.getDeclaredConstructor();
		// setAccessible lets the test call the non-public constructor; schedule takes the paths of
		// the configuration files.
		constructor.setAccessible(true);
		constructor.newInstance().schedule(new String[] { cleanup, extractor });

		// Both effects are polled with the 30 s timeout of JobTestSupport.
		JobTestSupport.await(png, false);
		assertTrue(kept.exists());
		JobTestSupport.await(new File(extracted, "from-timer.txt"), true);
	}

	@Test
	public void piDataExtractorJobCachesTheSnapshotOfItsTagsThatArePoints() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
		// the job's own connection to the same URL still finds the tables.
		String url = "jdbc:h2:mem:jobs_pi;DB_CLOSE_DELAY=-1";
		Connection pi = DriverManager.getConnection(url, "sa", "");
		// Three points, each with a snapshot row; TANK.LEVEL is a point the job is not asked for.
		pi.createStatement().execute("CREATE TABLE PIPOINT(TAG VARCHAR(40), POINTTYPE VARCHAR(10)) AS SELECT * FROM "
				+ "(VALUES ('PUMP.FLOW', 'float32'), ('PUMP.SPEED', 'float32'), ('TANK.LEVEL', 'float32'))");
		pi.createStatement().execute("CREATE TABLE PISNAPSHOT(TAG VARCHAR(40), TIME TIMESTAMP, VALUE DOUBLE, STATUS INT) AS "
				+ "SELECT * FROM (VALUES ('PUMP.FLOW', NOW(), 12.5, 0), ('PUMP.SPEED', NOW(), 1450, 0), ('TANK.LEVEL', NOW(), 3, 0))");
		pi.close();
		// Datasource row whose configuration names the database data source and driver classes and
		// their params, with databaseType set to the PI type; refresh makes the manager load the
		// new row.
		Datasource datasource = new Datasource();
		datasource.setDatasourceName("Jobs PI");
		datasource.setDatasourceTypeId(Long.valueOf(1));
		datasource.setConfiguration("<section name=\"datamashup\"><section name=\"datasource\"><value>"
				+ "com.obrerex.magma.datamashup.DBDataSource</value><section name=\"params\">" + param("driverName", "org.h2.Driver")
				+ param("url", url) + param("userId", "sa") + param("databaseType", "" + IDatasourceConstants.DATABASE_TYPE_PI)
				+ "</section></section><section name=\"driver\"><value>com.obrerex.magma.datamashup.DBDataDriver</value>"
				+ "</section></section>");
		datasource.insertData();
		GenericDatasourceManager.getInstance().refresh("Jobs PI");

		Map properties = new Hashtable();
		// The job refers to the datasource by the id insertData assigned.
		properties.put("datasourceid", "" + datasource.getId());
		properties.put("tag", "true");
		// a tag that is no point of the server is left out; a point not asked for is not read
		properties.put("tagquery", "pump.flow,pump.speed,pump.gone");
		// cacheKey and piListener make CachePIDataListener keep the fetched values in the cache
		// under jobs-pi.
		properties.put("cacheKey", "jobs-pi");
		properties.put("piListener", CachePIDataListener.class.getName());
		run("pi-extract", JobConstants.JOB_TYPE_PIDATAEXTRACTOR, JobConfigurationHelper.marshalPIDataExtractor(properties));
		// the listener keeps the values of the job under its name, in the map of the cache key
		Map values = (Map) ((Map) Cache.retrieve("jobs-pi")).get("pi-extract");
		// Tags are asked in lower case but come back under the server's upper-case names;
		// pump.gone is no point and TANK.LEVEL was not asked for, so exactly two keys remain.
		assertEquals(new HashSet<String>(Arrays.asList("PUMP.FLOW", "PUMP.SPEED")), values.keySet());
		// Delta 0: values must match the snapshot rows exactly, 12.5 and 1450.
		assertEquals(12.5, ((PIData) values.get("PUMP.FLOW")).getValue(), 0);
		assertEquals(1450, ((PIData) values.get("PUMP.SPEED")).getValue(), 0);
		assertTrue(JobScheduleMonitor.getAllRunningJobNames().contains("pi-extract"));
	}

	@Test
	public void listenerLookupPassesOverTagsCachedWithoutAListenerKey() throws Exception {
		// under the default cache key: one listener keeps its tags directly, one in a map of its key
		CachePIDataListener direct = new CachePIDataListener();
		// Each listener goes through the before, record and after calls of one fetch; the keyed
		// one keeps its tags in a map under its key pumps.
		CachePIDataListener keyed = new CachePIDataListener();
		keyed.setListenerCacheKey("pumps");
		try {
			direct.beforeFetchData();
			direct.recordFetched(new PIData("TANK.LEVEL", new Date(), 3), 1);
			direct.afterFetchData(null);
			keyed.beforeFetchData();
			keyed.recordFetched(new PIData("PUMP.SPEED", new Date(), 1450), 1);
			keyed.afterFetchData(null);
			// The lookup finds PUMP.SPEED in the keyed map although a direct entry shares the
			// default key, and answers NaN for a tag cached nowhere.
			assertEquals(1450, PICacheJobUtils.getListenerTagValue("PUMP.SPEED"), 0);
			assertTrue(Double.isNaN(PICacheJobUtils.getListenerTagValue("PUMP.GONE")));
		} finally {
			// Removes the default cache key both listeners wrote, so later tests see none of these
			// tags.
			Cache.delete("$picachekey$");
		}
	}

	@Test
	public void urlExtractorJobDownloadsAndUnzipsAFileOverFtp() throws Exception {
		// Serves /exports/sites.zip, holding from-ftp.txt, on a loopback FTP server for the user
		// reader.
		FakeFtpServer ftp = startFtp("/exports/sites.zip", "from-ftp.txt");
		try {
			File destination = Files.createTempDirectory("ftp").toFile();
			Vector urls = new Vector();
			// getServerControlPort gives the port actually bound, since the server was started on
			// port 0.
			urls.add("ftp://127.0.0.1:" + ftp.getServerControlPort() + "/exports/sites.zip");
			Map properties = new Hashtable();
			properties.put("urls", urls);
			properties.put("destination", destination.getPath());
			properties.put("userid", "reader");
			// Password in the form the application stores when passwords are secured.
			properties.put("password", SecurityDBUtils.isPasswordSecured() ? SecurityDBUtils.getEncryptedPassword("secret")
					: "secret");
			properties.put("extract", "true");
			properties.put("urltimeout", "10");
			run("extract-ftp", JobConstants.JOB_TYPE_URLEXTRACTOR, JobConfigurationHelper.marshalURLExtractor(properties));
			// Both the downloaded archive and its extracted entry end up in the destination.
			assertTrue(new File(destination, "sites.zip").exists());
			assertEquals("over ftp", new String(Files.readAllBytes(new File(destination, "from-ftp.txt").toPath()), "UTF-8"));
			assertTrue(JobScheduleMonitor.getAllRunningJobNames().contains("extract-ftp"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			ftp.stop();
		}
	}

	@Test
	public void fileExtractorTimerUnzipsTheFilesItDownloadsOverFtp() throws Exception {
		FakeFtpServer ftp = startFtp("/exports/timer.zip", "from-ftp-timer.txt");
		try {
			File dir = Files.createTempDirectory("ftptimer").toFile();
			File extracted = new File(dir, "extracted");
			// The FTP user and password are sections nested inside the downloadUrls section, next
			// to the URL value.
			String extractor = write(dir, "timer_ftp.xml", "com.obrerex.magma.timer.FileExtractorTimerTask",
					"<section name=\"destinationDirectory\"><value>" + extracted + "</value></section>"
							+ "<section name=\"downloadUrls\"><value>ftp://127.0.0.1:" + ftp.getServerControlPort()
							+ "/exports/timer.zip</value><section name=\"userId\"><value>reader</value></section>"
							+ "<section name=\"password\"><value>secret</value></section></section>"
							+ "<section name=\"isExtract\"><value>true</value></section>");
			Constructor<TimerInitializer> constructor = TimerInitializer.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			constructor.newInstance().schedule(new String[] { extractor });
			JobTestSupport.await(new File(extracted, "from-ftp-timer.txt"), true);
		} finally {
			ftp.stop();
		}
	}

	@Test
	public void ecoSystemTimerRendersTheModelOnASessionOfTheUserItLogsIn() throws Exception {
		// Snapshot of existing session ids, so only a session the timer opens can satisfy the
		// wait.
		Set<String> before = new HashSet<String>(Arrays.asList(SessionManager.getInstance().getSessionIds()));
		// The timer logs in with the parameters value; its &amp; becomes & when the XML is read.
		String timer = write(Files.createTempDirectory("ecotimer").toFile(), "timer_ecosystem.xml",
				"com.obrerex.magma.timer.EcoSystemTimerTask", "<section name=\"serverURL\"><value>" + serverRoot()
						+ "</value></section><section name=\"ecoexpmodel\"><value>" + MODEL + "</value></section>"
						+ "<section name=\"parameters\"><value>login=" + WebAppServer.ADMIN_LOGIN + "&amp;password="
						+ WebAppServer.ADMIN_PASSWORD + "</value></section>");
		Constructor<TimerInitializer> constructor = TimerInitializer.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		constructor.newInstance().schedule(new String[] { timer });
		// the three wells of the model's first layer, rendered on an ecosystem session of its own
		long end = System.currentTimeMillis() + 30000;
		// Polls every session until a new one has a canvas whose Wells layer holds 3 artifacts,
		// then checks its user is the administrator; pause fails the test after 30 s.
		while (true) {
			for (String id : SessionManager.getInstance().getSessionIds()) {
				ArtifactCanvas canvas = ArtifactUtils.getCanvas(id);
				if (!before.contains(id) && canvas != null && canvas.getLayer("Wells") != null
						&& canvas.getLayer("Wells").getNoOfArtifacts() == 3) {
					UserBean user = (UserBean) SessionManager.getInstance().getSession(id).get("stiUser");
					assertEquals(WebAppServer.ADMIN_LOGIN, user.getLoginId());
					return;
				}
			}
			JobTestSupport.pause(end, "the timer did not render the wells of " + MODEL);
		}
	}

	/**
	 * Runs a job once, as the application builds it from its type and configuration, and waits
	 * until it has run.
	 */
	private static void run(String name, int jobType, String configuration) throws Exception {
		// A SimpleTrigger starting now with no repeat fires the job once on this class's
		// scheduler, in the group tests.
		scheduler.scheduleJob(STIBeanToQuartzTransformer.createJob(name, jobType, configuration),
				new SimpleTrigger(name, "tests", new Date()));
		// Polls DONE, filled by the global listener, failing after 30 s.
		long end = System.currentTimeMillis() + 30000;
		while (!DONE.contains(name)) {
			JobTestSupport.pause(end, name + " did not run");
		}
	}

	/**
	 * Starts an FTP server on this machine (user reader, password secret) that serves at the path a
	 * zip file holding one entry of the given name, with the text "over ftp".
	 */
	private static FakeFtpServer startFtp(String path, String entry) throws IOException {
		// The zip is built in memory and becomes the contents of the fake file.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry(entry));
		out.write("over ftp".getBytes("UTF-8"));
		out.close();
		FakeFtpServer ftp = new FakeFtpServer() {
			{
				// only on this machine
				serverSocketFactory = new DefaultServerSocketFactory() {
					// Binds the control socket to the loopback address with a backlog of 50.
					public ServerSocket createServerSocket(int port) throws IOException {
						return new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
					}
				};
			}
		};
		// Port 0 lets the system pick a free port.
		ftp.setServerControlPort(0);
		// User reader with home /, so the absolute path in the URL resolves.
		ftp.addUserAccount(new UserAccount("reader", "secret", "/"));
		FileSystem files = new UnixFakeFileSystem();
		FileEntry file = new FileEntry(path);
		file.setContents(zip.toByteArray());
		files.add(file);
		ftp.setFileSystem(files);
		ftp.start();
		return ftp;
	}

	private static String serverRoot() {
		// Cuts WebAppServer.start() just before CONTEXT_PATH + "/", leaving scheme, host and port:
		// the server root that the SERVER_URL setting and the ecosystem timer are given.
		return WebAppServer.start().substring(0, WebAppServer.start().indexOf(WebAppServer.CONTEXT_PATH + "/"));
	}

	private static String param(String name, String value) {
		// One name/value param section of a datasource configuration.
		return "<section name=\"param\"><section name=\"name\"><value>" + name + "</value></section><section name=\"value\">"
				+ "<value>" + value + "</value></section></section>";
	}

	private static String write(File dir, String name, String task, String details) throws Exception {
		File file = new File(dir, name);
		// Timer configuration file with the task class, refresh rate, delay and the task's own
		// sections; TimerInitializer.schedule takes its absolute path.
		Files.write(file.toPath(), ("<configuration><section name=\"timerTask\"><value>" + task + "</value></section>"
				+ "<section name=\"timerRefreshRate\"><value>3600</value></section>"
				+ "<section name=\"timerDelayTime\"><value>0</value></section>"
				+ "<section name=\"timerTaskDetails\">" + details + "</section></configuration>").getBytes("UTF-8"));
		return file.getAbsolutePath();
	}
}
