package com.dalrario.config.scheduler;

/**
 * Configuration of a custom job: the CustomJobTask class to run; its parameters are the inherited
 * parameters block.
 */
public class Custom extends BaseBean {

	private static final long serialVersionUID = 8104847429951214362L;

	private String timertask;

	public Custom() {
	}

	public String getTimertask() {
		return timertask;
	}

	public void setTimertask(String timertask) {
		this.timertask = timertask;
	}
}
