package com.dalrario.admin.server.util;

import com.obrerex.util.PropertyFilesFactory;

import java.util.Properties;

/**
 * The <code>PropertyFileUtils</code> is a util class
 *
 */
public final class PropertyFileUtils implements IPropertyFileConstants {
	
	/**
	 * Get the DatasourceProperties
	 * @return
	 */
	public static Properties getDatasourceProperties() {
		// Fetched through the PropertyFilesFactory singleton on every call. DisplayLogAction reads
		// its pageSize from these properties.
		return PropertyFilesFactory.getInstance().getProperties(DATASOURCE_APPLICATION_RESOURCES);
	}
	
	/**
	 * Get the EcoWebProperties
	 * @return
	 */
	public static Properties getEcoWebProperties() {
		// Reads the EcoWeb resources from the config directory rather than the properties
		// directory.
		return PropertyFilesFactory.getInstance().getProperties(ECOWEB_APPLICATION_RESOURCES);
	}

}
