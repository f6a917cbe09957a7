/*
 * Holds the relative paths of two properties files, each built by putting a directory constant in
 * front of a file name, for PropertyFileUtils to load.
 */
package com.dalrario.admin.server.util;

public interface IPropertyFileConstants {
	public final static String PROPERTY_DIRECTORY = "properties/";
	public final static String CONFIG_DIRECTORY = "config/";
	public final static String DATASOURCE_APPLICATION_RESOURCES = PROPERTY_DIRECTORY + "DatasourceApplicationResources.properties"; 
	public final static String ECOWEB_APPLICATION_RESOURCES = CONFIG_DIRECTORY + "EcoWebApplicationResources.properties"; 
}
