/*
 * Holds the settings shared by every dashboard type: id, name, title and help text, two flags, and
 * references to its action events, view constraint, data definition, filter criteria and custom
 * properties. The class is abstract, so these values are reached through a concrete dashboard
 * subclass. All references start null and both flags start false until their setters run.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * Settings every dashboard carries: identity, title and help, its data definition, action events,
 * view constraint, filter criteria and custom properties. Dashboards are cached in the artifact
 * layer under their id.
 */
public abstract class Basedashboardtype implements Serializable {

	private static final long serialVersionUID = -7398120967770759909L;

	/**
	 * Identifier that the class comment gives as the cache key. This class stores it as given and
	 * does not check it for null or uniqueness.
	 */
	private String id;
	private String name;
	private String title;
	private String helpcontent;
	/**
	 * When set, the configuration is read again from the dashboard node on every load.
	 */
	private boolean isreloadconfiguration;
	/**
	 * Primitive boolean, so the control bar flag reads false unless it is set.
	 */
	private boolean isshowcontrolbar;
	/**
	 * Each of these references is null until its setter runs, so code that reads them must handle
	 * null.
	 */
	private Actionevents actionevents;
	private Viewconstraint viewconstraint;
	private Dashboarddata dashboarddata;
	private Filtercriteria filtercriteria;
	private Customproperties customproperties;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHelpcontent() {
		return helpcontent;
	}

	public void setHelpcontent(String helpcontent) {
		this.helpcontent = helpcontent;
	}

	public boolean getIsreloadconfiguration() {
		return isreloadconfiguration;
	}

	public void setIsreloadconfiguration(boolean isreloadconfiguration) {
		this.isreloadconfiguration = isreloadconfiguration;
	}

	public boolean getIsshowcontrolbar() {
		return isshowcontrolbar;
	}

	public void setIsshowcontrolbar(boolean isshowcontrolbar) {
		this.isshowcontrolbar = isshowcontrolbar;
	}

	public Actionevents getActionevents() {
		return actionevents;
	}

	public void setActionevents(Actionevents actionevents) {
		this.actionevents = actionevents;
	}

	public Viewconstraint getViewconstraint() {
		return viewconstraint;
	}

	public void setViewconstraint(Viewconstraint viewconstraint) {
		this.viewconstraint = viewconstraint;
	}

	public Dashboarddata getDashboarddata() {
		return dashboarddata;
	}

	public void setDashboarddata(Dashboarddata dashboarddata) {
		this.dashboarddata = dashboarddata;
	}

	public Filtercriteria getFiltercriteria() {
		return filtercriteria;
	}

	public void setFiltercriteria(Filtercriteria filtercriteria) {
		this.filtercriteria = filtercriteria;
	}

	public Customproperties getCustomproperties() {
		return customproperties;
	}

	public void setCustomproperties(Customproperties customproperties) {
		this.customproperties = customproperties;
	}
}
