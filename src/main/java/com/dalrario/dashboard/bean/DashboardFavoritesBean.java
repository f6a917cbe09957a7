/*
 * Carries one saved favorite between client and server as a plain bean. It declares no
 * constructor, so the implicit no-argument one builds it with null strings, zero ids and both
 * flags false.
 */
package com.dalrario.dashboard.bean;

import java.io.Serializable;

/**
 * A dashboard favorite as the client saves it: its name, dashboard, layer, the favorite XML,
 * whether it is the default, and whether it belongs to the user or to the module.
 */
public class DashboardFavoritesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String dashboardId;
	private long layerId;
	private String favoriteXML;
	/**
	 * The accessors are getIsDefault/setIsDefault rather than isDefault(), so JavaBeans
	 * introspection reports the property as isDefault. Renaming the accessors would change the
	 * property name that binding code sees.
	 */
	private boolean isDefault;
	private boolean isUserLevel;
	/**
	 * Both ids are primitives, so neither can be null; on a new bean each is 0.
	 */
	private long userId;
	private long moduleId;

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

	public String getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(String dashboardId) {
		this.dashboardId = dashboardId;
	}

	public long getLayerId() {
		return layerId;
	}

	public void setLayerId(long layerId) {
		this.layerId = layerId;
	}

	public String getFavoriteXML() {
		return favoriteXML;
	}

	public void setFavoriteXML(String favoriteXML) {
		this.favoriteXML = favoriteXML;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean getIsUserLevel() {
		return isUserLevel;
	}

	public void setIsUserLevel(boolean isUserLevel) {
		this.isUserLevel = isUserLevel;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getModuleId() {
		return moduleId;
	}

	public void setModuleId(long moduleId) {
		this.moduleId = moduleId;
	}
}
