/*
 * Reacts to set events from a POJO cache by reading a CommonJobStatusBean's job name and status
 * and turning that status into a scheduler action on the job in the JOB_GROUP group. handleSet is
 * the single entry point and dispatches to one private helper per status. Each helper calls the
 * JobScheduleController singleton and updates JobScheduleMonitor's bookkeeping only after the
 * controller reports success. The helpers return the controller's result, but handleSet discards
 * it, so a failure shows only in the log.
 */
package com.dalrario.magma.job;

import com.obrerex.util.Logger;
import com.dalrario.magma.job.bean.CommonJobStatusBean;

import org.jboss.cache.pojo.notification.annotation.PojoCacheListener;
import org.jboss.cache.pojo.notification.annotation.SetModified;
import org.jboss.cache.pojo.notification.event.SetModifiedEvent;

@PojoCacheListener
public class CommonJobsCacheListener
{
    /**
     * Receives cache events when ever user set or update new key value pair to cache.
     * Based on the common job name received from cache delegates operation to corresponding
     * Job operator methods.
     *
     * @param event SetModifiedEvent which will provide the reference of the node
     */
    @SetModified
    public void handleSet(SetModifiedEvent event)
    {
        if (event.getOperation().toString() == "REMOVE" )
        {
            return;
        }
        if (event.getOperation().toString() == "ADD")
        {
            // The cached value must be a CommonJobStatusBean; any other type makes this cast throw
            // ClassCastException out of the listener.
            Object object = event.getValue();
            CommonJobStatusBean commonJobStatusBean = (CommonJobStatusBean)object;

            String jobName = commonJobStatusBean.getJobName();
            String status = commonJobStatusBean.getStatus();
            // The status must be non-null because equals is called on it; a status that matches
            // none of the four constants falls through and nothing happens.
            if (status.equals(JobConstants.JOB_START))
            {
                startCommonJob(jobName);
            }
            else
            if (status.equals(JobConstants.JOB_STOP))
            {
                stopCommonJob(jobName);
            }
            else
            if (status.equals(JobConstants.JOB_ENABLE))
            {
                enableCommonJob(jobName);
            }
            else
            if (status.equals(JobConstants.JOB_DISABLE))
            {
                disableCommonJob(jobName);
            }
        }
    }

    /**
     * Starts the Scheduler job(s) from cache
     *
     * @param jobName unique job name to be started
     */
    private boolean startCommonJob(String jobName)
    {
        boolean isJobSuccess = false;
        boolean jobStartStatus = false;
        Logger.info("startCommonJob= " + jobName + " is trying to start", CommonJobsCacheListener.class);

        // Start from paused state before restarting the job
        JobScheduleController.getInstance().resumeSTIJob(jobName,JobConstants.JOB_GROUP);
        Logger.info("startCommonJob= " + jobName + " tryed to start resumeSTIJob", CommonJobsCacheListener.class);
        // Resume runs first so that a job left paused by stopCommonJob or disableCommonJob can
        // fire. The method's result comes only from this trigger call, so a failed resume followed
        // by a successful trigger still counts as a start.
        jobStartStatus = JobScheduleController.getInstance().triggerSTIJobNow(jobName, JobConstants.JOB_GROUP);
        if (jobStartStatus)
        {
            Logger.info("Scheduled Common Job= " + jobName + " was started successfully",CommonJobsCacheListener.class);
        }
        else
        {
            Logger.error("Failed to start Scheduled Common Job= " + jobName,CommonJobsCacheListener.class);
        }
        isJobSuccess = jobStartStatus;
        return isJobSuccess;
    }

    /**
     * Stop the Scheduler jobs from cache
     *
     * @param jobName scheduler job name to be stopped
     */
    private boolean stopCommonJob(String jobName)
    {
        boolean isJobSuccess = false;
        boolean jobStopStatus = false;

        // Stopping and disabling both pause the job; they differ only in the monitor bookkeeping
        // that follows a successful pause.
        jobStopStatus = JobScheduleController.getInstance().pauseSTIJob(jobName, JobConstants.JOB_GROUP);
        if (jobStopStatus)
        {
            // Only after a successful pause is the job removed from the monitor's running,
            // misfired and disabled lists. The returned value still reflects only the pause, not
            // whether these removals worked.
            boolean removeStatus = JobScheduleMonitor.removeJobFromRunningStack(jobName);
            Logger.info("Scheduled Common Job= " + jobName + " was stopped successfully", CommonJobsCacheListener.class);
            JobScheduleMonitor.removeJobFromMisFiredJobs(jobName);
            JobScheduleMonitor.removeJobFromDisabledJobs(jobName);
            if (removeStatus)
            {
                Logger.info("Scheduled Common Job= " + jobName + " was removed successfully from Monitor Cache", CommonJobsCacheListener.class);
            }
            else
            {
              Logger.info("Failed to remove Scheduled Common Job= " + jobName + " from Monitor Cache", CommonJobsCacheListener.class);
            }
        }
        else
        {
            Logger.error("Failed to stop Scheduled Common Job= " + jobName, CommonJobsCacheListener.class);
        }
        isJobSuccess = jobStopStatus;
        return isJobSuccess;
    }

    /**
     * Enables jobs
     *
     * @param jobName scheduler job name to be enabled
     */
    private boolean enableCommonJob(String jobName)
    {
        boolean isJobSuccess = false;
        boolean jobEnableStatus = false;
        // Enabling reuses the full start path (resume, then trigger now). The monitor is told
        // about the enabled job only if that start succeeded; on failure startCommonJob has
        // already logged the error.
        jobEnableStatus = startCommonJob(jobName);
        isJobSuccess = jobEnableStatus;
        if (jobEnableStatus)
        {
            JobScheduleMonitor.updateSTIForEnabledJob(jobName);
            if(isJobSuccess)
            {
                Logger.info("Successfully enabled the Common Job = "+ jobName,CommonJobsCacheListener.class);
            }
            else
            {
                Logger.error("Failed to enabled the Common Job = "+ jobName,CommonJobsCacheListener.class);
            }
        }

        return isJobSuccess;

    }

    /**
     * Disable jobs
     *
     * @param jobName scheduler job name to be disabled
     */
    private boolean disableCommonJob(String jobName)
    {
        boolean isJobSuccess = false;
        boolean jobDisableStatus = false;

        // Unlike stopCommonJob, the job is not removed from the monitor's lists;
        // updateSTIForDisabledJob is called instead, and only when the pause succeeded.
        jobDisableStatus = JobScheduleController.getInstance().pauseSTIJob(jobName,JobConstants.JOB_GROUP);

        if (jobDisableStatus)
        {
            Logger.info("Scheduled Common Job= " + jobName + " was stopped successfully",CommonJobsCacheListener.class);
            JobScheduleMonitor.updateSTIForDisabledJob(jobName);
        }
        else
        {
            Logger.error("Failed to stop Scheduled Common Job= " + jobName,CommonJobsCacheListener.class);
        }
        isJobSuccess = jobDisableStatus;
        return isJobSuccess;


    }

}
