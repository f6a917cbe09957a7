package com.obrerex.magma.server.util;

import java.io.Serializable;

/**
 * This class represents the artifact meta data.</p> 
 *
 */
public class ArtifactMetaData implements Serializable
{

	/**
	 * Fixed so that serialized instances stay readable; changing it makes previously serialized
	 * data fail to deserialize.
	 */
	private static final long serialVersionUID = 7593408696402791632L;
	
	/**
	 * Plain value holder: the setters below store values unchecked, so any field may be null.
	 */
	private String namespace;
	private String ecoexpml;
	private String artifactName;
	private String generatedJavaModelName;
	private String[] dastasourceNames;	
    
    /**
     * This method set the name space corresponding to given value.</p>
     *
     * @param ipNamespace {@link String}.
     */
	public void setNamespace(final String ipNamespace)
	{
		this.namespace = ipNamespace;
	}
	
    /**
     * This method gets the name space.</p>
     *
     * @return {@link String}.
     */
	public String getNamespace()
	{
		return this.namespace;
	}
	
	/**
     * This method gets the eco ex pml corresponding to ecoSystem artifact.</p>
     *
     * @return {@link String}.
     */
	public String getEcoexpml()
	{
		return this.ecoexpml;
	}
	
    /**
     * This method set the eco ex pml.</p>
     *
     * @param ipEcoexpml {@link String}.
     */
	public void setEcoexpml(final String ipEcoexpml)
	{
		this.ecoexpml = ipEcoexpml;
	}
	
	/**
     * This method gets the artifact name.</p>
     *
     * @return {@link String}.
     */
	public String getArtifactName()
	{
		return this.artifactName;
	}
	
    /**
     * This method set the artifact name corresponding to give artifact name.</p>
     *
     * @param ipArtifactName {@link String}.
     */
	public void setArtifactName(final String ipArtifactName)
	{
		this.artifactName = ipArtifactName;
	}
	
	/**
     * This method gets the generated java model name.</p>
     *
     * @return {@link String}.
     */
	public String getGeneratedJavaModelName()
	{
		return this.generatedJavaModelName;
	}
	
    /**
     * This method set the generated java model name corresponding to given generated java model name.</p>
     *
     * @param ipGeneratedJavaModelName {@link String}.
     */
	public void setGeneratedJavaModelName(final String ipGeneratedJavaModelName)
	{
		this.generatedJavaModelName = ipGeneratedJavaModelName;
	}

    /**
     * This method gets the data source name.</p>
     *
     * @return {@link String}[].
     */
	public String[] getDastasourceNames()
	{
		// Returns the stored array itself, so changes a caller makes to its elements are visible
		// to every other holder of this object.
		return dastasourceNames;
	}
	
    /**
     * This method set the data source name comes from given name.</p>
     *
     * @param ipDastasourceNames {@link String}[].
     */
	public void setDastasourceNames(final String[] ipDastasourceNames)
	{
		// Keeps the caller's array reference rather than a copy, so later changes to that array
		// show up here.
		this.dastasourceNames = ipDastasourceNames;
	}	
}
