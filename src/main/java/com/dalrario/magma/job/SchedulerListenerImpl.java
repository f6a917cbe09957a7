/*
 * Forwards Quartz pause and resume notices to a listener that JobScheduleController keeps for each
 * job name. Each callback logs the name and group at debug level and skips a null name. It then
 * calls jobPause or jobResume on the listener registered under that name, and does nothing if none
 * is registered. The group is only logged and plays no part in the lookup.
 */
package com.dalrario.magma.job;

import com.obrerex.util.Logger;

import org.quartz.listeners.SchedulerListenerSupport;

public class SchedulerListenerImpl extends SchedulerListenerSupport {

	/**
	 * Called by the <code>{@link org.quartz.Scheduler}</code> when one or more <code>{@link org.quartz.JobDetail}</code> groups have been
	 * paused.
	 */
	public void jobsPaused(String jobName , String jobGroup) {

		if(Logger.isDebugEnabled(SchedulerListenerImpl.class)) {
			Logger.debug(" jobsPaused-jobName, jobGroup :" + jobName + ", " +jobGroup, SchedulerListenerImpl.class);
		}
		
		if (jobName != null) {
			// The map is keyed by job name alone, so jobs with the same name in different groups
			// resolve to the same listener.
			IJobListener jobListener =  JobScheduleController.getInstance().getJobListeners().get(jobName);

			if(Logger.isDebugEnabled(SchedulerListenerImpl.class)) {
				Logger.debug(" jobsPaused-jobName, jobGroup listener:" + jobListener, SchedulerListenerImpl.class);
			}

			if (jobListener != null) {
				jobListener.jobPause();
			}
		}
	}

	/**
	 * Called by the <code>{@link org.quartz.Scheduler}</code> when one or more <code>{@link org.quartz.JobDetail}</code> groups have been
	 * un-paused.
	 */
	public void jobsResumed(String jobName , String jobGroup) {

		if(Logger.isDebugEnabled(SchedulerListenerImpl.class)) {
			Logger.debug(" jobsResumed-jobName, jobGroup :" + jobName + ", " +jobGroup, SchedulerListenerImpl.class);
		}

		if (jobName != null) {
			// This is the same name-only lookup as in jobsPaused, but a match receives jobResume.
			IJobListener jobListener =  JobScheduleController.getInstance().getJobListeners().get(jobName);
			
			if(Logger.isDebugEnabled(SchedulerListenerImpl.class)) {
				Logger.debug(" jobsResumed-jobName, jobGroup listener:" + jobListener, SchedulerListenerImpl.class);
			}

			if (jobListener != null) {
				jobListener.jobResume();
			}
		}
	}
}
