package com.obrerex.magma.datamashup;

public class ScriptableDataSource extends BaseGeoDataSource
{
    private static final long serialVersionUID = 6910456380988429602L;
    
    /**
     * If this is null or blank, the driver runs no script and its getData throws.
     */
    private String dataRenderScript = null;
	/**
	 * ScriptableDataDriver reads this once in its constructor. Setting it after the driver is
	 * built does not affect that driver.
	 */
	private boolean supportsSearch = false;

	// ------------------------------------------------------------------------
	// IMPLEMENTATION METHODS
	// ------------------------------------------------------------------------
	
	/**
	 * The server side script executed by the driver's scripter to 
	 * pull data for this source.
	 */
	public String getDataRenderScript() {
		return dataRenderScript;
	}

	/**
	 * The server side script executed by the driver's scripter to 
	 * pull data for this source.
	 */	
	public void setDataRenderScript(String scriptMethodName) {
		dataRenderScript = scriptMethodName;
	}

	/**
	 * Does the data driver support querying for a subset of results based on 
	 * search text value. 
	 */
	public boolean getSupportsSearch()
	{
		return supportsSearch;
	}
	
	/**
	 * Does the data driver support querying for a subset of results based on 
	 * search text value. 
	 */
	public void setSupportsSearch(boolean b)
	{
		supportsSearch = b;
	}
}
