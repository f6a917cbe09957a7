/*
 * A Quartz job that fetches PI data through a database datasource, as described by a
 * Pidataextractor object stored under "JOB_PROPERTY" in the job data map. It resolves the
 * datasource, optionally builds a listener, then creates a PIDataFetcher. The fetcher either runs
 * a plain snapshot query or uses a tag group or custom ITagInput, which is built once and cached.
 * State kept across runs lives in the job data map: the META_DATA flag, the cached tag input, and
 * IS_FIRST_TIME_EXECUTION. Every path ends by notifying JobScheduleMonitor of either success or
 * misfire.
 */
package com.dalrario.magma.job;

import com.obrerex.dbutils.DBAccess;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.exception.ExceptionUtils;
import com.obrerex.magma.datamashup.DBDataDriver;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.pi.ICachePIDataListener;
import com.obrerex.pi.IPIDataListener;
import com.obrerex.pi.ITagInput;
import com.obrerex.pi.PIData;
import com.obrerex.pi.PIDataFetcher;
import com.obrerex.pi.PIJDBCTagGroupInput;
import com.obrerex.pi.PITagGroupInput;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Pidataextractor;
import com.dalrario.stas.datasource.GenericDatasourceManager;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import sun.jdbc.odbc.JdbcOdbcDriver;

public class PIDataExtractorJob extends BaseJob {
  /**
   * Job data map key for a Boolean recording that PIPOINT metadata has already been fetched for
   * this job.
   */
  private static final String META_DATA = "META_DATA";

  private static final String TAG_IN_CLAUSE = " TAG IN (";

  /**
   * Job data map key under which the built ITagInput is kept, so later runs reuse it rather than
   * constructing and initializing it again.
   */
  private static final String JOB_CONSTANT_PI_TAG_INPUT = "$PI_TAG_INPUT$";

  public void execute(JobExecutionContext context) throws JobExecutionException {
    // Holds the start time first; it is turned into elapsed milliseconds only when perf logging is
    // on.
    long noOfMillisecsToFetchData = System.currentTimeMillis();
    String jobName = null;

    JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();
    String tagQuery = null;
    Object dataObject = jobDataMap.get("JOB_PROPERTY");
    Pidataextractor pidataextractor = null;
    String listenerClassName = null;
    IPIDataListener listener = null;
    IDataDriver driver = null;
    GenericDatasourceManager datasourceManager = null;
    String datasourceName = null;
    DBAccess dbAccess = null;
    boolean loadMetaData = false;
    boolean tag = false;
    boolean query = false;
    boolean custom = false;
    PIData[] data = null;
    ITagInput tagInput = null;
    PIDataFetcher fetcher = null;
    int snapShotRetries = 0;
    int snapShotRetryCount = 0;
    int noOfPointsToAggregateData = 0;
    boolean metaDataLoaded = false;
    jobName = context.getJobDetail().getName();
    if (dataObject != null) {
      if (dataObject instanceof Pidataextractor) {
        pidataextractor = (Pidataextractor) dataObject;
        // The configured datasource id is converted to a long and looked up by name; an unknown id
        // is handled just below.
        datasourceName =
            GenericDatasourceManager.getInstance().getDatasourceName(
                StringUtils.getLong(pidataextractor.getDatasourceid()));
        // This check, and the null-tag-query one below, runs outside the try block. The monitor
        // is notified of the misfire and IS_FIRST_TIME_EXECUTION is updated before returning.
        if (StringUtils.isNull(datasourceName)) {
          String message = "GenericDatasource can not be found with the id = ["
              + pidataextractor.getDatasourceid() + "] for the job = [" + jobName + "]";
          Logger.error(message, PIDataExtractorJob.class);
          JobScheduleMonitor.triggerMissfiredJobForMonitor(message, context);
          jobDataMap.put("IS_FIRST_TIME_EXECUTION", Boolean.FALSE);
          return;
        }
        listenerClassName =
            pidataextractor.getListener() == null ? null : pidataextractor.getListener().trim();
        listener = null;

        if (!StringUtils.isNull(listenerClassName)) {
          try {
            // A failed instantiation only logs a warning. The job then continues with a null
            // listener, which may still be replaced by a CachePIDataListener if a cache key is
            // configured.
            listener = (IPIDataListener) ReflectionUtilsWrapper.getInstance().getInstance(listenerClassName);
          } catch (Exception e) {
            Logger.warn("Error occurred while instantiating the listener [" + listenerClassName
                + "] for the job = [" + jobName + "]", PIDataExtractorJob.class);
          }
        }

        loadMetaData = StringUtils.getBoolean(pidataextractor.getLoadmetadata());
        query = StringUtils.getBoolean(pidataextractor.getQuery());
        tag = StringUtils.getBoolean(pidataextractor.getTag());
        tagQuery = pidataextractor.getTagQuery();
        custom = StringUtils.getBoolean(pidataextractor.getCustom());

        if (StringUtils.isNull(tagQuery)) {
          String message = "Query/Tags/Custom Tag Input class can not be null for ["
              + jobName + "]";
          Logger.error(message, PIDataExtractorJob.class);
          JobScheduleMonitor.triggerMissfiredJobForMonitor(message, context);
          jobDataMap.put("IS_FIRST_TIME_EXECUTION", Boolean.FALSE);
          return;
        }
        // If its not a custom tag class, then we should consider it as either a snapshot
        // query/tag(s), and so all of them should be uppercase
        if (!custom) {
          // Custom inputs keep their case because tagQuery is then a class name that gets
          // instantiated reflectively.
          tagQuery = tagQuery.toUpperCase();
        }
        if (jobDataMap.get(META_DATA) != null) {
          metaDataLoaded = ((Boolean) jobDataMap.get(META_DATA)).booleanValue();
        }
        try {
          String customCacheKey = pidataextractor.getCachekey();
          // A caching listener that has no listener cache key of its own gets the job name as that
          // key.
          if ((listener instanceof ICachePIDataListener)
              && (StringUtils.isNull(((ICachePIDataListener) listener).getListenerCacheKey()))) {
            ((ICachePIDataListener) listener).setListenerCacheKey(jobName);
          }
          // A configured cache key with no listener falls back to a CachePIDataListener. It is
          // created after the key defaulting above, so it receives only the PI cache key.
          if (!StringUtils.isNull(customCacheKey) && (listener == null)) {
            listener = new CachePIDataListener();
          }

          if (listener != null) {
            if (listener instanceof ICachePIDataListener) {
              ((ICachePIDataListener) listener).setPICacheKey(customCacheKey);
            }
            if (listener instanceof IJobListener) {
              JobScheduleController.getInstance().addJobListener(jobName, (IJobListener) listener);
            }
            // Called before the datasource checks, so any later failure still reaches
            // afterFetchData in the catch block, with data possibly null.
            listener.beforeFetchData();
          }

          driver = GenericDatasourceManager.getInstance().getDataDriver(datasourceName);

          // A driver that is not a DBDataDriver, including null, throws here and is reported as a
          // misfire by the catch block.
          if (!(driver instanceof DBDataDriver)) {
            throw new EHRuntimeException("Datasource is not valid for [" + datasourceName
                + "] for the job = [" + jobName + "]");
          }
          if ((driver instanceof DBDataDriver) && (!driver.isInitialized())) {
            driver.initialize(driver.getDataSource());
          }

          dbAccess = ((DBDataDriver) driver).getDBAccess();
          if (dbAccess == null) {
            throw new EHRuntimeException("Database configuration is not valid for ["
                + datasourceName + "] for the job = [" + jobName + "]");
          }

          data = null;
          tagInput = null;

          // Fetch Meta Data if its indicated by the user through
          // the piDataExtractor configuration and if it
          // hasn't been loaded yet
          if (!metaDataLoaded && loadMetaData) {
            // The flag is stored only after the fetch completes, so a failed run retries the
            // metadata.
            fetcher = new PIDataFetcher(dbAccess, getMetaDataQuery(tagQuery, query, tag));
          } else {
            // Used whenever metadata is not wanted or was already loaded by an earlier successful
            // run.
            fetcher = new PIDataFetcher(dbAccess, false);
          }
          if (listener != null) {
            fetcher.addDataListener(listener);
          }
          // With neither tag nor custom set, tagQuery is passed through as a snapshot query
          // string.
          if (!tag && !custom) {
            // Just a simple snapshot query
            data = fetcher.fetchData(tagQuery);
          } else {
            // this might be a group tag input or a custom tag input,
            // first construct the group tag input or the custom
            // tag object set it for later reuse.
            // If its already set, don't do that here
            tagInput = ((ITagInput) jobDataMap.get(JOB_CONSTANT_PI_TAG_INPUT));

            if (tagInput == null) {
              if (tag) {
                // The JDBC-ODBC bridge driver gets PITagGroupInput; any other driver gets
                // PIJDBCTagGroupInput.
                if (dbAccess.getDBConnect().getDriverName().equals(JdbcOdbcDriver.class.getName())) {
                  tagInput = new PITagGroupInput();
                } else {
                  tagInput = new PIJDBCTagGroupInput();
                }
                tagInput.setTags(StringUtils.split(tagQuery));
              } else if (custom) {
                // In custom mode, tagQuery names a class that must implement ITagInput; any other
                // type throws and becomes a misfire.
                Object tagInputObj = ReflectionUtilsWrapper.getInstance().getInstance(tagQuery);
                if (tagInputObj instanceof ITagInput) {
                  tagInput = (ITagInput) tagInputObj;
                } else {
                  throw new EHRuntimeException("[" + tagQuery + "] needs to be of type = ["
                      + ITagInput.class.getName() + "] for the job = [" + jobName + "]");
                }
              }
              if (tagInput != null) {
                // Snapshot inputs keep the connection open; otherwise the fetcher's auto-close
                // setting applies. This must be set before initialize so it covers the
                // initialization.
                dbAccess.setCloseConnection(tagInput.isUseSnapshot() ? false : fetcher.isAutoCloseConnection());
                tagInput.initialize(dbAccess);
              }
              // In this branch tag or custom is true and a wrong type has already thrown, so a
              // built input is always what gets cached.
              jobDataMap.put(JOB_CONSTANT_PI_TAG_INPUT, tagInput);
            }
            if (tagInput != null) {
              // Set again on every run, because a cached input skips the block above and this
              // setting lives on the dbAccess.
              dbAccess.setCloseConnection(tagInput.isUseSnapshot() ? false : fetcher.isAutoCloseConnection());
            }
            data = fetcher.fetchData(tagInput);
          }
          // The flag is recorded only here, after the fetch succeeded, so metadata is requested
          // again after any failure.
          if (!metaDataLoaded && loadMetaData) {
            jobDataMap.put(META_DATA, Boolean.TRUE);
          }
          if (listener != null) {
            listener.afterFetchData(data);
          }

          if (Logger.isInfoEnabled(PIDataExtractorJob.class)) {
            Logger.info("PIDataExtractorJob [" + jobName + "] was successfull",
                PIDataExtractorJob.class);
          }
          if (Logger.isPerfEnabled(PIDataExtractorJob.class)) {
            // Whole seconds use integer division; for example, 2500 ms is logged as 2 secs and
            // 2500 millisecs.
            noOfMillisecsToFetchData = System.currentTimeMillis() - noOfMillisecsToFetchData;
            Logger.perf("Time taken to for executing the job = [" + jobName + "] in secs ["
                + noOfMillisecsToFetchData / 1000 + "], millisecs = [" + noOfMillisecsToFetchData
                + "]", PIDataExtractorJob.class);
          }
          // notify the monitor about the successful run
          JobScheduleMonitor.triggerJobForMonitor(context);

        } catch (Exception e) {
          Logger.error("Error ["
              + e.getLocalizedMessage()
              + "] occurred while fetching PI data, "
              + "Root Cause =[" + ExceptionUtils.getEHStackRootCauseMessage(e)
              + "] for the job = [" + jobName + "]", PIDataExtractorJob.class);
          // Pairs with the earlier beforeFetchData call. data is whatever was assigned before the
          // failure, which may be null.
          if (listener != null) {
            listener.afterFetchData(data);
          }
          JobScheduleMonitor.triggerMissfiredJobForMonitor(e.toString(), context);
        }
      } else {
        // Reached when JOB_PROPERTY holds an object of some other type; no fetch is attempted.
        Logger.error("In consistent PIDataExtractor Object, "
            + "cannot proceed further for the job = [" + jobName + "]", PIDataExtractorJob.class);
        JobScheduleMonitor.triggerMissfiredJobForMonitor(
            "In consistent PIDataExtractor Object, cannot proceed further", context);
      }
    } else {
      Logger.error("PIDataExtractor Object received is null, cannot proceed further for the job = ["
          + jobName + "]", CustomJob.class);
      JobScheduleMonitor.triggerMissfiredJobForMonitor(
          "PIDataExtractor Object received is null, cannot proceed further", context);
    }
    // the first execution of this job is over
    jobDataMap.put("IS_FIRST_TIME_EXECUTION", Boolean.FALSE);

  }

  /**
   * Gets the META data point query
   * 
   * @param query The query
   * @param isQuery When <code>true</code> the query is considered
   * @param isTag When <code>true</code> the query is considered as a group tags seperated by a
   *        delimiter as specified by the user
   * @return a newly constructed META data point query
   */
  protected String getMetaDataQuery(String query, boolean isQuery, boolean isTag) {
    // Builds a PIPOINT metadata query from either the tag list or the WHERE clause of a snapshot
    // query. For example, with isTag true and a split giving A and B, the result is " SELECT *
    // FROM PIPOINT  WHERE  TAG IN ('A','B')". An empty tag list yields the query with no WHERE
    // clause.
    String metaDataQuery = null;
    StringBuffer metaQuery = new StringBuffer(" SELECT * FROM PIPOINT ");
    if (isTag) {
      String[] tagList = StringUtils.split(query);
      int tagListLength = tagList == null ? 0 : tagList.length;
      if (tagListLength > 0) {
        metaQuery.append(" WHERE ");
        metaQuery.append(TAG_IN_CLAUSE);
        for (int tagIndex = 0; tagIndex < tagListLength; tagIndex++) {
          metaQuery.append('\'');
          metaQuery.append(tagList[tagIndex].trim());
          metaQuery.append('\'');
          if (tagIndex != (tagListLength - 1)) {
            metaQuery.append(',');
          }
        }
        metaQuery.append(')');
      }
    } else {
      // Only a " WHERE " found after position 0 counts. Without one, the result is the unfiltered
      // PIPOINT query.
      int index = query.indexOf(" WHERE ");
      if (index > 0) {
        query = query.substring(index);
        String tagWhereClause = query;
        // Takes the first "TAG" after WHERE and cuts at the next " AND ". For example, " WHERE TAG
        // = 'X' AND TIME > 1" becomes "TAG = 'X'", giving " SELECT * FROM PIPOINT  WHERE TAG =
        // 'X'".
        index = tagWhereClause.indexOf("TAG");
        if (index >= 0) {
          tagWhereClause = tagWhereClause.substring(index);
          index = tagWhereClause.indexOf(" AND ");
          if (index > 0) {
            tagWhereClause = tagWhereClause.substring(0, index);
          }
          metaQuery.append(" WHERE ");
          metaQuery.append(tagWhereClause);
        }
      }
    }
    metaDataQuery = metaQuery.toString();
    return metaDataQuery;
  }

  /**
   * Returns a snapshot query condition for the given tags when tags are enabled, otherwise the
   * query unchanged.
   * 
   * @param query the query or the delimited list of tags
   * @param queryEnabled whether the input is a query
   * @param tagEnabled whether the input is a delimited list of tags
   * @return query with all the tags specified added in the query.
   */
  protected String getQuery(String query, boolean queryEnabled, boolean tagEnabled) {
    // For tags A and B, returns " TIME = DATE('*')  AND  TAG IN ('A','B')", each tag trimmed and
    // quoted. An empty split gives an empty string, and when tags are disabled the input is
    // returned unchanged.
    if (tagEnabled) {
      StringBuffer newQuery = new StringBuffer();
      String[] tagList = StringUtils.split(query);
      int tagListLength = tagList == null ? 0 : tagList.length;

      if (tagListLength > 0) {
        newQuery.append(" TIME = DATE('*') ");
        newQuery.append(" AND ");
        newQuery.append(TAG_IN_CLAUSE);
        for (int tagIndex = 0; tagIndex < tagListLength; tagIndex++) {
          newQuery.append('\'');
          newQuery.append(tagList[tagIndex].trim());
          newQuery.append('\'');
          if (tagIndex != (tagListLength - 1)) {
            newQuery.append(',');
          }
        }
        newQuery.append(')');
      }
      return newQuery.toString();
    }
    return query;
  }
}
