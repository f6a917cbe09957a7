package com.dalrario.events;

/**
 * An event of one ecosystem (artifact layer) the user has open: which layer of which model, in
 * which ecosystem session and http session.
 */
public class EcosystemEvent extends BaseEvent {

	private static final long serialVersionUID = 7410262339525380124L;

	private String ecosid;

	private String jsessionid;

	private int layerId;

	private String layerName;

	private String artifactName;

	private String ecoexpmlName;

	public EcosystemEvent() {
	}

	/**
	 * @return the id of the ecosystem session
	 */
	public String getEcosid() {
		return ecosid;
	}

	public void setEcosid(String ecosid) {
		this.ecosid = ecosid;
	}

	/**
	 * @return the id of the user's http session
	 */
	public String getJsessionid() {
		return jsessionid;
	}

	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}

	public int getLayerId() {
		return layerId;
	}

	public void setLayerId(int layerId) {
		this.layerId = layerId;
	}

	public String getLayerName() {
		return layerName;
	}

	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	public String getArtifactName() {
		return artifactName;
	}

	public void setArtifactName(String artifactName) {
		this.artifactName = artifactName;
	}

	public String getEcoexpmlName() {
		return ecoexpmlName;
	}

	public void setEcoexpmlName(String ecoexpmlName) {
		this.ecoexpmlName = ecoexpmlName;
	}

	public String toString() {
		return getClass().getName() + "[name=" + getName() + ", ecoexpml=" + ecoexpmlName + ", artifact="
				+ artifactName + ", layer=" + layerId + ", ecosid=" + ecosid + "]";
	}
}
