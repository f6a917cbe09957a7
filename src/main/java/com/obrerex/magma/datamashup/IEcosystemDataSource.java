/*
 * Data source bound to an ecosystem session id, also carrying an ecoexpml string and an artifact
 * name.
 */
package com.obrerex.magma.datamashup;

public interface IEcosystemDataSource extends IDataSource {
	public String getEcosystemSessionId();

	public void setEcosystemSessionId(String ecosystemSessionId);

	public String getEcoexpml();

	public void setEcoexpml(String ecoexpml);

	public String getArtifactName();

	public void setArtifactName(String artifactName);
}
