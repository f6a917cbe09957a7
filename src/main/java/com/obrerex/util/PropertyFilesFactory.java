package com.obrerex.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads .properties files from the classpath (or the file system) once and keeps
 * them by name.
 */
public final class PropertyFilesFactory {

	private static final PropertyFilesFactory INSTANCE = new PropertyFilesFactory();

	private final Map<String, Properties> cache = new ConcurrentHashMap<String, Properties>();

	private PropertyFilesFactory() {
	}

	public static PropertyFilesFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The properties of the file of the given name (a classpath resource such as
	 * "properties/x.properties", or a file path); empty properties when there is no
	 * such file. A Properties object given instead of a name is returned as it is.
	 */
	public Properties getProperties(Object name) {
		if (name instanceof Properties) {
			return (Properties) name;
		}
		if (name == null || StringUtils.isNull(name.toString())) {
			return new Properties();
		}
		String key = name.toString().trim();
		Properties properties = cache.get(key);
		if (properties == null) {
			properties = load(key);
			cache.put(key, properties);
		}
		return properties;
	}

	/**
	 * The value of the property in the file; null when there is none.
	 */
	public String getProperty(String name, String key) {
		return key == null ? null : getProperties(name).getProperty(key);
	}

	/**
	 * Forgets the loaded files, so that they are read again.
	 */
	public void clear() {
		cache.clear();
	}

	private static Properties load(String name) {
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = FileUtils.getResourceStream(name);
			if (in == null) {
				Logger.warn("Properties file [" + name + "] not found", PropertyFilesFactory.class);
				return properties;
			}
			properties.load(in);
		} catch (IOException e) {
			Logger.error("Unable to read the properties file [" + name + "]", PropertyFilesFactory.class, e);
		} finally {
			FileUtils.close(in);
		}
		return properties;
	}
}
