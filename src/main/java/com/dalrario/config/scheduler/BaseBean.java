package com.dalrario.config.scheduler;

import java.io.Serializable;

/**
 * Common part of the job configuration sections: the optional parameters block. The scheduler keeps
 * the unmarshalled section of a job in its JobDataMap and looks here for a "listener" parameter.
 */
public abstract class BaseBean implements Serializable {

	private static final long serialVersionUID = -888252352423961079L;

	private Parameters parameters;

	public BaseBean() {
	}

	public Parameters getParameters() {
		return parameters;
	}

	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}
}
