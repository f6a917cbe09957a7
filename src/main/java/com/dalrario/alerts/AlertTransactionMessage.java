/*
 * Serializable carrier for one alert, with nested Priority, NavigationStyle and Acknowledgment
 * beans. AlertAcknowledgementListener receives it as XML in a JMS text message and unmarshals it
 * with CastorUtils. On that path it reads only the transaction id and the acknowledgment. Every
 * property is a bare field with a getter and a setter, so anything not set keeps its null or zero
 * default.
 */
package com.dalrario.alerts;

import java.io.Serializable;

/**
 * One alert as it travels to the clients and back: the alert and its priority, the message texts,
 * the source, the tour (navigation) settings and, once known, the acknowledgment.
 */
public class AlertTransactionMessage implements Serializable {

	private static final long serialVersionUID = -3050069663928785008L;

	/**
	 * A string, yet the listener trims it and parses it as a long, so " 42 " becomes 42. Text that
	 * Long.valueOf rejects, such as "abc", makes the listener log a warning and store nothing.
	 */
	private String alertTranId;

	/**
	 * Primitive long, so an alert id that was never set reads zero, unlike the string transaction
	 * id.
	 */
	private long alertId;

	private String alertName;

	private String message;

	private String description;

	/**
	 * Alert time in milliseconds since the epoch.
	 */
	private long alertTime;

	private String alertSourceType;

	private String alertSourceUID;

	private String location;

	private String jsFunction;

	private String tourFunction;

	private String mode;

	private String moduleProp;

	private String groupProp;

	private String ackProp;

	/**
	 * Primitive int, zero unless set, and nothing here counts it up or down.
	 */
	private int tourRepeatCounter;

	/**
	 * Nested beans that stay null until set, and nothing here builds defaults for them.
	 */
	private Priority priority;

	private NavigationStyle navigationStyle;

	/**
	 * May be null. The listener then uses a new Acknowledgment, so the stored row gets the current
	 * time, null comments, snooze "0" and no user.
	 */
	private Acknowledgment acknowledgment;

	public AlertTransactionMessage() {
	}

	public String getAlertTranId() {
		return alertTranId;
	}

	public void setAlertTranId(String alertTranId) {
		this.alertTranId = alertTranId;
	}

	public long getAlertId() {
		return alertId;
	}

	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}

	public String getAlertName() {
		return alertName;
	}

	public void setAlertName(String alertName) {
		this.alertName = alertName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getAlertTime() {
		return alertTime;
	}

	public void setAlertTime(long alertTime) {
		this.alertTime = alertTime;
	}

	public String getAlertSourceType() {
		return alertSourceType;
	}

	public void setAlertSourceType(String alertSourceType) {
		this.alertSourceType = alertSourceType;
	}

	public String getAlertSourceUID() {
		return alertSourceUID;
	}

	public void setAlertSourceUID(String alertSourceUID) {
		this.alertSourceUID = alertSourceUID;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getJsFunction() {
		return jsFunction;
	}

	public void setJsFunction(String jsFunction) {
		this.jsFunction = jsFunction;
	}

	public String getTourFunction() {
		return tourFunction;
	}

	public void setTourFunction(String tourFunction) {
		this.tourFunction = tourFunction;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getModuleProp() {
		return moduleProp;
	}

	public void setModuleProp(String moduleProp) {
		this.moduleProp = moduleProp;
	}

	public String getGroupProp() {
		return groupProp;
	}

	public void setGroupProp(String groupProp) {
		this.groupProp = groupProp;
	}

	public String getAckProp() {
		return ackProp;
	}

	public void setAckProp(String ackProp) {
		this.ackProp = ackProp;
	}

	public int getTourRepeatCounter() {
		return tourRepeatCounter;
	}

	public void setTourRepeatCounter(int tourRepeatCounter) {
		this.tourRepeatCounter = tourRepeatCounter;
	}

	public Priority getPriority() {
		return priority;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	public NavigationStyle getNavigationStyle() {
		return navigationStyle;
	}

	public void setNavigationStyle(NavigationStyle navigationStyle) {
		this.navigationStyle = navigationStyle;
	}

	public Acknowledgment getAcknowledgment() {
		return acknowledgment;
	}

	public void setAcknowledgment(Acknowledgment acknowledgment) {
		this.acknowledgment = acknowledgment;
	}
}
