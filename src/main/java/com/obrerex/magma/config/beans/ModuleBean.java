package com.obrerex.magma.config.beans;

import com.dalrario.web.common.form.BaseObject;

/**
 * Carries one module row between layers. moduleId stays -1 until it is set.
 */
public class ModuleBean extends BaseObject {
	private static final long serialVersionUID = -4871120459935503710L;
	private int moduleId;
	private String moduleName;

	public ModuleBean() {
		super();
		// -1 means no module id has been assigned yet.
		moduleId = -1;
		moduleName = null;
	}

	/**
	 * @return the moduleId
	 */
	public int getModuleId() {
		return moduleId;
	}

	/**
	 * @param moduleId
	 *            the moduleId to set
	 */
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * @param moduleName
	 *            the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

}
