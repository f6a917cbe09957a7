package com.obrerex.magma.jobs.forms;

import java.util.ArrayList;

/**
 * Struts form for viewing and updating an ecosystem job. The password fields follow the secured
 * password scheme: the page shows the virtual password, and the stored (encrypted) one is kept in
 * encryptedPassword so that an unchanged password is not encrypted again.
 */
public class EcoSystemForm extends BaseJobForm {

	private static final long serialVersionUID = 5368397122355340379L;

	private String commonJobFlag;

	private String ecoSystemName;

	private String ecoUserId;

	private String ecoPassword;

	private String virtualPassword;

	private String encryptedPassword;

	private String generateKML;

	private String parameterValueMap;

	/**
	 * The dependency choices offered on the page (EcoSystems beans).
	 */
	private ArrayList ecoSystems;

	public EcoSystemForm() {
	}

	public String getCommonJobFlag() {
		return commonJobFlag;
	}

	public void setCommonJobFlag(String commonJobFlag) {
		this.commonJobFlag = commonJobFlag;
	}

	public String getEcoSystemName() {
		return ecoSystemName;
	}

	public void setEcoSystemName(String ecoSystemName) {
		this.ecoSystemName = ecoSystemName;
	}

	public String getEcoUserId() {
		return ecoUserId;
	}

	public void setEcoUserId(String ecoUserId) {
		this.ecoUserId = ecoUserId;
	}

	public String getEcoPassword() {
		return ecoPassword;
	}

	public void setEcoPassword(String ecoPassword) {
		this.ecoPassword = ecoPassword;
	}

	public String getVirtualPassword() {
		return virtualPassword;
	}

	public void setVirtualPassword(String virtualPassword) {
		this.virtualPassword = virtualPassword;
	}

	public String getEncryptedPassword() {
		return encryptedPassword;
	}

	public void setEncryptedPassword(String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}

	public String getGenerateKML() {
		return generateKML;
	}

	public void setGenerateKML(String generateKML) {
		this.generateKML = generateKML;
	}

	public String getParameterValueMap() {
		return parameterValueMap;
	}

	public void setParameterValueMap(String parameterValueMap) {
		this.parameterValueMap = parameterValueMap;
	}

	public ArrayList getEcoSystems() {
		return ecoSystems;
	}

	public void setEcoSystems(ArrayList ecoSystems) {
		this.ecoSystems = ecoSystems;
	}
}
