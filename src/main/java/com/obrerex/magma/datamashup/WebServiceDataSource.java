/*
 * Holds the settings of a web service data source as string properties, each null until set, with
 * no checking or trimming in the setters. WebServiceDataDriver reads them to pick a SOAP or REST
 * call, build its parameters, and either parse the response itself or hand it to a script.
 */
package com.obrerex.magma.datamashup;

/**
 * The data source implementation for defining Webservice type data source
 *
 */
public class WebServiceDataSource extends BaseGeoDataSource {

	private String dataModelName = null;

	/**
	 * The SOAP operation name; a call is made when this, the endpoint, the namespace and the
	 * prefix are all non-null.
	 */
	private String methodName = null;

	private String endPointReference = null;

	private String soapAction = null;

	private String nameSpace = null;

	private String nameSpacePrefix = null;

	/**
	 * SOAP parameters as "::"-separated key=value pairs, each value trimmed, so "a=1::b= 2 " gives
	 * a=1 and b=2; a pair with no key before "=" is dropped.
	 */
	private String methodParams = null;

	/**
	 * Only "SOAP", in any case and with surrounding spaces ignored, selects SOAP; any other value,
	 * null included, means REST.
	 */
	private String webserviceStyle = null;

	private String rootElementName = null;

	/**
	 * REST parameters in the same "::" key=value format; a non-null value here with a non-null
	 * endpoint also lets the driver make its call.
	 */
	private String queryParams = null;

	/**
	 * Passed to the SOAP response parsing for both column names and rows when no data script is
	 * set.
	 */
	private String childsOf = null;
	
	/**
	 * When non-empty, the driver runs this through its scripter instead of parsing the response,
	 * and the result must be an IMashupData.
	 */
	private String dataScript = null;

	/**
	 * @return the dataScript
	 */
	public String getDataScript() {
		return dataScript;
	}

	/**
	 * @param dataScript the dataScript to set
	 */
	public void setDataScript(String dataScript) {
		this.dataScript = dataScript;
	}

	public String getDataModelName() {
		return dataModelName;
	}

	public void setDataModelName(String dataModelName) {
		this.dataModelName = dataModelName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getEndPointReference() {
		return endPointReference;
	}

	public void setEndPointReference(String endPointReference) {
		this.endPointReference = endPointReference;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getNameSpacePrefix() {
		return nameSpacePrefix;
	}

	public void setNameSpacePrefix(String nameSpacePrefix) {
		this.nameSpacePrefix = nameSpacePrefix;
	}

	public String getMethodParams() {
		return methodParams;
	}

	public void setMethodParams(String methodParams) {
		this.methodParams = methodParams;
	}

	public String getWebserviceStyle() {
		return webserviceStyle;
	}

	public void setWebserviceStyle(String webserviceStyle) {
		this.webserviceStyle = webserviceStyle;
	}

	public String getRootElementName() {
		return rootElementName;
	}

	public void setRootElementName(String rootElementName) {
		this.rootElementName = rootElementName;
	}

	public String getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(String queryParams) {
		this.queryParams = queryParams;
	}

	public String getChildsOf() {
		return childsOf;
	}

	public void setChildsOf(String childsOf) {
		this.childsOf = childsOf;
	}

}
