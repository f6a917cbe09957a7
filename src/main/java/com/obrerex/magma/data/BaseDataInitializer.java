/*
 * Gives data initializers shared helpers that read child nodes, the first text value or all text
 * values from a parsed configuration element along a path of element names, all through
 * ConfigurationHelper.
 */
package com.obrerex.magma.data;

import com.obrerex.magma.server.admin.ConfigurationHelper;

import java.util.List;

import org.jdom.Element;

public abstract class BaseDataInitializer implements IDataInitializer {
	protected List getConfigNodes(Element root, String[] paths) {
		return ConfigurationHelper.getConfigurationNodes(root, paths);
	}

	protected String getConfigValue(Element root, String[] paths) {
		return ConfigurationHelper.getFirstConfigurationValue(root, paths);
	}

	protected String[] getConfigValues(Element root, String[] paths) {
		return ConfigurationHelper.getConfigurationValues(root, paths);
	}
	
}
