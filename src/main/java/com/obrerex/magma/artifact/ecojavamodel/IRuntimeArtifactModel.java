/*
 * Defines the contract that script hosts use for runtime artifact models. Setters load per-run
 * state: the expml text, artifact name, count and index, feature, cameras, session id, parameters,
 * canvas, layer and search criteria. Getters, script and expression evaluation, attribute lookup,
 * logging, aggregation, link building and data connection lookup serve the scripts. initialize and
 * destroy bracket the model's lifetime. Because the interface extends Serializable and the layer
 * listener interface, every model must be serializable and must accept artifact change
 * notifications; BaseEcoJavaModel supplies the shared behaviour.
 */
package com.obrerex.magma.artifact.ecojavamodel;

import com.obrerex.magma.artifact.event.IArtifactLayerListener;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.datamashup.IDataSource;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.Session;

import java.io.Serializable;
import java.util.Map;

/**
 * 
 * <p>
 *  Contains methods which will get frequently used in script
 * </p>
 *
 */
public interface IRuntimeArtifactModel extends Serializable,
		IArtifactLayerListener
{
	public String getEcoexpml();

	public void setEcoexpml(String ecoexpml);
	
	public String getArtifactName();
	public void setArtifactName(String artifactName);

	public void setNoOfArtifacts(int noOfArtifacts);

	public int getNoOfArtifacts();

	/**
	 * The index is not checked against the artifact count.
	 */
	public void setCurrentArtifactIndex(int index);
	
	public int getCurrentArtifactIndex();
	
	public void setFeature(Feature f);

	public void setOldcamera(Camera c);

	public void setCamera(Camera c);

	public void setSessionId(String sessionId);
	
	public Session getSession();

	public void setParameters(Map params);
	
	public void setCanvas(ArtifactCanvas canvas);
	
	public ArtifactCanvas getCanvas();
	
	public void setLayer(IArtifactLayer layer);
	
	public IArtifactLayer getLayer();

	public void setSearchCriteria(ArtefictSearchCriteria searchCriteria);
	
	public ArtefictSearchCriteria getSearchCriteria();
	
	/**
	 * Returns null for an empty or failing script.
	 */
	public Object evaluateScript(String script);
	
	/**
	 * Evaluates a single column, named by the expression's first word, for the current artifact;
	 * the absolute form below evaluates the whole expression.
	 */
	public Object evaluateExpression(String exp);
	
	public Object evaluateAbslouteExpression(String exp);
	
	public Object getAttributeValue(String attributeName);
	
	public void debug(String message);
	
	public void error(String message);
	
	public void info(String message);
	
	public void warning(String message);
	
	public double getAggregateValue(String expression, int type);
	
	public String getInfoFrameLink(String url, String linkTitle, boolean fromFrame);
	
	/**
	 * Both lookups resolve a connection by name and return null when nothing of the right type is
	 * found.
	 */
	public IDataDriver getDataDriver(String connectionName);
	
	public IDataSource getDataSource(String connectionName);
	
	//*******- INITIALIZATION & DISPOSAL -*******//
	
	public void initialize();
	
	/**
	 * Releases per-run state; the model should not be used afterwards.
	 */
	public void destroy();
	
}
