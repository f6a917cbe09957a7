/*
 * Keeps process-wide static bookkeeping of scheduled jobs for monitoring: registered names,
 * disabled names, and JobMonitorBean snapshots for running, paused and misfired jobs. Execution
 * callbacks build a snapshot from the Quartz execution context and file it as running or misfired.
 * Each state change also calls the removal helpers for the other states, and removing a running or
 * misfired entry copies its snapshot into the paused map when none is there yet. Every collection
 * is created on first write, so the getters return null until then and otherwise hand out the live
 * collections. JobMonitor and JobCacheRefresher are kept out of every collection except that
 * addJobName can still mark them disabled.
 */
package com.dalrario.magma.job;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;
import com.dalrario.magma.job.bean.JobMonitorBean;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;


public class JobScheduleMonitor {

  /**
   * Job name to the snapshot of its latest recorded run; created together with stiRunningJobNames
   * in updateSTIJob.
   */
  public static Map stiRunningJobs = null;
  /**
   * Names added by addJobName, without duplicates.
   */
  public static Vector allRegisteredJobs = null;
  public static Vector stiRunningJobNames = null;
  /**
   * Job name to the snapshot it had when it left the running or misfired state; the first snapshot
   * stays until the entry is removed.
   */
  public static Map stiPausedJobs = null;
  /**
   * Job name to the snapshot of its latest misfire, including the failure reason.
   */
  public static Map stiMisFiredJobs = null;
  /**
   * Names marked disabled, without duplicates.
   */
  public static Vector stiDisabledJobs =null;

  public static void addJobName(String jobName) {
    addJobName(jobName, false);
  }

  /**
   * Null names and License_Expiration_Handling_Job, matched case-sensitively, are ignored
   * entirely. JobMonitor and JobCacheRefresher, matched in any case, stay out of the registered
   * list but can still be marked disabled here.
   */
  public static void addJobName(String jobName, boolean disabled) {
    if (null != jobName && !jobName.equals("License_Expiration_Handling_Job")) {
      if (allRegisteredJobs == null) {
        allRegisteredJobs = new Vector();
      }
      if (!allRegisteredJobs.contains(jobName)
          && !jobName.equalsIgnoreCase("JobMonitor")
          && !jobName.equalsIgnoreCase("JobCacheRefresher"))
        allRegisteredJobs.add(jobName);

      if (disabled) {
        if (stiDisabledJobs == null)
          stiDisabledJobs = new Vector();
        if (!stiDisabledJobs.contains(jobName))
          stiDisabledJobs.add(jobName);
      }
    }
  }

  /**
   * Records a run: previous fire time or -NA-, the current wall-clock time, and the next fire time
   * or -Wait- when Quartz has none, all as Date.toString text, then files the snapshot as running.
   * Methods marked synchronized lock on the class; the others get only the per-call locking of
   * Hashtable and Vector.
   */
  public synchronized static void triggerJobForMonitor(
      JobExecutionContext jobExecutionContext) {
    JobDetail jobDetail = null;
    if (jobExecutionContext != null) {
      jobDetail = jobExecutionContext.getJobDetail();
      if (!jobDetail.getName().equalsIgnoreCase("JobMonitor")
          && !jobDetail.getName().equalsIgnoreCase("JobCacheRefresher")) {
        try {
          JobMonitorBean monitorBean = new JobMonitorBean();
          if (jobExecutionContext.getPreviousFireTime() != null)
            monitorBean.setPrevExecutionTime(jobExecutionContext
                .getPreviousFireTime().toString());
          else
            monitorBean.setPrevExecutionTime("-NA-");

          monitorBean.setCurrentExecutionTime(new Date().toString());

          if (jobExecutionContext.getNextFireTime() != null)
            monitorBean.setNextExecutionTime(jobExecutionContext
                .getNextFireTime().toString());
          else
            monitorBean.setNextExecutionTime("-Wait-");

          monitorBean.setJobName(jobDetail.getName());

          updateSTIJob(jobDetail.getName(), monitorBean);
        } catch (Exception e) {
          Logger.error("Exception in triggerJobForMonitor "
              + e.getLocalizedMessage(), JobScheduleController.class, e);
          Logger.error(
              "Exception raised while updating running jobs with job " + e,
              JobScheduleMonitor.class);
        }
      }
    }
  }


  /**
   * Like triggerJobForMonitor but without a previous time. A null or blank reason becomes a
   * default message, and a JOB_FAILURE system event is fired when AdminConfigUtils asks for fatal
   * notifications. The event is fired inside the same try before the state update, so an exception
   * from it skips the update.
   */
  public synchronized static void triggerMissfiredJobForMonitor(String reason,
      JobExecutionContext jobExecutionContext) {
    JobDetail jobDetail = null;
    if (jobExecutionContext != null) {
      jobDetail = jobExecutionContext.getJobDetail();
      if (!jobDetail.getName().equalsIgnoreCase("JobMonitor")
          && !jobDetail.getName().equalsIgnoreCase("JobCacheRefresher")) {
        try {
          JobMonitorBean monitorBean = new JobMonitorBean();

          monitorBean.setCurrentExecutionTime(new Date().toString());

          if (jobExecutionContext.getNextFireTime() != null)
            monitorBean.setNextExecutionTime(jobExecutionContext
                .getNextFireTime().toString());
          else
            monitorBean.setNextExecutionTime("-Wait-");

          monitorBean.setJobName(jobDetail.getName());
          if(reason==null || reason.trim().length()==0)
            reason="Sorry, Problem occurred during job execution, Please contact Admin";
          
          monitorBean.setFailedReason(reason);
          if (AdminConfigUtils.isFatalNotificationRequired()) {
            SystemEventsManager.getInstance()
                .fireEvent(
                    new SystemEvent(
                        ESystemEventType.JOB_FAILURE.toString(),
                        "Problem occurred during '"+jobDetail.getName()+ "' job execution, please contact admin or verify the schedulers.",
                        "SystemEventsAlert", JobScheduleMonitor.class,
                        new Date()));
          }
          updateSTIForMisFiredJob(jobDetail.getName(), monitorBean);
        } catch (Exception e) {
          Logger.error("Exception in triggerMissfiredJobForMonitor "
              + e.getLocalizedMessage(), JobScheduleMonitor.class, e);
          Logger.error(
              "Exception raised while updating running jobs with job " + e,
              JobScheduleMonitor.class);
        }
      }
    }
  }

  /**
   * Overwrites any earlier misfire snapshot for the job.
   */
  private static void updateSTIForMisFiredJob(String jobName,
      JobMonitorBean monitorBean) {
    if (stiMisFiredJobs == null) {
      stiMisFiredJobs = new Hashtable();
    }
    if (!jobName.equalsIgnoreCase("JobMonitor")
        && !jobName.equalsIgnoreCase("JobCacheRefresher")) {
      stiMisFiredJobs.put(jobName, monitorBean);

      removeJobFromPausedJobs(jobName);
      removeJobFromRunningStack(jobName);

      removeJobFromDisabledJobs(jobName);
    }
  }

  /**
   * Does nothing if the job is already disabled, so the other collections are cleared only on the
   * first call.
   */
  public synchronized static void updateSTIForDisabledJob(String jobName) {
    if (stiDisabledJobs == null) {
      stiDisabledJobs = new Vector();
    }
    if (!jobName.equalsIgnoreCase("JobMonitor")
        && !jobName.equalsIgnoreCase("JobCacheRefresher")) {
      if (!stiDisabledJobs.contains(jobName)) {

        stiDisabledJobs.add(jobName);

        removeJobFromPausedJobs(jobName);
        removeJobFromRunningStack(jobName);

        removeJobFromMisFiredJobs(jobName);
      }
    }
  }

  /**
   * Only drops the disabled mark; the job shows up in another state again on its next recorded run
   * or misfire.
   */
  public static void updateSTIForEnabledJob(String jobName) {
    if (stiDisabledJobs != null && stiDisabledJobs.contains(jobName)) {
      removeJobFromDisabledJobs(jobName);
    }
  }

  /**
   * Replaces the running snapshot, adds the name only once, then clears paused, misfired and
   * disabled entries in that order.
   */
  private static void updateSTIJob(String jobName,
      JobMonitorBean jobMonitorBean) {
    if (stiRunningJobs == null) {
      stiRunningJobs = new Hashtable();
    }
    if (stiRunningJobNames == null) {
      stiRunningJobNames = new Vector();
    }

    if (!jobName.equalsIgnoreCase("JobMonitor")
        && !jobName.equalsIgnoreCase("JobCacheRefresher")) {
      stiRunningJobs.put(jobName, jobMonitorBean);
      if (!stiRunningJobNames.contains(jobName)) {
        stiRunningJobNames.add(jobName);
      }
      removeJobFromPausedJobs(jobName);
      removeJobFromMisFiredJobs(jobName);
      removeJobFromDisabledJobs(jobName);
    }
  }

  /**
   * Returns null both when nothing was ever recorded and when the running map is empty, because
   * the list is created only for the first entry. Besides listing snapshots, it clears the paused
   * and disabled entries of every running job.
   */
  public synchronized static List getAllRunningJobs() {
    List listOfRunningJobs = null;

    if (stiRunningJobs == null) {
      return null;
    } else {
      Set allRunningJobs = stiRunningJobs.keySet();
      Iterator iterator = null;
      String jobName = null;
      JobMonitorBean jobMonitorBean = null;
      for (iterator = allRunningJobs.iterator(); iterator.hasNext();) {
        jobName = (String) iterator.next();
        jobMonitorBean = (JobMonitorBean) stiRunningJobs.get(jobName);

        if (listOfRunningJobs == null)
          listOfRunningJobs = new ArrayList();

        listOfRunningJobs.add(jobMonitorBean);
        removeJobFromPausedJobs(jobName);

        removeJobFromDisabledJobs(jobName);
      }
    }

    return listOfRunningJobs;
  }

  public static Vector getAllRunningJobNames() {

    return stiRunningJobNames;
  }

  public static Vector getAllRegisteredJobs() {
    return allRegisteredJobs;
  }

  /**
   * Does nothing, not even in the other collections, unless the registered list exists. Returns
   * true when the name was in the registered list or in the running names.
   */
  public static boolean removeJobFromSchedulerMonitor(String jobName) {
    boolean status = false;
    if (jobName != null && allRegisteredJobs != null) {
      if (allRegisteredJobs.contains(jobName)) {
        status = allRegisteredJobs.remove(jobName);
      }
      if (stiRunningJobNames != null && stiRunningJobNames.contains(jobName))
        status = stiRunningJobNames.remove(jobName);

      if (stiPausedJobs != null && stiPausedJobs.containsKey(jobName))
        stiPausedJobs.remove(jobName);

      if (stiMisFiredJobs != null && stiMisFiredJobs.containsKey(jobName))
        stiMisFiredJobs.remove(jobName);

      if (stiRunningJobs != null && stiRunningJobs.containsKey(jobName))
        stiRunningJobs.remove(jobName);

      if (stiDisabledJobs != null && stiDisabledJobs.contains(jobName)) {
        stiDisabledJobs.remove(jobName);
      }
    }

    return status;
  }

  /**
   * Moves the running snapshot to paused unless paused already has one; a job that is not running
   * leaves paused unchanged because a null bean is ignored. Returns true whenever the running map
   * exists, even if the job was not in it.
   */
  public static boolean removeJobFromRunningStack(String jobName) {
    boolean status = false;
    if (jobName != null) {
      try {
        if (stiRunningJobs != null) {
          addJobToPausedJobs(jobName,
              (JobMonitorBean) stiRunningJobs.get(jobName));
          stiRunningJobs.remove(jobName);
          stiRunningJobNames.remove(jobName);
          status = true;
        }
      } catch (Exception e) {
        Logger.error("Exception in removeJobFromRunningStack "
            + e.getLocalizedMessage(), JobScheduleController.class, e);
      }
    }
    return status;
  }

  /**
   * Ignores a null name or bean and keeps an existing paused entry instead of replacing it.
   */
  public static void addJobToPausedJobs(String jobName, JobMonitorBean bean) {
    if (jobName != null && bean != null) {
      if (stiPausedJobs == null) {
        stiPausedJobs = new Hashtable();
      }

      if (stiPausedJobs != null && !stiPausedJobs.containsKey(jobName)) {
        stiPausedJobs.put(jobName, bean);
      }

    }
  }

  public static void removeJobFromPausedJobs(String jobName) {
    if (stiPausedJobs != null && stiPausedJobs.containsKey(jobName))
      stiPausedJobs.remove(jobName);
  }

  /**
   * Copies the misfire snapshot to paused before removing it, unless paused already has an entry.
   */
  public static void removeJobFromMisFiredJobs(String jobName) {

    if (stiMisFiredJobs != null && stiMisFiredJobs.containsKey(jobName)) {
      addJobToPausedJobs(jobName,
          (JobMonitorBean) stiMisFiredJobs.get(jobName));

      stiMisFiredJobs.remove(jobName);
    }
  }

  public static void removeJobFromDisabledJobs(String jobName) {
    if (stiDisabledJobs != null && stiDisabledJobs.contains(jobName)) {
      stiDisabledJobs.remove(jobName);
    }
  }

  /**
   * Live map, null until the first job is paused.
   */
  public static Map getAllPausedJobs() {
    return stiPausedJobs;
  }

  public static Vector getAllDisabledJobs() {
    return stiDisabledJobs;
  }

  public static Map getAllMisFiredJobs() {
    return stiMisFiredJobs;
  }

}
