/*
 * Keeps scheduled job definitions in the database through JobSchedulerDBUtils and mirrors them
 * into the live scheduler through JobInitializer, JobScheduleController and JobScheduleMonitor.
 * The add methods insert the job row first and only then register it, deleting the row again if
 * registration fails or throws. refreshJobfromDB reconciles the two sides by name, registering DB
 * jobs the monitor lacks and removing monitor jobs the DB lacks. sendConnRequest and prepareURL
 * build and post job requests to the registration servlet on another server. The class holds no
 * mutable state, only string constants, and every method except getAllJobs is static.
 */
package com.obrerex.magma.job.bd;

import com.obrerex.magma.jobs.forms.IBaseJobForm;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.db.model.util.JobSchedulerDBUtils;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.JobInitializer;
import com.dalrario.magma.job.JobScheduleController;
import com.dalrario.magma.job.JobScheduleMonitor;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.bean.StiTriggerBean;
import com.dalrario.magma.job.bean.StiTriggerCronBean;
import com.dalrario.magma.job.helper.STIBeanToQuartzTransformer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Stateless facade: each operation reads or writes the database or scheduler directly, so calls
 * need no particular order beyond what each method documents.
 */
public class JobScheduleDelegator
{

    /**
     * Reply markers. sendConnRequest compares the first line of the remote reply against these
     * three values, and a match means the remote server reported the request as failed.
     */
    private static final String UNABLE_TO_REMOVE = "unabletoremove";
	private static final String UNABLE_TO_REGISTER = "unabletoregister";
	private static final String UNABLE_TO_UPDATE = "unabletoupdate";
	/**
	 * The scheme prefix is picked per request in sendConnRequest from ServerUtils.isHttpsEnabled,
	 * so both constants stay in use.
	 */
	private static final String HTTP="http://";
	private static final String HTTPS="https://";
	/**
	 * Every request built by sendConnRequest goes to this one path, appended after the host and
	 * optional port.
	 */
	private static final String REQ_URL = "/stas/noContentServlet/JobRegisterServlet";
	/**
     * Default constructor
     */

    public JobScheduleDelegator()
    {
    }

    /**
     * Adds the job to database and optionally registers it with the scheduler;
     * if the registration fails the job is deleted from the database again
     */
    public static long addJobWithTrigger(boolean callJobRegisterServlet, StiJobBean scheduledJob)
    {
        boolean status = true;
        // Result contract: 0 when validation fails or the insert yields no positive id, the new
        // job id on success, and -1 when a row was inserted but then rolled back.
        long returnValue = 0;

        // Preconditions: a non-null name, a positive job type id and non-null property content. If
        // any is missing, nothing is inserted and 0 is returned without any log line.
        if (scheduledJob.getName() != null && scheduledJob.getJobTypeMasterId() > 0 && scheduledJob.getJobPropertyContent() != null)
        {
            try
            {
                // The id returned here is also the rollback key. It is narrowed to int when the
                // row has to be deleted again.
                returnValue = JobSchedulerDBUtils.insertJobWithTrigger(scheduledJob);
                // Because of the short-circuit, a false callJobRegisterServlet skips registration
                // entirely and the inserted id is returned as is.
                if (returnValue > 0)
                {
                    Logger.info("Successfully insert the  new Job " + scheduledJob.getName(), JobScheduleDelegator.class);
                    // Register the job with the scheduler if requested
                    if (callJobRegisterServlet && !registerNewJob(scheduledJob.getName(), scheduledJob.getDescription(), scheduledJob.getJobTypeMasterId(),
                            scheduledJob.getJobPropertyContent(), scheduledJob.getIntervalTypeId(), scheduledJob.getStartTypeId(), (StiTriggerBean) scheduledJob.getJobTriggers().get(0)))
                    {
                        // Registration failed, so delete the job from database as well
                        JobSchedulerDBUtils.deleteScheduledJob((int) returnValue);
                        // -1 separates "inserted then undone" from the 0 of rejected input, so
                        // callers can tell the two failures apart.
                        returnValue = -1;
                        
                    }
                    
                }
                else
                {
                	Logger.error("Adding job in database is failed " + scheduledJob.getName(), JobScheduleDelegator.class);
                    
                }
            }
            catch (Exception e)
            {
                Logger.error("Exception in addJobWithTrigger " + e.getLocalizedMessage(), JobScheduleController.class, e);
                Logger.error("Failed while submitting to add new Job, Exception: " + e, JobScheduleDelegator.class);
                // returnValue is still the inserted id when the exception came after the insert.
                // That covers get(0) on an empty trigger list, a trigger that is not a
                // StiTriggerBean, or the registration or delete call itself, so the row is
                // removed. If the insert itself threw, returnValue is still 0 and nothing is
                // deleted.
                if (returnValue > 0)
                {
                    deleteInsertedJob(returnValue);
                    returnValue = -1;
                }
            }
        }

        return returnValue;
    }
    /**
     * Cron counterpart of addJobWithTrigger with the same 0, id and -1 contract. It inserts
     * through insertJobWithCronTrigger and registers with the first trigger cast to
     * StiTriggerCronBean, passing no interval or start type.
     */
    public static long addJobWithCronTrigger(boolean callJobRegisterServlet, StiJobBean scheduledCronJob)
    {
        boolean status = true;
        long returnValue = 0;

        if (scheduledCronJob.getName() != null && scheduledCronJob.getJobTypeMasterId() > 0 && scheduledCronJob.getJobPropertyContent() != null)
        {
            try
            {
                // Same rule as the non-cron path: a non-positive id is treated as failure and
                // logged, and the method returns it unchanged.
                returnValue = JobSchedulerDBUtils.insertJobWithCronTrigger(scheduledCronJob);
                if (returnValue > 0)
                {
                    Logger.info("Successfully insert the  new Job " + scheduledCronJob.getName(), JobScheduleDelegator.class);
                    // Register the job with the scheduler if requested
                    if (callJobRegisterServlet && !registerCronNewJob(scheduledCronJob.getName(), scheduledCronJob.getDescription(), scheduledCronJob.getJobTypeMasterId(),
                            scheduledCronJob.getJobPropertyContent(), (StiTriggerCronBean)scheduledCronJob.getJobTriggers().get(0)))
                    {
                        // Registration failed, so delete the job from database as well
                        JobSchedulerDBUtils.deleteScheduledJob((int) returnValue);
                        returnValue = -1;
                        
                    }
                    
                }
                else
                {
                	Logger.error("Adding job in database is failed " + scheduledCronJob.getName(), JobScheduleDelegator.class);
                    
                }
            }
            catch (Exception e)
            {
                Logger.error("Exception in addJobWithCronTrigger " + e.getLocalizedMessage(), JobScheduleController.class, e);
                Logger.error("Failed while submitting to add new Job, Exception: " + e, JobScheduleDelegator.class);
                // Rollback on an exception after the insert, for example when the first trigger is
                // not a StiTriggerCronBean; a failed insert leaves 0 and skips the delete.
                if (returnValue > 0)
                {
                    deleteInsertedJob(returnValue);
                    returnValue = -1;
                }
            }
        }

        return returnValue;
    }

    /**
     * 
     * @param scheduledJobId
     * @param jobName
     * @param jobDescription
     * @param jobType
     * @param jobContent
     * @param cronExpression
     * @param startDate
     * @param startType
     * @param jobInterval
     */
    public static boolean updateJobWithTrigger(int scheduledJobId, String jobName, String jobDescription, int jobType, String jobContent, String cronExpression, 
    		Date startDate, int startType, int jobInterval, int intervalTypeId, String endDate, boolean endAfterNumOfOccurrence)
    {
        boolean returnValue = false;
        // The loop body runs exactly once, for i = 0, so it behaves like a plain block.
        for (int i = 0; i < 1; i++)
        {
        	// The start type and interval must agree. A run-once start requires interval 0, and
        	// any other start type requires a positive interval. For example,
        	// START_JOB_EXECUTE_ONCE with jobInterval 5 fails the check and returns false without
        	// touching the database.
        	if (jobName != null && jobType > 0 && jobContent != null && (startType == JobConstants.START_JOB_EXECUTE_ONCE && jobInterval == 0  || startType != JobConstants.START_JOB_EXECUTE_ONCE && jobInterval > 0 ) )
        	{
		        try
		        {
		        	// Only the database row changes here; the scheduler is not touched.
		        	// removeAndRefreshJobfromDB is the method in this class that re-registers a
		        	// job.
		        	returnValue = JobSchedulerDBUtils.updateScheduledJob(scheduledJobId, jobName, jobDescription, jobType, jobContent, cronExpression, startDate, startType, jobInterval, intervalTypeId, endDate, endAfterNumOfOccurrence);		            	
		            		                 
		        }
		        catch (Exception e)
		        {
		            Logger.error("Exception in updateJobWithTrigger " + e.getLocalizedMessage(), JobScheduleController.class, e);
		            Logger.error("Failed while submitting to db to add new Job, Exception: " + e, JobScheduleDelegator.class);
		        }
        	}
        }
        return returnValue;
    }

    /**
     * Updates the spec for the job in database
     */

    public static boolean updateJobWithTrigger(StiJobBean scheduledJob)
    {
        boolean returnValue = false;

        // Same null and type checks as addJobWithTrigger. Failing them returns false with no
        // database call.
        if (scheduledJob.getName() != null && scheduledJob.getJobTypeMasterId() > 0 && scheduledJob.getJobPropertyContent() != null)
        {
            try
            {
            	// Exceptions are logged and swallowed, so a database failure shows up only as a
            	// false result.
            	returnValue = JobSchedulerDBUtils.updateScheduledJob(scheduledJob);
            }
            catch (Exception e)
            {
                Logger.error("Exception in updateJobWithTrigger " + e.getLocalizedMessage(), JobScheduleController.class, e);
                Logger.error("Failed while submitting to db to add new Job, Exception: " + e, JobScheduleDelegator.class);
            }
        }

        return returnValue;
    }
    /**
     * Cron update is accepted only when the start type is START_JOB_ABSOLUTE or
     * START_JOB_EXPRESSION. Any other start type, such as START_JOB_AFTER_SERVER_START, returns
     * false before any database call.
     */
    public static boolean updateJobWithCronTrigger(StiJobBean scheduledJob)
    {
        boolean returnValue = false;

        if (scheduledJob.getName() != null && scheduledJob.getJobTypeMasterId() > 0 && scheduledJob.getJobPropertyContent() != null && (scheduledJob.getStartTypeId() == JobConstants.START_JOB_ABSOLUTE || scheduledJob.getStartTypeId() == JobConstants.START_JOB_EXPRESSION ))
        {
            try
            {
            	returnValue = JobSchedulerDBUtils.updateScheduledCronJob(scheduledJob);
            }
            catch (Exception e)
            {
                Logger.error("Exception in updateJobWithCronTrigger " + e.getLocalizedMessage(), JobScheduleController.class, e);
                Logger.error("Failed while submitting to db to add new Job, Exception: " + e, JobScheduleDelegator.class);
            }
        }

        return returnValue;
    }

    /**
     * Toggles the enable or disable state by job id. It needs a positive id and a non-null
     * startTime, otherwise it returns false, and any exception also yields false.
     */
    public static boolean updateJobEnableDisableStatus(int scheduledJobId, String startTime)
    {
        boolean returnValue = false;

        if (scheduledJobId > 0 && startTime != null)
        {
            try
            {
                returnValue = JobSchedulerDBUtils.updateJobEnableDisableStatus(scheduledJobId, startTime);
            }
            catch (Exception e)
            {
                Logger.error("Exception in updateJobEnableDisableStatus " + e.getLocalizedMessage(), JobScheduleController.class, e);
                Logger.error("Failed while updating Job Disable Status, Exception: " + e, JobScheduleDelegator.class);
            }

        }
        return returnValue;
    }

    /**
     * Same toggle keyed by job name instead of id, with the same false-on-null and
     * false-on-exception behaviour.
     */
    public static boolean updateJobEnableDisableStatus(String jobName, String startTime)
    {
        boolean returnValue = false;

        if (jobName != null && startTime != null)
        {
            try
            {
                returnValue = JobSchedulerDBUtils.updateJobEnableDisableStatus(jobName, startTime);
            }
            catch (Exception e)
            {
                Logger.error("Exception in updateJobEnableDisableStatus " + e.getLocalizedMessage(), JobScheduleController.class, e);
                Logger.error("Failed while updating Job Enable/Disable Status, Exception: " + e, JobScheduleDelegator.class);
            }

        }
        return returnValue;
    }

    /**
     * Deletes the job from the database
     * 
     * @throws Exception
     */
    public static boolean deleteJob(int scheduledJobId, String triggerName) throws Exception
    {
        boolean returnValue = false;

        // Exceptions from the delete are caught and logged here, so despite the throws clause a
        // failed delete normally comes back as false.
        try
        {
            returnValue = JobSchedulerDBUtils.deleteScheduledJob(scheduledJobId);
        }
        catch (Exception e)
        {
            Logger.error("Exception in deleteJob " + e.getLocalizedMessage(), JobScheduleController.class, e);
            Logger.error("Failed while deleting Job " + scheduledJobId + " , Exception: " + e, JobScheduleDelegator.class);
        }

        return returnValue;
    }

    /**
     * Deletes the job and its trigger from the scheduler and removes the job
     * from the scheduler monitor
     * 
     * @param jobName
     */
    public static boolean removeJobFromSchedulerMonitor(String jobName)
    {
        boolean status = false;

        // The job is deleted from the scheduler under the fixed group "STI_JOB_GROUP" before the
        // monitor entry is dropped. The result of deleteSTIJob is ignored, so the returned status
        // reflects only the monitor removal.
        JobScheduleController.getInstance().deleteSTIJob(jobName, "STI_JOB_GROUP");
        status = JobScheduleMonitor.removeJobFromSchedulerMonitor(jobName);

        return status;
    }

    /**
     * Get all scheduled jobs from the database
     * 
     * @throws Exception
     */
    public List getAllJobs() throws Exception
    {
        return JobSchedulerDBUtils.getAllSTISchedularJobs();
    }

    public static List getJobListByName(String jobName) throws Exception
    {
        return JobSchedulerDBUtils.getJobListByName(jobName);
    }

    /**
     * List of all scheduledJob of the rule type
     * 
     * @param serverUrl
     * @param ruleType
     * @throws Exception
     */

    public static List getAllJobsOfType(String serverUrl, int ruleType) throws Exception
    {
        // The server URL is reduced to the boolean result of ServerUtils.urlCheck before the
        // query, so only that flag and the rule type reach the database layer.
        return JobSchedulerDBUtils.getAllJobsOfType(ServerUtils.urlCheck(serverUrl), ruleType);
    }

    /**
     * Get a list of all Job Types
     */

    public static Map getAllJobTypes() throws Exception
    {
        return JobSchedulerDBUtils.getAllJobTypeNames();
    }

    public static StiJobBean getJobDetails(int scheduledJobId) throws Exception
    {
        return JobSchedulerDBUtils.getJobDetails(scheduledJobId);
    }

    public static Map getAllIntervalTypes() throws Exception
    {
        return JobSchedulerDBUtils.getAllIntervalTypes();
    }

    public static Map getAllStartTimeTypes() throws Exception
    {
        return JobSchedulerDBUtils.getAllStartTimeTypes();
    }

    /**
     * Uniqueness is decided entirely by JobSchedulerDBUtils.isUniqueJobName; the name is passed
     * through unchanged.
     */
    public static boolean isJobUnique(String jobName) throws Exception
    {
        return JobSchedulerDBUtils.isUniqueJobName(jobName);
    }

    /**
     * This method is to register the Job and Trigger associated with that job
     * with the scheduler
     * 
     * @param jobName
     * @param jobDescription
     * @param jobType
     * @param jobContent
     * @param jobInterval
     * @param startType
     * @param trigger
     */

    public static boolean registerNewJob(String jobName, String jobDescription, int jobType, String jobContent, int jobInterval, int startType, StiTriggerBean trigger)
    {

        // Delegates to the JobInitializer singleton. The add and refresh methods in this class
        // pass the job's interval type id as the fifth argument, and they use the boolean result
        // to decide whether to roll back.
        return JobInitializer.getInstance().registerNewJob(jobName, jobDescription, jobType, jobContent, jobInterval, startType, trigger);

    }

    /**
     * Cron registration takes no interval or start type arguments; only the cron trigger bean is
     * handed over with the job data.
     */
    public static boolean registerCronNewJob(String jobName, String jobDescription, int jobType, String jobContent, StiTriggerCronBean cronTrigger)
    {
        return JobInitializer.getInstance().registerNewCronJob(jobName, jobDescription, jobType, jobContent, cronTrigger);
    }

    public static ServerEnvMaster getServerIP(long serverIpId)
    {
        return JobSchedulerDBUtils.getServerIP(serverIpId);
    }

    public static long getSysServerIPID()
    {
        return JobSchedulerDBUtils.getSysServerIPID();
    }

    /**
     * This method is to make URL connection to the given server for
     * the registration & deregistration of the Jobs passing the request
     * parameters and receiving the server returned string.
     * 
     * @param localIP
     *            Server host
     * @param localPort
     *            Server port, may be empty
     * @param url_params
     *            Request Parameters
     * @param failedIP
     *            Value returned when the server could not handle the request
     * @return failedIP if the request failed, otherwise an empty string
     * @throws IOException
     */

    public static String sendConnRequest(String localIP, String localPort, String url_params, String failedIP) throws IOException, ConnectException
    {
    	// An empty result means the remote server accepted the request. failedIP is returned when
    	// the reply's first line is one of the three failure markers or when the reply is empty.
    	StringBuffer failedIPList = new StringBuffer("");
        // The URL is built as protocol + host + optional ":port" + REQ_URL. For host "hostA" and
        // port "8080" that is the scheme, then "hostA:8080", then the servlet path. A port that
        // StringUtils.isNull treats as null adds no colon.
        URLConnection connectionRequest;
        String protocol=HTTP;
        if(ServerUtils.isHttpsEnabled())
        {
        	protocol=HTTPS;
        }
        URL url = new URL(protocol + localIP + (StringUtils.isNull(localPort) ? "" : ':' + localPort)
                + REQ_URL);

        connectionRequest = url.openConnection();

        // Output must be enabled before getOutputStream is called so the parameters can be sent as
        // the request body.
        connectionRequest.setDoOutput(true);
        // Opening the output stream connects to the server. A connection failure here is thrown to
        // the caller rather than turned into a failedIP result.
        OutputStreamWriter wr = new OutputStreamWriter(connectionRequest.getOutputStream());
        BufferedReader rd = null;
        try
        {
            // The body is url_params exactly as given, typically the encoded string from
            // prepareURL, written with the platform default charset.
            wr.write(url_params);
            wr.flush();

            rd = new BufferedReader(new InputStreamReader(connectionRequest.getInputStream()));
            String currentLine;

            // Only the first reply line is inspected. For example, "unabletoregister" yields
            // failedIP, while "ok" yields an empty string.
            if ((currentLine = rd.readLine()) != null)
            {
                if (UNABLE_TO_REMOVE.equals(currentLine) || UNABLE_TO_REGISTER.equals(currentLine)
                        || UNABLE_TO_UPDATE.equals(currentLine))
                {
                    failedIPList.append(failedIP);
                }
            }
            else
            {
                failedIPList.append(failedIP);
            }
        }
        finally
        {
            // The nested finally makes sure the reader is still closed even if closing the writer
            // throws.
            try
            {
                wr.close();
            }
            finally
            {
                if (rd != null)
                {
                    rd.close();
                }
            }
        }

        return failedIPList.toString();
    }

    public static HashMap loadAllJobsFromDB()
    {

        List<StiJobBean> jobList = null;
        HashMap allJobsHashMap = null;

        // The result is null when the database returns no list, and otherwise whatever
        // STIBeanToQuartzTransformer builds from the full job list.
        jobList = JobSchedulerDBUtils.getAllSTISchedularJobs();

        if (jobList != null)
        {
            allJobsHashMap = STIBeanToQuartzTransformer.convertSTIBeansToQuartzSpecifics(jobList);
        }

        return allJobsHashMap;
    }

    /**
     * This method is to sync up all the Jobs in the DB with Jobs in the
     * Quartz; This will ensure that any Job which is stale in the Quartz Jobs
     * will removed, and the missing Jobs will be added
     * 
     * @throws Exception
     */
    public static boolean refreshJobfromDB() throws Exception
    {
        boolean returnValue = false;
        // In the first pass a true flag means the DB job was not found among the registered names,
        // so it must be registered. In the second pass it means the registered name was not found
        // in the DB, so it must be removed.
        boolean jobInQuartzMissingInDB = true;
        StiJobBean stiJobBeanToConvert = null;
        List dbJobList = JobSchedulerDBUtils.getAllSTISchedularJobs();
        StiJobBean jobBeanFromDB = null;
        StiJobBean jobBeanFromQuartz = null;
        // The registered names are cloned so that removals through the monitor during the second
        // pass do not change the vector being iterated. A null result becomes an empty vector.
        Vector allQuartzJobs = JobScheduleMonitor.getAllRegisteredJobs();
        Vector quartzJobsList = null;
        String jobName = null;
        if (allQuartzJobs != null)
            quartzJobsList = (Vector) allQuartzJobs.clone();
        else
            quartzJobsList = new Vector();
        StiTriggerBean trigger;
        StiTriggerCronBean cronTrigger = null;

        try
        {
            // When StringUtils.isNull reports the DB list as absent, the else branch treats the
            // database as empty and clears the scheduler.
            if (!StringUtils.isNull(dbJobList))
            {
                Iterator jobfromDB = dbJobList.iterator();
                while (jobfromDB.hasNext())
                {
                    jobInQuartzMissingInDB = true;

                    jobBeanFromDB = (StiJobBean) jobfromDB.next();

                    // Nested linear scans compare names only. A DB job already registered under
                    // the same name is left as is even if its definition changed.
                    Iterator jobinQuartz = quartzJobsList.iterator();
                    while (jobinQuartz.hasNext())
                    {
                        jobName = (String) jobinQuartz.next();

                        if (jobBeanFromDB.getName().equals(jobName))
                        {
                            jobInQuartzMissingInDB = false;

                            break;
                        }
                    }
                    // DB jobs without a trigger list are skipped. An empty list makes get(0)
                    // throw, and the catch then ends the whole refresh with false, leaving later
                    // jobs unprocessed.
                    if (jobInQuartzMissingInDB && jobBeanFromDB != null && jobBeanFromDB.getJobTriggers() != null)
                    {
                        // The trigger type picks both the registration path and the trigger class
                        // used for the cast, so a mismatched bean throws ClassCastException into
                        // the catch.
                        if (jobBeanFromDB.getTriggerTypeId() == JobConstants.JOB_TRIGGER_CRON || jobBeanFromDB.getTriggerTypeId() == JobConstants.JOB_TRIGGER_CRON_EXPRESSION)
                        {
                            cronTrigger = (StiTriggerCronBean) jobBeanFromDB.getJobTriggers().get(0);
                            // Registration results are not checked in either branch, so a failed
                            // registration does not stop the loop or change the final result.
                            registerCronNewJob(jobBeanFromDB.getName(), jobBeanFromDB.getDescription(), jobBeanFromDB.getJobTypeMasterId(),
                                    jobBeanFromDB.getJobPropertyContent(), cronTrigger);
                        }
                        else
                        {
	                        // job is missing in Quartz ! Register that job
	                        trigger = (StiTriggerBean) jobBeanFromDB.getJobTriggers().get(0);
	                        registerNewJob(jobBeanFromDB.getName(), jobBeanFromDB.getDescription(), jobBeanFromDB.getJobTypeMasterId(),
	                            jobBeanFromDB.getJobPropertyContent(), jobBeanFromDB.getIntervalTypeId(), jobBeanFromDB.getStartTypeId(), trigger);
                        }
                    }

                }

                // check for stale jobs in quartz and remove them

                Iterator jobinQuartz = quartzJobsList.iterator();
                // Second pass: any registered name with no DB job of the same name is removed from
                // the scheduler and the monitor.
                while (jobinQuartz.hasNext())
                {
                    jobName = (String) jobinQuartz.next();
                    jobInQuartzMissingInDB = true;

                    // check if jobbeanfromDB has the same jobName

                    jobfromDB = dbJobList.iterator();
                    while (jobfromDB.hasNext())
                    {

                        jobBeanFromDB = (StiJobBean) jobfromDB.next();
                        if (jobName.equals(jobBeanFromDB.getName()))
                        {
                            jobInQuartzMissingInDB = false;

                            break;
                        }
                    }
                    // remove job from quartz
                    if (jobInQuartzMissingInDB)
                    {
                        removeJobFromSchedulerMonitor(jobName);
                    }

                }

            }
            else
            {
                if (quartzJobsList != null)
                {
                    // With no DB jobs at all, every registered job is removed.
                    Iterator jobinQuartz = quartzJobsList.iterator();
                    while (jobinQuartz.hasNext())
                    {
                        jobName = (String) jobinQuartz.next();

                        // DB is empty, delete all jobs from quartz
                        removeJobFromSchedulerMonitor(jobName);
                    }
                }

            }
            // true only means the reconciliation ran without an exception, not that each
            // registration or removal succeeded.
            returnValue = true;

        }
        catch (Exception e)
        {
            Logger.error("Exception in refreshJobfromDB " + e.getLocalizedMessage(), JobScheduleController.class, e);
            returnValue = false;
        }
        finally
        {
            stiJobBeanToConvert = null;
            jobBeanFromDB = null;
            jobBeanFromQuartz = null;
        }
        return returnValue;

    }

    /**
     * @param jobName
     * @param jobDescription
     * @param jobType
     * @param jobContent
     * @param jobInterval
     * @param startType
     * @param trigger
     * @throws Exception
     */
    public static boolean removeAndRefreshJobfromDB(String jobName, String jobDescription, int jobType, String jobContent, int jobInterval, int startType, StiTriggerBean trigger)
            throws Exception
    {
        int returnValue = 0;
        boolean status = false;
        try
        {
                status = false;
                // Re-registration happens only when the monitor removal returned true. If the job
                // was not in the monitor, nothing is registered and false is returned.
                if (removeJobFromSchedulerMonitor(jobName))
                {
                	status = registerNewJob(jobName, jobDescription, jobType, jobContent, jobInterval, startType, trigger);
                }
        }
        catch (Exception e)
        {
            Logger.error("Exception in removeAndRefreshJobfromDB " + e.getLocalizedMessage(), JobScheduleController.class, e);
            Logger.error("Failed while removing old job/registering new Job, Exception: " + e, JobScheduleDelegator.class);
        }
        return status;
    }
    /**
     * Removes the job, then re-registers it with a simple or cron trigger depending on its start
     * type and interval type. The chosen trigger class must match the bean in the first trigger
     * slot, otherwise the cast throws, the exception is logged and false is returned, and the job
     * stays removed.
     */
    public static boolean removeAndRefreshJobfromDB(StiJobBean scheduledCronJob, IBaseJobForm baseForm) throws Exception
    {
        int returnValue = 0;
        boolean status = false;
        try
        {
                status = false;
                if (removeJobFromSchedulerMonitor(scheduledCronJob.getName()))
                {
                	int startType=scheduledCronJob.getStartTypeId();
                	int intervalType=scheduledCronJob.getIntervalTypeId();
                	// Absolute start with a seconds, minutes or hours interval, or a daily
                	// interval on the every-day pattern, uses a simple trigger. Any other absolute
                	// interval uses a cron trigger. baseForm is read only in the daily case,
                	// thanks to the short-circuit.
                	if(startType==JobConstants.START_JOB_ABSOLUTE)
                	{
                		if(intervalType==JobConstants.REPEAT_TRIGGER_IN_SECONDS||intervalType==JobConstants.REPEAT_TRIGGER_IN_MINUTES
                			||intervalType==JobConstants.REPEAT_TRIGGER_IN_HOURS||(intervalType==JobConstants.REPEAT_TRIGGER_IN_DAILY&&(baseForm.getAbsoluteDailyPattern().equalsIgnoreCase("selectedAbsoluteDailyPatternEveryDay"))))
                		{
                        	StiTriggerBean trigger = (StiTriggerBean) scheduledCronJob.getJobTriggers().get(0);
                        	status = registerNewJob(scheduledCronJob.getName(), scheduledCronJob.getDescription(), scheduledCronJob.getJobTypeMasterId(),
                        			scheduledCronJob.getJobPropertyContent(), scheduledCronJob.getIntervalTypeId(), scheduledCronJob.getStartTypeId(), trigger);	
                		}
                		else
                		{
                			StiTriggerCronBean cronTrigger =(StiTriggerCronBean) scheduledCronJob.getJobTriggers().get(0);
                			status = registerCronNewJob(scheduledCronJob.getName(),scheduledCronJob.getDescription(), scheduledCronJob.getJobTypeMasterId(),
                			scheduledCronJob.getJobPropertyContent(), cronTrigger);
                		}
                	}
                	else if(startType==JobConstants.START_JOB_AFTER_SERVER_START)
                	{
                		StiTriggerBean trigger = (StiTriggerBean) scheduledCronJob.getJobTriggers().get(0);
                    	status = registerNewJob(scheduledCronJob.getName(), scheduledCronJob.getDescription(), scheduledCronJob.getJobTypeMasterId(),
                    			scheduledCronJob.getJobPropertyContent(), scheduledCronJob.getIntervalTypeId(), scheduledCronJob.getStartTypeId(), trigger);
                	}
                	else if(startType==JobConstants.START_JOB_EXPRESSION)
                	{
                		StiTriggerCronBean cronTrigger =(StiTriggerCronBean) scheduledCronJob.getJobTriggers().get(0);
            			status = registerCronNewJob(scheduledCronJob.getName(),scheduledCronJob.getDescription(), scheduledCronJob.getJobTypeMasterId(),
            			scheduledCronJob.getJobPropertyContent(), cronTrigger);
                	}
                }
        }
        catch (Exception e) 
        {
            Logger.error("Exception in removeAndRefreshJobfromDB " + e.getLocalizedMessage(), JobScheduleController.class, e);
            Logger.error("Failed while removing old job/registering new Job, Exception: " + e, JobScheduleDelegator.class);
        }
        return status;
    }
    /**
     * @param scheduledCronJobId
     * @param actionToPerform
     * @throws UnsupportedEncodingException
     */
    public static String prepareURL(long scheduledCronJobId, String actionToPerform) throws UnsupportedEncodingException
    {
        // Builds the form body jobId=<id>&action=<action>, with both names and values passed
        // through URLUtils.encode. It is meant as url_params for sendConnRequest.
        String strParams;
        strParams = URLUtils.encode("jobId") + "=" + URLUtils.encode(scheduledCronJobId + "");

        strParams += "&" + URLUtils.encode("action") + "=" + URLUtils.encode(actionToPerform);
       
        return strParams;
    }

    public static boolean urlCheck(String urlParam)
    {
        // Thin pass-through so callers of this class need not depend on ServerUtils directly.
        return ServerUtils.urlCheck(urlParam);
    }

    /**
     * Rollback helper for the add methods. A failing delete is only logged, so the caller still
     * returns -1 while the row may remain.
     */
    private static void deleteInsertedJob(long jobId)
    {
        try
        {
            JobSchedulerDBUtils.deleteScheduledJob((int) jobId);
        }
        catch (Exception e)
        {
            Logger.error("Failed while deleting Job " + jobId + " , Exception: " + e, JobScheduleDelegator.class);
        }
    }
}
