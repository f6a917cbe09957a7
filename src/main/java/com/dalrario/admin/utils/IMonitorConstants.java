/*
 * Shared constants: a default refresh rate, cache type names and attribute key names. Most cache
 * type values are fully qualified Java class names, while ObjectArray and DataSource are plain
 * labels.
 */
package com.dalrario.admin.utils;

public interface IMonitorConstants {
    public final static int DEFAULT_REFRESH_RATE = 60;

    public final static String CACHE_TYPE_LIST = "java.util.List";
    public final static String CACHE_TYPE_MAP = "java.util.Map";
    public final static String CACHE_TYPE_SET = "java.util.Set";

    public final static String CACHE_TYPE_OBJECT_ARRAY = "ObjectArray";


    /**
     * Names the Google Visualization data table class as a cache type.
     */
    public final static String CACHE_TYPE_DATATABLE = "com.google.visualization.datasource.datatable.DataTable";

    public final static String CACHE_KEYS = "cacheApplKeys";
    public final static String CACHE_OBJECTS = "cacheObjects";
    public final static String LIST_MONITOR_BY_SESSION = "listMonitorBySession";
    public final static String LIST_MONITOR_BY_ARTIFACTS = "listMonitorByArtifacts";

    public final static String LIST_MONITOR_BY_USER = "listMonitorByUser";

    public final static String CACHE_TYPE_DATASOURCE = "DataSource";

    public final static int DATASOURCE_CACHE_KEY_SIZE = 1;

    /**
     * The PI bean and data types are also identified by their full class names.
     */
    public final static String CACHE_TYPE_PIEVENTGROUPBEAN = "com.dalrario.pi.bean.PIEventGroupBean";
    public final static String CACHE_TYPE_PIAFEVENTGROUPBEAN = "com.dalrario.pi.bean.PIAFEventGroupBean";
    public final static String CACHE_TYPE_PISERVERGROUPBEAN = "com.dalrario.pi.bean.PIServerGroupBean";
    public final static String CACHE_TYPE_PIDATA = "com.obrerex.pi.PIData";
}
