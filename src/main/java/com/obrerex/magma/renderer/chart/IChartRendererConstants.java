/*
 * Names the parameter-map keys, aggregate type values, default formats and default counts that
 * chart renderers read; PIChartDataXMLRenderer looks up its series, tag, time range, data point
 * and data source settings through the PARAM_ keys.
 */
package com.obrerex.magma.renderer.chart;

public interface IChartRendererConstants {

	/**
	 * Same millisecond pattern that PIChartDataXMLRenderer uses when it converts chart dates
	 * between time zones.
	 */
	public static final String DEFAULT_CHART_DATE_FORMAT_STR = "MM/dd/yyyy HH:mm:ss,SSS" ; 
	public static final int DEFAULT_NO_OF_DATAPOINTS = 50 ;
	public static final String DEFAULT_TIME_FORMAT = "MM/dd/yyyy" ;
	/**
	 * Uses ',' before milliseconds, while the PI renderer's own default pattern uses '.', which is
	 * why addMilliSeconds rewrites ',' to '.'.
	 */
	public static final String DEFAULT_PARAM_TIME_FORMAT = "d-MMM-yy HH:mm:ss,SSS";
	
	public static final String PARAM_NUMBER_OF_DATAPOINTS ="noofdatapoints" ;
	
	public static final String PARAM_SERIES_NAME ="seriesname" ;
	
	public static final String PARAM_IS_LONG_SERIES_NAME = "islongseriesname" ;
	
	public static final String PARAM_AGGREGATE_TYPE = "aggregatetype" ;
	
	public static final String PARAM_TIME_FORMAT = "timeformat" ;
	
	public static final String PARAM_DEFAULT_SERIES_VALUES = "defaultseriesvalues" ;
	
	public static final String PARAM_DEFAULT_SERIES_LABELS = "defaultserieslabels" ;
	
	/**
	 * The PI renderer reads its data point count from this key, not from
	 * PARAM_NUMBER_OF_DATAPOINTS.
	 */
	public static final String PARAM_CHART_DATAPOINTS = "chartdatapoints" ;
	
	/**
	 * The PI renderer treats a missing or non-positive value as 30.
	 */
	public static final String PARAM_DATAPOINTS_PER_SECOND = "datapointspersecond" ;
	
	public static final String PARAM_START_TIME = "starttime" ;
	
	public static final String PARAM_END_TIME = "endtime" ;
	
	
	public static final String PARAM_TAG = "tag" ;
	
	public static final String PARAM_PIDB_PROPERTIES_FILE = "pidbpropsfile" ;

	public static final String PARAM_LOAD_PI_METADATA = "loadpimetadata" ;
	
	public static final String PARAM_VALUE = "value" ;
	
	public static final String PARAM_DATE_FORMAT = "dateformat" ;

	public static final String PARAM_TAG_AS_NAME = "tagasname" ;
	
	public static final String DEFAULT_DEFAULT_SERIES_LABEL = "Default" ;
	
	public static final String AGGREGATE_TYPE_SUM = "sum" ;
	
	public static final String AGGREGATE_TYPE_AVG = "avg";
	
	public static final String AGGREGATE_TYPE_INTERPOLATE  = "interpolate" ;
	
	public static final String AGGREGATE_TYPE_NONE = "none" ;
	
	public static final String AGGREGATE_TYPE_MIN = "min" ;
	
	public static final String AGGREGATE_TYPE_MAX = "max" ;
	
	/**
	 * Fallback used by the PI renderer when neither the parameter nor the dashboard model gives a
	 * positive count.
	 */
	public static final int DEFAULT_CHART_DATA_POINTS = 50;
	
	public static final String PARAM_DATABASE_TYPE = "databasetype";
	public static final String PARAM_J2EE_DATASOURCE = "j2eedatasource";
	public static final String PARAM_ECOSYSTEM_DATASOURCE = "ecosystemdatasource";
	public static final String PARAM_DB_PROPERTIES_FILE = "dbpropsfile";
	
}
