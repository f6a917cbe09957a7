package com.obrerex.magma.models.util;

import java.io.Serializable;
import java.util.Date;

/**
 * One log entry sent to the client with the canvas.
 */
public class ApplicationLog implements Serializable {

	private static final long serialVersionUID = -1797963218286049463L;

	/** 'E' error, 'W' warning, 'I' information */
	public char severity = 'I';

	public String message;

	public Date time = new Date();

	public ApplicationLog() {
	}

	public String toString() {
		return "[" + severity + "] " + message;
	}
}
