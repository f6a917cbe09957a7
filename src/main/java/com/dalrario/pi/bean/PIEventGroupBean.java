/*
 * Serializable holder for one event group's settings, with no logic of its own: getters and
 * setters only read and write fields, and nothing is validated. It carries identity (id, name,
 * piServerId, serverName, activeServerName), several flags, and collections of tag, input-tag,
 * consumer and value-filter entries held as Flex messaging ArrayCollection objects. Filter
 * settings come in two forms: a filterConfigXml string and a value-change ArrayCollection. The
 * onAnyValueChange field has two accessor pairs that differ only in the case of the "o", and both
 * pairs read and write the same field.
 */
package com.dalrario.pi.bean;

import flex.messaging.io.ArrayCollection;

import java.io.Serializable;

public class PIEventGroupBean implements Serializable {
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5768569855221008775L;
	private long id;
	private String name;
	private String description = null;
	/**
	 * These Boolean flags start as false, but the setters accept null, so any caller that unboxes
	 * a getter result must handle null.
	 */
	private Boolean isValue = false;
	private long piServerId;
	private Boolean onAnyValueChange = false;
	/**
	 * The ArrayCollection fields stay null until a setter is called; no empty collection is
	 * created.
	 */
	private ArrayCollection piTagsXml = null;
	private ArrayCollection piTagsInputXml = null;
	private ArrayCollection piEvtConsumerXml = null;
	private Boolean isDelete = false;
	private String filterConfigXml = null;
	//Value filter Xml
	private ArrayCollection filterValueChangeConfigXml = null;
	
	/**
	 * The two "actual" XML strings start as empty strings rather than null, unlike
	 * filterConfigXml.
	 */
	private String actualTagsXML = "";
	private String actualFilterConfigXML = "";
	private String serverName;
	/**
	 * Starts as null rather than false, so it can hold three states: not set, true and false.
	 */
	private Boolean isRegisteredService = null;
	private Boolean isDefaultConsumer = false;
	private String activeServerName = null;
	
	public PIEventGroupBean() {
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

	public Boolean getIsValue() {
		return isValue;
	}

	public void setIsValue(Boolean isValue) {
		this.isValue = isValue;
	}

	public long getPiServerId() {
		return piServerId;
	}

	public void setPiServerId(long piServerId) {
		this.piServerId = piServerId;
	}
	
	public ArrayCollection getPiTagsXml() {
		return piTagsXml;
	}

	public void setPiTagsXml(ArrayCollection piTagsXml) {
		this.piTagsXml = piTagsXml;
	}
	
	public ArrayCollection getPiTagsInputXml() {
		return piTagsInputXml;
	}

	public void setPiTagsInputXml(ArrayCollection piTagsInputXml) {
		this.piTagsInputXml = piTagsInputXml;
	}
	
	public String getFilterConfigXml() {
		return filterConfigXml;
	}

	public void setFilterConfigXml(String filterConfigXml) {
		this.filterConfigXml = filterConfigXml;
	}

	/**
	 * Lower-case "on" variant; it shares the onAnyValueChange field with the getOnAnyValueChange
	 * and setOnAnyValueChange pair.
	 */
	public Boolean getonAnyValueChange() {
		return onAnyValueChange;
	}

	public void setonAnyValueChange(Boolean onAnyValueChange) {
		this.onAnyValueChange = onAnyValueChange;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Boolean getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Boolean isDelete) {
		this.isDelete = isDelete;
	}

	public ArrayCollection getFilterValueChangeConfigXml() {
		return filterValueChangeConfigXml;
	}

	public void setFilterValueChangeConfigXml(ArrayCollection filterValueChangeConfigXml) {
		this.filterValueChangeConfigXml = filterValueChangeConfigXml;
	}

	/**
	 * Same field as getonAnyValueChange, so a value set through either setter is returned by both
	 * getters.
	 */
	public Boolean getOnAnyValueChange() {
		return onAnyValueChange;
	}

	public void setOnAnyValueChange(Boolean onAnyValueChange) {
		this.onAnyValueChange = onAnyValueChange;
	}
	public String getActualTagsXML() {
		return actualTagsXML;
	}

	public void setActualTagsXML(String actualTagsXML) {
		this.actualTagsXML = actualTagsXML;
	}

	public String getActualFilterConfigXML() {
		return actualFilterConfigXML;
	}

	public void setActualFilterConfigXML(String actualFilterConfigXML) {
		this.actualFilterConfigXML = actualFilterConfigXML;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public ArrayCollection getPiEvtConsumerXml() {
		return piEvtConsumerXml;
	}

	public void setPiEvtConsumerXml(ArrayCollection piEvtConsumerXml) {
		this.piEvtConsumerXml = piEvtConsumerXml;
	}

	public Boolean getIsRegisteredService() {
		return isRegisteredService;
	}

	public void setIsRegisteredService(Boolean isRegisteredService) {
		this.isRegisteredService = isRegisteredService;
	}

	public Boolean getIsDefaultConsumer() {
		return isDefaultConsumer;
	}

	public void setIsDefaultConsumer(Boolean isDefaultConsumer) {
		this.isDefaultConsumer = isDefaultConsumer;
	}

	public String getActiveServerName() {
		return activeServerName;
	}

	public void setActiveServerName(String activeServerName) {
		this.activeServerName = activeServerName;
	}

}
