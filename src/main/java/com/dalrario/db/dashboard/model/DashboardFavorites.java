/*
 * A named saved dashboard state: the favorite XML of a dashboard on a layer, with the user and
 * module it is kept for. Domain, language and created and modified dates come from
 * BaseAuditDomainModel.
 */
package com.dalrario.db.dashboard.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A saved state (XML) of a dashboard of a layer, per user or per module.
 */
public class DashboardFavorites extends BaseAuditDomainModel {
	private static final long serialVersionUID = -1024108409598342949L;

	private String name = null;

	/**
	 * Unlike the layer, user and module ids, the dashboard id is text.
	 */
	private String dashboardId = null;

	private Long layerId = null;

	/**
	 * The saved state as XML text. It is held here unparsed.
	 */
	private String favoriteXML = null;

	/**
	 * A boxed Boolean, so it can also be null. Callers must check for null before unboxing it.
	 */
	private Boolean isDefault = null;

	private Long userId = null;

	/**
	 * The text id of the user, kept beside the numeric userId.
	 */
	private String userUniqueId = null;

	private Long moduleId = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDashboardId() {
		return this.dashboardId;
	}

	public void setDashboardId(String dashboardId) {
		this.dashboardId = dashboardId;
	}

	public Long getLayerId() {
		return this.layerId;
	}

	public void setLayerId(Long layerId) {
		this.layerId = layerId;
	}

	public String getFavoriteXML() {
		return this.favoriteXML;
	}

	public void setFavoriteXML(String favoriteXML) {
		this.favoriteXML = favoriteXML;
	}

	public Boolean getIsDefault() {
		return this.isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Long getUserId() {
		return this.userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserUniqueId() {
		return this.userUniqueId;
	}

	public void setUserUniqueId(String userUniqueId) {
		this.userUniqueId = userUniqueId;
	}

	public Long getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}
}
