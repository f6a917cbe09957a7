/*
 * Runs a configured task class for a Quartz job. It reads a Custom configuration from the job's
 * data map, creates the class named by its timer task through reflection, casts it to
 * CustomJobTask and calls executeCustomTask with the configured parameters. Each outcome goes to
 * JobScheduleMonitor: a completed run on success, or a misfired job with a message on failure. The
 * first-time flag is set to false at the end of every run.
 */
package com.dalrario.magma.job;

import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.dalrario.config.scheduler.Custom;
import com.dalrario.config.scheduler.Parameters;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CustomJob  extends BaseJob
{
    /**
     * Executes the custom job implementation class based on the custom job class name
     * and passes the parameters to the method executeCustomTask. On success add
     * to cache for monitoring and update the status  and on failure add to cache for monitoring
     * and error message
     *
     * @param jobExecutionContext context of the running job
     * @throws JobExecutionException
     */
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException{
        String message = "";
        boolean isSuccess = false;
        Object jobProperties = null;//external objects to pass to job target class
        Custom custom = null;
        Parameters parameters=null;

        JobDataMap dataMap = jobExecutionContext.getJobDetail().getJobDataMap();
        jobProperties = dataMap.get(JobConstants.JOB_CONTENT_PROPERTIES);
        if(jobProperties != null)
        {
            if(jobProperties instanceof Custom )
            {
               custom =  (Custom)jobProperties;
               String timerTaskName = custom.getTimertask();
               parameters = custom.getParameters();
               // Both the class name and the parameters are required; if either is missing the run
               // is reported as misfired without attempting the reflection call.
               if(timerTaskName != null && parameters != null)
               {
                   try
                   {
                       // A class that cannot be created, or that does not implement CustomJobTask,
                       // throws here and lands in the catch below, which reports the exception
                       // text as the misfire message. When the reflection call returns null,
                       // neither monitor method is called for this run.
                       CustomJobTask customJobTask = (CustomJobTask)ReflectionUtilsWrapper.getInstance().getInstance(timerTaskName);
                       if(customJobTask != null)
                       {
                           // The task's boolean result, not the absence of an exception, decides
                           // between success and misfire reporting.
                           isSuccess =  customJobTask.executeCustomTask(parameters);
                           if(isSuccess)
                           {
                               Logger.info("Task Executed successfully",CustomJob.class);
                               JobScheduleMonitor.triggerJobForMonitor(jobExecutionContext);

                           }
                           else
                           {
                               Logger.error("Task failed to execute successfully",CustomJob.class);
                               message = "Custom Task failed to execute ";
                               JobScheduleMonitor.triggerMissfiredJobForMonitor(message, jobExecutionContext);
                           }

                       }

                   } catch(Exception ee)
                   {
                       Logger.error("Task failed to execute successfully "+ee,CustomJob.class);
                       JobScheduleMonitor.triggerMissfiredJobForMonitor(ee.toString(),jobExecutionContext);
                   }
               }
               else
               {
                   message = "Cannot continue with Custom job as insufficient parameters";
                   Logger.error(message,CustomJob.class);
                   JobScheduleMonitor.triggerMissfiredJobForMonitor(message,jobExecutionContext);
               }

            }
            else
            {
                message = "In consistent Custom Object, cannot proceed further";
                Logger.error(message+"  ",CustomJob.class);
                JobScheduleMonitor.triggerMissfiredJobForMonitor(message,jobExecutionContext);
            }
        }
        else
        {
            message = "Custom Object received is null, cannot proceed further";
            Logger.error(message+"  ",CustomJob.class);
            JobScheduleMonitor.triggerMissfiredJobForMonitor(message,jobExecutionContext);
        }
        // This runs on every path, success or failure, so a later run of this job that reads the
        // flag sees false.
        dataMap.put(JobConstants.IS_FIRST_TIME_EXECUTION,Boolean.FALSE);

    }

}
