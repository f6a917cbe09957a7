package com.obrerex.magma.server.admin;

import com.obrerex.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.Attribute;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads the configuration files of the application. They all share one format:
 *
 * <pre>
 * &lt;configuration&gt;
 *   &lt;section name="a"&gt;
 *     &lt;section name="b"&gt;&lt;value&gt;text&lt;/value&gt;&lt;/section&gt;
 *   &lt;/section&gt;
 * &lt;/configuration&gt;
 * </pre>
 *
 * A path is the list of section names from a node downwards; a path selects every section that
 * matches it. Parsed files are kept and read again when they change on disk or are reloaded
 * through {@link #loadConfigurationFile(Object, String)}.
 * <p>
 * The default configuration directory is named by the system property
 * {@value #CONFIG_DIRECTORY_PROPERTY}; without it, it is the directory {@value #CONFIG_RESOURCE}
 * on the class path. The model files (*.ecoexpml) lie in the configuration root of the
 * administration settings.
 */
public final class ConfigurationHelper {

	public static final String CONFIG_DIRECTORY_PROPERTY = "sti.config.dir";

	public static final String CONFIG_RESOURCE = "config";

	public static final String TAG_SECTION = "section";

	public static final String TAG_VALUE = "value";

	public static final String ATTR_NAME = "name";

	private static final Map<String, CachedDocument> documents = new ConcurrentHashMap<String, CachedDocument>();

	private static String defaultConfigDirectory;

	private ConfigurationHelper() {
	}

	/**
	 * @return the directory of the application's configuration files, ending with a separator
	 */
	public static synchronized String getDefaultConfigDirectory() {
		if (defaultConfigDirectory == null) {
			String directory = System.getProperty(CONFIG_DIRECTORY_PROPERTY);
			if (directory == null || directory.trim().length() == 0) {
				directory = getClassPathDirectory(CONFIG_RESOURCE);
			}
			if (directory == null) {
				directory = new File(System.getProperty("user.dir"), CONFIG_RESOURCE).getAbsolutePath();
				Logger.warn("The configuration directory [" + CONFIG_RESOURCE + "] is not on the class path, using ["
						+ directory + "]", ConfigurationHelper.class);
			}
			defaultConfigDirectory = withSeparator(directory.trim());
		}
		return defaultConfigDirectory;
	}

	/**
	 * @return the directory of the model configuration files, the configuration root of the
	 *         administration settings
	 */
	public static String getModelConfigDirectory() {
		return AdminConfigUtils.getConfigRoot();
	}

	/**
	 * @return the directory the configuration files are read from by default
	 */
	public static String getConfigurationRoot() {
		return getDefaultConfigDirectory();
	}

	/**
	 * @param directory the directory, null when the file name is a path of its own
	 * @param fileName the file name
	 * @return the root element of the configuration file, null when it can not be read
	 */
	public static Element getConfigurationRoot(Object directory, String fileName) {
		Document document = getDocument(directory, fileName, false);
		return document == null ? null : document.getRootElement();
	}

	/**
	 * Reads a model configuration file again.
	 *
	 * @param fileName the model file in the model configuration directory
	 * @return the root element, null when the file can not be read
	 */
	public static Element loadConfigurationFile(String fileName) {
		return loadConfigurationFile(getModelConfigDirectory(), fileName);
	}

	/**
	 * Reads a configuration file again, replacing what was kept of it.
	 *
	 * @return the root element, null when the file can not be read
	 */
	public static Element loadConfigurationFile(Object directory, String fileName) {
		Document document = getDocument(directory, fileName, true);
		return document == null ? null : document.getRootElement();
	}

	/**
	 * Forgets what was kept of a configuration file.
	 */
	public static void removeConfigurationFile(Object directory, String fileName) {
		documents.remove(getPath(directory, fileName));
	}

	/**
	 * @return the sections below the element that match the path, null when there are none
	 */
	public static List<Element> getConfigurationNodes(Element element, String[] configNames) {
		if (element == null) {
			return null;
		}
		List<Element> nodes = new ArrayList<Element>();
		nodes.add(element);
		int length = configNames == null ? 0 : configNames.length;
		for (int i = 0; i < length && !nodes.isEmpty(); i++) {
			List<Element> children = new ArrayList<Element>();
			for (Element node : nodes) {
				addSections(node, configNames[i], children);
			}
			nodes = children;
		}
		if (length == 0 || nodes.isEmpty()) {
			return length == 0 ? nodes : null;
		}
		return nodes;
	}

	public static List<Element> getConfigurationNodes(Element element, String configName) {
		return getConfigurationNodes(element, new String[] { configName });
	}

	public static List<Element> getConfigurationNodes(Object directory, String fileName, String[] configNames) {
		return getConfigurationNodes(getConfigurationRoot(directory, fileName), configNames);
	}

	public static List<Element> getConfigurationNodes(Object directory, String fileName, String configName) {
		return getConfigurationNodes(getConfigurationRoot(directory, fileName), new String[] { configName });
	}

	/**
	 * @return the first section below the element that matches the path, null when there is none
	 */
	public static Element getFirstConfigurationNode(Element element, String[] configNames) {
		List<Element> nodes = getConfigurationNodes(element, configNames);
		return nodes == null || nodes.isEmpty() ? null : nodes.get(0);
	}

	public static Element getFirstConfigurationNode(Element element, String configName) {
		return getFirstConfigurationNode(element, new String[] { configName });
	}

	/**
	 * @param configNames the path as a String[] or a single section name
	 */
	public static Element getFirstConfigurationNode(Element element, Object configNames) {
		if (configNames == null || configNames instanceof String[]) {
			return getFirstConfigurationNode(element, (String[]) configNames);
		}
		return getFirstConfigurationNode(element, new String[] { configNames.toString() });
	}

	public static Element getFirstConfigurationNode(Object directory, String fileName, String[] configNames) {
		return getFirstConfigurationNode(getConfigurationRoot(directory, fileName), configNames);
	}

	public static Element getFirstConfigurationNode(Object directory, String fileName, String configName) {
		return getFirstConfigurationNode(getConfigurationRoot(directory, fileName), new String[] { configName });
	}

	/**
	 * @return the first value of the element itself, null when it has none
	 */
	public static String getFirstConfigurationValue(Element element) {
		if (element == null) {
			return null;
		}
		Element value = element.getChild(TAG_VALUE);
		return value == null ? null : value.getText();
	}

	/**
	 * @return the first value of the first section that matches the path and has a value, null
	 *         when there is none
	 */
	public static String getFirstConfigurationValue(Element element, String[] configNames) {
		List<Element> nodes = getConfigurationNodes(element, configNames);
		if (nodes != null) {
			for (Element node : nodes) {
				String value = getFirstConfigurationValue(node);
				if (value != null) {
					return value;
				}
			}
		}
		return null;
	}

	public static String getFirstConfigurationValue(Element element, String configName) {
		return getFirstConfigurationValue(element, new String[] { configName });
	}

	public static String getFirstConfigurationValue(Object directory, String fileName, String[] configNames) {
		return getFirstConfigurationValue(getConfigurationRoot(directory, fileName), configNames);
	}

	public static String getFirstConfigurationValue(Object directory, String fileName, String configName) {
		return getFirstConfigurationValue(getConfigurationRoot(directory, fileName), new String[] { configName });
	}

	/**
	 * @return every value of every section that matches the path (of the element itself when the
	 *         path is empty), null when there are none
	 */
	public static String[] getConfigurationValues(Element element, String[] configNames) {
		List<Element> nodes = getConfigurationNodes(element, configNames);
		if (nodes == null) {
			return null;
		}
		List<String> values = new ArrayList<String>();
		for (Element node : nodes) {
			for (Iterator iter = node.getChildren(TAG_VALUE).iterator(); iter.hasNext();) {
				values.add(((Element) iter.next()).getText());
			}
		}
		return values.isEmpty() ? null : values.toArray(new String[values.size()]);
	}

	public static String[] getConfigurationValues(Element element, String configName) {
		return getConfigurationValues(element, new String[] { configName });
	}

	public static String[] getConfigurationValues(Object directory, String fileName, String[] configNames) {
		return getConfigurationValues(getConfigurationRoot(directory, fileName), configNames);
	}

	public static String[] getConfigurationValues(Object directory, String fileName, String configName) {
		return getConfigurationValues(getConfigurationRoot(directory, fileName), new String[] { configName });
	}

	/**
	 * Evaluates an XPath expression over a configuration file.
	 *
	 * @return the selected nodes (elements, texts, attributes), null when the file can not be read
	 *         or the expression is invalid
	 */
	public static List evaluate(Object directory, String fileName, String xpath) {
		Document document = getDocument(directory, fileName, false);
		if (document == null) {
			return null;
		}
		return evaluate(document, xpath);
	}

	/**
	 * Evaluates an XPath expression with the element as context node.
	 */
	public static List evaluate(Object context, String xpath) {
		try {
			return XPath.newInstance(xpath).selectNodes(context);
		} catch (JDOMException e) {
			Logger.error("Invalid configuration expression [" + xpath + "]", ConfigurationHelper.class, e);
			return null;
		}
	}

	/**
	 * @return the text of every node the expression selects, null when it selects none
	 */
	public static String[] getExpConfigurationValues(Object directory, String fileName, String xpath) {
		List nodes = evaluate(directory, fileName, xpath);
		if (nodes == null || nodes.isEmpty()) {
			return null;
		}
		List<String> values = new ArrayList<String>(nodes.size());
		for (Object node : nodes) {
			String value = getNodeText(node);
			if (value != null) {
				values.add(value);
			}
		}
		return values.isEmpty() ? null : values.toArray(new String[values.size()]);
	}

	/**
	 * @return the text of the first node the expression selects, null when it selects none
	 */
	public static String getExpConfigurationValue(Object directory, String fileName, String xpath) {
		String[] values = getExpConfigurationValues(directory, fileName, xpath);
		return values == null ? null : values[0];
	}

	/**
	 * The text of a selected node: a section gives its first value.
	 */
	private static String getNodeText(Object node) {
		if (node instanceof Element) {
			Element element = (Element) node;
			if (TAG_SECTION.equals(element.getName())) {
				return getFirstConfigurationValue(element);
			}
			return element.getText();
		} else if (node instanceof Text) {
			return ((Text) node).getText();
		} else if (node instanceof Attribute) {
			return ((Attribute) node).getValue();
		} else if (node instanceof Content) {
			return ((Content) node).getValue();
		}
		return node == null ? null : node.toString();
	}

	private static void addSections(Element parent, String name, List<Element> result) {
		for (Iterator iter = parent.getChildren(TAG_SECTION).iterator(); iter.hasNext();) {
			Element section = (Element) iter.next();
			if (name == null || name.equals(section.getAttributeValue(ATTR_NAME))) {
				result.add(section);
			}
		}
	}

	private static Document getDocument(Object directory, String fileName, boolean reload) {
		if (fileName == null) {
			return null;
		}
		String path = getPath(directory, fileName);
		File file = new File(path);
		CachedDocument cached = documents.get(path);
		if (!reload && cached != null && cached.lastModified == file.lastModified()) {
			return cached.document;
		}
		try {
			Document document = null;
			long lastModified = 0;
			if (file.isFile()) {
				lastModified = file.lastModified();
				document = createBuilder().build(file);
			} else {
				InputStream in = getResourceStream(directory, fileName);
				if (in == null) {
					Logger.error("Configuration file [" + path + "] not found", ConfigurationHelper.class);
					documents.remove(path);
					return null;
				}
				try {
					document = createBuilder().build(in);
				} finally {
					in.close();
				}
			}
			documents.put(path, new CachedDocument(document, lastModified));
			return document;
		} catch (JDOMException e) {
			Logger.error("Configuration file [" + path + "] is not well formed", ConfigurationHelper.class, e);
		} catch (IOException e) {
			Logger.error("Configuration file [" + path + "] can not be read", ConfigurationHelper.class, e);
		}
		documents.remove(path);
		return null;
	}

	/**
	 * A file that is not on disk is looked up on the class path, below the configuration
	 * resource directory.
	 */
	private static InputStream getResourceStream(Object directory, String fileName) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ConfigurationHelper.class.getClassLoader();
		}
		String name = fileName.replace('\\', '/');
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		InputStream in = loader.getResourceAsStream(CONFIG_RESOURCE + "/" + name);
		return in == null ? loader.getResourceAsStream(name) : in;
	}

	private static String getPath(Object directory, String fileName) {
		if (directory == null || new File(fileName).isAbsolute()) {
			return new File(fileName).getAbsolutePath();
		}
		return new File(withSeparator(directory.toString()) + fileName).getAbsolutePath();
	}

	static String withSeparator(String directory) {
		if (directory.endsWith("/") || directory.endsWith("\\")) {
			return directory;
		}
		return directory + File.separator;
	}

	private static String getClassPathDirectory(String resource) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ConfigurationHelper.class.getClassLoader();
		}
		URL url = loader.getResource(resource);
		if (url == null) {
			url = ConfigurationHelper.class.getClassLoader().getResource(resource);
		}
		if (url != null && "file".equals(url.getProtocol())) {
			try {
				return new File(url.toURI()).getAbsolutePath();
			} catch (URISyntaxException e) {
				return new File(url.getPath()).getAbsolutePath();
			}
		}
		return null;
	}

	private static SAXBuilder createBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		// external entities and DTDs are not fetched
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}

	private static class CachedDocument {

		private final Document document;

		private final long lastModified;

		CachedDocument(Document document, long lastModified) {
			this.document = document;
			this.lastModified = lastModified;
		}
	}
}
