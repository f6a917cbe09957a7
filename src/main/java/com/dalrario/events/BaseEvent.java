package com.dalrario.events;

import java.io.Serializable;
import java.util.Date;

/**
 * An event fired through {@link EventUtils}: a name that tells listeners what happened, a
 * description and any extended data that goes with it.
 */
public class BaseEvent implements Serializable {

	private static final long serialVersionUID = -5330813542913770470L;

	private String name;

	private String description;

	private Object extData;

	private Date eventTime = new Date();

	public BaseEvent() {
	}

	public BaseEvent(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the data that goes with the event, e.g. the changed preference or rows
	 */
	public Object getExtData() {
		return extData;
	}

	public void setExtData(Object extData) {
		this.extData = extData;
	}

	/**
	 * @return when the event was created
	 */
	public Date getEventTime() {
		return eventTime;
	}

	public void setEventTime(Date eventTime) {
		this.eventTime = eventTime;
	}

	public String toString() {
		return getClass().getName() + "[name=" + name + ", description=" + description + "]";
	}
}
