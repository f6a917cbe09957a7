/*
 * Reads single values and the blinker configuration node from common_config.xml in the default
 * configuration directory.
 */
package com.obrerex.magma.server.admin;

import com.obrerex.util.StringUtils;

import org.jdom.Element;

public class CommonConfigUtils {
	private static final String COMMON_CONFIG = "common_config.xml";
	
	public static final String CONFIG_BLINKER_CONFIG = "blinker_config";
	public static final String CONFIG_BLINKER_STYLE = "blinker_style";
	
	private static String BLINKER_STYLE;
	private static final String DEFUALT_BLINKER_STYLE = "ge/kml/commonstyles.kml#BlinkStyle";

	public static String getConfigValue(String configName) {
		return ConfigurationHelper.getFirstConfigurationValue(
				ConfigurationHelper.getDefaultConfigDirectory(), COMMON_CONFIG, configName);
	}
	
	public static Element getBlinkerConfigNode() {
		return ConfigurationHelper.getFirstConfigurationNode(
				ConfigurationHelper.getDefaultConfigDirectory(), COMMON_CONFIG, CONFIG_BLINKER_CONFIG
		);
	}
	
	/**
	 * Reads the blinker style once and keeps it in the static field, falling back to the built-in
	 * default when StringUtils.isNull rejects the configured value. Because the field is never
	 * null after that, later calls skip the configuration.
	 */
	public static String getBlinkerStyle() {
		if (BLINKER_STYLE == null) {
			BLINKER_STYLE = getConfigValue(CONFIG_BLINKER_STYLE);
			if (StringUtils.isNull(BLINKER_STYLE)) {
				BLINKER_STYLE = DEFUALT_BLINKER_STYLE;
			}
		}
		return BLINKER_STYLE;
	}
}
