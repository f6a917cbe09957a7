/*
 * Registers a daily-repeating trigger for the job class named in jobClassName, then fires that job
 * at once. The class is loaded by name through ReflectionUtilsWrapper and bound to a JobDetail in
 * the "STI_JOB_GROUP" group. The trigger is built by STIBeanToQuartzTransformer.createTrigger from
 * these constants and a start time of 00:01:00 on the day the class is loaded. Both the job and
 * the trigger are handed to JobScheduleController.
 */
package com.dalrario.magma.job;

import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.dalrario.magma.job.helper.STIBeanToQuartzTransformer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.quartz.JobDetail;
import org.quartz.SimpleTrigger;

/**
 * This class registers the license expiration job and its trigger to quartz.
 */
public class LicenseJobInitializer {

    /** The Constant instance of LicenseJobInitializer.class */
    private static LicenseJobInitializer licenseJobInitializer = null;

    private static final int intervalTypeId = JobConstants.REPEAT_TRIGGER_IN_DAILY;

    private static final String jobTriggerName = "License_Expiration_Job_TRIGGER";

    private static final String jobName = "License_Expiration_Job";

    private static final String jobClassName = "com.dalrario.magma.job.LicenseExpirationJob";
    
    private static final int interval = 1;
    
    private static final int startType = JobConstants.START_JOB_ABSOLUTE;
    
    private static final String dataFormat = "yyyy-MM-dd-HH:mm:ss";
    
    /**
     * dateFormat must stay declared above jobTime. Static initializers run in textual order, and
     * getJobStartDate uses dateFormat, so moving it below would make that call see null.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(dataFormat);
    
    /**
     * Evaluated once, during class initialization, so the start time stays fixed for the life of
     * the loaded class and does not move to later days.
     */
    private static final String jobTime = getJobStartDate();

    /**
     * Method to get instance of LicenseJobInitializer.class
     * 
     * @return Instance of LicenseJobInitializer.class
     */
    public static LicenseJobInitializer getInstance() {
        // Lazily creates the single instance on first call; later calls return the same object.
        if (licenseJobInitializer == null) {
            licenseJobInitializer = new LicenseJobInitializer();
        }
        return licenseJobInitializer;
    }

    /**
     * Builds the trigger start as the current day at 00:01:00 in local time, using the deprecated
     * Date setters. For example, a call at 14:37:22 yields that day's date followed by
     * "-00:01:00". Milliseconds are left as they were but are not part of the
     * "yyyy-MM-dd-HH:mm:ss" pattern, so they drop out of the returned string.
     */
    static String getJobStartDate() {
        Date now = new Date();
        int hour = 0;
        int minute = 1;
        int second = 0;

        now.setHours(hour);
        now.setMinutes(minute);
        now.setSeconds(second);

        String jobTime = dateFormat.format(now);
        if (Logger.isInfoEnabled(LicenseJobInitializer.class)) {
            Logger.info("LicenseJobInitializer - : Interval type id :[ " + intervalTypeId + "]",
                LicenseJobInitializer.class);
            Logger.info("LicenseJobInitializer - : StartType :[ " + startType + "]",
                LicenseJobInitializer.class);
            Logger.info("LicenseJobInitializer - : Interval :[ " + interval + "]",
                LicenseJobInitializer.class);
            Logger.info("LicenseJobInitializer - : Start Date :[ " + jobTime + "]",
                LicenseJobInitializer.class);
        }
        return jobTime;
    }

    /**
     * register the jobs and triggers to quartz.
     * 
     */
    public void initializeLicenseJob() {
        try {
            Class jobClass = null;
            JobDetail jobDetail = null;
            // Initialize Job Detail
            if (jobClassName != null) {
                // A class that fails to load is only logged, so jobClass stays null and the steps
                // below register nothing.
                try {
                    jobClass = ReflectionUtilsWrapper.getInstance().getClass(jobClassName);
                } catch (Exception e) {
                    Logger.error("Exception while loading class: " + jobClassName,
                        LicenseJobInitializer.class);
                }
            }
            if (jobClass != null) {
                jobDetail = new JobDetail(jobName, "STI_JOB_GROUP", jobClass);
            }
            if (jobDetail != null) {
                // The start string is parsed back with the same dateFormat that produced it, so
                // the two must stay in the same pattern.
                SimpleTrigger trigger =
                    STIBeanToQuartzTransformer.createTrigger(jobTriggerName, DateUtils.getDate(jobTime, dateFormat),
                        startType, interval, intervalTypeId);
                 // The job is added before the immediate trigger fires, because triggerSTIJobNow
                 // addresses the job by name and group. Only RuntimeException is caught around
                 // these calls.
                 JobScheduleController.getInstance().addSTIJob(jobDetail, trigger);
                // execute license job with immediate effect.
                 JobScheduleController.getInstance().triggerSTIJobNow(jobName,
                 "STI_JOB_GROUP");

                if (Logger.isInfoEnabled(LicenseJobInitializer.class)) {
                    Logger.info("License job has been registered successfully",
                        LicenseJobInitializer.class);
                }
            }
        } catch (RuntimeException e) {
            Logger.error(
                "Exception while registering license job/trigger: " + e.getLocalizedMessage(),
                LicenseJobInitializer.class, e);
        }
    }
}
