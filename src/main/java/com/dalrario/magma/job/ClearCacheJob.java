package com.dalrario.magma.job;

import com.obrerex.magma.server.admin.CacheUtils;
import com.obrerex.util.Logger;
import com.dalrario.config.scheduler.Cacheecosystem;

import java.util.StringTokenizer;

import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * This Job is used to clear the caches that are named in its configured
 * clear cache list.
 * 
 */
public class ClearCacheJob extends BaseJob {
  /**
   * Clears each configured cache and reports the result to the job monitor
   */
  public void execute(JobExecutionContext aContext) throws JobExecutionException {
    JobDetail aDetail = aContext.getJobDetail();
    JobDataMap jobData = aDetail.getJobDataMap();
    // This is the custom complex job property.
    Object aJobProperty = jobData.get("JOB_PROPERTY");
    Cacheecosystem aCacheSystem = null;
    String aCacheListsToClear = null;

    if (aJobProperty != null) {
      if (aJobProperty instanceof Cacheecosystem) {
        aCacheSystem = (Cacheecosystem) aJobProperty;

        try {
          // the configuration holds a comma separated list of cache names
          // to clear.
          aCacheListsToClear = aCacheSystem.getClearcachelist();

          if (aCacheListsToClear != null) {
            // StringTokenizer skips empty tokens, so "a,,b" clears a and b. Names are not trimmed:
            // " b" is passed with its space.
            StringTokenizer aSTy = new StringTokenizer(aCacheListsToClear, ",");
            String aCacheToClear = null;

            while (aSTy.hasMoreTokens()) {
              aCacheToClear = aSTy.nextToken();

              if (aCacheToClear != null && (aCacheToClear.trim().length() > 0)) {
                try {
                  // A failing cache is only logged. The rest are still cleared, and the run still
                  // counts as a success.
                  CacheUtils.clear(aCacheToClear);
                }
                catch (Exception e) {
                  // only log the failure and continue with the next cache.
                  Logger.info("Failed to clear cache for " + aCacheToClear, ClearCacheJob.class);
                }
              }
            }

            Logger.info("Cache Clear job was successfull", ClearCacheJob.class);
            // Success is reported only when a list is configured. A null list reports neither
            // success nor misfire.
            JobScheduleMonitor.triggerJobForMonitor(aContext);
          }
        }
        catch (Exception e) {
          Logger.error("Error while cleaning up the cache, cannot proceed further  ", ClearCacheJob.class);
          JobScheduleMonitor.triggerMissfiredJobForMonitor(e.toString(), aContext);
        }
      } else {
        Logger.error("In consistent Cache Clear Object, cannot proceed further  ", ClearCacheJob.class);
        JobScheduleMonitor.triggerMissfiredJobForMonitor("In consistent Cache Clear Object, cannot proceed further", aContext);
      }
    } else {
      Logger.error("Cache Clear Object received is null, cannot proceed further  ", ClearCacheJob.class);
      JobScheduleMonitor.triggerMissfiredJobForMonitor("Cache Clear Object received is null, cannot proceed further", aContext);
    }

    // Runs on every path, including misfires, and persists to later runs because the job is
    // stateful.
    jobData.put("IS_FIRST_TIME_EXECUTION", Boolean.valueOf(false));
  }
}
