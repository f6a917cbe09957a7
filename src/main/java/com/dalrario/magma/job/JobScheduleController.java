/*
 * Wraps one Quartz scheduler behind a lazily created singleton and exposes lifecycle, job, trigger
 * and group operations that log failures and report them as false or null instead of throwing. The
 * scheduler is obtained from StdSchedulerFactory on the first start, stop, restart or job add. The
 * operations on existing jobs, triggers and groups return false or null until that has happened.
 * Scheduling a job with a trigger also reads a listener class name from the job's parameters,
 * instantiates it by reflection and keeps it in a map keyed by job name. Every initialization
 * clears that map before attaching a SchedulerListenerImpl to the new scheduler.
 */
package com.dalrario.magma.job;

import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.dalrario.config.scheduler.BaseBean;
import com.dalrario.config.scheduler.Parameter;
import com.dalrario.config.scheduler.Parameters;

import java.util.HashMap;
import java.util.Map;

import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;


public class JobScheduleController {

  /**
   * Sole instance, created by the first getInstance call and returned on every later one.
   */
  private static JobScheduleController jobScheduleController = null;

  /**
   * Null until initialize or reInitialize obtains a scheduler; reInitialize replaces it, so a
   * reference taken earlier from getSchedulerInstance can point to a scheduler that has since been
   * shut down.
   */
  private Scheduler jobSTIScheduler = null;

  /**
   * Keyed by job name alone, so jobs with the same name in different groups share one entry and
   * the later put wins.
   */
  private Map<String, IJobListener> jobListeners = new HashMap<String, IJobListener>();

  /**
   * Private so that instances come only from getInstance.
   */
  private JobScheduleController() {
  }

  public static JobScheduleController getInstance() {
    if (jobScheduleController == null) {
      jobScheduleController = new JobScheduleController();
    }

    return jobScheduleController;
  }


  /**
   * On failure it only logs and leaves jobSTIScheduler as it was, which is null on first use, so
   * every caller still has to handle a null field.
   */
  private void initialize(){
    try {
      jobSTIScheduler = (new StdSchedulerFactory()).getScheduler();
      registerListeners();
    } catch (Exception e) {
      Logger.error("Exception in initialize JobScheduleController "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to initialize Quartz SchedulerNo",
          JobScheduleController.class);
    }
  }

  public Scheduler getSchedulerInstance() {
    return jobSTIScheduler;
  }

  /**
   * Unlike initialize, replaces the scheduler unconditionally and reports success.
   * reStartSTIScheduler needs this because a Quartz scheduler that has been shut down cannot be
   * started again.
   */
  public boolean reInitialize() {
    try {
      jobSTIScheduler = (new StdSchedulerFactory()).getScheduler();
      registerListeners();
      return true;
    } catch (Exception e) {
      Logger.error("Exception in reInitialize JobScheduleController "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to re-initialize Quartz Scheduler",
          JobScheduleController.class);
      return false;
    }
  }

  /**
   * Starts only when not already started, so repeated calls just return true.
   */
  public boolean startSTIScheduler() {
    if (jobSTIScheduler == null) {
      initialize();
    }
    // If initialize failed the field is still null; the NullPointerException from isStarted is
    // caught below and turned into false.
    try {
      if (!jobSTIScheduler.isStarted())
        jobSTIScheduler.start();
      return true;
    } catch (Exception e) {
      Logger.error("Exception in startSTIScheduler JobScheduleController "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger
          .error("Failed to start Quartz Scheduler", JobScheduleController.class,
              e);
      return false;
    }
  }

  /**
   * Initializes first even here, so a call before any start creates a scheduler only to shut it
   * down; an already shut-down scheduler is left alone and the result is true.
   */
  public boolean stopSTIScheduler() {
    if (jobSTIScheduler == null) {
      initialize();
    }
    try {
      if (!jobSTIScheduler.isShutdown())
        jobSTIScheduler.shutdown();
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler JobScheduleController "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to stop Quartz Scheduler",
          JobScheduleController.class);
      return false;
    }
  }

  /**
   * Restart is stop, then a fresh scheduler if the old one reports shutdown, then start; only the
   * final start decides the result. reInitialize empties the listener map, so listeners come back
   * only as jobs are scheduled again.
   */
  public boolean reStartSTIScheduler() {
    if (jobSTIScheduler == null) {
      initialize();
    }
    stopSTIScheduler();
    // isSchedulerShutDown answers false for a null field, so with no scheduler the reInitialize
    // step is skipped and startSTIScheduler reports the outcome.
    if (isSchedulerShutDown())
      reInitialize();
    return startSTIScheduler();
  }

  /**
   * Stores the job without a trigger, replacing any stored job with the same name and group
   * because the replace flag is true. No listener is looked up here, unlike the overload that
   * takes a trigger.
   */
  public boolean addSTIJob(JobDetail jobDetail) {
    if (jobSTIScheduler == null) {
      initialize();
    }
    try {
      jobSTIScheduler.addJob(jobDetail, true);
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler addSTIJob "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to add new Job to Scheduler",
          JobScheduleController.class);
      return false;
    }
  }

  /**
   * The listener is registered only after scheduleJob succeeds; if scheduling throws, nothing is
   * registered. A failed listener lookup is logged inside addJobLisntener and still leaves the
   * result true.
   */
  public boolean addSTIJob(JobDetail jobDetail, Trigger trigger) {
    if (jobSTIScheduler == null) {
      initialize();
    }
    try {
      jobSTIScheduler.scheduleJob(jobDetail, trigger);
      addJobLisntener(jobDetail);
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler addSTIJob "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to add new Job  to Quartz SchedulerNo",
          JobScheduleController.class);
      return false;
    }
  }

  /**
   * Returns false without initializing when no scheduler exists. The listener entry is dropped
   * before the delete, so it is gone even when deleteJob returns false or throws.
   */
  public boolean deleteSTIJob(String jobName, String groupName) {
    if (jobSTIScheduler == null)
      return false;
    try {
      removeJobListener(jobName);
      return jobSTIScheduler.deleteJob(jobName, groupName);
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler deleteSTIJob "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to remove Job= " + jobName + "from Scheduler",
          JobScheduleController.class);
      return false;
    }
  }

  /**
   * Fires the stored job once right away, independent of its triggers' schedules.
   */
  public boolean triggerSTIJobNow(String jobName, String groupName) {
    if (jobSTIScheduler == null)
      return false;
    try {
      jobSTIScheduler.triggerJob(jobName, groupName);
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler triggerSTIJobNow "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to trigger on Job:" + jobName
          + "Quartz SchedulerNo", JobScheduleController.class);
      return false;
    }
  }

  /**
   * Same as triggerSTIJobNow, but the given map is handed to Quartz as the data for this one
   * firing.
   */
  public boolean triggerSTIJobNowWithProperties(String jobName,
      String groupName, JobDataMap jobDataMap) {
    if (jobSTIScheduler == null)
      return false;
    try {
      jobSTIScheduler.triggerJob(jobName, groupName, jobDataMap);
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler triggerSTIJobNowWithProperties "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to trigger on Job:" + jobName
          + "Quartz Scheduler with custom properties",
          JobScheduleController.class, e);
      return false;
    }
  }

  /**
   * Pauses every trigger of the job; resumeSTIJob undoes it.
   */
  public boolean pauseSTIJob(String jobName, String groupName) {
    if (jobSTIScheduler == null)
      return false;
    try {
      jobSTIScheduler.pauseJob(jobName, groupName);
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler pauseSTIJob "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to pause on Job:" + jobName + "Quartz Scheduler",
          JobScheduleController.class);
      return false;
    }
  }

  public boolean resumeSTIJob(String jobName, String groupName) {
    if (jobSTIScheduler == null)
      return false;
    try {
      jobSTIScheduler.resumeJob(jobName, groupName);
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler resumeSTIJob "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to resume on Job:" + jobName + "Quartz Scheduler",
          JobScheduleController.class);
      return false;
    }
  }

  /**
   * Acts on every job in the named group.
   */
  public boolean pauseAllSTIJobs(String groupName) {
    if (jobSTIScheduler == null)
      return false;
    try {
      jobSTIScheduler.pauseJobGroup(groupName);
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler pauseAllSTIJobs "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to pause on all jobs of groupname:" + groupName
          + "Quartz Scheduler", JobScheduleController.class);
      return false;
    }
  }

  public boolean resumeAllSTIJobs(String groupName) {
    if (jobSTIScheduler == null)
      return false;
    try {
      jobSTIScheduler.resumeJobGroup(groupName);
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler resumeAllSTIJobs "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to resume on all Jobs of groupName:" + groupName
          + "Quartz Scheduler", JobScheduleController.class);
      return false;
    }
  }

  /**
   * Acts on a single trigger, so other triggers of the same job keep firing.
   */
  public boolean pauseSTITrigger(String triggerName, String groupName) {
    if (jobSTIScheduler == null)
      return false;
    try {
      jobSTIScheduler.pauseTrigger(triggerName, groupName);
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler pauseSTITrigger "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to pause trigger:" + triggerName
          + " Quartz Scheduler", JobScheduleController.class);
      return false;
    }
  }

  public boolean resumeSTITrigger(String triggerName, String groupName) {
    if (jobSTIScheduler == null)
      return false;
    try {
      jobSTIScheduler.resumeTrigger(triggerName, groupName);
      return true;
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler resumeSTITrigger "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to resume on trigger:" + triggerName
          + "Quartz Scheduler", JobScheduleController.class);
      return false;
    }
  }

  /**
   * Returns null both when no scheduler exists and when the lookup throws, so a null result alone
   * does not say which happened.
   */
  public String[] getAllSTIJobs(String groupName) {
    if (jobSTIScheduler == null)
      return null;
    try {
      return jobSTIScheduler.getJobNames(groupName);
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler getAllSTIJobs "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to return all Jobs for group:" + groupName
          + "Quartz Scheduler", JobScheduleController.class);
      return null;
    }
  }

  /**
   * No null check: with no scheduler the NullPointerException is caught and the answer is false.
   */
  public boolean isSchedulerShutDown() {
    try {
      return jobSTIScheduler.isShutdown();
    } catch (Exception e) {
      Logger.error("Exception in stopSTIScheduler isSchedulerShutDown "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error(
          "Failed to return the status if Scheduler is Shutdown Quartz Scheduler",
          JobScheduleController.class);
      return false;
    }
  }

  /**
   * Looks in the job data map under JOB_PROPERTY for a BaseBean and takes the value of its first
   * parameter named listener, in any case, as a class name. That class is instantiated through
   * ReflectionUtilsWrapper, given the whole parameter set and stored under the job name. Example:
   * parameters interval=5 and Listener=x.y.Z give listenerName x.y.Z. A null job detail, a
   * property that is not a BaseBean, or no such parameter registers nothing.
   */
  public void addJobLisntener(JobDetail jobDetail) {
    if (jobDetail != null && Logger.isDebugEnabled(JobScheduleController.class))
      Logger.debug(" addJobLisntener-jobDetail-Job name :"
          + jobDetail.getName(), JobScheduleController.class);
    if (jobDetail != null) {
      Object jobProperty = jobDetail.getJobDataMap().get("JOB_PROPERTY");
      String listenerName = null;
      if (jobProperty instanceof BaseBean) {
        Parameters jobParameters = ((BaseBean) jobProperty).getParameters();
        Parameter parameter = null;
        // Null parameters count as zero, so the loop is skipped and listenerName stays null.
        int paramCount = (jobParameters == null ? 0 : jobParameters
            .getParameterCount());
        for (int nCount = 0; nCount < paramCount; nCount++) {
          parameter = jobParameters.getParameter(nCount);
          if (jobParameters != null
              && "listener".equalsIgnoreCase(parameter.getName())) {
            listenerName = parameter.getValue();
            break;
          }
        }

        if (Logger.isDebugEnabled(JobScheduleController.class))
          Logger.debug(" addJobLisntener-listener class-:" + listenerName,
              JobScheduleController.class);

        if (listenerName != null) {
          try {
            IJobListener iJobListener = (IJobListener) ReflectionUtilsWrapper
                .getInstance().getInstance(listenerName);
            iJobListener.setParameters(jobParameters);
            addJobListener(jobDetail.getName(), iJobListener);
          } catch (RuntimeException e) {
            Logger.error(
                "Exception in addJobLisntener  " + e.getLocalizedMessage(),
                JobScheduleController.class, e);
            Logger.error("Listener class not found for the job :"
                + jobDetail.getName(), JobScheduleController.class, e);
          }
        }
      }
    }
  }

  /**
   * Replaces any listener already stored under the same job name.
   */
  public void addJobListener(String jobName,IJobListener listener) {
    jobListeners.put(jobName, listener);
  }
  

  public void removeJobListener(String jobName) {
    jobListeners.remove(jobName);
  }

  /**
   * Keeps the caller's map itself, so a later registerListeners call clears that same map.
   */
  public void setJobListners(Map<String, IJobListener> jobListeners) {
    this.jobListeners = jobListeners;
  }

  /**
   * Returns the field itself, so callers see and can change the live map.
   */
  public Map<String, IJobListener> getJobListeners() {
    return jobListeners;
  }


  /**
   * Runs on every initialize and reInitialize. It empties the listener map, dropping listeners of
   * earlier jobs until those jobs are scheduled again, then attaches a new SchedulerListenerImpl
   * to the current scheduler. A failure to attach is only logged.
   */
  private void registerListeners() {
    try {
      if (Logger.isDebugEnabled(JobScheduleController.class))
        Logger.debug(
            "registerListeners -registering scheduler listener -"
                + SchedulerListenerImpl.class.getName(),
            JobScheduleController.class);
      jobListeners.clear();
      jobSTIScheduler.addSchedulerListener(new SchedulerListenerImpl());
    } catch (SchedulerException e) {
      Logger.error("Exception in registerListeners  "
          + e.getLocalizedMessage(), JobScheduleController.class, e);
      Logger.error("Failed to register Scheduler listener -"
          + SchedulerListenerImpl.class.getName(), JobScheduleController.class,
          e);
    }
  }


}
