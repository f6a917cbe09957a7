package com.obrerex.magma.dataservice;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.services.WebserviceRESTHandler;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Runs a query of the external query service (YQL) on a web resource and reads its results.
 * <p>
 * The statement is the complete query when one is given, otherwise
 * <code>select &lt;select|*&gt; from &lt;table&gt; where url='&lt;url&gt;' [and &lt;direct query&gt;] [and xpath='&lt;xpath&gt;']</code>
 * where the table follows the resource type (html, xml, rss, atom, feed, csv, json). The resource
 * type GEO_URL finds the places named in the page (table geo.placemaker); its xpath filter keeps
 * the places whose values contain the filter text.
 * <p>
 * The service address is the property {@value #PROPERTY_SERVICE_URL} of the properties given, else
 * the administration setting of the same name, else {@value #DEFAULT_SERVICE_URL}. The other
 * properties are sent as request parameters (e.g. appid, env).
 * <p>
 * Return type "Collection" gives a Hashtable holding the rows (Object[][]) under
 * {@link WebGeoParserBase#FEED_DATA} and the column names (String[]) under
 * {@link WebGeoParserBase#FEED_METADATA}, or null; return type "File" saves the answer to the file
 * named and gives Boolean.TRUE when it was saved.
 */
public class YahooExternalServiceHandler {

	public static final String PROPERTY_SERVICE_URL = "WEB_QUERY_SERVICE_URL";

	public static final String DEFAULT_SERVICE_URL = "http://query.yahooapis.com/v1/public/yql";

	public static final String RESOURCE_TYPE_GEO_URL = "GEO_URL";

	public static final String RETURN_TYPE_COLLECTION = "Collection";

	public static final String RETURN_TYPE_FILE = "File";

	private static final String RESULTS = "results";

	private YahooExternalServiceHandler() {
	}

	/**
	 * Runs the query.
	 * 
	 * @param url the url of the resource queried
	 * @param resourceType the type of the resource (see the class comment)
	 * @param selectParams the fields selected, all when empty
	 * @param directQuery a condition added to the where clause
	 * @param completeQuery a complete statement, used instead of the built one
	 * @param properties the service address and request parameters, may be null
	 * @param returnType Collection or File
	 * @param saveAsFileName the file the answer is saved to for return type File
	 * @param xpathFilter the xpath of the elements read (the text filter for GEO_URL)
	 * @return the results as the return type says; null (or Boolean.FALSE for File) when the query
	 *         fails
	 */
	public static Object invokeExternalService(String url, String resourceType, String selectParams,
			String directQuery, String completeQuery, Properties properties, String returnType,
			String saveAsFileName, String xpathFilter) {
		boolean toFile = RETURN_TYPE_FILE.equalsIgnoreCase(returnType == null ? null : returnType.trim());
		boolean geo = RESOURCE_TYPE_GEO_URL.equalsIgnoreCase(resourceType == null ? null : resourceType.trim());
		File answer = null;
		try {
			String statement = buildStatement(url, resourceType, selectParams, directQuery, completeQuery, geo ? null
					: xpathFilter);
			Properties parameters = new Properties();
			String serviceUrl = null;
			if (properties != null) {
				for (Enumeration<?> names = properties.propertyNames(); names.hasMoreElements();) {
					String name = (String) names.nextElement();
					if (PROPERTY_SERVICE_URL.equals(name)) {
						serviceUrl = properties.getProperty(name);
					} else {
						parameters.setProperty(name, properties.getProperty(name));
					}
				}
			}
			if (StringUtils.isNull(serviceUrl)) {
				serviceUrl = AdminConfigUtils.getProperty(PROPERTY_SERVICE_URL);
			}
			if (StringUtils.isNull(serviceUrl)) {
				serviceUrl = DEFAULT_SERVICE_URL;
			}
			parameters.setProperty("q", statement);
			if (parameters.getProperty("format") == null) {
				parameters.setProperty("format", "xml");
			}
			if (Logger.isDebugEnabled(YahooExternalServiceHandler.class)) {
				Logger.debug("Query = [" + statement + "] sent to [" + serviceUrl + "]", YahooExternalServiceHandler.class);
			}

			if (toFile) {
				if (StringUtils.isNull(saveAsFileName)) {
					Logger.error("No file given to save the query results to", YahooExternalServiceHandler.class);
					return Boolean.FALSE;
				}
				answer = new File(saveAsFileName);
				if (answer.getParentFile() != null) {
					answer.getParentFile().mkdirs();
				}
			} else {
				answer = File.createTempFile("webquery", ".xml");
			}
			save(WebserviceRESTHandler.sendRequestByPost(serviceUrl, parameters), answer);
			if (toFile) {
				return Boolean.TRUE;
			}
			if (!RETURN_TYPE_COLLECTION.equalsIgnoreCase(returnType == null ? null : returnType.trim())) {
				Logger.error("Return type = [" + returnType + "] not supported", YahooExternalServiceHandler.class);
				return null;
			}
			String recordTag = geo ? WebGeoParserBase.DEFAULT_RESULTS_START_TAG : getRecordTag(answer);
			if (recordTag == null) {
				// the query found nothing
				return null;
			}
			Hashtable result = new WebDefaultResponseParser().parseDocument(answer.toURI().toString(), recordTag);
			return geo ? filter(result, xpathFilter) : filter(result, null);
		} catch (Throwable t) {
			Logger.error("Error [" + t.getLocalizedMessage() + "] occurred while querying [" + url + "]",
					YahooExternalServiceHandler.class, t);
			return toFile ? (Object) Boolean.FALSE : null;
		} finally {
			if (!toFile && answer != null) {
				answer.delete();
			}
		}
	}

	/**
	 * @return the statement of the query
	 */
	static String buildStatement(String url, String resourceType, String selectParams, String directQuery,
			String completeQuery, String xpath) {
		if (!StringUtils.isNull(completeQuery)) {
			return completeQuery.trim();
		}
		if (StringUtils.isNull(url)) {
			throw new IllegalArgumentException("Either a url or a complete query is needed");
		}
		String type = StringUtils.isNull(resourceType) ? "html" : resourceType.trim();
		StringBuilder statement = new StringBuilder("select ");
		statement.append(StringUtils.isNull(selectParams) ? "*" : selectParams.trim());
		if (RESOURCE_TYPE_GEO_URL.equalsIgnoreCase(type)) {
			statement.append(" from geo.placemaker where documentURL=").append(quote(url.trim()));
			statement.append(" and documentType='text/html'");
		} else {
			statement.append(" from ").append(type.toLowerCase()).append(" where url=").append(quote(url.trim()));
		}
		if (!StringUtils.isNull(directQuery)) {
			statement.append(" and ").append(directQuery.trim());
		}
		if (!StringUtils.isNull(xpath)) {
			statement.append(" and xpath=").append(quote(xpath.trim()));
		}
		return statement.toString();
	}

	private static String quote(String value) {
		return "'" + value.replace("'", "\\'") + "'";
	}

	private static void save(InputStream in, File file) throws IOException {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			if (out != null) {
				out.close();
			}
			in.close();
		}
	}

	/**
	 * @return the name of the elements under the results element, null when there are no results
	 */
	private static String getRecordTag(File answer) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		builder.setExpandEntities(false);
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document document = builder.build(answer);
		Element results = findElement(document.getRootElement(), RESULTS);
		if (results == null || results.getChildren().isEmpty()) {
			return null;
		}
		return ((Element) results.getChildren().get(0)).getQualifiedName();
	}

	private static Element findElement(Element element, String name) {
		if (name.equals(element.getName())) {
			return element;
		}
		for (Object child : element.getChildren()) {
			Element found = findElement((Element) child, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Drops the columns of the container elements (TagsToAvoid) and, with a filter text, the rows
	 * none of whose values contain it (ignoring case).
	 */
	private static Hashtable filter(Hashtable result, String text) {
		if (result == null) {
			return null;
		}
		String[] names = (String[]) result.get(WebGeoParserBase.FEED_METADATA);
		Object[][] rows = (Object[][]) result.get(WebGeoParserBase.FEED_DATA);
		if (names == null || rows == null) {
			return result;
		}
		List<Integer> kept = new ArrayList<Integer>();
		for (int i = 0; i < names.length; i++) {
			if (!isAvoided(names[i])) {
				kept.add(Integer.valueOf(i));
			}
		}
		String needle = StringUtils.isNull(text) ? null : text.trim().toLowerCase();
		List<Object[]> filtered = new ArrayList<Object[]>();
		for (Object[] row : rows) {
			if (row == null) {
				continue;
			}
			Object[] newRow = new Object[kept.size()];
			boolean matches = needle == null;
			for (int i = 0; i < newRow.length; i++) {
				newRow[i] = row[kept.get(i).intValue()];
				if (!matches && newRow[i] != null && newRow[i].toString().toLowerCase().indexOf(needle) >= 0) {
					matches = true;
				}
			}
			if (matches) {
				filtered.add(newRow);
			}
		}
		String[] newNames = new String[kept.size()];
		for (int i = 0; i < newNames.length; i++) {
			newNames[i] = names[kept.get(i).intValue()];
		}
		Hashtable output = new Hashtable();
		output.put(WebGeoParserBase.FEED_DATA, filtered.toArray(new Object[filtered.size()][]));
		output.put(WebGeoParserBase.FEED_METADATA, newNames);
		return output;
	}

	private static boolean isAvoided(String name) {
		for (TagsToAvoid tag : TagsToAvoid.values()) {
			if (tag.name().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
