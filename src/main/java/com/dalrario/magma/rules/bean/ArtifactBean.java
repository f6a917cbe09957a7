/*
 * Holds an artifact's name, its ecosystem name and two flags; the flags start false and the
 * strings start null until set.
 */
package com.dalrario.magma.rules.bean;

public class ArtifactBean {


	public boolean isAdded() {
		return isAdded;
	}

	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

	/**
	 * The client-side flag is read through getIsClientSideObject, while the added flag is read
	 * through isAdded.
	 */
	public boolean getIsClientSideObject() {
		return isClientSideObject;
	}

	public void setIsClientSideObject(boolean isClientSideObject) {
		this.isClientSideObject = isClientSideObject;
	}

	public String getArtifactName() {
		return artifactName;
	}

	public void setArtifactName(String artifactName) {
		this.artifactName = artifactName;
	}

	public String getEcosystemName() {
		return ecosystemName;
	}

	public void setEcosystemName(String ecosystemName) {
		this.ecosystemName = ecosystemName;
	}

	private boolean isAdded;
	private boolean isClientSideObject;
	private String artifactName;
	private String ecosystemName;
	
}
