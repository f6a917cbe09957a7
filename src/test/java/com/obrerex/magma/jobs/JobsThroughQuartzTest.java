package com.obrerex.magma.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.server.WebAppServer;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.magma.server.util.EcoExpmlDef;
import com.obrerex.magma.timer.TimerInitializer;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.platform.model.UserAudit;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.JobScheduleMonitor;
import com.dalrario.magma.job.bean.JobMonitorBean;
import com.dalrario.magma.job.helper.JobConfigurationHelper;
import com.dalrario.magma.job.helper.STIBeanToQuartzTransformer;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.ISystemEventListener;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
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
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.listeners.JobListenerSupport;

/**
 * The job classes run by a Quartz scheduler of their own (started without the licence job), with
 * the job details built from the job configuration as the application builds them; and the timer
 * tasks as the TimerInitializer schedules them.
 */
public class JobsThroughQuartzTest {

	private static Scheduler scheduler;

	private static final Set<String> DONE = Collections.synchronizedSet(new HashSet<String>());

	@BeforeClass
	public static void startScheduler() throws Exception {
		WebAppServer.start();
		JobTestSupport.awaitLicenceCheck();
		final Properties properties = new Properties();
		properties.setProperty("org.quartz.scheduler.instanceName", "JobsThroughQuartzTest");
		properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		properties.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
		properties.setProperty("org.quartz.threadPool.threadCount", "2");
		properties.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
		// made in the application's context, so that its threads find the application's JNDI names
		scheduler = WebAppServer.callInContext(new Callable<Scheduler>() {
			public Scheduler call() throws Exception {
				return new StdSchedulerFactory(properties).getScheduler();
			}
		});
		scheduler.addGlobalJobListener(new JobListenerSupport() {
			public String getName() {
				return "done";
			}

			public void jobWasExecuted(JobExecutionContext context, JobExecutionException exception) {
				DONE.add(context.getJobDetail().getName());
			}
		});
		scheduler.start();
	}

	@AfterClass
	public static void stopScheduler() throws Exception {
		scheduler.shutdown();
	}

	@Test
	public void clearCacheJobClearsTheNamedCaches() throws Exception {
		Cache.store("jobs-test-a", "a");
		Cache.store("jobs-test-b", "b");
		Cache.store("jobs-test-c", "c");
		run("clear-cache", JobConstants.JOB_TYPE_CLEAR_CACHE,
				JobConfigurationHelper.marshalClearCacheEcoSystem(new String[] { "jobs-test-a", "jobs-test-b" }));
		assertFalse(Cache.contains("jobs-test-a") || Cache.contains("jobs-test-b"));
		assertTrue(Cache.contains("jobs-test-c"));
		assertTrue(JobScheduleMonitor.getAllRunningJobNames().contains("clear-cache"));
	}

	@Test
	public void ecoSystemJobRendersTheEcosystemThroughTheServer() throws Exception {
		String model = "testsites.ecoexpml";
		File csv = new File(AdminConfigUtils.getUploadDirectory(), "testsites_wells.csv");
		csv.getParentFile().mkdirs();
		Files.copy(getClass().getResourceAsStream("/ecosystem/testsites_wells.csv"), csv.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(new EcoExpmlDef(model, new String(read(getClass().getResourceAsStream("/ecosystem/" + model)),
				"UTF-8"), null));
		out.close();
		HttpURLConnection deploy = (HttpURLConnection) new URL(WebAppServer.start() + "stringServlet/EcoExpmlDeployer?login="
				+ WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD).openConnection();
		deploy.setDoOutput(true);
		deploy.setRequestProperty("Content-Type", "application/octet-stream");
		deploy.getOutputStream().write(body.toByteArray());
		assertEquals("true", new String(read(deploy.getInputStream()), "UTF-8").trim());
		// the job renders through the server of the setting SERVER_URL: this one
		String root = WebAppServer.start().substring(0, WebAppServer.start().indexOf(WebAppServer.CONTEXT_PATH + "/"));
		String previous = JobTestSupport.setSetting("SERVER_URL", root);
		try {
			Map properties = new Hashtable();
			properties.put("ecosystemname", model);
			properties.put("userid", WebAppServer.ADMIN_LOGIN);
			properties.put("password", SecurityDBUtils.isPasswordSecured() ? SecurityDBUtils
					.getEncryptedPassword(WebAppServer.ADMIN_PASSWORD) : WebAppServer.ADMIN_PASSWORD);
			properties.put("generatekml", "true");
			properties.put("generatekmz", "false");
			run("render-ecosystem", JobConstants.JOB_TYPE_ECOSYSTEM, JobConfigurationHelper.marshalEcoSystem(properties));
		} finally {
			JobTestSupport.setSetting("SERVER_URL", previous);
		}
		JobTestSupport.awaitRun("render-ecosystem");
	}

	@Test
	public void customJobMailsTheUserAuditReport() throws Exception {
		UserAudit audit = new UserAudit();
		audit.setLoginId("auditor");
		audit.setSessionId("audit-session");
		audit.setLoginTime(new Date(System.currentTimeMillis() - 30 * 60000L));
		audit.setLogoutTime(new Date());
		audit.insertData();
		JobTestSupport.MailServer mail = new JobTestSupport.MailServer();
		String[][] settings = { { "SMTP_HOST", "127.0.0.1" }, { "SMTP_PORT", "" + mail.getPort() },
				{ "IS_AUDIT_ENABLED", "true" }, { "MAIL_FROM", "scheduler@localhost" } };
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
		final List<SystemEvent> events = new ArrayList<SystemEvent>();
		ISystemEventListener listener = new ISystemEventListener() {
			public void onEvent(SystemEvent event) {
				events.add(event);
			}
		};
		SystemEventsManager.getInstance().addListener(listener);
		try {
			Vector urls = new Vector();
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
		JobMonitorBean misfired = (JobMonitorBean) JobScheduleMonitor.getAllMisFiredJobs().get("extract-missing");
		assertEquals("Failed to extract URL extraction", misfired.getFailedReason());
		assertFalse(JobScheduleMonitor.getAllRunningJobNames().contains("extract-missing"));
		SystemEvent event = events.get(events.size() - 1);
		assertEquals(ESystemEventType.JOB_FAILURE.toString(), event.getType());
		assertTrue(event.getMessage(), event.getMessage().contains("'extract-missing'"));
	}

	@Test
	public void timerTasksCleanUpAndExtractAsTheTimerInitializerSchedulesThem() throws Exception {
		File dir = Files.createTempDirectory("timers").toFile();
		File cleaned = new File(dir, "cleaned");
		cleaned.mkdir();
		File png = new File(cleaned, "image.png");
		File kept = new File(cleaned, "notes.txt");
		Files.write(png.toPath(), new byte[1]);
		Files.write(kept.toPath(), new byte[1]);
		File zip = new File(dir, "files.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("from-timer.txt"));
		out.write(1);
		out.close();
		File extracted = new File(dir, "extracted");
		String url = WebAppServer.start() + "byteServlet/FileTransfer;files.zip?func=send&amp;file=" + zip.getPath()
				+ "&amp;login=" + WebAppServer.ADMIN_LOGIN + "&amp;password=" + WebAppServer.ADMIN_PASSWORD;
		String cleanup = write(dir, "timer_cleanup.xml", "com.obrerex.magma.timer.FileCleanupTimerTask",
				"<section name=\"directory\"><value>" + cleaned + "</value></section>"
						+ "<section name=\"fileextensions\"><value>png</value></section>");
		String extractor = write(dir, "timer_extract.xml", "com.obrerex.magma.timer.FileExtractorTimerTask",
				"<section name=\"destinationDirectory\"><value>" + extracted + "</value></section>"
						+ "<section name=\"downloadUrls\"><value>" + url + "</value></section>"
						+ "<section name=\"isExtract\"><value>true</value></section>");
		// the application's own initializer has scheduled its timers already and schedules once
		Constructor<TimerInitializer> constructor = TimerInitializer.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		constructor.newInstance().schedule(new String[] { cleanup, extractor });

		JobTestSupport.await(png, false);
		assertTrue(kept.exists());
		JobTestSupport.await(new File(extracted, "from-timer.txt"), true);
	}

	/**
	 * Runs a job once, as the application builds it from its type and configuration, and waits
	 * until it has run.
	 */
	private static void run(String name, int jobType, String configuration) throws Exception {
		scheduler.scheduleJob(STIBeanToQuartzTransformer.createJob(name, jobType, configuration),
				new SimpleTrigger(name, "tests", new Date()));
		long end = System.currentTimeMillis() + 30000;
		while (!DONE.contains(name)) {
			JobTestSupport.pause(end, name + " did not run");
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	private static String write(File dir, String name, String task, String details) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), ("<configuration><section name=\"timerTask\"><value>" + task + "</value></section>"
				+ "<section name=\"timerRefreshRate\"><value>3600</value></section>"
				+ "<section name=\"timerDelayTime\"><value>0</value></section>"
				+ "<section name=\"timerTaskDetails\">" + details + "</section></configuration>").getBytes("UTF-8"));
		return file.getAbsolutePath();
	}
}
