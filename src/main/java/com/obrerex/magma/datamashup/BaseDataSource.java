package com.obrerex.magma.datamashup;

import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;

/**
 * The base data source. This should be used as the root base data source object
 * in the system
 */
public class BaseDataSource implements IDataTableRenderableDataSource,
		IEcosystemDataSource 
{
	/**
	 * If instances are serialized, changing this value makes previously serialized forms
	 * unreadable.
	 */
	private static final long serialVersionUID = -2932107869865589734L;

	// Defines the data table key used for caching the data table per data source
	private String dataTableKey;
	// Defines the scope of the data table cache
	private String dataTableScope;
	// Stores the query on data table, if any
	private String dataTableQuery;
	// Stores the ecosystem session id, if available
	private String ecosystemSessionId;
	// Stores the ecosystem Expml associated with the data source
	private String ecoexpml;
	// Stores the artifact against which this datasource gets generated from
	private String artifactName;
	// Stores the data source name
	private String dataSourceName;
	// Supplements the output data with additional data
	private IOutputDataHelper	outputDataHelper		= null;
	
	/**
	 * @return the dataSourceName
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * @param dataSourceName the dataSourceName to set
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	

	/**
	 * @see IDataTableRenderableDataSource#getDataTableQuery()
	 */
	public String getDataTableQuery() {
		return dataTableQuery;
	}

	/**
	 * @see IDataTableRenderableDataSource#setDataTableQuery(String)
	 */
	public void setDataTableQuery(String pdataTableQuery) {
		// This is stored as text only; nothing here parses it.
		this.dataTableQuery = pdataTableQuery;
	}
	
	/**
	 * @see IDataTableRenderableDataSource#getDataTableKey()
	 */
	public String getDataTableKey() {
		return dataTableKey;
	}

	/**
	 * @see IDataTableRenderableDataSource#setDataTableKey(String)
	 */
	public void setDataTableKey(String pdataTableKey) {
		// BaseDataDriver's constructor reads the key and scope, so set them before building a
		// driver from this source. The scope must name an ECacheScope constant or be empty.
		this.dataTableKey = pdataTableKey;
	}

	/**
	 * @see IDataTableRenderableDataSource#getDataTableScope()
	 */
	public String getDataTableScope() {
		return dataTableScope;
	}

	/**
	 * @see IDataTableRenderableDataSource#setDataTableScope(String)
	 */
	public void setDataTableScope(String pdataTableScope) {
		this.dataTableScope = pdataTableScope;
	}

	/**
	 * @see IEcosystemDataSource#getEcosystemSessionId()
	 */
	public String getEcosystemSessionId() {
		return ecosystemSessionId;
	}

	/**
	 * @see IEcosystemDataSource#setEcosystemSessionId(String)
	 */
	public void setEcosystemSessionId(String pecosystemSessionId) {
		this.ecosystemSessionId = pecosystemSessionId;
	}

	/**
	 * @see IEcosystemDataSource#getEcoexpml()
	 */
	public String getEcoexpml() {
		return ecoexpml;
	}

	/**
	 * To set the ecosystem Expml to this layer
	 * 
	 * @param pecoexpml
	 *            the ecoexpml to set
	 */
	public void setEcoexpml(String pecoexpml) {
		this.ecoexpml = pecoexpml;
	}

	/**
	 * @see IEcosystemDataSource#getArtifactName()
	 */
	public String getArtifactName() {
		return artifactName;
	}

	/**
	 * @see IEcosystemDataSource#setArtifactName(String)
	 */
	public void setArtifactName(String partifactName) {
		this.artifactName = partifactName;
	}

	/**
	 * @see IDataTableRenderableDataSource#getOutputDataHelper()
	 */
	public IOutputDataHelper getOutputDataHelper() {
		return outputDataHelper;
	}

	/**
	 * @see IDataTableRenderableDataSource#setOutputDataHelper(String)
	 */
	public void setOutputDataHelper(String poutputDataHelperClass) {
		try {
			// A null or empty class name leaves the current helper in place. Any failure,
			// including a class that is not an IOutputDataHelper, is logged and the previous
			// helper is kept.
			if (!StringUtils.isNull(poutputDataHelperClass)) {
				// Create the helper and setup the output
				this.outputDataHelper = (IOutputDataHelper) ReflectionUtils.getInstance(poutputDataHelperClass);
			}
		} catch (Throwable oException) {
			Logger.error("Error [" + oException.getLocalizedMessage()
					+ "] occurred while instantiating the output data helper ["
					+ poutputDataHelperClass + "]", BaseDataSource.class);
		}
	}
	
	/**
	 * To set the output data helper instance to this data source
	 * 
	 * @param poutputDataHelper
	 */
	public void setOutputDataHelper(IOutputDataHelper poutputDataHelper) {
		// null is accepted and removes the helper.
		this.outputDataHelper = poutputDataHelper;
	}
}
