package com.dalrario.magma.job;

import com.dalrario.config.scheduler.Parameters;

/**
 * Listener attached to a scheduled job. JobScheduleController creates it from the job's
 * "listener" parameter and hands it all the job's parameters; the scheduler listener forwards the
 * pause and resume of the job to it.
 */
public interface IJobListener {

	/**
	 * Receives the parameters block of the job's configuration (may be null).
	 */
	public void setParameters(Parameters params);

	/**
	 * Called when the job is paused.
	 */
	public void jobPause();

	/**
	 * Called when the paused job is resumed.
	 */
	public void jobResume();
}
