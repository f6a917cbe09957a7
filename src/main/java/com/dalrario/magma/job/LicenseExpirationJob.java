package com.dalrario.magma.job;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.LicenseUtils;
import com.obrerex.util.Logger;
import com.dalrario.db.model.util.JobSchedulerDBUtils;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.util.Date;
import java.util.List;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * This class handles post license expiration activities(disabling jobs)
 * 
 * 
 */
public class LicenseExpirationJob extends BaseJob {
   
	private static final String LICENSE_EXPIRATION_JOB = "LicenseExpirationJob";
	
	
	/**
	 * execute method will be called by scheduler on triggered of
	 * this job
	 */
	
	public void execute(JobExecutionContext context) throws JobExecutionException {
	   
	  // Does nothing while the license is valid. Once it is invalid, every run repeats the
	  // notification, if configured, and the disabling pass.
	  if (!LicenseUtils.isLicenseValid()) {
	      // Invalid license, post expiration task
	    if (AdminConfigUtils.isFatalNotificationRequired()) {
	      // The notification is optional. Jobs are disabled whether or not it is sent.
	      SystemEvent license = new SystemEvent(
            ESystemEventType.LICENSE_ERROR.toString(),
            "STAS license has expired, Please update your license or contact support",
            "SystemEventsAlert", LicenseExpirationJob.class, new Date());
	      SystemEventsManager.getInstance().fireEvent(license);
	      
	    }
	      // Failures are logged here and not rethrown, so the scheduler never sees an exception
	      // from this job.
	      try {
	        executePostLicenseExpiration();
	       } catch (Exception e) {
	         Logger.error(
	             "Exception in initializing post license expiration task " + e.getLocalizedMessage(),
	             LicenseExpirationJob.class, e);  
	      }
	    }
	}
	
	/**
	 * This method will get list of all enabled job then iterate and disable each job but skip system wide LicenseExpirationJob
	 * task on expiration of stas license.
	 */
	private void executePostLicenseExpiration() {
	  
	    // Jobs whose property content contains the class name of this job are left enabled, as are
	    // jobs with null property content. The match is on content, not on job name.
	    List<StiJobBean> jobList = JobSchedulerDBUtils.getAllEnabledJobs();
	    Logger.info( "List of enable jobs fetched succesfully", LicenseExpirationJob.class);
	    if(jobList != null){
	      for (int l = 0; l < jobList.size(); l++) {
	        StiJobBean job = jobList.get(l);
	        String jobName = job.getName();
	        String jobPropertyContent = job.getJobPropertyContent();
	        // find all jobs except LicenseExpirationJob which is system job
	        if (jobPropertyContent != null && jobPropertyContent.indexOf(LICENSE_EXPIRATION_JOB) == -1) {
	          if (jobName != null) { // if job found, disable it
	                try {
	                    if (disableJob(jobName)){
	                        Logger.info(jobName + " disabled successfully ", LicenseExpirationJob.class);
	                    }else{
	                        Logger.info(jobName +" is not disabled successfully", LicenseExpirationJob.class );
	                    }
	                    
	                } catch (Exception e) {
	                  Logger.error("Error in disabling " + jobName + e.getLocalizedMessage(), LicenseExpirationJob.class, e);
	                  // The first failure stops the loop, and the remaining jobs stay enabled
	                  // until the next run. The exception is caught and logged in execute.
	                  throw new EHRuntimeException(e);
	                }
	              } else {
	                Logger.info("No jobname found", LicenseExpirationJob.class);
	              }
	          
	        }
	      } 
	    }else{
	      Logger.info("No enabled job found", LicenseExpirationJob.class);
	    }
	    
	}
	
	/**
   * Pauses the scheduled job and marks it as disabled in the database.
   * 
   * @param jobName
   *            Unique job name
   * @return True if successful
   */
  private boolean disableJob(String jobName) throws Exception {
      
      boolean deleted = false;
      int jobCount = 0;
      // The monitor and database are only updated after the pause succeeds. If the pause fails,
      // false is returned.
      if (JobScheduleController.getInstance().pauseSTIJob(jobName,
          "STI_JOB_GROUP")) {
        Logger.info("Scheduled Job= " + jobName + " was stopped successfully", LicenseExpirationJob.class);

          // Update the job monitor for the disabled job
          JobScheduleMonitor.updateSTIForDisabledJob(jobName);

        // The result reflects only the database update. A job that was paused but whose update
        // failed still reports false.
        deleted = JobSchedulerDBUtils.updateJobEnableDisableStatus(jobName,
            "Y");

        if (deleted) {
          Logger.info("successfully disabled the job = " + jobName, LicenseExpirationJob.class);
        } else {
          Logger.error("failed to disabled the job = " + jobName, LicenseExpirationJob.class);
        }
      } else {
        Logger.error("Failed to stop Scheduled Job= " + jobName, LicenseExpirationJob.class);
      }

      return deleted;

    }

	

}
