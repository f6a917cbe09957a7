package com.dalrario.magma.job;

import com.dalrario.config.scheduler.Parameters;

import java.io.Serializable;

/**
 * Base class of the job listeners. It keeps the parameters it was given and ignores pause and
 * resume, so subclasses override only the events they care about.
 */
public abstract class BaseJobListener implements IJobListener, Serializable {

	private static final long serialVersionUID = 4405861946231538817L;

	private Parameters parameters;

	public void setParameters(Parameters params) {
		this.parameters = params;
	}

	/**
	 * @return the parameters given by the scheduler, or null
	 */
	public Parameters getParameters() {
		return parameters;
	}

	public void jobPause() {
	}

	public void jobResume() {
	}
}
