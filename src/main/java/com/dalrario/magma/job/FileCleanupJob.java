/*
 * Deletes old files for a scheduled Quartz job. execute reads a Filecleanup configuration from the
 * job's data map and, through FileUtils, collects the paths under its directory that match the
 * configured extensions, optionally including subdirectories. It deletes each path that canDelete
 * judges old enough and reports the outcome to JobScheduleMonitor. The first-time flag is set to
 * false after every run.
 */
package com.dalrario.magma.job;

import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Filecleanup;
import com.dalrario.config.scheduler.Filetypes;

import java.io.File;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class FileCleanupJob  extends BaseJob
{

    /**
     * This is 86,400,000 ms; the product is computed in int and fits before widening to long.
     */
    private static final long DAY_IN_MILL_SECS = 1000 * 60 * 60 * 24;
    /**
     * Executes the file cleanup job for the configured directory, deleting the files
     * of the configured file types that are at least the configured number of days old.
     *
     * @param jobExecutionContext context of the running job
     * @throws JobExecutionException
     */
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        Object jobProperties = null;//external objects to pass to job target class
        Filecleanup fileCleanup = null;

        JobDataMap dataMap = jobExecutionContext.getJobDetail().getJobDataMap();
        jobProperties = dataMap.get(JobConstants.JOB_CONTENT_PROPERTIES);

        if (jobProperties != null) {
            if (jobProperties instanceof Filecleanup) {
                fileCleanup = (Filecleanup) jobProperties;

                try {
                    String strDir = fileCleanup.getDirectory();

                    Filetypes filetypes = fileCleanup.getFiletypes();
                    // With no file types configured, nothing is deleted and neither success nor
                    // misfire is reported to the monitor.
                    if (filetypes != null) {
                        int fileTypeCount = filetypes.getValueCount();
                        // An entry with a blank name leaves a null slot in the array rather than
                        // shrinking it, so FileUtils.getFilePaths receives an array of the full
                        // configured length.
                        String[] fileType = new String[fileTypeCount];
                        for (int i = 0; i < fileTypeCount; i++) {
                            String ext = filetypes.getValue(i).getName();
                            if (!StringUtils.isNull(ext)) {
                                fileType[i] = ext.trim();
                            }
                        }

                        int noofdaysold = fileCleanup.getNoofdaysold();
                        boolean includesubdirectory = StringUtils.getBoolean(fileCleanup.getIncludesubdirectory());
                        String[] filePaths = FileUtils.getFilePaths(strDir, fileType, includesubdirectory);
                        int filePathsCount = filePaths == null ? 0 : filePaths.length;
                        // An exception while deleting one file stops the loop, leaving later files
                        // in place, and the whole run is reported as misfired.
                        for (int i = 0; i < filePathsCount; i++) {
                            //delete only the files that are old enough
                            if (canDelete(filePaths[i], noofdaysold)) {
                                FileUtils.delete(filePaths[i]);
                            }
                        }
                        Logger.info("Cleanup job was successfull", FileCleanupJob.class);
                        JobScheduleMonitor.triggerJobForMonitor(jobExecutionContext);
                    }

                } catch (Exception e) {
                    Logger.error("Error while cleaning up the files, cannot proceed further  ", FileCleanupJob.class);
                    JobScheduleMonitor.triggerMissfiredJobForMonitor(e.toString(), jobExecutionContext);
                }
            } else {
                Logger.error("In consistent Cleanup Object, cannot proceed further  ", FileCleanupJob.class);
                JobScheduleMonitor.triggerMissfiredJobForMonitor("In consistent Cleanup Object, cannot proceed further", jobExecutionContext);
            }
        } else {
            Logger.error("Cleanup Object received is null, cannot proceed further  ", FileCleanupJob.class);
            JobScheduleMonitor.triggerMissfiredJobForMonitor("Cleanup Object received is null, cannot proceed further", jobExecutionContext);
        }
        dataMap.put(JobConstants.IS_FIRST_TIME_EXECUTION,Boolean.FALSE);

    }

    /**
     * Age is counted in whole days, truncated: a file last modified 2.9 days ago gives diff 2, so
     * with noOfDaysOld 3 it is kept. Zero or a negative age deletes every matched file, and a
     * blank path is never deleted. A file that File.lastModified reports as 0, such as a missing
     * one, counts as about 20,000 days old and qualifies.
     */
    protected boolean canDelete(String file, int noOfDaysOld) {
        if (noOfDaysOld <= 0) {
            return true;
        }

        if (!StringUtils.isNull(file)) {
            File f = new File(file);
            int diff = (int) ((System.currentTimeMillis() - f.lastModified()) / DAY_IN_MILL_SECS);
            if (diff >= noOfDaysOld) {
                return true;
            }
        }
        return false;

    }
}
