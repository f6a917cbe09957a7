/*
 * Stores one raised alert as a row: which alert and priority, by id; its message, description and
 * time; a source given by a type id and a source id string; and display settings held as strings.
 * It also carries a domain and language id, and implements IDomainModel and ILocaleModel alongside
 * its BaseModel parent. Every field starts null and each accessor only reads or writes its own
 * field, with no checks or conversion.
 */
package com.dalrario.db.platform.alerts.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

import java.util.Date;

/**
 * An alert raised: the alert and priority, the message, where it comes from and how it is shown.
 */
public class AlertTransaction extends BaseModel implements IDomainModel, ILocaleModel {
	private static final long serialVersionUID = -773233757390936323L;

	private Long alertId = null;

	private Long priorityId = null;

	private String message = null;

	private String description = null;

	private Date alertTime = null;

	private Long sourceTypeId = null;

	/**
	 * The source id is a string while the source type id is a number, so the pair identifies the
	 * source together and neither is checked against the other here.
	 */
	private String sourceId = null;

	private String location = null;

	/**
	 * jsFunction and tourFunction are plain strings that this class neither runs nor checks.
	 */
	private String jsFunction = null;

	private String tourFunction = null;

	/**
	 * Kept as a string, not a number, so reading it as a wait time needs parsing by the caller.
	 */
	private String tourWaitTime = null;

	private String modes = null;

	private String moduleProp = null;

	private String groupProp = null;

	private String ackProperty = null;

	/**
	 * Held as Long ids that may be null; the class itself puts no limit on either.
	 */
	private Long domainId = null;

	private Long languageId = null;

	private Date createdDate = null;

	public Long getAlertId() {
		return this.alertId;
	}

	public void setAlertId(Long alertId) {
		this.alertId = alertId;
	}

	public Long getPriorityId() {
		return this.priorityId;
	}

	public void setPriorityId(Long priorityId) {
		this.priorityId = priorityId;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getAlertTime() {
		return this.alertTime;
	}

	public void setAlertTime(Date alertTime) {
		this.alertTime = alertTime;
	}

	public Long getSourceTypeId() {
		return this.sourceTypeId;
	}

	public void setSourceTypeId(Long sourceTypeId) {
		this.sourceTypeId = sourceTypeId;
	}

	public String getSourceId() {
		return this.sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getJsFunction() {
		return this.jsFunction;
	}

	public void setJsFunction(String jsFunction) {
		this.jsFunction = jsFunction;
	}

	public String getTourFunction() {
		return this.tourFunction;
	}

	public void setTourFunction(String tourFunction) {
		this.tourFunction = tourFunction;
	}

	public String getTourWaitTime() {
		return this.tourWaitTime;
	}

	public void setTourWaitTime(String tourWaitTime) {
		this.tourWaitTime = tourWaitTime;
	}

	public String getModes() {
		return this.modes;
	}

	public void setModes(String modes) {
		this.modes = modes;
	}

	public String getModuleProp() {
		return this.moduleProp;
	}

	public void setModuleProp(String moduleProp) {
		this.moduleProp = moduleProp;
	}

	public String getGroupProp() {
		return this.groupProp;
	}

	public void setGroupProp(String groupProp) {
		this.groupProp = groupProp;
	}

	public String getAckProperty() {
		return this.ackProperty;
	}

	public void setAckProperty(String ackProperty) {
		this.ackProperty = ackProperty;
	}

	public Long getDomainId() {
		return this.domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	public Long getLanguageId() {
		return this.languageId;
	}

	public void setLanguageId(Long languageId) {
		this.languageId = languageId;
	}

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
}
