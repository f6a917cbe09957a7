package com.dalrario.util;

import java.io.Serializable;
import java.util.Date;

/**
 * A failure of the system that administrators are told about: its type (an
 * {@link ESystemEventType} name), the message, the event source the notification is configured
 * under, the class that raised it and when.
 */
public class SystemEvent implements Serializable {

	private static final long serialVersionUID = -2419447103590398615L;

	private final String type;

	private final String message;

	private final String eventSource;

	private final Class source;

	private final Date eventTime;

	public SystemEvent(String type, String message, String eventSource, Class source, Date eventTime) {
		this.type = type;
		this.message = message;
		this.eventSource = eventSource;
		this.source = source;
		this.eventTime = eventTime == null ? new Date() : eventTime;
	}

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * @return the name the notifications of the event are configured under
	 */
	public String getEventSource() {
		return eventSource;
	}

	/**
	 * @return the class that raised the event
	 */
	public Class getSource() {
		return source;
	}

	public Date getEventTime() {
		return eventTime;
	}

	public String toString() {
		return "SystemEvent[type=" + type + ", source=" + (source == null ? null : source.getName())
				+ ", time=" + eventTime + ", message=" + message + "]";
	}
}
