package com.obrerex.magma.services;

import com.obrerex.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPFault;
import org.apache.axiom.soap.SOAPModelBuilder;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Calls SOAP and REST web services over HTTP and reads their answers as tables.
 * <p>
 * A SOAP call sends the method element (in the given namespace) with one child element per
 * parameter, and gives back the first element of the response body. Its rows are found by the type
 * of the response ({@link #identifyResponseType(OMElement)}): the rows of a .NET DataSet
 * (diffgram), repeated record elements, or the single value(s) of the response element. A row's
 * columns are the child elements (or attributes) of the record element.
 * <p>
 * A REST answer (an XML document) is read into a Vector: element 0 holds the column names
 * (qualified element names, e.g. "a:_result"), element 1 the rows, a Vector of Vectors of the
 * column values (text).
 */
public class WebserviceUtils {

	/** the response holds one value, or the values of one record */
	public static final int RESPONSE_TYPE_SIMPLE = 0;

	/** the response holds repeated record elements */
	public static final int RESPONSE_TYPE_RECORDS = 1;

	/** the response is a .NET DataSet: a schema and the rows in a diffgram */
	public static final int RESPONSE_TYPE_DATASET = 2;

	private static final String ENCODING = "UTF-8";

	private static final String DIFFGRAM = "diffgram";

	private static final String SCHEMA = "schema";

	private WebserviceUtils() {
	}

	// ------------------------------------------------------------------------
	// SOAP
	// ------------------------------------------------------------------------

	/**
	 * Calls a SOAP operation.
	 * 
	 * @param endPoint the address of the service
	 * @param methodName the operation (the local name of the request element)
	 * @param soapAction the SOAP action, none when empty
	 * @param nameSpace the namespace of the operation
	 * @param nameSpacePrefix the prefix of that namespace
	 * @param parameters the parameters, sent as child elements in the same namespace
	 * @param soap12 true to send a SOAP 1.2 envelope, false for SOAP 1.1
	 * @return the first element of the response body
	 * @throws Exception when the call fails or the service answers with a fault
	 */
	public static OMElement executeSOAPService(String endPoint, String methodName, String soapAction,
			String nameSpace, String nameSpacePrefix, Properties parameters, boolean soap12) throws Exception {
		SOAPFactory factory = soap12 ? OMAbstractFactory.getSOAP12Factory() : OMAbstractFactory.getSOAP11Factory();
		SOAPEnvelope envelope = factory.getDefaultEnvelope();
		OMNamespace ns = factory.createOMNamespace(nameSpace, nameSpacePrefix == null ? "" : nameSpacePrefix);
		OMElement method = factory.createOMElement(methodName, ns);
		if (parameters != null) {
			for (Enumeration<?> names = parameters.propertyNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				OMElement parameter = factory.createOMElement(name, ns);
				parameter.setText(parameters.getProperty(name));
				method.addChild(parameter);
			}
		}
		envelope.getBody().addChild(method);

		ByteArrayOutputStream request = new ByteArrayOutputStream();
		envelope.serialize(request);
		if (Logger.isDebugEnabled(WebserviceUtils.class)) {
			Logger.debug("SOAP request to [" + endPoint + "] = [" + request.toString(ENCODING) + "]",
					WebserviceUtils.class);
		}

		URLConnection connection = new URL(endPoint).openConnection();
		connection.setConnectTimeout(WebserviceRESTHandler.CONNECT_TIMEOUT);
		connection.setReadTimeout(WebserviceRESTHandler.READ_TIMEOUT);
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).setRequestMethod("POST");
		}
		String action = soapAction == null ? "" : soapAction;
		if (soap12) {
			connection.setRequestProperty("Content-Type", "application/soap+xml; charset=" + ENCODING
					+ (action.length() > 0 ? "; action=\"" + action + "\"" : ""));
		} else {
			connection.setRequestProperty("Content-Type", "text/xml; charset=" + ENCODING);
			connection.setRequestProperty("SOAPAction", "\"" + action + "\"");
		}
		byte[] body = request.toByteArray();
		connection.setRequestProperty("Content-Length", String.valueOf(body.length));
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
			out.flush();
		} finally {
			out.close();
		}

		InputStream in = null;
		if (connection instanceof HttpURLConnection
				&& ((HttpURLConnection) connection).getResponseCode() >= 400) {
			// a fault comes with an error status; its body still is a SOAP envelope
			in = ((HttpURLConnection) connection).getErrorStream();
			if (in == null) {
				throw new IOException("The service [" + endPoint + "] answered with the status ["
						+ ((HttpURLConnection) connection).getResponseCode() + "]");
			}
		} else {
			in = connection.getInputStream();
		}
		try {
			SOAPModelBuilder builder = OMXMLBuilderFactory.createSOAPModelBuilder(in, getCharset(connection));
			SOAPEnvelope response = builder.getSOAPEnvelope();
			// read the whole answer before the stream is closed
			response.build();
			SOAPBody responseBody = response.getBody();
			if (responseBody.hasFault()) {
				SOAPFault fault = responseBody.getFault();
				String reason = fault.getReason() == null ? null : fault.getReason().getText();
				throw new Exception("The service [" + endPoint + "] answered with the fault ["
						+ (reason == null ? fault.toString() : reason) + "]");
			}
			return responseBody.getFirstElement();
		} finally {
			in.close();
		}
	}

	private static String getCharset(URLConnection connection) {
		String type = connection.getContentType();
		if (type != null) {
			int index = type.toLowerCase().indexOf("charset=");
			if (index >= 0) {
				String charset = type.substring(index + 8).trim();
				int end = charset.indexOf(';');
				if (end >= 0) {
					charset = charset.substring(0, end);
				}
				charset = charset.replace("\"", "").trim();
				if (charset.length() > 0) {
					return charset;
				}
			}
		}
		return ENCODING;
	}

	/**
	 * @return {@link #RESPONSE_TYPE_DATASET} when the response holds a diffgram,
	 *         {@link #RESPONSE_TYPE_RECORDS} when it holds repeated record elements,
	 *         {@link #RESPONSE_TYPE_SIMPLE} otherwise (also for no response)
	 */
	public static int identifyResponseType(OMElement response) {
		if (response == null) {
			return RESPONSE_TYPE_SIMPLE;
		}
		if (findDescendant(response, DIFFGRAM) != null) {
			return RESPONSE_TYPE_DATASET;
		}
		OMElement container = getRecordContainer(response);
		List<OMElement> children = getChildElements(container);
		for (OMElement child : children) {
			if (!isLeaf(child)) {
				return RESPONSE_TYPE_RECORDS;
			}
		}
		return RESPONSE_TYPE_SIMPLE;
	}

	/**
	 * @param childsOf the local name of the element whose children are the records; none when
	 *            empty, then the records are found by the response type
	 * @return the column names: the local names of the child elements (and attributes) of the
	 *         records, in the order they first appear
	 */
	public static String[] getMetaDataFromSOAPResponse(OMElement response, String childsOf, int responseType) {
		List<OMElement> records = getRecords(response, childsOf, responseType);
		List<String> names = new ArrayList<String>();
		for (OMElement record : records) {
			if (isLeaf(record)) {
				addName(names, record.getLocalName());
				continue;
			}
			for (Iterator<?> it = record.getAllAttributes(); it.hasNext();) {
				addName(names, ((OMAttribute) it.next()).getLocalName());
			}
			for (OMElement field : getChildElements(record)) {
				addName(names, field.getLocalName());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * @param columns the column names, as {@link #getMetaDataFromSOAPResponse} gives them
	 * @return one row per record, the text of each column (null when the record has none)
	 */
	public static Object[][] getSOAPResponseAsArray(OMElement response, String childsOf, String[] columns,
			int responseType) {
		List<OMElement> records = getRecords(response, childsOf, responseType);
		int columnCount = columns == null ? 0 : columns.length;
		Object[][] rows = new Object[records.size()][columnCount];
		for (int i = 0; i < records.size(); i++) {
			OMElement record = records.get(i);
			for (int j = 0; j < columnCount; j++) {
				if (isLeaf(record)) {
					rows[i][j] = columns[j].equals(record.getLocalName()) ? record.getText() : null;
					continue;
				}
				OMElement field = getChild(record, columns[j]);
				if (field != null) {
					rows[i][j] = field.getText();
				} else {
					rows[i][j] = getAttributeValue(record, columns[j]);
				}
			}
		}
		return rows;
	}

	/**
	 * @return the record elements of the response
	 */
	private static List<OMElement> getRecords(OMElement response, String childsOf, int responseType) {
		List<OMElement> records = new ArrayList<OMElement>();
		if (response == null) {
			return records;
		}
		if (childsOf != null && childsOf.trim().length() > 0) {
			OMElement parent = childsOf.trim().equals(response.getLocalName()) ? response : findDescendant(response,
					childsOf.trim());
			if (parent != null) {
				records.addAll(getChildElements(parent));
			}
			return records;
		}
		if (responseType == RESPONSE_TYPE_DATASET) {
			OMElement diffgram = findDescendant(response, DIFFGRAM);
			List<OMElement> dataSets = diffgram == null ? null : getChildElements(diffgram);
			if (dataSets != null && !dataSets.isEmpty()) {
				// the rows of all the tables of the data set
				records.addAll(getChildElements(dataSets.get(0)));
			}
			return records;
		}
		OMElement container = getRecordContainer(response);
		List<OMElement> children = getChildElements(container);
		if (responseType == RESPONSE_TYPE_RECORDS) {
			for (OMElement child : children) {
				if (!isLeaf(child) && !SCHEMA.equals(child.getLocalName())) {
					records.add(child);
				}
			}
		} else {
			// the values of the response element, or the element itself
			records.add(container);
		}
		return records;
	}

	/**
	 * Goes down from the response through elements that wrap a single element holding records.
	 */
	private static OMElement getRecordContainer(OMElement response) {
		OMElement container = response;
		while (true) {
			List<OMElement> children = getChildElements(container);
			if (children.size() != 1) {
				return container;
			}
			OMElement only = children.get(0);
			if (isLeaf(only) || allLeaves(getChildElements(only))) {
				return container;
			}
			container = only;
		}
	}

	private static boolean allLeaves(List<OMElement> elements) {
		for (OMElement element : elements) {
			if (!isLeaf(element)) {
				return false;
			}
		}
		return true;
	}

	private static boolean isLeaf(OMElement element) {
		return element.getFirstElement() == null;
	}

	private static List<OMElement> getChildElements(OMElement parent) {
		List<OMElement> children = new ArrayList<OMElement>();
		for (Iterator<?> it = parent.getChildElements(); it.hasNext();) {
			children.add((OMElement) it.next());
		}
		return children;
	}

	private static OMElement getChild(OMElement parent, String localName) {
		for (Iterator<?> it = parent.getChildElements(); it.hasNext();) {
			OMElement child = (OMElement) it.next();
			if (localName.equals(child.getLocalName())) {
				return child;
			}
		}
		return null;
	}

	private static String getAttributeValue(OMElement element, String localName) {
		for (Iterator<?> it = element.getAllAttributes(); it.hasNext();) {
			OMAttribute attribute = (OMAttribute) it.next();
			if (localName.equals(attribute.getLocalName())) {
				return attribute.getAttributeValue();
			}
		}
		return null;
	}

	/**
	 * @return the first element of the given local name below the element, depth first
	 */
	private static OMElement findDescendant(OMElement parent, String localName) {
		for (Iterator<?> it = parent.getChildElements(); it.hasNext();) {
			OMElement child = (OMElement) it.next();
			if (localName.equals(child.getLocalName())) {
				return child;
			}
			OMElement found = findDescendant(child, localName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void addName(List<String> names, String name) {
		if (name != null && !names.contains(name)) {
			names.add(name);
		}
	}

	// ------------------------------------------------------------------------
	// REST
	// ------------------------------------------------------------------------

	/**
	 * Calls a REST service with GET.
	 * 
	 * @see #executeRESTService(String, Properties, String)
	 */
	public static Vector executeRESTService(String endPoint, Properties parameters) {
		return executeRESTService(endPoint, parameters, WebserviceRESTHandler.METHOD_GET);
	}

	/**
	 * Calls a REST service answering with XML and reads the answer: element 0 of the result holds
	 * the column names, element 1 the rows (see the class comment).
	 * 
	 * @param method GET or POST
	 * @return the answer, null when the call or the reading fails (the error is logged)
	 */
	public static Vector executeRESTService(String endPoint, Properties parameters, String method) {
		InputStream in = null;
		try {
			in = WebserviceRESTHandler.sendRequest(endPoint, parameters, method);
			SAXBuilder builder = new SAXBuilder();
			builder.setExpandEntities(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = builder.build(in);
			return toVector(document.getRootElement());
		} catch (Throwable t) {
			Logger.error("Error [" + t.getLocalizedMessage() + "] occurred while calling the service [" + endPoint
					+ "]", WebserviceUtils.class, t);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// the answer was read
				}
			}
		}
	}

	/**
	 * Reads the records of the document: the children of the element the records sit in (found by
	 * going down through elements wrapping a single element), or the root itself when it holds
	 * plain values.
	 */
	private static Vector toVector(Element root) {
		Vector<Object> result = new Vector<Object>();
		Vector<String> columns = new Vector<String>();
		Vector<Vector<String>> rows = new Vector<Vector<String>>();
		result.add(columns);
		result.add(rows);

		List<Element> records = new ArrayList<Element>();
		Element container = root;
		while (true) {
			List<Element> children = getChildren(container);
			if (children.size() == 1 && !isLeaf(children.get(0)) && !allLeafElements(getChildren(children.get(0)))) {
				container = children.get(0);
				continue;
			}
			break;
		}
		List<Element> children = getChildren(container);
		if (children.isEmpty()) {
			// a single value
			columns.add(container.getQualifiedName());
			Vector<String> row = new Vector<String>();
			row.add(container.getTextTrim());
			rows.add(row);
			return result;
		}
		if (allLeafElements(children)) {
			records.add(container);
		} else {
			for (Element child : children) {
				if (!isLeaf(child)) {
					records.add(child);
				}
			}
		}
		for (Element record : records) {
			for (Element field : getChildren(record)) {
				if (!columns.contains(field.getQualifiedName())) {
					columns.add(field.getQualifiedName());
				}
			}
		}
		for (Element record : records) {
			Vector<String> row = new Vector<String>();
			for (String column : columns) {
				Element field = getChild(record, column);
				row.add(field == null ? null : field.getTextTrim());
			}
			rows.add(row);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static List<Element> getChildren(Element parent) {
		return (List<Element>) parent.getChildren();
	}

	private static boolean isLeaf(Element element) {
		return element.getChildren().isEmpty();
	}

	private static boolean allLeafElements(List<Element> elements) {
		for (Element element : elements) {
			if (!isLeaf(element)) {
				return false;
			}
		}
		return true;
	}

	private static Element getChild(Element parent, String qualifiedName) {
		for (Element child : getChildren(parent)) {
			if (qualifiedName.equals(child.getQualifiedName())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * @return the column names of a REST answer, null when there is none
	 */
	public static String[] getRESTResponseColumnNames(Vector response) {
		if (response == null || response.isEmpty() || !(response.get(0) instanceof List)) {
			return null;
		}
		List<?> columns = (List<?>) response.get(0);
		String[] names = new String[columns.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = columns.get(i) == null ? null : columns.get(i).toString();
		}
		return names;
	}

	/**
	 * @return the rows of a REST answer, each the values of the columns; empty when there are none
	 */
	public static Object[][] getRESTResponseAsArray(Vector response) {
		List<Object[]> rows = new ArrayList<Object[]>();
		int size = response == null ? 0 : response.size();
		for (int i = 1; i < size; i++) {
			if (!(response.get(i) instanceof List)) {
				continue;
			}
			for (Object row : (List<?>) response.get(i)) {
				if (row instanceof List) {
					rows.add(((List<?>) row).toArray());
				}
			}
		}
		return rows.toArray(new Object[rows.size()][]);
	}
}
