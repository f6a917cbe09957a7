package com.obrerex.magma.config.beans;

import com.dalrario.web.common.form.BaseObject;

/**
 * Carries one security group (role) row between layers. roleId stays -1 until it is set.
 */
public class SecurityRoleBean extends BaseObject {
	private static final long serialVersionUID = 3310265932804470181L;
	private int roleId;
	private String roleDesc;

	public SecurityRoleBean() {
		super();
		// -1 means no role id has been assigned yet.
		roleId = -1;
		roleDesc = null;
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

}
