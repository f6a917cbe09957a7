/*
 * Holds the query settings that WebQueryDataDriver.getData reads and hands to the external service
 * handler; every field starts null and the setters store values unchecked.
 */
package com.obrerex.magma.datamashup;

/**
 * Data source settings for querying a web resource through the external
 * query service: end point, resource type, return type (Collection or
 * File), file to save to and query filters.
 */
public class WebQueryDataSource extends BaseGeoDataSource{

	/**
	 * The driver loads this path into Properties; null passes no properties.
	 */
	private String propertiesFile=null;
	private String selectParams=null;	
	private String endPointReference=null;
	private String resourceType = null;
	/**
	 * The driver matches this against Collection or File, ignoring case and surrounding spaces,
	 * and it must be set before a query returns a reply.
	 */
	private String returnType = null;
	/**
	 * This is the target file for File replies; the driver also names it in its log messages.
	 */
	private String saveAsFileName = null;
	
	private String completeQuery = null;
	private String directQueryFilter = null;
	private String xPathQueryFilter = null;
	
	 
	public String getXPathQueryFilter() {
		return xPathQueryFilter;
	}

	public void setXPathQueryFilter(String xPathQueryFilter) {
		this.xPathQueryFilter = xPathQueryFilter;
	}
	public String getCompleteQuery() {
		return completeQuery;
	}

	public void setCompleteQuery(String completeQuery) {
		this.completeQuery = completeQuery;
	}

	public String getDirectQueryFilter() {
		return directQueryFilter;
	}

	public void setDirectQueryFilter(String directQueryFilter) {
		this.directQueryFilter = directQueryFilter;
	}

	public String getPropertiesFile() {
		return propertiesFile;
	}

	

	public void setPropertiesFile(String propertiesFile) {
		this.propertiesFile = propertiesFile;
	}

	
	

	public String getSaveAsFileName() {
		return saveAsFileName;
	}

	public void setSaveAsFileName(String saveAsFileName) {
		this.saveAsFileName = saveAsFileName;
	}

	

	public String getSelectParams() {
		return selectParams;
	}

	public void setSelectParams(String selectParams) {
		this.selectParams = selectParams;
	}

	

	public String getEndPointReference() {
		return endPointReference;
	}

	public void setEndPointReference(String endPointReference) {
		this.endPointReference = endPointReference;
	}

	
    public String getResourceType() {
		return resourceType;
	}

	/**
	 * The parameter named queryType sets resourceType.
	 */
	public void setResourceType(String queryType) {
		this.resourceType = queryType;
	}

	public String getReturnType() {
		return returnType;
	}

	/**
	 * The parameter named responseFormat sets returnType.
	 */
	public void setReturnType(String responseFormat) {
		this.returnType = responseFormat;
	}
}
