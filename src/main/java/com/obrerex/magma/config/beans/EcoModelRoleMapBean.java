package com.obrerex.magma.config.beans;

import com.dalrario.web.common.form.BaseObject;

import java.sql.Date;

/**
 * Carries one role-to-eco-model mapping row, plus display data such as the category name,
 * selection state and server URL.
 */
public class EcoModelRoleMapBean extends BaseObject {
	private static final long serialVersionUID = -2632903501910724984L;
	private int roleMapId;
	private int roleId;
	private String roleDesc;
	private String ecoModelName;
	/**
	 * This is java.sql.Date, not java.util.Date, so it matches the column type JDBC returns for
	 * date columns.
	 */
	private Date createdDate;
	private String displayName;
	private String parameterDetail;
	/**
	 * A numeric category id. The matching text lives separately in ecoCategoryName, and setting
	 * one does not update the other.
	 */
	private long ecoCategory;
	private String ecoCategoryName;
	private boolean selected;
	private String serverUrl;

	public EcoModelRoleMapBean() {
		super();
		// Both ids start at -1 until set, so -1 means no id has been assigned yet.
		roleMapId = -1;
		roleId = -1;
		roleDesc = null;
		ecoModelName = null;
		createdDate = null;
		displayName = null;
		parameterDetail = null;
		// Category 0 and selected false are the defaults for a new bean. Code checking for a
		// category must treat 0 as unset.
		ecoCategory = 0;
		ecoCategoryName = null;
		selected = false;
		serverUrl = null;
	}

	/**
	 * @return the roleMapId
	 */
	public int getRoleMapId() {
		return roleMapId;
	}

	/**
	 * @param roleMapId
	 *            the roleMapId to set
	 */
	public void setRoleMapId(int roleMapId) {
		this.roleMapId = roleMapId;
	}

	/**
	 * @return the roleId
	 */
	public int getRoleId() {
		return roleId;
	}

	/**
	 * @param roleId
	 *            the roleId to set
	 */
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	/**
	 * @return the roleDesc
	 */
	public String getRoleDesc() {
		return roleDesc;
	}

	/**
	 * @param roleDesc
	 *            the roleDesc to set
	 */
	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}

	/**
	 * @return the ecoModelName
	 */
	public String getEcoModelName() {
		return ecoModelName;
	}

	/**
	 * @param ecoModelName
	 *            the ecoModelName to set
	 */
	public void setEcoModelName(String ecoModelName) {
		this.ecoModelName = ecoModelName;
	}

	/**
	 * @return the createdDate
	 */
	public Date getCreatedDate() {
		return createdDate;
	}

	/**
	 * @param createdDate
	 *            the createdDate to set
	 */
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the parameterDetail
	 */
	public String getParameterDetail() {
		return parameterDetail;
	}

	/**
	 * @param parameterDetail
	 *            the parameterDetail to set
	 */
	public void setParameterDetail(String parameterDetail) {
		this.parameterDetail = parameterDetail;
	}

	/**
	 * @return the ecoCategory
	 */
	public long getEcoCategory() {
		return ecoCategory;
	}

	/**
	 * @param ecoCategory
	 *            the ecoCategory to set
	 */
	public void setEcoCategory(long ecoCategory) {
		this.ecoCategory = ecoCategory;
	}

	/**
	 * @return the ecoCategoryName
	 */
	public String getEcoCategoryName() {
		return ecoCategoryName;
	}

	/**
	 * @param ecoCategoryName
	 *            the ecoCategoryName to set
	 */
	public void setEcoCategoryName(String ecoCategoryName) {
		this.ecoCategoryName = ecoCategoryName;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the serverUrl
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * @param serverUrl the serverUrl to set
	 */
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
