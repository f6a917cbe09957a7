package com.dalrario.config.scheduler;

/**
 * Configuration of an ecosystem job: the model to render, the credentials used for it, the output
 * flags ("true"/"false" text), the dependent ecosystems rendered before it and its request
 * parameters.
 */
public class Ecosystem extends BaseBean {

	private static final long serialVersionUID = -1750704123162169882L;

	private String ecosystemname;

	private String userid;

	private String password;

	private String generatekml;

	private String generatekmz;

	private Dependentecosystems dependentecosystems;

	public Ecosystem() {
	}

	public String getEcosystemname() {
		return ecosystemname;
	}

	public void setEcosystemname(String ecosystemname) {
		this.ecosystemname = ecosystemname;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGeneratekml() {
		return generatekml;
	}

	public void setGeneratekml(String generatekml) {
		this.generatekml = generatekml;
	}

	public String getGeneratekmz() {
		return generatekmz;
	}

	public void setGeneratekmz(String generatekmz) {
		this.generatekmz = generatekmz;
	}

	public Dependentecosystems getDependentecosystems() {
		return dependentecosystems;
	}

	public void setDependentecosystems(Dependentecosystems dependentecosystems) {
		this.dependentecosystems = dependentecosystems;
	}
}
