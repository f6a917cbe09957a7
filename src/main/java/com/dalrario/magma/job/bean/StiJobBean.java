package com.dalrario.magma.job.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Persistent description of a scheduled job. The int fields default to 0 and serverIPID to null
 * until set.
 */
public class StiJobBean implements Serializable {
	private static final long serialVersionUID = -3007443901348775809L;

	private int id;
	private String name;
	private String description;
	private int jobTypeMasterId;
	
	private int triggerTypeId;
	
	private int intervalTypeId;
	
    private String jobPropertyContent;
	
	private Date createdOn;
	
	private int jobStatus = 0;
	
	/**This is the flag to specify the job is disabled or enabled*/
	private String isDisabled;
	
	/**This attribute is used to set the job start-type*/
	private int startTypeId = 0;
	
	/**
	 * Raw list that may hold both StiTriggerBean and StiTriggerCronBean entries, so readers must
	 * check each element's type.
	 */
	private List jobTriggers = null;
    /**the common job info*/
    private String commonJobFlag;
    /**Server ip id reference*/
    private Long serverIPID;
	
	public StiJobBean() {
	    
	}
	/**
	 * @return Returns the intervalTypeId.
	 */
	public int getIntervalTypeId() {
		return intervalTypeId;
	}
	/**
	 * @param intervalTypeId The intervalTypeId to set.
	 */
	public void setIntervalTypeId(int intervalTypeId) {
		this.intervalTypeId = intervalTypeId;
	}
	
	/**
	 * @return Returns the commonJobFlag.
	 */
	public String getCommonJobFlag() {
		return commonJobFlag;
	}
	
	/**
	 * @param commonJobFlag The commonJobFlag to set.
	 */
	public void setCommonJobFlag(String commonJobFlag) {
		this.commonJobFlag = commonJobFlag;
	}
	
	/**
	 * Returns null until a trigger is added or a list is set. Otherwise it returns the held list
	 * itself, not a copy.
	 */
	public List getJobTriggers() {
		return jobTriggers;
	}
	/**
	 * @return Returns the triggerTypeId.
	 */
	public int getTriggerTypeId() {
		return triggerTypeId;
	}
	/**
	 * @param triggerTypeId The triggerTypeId to set.
	 */
	public void setTriggerTypeId(int triggerTypeId) {
		this.triggerTypeId = triggerTypeId;
	}
	/**
	 * Later addJobTrigger calls append to the list passed here, so the caller's list is modified.
	 */
	public void setJobTriggers(List jobTriggers) {
		this.jobTriggers = jobTriggers;
	}	
	
	/**
	 * Null triggers are ignored. The list is created with capacity 1 on the first add.
	 */
	public void addJobTrigger(StiTriggerBean triggerBean) {
		if (triggerBean != null)
			addJobTrigger(1,triggerBean);
	}
	
	/**
	 * initialCapacity matters only when the list does not exist yet. Otherwise the trigger is
	 * appended to the existing list.
	 */
	public void addJobTrigger(int initialCapacity ,StiTriggerBean triggerBean) {
		if (triggerBean != null) {
			if (null == jobTriggers)
				jobTriggers = new ArrayList(initialCapacity);
			jobTriggers.add(triggerBean);
		}	
	}	
	
	/**
	 * 
	 * @return startTypeId
	 */
	public int getStartTypeId() {
		return startTypeId;
	}


	/**
	 * 
	 * @param startTypeId
	 */
	public void setStartTypeId(int startTypeId) {
		this.startTypeId = startTypeId;
	}
	
	
	/**
	 * Cron triggers go into the same list as simple triggers.
	 */
	public void addJobTrigger(StiTriggerCronBean triggerBean) {
		if (triggerBean != null)
			addJobTrigger(1,triggerBean);
	}
	
	public void addJobTrigger(int initialCapacity ,StiTriggerCronBean triggerCronBean) {
		if (triggerCronBean != null) {
			if (null == jobTriggers)
				jobTriggers = new ArrayList(initialCapacity);
			jobTriggers.add(triggerCronBean);
		}	
	}	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	/**
	 * @return Returns the jobPropertyContent.
	 */
	public String getJobPropertyContent() {
		return jobPropertyContent;
	}
	/**
	 * @param jobPropertyContent The jobPropertyContent to set.
	 */
	public void setJobPropertyContent(String jobPropertyContent) {
		this.jobPropertyContent = jobPropertyContent;
	}
	/**
	 * @return Returns the createdOn.
	 */
	public Date getCreatedOn() {
		return createdOn;
	}
	/**
	 * @param createdOn The createdOn to set.
	 */
	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}
	/**
	 * @return Returns the jobTypeMasterId.
	 */
	public int getJobTypeMasterId() {
		return jobTypeMasterId;
	}
	/**
	 * @param jobTypeMasterId The jobTypeMasterId to set.
	 */
	public void setJobTypeMasterId(int jobTypeMasterId) {
		this.jobTypeMasterId = jobTypeMasterId;
	}
    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }

	/**
	 * 
	 * @return isDisabled
	 */
	public String getIsDisabled() {
		// The getter stores "N" when the value is null, so after the first call the field is never
		// null unless it is set to null again.
		if(isDisabled == null)
			isDisabled = "N";
		return isDisabled;
	}
	
	/**
	 * 
	 * @param isDisabled
	 */
	public void setIsDisabled(String isDisabled) {
		this.isDisabled = isDisabled;
	}
	
	/**
	 * 
	 * @return jobStatus
	 */
	public int getJobStatus() {
		return jobStatus;
	}
	
	/**
	 * 
	 * @param jobStatus
	 */
	public void setJobStatus(int jobStatus) {
		this.jobStatus = jobStatus;
	}
    /**
     * @return Returns the serverIPID.
     */
    public Long getServerIPID() {
        return serverIPID;
    }
    /**
     * @param serverIPID The serverIPID to set.
     */
    public void setServerIPID(Long serverIPID) {
        this.serverIPID = serverIPID;
    }
}
