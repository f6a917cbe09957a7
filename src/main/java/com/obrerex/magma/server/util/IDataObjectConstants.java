/*
 * Defines shared string constants of two kinds: upper-case tokens that name a kind of data to look
 * up, and request parameter names. Both are compile-time constants, so Java copies their values
 * into each class that uses them, and a changed value only takes effect in callers after they are
 * recompiled.
 */
package com.obrerex.magma.server.util;

/**
 * 
 * This interface provides constants required for data object query service  
 *
 */
public interface IDataObjectConstants {
	/**
	 * Data type tokens: each value is the constant's name minus any DATATYPE_ prefix.
	 */
	public static final String DATATYPE_ARTIFACT_METADATA = "ARTIFACT_METADATA";
	/**
	 * These two artifact entries and HIBERNATE_MODEL_FIELDS lack the DATATYPE_ prefix but hold the
	 * same kind of upper-case token as the DATATYPE_ constants.
	 */
	public static final String DEPLOYED_ARTIFACT_DEFINITIONS = "ARTIFACT_DEFINITIONS";
	public static final String DEPLOYED_ARTIFACT_METHODS = "ARTIFACT_METHODS";
	public static final String DATATYPE_GENERIC_DATASOURCES_ALL = "GENERIC_DATASOURCES_ALL";
	public static final String DATATYPE_GENERIC_DATASOURCE_FIELDS = "GENERIC_DATASOURCE_FIELDS";
	public static final String DATATYPE_GENERIC_DATASOURCE_DEF = "GENERIC_DATASOURCE_DEF";
	public static final String DATATYPE_RESOURCE = "RESOURCE";
	public static final String DATATYPE_DISPLAYED_ARTIFACTS = "DISPLAYED_ARTIFACTS";
	public static final String DATATYPE_JDBC_DATASOURCES = "JDBC_DATASOURCES";
	public static final String DATATYPE_JMS_DATASOURCES = "JMS_DATASOURCES";
	public static final String DATATYPE_ACCESS_USERGROUPS = "ACCESS_USERGROUPS";
	public static final String DATATYPE_FAVORITES = "FAVORITES"; 
	public static final String HIBERNATE_MODEL_FIELDS = "HIBERNATE_MODEL_FIELDS";
	public static final String DATATYPE_DATATABLE_METADATA = "DATATABLE_METADATA";
	public static final String DATATYPE_DATASOURCE_METADATA = "DATASOURCE_METADATA";
	
	/**
	 * Request parameter names, all lower case, except PARAM_EXTENSIONS whose value is upper case.
	 */
	public static final String PARAM_DATA_OBJECT_TYPE = "dataobjecttype";
	public static final String PARAM_CONFIG_TYPE = "configtype";
	public static final String PARAM_DATA_SOURCE_NAME = "datasourcename";
	public static final String PARAM_ECOEXPML = "ecoexpml";
	public static final String PARAM_ARTIFACT = "artifact";
	public static final String PARAM_RETURN_ALL_METHODS = "returnallmethods";
	public static final String PARAM_EXTENSIONS = "EXTENSIONS";
	public static final String PARAM_MODEL_CLASS = "modelclass"; 
	public static final String PARAM_SESSION_ID = "sessionid";
	public static final String PARAM_QUERY = "query";
	
	/**
	 * Alert-related lookups: one data type token for all alert names, one for priority names by
	 * alert id, and the parameter that carries an alert name.
	 */
	public static final String DATATYPE_ALERT_NAMES_ALL = "ALERT_NAMES_ALL";
	public static final String DATATYPE_PRIORITY_NAMES_BY_ALERT_ID = "PRIORITY_NAMES_BY_ALERT_ID";
	public static final String PARAM_ALERT_NAME ="alertname";
	
	/**
	 * More data type tokens that list all entries of a kind.
	 */
	public static final String DATATYPE_NAVIGATION_STYLES_ALL = "NAVIGATION_STYLES_ALL";
	public static final String DATATYPE_ALERT_SOURCE_TYPE_ALL = "ALERT_SOURCE_TYPE_ALL";	
	public static final String DATATYPE_LANGUAGE_NAMES_ALL = "LANGUAGE_NAMES_ALL";
	
	
}
