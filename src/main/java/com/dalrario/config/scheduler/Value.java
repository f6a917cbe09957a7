package com.dalrario.config.scheduler;

import java.io.Serializable;

/**
 * One file type of a file clean-up job.
 */
public class Value implements Serializable {

	private static final long serialVersionUID = -2802017463253354574L;

	private String name;

	public Value() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
