/*
 * Collects shared constants for building and running datatable queries: the default renderer class
 * name, date patterns with ready-made formatters for timestamp literals in query text, field and
 * property key names, and message texts for logs and errors.
 */
package com.dalrario.analytics;

import com.dalrario.analytics.renderer.DatatableAttributeXMLRenderer;

import java.text.SimpleDateFormat;

/**
 * Constants used for datatable query construction.
 * 
 */
public interface DataTableConstants {
    /**
     * Kept as the fully qualified class name string rather than as a class reference.
     */
    public static final String DEFAULT_DATATABLE_RENDERER = DatatableAttributeXMLRenderer.class.getName();
    /**
     * Year, month and day joined by dashes, then 24-hour time; toQueryFormat in
     * DataTableQueryBuilder formats dates through DEFAULT_DATE_QUERY_SDF and wraps the result as a
     * timestamp literal.
     */
    public static final String DEFAULT_DATE_QUERY_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * A single formatter per constant, created when the interface is initialized and shared by
     * every user, using the default locale and time zone.
     */
    public static final SimpleDateFormat DEFAULT_DATE_QUERY_SDF = new SimpleDateFormat(
            DEFAULT_DATE_QUERY_FORMAT);
    /**
     * Same layout with a trailing S field; with a single S, SimpleDateFormat writes the
     * millisecond count unpadded, so 5 ms is written as .5 and 250 ms as .250.
     */
    public static final String DEFAULT_DATE_QUERY_MILLISECS_FORMAT = "yyyy-MM-dd HH:mm:ss.S";
    public static final SimpleDateFormat DEFAULT_DATE_QUERY_MILLISECS_SDF = new SimpleDateFormat(
            DEFAULT_DATE_QUERY_MILLISECS_FORMAT);
    /**
     * Slash-separated variant of the query pattern, with the same field order.
     */
    public static final String DEFAULT_DATE_DASHBOARD_TO_FORMAT = "yyyy/MM/dd HH:mm:ss";

    public static final String COLON = ":";
    public static final String COORDINATES_KEY = "coordinates_key";

    // exception messages / debug messages / user messages.. etc..
    public static final String DATATABLE_COLUMNS_CREATION_FAILED = "Failed to create columns definitions for Datatable";
    public static final String DATATABLE_DATA_CREATION_FAILED = "Failed to create data for Datatable";
    public static final String DATATABLE_DATA_ROW_CREATION_FAILED = "Failed to create table row data for Datatable";
    public static final String DATATABLE_DATA_COLOUMN_CREATION_FAILED = "Failed to create column data at table row level for Datatable";
    public static final String DATATABLE_CREATION_FAILED = "Failed to create Datatable ";
    public static final String DATATABLE_INSUFFICIENT_DATA = "Insufficient data provided for Datatable creation";
    public static final String DATATABLE_INSUFFICIENT_DATA_FROM_CSV = "Insufficient data provided for Datatable creation from CSV";
    public static final String DATATABLE_CREATION_SUCCESS = "Datatable successfully created";
    public static final String DATATABLE_INVALID_QUERY = "Query is not valid to run across on Datatable";
    public static final String DATATABLE_INVALID_DATE_FORMATS = "Date formats might be mismatching..";
    public static final String DATATABLE_QUERY_BUILD_FAILED = "Query building failed";
    public static final String DATATABLE_NO_TIME_QUERY = "No time query to execute..";
    public static final String DATATABLE_QUERY_EXECUTION_FAILED = "Failed to execute Query on the Datatable";
    /**
     * Starts with a space and ends with a colon and space, so it can sit between a message and an
     * ecosystem name when concatenated.
     */
    public static final String FOR_ECOSYSTEM = " For ecosystem: ";
    public static final String CACHE_KEY_INSUFFICIENT_PARAMS = "Insufficient params to generate cache key";
    
    public static final String DATATABLE_DRIVER_NOT_FOUND = "Datatable driver not found";
    public static final String DATATABLE_XML_OUTPUT_FAILED = "Failed to create XML output for Datatable";
    public static final String DATATABLE_LATITUDE = "latitude";
    public static final String DATATABLE_LONGITUDE = "longitude";
    public static final String DATATABLE_COORDINATES = "coordinates";
    
    public static final String DATATABLE_CUSTOM_PROPERTY_FAILED = "Failed to create custom property for Datatable";
    public static final String DATATABLE_CUSTOM_PROPERTY_INVALID = "Invalid input to create custom property for Datatable";
    
    public static final String DATATABLE_APPEND_DATE_RANGE = "dateRange";
    public static final String DATATABLE_DATE_FIELD = "dateField";
    public static final String DATATABLE_DATE_FORMAT = "dateFormat";
    
    /** True String. */
    public static final String TRUE = "true";

    /** False String. */
    public static final String FALSE = "false";

 }
