package com.dalrario.magma.job;

import com.dalrario.db.model.util.JobSchedulerDBUtils;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.helper.STIBeanToQuartzTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Trigger;

/**
 * Utility class to register new registered scheduler jobs(registered in db) to scheduler controller
 * cache (memory)
 * 
 * 
 */
public class JobsCacheRefresherJob extends BaseJob {

  public void execute(JobExecutionContext context) throws JobExecutionException {
    updateJobsCacheWithNewJobs();
  }

  /**
   * Loads every job defined in the database and passes them on for registration. A null list
   * leaves the scheduler untouched.
   */
  private void updateJobsCacheWithNewJobs() {
    List<StiJobBean> jobList = JobSchedulerDBUtils.getAllSTISchedularJobs();
    HashMap<JobDetail, List<Trigger>> quartzJobs = null;

    if (jobList != null) {
      quartzJobs = STIBeanToQuartzTransformer.convertSTIBeansToQuartzSpecifics(jobList);
      registerNewJobs(quartzJobs);
    }
  }

  private void registerNewJobs(HashMap<JobDetail, List<Trigger>> quartzJobs) {
    // Names the monitor already knows. A job whose name is in this collection is skipped on this
    // run.
    Vector<String> existingJobs = JobScheduleMonitor.getAllRegisteredJobs();
    Set<Map.Entry<JobDetail, List<Trigger>>> jobDetailSet = null;
    List<Trigger> jobTriggerList = null;
    
    jobDetailSet = quartzJobs.entrySet();
    for (Map.Entry<JobDetail, List<Trigger>> entry : jobDetailSet) {
      JobDetail jobDetail = entry.getKey();
      jobTriggerList = entry.getValue();
      // Entries with a null trigger list are not registered or recorded, so they are looked at
      // again on the next refresh.
      if (jobTriggerList != null && isNewJob(jobDetail, existingJobs)) {
        registerJob(jobDetail, jobTriggerList);
        // Recording the name after scheduling keeps later refreshes from adding the same job a
        // second time.
        JobScheduleMonitor.addJobName(jobDetail.getName());
      }
    }
  }
  
  /**
   * Returns true if the given jobDetail object is new job from quartz container
   * 
   * @param jobDetail a scheduled job as quartz specific JobDetail object
   * @param existingJobs Vector collection to to check existence of input jobDetail
   * @return True , if the given jobDetail object is new job from quartz container
   */
  private boolean isNewJob(JobDetail jobDetail,Vector<String> existingJobs){
    boolean isNewJob = false;
    // A null name collection makes every job count as not new, so nothing gets registered.
    if(jobDetail != null && existingJobs != null && !existingJobs.contains(jobDetail.getName())){
      isNewJob = true;
    }
    return isNewJob;
  }

  /**
   * Method to register new job
   * 
   * @param jobDetail {@link JobDetail}
   * @param jobTriggers {@link Trigger}
   */
  private void registerJob(JobDetail jobDetail, List<Trigger> jobTriggers) {
    if (jobDetail != null && jobTriggers != null) {
      Trigger trigger = null;
      // add all the triggers with same job detail
      for (int triggerCount = 0; triggerCount < jobTriggers.size(); triggerCount++) {
        // Each trigger is added separately against the same JobDetail.
        trigger = jobTriggers.get(triggerCount);
        // Schedule job+triggers.
        JobScheduleController.getInstance().addSTIJob(jobDetail, trigger);
      }
    }
  }
}
