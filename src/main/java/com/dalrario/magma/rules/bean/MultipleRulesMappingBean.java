/*
 * Adds a map id, an application id and ecosystem, artifact and region names to the base mapping.
 * It overrides nothing, so every inherited field and accessor behaves as in the base.
 */
package com.dalrario.magma.rules.bean;

public class MultipleRulesMappingBean extends BaseRulesMappingBean {

	public int getMapId() {
		return mapId;
	}


	public void setMapId(int mapId) {
		this.mapId = mapId;
	}




	public String getEcosystemName() {
		return ecosystemName;
	}


	public void setEcosystemName(String ecosystemName) {
		this.ecosystemName = ecosystemName;
	}


	public String getArtifactName() {
		return artifactName;
	}


	public void setArtifactName(String artifactName) {
		this.artifactName = artifactName;
	}


	public String getRegionName() {
		return regionName;
	}


	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}


	public int getApplicationId() {
		return applicationId;
	}


	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * The ids default to 0 and the names to null until set.
	 */
	private int mapId;
    
	private int applicationId;
    private String ecosystemName;
   
    private String artifactName;
   
    private String regionName;
}
