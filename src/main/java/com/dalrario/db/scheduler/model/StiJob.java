/*
 * Bean for one job row: descriptive text, several Long ids, a configuration string, two string
 * flags, a server id and audit dates. It holds no logic; every getter returns the stored reference
 * and every setter replaces it, so null means unset throughout.
 */
package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IAuditModel;

import java.util.Date;

/**
 * A scheduled job: its type, start, trigger and interval kinds and its configuration (XML).
 */
public class StiJob extends BaseModel implements IAuditModel {
	private static final long serialVersionUID = -131785273032841281L;

	private String name = null;

	private String description = null;

	/**
	 * The Long ids are boxed, so compare them with equals rather than ==, which compares
	 * references and only matches reliably for small cached values.
	 */
	private Long jobTypeMasterId = null;

	private Long startTypeId = null;

	private Long triggerTypeId = null;

	private Long intervalTypeId = null;

	/**
	 * Raw configuration text; nothing here parses or checks it.
	 */
	private String jobPropertyContent = null;

	/**
	 * A string flag rather than a boolean, so null or any text can be stored and callers decide
	 * how to read it.
	 */
	private String isDisabled = null;

	private String commonJobFlag = null;

	private Long serverIPID = null;

	/**
	 * Date is mutable and the getter returns this same instance, so changing the returned object
	 * changes the job's stored date too.
	 */
	private Date createdDate = null;

	private Date modifiedDate = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getJobTypeMasterId() {
		return this.jobTypeMasterId;
	}

	public void setJobTypeMasterId(Long jobTypeMasterId) {
		this.jobTypeMasterId = jobTypeMasterId;
	}

	public Long getStartTypeId() {
		return this.startTypeId;
	}

	public void setStartTypeId(Long startTypeId) {
		this.startTypeId = startTypeId;
	}

	public Long getTriggerTypeId() {
		return this.triggerTypeId;
	}

	public void setTriggerTypeId(Long triggerTypeId) {
		this.triggerTypeId = triggerTypeId;
	}

	public Long getIntervalTypeId() {
		return this.intervalTypeId;
	}

	public void setIntervalTypeId(Long intervalTypeId) {
		this.intervalTypeId = intervalTypeId;
	}

	public String getJobPropertyContent() {
		return this.jobPropertyContent;
	}

	public void setJobPropertyContent(String jobPropertyContent) {
		this.jobPropertyContent = jobPropertyContent;
	}

	public String getIsDisabled() {
		return this.isDisabled;
	}

	public void setIsDisabled(String isDisabled) {
		this.isDisabled = isDisabled;
	}

	public String getCommonJobFlag() {
		return this.commonJobFlag;
	}

	public void setCommonJobFlag(String commonJobFlag) {
		this.commonJobFlag = commonJobFlag;
	}

	public Long getServerIPID() {
		return this.serverIPID;
	}

	public void setServerIPID(Long serverIPID) {
		this.serverIPID = serverIPID;
	}

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Date getModifiedDate() {
		return this.modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
