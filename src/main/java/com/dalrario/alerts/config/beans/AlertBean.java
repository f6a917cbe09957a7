/*
 * Serializable bean for one configured alert. It collects its AlertPriorityBean and AlertRouteBean
 * lists, its ModeParmsBean list and the mode tree as XML text. The setters store the lists by
 * reference and the getters return them the same way. All the lists start null rather than empty,
 * so a caller that iterates them must check for null first.
 */
package com.dalrario.alerts.config.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * An alert with its tour navigation, priorities, routes, the XML of its mode mappings and the
 * parameters of its modes.
 */
public class AlertBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Zero or less for an alert not saved yet.
	 */
	private long id;
	/**
	 * Name and description are free text, with no length or null check here.
	 */
	private String name;
	private String description;
	/**
	 * Boxed, so it can be null, unlike the primitive id.
	 */
	private Long tourNavigation;
	private Long domainId;
	/**
	 * Nothing here sets these dates, so both stay null until a caller does.
	 */
	private Date createdDate;
	private Date modifiedDate;
	private List<AlertPriorityBean> priorities;
	private List<AlertRouteBean> routes;
	/**
	 * The alert, priority and mode tree, as a marshalled layers Node.
	 */
	private String modes;
	private List<ModeParmsBean> modeParms;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public Long getTourNavigation() {
		return tourNavigation;
	}

	public void setTourNavigation(Long tourNavigation) {
		this.tourNavigation = tourNavigation;
	}

	public Long getDomainId() {
		return domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public List<AlertPriorityBean> getPriorities() {
		return priorities;
	}

	public void setPriorities(List<AlertPriorityBean> priorities) {
		this.priorities = priorities;
	}

	public List<AlertRouteBean> getRoutes() {
		return routes;
	}

	public void setRoutes(List<AlertRouteBean> routes) {
		this.routes = routes;
	}

	public String getModes() {
		return modes;
	}

	public void setModes(String modes) {
		this.modes = modes;
	}

	public List<ModeParmsBean> getModeParms() {
		return modeParms;
	}

	public void setModeParms(List<ModeParmsBean> modeParms) {
		this.modeParms = modeParms;
	}
}
