package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.util.ReflectionUtils;
import com.dalrario.util.ISystemEventListener;
import com.dalrario.util.SystemEventsManager;

import org.jdom.Element;

/**
 * @description Class to initialize the system event manager with the listeners
 * specified in the configuration file.
 * 
 */
public class SystemEventsInitializer implements IDataInitializer {

	private Element rootNode = null;

	/* Config Constants */
	private static final String SECTION_MODEL = "model";

	/**
	 * This is a no argument constructor
	 */
	public SystemEventsInitializer() {
	}

	/**
	 * Add the listeners specificed in the config file to the system event
	 * manager
	 * 
	 * @param args
	 *            contains the system events config file
	 */
	public void initialize(String[] args) {
		// args must be non-null and hold at least one element, because args[0] is read before any
		// check. It names a file in the default config directory.
		SystemEventsManager systemEventsMan = SystemEventsManager.getInstance();
		if (args[0] != null) {
			this.rootNode = ConfigurationHelper.getConfigurationRoot(
					ConfigurationHelper.getDefaultConfigDirectory(), args[0]);
			if (this.rootNode != null) {
				// The class named under "model" is loaded, built with its no-arg constructor and
				// must implement ISystemEventListener. On any failure the trace is printed and no
				// listener is added.
				try {
					systemEventsMan
							.addListener((ISystemEventListener) ReflectionUtils
									.getClass(this.getConfigValue(SECTION_MODEL))
									.newInstance());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Internal utility fucntion to retrieve the value specified in the dom the
	 * config file
	 * 
	 * @param node
	 *            the string containing the specific node we want to get the
	 *            value for
	 * @return the value of the config file at node passed in
	 */
	private String getConfigValue(String node) {
		// Only the first value found at that node is used.
		return ConfigurationHelper.getFirstConfigurationValue(this.rootNode,
				new String[] { node });
	}

	/**
	 * Check to see if the data already exists, has to be implemented in the
	 * interface
	 * 
	 * @return boolean value on if data exists
	 */
	public boolean isDataExists() {
		return false;
	}

}
