/*
 * Drives the job scheduling pages over HTTP with one administrator session and checks each outcome
 * in three places: the page text, the stored job rows read through JobSchedulerDBUtils, and the
 * application's Quartz scheduler. The @BeforeClass method starts the server, waits for the licence
 * job and logs in, leaving the session cookie that every test sends. Helpers add a standard file
 * clean-up job, make files of a chosen age and format expected messages from ApplicationResources.
 * Jobs meant to run get a one-second delay and are awaited by polling; the others get a one-hour
 * delay, so they stay scheduled but idle during the test.
 */
package com.obrerex.magma.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.magma.server.WebAppServer;
import com.obrerex.magma.server.WebAppServer.Response;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.dalrario.db.model.util.JobSchedulerDBUtils;
import com.dalrario.db.scheduler.model.StiJob;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.JobInitializer;
import com.dalrario.magma.job.JobScheduleController;
import com.dalrario.magma.job.JobScheduleMonitor;
import com.dalrario.magma.job.bean.CommonJobStatusBean;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.Trigger;

/**
 * The job scheduling screens in the running application: jobs added through the add page are
 * stored, scheduled and run, shown, updated and deleted through the job pages, started and stopped
 * through the start/stop page, with the errors the add page reports.
 */
public class JobSchedulingScreensTest {

	/**
	 * Expected messages come from the application's own bundle, so the tests follow whatever
	 * wording it holds; see text.
	 */
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("ApplicationResources");

	/**
	 * Query-string form of the administrator credentials, appended to a URL so that one request is
	 * authenticated.
	 */
	private static final String LOGIN = "login=" + WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD;

	/**
	 * Session cookie of the logged-in administrator, set once in login and sent by every test, so
	 * all tests share one session.
	 */
	private static String cookie;

	@BeforeClass
	public static void login() throws Exception {
		WebAppServer.start();
		// Jobs added before the licence job's one-off trigger has fired would queue behind it;
		// awaitLicenceCheck polls until that job has at most one trigger left.
		JobTestSupport.awaitLicenceCheck();
		// the login page sets the context name, the login parameters put the administrator into the
		// session (the login action itself answers that the licence is not valid)
		cookie = WebAppServer.post("loginAction.do", null, "languagechange", "changeEvent").cookie;
		// The login parameters on this request put the administrator into the cookie's session;
		// the page only lists file clean-up jobs once that has happened.
		Response home = WebAppServer.get("configureJobSchd.do?operation=view&" + LOGIN, cookie);
		assertTrue(home.body, home.body.contains("File clean-up jobs"));
	}

	@Test
	public void fileCleanupJobAddedThroughTheScreensIsStoredScheduledAndDeletesTheOldFiles() throws Exception {
		// With the two-day .log rule of addFileCleanup: old.log is 5 days old and goes, new.log is
		// new and stays, old.txt is old but has the wrong extension and stays.
		File dir = Files.createTempDirectory("cleanup").toFile();
		File oldLog = file(dir, "old.log", 5);
		File newLog = file(dir, "new.log", 0);
		File oldText = file(dir, "old.txt", 5);
		// The add page for the clean-up type must offer the form that posts processFileCleanupJob,
		// with a directory field.
		String form = WebAppServer.get("configureJobSchd.do?operation=add&jobsType=" + JobConstants.JOB_TYPE_FILECLEANUP,
				cookie).body;
		assertTrue(form, form.contains("processFileCleanupJob") && form.contains("name=\"directory\""));

		// A one-second delay makes the job run while the test waits.
		Response added = addFileCleanup("cleanup-screens", dir.getPath(), "00:00:01");
		assertTrue(added.body, added.body.contains(text("job.add.success", "")));
		// Exactly one row carries the name, and its stored properties hold the directory path.
		List stored = JobSchedulerDBUtils.getJobListByName("cleanup-screens");
		assertEquals(1, stored.size());
		assertTrue(((StiJob) stored.get(0)).getJobPropertyContent().contains(dir.getPath()));
		// Scheduling registers a Quartz job under the job name in JOB_GROUP.
		assertNotNull(scheduler().getJobDetail("cleanup-screens", JobConstants.JOB_GROUP));

		// Polls for up to 30 s until old.log has gone, then checks the two files that must
		// survive.
		JobTestSupport.await(oldLog, false);
		assertTrue(newLog.exists() && oldText.exists());
		// awaitRun also fails at once if the monitor lists the job as misfired.
		JobTestSupport.awaitRun("cleanup-screens");
	}

	@Test
	public void urlExtractorJobDownloadsAndUnzipsAFileThisJettyServes() throws Exception {
		// A fresh folder under the upload directory, because the file servlet sends files from
		// there; the archive holds the single entry inside.txt with the text extracted.
		File zip = new File(Files.createTempDirectory(new File(AdminConfigUtils.getUploadDirectory()).toPath(), "served")
				.toFile(), "data.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("inside.txt"));
		out.write("extracted".getBytes("UTF-8"));
		out.close();
		// The subfolder to does not exist yet, so the job has to create it before unpacking.
		File destination = new File(Files.createTempDirectory("extract").toFile(), "to");
		// the application's file servlet sends the file of its upload directory; the path parameter names
		// the download
		// (the extractor names a file after the last part of the url path)
		String url = WebAppServer.start() + "byteServlet/FileTransfer;data.zip?func=send&file=" + zip.getPath() + "&"
				+ LOGIN;

		// totalNoOfUrls 1 tells the action to read the single URL row url1; overwrite and extract
		// are checkbox values.
		Response added = WebAppServer.post("addJob.do", cookie, "operation", "processURLExtractorJob", "jobType",
				"" + JobConstants.JOB_TYPE_URLEXTRACTOR, "jobName", "extract-screens", "startTimeType",
				"" + JobConstants.START_JOB_AFTER_SERVER_START, "startTime", "00:00:01", "interval", "0",
				"totalNoOfUrls", "1", "url1", url, "destination", destination.getPath(), "overwrite", "on", "extract",
				"on", "urlTimeOut", "20");
		assertTrue(added.body, added.body.contains(text("job.add.success", "")));

		// Polls for the unpacked entry, then compares its content as UTF-8 text.
		JobTestSupport.await(new File(destination, "inside.txt"), true);
		assertEquals("extracted", new String(Files.readAllBytes(new File(destination, "inside.txt").toPath()), "UTF-8"));
		JobTestSupport.awaitRun("extract-screens");
	}

	@Test
	public void startStopPausesAndResumesAJob() throws Exception {
		// Empty directory for now; the old log is made only after the job is stopped.
		File dir = Files.createTempDirectory("startstop").toFile();
		// first run an hour after the start, so only the start runs it now
		assertTrue(addFileCleanup("cleanup-startstop", dir.getPath(), "01:00:00").body.contains(text("job.add.success", "")));
		// The test addresses the trigger as the job name plus _TRIGGER in TRIGGER_GROUP.
		String trigger = "cleanup-startstop_TRIGGER";

		// Stopping through the start/stop page pauses the job's trigger.
		WebAppServer.post("startStopJob.do", cookie, "operation", "processJobStop", "jobName", "cleanup-startstop");
		assertEquals(Trigger.STATE_PAUSED, scheduler().getTriggerState(trigger, JobConstants.TRIGGER_GROUP));

		// Made after the stop and an hour before the scheduled run, so it can only be deleted by
		// the run that processJobStart sets off.
		File oldLog = file(dir, "old.log", 5);
		WebAppServer.post("startStopJob.do", cookie, "operation", "processJobStart", "jobName", "cleanup-startstop");
		// resumed, and running now (a running stateful job blocks its trigger)
		assertTrue(scheduler().getTriggerState(trigger, JobConstants.TRIGGER_GROUP) != Trigger.STATE_PAUSED);
		JobTestSupport.await(oldLog, false);
		JobTestSupport.awaitRun("cleanup-startstop");
		// The list page shows running jobs in the table with id runningJobs; matching >name<
		// requires the name to be the whole text of a cell.
		String page = WebAppServer.get("startStopJob.do?operation=list", cookie).body;
		assertTrue(page, table(page, "runningJobs").contains(">cleanup-startstop<"));
	}

	@Test
	public void jobStatusPutIntoTheSharedSetOfTheServersStopsAndStartsTheJob() throws Exception {
		File dir = Files.createTempDirectory("common").toFile();
		assertTrue(addFileCleanup("cleanup-common", dir.getPath(), "01:00:00").body.contains(text("job.add.success", "")));
		// Adding a CommonJobStatusBean to this set is what stops or starts the named job: the
		// assertions right after each add expect the trigger state to have changed, with no wait
		// in between.
		Set shared = JobInitializer.getInstance().getCommonJobsSet();
		shared.add(status("cleanup-common", JobConstants.JOB_STOP));
		assertEquals(Trigger.STATE_PAUSED, scheduler().getTriggerState("cleanup-common_TRIGGER", JobConstants.TRIGGER_GROUP));
		// Created while the job is paused, so only the run that follows the start can remove it.
		File oldLog = file(dir, "old.log", 5);
		shared.add(status("cleanup-common", JobConstants.JOB_START));
		// Resumed means any state other than STATE_PAUSED; the deleted file then shows the job
		// ran.
		assertTrue(scheduler().getTriggerState("cleanup-common_TRIGGER", JobConstants.TRIGGER_GROUP) != Trigger.STATE_PAUSED);
		JobTestSupport.await(oldLog, false);
	}

	@Test
	public void licenceJobWithoutALicencePausesAndDisablesTheEnabledJobs() throws Exception {
		File dir = Files.createTempDirectory("licence").toFile();
		assertTrue(addFileCleanup("cleanup-licence", dir.getPath(), "01:00:00").body.contains(text("job.add.success", "")));
		// A newly added job is stored as enabled, flag N.
		assertEquals("N", storedJob("cleanup-licence").getIsDisabled());
		// Fires the licence job at once; without a valid licence it pauses the enabled job and
		// stores it as disabled, which the next three assertions check.
		JobScheduleController.getInstance().triggerSTIJobNow("License_Expiration_Job", JobConstants.JOB_GROUP);
		// Returns once the one-off trigger has gone, that is, once the licence job has run.
		JobTestSupport.awaitLicenceCheck();
		assertEquals(Trigger.STATE_PAUSED, scheduler().getTriggerState("cleanup-licence_TRIGGER", JobConstants.TRIGGER_GROUP));
		assertEquals("Y", storedJob("cleanup-licence").getIsDisabled());
		// The monitor's list of disabled jobs names the job as well.
		assertTrue(JobScheduleMonitor.getAllDisabledJobs().contains("cleanup-licence"));
	}

	@Test
	public void storedJobIsShownUpdatedAndDeletedThroughTheJobPages() throws Exception {
		File dir = Files.createTempDirectory("edit").toFile();
		assertTrue(addFileCleanup("cleanup-edit", dir.getPath(), "01:00:00").body.contains(text("job.add.success", "")));
		// Ids travel as strings, both in form parameters and in option values.
		String id = "" + storedJob("cleanup-edit").getId();
		String type = "" + JobConstants.JOB_TYPE_FILECLEANUP;

		String home = WebAppServer.get("configureJobSchd.do?operation=view", cookie).body;
		// The view page lists the job as an option whose value is its database id.
		assertTrue(home, home.contains("<option value=\"" + id + "\">cleanup-edit</option>"));
		// Posting that id as selFileCleanUpTimer with action view opens the stored job read only,
		// with its directory filled in.
		String shown = WebAppServer.post("configureJobSchd.do", cookie, "operation", "view", "action", "view", "jobsType",
				type, "selFileCleanUpTimer", id).body;
		assertTrue(shown, shown.contains("(read only)") && shown.contains("value=\"" + dir.getPath() + "\""));

		// Keeps name and directory but changes the file type to tmp and the age to 9 days; the
		// stored properties must then hold noofdaysold="9" and the Quartz job must still exist.
		Response updated = WebAppServer.post("fileCleanUpTimerJob.do", cookie, "operation", "onUpdateFileCleanTimer", "id",
				id, "jobName", "cleanup-edit", "startTimeType", "" + JobConstants.START_JOB_AFTER_SERVER_START, "startTime",
				"02:00:00", "interval", "0", "directory", dir.getPath(), "selectedFileType", "tmp", "noOfDaysOld", "9");
		assertTrue(updated.body, updated.body.contains(text("job.update.success", "")));
		assertTrue(JobSchedulerDBUtils.getJobDetails(Integer.parseInt(id)).getJobPropertyContent().contains("noofdaysold=\"9\""));
		assertNotNull(scheduler().getJobDetail("cleanup-edit", JobConstants.JOB_GROUP));

		// Deleting takes two requests: this one selects the job and asks for confirmation;
		// deleteJob names no job, so it acts on the selection kept in the cookie's session.
		String confirm = WebAppServer.post("configureJobSchd.do", cookie, "operation", "delete", "jobsType", type,
				"selFileCleanUpTimer", id).body;
		assertTrue(confirm, confirm.contains("Delete this job?"));
		Response deleted = WebAppServer.post("configureJobSchd.do", cookie, "operation", "deleteJob");
		assertTrue(deleted.body, deleted.body.contains(text("job.delete.deleted", "")));
		// Both the stored row and the Quartz job are gone afterwards.
		assertTrue(JobSchedulerDBUtils.getJobListByName("cleanup-edit").isEmpty());
		assertNull(scheduler().getJobDetail("cleanup-edit", JobConstants.JOB_GROUP));
	}

	@Test
	public void jobsOfTheOtherTypesAreAddedAndShownThroughTheirPages() throws Exception {
		String later = "01:00:00";
		String start = "" + JobConstants.START_JOB_AFTER_SERVER_START;
		// Each row holds the job type, the add operation (also expected in the add form), the name
		// of the selection parameter for the view request, then two field name/value pairs whose
		// values the read-only page must show.
		String[][] jobs = {
			{ "" + JobConstants.JOB_TYPE_ECOSYSTEM, "processEcoSystemJob", "selEcoSystem1", "ecoSystemName", "sites.ecoexpml",
				"parameterValueMap", "region=west" },
			{ "" + JobConstants.JOB_TYPE_URLEXTRACTOR, "processURLExtractorJob", "selUrlExtractor", "destination",
				Files.createTempDirectory("shown").toString(), "url1", "http://127.0.0.1/files/data.zip" },
			{ "" + JobConstants.JOB_TYPE_PIDATAEXTRACTOR, "processPIDataExtractorJob", "selPIDataExtractor", "dataSource", "1",
				"tagQuery", "SINUSOID" },
			{ "" + JobConstants.JOB_TYPE_CUSTOM, "processCustomJob", "selCustomTimer", "timerTask",
				"com.dalrario.report.UserAuditReportJob", "timerParameterValueMap", "emailids=admin@localhost" },
			{ "" + JobConstants.JOB_TYPE_CLEAR_CACHE, "processClearCacheJob", "selClearCache", "combobox2", "jobs-cache",
				"description", "clears" } };
		for (String[] job : jobs) {
			// Names differ per row because add refuses a name that is already stored, compared
			// without regard to case.
			String name = "shown-" + job[1];
			String form = WebAppServer.get("configureJobSchd.do?operation=add&jobsType=" + job[0], cookie).body;
			assertTrue(form, form.contains(job[1]));
			// The URL and ecosystem counts are sent with every add whatever the type; job[3] to
			// job[6] carry the two fields of the row's type.
			Response added = WebAppServer.post("addJob.do", cookie, "operation", job[1], "jobType", job[0], "jobName", name,
					"startTimeType", start, "startTime", later, "interval", "0", "totalNoOfUrls", "1", "totalNoOfEcoSystems",
					"", job[3], job[4], job[5], job[6]);
			assertTrue(added.body, added.body.contains(text("job.add.success", "")));
			// Reads the id back from the stored row to open the job's read-only page.
			String id = "" + storedJob(name).getId();
			String shown = WebAppServer.post("configureJobSchd.do", cookie, "operation", "view", "action", "view", "jobsType",
					job[0], job[2], id).body;
			// The page must show the job name and both field values of the row.
			assertTrue(shown, shown.contains("(read only)") && shown.contains("value=\"" + name + "\"")
					&& shown.contains(job[4]) && shown.contains(job[6]));
		}
	}

	@Test
	public void ecoSystemParametersAfterAnEmptyOneAreStored() throws Exception {
		// region=west;;zone=north has an empty entry between the two real ones; the entry after it
		// must still be stored.
		Response added = WebAppServer.post("addJob.do", cookie, "operation", "processEcoSystemJob", "jobType",
				"" + JobConstants.JOB_TYPE_ECOSYSTEM, "jobName", "eco-params", "startTimeType",
				"" + JobConstants.START_JOB_AFTER_SERVER_START, "startTime", "01:00:00", "interval", "0",
				"totalNoOfEcoSystems", "", "ecoSystemName", "sites.ecoexpml", "parameterValueMap", "region=west;;zone=north");
		assertTrue(added.body, added.body.contains(text("job.add.success", "")));
		String stored = storedJob("eco-params").getJobPropertyContent();
		assertTrue(stored, stored.contains("west") && stored.contains("north"));
	}

	@Test
	public void customJobParameterValueKeepsItsEqualsSign() throws Exception {
		// filter=type=well holds two equals signs; the stored text must keep type=well whole after
		// the first one.
		Response added = WebAppServer.post("addJob.do", cookie, "operation", "processCustomJob", "jobType",
				"" + JobConstants.JOB_TYPE_CUSTOM, "jobName", "custom-equals", "startTimeType",
				"" + JobConstants.START_JOB_AFTER_SERVER_START, "startTime", "01:00:00", "interval", "0", "timerTask",
				"com.dalrario.report.UserAuditReportJob", "timerParameterValueMap", "emailids=admin@localhost;filter=type=well");
		assertTrue(added.body, added.body.contains(text("job.add.success", "")));
		String stored = storedJob("custom-equals").getJobPropertyContent();
		assertTrue(stored, stored.contains("type=well"));
	}

	@Test
	public void urlsAfterARowThatIsNotSentAreStored() throws Exception {
		// the second of the three url rows is left out of the request
		Response added = WebAppServer.post("addJob.do", cookie, "operation", "processURLExtractorJob", "jobType",
				"" + JobConstants.JOB_TYPE_URLEXTRACTOR, "jobName", "extract-rows", "startTimeType",
				"" + JobConstants.START_JOB_AFTER_SERVER_START, "startTime", "01:00:00", "interval", "0", "totalNoOfUrls",
				"1,2,3", "url1", "http://127.0.0.1/files/first.zip", "url3", "http://127.0.0.1/files/third.zip",
				"destination", Files.createTempDirectory("rows").toString());
		// totalNoOfUrls lists the row numbers 1,2,3; with url2 absent, the row after it must still
		// be read, so both first.zip and third.zip end up stored.
		assertTrue(added.body, added.body.contains(text("job.add.success", "")));
		String stored = storedJob("extract-rows").getJobPropertyContent();
		assertTrue(stored, stored.contains("first.zip") && stored.contains("third.zip"));
	}

	@Test
	public void updateWithAStartTimeThatCanNotBeReadIsRefused() throws Exception {
		File dir = Files.createTempDirectory("badtime").toFile();
		assertTrue(addFileCleanup("cleanup-badtime", dir.getPath(), "01:00:00").body.contains(text("job.add.success", "")));
		String id = "" + storedJob("cleanup-badtime").getId();

		// An absolute start time written 10.30 cannot be read as a time (getDate gives null for
		// it, as a later test checks); cronTypeId asks for a single run.
		Response updated = WebAppServer.post("fileCleanUpTimerJob.do", cookie, "operation", "onUpdateFileCleanTimer", "id",
				id, "jobName", "cleanup-badtime", "startTimeType", "" + JobConstants.START_JOB_ABSOLUTE, "cronTypeId",
				"" + JobConstants.REPEAT_TRIGGER_IN_EXECUTEONCE, "startTime", "10.30", "directory", dir.getPath(),
				"selectedFileType", "log", "noOfDaysOld", "9");
		// text is called without arguments here, so any placeholder stays in the expected message.
		assertTrue(updated.body, updated.body.contains(text("job.starttime.failure")));
		// The row still holds the two-day age from addFileCleanup, so nothing of the refused
		// update was written.
		assertTrue(JobSchedulerDBUtils.getJobDetails(Integer.parseInt(id)).getJobPropertyContent().contains("noofdaysold=\"2\""));
	}

	@Test
	public void urlExtractorUpdateWithoutAUrlIsRefused() throws Exception {
		String destination = Files.createTempDirectory("nourl").toString();
		Response added = WebAppServer.post("addJob.do", cookie, "operation", "processURLExtractorJob", "jobType",
				"" + JobConstants.JOB_TYPE_URLEXTRACTOR, "jobName", "extract-nourl", "startTimeType",
				"" + JobConstants.START_JOB_AFTER_SERVER_START, "startTime", "01:00:00", "interval", "0", "totalNoOfUrls",
				"1", "url1", "http://127.0.0.1/files/kept.zip", "destination", destination);
		assertTrue(added.body, added.body.contains(text("job.add.success", "")));
		String id = "" + storedJob("extract-nourl").getId();

		// The only URL row holds a single blank, which counts as no URL.
		Response updated = WebAppServer.post("urlExtractorJob.do", cookie, "operation", "onUpdateURLExtractor", "id", id,
				"jobName", "extract-nourl", "startTimeType", "" + JobConstants.START_JOB_AFTER_SERVER_START, "startTime",
				"02:00:00", "interval", "0", "totalNoOfUrls", "1", "url1", " ", "destination", destination);
		assertTrue(updated.body, updated.body.contains(text("job.update.failure")));
		// The stored job keeps the URL it was added with.
		assertTrue(JobSchedulerDBUtils.getJobDetails(Integer.parseInt(id)).getJobPropertyContent().contains("kept.zip"));
	}

	@Test
	public void absoluteStartTimeThatCanNotBeReadGivesNoDate() throws Exception {
		// getDate must give null rather than a date for the text 10.30 under the absolute start
		// type.
		assertNull(JobsUtils.getDate(JobsUtils.splitTime("10.30"), JobConstants.START_JOB_ABSOLUTE, new Date(), "2024-01-01",
				"10.30"));
	}

	@Test
	public void jobRegisterServletRegistersAndRemovesAStoredJob() throws Exception {
		File dir = Files.createTempDirectory("register").toFile();
		assertTrue(addFileCleanup("cleanup-register", dir.getPath(), "01:00:00").body.contains(text("job.add.success", "")));
		String id = "" + storedJob("cleanup-register").getId();
		// as a peer server would: remove it from this scheduler, then have it registered again
		assertEquals("success", WebAppServer.post("noContentServlet/JobRegisterServlet", null, "jobId", id, "action",
				"delete", "jobName", "cleanup-register").body.trim());
		// The delete action removes only the scheduler's job; the stored row stays, which lets
		// addJob rebuild it from the id alone.
		assertNull(scheduler().getJobDetail("cleanup-register", JobConstants.JOB_GROUP));
		// Bodies are trimmed, since only the word success is compared.
		assertEquals("success", WebAppServer.post("noContentServlet/JobRegisterServlet", null, "jobId", id, "action",
				"addJob").body.trim());
		assertNotNull(scheduler().getJobDetail("cleanup-register", JobConstants.JOB_GROUP));
		assertTrue(JobScheduleMonitor.getAllRegisteredJobs().contains("cleanup-register"));
	}

	@Test
	public void validateExpressionPassesACronExpressionAndFailsAnotherText() throws Exception {
		// The URL-encoded expression is 0 0/5 * * * ? (+ for space, %2F for /, %3F for ?); a valid
		// cron expression answers pass in a small XML document, plain words answer fail.
		assertEquals("<expression><result>pass</result></expression>",
				WebAppServer.get("addJob.do?operation=validateExpression&expression=0+0%2F5+*+*+*+%3F", cookie).body.trim());
		assertEquals("<expression><result>fail</result></expression>",
				WebAppServer.get("addJob.do?operation=validateExpression&expression=every+5+minutes", cookie).body.trim());
	}

	@Test
	public void addRefusesADuplicateNameAndMissingDirectories() throws Exception {
		File dir = Files.createTempDirectory("refused").toFile();
		assertTrue(addFileCleanup("cleanup-twice", dir.getPath(), "01:00:00").body.contains(text("job.add.success", "")));
		// The same name in upper case is refused, so uniqueness ignores case, and the first row
		// remains the only one.
		Response twice = addFileCleanup("CLEANUP-TWICE", dir.getPath(), "01:00:00");
		assertTrue(twice.body, twice.body.contains(text("job.jobname.unique.failure")));
		assertEquals(1, JobSchedulerDBUtils.getJobListByName("cleanup-twice").size());

		// A clean-up directory that does not exist is refused with job.directory.failure.
		Response noDirectory = addFileCleanup("cleanup-nodir", new File(dir, "missing").getPath(), "01:00:00");
		assertTrue(noDirectory.body, noDirectory.body.contains(text("job.directory.failure")));
		// a destination below a file can not be created
		File plainFile = file(dir, "plain.txt", 0);
		// The URL extractor gets the same directory message; its URL, a page of this server, plays
		// no part in the refusal.
		Response noDestination = WebAppServer.post("addJob.do", cookie, "operation", "processURLExtractorJob", "jobType",
				"" + JobConstants.JOB_TYPE_URLEXTRACTOR, "jobName", "extract-nodir", "startTimeType",
				"" + JobConstants.START_JOB_AFTER_SERVER_START, "startTime", "01:00:00", "totalNoOfUrls", "1", "url1",
				WebAppServer.start() + "sti.jsp", "destination", new File(plainFile, "sub").getPath());
		assertTrue(noDestination.body, noDestination.body.contains(text("job.directory.failure")));
		// Neither refused job leaves a stored row.
		assertTrue(JobSchedulerDBUtils.getJobListByName("cleanup-nodir").isEmpty());
		assertTrue(JobSchedulerDBUtils.getJobListByName("extract-nodir").isEmpty());
	}

	/** The stored job of the name. */
	private static StiJob storedJob(String name) {
		// get(0) throws when no row has the name, which fails the calling test.
		return (StiJob) JobSchedulerDBUtils.getJobListByName(name).get(0);
	}

	/**
	 * Adds a file clean-up job of the .log files older than 2 days, run once the given delay
	 * (HH:mm:ss) after it is scheduled.
	 */
	private static Response addFileCleanup(String name, String directory, String delay) throws Exception {
		return WebAppServer.post("addJob.do", cookie, "operation", "processFileCleanupJob", "jobType",
				"" + JobConstants.JOB_TYPE_FILECLEANUP, "jobName", name, "description", "test job", "startTimeType",
				"" + JobConstants.START_JOB_AFTER_SERVER_START, "startTime", delay, "interval", "0", "directory", directory,
				"selectedFileType", "log", "noOfDaysOld", "2");
	}

	private static File file(File dir, String name, int daysOld) throws Exception {
		File file = new File(dir, name);
		// The content is the file name, so no test file is empty.
		Files.write(file.toPath(), name.getBytes("UTF-8"));
		// 24L makes the product long: 5 days is 5 * 24 * 3600 * 1000 = 432,000,000 ms before now,
		// and ages of 25 days or more, past int range, still work.
		file.setLastModified(System.currentTimeMillis() - daysOld * 24L * 3600 * 1000);
		return file;
	}

	private static CommonJobStatusBean status(String jobName, String status) {
		// Status bean the common jobs set takes: the job name plus JOB_STOP or JOB_START.
		CommonJobStatusBean bean = new CommonJobStatusBean();
		bean.setJobName(jobName);
		bean.setStatus(status);
		return bean;
	}

	/**
	 * The html table of the given id in the page, empty when there is none.
	 */
	private static String table(String page, String id) {
		int start = page.indexOf("<table id=\"" + id + "\">");
		// Cuts from the opening tag to the first </table> after it; a page without the table gives
		// the empty string, so a contains check on it fails.
		return start < 0 ? "" : page.substring(start, page.indexOf("</table>", start));
	}

	private static Scheduler scheduler() {
		// The application's own scheduler, the one the pages act on.
		return JobScheduleController.getInstance().getSchedulerInstance();
	}

	private static String text(String key, Object... arguments) {
		// Formats the bundle message with the arguments and trims it: text("job.add.success", "")
		// fills {0} with nothing, while a call with no arguments leaves any placeholder as it is.
		return MessageFormat.format(MESSAGES.getString(key), arguments).trim();
	}
}
