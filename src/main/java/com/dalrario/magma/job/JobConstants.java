/*
 * Holds the shared names and codes of the scheduler jobs: group names, data-map and request
 * attribute keys, status strings and numeric status codes that the job classes and the cache
 * listener compare against. The String constants and status codes are final. The int fields for
 * job types, start modes, trigger kinds, repeat units and cron week, day and month choices are
 * static but not final and have no initializer, so each is 0 until some code assigns it at
 * runtime.
 */
package com.dalrario.magma.job;

public final class JobConstants {
    /**
     * This group is passed to every resume, trigger and pause call in CommonJobsCacheListener;
     * Quartz identifies a job by name and group together.
     */
    public static final String JOB_GROUP = "STI_JOB_GROUP";
    public static final String TRIGGER_GROUP = "STI_TRIGGER_GROUP";
    public static final String ALL_ECOSYSTEM_JOBS = "ecosystemJobs";
    public static final String ALL_PIDATA_JOBS = "pidataJobs";
    public static final String ALL_URLEXTRACTOR_JOBS = "urlExtractorJobs";
    public static final String ALL_FILECLEANUP_JOBS = "fileCleanUpJobs";
    public static final String ALL_CUSTOMJOBS_JOBS = "customJobs";
    public static final String ALL_CLEARCACHE_JOBS = "clearCacheJobs";
    public static final String START_TIME_LIST = "allStartTimesList";
    public static final String INTERVALS_LIST = "allIntervalsList";
    public static final String INTERVALS_CRON_LIST = "allIntervalsCronList";
    public static final String INTERVALS_SIMPLE_LIST = "allIntervalsSimpleList";
    public static final String JOB_TYPES_LIST = "allJobsTypesList";
    public static final String SELECTED_JOB_ID = "SelJobId";
    public static final String SELECTED_JOB_TYPE_ID = "jobTypeId";
    public static final String CURD_STATUS = "curdStatus";
    public static final String ADD_JOB_FORM = "AddJobForm";
    public static final String ALL_ECOEXPML_ECOMODELS = "ecoModelFileList";
    public static final String ALL_CACHEDARTIFACT_LIST = "cacheList";
    public static final String ALL_SELECTED_ARTIFACTLIST = "selectedCachedArtifact";
    public static final String ALL_CACHEDECHOARTIFACT_LIST = "cachedechoArtifact";
    public static final String REMOVE_FROM_QURTZ = "removeJob";
    public static final String REMOVE_FROM_DATABASE = "removeJobId";
    public static final String IS_CACHELIST_NOT_AVAIL = "isCacheListAvail";
    public static final String CHECKBOX_STATUS = "checkboxstatus";
    public static final String LISTENER_PARAM = "listener";


    /**
     * These ints are all 0 until assigned, so any two of them compare equal until set; code that
     * tells job types apart by them needs them assigned first.
     */
    public static int JOB_TYPE_ECOSYSTEM;
    public static int JOB_TYPE_FILECLEANUP;
    public static int JOB_TYPE_PIDATAEXTRACTOR;
    public static int JOB_TYPE_URLEXTRACTOR;
    public static int JOB_TYPE_CUSTOM;
    public static int JOB_TYPE_CLEAR_CACHE;
    /**
     * Key under which each job reads its configuration object (Custom, Ecosystem or Filecleanup)
     * from the Quartz JobDataMap.
     */
    public static final String JOB_CONTENT_PROPERTIES = "JOB_PROPERTY";
    /**
     * Key of a Boolean in the JobDataMap; each job writes false after a run, and EcoSystemJob
     * treats a missing value as true.
     */
    public static final String IS_FIRST_TIME_EXECUTION = "IS_FIRST_TIME_EXECUTION";
    /**
     * Numeric job states, one distinct code each, from 100 to 105.
     */
    public static final int JOB_STATUS_NOT_STARTED = 100;
    public static final int JOB_STATUS_IN_PROCESS = 101;
    public static final int JOB_STATUS_WITHOUT_ERROR = 102;
    public static final int JOB_STATUS_WITH_ERROR = 103;
    public static final int JOB_STATUS_PAUSED = 104;
    public static final int JOB_STATUS_DISABLED = 105;

    public static final String JOBS_ENABLED = "enabledJobs";
    public static final String JOBS_DISABLED = "disabledJobs";
    public static final String JOBS_INPROCESS = "inProcessJobs";
    //Status strings of common jobs
    public static final String JOB_START = "START";
    /**
     * These four status strings must match a CommonJobStatusBean's status exactly, case included,
     * because the listener compares with equals; any other value is ignored.
     */
    public static final String JOB_STOP = "STOP";
    public static final String JOB_ENABLE = "ENABLE";
    public static final String JOB_DISABLE = "DISABLE";

    /**
     * Same text as the cache operation names that CommonJobsCacheListener checks; it acts only on
     * ADD.
     */
    public static final String JOB_ADD = "ADD";
    public static final String JOB_REMOVE = "REMOVE";

    public static int START_JOB_ABSOLUTE;
    public static int START_JOB_AFTER_SERVER_START;
    public static int START_JOB_EXPRESSION;
    public static int START_JOB_EXECUTE_ONCE;

    public static int JOB_TRIGGER_SIMPLE;
    public static int JOB_TRIGGER_CRON;
    public static int JOB_TRIGGER_CRON_EXPRESSION;

    public static int REPEAT_TRIGGER_IN_SECONDS;
    public static int REPEAT_TRIGGER_IN_MINUTES;
    public static int REPEAT_TRIGGER_IN_HOURS;
    public static int REPEAT_TRIGGER_IN_DAILY;
    public static int REPEAT_TRIGGER_IN_DAYS;
    public static int REPEAT_TRIGGER_IN_WEEKLY;
    public static int REPEAT_TRIGGER_IN_MONTHLY;
    public static int REPEAT_TRIGGER_IN_YEARLY;
    public static int REPEAT_TRIGGER_IN_EXECUTEONCE;

    public static int CRON_WEEK_TYPE_FIRST;
    public static int CRON_WEEK_TYPE_SECOND;
    public static int CRON_WEEK_TYPE_THIRD;
    public static int CRON_WEEK_TYPE_FOURTH;
    public static int CRON_WEEK_TYPE_LAST;

    public static int CRON_DAY_TYPE_SUNDAY;
    public static int CRON_DAY_TYPE_MONDAY;
    public static int CRON_DAY_TYPE_TUESDAY;
    public static int CRON_DAY_TYPE_WEDNESDAY;
    public static int CRON_DAY_TYPE_THURSDAY;
    public static int CRON_DAY_TYPE_FRIDAY;
    public static int CRON_DAY_TYPE_SATURDAY;


    public static int CRON_MONTH_TYPE_JAN;
    public static int CRON_MONTH_TYPE_FEB;
    public static int CRON_MONTH_TYPE_MAR;
    public static int CRON_MONTH_TYPE_APR;
    public static int CRON_MONTH_TYPE_MAY;
    public static int CRON_MONTH_TYPE_JUN;
    public static int CRON_MONTH_TYPE_JUL;
    public static int CRON_MONTH_TYPE_AUG;
    public static int CRON_MONTH_TYPE_SEP;
    public static int CRON_MONTH_TYPE_OCT;
    public static int CRON_MONTH_TYPE_NOV;
    public static int CRON_MONTH_TYPE_DEC;

    public static final String SELECTED_AFTER_SERVERSTART_EVERY = "selectedAfterServerStartsEvery";
    public static final String SELECTED_AFTER_SERVERSTART_ONCE = "selectedAfterServerStartsOnce";

    public static final String MONITOR_JOB_NAME = "JobMonitor";
    public static final String MONITOR_TRIGGER_NAME = "TriggerMonitor";

    public static final int START_MONITORING_AFTER_SERVERSTART = 1;

    public static final String CACHE_REFRESHER_JOB_NAME = "JobCacheRefresher";
    public static final String CACHE_REFRESHER_TRIGGER_NAME = "TriggerCacheRefresher";

    /**
     * Key names for database connection settings, not the settings themselves.
     */
    public static final String DB_DRIVER_NAME = "dbDriverName";
    public static final String DB_URL = "dbUrl";
    public static final String DB_USER_NAME = "dbUserName";
    public static final String DB_PASSWORD = "dbPassword";

    public static final String HOURS = "HOURS";
    public static final String MINUTES = "MINUTES";
    public static final String SECONDS = "SECONDS";
    public static final String ACTION_ADD = "addJob";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_UPDATE = "update";

    /**
     * Message prefixes; each ends with a colon so the detail can be appended directly.
     */
    public static final String ERR_MSG_REGISTER_JOB = "Error in registering the job to server : ";
    public static final String ERR_MSG_DEL_REGISTER_JOB = "Error in removing job from quartz server : ";
    public static final String ERR_MSG_SERVER_CON = "Error in establishing connection to server :";

    public static final String LICENSE_EXPIRATION_HANDLE_JOB = "License_Expiration_Handling_Job";

    /**
     * Extensions include the leading dot, so they can be matched against the end of a file name as
     * is.
     */
    public static final String FILE_TYPE_JAR=".jar";
    public static final String FILE_TYPE_WAR=".war";
    public static final String FILE_TYPE_EAR=".ear";
}
