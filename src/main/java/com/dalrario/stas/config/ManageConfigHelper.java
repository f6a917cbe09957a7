package com.dalrario.stas.config;

import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.util.Logger;
import com.dalrario.config.uiconfig.Configuration;
import com.dalrario.config.uiconfig.Section;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the default configuration, the file {@value #DEFAULT_CONFIG_FILE} of the default
 * configuration directory. Each top level section is one configuration type (e.g. "admin"); its
 * sections are the settings, each with its default value.
 */
public final class ManageConfigHelper {

	public static final String DEFAULT_CONFIG_FILE = "default_configuration.xml";

	private ManageConfigHelper() {
	}

	/**
	 * @return the configuration types of the default configuration, null when it can not be read
	 */
	public static Section[] unmarshalDefaultConfig() {
		File file = new File(ConfigurationHelper.getDefaultConfigDirectory() + DEFAULT_CONFIG_FILE);
		if (!file.isFile()) {
			Logger.error("The default configuration [" + file.getAbsolutePath() + "] was not found",
					ManageConfigHelper.class);
			return null;
		}
		FileReader reader = null;
		try {
			reader = new FileReader(file);
			return Configuration.unmarshal(reader).getSection();
		} catch (Exception e) {
			Logger.error("Error while parsing the default configuration [" + file.getAbsolutePath() + "]",
					ManageConfigHelper.class, e);
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
