package com.obrerex.magma.datamashup;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.IScripter;
import com.obrerex.magma.services.WebserviceUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.axiom.om.OMElement;

/**
 * This class is responsible for fetching the data from webservice datasource by making the
 * service call and transform the data from webservice compatible XML format to
 * IMagmaData object
 *
 */
public class WebServiceDataDriver extends BaseGeoDataDriver implements IScriptableDataDriver {
	// Holds the datalist
	private Object[][] dataList = null;

	// The scripter class for executing the scripts
	private IScripter scripter;

	// The object to hold the XML response obtained after service call
	private Object response = null;

	public WebServiceDataDriver(WebServiceDataSource source) {
		super(source);
	}

	/**
	 * Initializes the properties from args string passed
	 * @param args - The input string containing parameters to set
	 * @return - The Properties object after arguments are set
	 */
	private Properties initializeParameters(String args) {
		// Returns null when args is null, otherwise a Properties object that may be empty. Pairs
		// are split on "::" and each is read as key=value, e.g. "a=1::b= 2" gives a="1" and b="2".
		// Only values are trimmed.
		Properties props = null;

		// If args string is valid
		if (args != null) {
			// Create a new properties object
			props = new Properties();

			// Parse the string to get individual key-value pairs
			String[] tempStr = StringUtils.split(args, "::");
			int tempStrLen = (tempStr == null) ? 0 : tempStr.length;
			String strKey = null;
			String strValue = null;
			int sepIndex = 0;
			for (int index = 0; index < tempStrLen; index++) {
				// Only the first '=' separates, so "q=x=y" gives key "q" and value "x=y". Entries
				// with no '=' or starting with '=' are skipped.
				sepIndex = tempStr[index].indexOf('=');
				// Get the value if the key is valid
				if (sepIndex > 0) {
					strKey = tempStr[index].substring(0, sepIndex);
					strValue = tempStr[index].substring(sepIndex + 1);
					strValue = (strValue == null) ? "" : strValue.trim();
					if (!StringUtils.isNull(strKey)) {
						props.setProperty(strKey, strValue);
					}
				}
			}
		}
		return props;
	}

	/**
	 * Returns the data from the datasource
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List getData() {
		try {
			// Cast the datasource and get all necessary information for service call
			WebServiceDataSource ds = (WebServiceDataSource) getDataSource();
			// A missing data source yields null rather than an empty list.
			if (ds == null) {
				return null;
			}

			String strNameSpace = ds.getNameSpace();
			String strMethodName = ds.getMethodName();
			String strNameSpacePrefix = ds.getNameSpacePrefix();
			String strEndPoint = ds.getEndPointReference();
			String strSoapAction = ds.getSoapAction();
			String strStyle = ds.getWebserviceStyle();
			String strQuery = ds.getQueryParams();
			String childsOf = ds.getChildsOf();
			Properties props = null;
			boolean isSOAP = false;
			// SOAP services take the method parameters, REST services the query parameters
			// Only "SOAP" in any case, ignoring surrounding spaces, selects SOAP; any other
			// value means REST. A null style makes a REST call with the query parameters.
			if ((strStyle != null) && strStyle.trim().equalsIgnoreCase("SOAP")) {
				isSOAP = true;
				props = initializeParameters(ds.getMethodParams());
			} else {
				props = initializeParameters(strQuery);
			}
			dataList = new Object[0][];
			// Validate all necessary information for service call
			if (((strEndPoint != null) && (strMethodName != null) && (strNameSpace != null) && (strNameSpacePrefix != null))
					|| ((strEndPoint != null) && (strQuery != null))) {
				// If webservice type is SOAP, do a SOAP service call,
				// Else invoke a REST service
				if (isSOAP) {
					setResponse(WebserviceUtils.executeSOAPService(strEndPoint, strMethodName, strSoapAction, strNameSpace,
							strNameSpacePrefix, props, false));
				} else {
					setResponse(WebserviceUtils.executeRESTService(strEndPoint, props));
				}

				// If Data execution script is not existing,
				// parse the response and get the metadata/data from it
				if (StringUtils.isNull(ds.getDataScript())) {
					// These casts expect an OMElement from the SOAP call and a Vector from the
					// REST call. Any other type raises ClassCastException, which is wrapped below.
					if (isSOAP) {
						OMElement elem = (OMElement) getResponse();
						// Identify returned response type
						int responseType = WebserviceUtils.identifyResponseType(elem);
						//Get column names
						setDataMetaData(getDataMetaData(WebserviceUtils.getMetaDataFromSOAPResponse(elem, childsOf, responseType), null), false);
						// Get the content as a string array
						dataList = WebserviceUtils.getSOAPResponseAsArray(elem, childsOf, getMetaDataNames(), responseType);
					} else {
						Vector vect = (Vector) getResponse();
						setDataMetaData(getDataMetaData(WebserviceUtils.getRESTResponseColumnNames(vect), null), false);
						dataList = WebserviceUtils.getRESTResponseAsArray(vect);
					}
				}
				// If data execution script is available,
				// execute the script for customizing the response
				else {
					// The response is already stored, so the script runs after the call.
					// executeScript throws instead of returning null, so the script result always
					// supplies both metadata and rows.
					IMashupData metadata = executeScript(ds.getDataScript());
					if (metadata != null) {
						setDataMetaData(metadata.getMetaData(), false);
						return metadata.getData();
					}
				}
			}

			// When the call is skipped, dataList is empty and no rows are returned.
			return Arrays.asList(dataList);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("Exception during webservice invokation ", "WebServiceDataDriver", e);
			// Every failure is logged and rethrown unchecked, keeping the original cause.
			throw new EHRuntimeException("Exception during webservice invokation " + e.getMessage(),e);
		}
	}

	/**
	 * Executes the given expression
	 * @param exp The expression to execute
	 * @return The result of execution
	 */
	private IMashupData executeScript(String exp) {
		Object obj = null;
		if (!StringUtils.isNull(exp)) {
			// setScripter must be called before a script runs. A null or empty script skips
			// execution and ends in the exception below.
			obj = scripter.executeScript(exp);
		}
		if ((obj == null) || (!(obj instanceof IMashupData))) {
			throw new EHRuntimeException(" Method = [" + exp + "] must return object of type "
					+ "com.obrerex.magma.datamashup.IMashupData");
		} else {
			return (IMashupData) obj;
		}
	}

	public IScripter getScripter() {
		return scripter;
	}

	public void setScripter(IScripter scripter) {
		this.scripter = scripter;
	}

	public Object getResponse() {
		return response;
	}

	public void setResponse(Object response) {
		this.response = response;
	}

}
