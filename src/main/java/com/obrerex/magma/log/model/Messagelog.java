/*
 * Carries one row of the log shown to the client; Messageslog collects these rows in the order
 * they were added. All four values are plain text with no parsing or checks.
 */
package com.obrerex.magma.log.model;

import java.io.Serializable;

/**
 * One log message: the icon of its type, the message, the details and the time.
 */
public class Messagelog implements Serializable {

	private static final long serialVersionUID = 3686908634263204660L;

	private String typeicon;

	private String message;

	private String detailedmessage;

	/**
	 * Text rather than a date, so its format is whatever the producer wrote and any ordering by it
	 * is textual.
	 */
	private String time;

	public Messagelog() {
	}

	public String getTypeicon() {
		return typeicon;
	}

	public void setTypeicon(String typeicon) {
		this.typeicon = typeicon;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetailedmessage() {
		return detailedmessage;
	}

	public void setDetailedmessage(String detailedmessage) {
		this.detailedmessage = detailedmessage;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
