package com.dalrario.magma.job;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Job reserved for monitoring STI jobs; it currently performs no action.
 * 
 * 
 */
public class MonitorSTIJobs extends BaseJob {


  /**
   * Firing this job finishes at once with no side effects.
   */
  public void execute(JobExecutionContext context) throws JobExecutionException {
    // Do nothing currently
  }
}
