/*
 * Two-string value holder for an ecosystem id and name, set together by the constructor and
 * separately by the setters.
 */
package com.obrerex.magma.jobs.beans;

import com.dalrario.web.common.form.BaseObject;

public class EcoSystems extends BaseObject{

	
	private static final long serialVersionUID = 8681941952177660106L;
	private String ecoSystemId, ecoSystemName;
	/**
	 * The arguments are stored unchanged, with no trimming or null checks.
	 */
	public EcoSystems(String ecoSystemId, String ecoSystemName) {
		this.ecoSystemId = ecoSystemId ;
		this.ecoSystemName = ecoSystemName;
	}
	public String getEcoSystemId() {
		return ecoSystemId;
	}
	public void setEcoSystemId(String ecoSystemId) {
		this.ecoSystemId = ecoSystemId;
	}
	public String getEcoSystemName() {
		return ecoSystemName;
	}
	public void setEcoSystemName(String ecoSystemName) {
		this.ecoSystemName = ecoSystemName;
	}

}
