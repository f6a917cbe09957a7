package com.dalrario.magma.job;

import com.dalrario.config.scheduler.Parameters;

/**
 * A task run by a custom job. CustomJob creates the class named in the job's configuration and
 * passes it the configured parameters.
 */
public interface CustomJobTask {

	/**
	 * Runs the task.
	 * 
	 * @param params the parameters of the custom job
	 * @return true when the task succeeded
	 */
	public boolean executeCustomTask(Parameters params);
}
