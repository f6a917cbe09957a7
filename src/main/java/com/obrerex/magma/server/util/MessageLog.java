package com.obrerex.magma.server.util;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One entry of the log of an ecosystem session: its type (1 debug, 2 info, 3 warning, 4 error),
 * the message, the detailed message, the class that logged it and when.
 */
public class MessageLog implements Serializable {

	private static final long serialVersionUID = -2907066893547632931L;

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final int type;

	private final String message;

	private final String detailedMessage;

	private final String className;

	private final Date time = new Date();

	/**
	 * An error entry; the detailed message is the stack trace of the error.
	 */
	public MessageLog(int type, Throwable error, String className, String message) {
		this.type = type;
		this.className = className;
		this.message = message != null ? message : (error == null ? null : error.getLocalizedMessage());
		this.detailedMessage = getStackTrace(error, message);
	}

	/**
	 * @param simple the short message
	 * @param detail the detailed message
	 * @param className the class that logged it
	 * @param message the message the entry was logged with
	 */
	public MessageLog(int type, String simple, String detail, String className, String message) {
		this.type = type;
		this.className = className;
		this.message = simple != null ? simple : message;
		this.detailedMessage = detail != null ? detail : message;
	}

	public int getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getDetailedMessage() {
		return detailedMessage;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * @return when the entry was logged, as yyyy-MM-dd HH:mm:ss
	 */
	public String getTime() {
		return new SimpleDateFormat(TIME_FORMAT).format(time);
	}

	public Date getDate() {
		return time;
	}

	private static String getStackTrace(Throwable error, String message) {
		if (error == null) {
			return message;
		}
		StringWriter writer = new StringWriter();
		if (message != null) {
			writer.write(message);
			writer.write('\n');
		}
		error.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public String toString() {
		return "[" + type + "] " + getTime() + " " + (className == null ? "" : className + ": ") + message;
	}
}
