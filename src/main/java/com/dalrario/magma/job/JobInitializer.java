/*
 * Builds the Quartz job schedule at startup from job definitions stored in a database, and offers
 * calls that add simple or cron jobs later. A singleton is created on the first getInstance call,
 * and its constructor fills the JobConstants type ids from DataModelsCacheHelper, so getInstance
 * must run before other code reads those ids. scheduleJobs loads the stored jobs and resets the
 * common-jobs set held in CacheController. It then registers enabled jobs as active and disabled
 * jobs as paused through JobScheduleController, and records their names with JobScheduleMonitor.
 * Only after that does it start the scheduler and the license job.
 */
package com.dalrario.magma.job;

import com.obrerex.util.Logger;
import com.dalrario.cache.CacheController;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.model.util.JobSchedulerDBUtils;
import com.dalrario.magma.job.bean.CommonJobStatusBean;
import com.dalrario.magma.job.bean.StiTriggerBean;
import com.dalrario.magma.job.bean.StiTriggerCronBean;
import com.dalrario.magma.job.helper.STIBeanToQuartzTransformer;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerUtils;

public class JobInitializer
{
  /**
   * Holds the single instance; it stays null until the first getInstance call creates it.
   */
  private static JobInitializer initObj = null;

  /**
   * Building the instance is what loads the JobConstants ids, so those ids keep their previous
   * values until this has run once.
   */
  private JobInitializer()
  {
    intializeJobConstants();
  }

  public static JobInitializer getInstance()
  {
    if (initObj == null)
      initObj = new JobInitializer();
    return initObj;
  }

  /**
   * Stores a new empty set under "/pojo/commonJobsSet", replacing whatever was there, so each
   * scheduleJobs run starts with no common jobs recorded.
   */
  private static void initalizeCommonJobsCache()
  {
    CacheController.getInstance()
      .storeObject("/pojo/commonJobsSet", new HashSet());
  }

  /**
   * Returns the object cached under the same key that initalizeCommonJobsCache writes; the cast is
   * unchecked, so its elements are whatever other code put in that set.
   */
  public Set<CommonJobStatusBean> getCommonJobsSet()
  {
    return (Set) CacheController.getInstance()
      .findObject("/pojo/commonJobsSet");
  }

  public void scheduleJobs()
  {
    // The returned map holds up to two entries, "enabledJobs" and "disabledJobs", each mapping a
    // JobDetail to its list of Quartz triggers, as registerAllJobs reads them.
    HashMap jobsHashMap = loadAllJobsFromDB();
    initalizeCommonJobsCache();
    // A null map only logs a warning; the scheduler and the license job below still start, just
    // with no stored jobs.
    if (jobsHashMap != null) {
      HashMap enabledJobMap = null;
      HashMap disabledJobMap = null;

      if (jobsHashMap.containsKey("enabledJobs"))
      {
        enabledJobMap = (HashMap)jobsHashMap.get("enabledJobs");
        registerAllJobs(enabledJobMap);
      }
      if (jobsHashMap.containsKey("disabledJobs"))
      {
        disabledJobMap = (HashMap)jobsHashMap.get("disabledJobs");
        // Passing true makes registerJob pause each of these jobs right after adding it, so
        // disabled jobs exist in the scheduler but do not fire.
        registerAllJobs(disabledJobMap, true);
      }

    }
    else
    {
      Logger.warn("No jobs to schedule ", JobInitializer.class);
    }

    // Started only after all stored jobs are added, so paused jobs are already paused when the
    // scheduler begins running.
    JobScheduleController.getInstance().startSTIScheduler();

    LicenseJobInitializer.getInstance().initializeLicenseJob();
  }

  private void registerAllJobs(HashMap registerHashMap)
  {
    registerAllJobs(registerHashMap, false);
  }

  /**
   * Walks every JobDetail-to-trigger-list entry; an entry whose list is null is skipped entirely,
   * so it is neither scheduled nor recorded in the monitor.
   */
  private void registerAllJobs(HashMap registerHashMap, boolean pauseJob)
  {
    JobDetail jobDetail2 = null;
    List listOfJobTrigger = null;
    Iterator it = registerHashMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry pairs = (Map.Entry)it.next();
      jobDetail2 = (JobDetail)pairs.getKey();
      listOfJobTrigger = (List)pairs.getValue();

      if (listOfJobTrigger != null) {
        registerJob(jobDetail2, listOfJobTrigger, pauseJob);

        // Runs even when the trigger list is empty, so a job with no triggers is still recorded in
        // the monitor although nothing was added for it.
        JobScheduleMonitor.addJobName(jobDetail2.getName(), pauseJob);
      }
    }
  }

  /**
   * Adds the same JobDetail once per trigger. When pauseJob is set, the job is paused by name in
   * "STI_JOB_GROUP" after every add, so a later trigger cannot leave it running.
   */
  private void registerJob(JobDetail jobDetail, List listOfJobTrigger, boolean pauseJob)
  {
    if ((jobDetail != null) && (listOfJobTrigger != null)) {
      Trigger simpleTriggerQuartz = null;

      for (int i = 0; i < listOfJobTrigger.size(); i++) {
        simpleTriggerQuartz = (Trigger)listOfJobTrigger.get(i);

        JobScheduleController.getInstance()
          .addSTIJob(jobDetail, simpleTriggerQuartz);
        if (pauseJob) {
          JobScheduleController.getInstance().pauseSTIJob(jobDetail.getName(), "STI_JOB_GROUP");
        }
      }
    }
  }

  /**
   * Returns true only when every check passes and the job and trigger are added without an
   * exception; any exception inside the try is logged and yields false.
   */
  public boolean registerNewJob(String jobName, String triggerName, int startTypeId, String jobDescription, int repeatCount, int intervalTypeId, StiTriggerBean stiTriggerBean)
  {
    boolean isScheduled = false;

    // These checks sit outside the try, so a null stiTriggerBean throws to the caller instead of
    // returning false. If intervalTypeId is 0, the method returns false without touching the
    // scheduler.
    if ((jobName != null) && 
      (startTypeId > 0) && 
      (jobDescription != null) && 
      (stiTriggerBean.getStartTime() != null)) if (intervalTypeId > 0)
      {
        try
        {
          JobDetail jobDetail = STIBeanToQuartzTransformer.createJob(jobName, startTypeId, jobDescription);
          // The trigger takes its name, start time and interval from stiTriggerBean, while
          // repeatCount and intervalTypeId come from the arguments.
          SimpleTrigger simpleTriggerQuartz = STIBeanToQuartzTransformer.createTrigger(stiTriggerBean.getName(), stiTriggerBean.getStartTime(), intervalTypeId, stiTriggerBean.getInterval(), repeatCount);

          JobScheduleController.getInstance().addSTIJob(jobDetail, simpleTriggerQuartz);
          // Uses the single-argument form, unlike the startup path, which passes a paused flag.
          JobScheduleMonitor.addJobName(jobName);
          isScheduled = true;
        } catch (Exception e) {
          Logger.error("Exception in registerNewJob " + e.getLocalizedMessage(), JobScheduleController.class, e);
          Logger.error("Error occurred registerNewJob(String , String , int ,String , String , java.util.Date,int , int , int )", JobInitializer.class, e);
        }
      }
    return isScheduled;
  }

  /**
   * Same flow as registerNewJob, but with a cron trigger whose expression, start time and end time
   * all come from stiTriggerCronBean.
   */
  public boolean registerNewCronJob(String jobName, String triggerName, int startTypeId, String jobDescription, StiTriggerCronBean stiTriggerCronBean)
  {
    boolean isScheduled = false;

    if ((jobName != null) && 
      (startTypeId > 0) && 
      (jobDescription != null) && 
      (stiTriggerCronBean.returnExpression() != null))
    {
      try
      {
        JobDetail jobDetail = STIBeanToQuartzTransformer.createJob(jobName, startTypeId, jobDescription);
        // Constructing the CronTrigger parses the expression, so a malformed one throws here, is
        // caught below, and the method returns false with nothing added.
        CronTrigger cronTriggerQuartz = new CronTrigger(stiTriggerCronBean.getName(), "STI_TRIGGER_GROUP", jobName, "STI_JOB_GROUP", stiTriggerCronBean.getStartTime(), stiTriggerCronBean.getEndTime(), stiTriggerCronBean.returnExpression());

        JobScheduleController.getInstance().addSTIJob(jobDetail, cronTriggerQuartz);
        JobScheduleMonitor.addJobName(jobName);
        isScheduled = true;
      } catch (Exception e) {
        Logger.error("Exception in registerNewCronJob " + e.getLocalizedMessage(), JobScheduleController.class, e);
        Logger.error("Error occurred registerNewJob(String , String , int ,String , String , java.util.Date,int , int , int )", JobInitializer.class, e);
      }
    }

    return isScheduled;
  }

  private void registerMonitorJob()
  {
    // Builds a fixed job named "JobMonitor" in "STI_JOB_GROUP" that runs MonitorSTIJobs.
    JobDetail jobDetail = new JobDetail("JobMonitor", "STI_JOB_GROUP", MonitorSTIJobs.class);

    // A repeat count of -1 repeats without end, every 1000 ms, with no end time. The first fire is
    // the next minute boundary from TriggerUtils, using JobConstants.START_JOB_AFTER_SERVER_START
    // as the minute base.
    SimpleTrigger simpleTriggerQuartz = new SimpleTrigger("TriggerMonitor", "STI_TRIGGER_GROUP", TriggerUtils.getNextGivenMinuteDate(new Date(), JobConstants.START_JOB_AFTER_SERVER_START), null, -1, 1000L);

    JobScheduleController.getInstance().addSTIJob(jobDetail, simpleTriggerQuartz);
  }

  private void registerCacheRefresherJob()
  {
    JobDetail jobDetail = new JobDetail("JobCacheRefresher", "STI_JOB_GROUP", JobsCacheRefresherJob.class);

    // Same timing rule as the monitor job, but the refresher fires every 10000 ms.
    SimpleTrigger simpleTriggerQuartz = new SimpleTrigger("TriggerCacheRefresher", "STI_TRIGGER_GROUP", TriggerUtils.getNextGivenMinuteDate(new Date(), JobConstants.START_JOB_AFTER_SERVER_START), null, -1, 10000L);

    JobScheduleController.getInstance().addSTIJob(jobDetail, simpleTriggerQuartz);
  }

  /**
   * Returns null only when the database call returns null. An empty list still goes to the
   * transformer, and its result is returned as is.
   */
  private HashMap loadAllJobsFromDB()
  {
    HashMap quartzBeanHashMap = null;
    List stiBeanList = JobSchedulerDBUtils.getAllSTISchedularJobs();
    if (stiBeanList == null) {
      return null;
    }

    quartzBeanHashMap = STIBeanToQuartzTransformer.convertSTIBeansToQuartzSpecifics(stiBeanList);

    return quartzBeanHashMap;
  }

  /**
   * Static, so it can check an expression before any instance exists. The trigger is built only to
   * parse exp, and is never scheduled.
   */
  public static boolean validateExpression(String exp)
  {
    try {
      // constructing the trigger parses the cron expression
      new CronTrigger("ValidateTrigger", "STI_TriggerGroup", "XJob", "JobGroup", exp, null);

      return true;
    } catch (Exception ex2) {
    }
    return false;
  }

  /**
   * Each constant is filled by looking up a fixed key in the matching DataModelsCacheHelper
   * method, so the ids come from stored data and do not live in code.
   */
  private static void intializeJobConstants()
  {
    Logger.info("Start to static initialization of Job Constants.", JobConstants.class);

    JobConstants.REPEAT_TRIGGER_IN_SECONDS = DataModelsCacheHelper.getIntervalTypeId("job.intervaltype.seconds");

    JobConstants.REPEAT_TRIGGER_IN_MINUTES = DataModelsCacheHelper.getIntervalTypeId("job.intervaltype.minutes");

    JobConstants.REPEAT_TRIGGER_IN_HOURS = DataModelsCacheHelper.getIntervalTypeId("job.intervaltype.hours");

    JobConstants.REPEAT_TRIGGER_IN_DAILY = DataModelsCacheHelper.getIntervalTypeId("job.intervaltype.daily");

    JobConstants.REPEAT_TRIGGER_IN_DAYS = DataModelsCacheHelper.getIntervalTypeId("job.intervaltype.days");

    JobConstants.REPEAT_TRIGGER_IN_WEEKLY = DataModelsCacheHelper.getIntervalTypeId("job.intervaltype.weekly");

    JobConstants.REPEAT_TRIGGER_IN_MONTHLY = DataModelsCacheHelper.getIntervalTypeId("job.intervaltype.monthly");

    JobConstants.REPEAT_TRIGGER_IN_YEARLY = DataModelsCacheHelper.getIntervalTypeId("job.intervaltype.yearly");

    JobConstants.REPEAT_TRIGGER_IN_EXECUTEONCE = DataModelsCacheHelper.getIntervalTypeId("job.intervaltype.executeonce");

    // Start-type ids; START_JOB_AFTER_SERVER_START also sets the first-fire minute for the monitor
    // and cache-refresher triggers.
    JobConstants.START_JOB_ABSOLUTE = DataModelsCacheHelper.getStartTypeId("job.starttype.absolute");

    JobConstants.START_JOB_AFTER_SERVER_START = DataModelsCacheHelper.getStartTypeId("job.starttype.afterserverstarts");

    JobConstants.START_JOB_EXPRESSION = DataModelsCacheHelper.getStartTypeId("job.starttype.expression");

    JobConstants.START_JOB_EXECUTE_ONCE = DataModelsCacheHelper.getStartTypeId("job.starttype.executeonce");

    JobConstants.JOB_TYPE_ECOSYSTEM = DataModelsCacheHelper.getJobTypeId("job.type.ecosystem");

    JobConstants.JOB_TYPE_FILECLEANUP = DataModelsCacheHelper.getJobTypeId("job.type.filecleanup");

    JobConstants.JOB_TYPE_PIDATAEXTRACTOR = DataModelsCacheHelper.getJobTypeId("job.type.pidataextractor");

    JobConstants.JOB_TYPE_URLEXTRACTOR = DataModelsCacheHelper.getJobTypeId("job.type.urlextractor");

    JobConstants.JOB_TYPE_CUSTOM = DataModelsCacheHelper.getJobTypeId("job.type.custom");

    JobConstants.JOB_TYPE_CLEAR_CACHE = DataModelsCacheHelper.getJobTypeId("job.type.cache");

    // Trigger-type ids separate simple, cron and expression-based triggers.
    JobConstants.JOB_TRIGGER_SIMPLE = DataModelsCacheHelper.getTriggerTypeId("job.trigger.type.simple");

    JobConstants.JOB_TRIGGER_CRON = DataModelsCacheHelper.getTriggerTypeId("job.trigger.type.cron");

    JobConstants.JOB_TRIGGER_CRON_EXPRESSION = DataModelsCacheHelper.getTriggerTypeId("job.trigger.type.expression");

    JobConstants.CRON_WEEK_TYPE_FIRST = DataModelsCacheHelper.getCronWeekTypeId("job.cron.week.type.first");

    JobConstants.CRON_WEEK_TYPE_SECOND = DataModelsCacheHelper.getCronWeekTypeId("job.cron.week.type.second");

    JobConstants.CRON_WEEK_TYPE_THIRD = DataModelsCacheHelper.getCronWeekTypeId("job.cron.week.type.third");

    JobConstants.CRON_WEEK_TYPE_FOURTH = DataModelsCacheHelper.getCronWeekTypeId("job.cron.week.type.fourth");

    JobConstants.CRON_WEEK_TYPE_LAST = DataModelsCacheHelper.getCronWeekTypeId("job.cron.week.type.last");

    JobConstants.CRON_DAY_TYPE_SUNDAY = DataModelsCacheHelper.getCronDayTypeId("job.cron.day.type.sunday");

    JobConstants.CRON_DAY_TYPE_MONDAY = DataModelsCacheHelper.getCronDayTypeId("job.cron.day.type.monday");

    JobConstants.CRON_DAY_TYPE_TUESDAY = DataModelsCacheHelper.getCronDayTypeId("job.cron.day.type.tuesday");

    JobConstants.CRON_DAY_TYPE_WEDNESDAY = DataModelsCacheHelper.getCronDayTypeId("job.cron.day.type.wednesday");

    JobConstants.CRON_DAY_TYPE_THURSDAY = DataModelsCacheHelper.getCronDayTypeId("job.cron.day.type.thursday");

    JobConstants.CRON_DAY_TYPE_FRIDAY = DataModelsCacheHelper.getCronDayTypeId("job.cron.day.type.friday");

    JobConstants.CRON_DAY_TYPE_SATURDAY = DataModelsCacheHelper.getCronDayTypeId("job.cron.day.type.saturday");

    JobConstants.CRON_MONTH_TYPE_JAN = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.january");

    JobConstants.CRON_MONTH_TYPE_FEB = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.february");

    JobConstants.CRON_MONTH_TYPE_MAR = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.march");

    JobConstants.CRON_MONTH_TYPE_APR = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.april");

    JobConstants.CRON_MONTH_TYPE_MAY = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.may");

    JobConstants.CRON_MONTH_TYPE_JUN = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.june");

    JobConstants.CRON_MONTH_TYPE_JUL = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.july");

    JobConstants.CRON_MONTH_TYPE_AUG = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.august");

    JobConstants.CRON_MONTH_TYPE_SEP = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.september");

    JobConstants.CRON_MONTH_TYPE_OCT = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.october");

    JobConstants.CRON_MONTH_TYPE_NOV = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.november");

    JobConstants.CRON_MONTH_TYPE_DEC = DataModelsCacheHelper.getCronMonthTypeId("job.cron.month.type.december");

    // Logged after every lookup has returned; an exception from any lookup leaves the later
    // constants unset.
    Logger.info("End to static initialization of Job Constants.", JobConstants.class);
  }
}
