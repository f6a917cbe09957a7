/*
 * Saves and reads scheduler jobs and their triggers through model objects that carry their own
 * insert, update, retrieve, search and delete calls. A job row links to its trigger rows through
 * JobTriggerMap rows. Each trigger sits either in the simple StiTrigger table or in the
 * StiTriggerCron table, chosen by the job's trigger type or start type. Writers save the job, then
 * the trigger, then the map row that holds both ids, and updaters touch triggers only after the
 * job update succeeds. Readers build StiJobBean objects, lookup methods turn master tables into
 * id-keyed Hashtables, and getSysServerIPID supplies the server id that scopes several queries.
 */
package com.dalrario.db.model.util;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.scheduler.model.IntervalTypeMaster;
import com.dalrario.db.scheduler.model.JobTriggerMap;
import com.dalrario.db.scheduler.model.JobTypeMaster;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.db.scheduler.model.StartTypeMaster;
import com.dalrario.db.scheduler.model.StiJob;
import com.dalrario.db.scheduler.model.StiTrigger;
import com.dalrario.db.scheduler.model.StiTriggerCron;
import com.dalrario.db.scheduler.model.StiTriggerDayTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerMonthTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerWeekTypeMaster;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.bean.StiTriggerBean;
import com.dalrario.magma.job.bean.StiTriggerCronBean;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Restrictions;

public class JobSchedulerDBUtils {

	/**
	 * Bean value given to commonJobFlag by transformHibernateJobToDTO, only when the stored flag
	 * is Y and more than one job has the same name; otherwise the bean gets an empty string.
	 */
	private static final String COMMON_JOB_FLAG_ON = "on";
	/**
	 * Property names used inside Hibernate Restrictions in getAllEnabledJobs, so they must match
	 * the StiJob mapping's property names, not the column names.
	 */
	private static final String COMMON_JOB_FLAG = "commonJobFlag";
	/**
	 * Flag values stored in the isDisabled, commonJobFlag, isForCron and isForSimpleTrigger
	 * fields.
	 */
	private static final String YES = "Y";
	private static final String NO = "N";
	private static final String SERVER_IP_ID = "serverIPID";
	private static final String IS_DISABLED = "isDisabled";
	private static final String SERVER_IP_ID_COLUMN_NAME = "SERVER_IP_ID";
	/**
	 * Compared with the cron type id of a loaded cron trigger; a match turns on the expiry check
	 * in transformHibernateJobToDTO.
	 */
	private static final int EXECUTE_ONCE=5;
	/**
	 * Returned by getSysServerIPID when not clustered or when no server row matches; getServerIP
	 * answers null for it.
	 */
	private static final long DEFAULT_SERVER_ID = 0;

	/**
	 * Creates a job with one simple trigger and returns the job id, or 0 when the name is null,
	 * the job type id is not positive, the trigger list is null or the first trigger has no name.
	 * Only index 0 of the trigger list is read, so callers must put at least one StiTriggerBean
	 * there.
	 */
	public static long insertJobWithTrigger(StiJobBean jobBean) {

		StiJob stiJobData = null;
		int jobId = 0;
		int triggerId = 0;
		StiTriggerBean triggerBean = null;
		StiTrigger stiTriggerData = null;
		JobTriggerMap jobTriggerMapData = null;

		if (jobBean.getName() == null || jobBean.getJobTypeMasterId() <= 0
				|| jobBean.getJobTriggers() == null) {
			return jobId;
		}

		triggerBean = (StiTriggerBean) jobBean.getJobTriggers().get(0);
		if (triggerBean.getName() == null) {
			return jobId;
		}

		// New jobs always start enabled (NO), whatever the bean's isDisabled holds, and get the
		// current time as created date.
		stiJobData = new StiJob();
		stiJobData.setName(jobBean.getName());
		stiJobData.setDescription(jobBean.getDescription());
		stiJobData.setJobTypeMasterId((long) jobBean.getJobTypeMasterId());
		stiJobData.setStartTypeId((long) jobBean.getStartTypeId());
		stiJobData.setJobPropertyContent(jobBean.getJobPropertyContent());
		stiJobData.setIntervalTypeId((long) jobBean.getIntervalTypeId());
		stiJobData.setIsDisabled(NO);
		stiJobData.setTriggerTypeId((long) jobBean.getTriggerTypeId());
		stiJobData.setServerIPID(jobBean.getServerIPID());
		stiJobData.setCreatedDate(new Date(System.currentTimeMillis()));
		stiJobData.setCommonJobFlag(jobBean.getCommonJobFlag());
		// The job goes in first because its id, read back from the object after insertData, is
		// needed for the map row below.
		stiJobData.insertData();
		// The id is narrowed to int here and widened to long again for the map row and the return
		// value.
		jobId = stiJobData.getId().intValue();

		stiTriggerData = new StiTrigger();
		stiTriggerData.setName(triggerBean.getName());
		stiTriggerData.setStartTime(triggerBean.getStartTime());
		stiTriggerData.setInterval((long) triggerBean.getInterval());
		stiTriggerData.setConsiderDate(triggerBean.isConsiderDate());
		stiTriggerData.insertData();
		triggerId = stiTriggerData.getId().intValue();

		// The map row is written last, so it can carry both the job id and the trigger id read
		// back after their inserts.
		jobTriggerMapData = new JobTriggerMap();
		jobTriggerMapData.setJobId((long) jobId);
		jobTriggerMapData.setTriggerId((long) triggerId);
		jobTriggerMapData.insertData();
		return jobId;
	}

	/**
	 * Same flow as insertJobWithTrigger, but the first trigger must be a StiTriggerCronBean and
	 * the trigger row goes to the cron table. It returns 0 on the same invalid inputs.
	 */
	public static long insertJobWithCronTrigger(StiJobBean jobBean) {

		StiJob stiJobData = null;
		int jobId = 0;
		int cronTriggerId = 0;
		StiTriggerCronBean triggerCronBean = null;
		StiTriggerCron stiTriggerCronData = null;
		JobTriggerMap jobTriggerMapData = null;

		if (jobBean.getName() == null || jobBean.getJobTypeMasterId() <= 0
				|| jobBean.getJobTriggers() == null) {
			return jobId;
		}

		triggerCronBean = (StiTriggerCronBean) jobBean.getJobTriggers().get(0);
		if (triggerCronBean.getName() == null) {
			return jobId;
		}

		stiJobData = new StiJob();
		stiJobData.setName(jobBean.getName());
		stiJobData.setDescription(jobBean.getDescription());
		stiJobData.setJobTypeMasterId((long) jobBean.getJobTypeMasterId());
		stiJobData.setStartTypeId((long) jobBean.getStartTypeId());
		stiJobData.setJobPropertyContent(jobBean.getJobPropertyContent());
		stiJobData.setIntervalTypeId((long) jobBean.getIntervalTypeId());
		stiJobData.setIsDisabled(NO);
		stiJobData.setTriggerTypeId((long) (jobBean.getTriggerTypeId()));
		stiJobData.setServerIPID(jobBean.getServerIPID());
		stiJobData.setCreatedDate(new Date(System.currentTimeMillis()));
		stiJobData.setCommonJobFlag(jobBean.getCommonJobFlag());
		stiJobData.insertData();
		jobId = stiJobData.getId().intValue();

		stiTriggerCronData = new StiTriggerCron();
		stiTriggerCronData.setName(triggerCronBean.getName());
		stiTriggerCronData.setConsiderDate(triggerCronBean.getConsiderDate());
		
		if(triggerCronBean.getCronTypeId()!= JobConstants.REPEAT_TRIGGER_IN_EXECUTEONCE)
		stiTriggerCronData.setStartTime(triggerCronBean.getStartTime());
		stiTriggerCronData.setEndTime(triggerCronBean.getEndTime());

		// A non-positive cron type id leaves the cron type of the new row untouched.
		if (triggerCronBean.getCronTypeId() > 0)
			stiTriggerCronData.setCronTypeId((long) triggerCronBean.getCronTypeId());

		stiTriggerCronData.setSeconds(triggerCronBean.getSeconds());
		stiTriggerCronData.setMinutes(triggerCronBean.getMinutes());
		stiTriggerCronData.setHours(triggerCronBean.getHours());
		stiTriggerCronData.setDayOfMonth(triggerCronBean.getDayOfMonth());
		stiTriggerCronData.setMonth(triggerCronBean.getMonth());
		stiTriggerCronData.setDayOfWeek(triggerCronBean.getDayOfWeek());
		stiTriggerCronData.setYear(triggerCronBean.getYear());
		// The stored expression comes from returnExpression() on the bean, not from its
		// getExpression() field.
		stiTriggerCronData.setExpression(triggerCronBean
				.returnExpression());
		// Start time is set again here for every cron type, so the row always gets the bean's
		// start time.
		stiTriggerCronData.setStartTime(triggerCronBean.getStartTime());
		stiTriggerCronData.insertData();
		cronTriggerId = stiTriggerCronData.getId().intValue();

		jobTriggerMapData = new JobTriggerMap();
		jobTriggerMapData.setJobId((long) jobId);
		jobTriggerMapData.setTriggerId((long) cronTriggerId);
		jobTriggerMapData.insertData();
		return jobId;
	}

	/**
	 * Updates a job and every simple trigger mapped to it from loose parameters. It returns false
	 * on a non-positive job id or type id, a null property content, or a failed job lookup.
	 * Otherwise it returns the job update result, or, once triggers exist, the result of the last
	 * trigger update.
	 */
	public static boolean updateScheduledJob(int jobId, String name,
			String description, int jobTypeMasterId,
			String jobPropertyContent, String triggerName, Date triggerTime,
			int interval, int scheduledHrs,
			int scheduledIntervalTypeId,
			String commonJobFlag, boolean considerDate) {

		StiJob stiJobData = null;
		StiTrigger stiTriggerData = null;
		JobTriggerMap jobTriggerMapData = null;
		boolean isSuccess = false;
		int triggerId = 0;
		List triggerDetails = null;
		List triggerLst = null;
		if (jobId <= 0 || jobTypeMasterId <= 0 || jobPropertyContent == null) {
			return false;

		}

		// Only a null list counts as not found here; getStiJob returns null when the retrieve
		// fails or yields null.
		List stiJobDetails = getStiJob(jobId);
		if (stiJobDetails == null)
			return false;
		stiJobData = (StiJob) stiJobDetails.get(0);
		// A null name keeps the stored name, but description and commonJobFlag are overwritten
		// even with null.
		if (name != null)
			stiJobData.setName(name);

		stiJobData.setDescription(description);
		stiJobData.setJobTypeMasterId((long) jobTypeMasterId);
		stiJobData.setJobPropertyContent(jobPropertyContent);
		stiJobData.setCommonJobFlag(commonJobFlag);
		stiJobData.setIntervalTypeId((long) scheduledIntervalTypeId);
		// Each update resets the created date to now. Start type, trigger type and server id are
		// not changed by this overload.
		stiJobData.setCreatedDate(new Date(System.currentTimeMillis()));
		isSuccess = stiJobData.updateData();
		if (isSuccess) {
			jobTriggerMapData = new JobTriggerMap();
			jobTriggerMapData.setJobId((long) jobId);
			// A map object with only jobId set serves as the search probe for this job's map rows.
			triggerLst = jobTriggerMapData.searchData();

			int length = (triggerLst == null ? 0 : triggerLst.size());
			if (length <= 0)
				return isSuccess;

			JobTriggerMap jobTriggerMap = null;
			// Every mapped trigger gets the same name, start time and considerDate. Its interval
			// is taken from scheduledHrs, and each trigger id is assumed to exist in the simple
			// trigger table.
			for (int i = 0; i < length; i++) {
				jobTriggerMap = (JobTriggerMap) triggerLst.get(i);
				triggerId = jobTriggerMap.getTriggerId().intValue();
				triggerDetails = getStiTrigger(triggerId);
				stiTriggerData = (StiTrigger) triggerDetails.get(0);
				stiTriggerData.setInterval((long) scheduledHrs);
				stiTriggerData.setName(triggerName);
				stiTriggerData.setStartTime(triggerTime);
				stiTriggerData.setConsiderDate(considerDate);
				isSuccess = stiTriggerData.updateData();
			}
		}

		return isSuccess;
	}

	/**
	 * Bean-driven update of a job and its simple triggers that also handles a switch from cron to
	 * simple. When a mapped id has no StiTrigger row, it removes any cron row with that id,
	 * creates a simple trigger and points the map row at the new id.
	 */
	public static boolean updateScheduledJob(StiJobBean jobBean) {

		StiJob stiJobData = null;
		StiTrigger stiTriggerData = null;
		JobTriggerMap jobTriggerMapData = null;
		boolean isSuccess = false;
		int triggerId = 0;
		List triggerDetails = null;
		List triggerLst = null;
		if (jobBean.getId() <= 0 || jobBean.getJobTypeMasterId() <= 0
				|| jobBean.getJobPropertyContent() == null) {
			return false;
		}

		List stiJobDetails = getStiJob(jobBean.getId());
		if (stiJobDetails == null)
			return false;
		stiJobData = (StiJob) stiJobDetails.get(0);

		if (jobBean.getName() != null)
			stiJobData.setName(jobBean.getName());

		stiJobData.setDescription(jobBean.getDescription());
		stiJobData.setJobTypeMasterId((long) jobBean.getJobTypeMasterId());
		stiJobData.setJobPropertyContent(jobBean.getJobPropertyContent());
		stiJobData.setCommonJobFlag(jobBean.getCommonJobFlag());
		stiJobData.setIntervalTypeId((long) jobBean.getIntervalTypeId());
		// The int trigger type id goes through its text form to reach the long that the setter
		// takes.
		stiJobData.setTriggerTypeId(StringUtils.getLong(jobBean.getTriggerTypeId()+""));
		stiJobData.setCreatedDate(new Date(System.currentTimeMillis()));
		isSuccess = stiJobData.updateData();
		if (isSuccess) {
			jobTriggerMapData = new JobTriggerMap();
			jobTriggerMapData.setJobId((long) jobBean.getId());
			triggerLst = jobTriggerMapData.searchData();

			int length = (triggerLst == null ? 0 : triggerLst.size());
			if (length <= 0)
				return isSuccess;

			JobTriggerMap jobTriggerMap = null;
			// All mapped triggers are rewritten from the first bean trigger, which must be a
			// StiTriggerBean.
			StiTriggerBean triggerBean = (StiTriggerBean) jobBean
					.getJobTriggers().get(0);

			boolean isTriggerCreated = false;
			for (int i = 0; i < length; i++) {
				jobTriggerMap = (JobTriggerMap) triggerLst.get(i);
				triggerId = jobTriggerMap.getTriggerId().intValue();
				triggerDetails = getStiTrigger(triggerId);
				// No simple row under this id means the job was cron-based, or the row is gone, so
				// a replacement trigger is built.
				if((triggerDetails==null || triggerDetails.size()<=0))
				{
					// Deleting a missing cron row still counts as success, so this call is
					// harmless when the id was unused.
					deleteCronTrigger(triggerId);//checking whether trigger with this id is present in stitriggercron or not and deleting that trigger from cron trigger table
					stiTriggerData = new StiTrigger();
					// This placeholder name is replaced a few lines below by the bean trigger's
					// name.
					stiTriggerData.setName(jobBean.getName()+"_TRIGGER");
					isTriggerCreated=true;
				}
				else
				{
				stiTriggerData = (StiTrigger) triggerDetails.get(0);
				// Keeping the loaded id makes insertOrUpdateData rewrite the existing row rather
				// than add one.
				stiTriggerData.setId((long) triggerId);
				}
				stiTriggerData.setInterval((long) triggerBean.getInterval());
				stiTriggerData.setName(triggerBean.getName());
				stiTriggerData.setStartTime(triggerBean.getStartTime());
				stiTriggerData.setConsiderDate(triggerBean.isConsiderDate());
				isSuccess = stiTriggerData.insertOrUpdateData();
				
				// The new trigger's id exists only after insertOrUpdateData, so the map row is
				// repointed afterwards, and only on success.
				if(isTriggerCreated && isSuccess)
				{
					jobTriggerMap.setTriggerId(stiTriggerData.getId());
					jobTriggerMap.updateData();
				}
			}
		}

		return isSuccess;
	}

	/**
	 * Mirror of the bean overload of updateScheduledJob for cron triggers. A mapped id with no
	 * cron row causes any simple row with that id to be deleted and a new cron trigger to be
	 * created and linked. Unlike the other updaters, it does not reset the created date.
	 */
	public static boolean updateScheduledCronJob(StiJobBean jobBean) {
		StiJob stiJobData = null;
		StiTriggerCron stiTriggerCronData = null;
		JobTriggerMap jobTriggerMapData = null;
		boolean isSuccess = false;
		int triggerId = 0;
		List triggerDetails = null;
		List triggerLst = null;
		if (jobBean.getId() <= 0 || jobBean.getJobTypeMasterId() <= 0
				|| jobBean.getJobPropertyContent() == null) {
			return false;
		}

		List stiJobDetails = getStiJob(jobBean.getId());
		if (stiJobDetails == null)
			return false;
		stiJobData = (StiJob) stiJobDetails.get(0);

		if (jobBean.getName() != null)
			stiJobData.setName(jobBean.getName());

		stiJobData.setDescription(jobBean.getDescription());
		stiJobData.setJobTypeMasterId((long) jobBean.getJobTypeMasterId());
		stiJobData.setJobPropertyContent(jobBean.getJobPropertyContent());
		stiJobData.setIntervalTypeId((long) jobBean.getIntervalTypeId());
		stiJobData.setCommonJobFlag(jobBean.getCommonJobFlag());
		stiJobData.setTriggerTypeId(StringUtils.getLongObject(jobBean
				.getTriggerTypeId()+""));
		isSuccess = stiJobData.updateData();

		if (isSuccess) {
			jobTriggerMapData = new JobTriggerMap();
			jobTriggerMapData.setJobId((long) jobBean.getId());
			triggerLst = jobTriggerMapData.searchData();
			int length = (triggerLst == null ? 0 : triggerLst.size());
			if (length <= 0)
				return isSuccess;

			JobTriggerMap jobTriggerMap = null;
			// All mapped triggers are rewritten from the first bean trigger, which must be a
			// StiTriggerCronBean.
			StiTriggerCronBean triggerBean = (StiTriggerCronBean) jobBean
					.getJobTriggers().get(0);
			boolean isCronTriggerCreated = false;
			for (int i = 0; i < length; i++) {
				jobTriggerMap = (JobTriggerMap) triggerLst.get(i);
				triggerId = jobTriggerMap.getTriggerId().intValue();
				triggerDetails = getStiTriggerCron(triggerId);
				if (triggerDetails == null || triggerDetails.size() <= 0) {
					deleteTrigger(triggerId);//checking whether trigger with this id is present in stitrigger or not and deleting that trigger from trigger table
					stiTriggerCronData = new StiTriggerCron();
					stiTriggerCronData.setName(jobBean.getName() + "_TRIGGER");
					isCronTriggerCreated = true;
				} else {
					stiTriggerCronData = (StiTriggerCron) triggerDetails.get(0);
					stiTriggerCronData.setId((long) triggerId);
				}
				stiTriggerCronData.setSeconds(triggerBean.getSeconds());
				stiTriggerCronData.setMinutes(triggerBean.getMinutes());
				stiTriggerCronData.setHours(triggerBean.getHours());
				stiTriggerCronData.setDayOfMonth(triggerBean.getDayOfMonth());
				stiTriggerCronData.setMonth(triggerBean.getMonth());
				stiTriggerCronData.setDayOfWeek(triggerBean.getDayOfWeek());
				stiTriggerCronData.setYear(triggerBean.getYear());
				stiTriggerCronData.setExpression(triggerBean.getExpression());
				stiTriggerCronData.setConsiderDate(triggerBean.getConsiderDate());
				// Unlike the insert path, the cron type id is written even when it is zero or
				// negative.
				stiTriggerCronData.setCronTypeId((long) triggerBean.getCronTypeId());
				// This overwrites the expression set just above, so the stored value is
				// returnExpression(), not getExpression().
				stiTriggerCronData.setExpression(triggerBean.returnExpression());
				stiTriggerCronData.setStartTime(triggerBean.getStartTime());
				isSuccess = stiTriggerCronData.insertOrUpdateData();
				if (isCronTriggerCreated && isSuccess) {
					jobTriggerMap.setTriggerId(stiTriggerCronData.getId());
					jobTriggerMap.updateData();
				}
			}
		}

		return isSuccess;

	}

	/**
	 * Updates a job and the cron fields of each mapped trigger from loose parameters. The check
	 * requires a positive cronTypeId, but only seconds through year, the expression and
	 * considerDate are written to the triggers. Name, start time and cron type stay as stored.
	 */
	public static boolean updateScheduledCronJob(int jobId,
			int scheduleIntervalTypeId, String name, String description,
			int jobTypeMasterId, String jobPropertyContent, String triggerType,
			int cronTypeId,String seconds,
			String minutes, String hours, String dayOfMonth, String month,
			String dayOfWeek, String year, String expression, long expireDate,
			String commonJobFlag, boolean considerDate) {
		StiJob stiJobData = null;
		StiTriggerCron stiTriggerCronData = null;
		JobTriggerMap jobTriggerMapData = null;
		boolean isSuccess = false;
		List triggerCronLst = null;

		if (jobId <= 0 || jobTypeMasterId <= 0 || cronTypeId <= 0
				|| jobPropertyContent == null) {
			return false;

		}

		List stiJobDetails = getStiJob(jobId);
		if (stiJobDetails == null)
			return false;
		stiJobData = (StiJob) stiJobDetails.get(0);
		if (name != null)
			stiJobData.setName(name);

		stiJobData.setDescription(description);
		stiJobData.setJobTypeMasterId((long) jobTypeMasterId);
		stiJobData.setJobPropertyContent(jobPropertyContent);
		stiJobData.setIntervalTypeId((long) scheduleIntervalTypeId);
		stiJobData.setCommonJobFlag(commonJobFlag);
		stiJobData.setCreatedDate(new Date(System.currentTimeMillis()));
		isSuccess = stiJobData.updateData();
		if (isSuccess) {
			jobTriggerMapData = new JobTriggerMap();
			jobTriggerMapData.setJobId((long) jobId);
			triggerCronLst = jobTriggerMapData.searchData();

			int length = (triggerCronLst == null ? 0 : triggerCronLst.size());
			if (length <= 0)
				return isSuccess;

			JobTriggerMap jobTriggerMap = null;
			for (int i = 0; i < length; i++) {
				jobTriggerMap = (JobTriggerMap) triggerCronLst.get(i);
				int triggerId = jobTriggerMap.getTriggerId().intValue();
				// Each mapped trigger id is expected to have a row in the cron table; index 0 is
				// read without a size check.
				List triggerCronType = getStiTriggerCron(triggerId);
				stiTriggerCronData = (StiTriggerCron) triggerCronType.get(0);
				stiTriggerCronData.setSeconds(seconds);
				stiTriggerCronData.setMinutes(minutes);
				stiTriggerCronData.setHours(hours);
				stiTriggerCronData.setDayOfMonth(dayOfMonth);
				stiTriggerCronData.setMonth(month);
				stiTriggerCronData.setDayOfWeek(dayOfWeek);
				stiTriggerCronData.setYear(year);
				stiTriggerCronData.setExpression(expression);
				stiTriggerCronData.setConsiderDate(considerDate);
				isSuccess = stiTriggerCronData.updateData();
			}
		}
		return isSuccess;
	}

	/**
	 * Sets the isDisabled flag of one job. The second argument is the flag value itself, despite
	 * its name, and must be exactly one character after trimming. For example, "Y" or " N "
	 * passes, but the value is stored untrimmed, so " N " is written with its spaces; "YES" or
	 * null returns false.
	 */
	public static boolean updateJobEnableDisableStatus(int jobId,
			String currentDate) {

		StiJob stiJobData = null;
		boolean isSuccess = false;
		if (jobId <= 0 || currentDate == null || currentDate.trim().length() != 1)
			return false;

		List stiJobDetails = getStiJob(jobId);
		if (stiJobDetails == null)
			return false;
		stiJobData = (StiJob) stiJobDetails.get(0);
		stiJobData.setIsDisabled(currentDate);
		isSuccess = stiJobData.updateData();
		return isSuccess;
	}

	/**
	 * Sets the isDisabled flag on every job whose name matches jobNames, using a StiJob probe with
	 * only the name set. All matches are saved in one updateData call made on the last loaded
	 * object. It returns false when nothing matches or the input is invalid.
	 */
	public static boolean updateJobEnableDisableStatus(String jobNames,
			String currentDate) {

		StiJob stiJobData = null;
		StiJob stiJob = null;
		List stiJobDetails = null;

		boolean isSuccess = false;
		if (jobNames == null || currentDate == null
				|| currentDate.trim().length() != 1)
			return false;

		stiJobData = new StiJob();
		stiJobData.setName(jobNames);
		stiJobDetails = stiJobData.retrieve();
		if (stiJobDetails != null && stiJobDetails.size() > 0) {
			for (int i = 0; i < stiJobDetails.size(); i++) {
				stiJob = (StiJob) stiJobDetails.get(i);
				stiJob.setIsDisabled(currentDate);
			}
			isSuccess = stiJob.updateData(stiJobDetails);
		}
		return isSuccess;
	}

	/**
	 * Returns the jobs matching the given name through a StiJob probe, or null for a null name.
	 */
	public static List getJobListByName(String jobName) {
		StiJob stiJobData = null;
		if (jobName == null)
			return null;

		stiJobData = new StiJob();
		stiJobData.setName(jobName);

		return stiJobData.retrieve();
	}

	/**
	 * Returns beans for the jobs whose server id equals this server's id, or null, not an empty
	 * list, when there are none. Building each bean can disable expired run-once cron jobs as a
	 * side effect.
	 */
	public static List getAllSTISchedularJobs() {
		StiJob stiJobData = null;
		List stiJobDetail = null;
		StiJobBean stiJobBeanData = null;
		List stiJobBeanDetails = null;
		StiJob stiJob = null;

		stiJobData = new StiJob();
		stiJobData.setServerIPID(getSysServerIPID());
		stiJobDetail = stiJobData.searchData();

		int length = (stiJobDetail == null ? 0 : stiJobDetail.size());
		if (length > 0) {
			stiJobBeanDetails = new ArrayList(length);
			stiJobBeanData = null;
			stiJob = null;
			for (int i = 0; i < length; i++) {
				stiJob = (StiJob) stiJobDetail.get(i);
				stiJobBeanData = transformHibernateJobToDTO(stiJob);
				if (stiJobBeanData != null) {
					stiJobBeanDetails.add(stiJobBeanData);
				}
			}
		}

		return stiJobBeanDetails;
	}

	/**
	 * Deletes a job, its map rows and its triggers, and returns the result of the job delete
	 * alone. Trigger and map delete results are not checked, and a non-positive id returns false.
	 */
	public static boolean deleteScheduledJob(int jobId) {
		StiJob stiJob = null;
		StiTrigger stiTriggerData = null;
		StiTriggerCron stiTriggerCronData = null;
		JobTriggerMap jobTriggerMapData = null;
		int triggerId = 0;
		boolean isSuccess = false;
		List triggerLst = null;
		JobTriggerMap jsmTemp = null;
		int jobTemp = 0;

		if (jobId > 0) {
			List stiJobDetails = getStiJob(jobId);
			if (stiJobDetails == null)
				return false;
			stiJob = (StiJob) stiJobDetails.get(0);
			// The interval type and start type decide which trigger table holds this job's
			// triggers.
			jobTemp = stiJob.getIntervalTypeId().intValue();
			int jobStartType = stiJob.getStartTypeId().intValue();
			jobTriggerMapData = new JobTriggerMap();
			jobTriggerMapData.setJobId((long) jobId);
			triggerLst = jobTriggerMapData.searchData();
			int length = (triggerLst == null ? 0 : triggerLst.size());

			if (length > 0) {
				for (int i = 0; i < length; i++) {
					jsmTemp = (JobTriggerMap) triggerLst.get(i);
					triggerId = jsmTemp.getTriggerId().intValue();

					// With an absolute start, seconds, minutes or hours intervals mean a simple
					// trigger and any other interval means a cron trigger. A start after server
					// start means a simple trigger, and an expression start means a cron trigger.
					// For any other start type, the map row and trigger are left in place while
					// the job is still deleted.
					if (jobStartType == JobConstants.START_JOB_ABSOLUTE) {
						if (jobTemp == JobConstants.REPEAT_TRIGGER_IN_SECONDS
								|| jobTemp == JobConstants.REPEAT_TRIGGER_IN_MINUTES
								|| jobTemp == JobConstants.REPEAT_TRIGGER_IN_HOURS) {
							deleteTrigger(triggerId);
							jsmTemp.deleteData();
						} else {
							deleteCronTrigger(triggerId);
							jsmTemp.deleteData();
						}
					} else if (jobStartType == JobConstants.START_JOB_AFTER_SERVER_START) {
						deleteTrigger(triggerId);
						jsmTemp.deleteData();
					} else if (jobStartType == JobConstants.START_JOB_EXPRESSION) {
						deleteCronTrigger(triggerId);
						jsmTemp.deleteData();
					}
				}
			}

			isSuccess = stiJob.deleteData();
		}

		return isSuccess;
	}

	/**
	 * Deletes the simple trigger with this id, and returns true when no such row exists, so
	 * callers can use it on ids that may belong to the cron table.
	 */
	private static boolean deleteTrigger(int triggerId) {
		StiTrigger stiTrigger = null;
		List triggerDetails = null;

		stiTrigger = null;
		triggerDetails = getStiTrigger(triggerId);
		if (triggerDetails != null && triggerDetails.size() > 0) {
			stiTrigger = (StiTrigger) triggerDetails.get(0);
			return stiTrigger.deleteData();
		}
		return true;
	}

	/**
	 * Cron-table counterpart of deleteTrigger; a missing row also returns true.
	 */
	private static boolean deleteCronTrigger(int cronTriggerId) {
		StiTriggerCron stiTriggerCron = null;
		List triggerCronDetails = null;

		triggerCronDetails = getStiTriggerCron(cronTriggerId);
		if (triggerCronDetails != null && triggerCronDetails.size() > 0) {
			stiTriggerCron = (StiTriggerCron) triggerCronDetails.get(0);
			return stiTriggerCron.deleteData();
		}
		return true;
	}

	/**
	 * Returns the bean for one job, or null when the id is below 1 or the lookup does not yield
	 * exactly one row.
	 */
	public static StiJobBean getJobDetails(int jobId) {
		StiJob stiJobData = null;
		StiJobBean stiJobBeanData = null;
		List stiJobDetail = null;

		if (jobId < 1)
			return null;

		stiJobDetail = getStiJob(jobId);
		if (stiJobDetail != null && stiJobDetail.size() == 1) {
			stiJobData = (StiJob) stiJobDetail.get(0);
			stiJobBeanData = transformHibernateJobToDTO(stiJobData);

		}

		return stiJobBeanData;
	}


	/**
	 * Checks the name case-insensitively against every job on every server, since retrieveAll has
	 * no server filter. For example, "backup" is not unique when a job named "BACKUP" exists. A
	 * name that StringUtils.isNull rejects is reported as unique.
	 */
	public static boolean isUniqueJobName(String jobName){
		List stiJobsDetail = null;
		StiJob stiJob = null;
		StiJob search = null;
		boolean isUnique=true;
		if (!StringUtils.isNull(jobName)) {
			search = new StiJob();
			stiJobsDetail = search.retrieveAll();
			if (stiJobsDetail != null) {
				for (int i = 0; i < stiJobsDetail.size(); i++) {
					stiJob = (StiJob) stiJobsDetail.get(i);
					if (!StringUtils.isNull(jobName) && jobName.equalsIgnoreCase(stiJob.getName()))
						return false;
					}
				}
			}
		return isUnique;
	}
	
	
	/**
	 * Builds a StiJobBean from a job row and attaches its triggers, read from the simple or cron
	 * table by the job's trigger type. A null row gives null. Trigger types other than simple,
	 * cron and cron expression give a bean with no triggers.
	 */
	private static StiJobBean transformHibernateJobToDTO(StiJob stiJobData) {
		StiJobBean stiJobBean = null;
		int jobId = 0;
		int triggerTypeId = 0;
		StiTriggerBean stiTrigBean = null;
		StiTriggerCronBean stiTrigCronBean = null;
		List triggerDetails = null;
		String isDisabled = null;
		JobTriggerMap mapSearchData = null;
		List triggerLst = null;
		List jobListByName = null;
		if (stiJobData != null) {
			stiJobBean = new StiJobBean();
			jobId = stiJobData.getId().intValue();
			stiJobBean.setId(jobId);
			stiJobBean.setDescription(stiJobData.getDescription());
			stiJobBean.setName(stiJobData.getName());
			stiJobBean.setIntervalTypeId(stiJobData.getIntervalTypeId()
					.intValue());
			stiJobBean.setJobPropertyContent(stiJobData
					.getJobPropertyContent());
			stiJobBean.setJobTypeMasterId(stiJobData.getJobTypeMasterId()
					.intValue());
			triggerTypeId = stiJobData.getTriggerTypeId().intValue();
			stiJobBean.setTriggerTypeId(triggerTypeId);

			stiJobBean.setStartTypeId(stiJobData.getStartTypeId().intValue());

			// A stored null isDisabled is shown as N, both in the bean and in the status code
			// chosen below.
			isDisabled = stiJobData.getIsDisabled();
			if (isDisabled == null) {
				isDisabled = NO;
			}
			stiJobBean.setIsDisabled(isDisabled);
			// The name lookup counts how many jobs share this name; the flag shows as "on" only
			// when that count is above 1 and the stored flag is Y.
			jobListByName = getJobListByName(stiJobData.getName());
			
			if(stiJobData.getCommonJobFlag()!=null && YES.equalsIgnoreCase(stiJobData.getCommonJobFlag()) && jobListByName.size()>1)
			stiJobBean.setCommonJobFlag(COMMON_JOB_FLAG_ON);
			else
				stiJobBean.setCommonJobFlag("");
			
			// Status code 105 for a disabled job and 100 otherwise, decided from the flag as
			// loaded. A run-once job disabled further down still returns with its earlier flag and
			// status.
			if (isDisabled.trim().equalsIgnoreCase(YES))
				stiJobBean.setJobStatus(105);
			else
				stiJobBean.setJobStatus(100);
			
			
			stiJobBean.setServerIPID(stiJobData.getServerIPID());
			
			mapSearchData = new JobTriggerMap();
			mapSearchData.setJobId((long) jobId);
			triggerLst = mapSearchData.searchData();

			int length = (triggerLst == null ? 0 : triggerLst.size());
			if (length <= 0)
				return stiJobBean;

			JobTriggerMap triggerMap = null;
			for (int i = 0; i < length; i++) {
				triggerMap = (JobTriggerMap) triggerLst.get(i);
				int triggerId = triggerMap.getTriggerId().intValue();
				if (triggerTypeId == JobConstants.JOB_TRIGGER_SIMPLE) {
					triggerDetails = getStiTrigger(triggerId);
					if (triggerDetails != null && triggerDetails.size() > 0) {
						StiTrigger stiTriggerData = (StiTrigger) triggerDetails
								.get(0);
						stiTrigBean = new StiTriggerBean();
						stiTrigBean.setId(stiTriggerData.getId().intValue());
						stiTrigBean.setInterval(stiTriggerData.getInterval()
								.intValue());
						stiTrigBean.setName(stiTriggerData.getName());
						stiTrigBean.setStartTime(stiTriggerData
								.getStartTime());
						stiTrigBean.setConsiderDate(stiTriggerData.isConsiderDate());
						// The same first argument, 1, is passed to addJobTrigger for every trigger
						// added.
						stiJobBean.addJobTrigger(1, stiTrigBean);
					}
				} else if (triggerTypeId == JobConstants.JOB_TRIGGER_CRON || triggerTypeId == JobConstants.JOB_TRIGGER_CRON_EXPRESSION){
					triggerDetails = getStiTriggerCron(triggerId);
					if (triggerDetails != null && triggerDetails.size() > 0) {
						StiTriggerCron stiTriggerCron = (StiTriggerCron) triggerDetails
								.get(0);
						// a one-time trigger whose time has passed disables its job
						if (stiTriggerCron != null &&  stiTriggerCron.getCronTypeId()!=null && stiTriggerCron.getCronTypeId().intValue()==EXECUTE_ONCE) 
						{
							// The stored date keeps its day, but its time of day is replaced by
							// the stored hours, minutes and seconds, using the local time zone.
							// For example, a start date on some day with hours "14", minutes "30"
							// and seconds "0" is compared as 14:30:00 that day. If that moment is
							// already past, the job is marked disabled in the database.
							Date startDate = stiTriggerCron.getStartTime();
							startDate.setHours(StringUtils.getInt(stiTriggerCron.getHours()));
							startDate.setMinutes(StringUtils.getInt(stiTriggerCron.getMinutes()));
							startDate.setSeconds(StringUtils.getInt(stiTriggerCron.getSeconds()));
							if (startDate.getTime() < System.currentTimeMillis()) {
								updateJobEnableDisableStatus(stiJobData.getId().intValue(), YES);
							}
						}
						stiTrigCronBean = new StiTriggerCronBean();
						
						if (stiTriggerCron != null) {

							stiTrigCronBean.setId(stiTriggerCron.getId().intValue());
							stiTrigCronBean.setName(stiTriggerCron.getName());
							stiTrigCronBean.setStartTime(stiTriggerCron
									.getStartTime());
							stiTrigCronBean
									.setEndTime(stiTriggerCron.getEndTime());
							// A null cron type id leaves the bean's cron type at its default.
							if (stiTriggerCron.getCronTypeId() != null)
								stiTrigCronBean.setCronTypeId((stiTriggerCron
										.getCronTypeId().intValue()));
							stiTrigCronBean.setSeconds(stiTriggerCron
									.getSeconds());
							stiTrigCronBean.setMinutes(stiTriggerCron
									.getMinutes());
							stiTrigCronBean.setHours(stiTriggerCron.getHours());
							stiTrigCronBean.setDayOfMonth(stiTriggerCron
									.getDayOfMonth());
							stiTrigCronBean.setMonth(stiTriggerCron.getMonth());
							stiTrigCronBean.setDayOfWeek(stiTriggerCron
									.getDayOfWeek());
							stiTrigCronBean.setYear(stiTriggerCron.getYear());
							stiTrigCronBean.setExpression(stiTriggerCron
									.getExpression());
							stiTrigCronBean.setConsiderDate(stiTriggerCron
									.isConsiderDate());
						}

						stiJobBean.addJobTrigger(1, stiTrigCronBean);
					}

				}
			}
		}

		return stiJobBean;
	}

	/**
	 * Maps each job type id to its job handler. The Hashtable is created on the first row, so null
	 * comes back when the table is empty. A null handler or id would make Hashtable.put throw a
	 * NullPointerException.
	 */
	public static Map getAllJobTypes() {
		JobTypeMaster jobTypeMasterData = null;
		List jobTypeMasterDetails = null;
		Map jobTypeMap = null;
		int length = 0;

		jobTypeMasterData = new JobTypeMaster();
		jobTypeMasterDetails = jobTypeMasterData.searchData();
		length = (jobTypeMasterDetails == null ? 0 : jobTypeMasterDetails
				.size());

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				JobTypeMaster jtmData = (JobTypeMaster) jobTypeMasterDetails.get(i);
				if (jobTypeMap == null) {
					jobTypeMap = new Hashtable();
				}
				jobTypeMap.put(jtmData.getId().intValue(),
						jtmData.getJobHandler());
			}
		}

		return jobTypeMap;
	}

	/**
	 * Maps each job type id to its name, with the same null-when-empty and no-null-value rules as
	 * getAllJobTypes.
	 */
	public static Map getAllJobTypeNames() {
		JobTypeMaster jobTypeMasterData = null;
		List jobTypeMasterDetails = null;
		Map jobTypeNamesMap = null;
		int length = 0;

		jobTypeMasterData = new JobTypeMaster();
		jobTypeMasterDetails = jobTypeMasterData.searchData();
		length = (jobTypeMasterDetails == null ? 0 : jobTypeMasterDetails
				.size());

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				JobTypeMaster jtmData = (JobTypeMaster) jobTypeMasterDetails.get(i);
				if (jobTypeNamesMap == null) {
					jobTypeNamesMap = new Hashtable();
				}
				jobTypeNamesMap.put(jtmData.getId().intValue(), jtmData.getName());
			}
		}

		return jobTypeNamesMap;
	}

	/**
	 * Maps every interval type id to its type text, with no filter; null when there are no rows.
	 */
	public static Map getAllIntervalTypes() {

		IntervalTypeMaster intervalTypeMasterData = null;
		List intervalTypeMasterDetails = null;
		Map intervalTypeMap = null;
		int length = 0;

		intervalTypeMasterData = new IntervalTypeMaster();
		intervalTypeMasterDetails = intervalTypeMasterData.searchData();
		length = (intervalTypeMasterDetails == null ? 0
				: intervalTypeMasterDetails.size());

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				IntervalTypeMaster itmData = (IntervalTypeMaster) intervalTypeMasterDetails.get(i);
				if (intervalTypeMap == null) {
					intervalTypeMap = new Hashtable();
				}
				intervalTypeMap
						.put(itmData.getId().intValue(), itmData.getType());
			}
		}

		return intervalTypeMap;
	}

	/**
	 * Same as getAllIntervalTypes, but only rows whose isForCron is Y, found through a probe
	 * object.
	 */
	public static Map getAllCronIntervalTypes() {

		IntervalTypeMaster intervalTypeMasterData = null;
		List intervalTypeMasterDetails = null;
		Map intervalTypeMap = null;
		int length = 0;

		intervalTypeMasterData = new IntervalTypeMaster();
		intervalTypeMasterData.setIsForCron(YES);
		intervalTypeMasterDetails = intervalTypeMasterData.retrieve();
		length = (intervalTypeMasterDetails == null ? 0
				: intervalTypeMasterDetails.size());

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				IntervalTypeMaster itmData = (IntervalTypeMaster) intervalTypeMasterDetails.get(i);
				if (intervalTypeMap == null) {
					intervalTypeMap = new Hashtable();
				}
				intervalTypeMap
						.put(itmData.getId().intValue(), itmData.getType());
			}
		}

		return intervalTypeMap;
	}

	/**
	 * Same as getAllIntervalTypes, but only rows whose isForSimpleTrigger is Y.
	 */
	public static Map getAllSimpleIntervalTypes() {

		IntervalTypeMaster intervalTypeMasterData = null;
		List intervalTypeMasterDetails = null;
		Map intervalTypeMap = null;
		int length = 0;

		intervalTypeMasterData = new IntervalTypeMaster();
		intervalTypeMasterData.setIsForSimpleTrigger(YES);
		intervalTypeMasterDetails = intervalTypeMasterData.retrieve();
		length = (intervalTypeMasterDetails == null ? 0
				: intervalTypeMasterDetails.size());

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				IntervalTypeMaster itmData = (IntervalTypeMaster) intervalTypeMasterDetails.get(i);
				if (intervalTypeMap == null) {
					intervalTypeMap = new Hashtable();
				}
				intervalTypeMap
						.put(itmData.getId().intValue(), itmData.getType());
			}
		}

		return intervalTypeMap;
	}

	/**
	 * Maps each start type id to its type text; null when there are no rows.
	 */
	public static Map getAllStartTimeTypes() {
		StartTypeMaster startTypeMasterData = null;
		List startTypeMasterDetails = null;
		Map startTypeMap = null;
		int length = 0;

		startTypeMasterData = new StartTypeMaster();
		startTypeMasterDetails = startTypeMasterData.searchData();
		length = (startTypeMasterDetails == null ? 0 : startTypeMasterDetails
				.size());

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				StartTypeMaster stmData = (StartTypeMaster) startTypeMasterDetails.get(i);
				if (startTypeMap == null) {
					startTypeMap = new Hashtable();
				}
				startTypeMap.put(stmData.getId().intValue(), stmData.getType());
			}
		}

		return startTypeMap;
	}

	/**
	 * Maps each cron day type id to its type text; null when there are no rows.
	 */
	public static Map getAllCronDayTypes() {
		StiTriggerDayTypeMaster stiTriggerDayTypeMasterData = null;
		List stiTriggerDayTypeMasterDetails = null;
		Map stiTriggerDayTypeMap = null;
		int length = 0;

		stiTriggerDayTypeMasterData = new StiTriggerDayTypeMaster();
		stiTriggerDayTypeMasterDetails = stiTriggerDayTypeMasterData
				.searchData();
		length = (stiTriggerDayTypeMasterDetails == null ? 0
				: stiTriggerDayTypeMasterDetails.size());

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				StiTriggerDayTypeMaster ttmData = (StiTriggerDayTypeMaster) stiTriggerDayTypeMasterDetails.get(i);
				if (stiTriggerDayTypeMap == null) {
					stiTriggerDayTypeMap = new Hashtable();
				}
				stiTriggerDayTypeMap.put(ttmData.getId().intValue(),
						ttmData.getType());
			}
		}

		return stiTriggerDayTypeMap;
	}

	/**
	 * Maps each cron month type id to its type text; null when there are no rows.
	 */
	public static Map getAllCronMonthTypes() {
		StiTriggerMonthTypeMaster stiTriggerMonthTypeMasterData = null;
		List stiTriggerMonthTypeMasterDetails = null;
		Map stiTriggerMonthTypeMap = null;
		int length = 0;

		stiTriggerMonthTypeMasterData = new StiTriggerMonthTypeMaster();
		stiTriggerMonthTypeMasterDetails = stiTriggerMonthTypeMasterData
				.searchData();
		length = (stiTriggerMonthTypeMasterDetails == null ? 0
				: stiTriggerMonthTypeMasterDetails.size());

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				StiTriggerMonthTypeMaster ttmData = (StiTriggerMonthTypeMaster) stiTriggerMonthTypeMasterDetails.get(i);
				if (stiTriggerMonthTypeMap == null) {
					stiTriggerMonthTypeMap = new Hashtable();
				}
				stiTriggerMonthTypeMap.put(ttmData.getId().intValue(),
						ttmData.getType());
			}
		}

		return stiTriggerMonthTypeMap;
	}

	/**
	 * Maps each cron week type id to its type text; null when there are no rows.
	 */
	public static Map getAllCronWeekTypes() {
		StiTriggerWeekTypeMaster stiTriggerWeekTypeMasterData = null;
		List stiTriggerWeekTypeMasterDetails = null;
		Map stiTriggerWeekTypeMap = null;
		int length = 0;

		stiTriggerWeekTypeMasterData = new StiTriggerWeekTypeMaster();
		stiTriggerWeekTypeMasterDetails = stiTriggerWeekTypeMasterData
				.searchData();
		length = (stiTriggerWeekTypeMasterDetails == null ? 0
				: stiTriggerWeekTypeMasterDetails.size());

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				StiTriggerWeekTypeMaster ttmData = (StiTriggerWeekTypeMaster) stiTriggerWeekTypeMasterDetails.get(i);
				if (stiTriggerWeekTypeMap == null) {
					stiTriggerWeekTypeMap = new Hashtable();
				}
				stiTriggerWeekTypeMap.put(ttmData.getId().intValue(),
						ttmData.getType());
			}
		}

		return stiTriggerWeekTypeMap;
	}

	/**
	 * Maps each trigger type id to its type text; null when there are no rows.
	 */
	public static Map getAllTriggerTypes() {
		StiTriggerTypeMaster stiTriggerTypeMasterData = null;
		List stiTriggerTypeMasterDetails = null;
		Map stiTriggerTypeMap = null;
		int length = 0;

		stiTriggerTypeMasterData = new StiTriggerTypeMaster();
		stiTriggerTypeMasterDetails = stiTriggerTypeMasterData.searchData();
		length = (stiTriggerTypeMasterDetails == null ? 0
				: stiTriggerTypeMasterDetails.size());

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				StiTriggerTypeMaster ttmData = (StiTriggerTypeMaster) stiTriggerTypeMasterDetails.get(i);
				if (stiTriggerTypeMap == null) {
					stiTriggerTypeMap = new Hashtable();
				}
				stiTriggerTypeMap.put(ttmData.getId().intValue(),
						ttmData.getType());
			}
		}

		return stiTriggerTypeMap;
	}

	/**
	 * Lists summary beans holding only id, name, property content and description for jobs of the
	 * given type on this server. It returns null for a type id below 1 or when nothing is found.
	 * With supportSpecificJobsAlso false, only jobs whose commonJobFlag is exactly Y are kept.
	 */
	public static List getAllJobsOfType(boolean supportSpecificJobsAlso,
			int jobTypeId) {

		StiJob stiJobData = null;
		List stiJobDetail = null;
		List summarizedJobDetails = null;
		StiJobBean stiJobBeanData = null;
		StiJob stiJob = null;

		if (jobTypeId < 1)
			return null;

		stiJobData = new StiJob();
		stiJobData.setJobTypeMasterId((long) jobTypeId);
		stiJobData.setServerIPID(getSysServerIPID());// passing the server IP id to get the server specific jobs
		stiJobDetail = stiJobData.searchData();

		int length = (stiJobDetail == null ? 0 : stiJobDetail.size());

		if (length > 0) {
			summarizedJobDetails = new ArrayList(length);
			stiJobBeanData = null;
			stiJob = null;
			int count = 0;
			// If the admin property is not set, equals(null) is false for every name, so no job is
			// filtered out.
			String licenseExpirationHandlerJob = GenericConfigurationManager.getInstance().getProperty("admin","LICENSEEXPIRATIONHANDLEJOB");
			for (int i = 0; i < length; i++) {
				stiJob = (StiJob) stiJobDetail.get(i);
				//Don't show the LicenseExpiration handler job in UI.
				if (stiJob != null && 
					!stiJob.getName().equals(licenseExpirationHandlerJob)) {
					if (supportSpecificJobsAlso
							|| YES.equals(stiJob.getCommonJobFlag())) {
						stiJobBeanData = new StiJobBean();
						
						stiJobBeanData.setId(stiJob.getId().intValue());
						stiJobBeanData.setName(stiJob.getName());
						stiJobBeanData.setJobPropertyContent(stiJob
								.getJobPropertyContent());
						stiJobBeanData.setDescription(stiJob.getDescription());
						summarizedJobDetails.add(stiJobBeanData);
					}
				}
			}
		}
		return summarizedJobDetails;
	}

	/**
	 * Returns the id of the cached ServerEnvMaster row that describes this host, or 0 when not
	 * clustered or nothing matches. A row matches when its serverIP equals the local IP or the
	 * local server name, ignoring case. Its port must also be blank or equal to the local HTTP
	 * port, so a blank-port row matches on host alone, and the first match wins.
	 */
	public static long getSysServerIPID() 
	{
		String systemServerIP = null;
		String systemServerName = null;
		List listOfServerData = null;
		
		if (AdminConfigUtils.isClustered())
		{
			systemServerIP = ServerUtils.getSystemServerIP();
			systemServerName = ServerUtils.getSystemServerName();
			
			listOfServerData = DataModelsCache.getInstance().retrieve(ServerEnvMaster.class.getName());
			if (listOfServerData != null) 
			{
				ServerEnvMaster serverData = null;
				for (Iterator iter = listOfServerData.iterator(); iter.hasNext();) 
				{
					serverData = (ServerEnvMaster) iter.next();
					if ((systemServerIP.equalsIgnoreCase(serverData.getServerIP()) || systemServerName.equalsIgnoreCase(serverData.getServerIP())) && 
						(StringUtils.isNull(serverData.getServerPort()) || (!StringUtils.isNull(serverData.getServerPort()) && ServerUtils.getHTTPServerPort() == StringUtils.getInt(serverData.getServerPort())))) 
					{
						return serverData.getId().longValue();
					}
				}
			}
		}
		return DEFAULT_SERVER_ID;
	}

	/**
	 * Finds the cached server row with this id by a linear scan; null for the default id 0, a
	 * missing cache list or an unknown id.
	 */
	public static ServerEnvMaster getServerIP(long serverId) {
		List listOfServerDetails = DataModelsCache.getInstance().retrieve(ServerEnvMaster.class.getName());
		if(serverId == DEFAULT_SERVER_ID || listOfServerDetails == null)
			return null;
		
		ServerEnvMaster serverEvnMaster = null;
		for(Iterator iter = listOfServerDetails.iterator(); iter.hasNext();){
			serverEvnMaster = (ServerEnvMaster)iter.next();
			if(serverId == serverEvnMaster.getId().longValue()){
				return serverEvnMaster;
			}
		}
		return null;
	}

	/**
	 * Lists summary beans for enabled jobs that are either flagged common or assigned to this
	 * server. Null is returned when none match.
	 */
	public static List getAllEnabledJobs() {

		StiJob stiJobData = null;
		List stiJobDetail = null;
		List summarizedJobDetails = null;
		StiJobBean stiJobBeanData = null;

		stiJobData = new StiJob();
		Collection conditions = new ArrayList();
		// The criteria read as (commonJobFlag = Y OR serverIPID = this server) AND isDisabled = N.
		// In SQL an equality test never matches NULL, so rows with a null isDisabled are left out
		// here, while transformHibernateJobToDTO treats null as N.
		conditions.add(Restrictions.or(Restrictions.eq(COMMON_JOB_FLAG, YES),Restrictions.eq(SERVER_IP_ID, getSysServerIPID())));
		conditions.add(Restrictions.eq(IS_DISABLED, NO));
		stiJobDetail = stiJobData.retrieve(conditions);

		int length = (stiJobDetail == null ? 0 : stiJobDetail.size());

		if (length > 0) {
			summarizedJobDetails = new ArrayList(length);
			stiJobBeanData = null;
			StiJob stiJob = null;
			for (int i = 0; i < length; i++) {
				stiJob = (StiJob) stiJobDetail.get(i);
				stiJobBeanData = new StiJobBean();
				stiJobBeanData.setId(stiJob.getId().intValue());
				stiJobBeanData.setName(stiJob.getName());
				stiJobBeanData.setJobPropertyContent(stiJob
						.getJobPropertyContent());
				stiJobBeanData.setDescription(stiJob.getDescription());
				summarizedJobDetails.add(stiJobBeanData);
			}
		}
		return summarizedJobDetails;
	}

	/**
	 * Loads the job rows with this id as a list. Exceptions are logged and turned into null, and
	 * an empty list is returned as is, so callers that read index 0 rely on the id existing.
	 */
	private static List getStiJob(int jobId) {

		StiJob stiJoobData = null;
		List stiJobDetails = null;
		Collection conditions = null;

		try {
			stiJoobData = new StiJob();
			conditions = new ArrayList();
			// The int id is widened to long, the type the model's id setters take, so the
			// restriction value matches the id property.
			conditions.add(Restrictions.eq("id", (long) jobId));
			stiJobDetails = stiJoobData.retrieve(conditions);

			if (stiJobDetails == null) {
				return null;
			}

		} catch (Exception e) {
			Logger.error("Unable to reterieve the Job for jobId " + jobId,
					JobSchedulerDBUtils.class, e);
			return null;
		}

		return stiJobDetails;
	}

	/**
	 * Loads the simple trigger rows with this id; a failure is logged and gives null, and an
	 * unknown id gives whatever retrieve returns.
	 */
	private static List getStiTrigger(int triggerId) {

		StiTrigger stiTriggerDO = null;
		List stiTriggerDetails = null;
		Collection conditions = null;
		try {
			stiTriggerDO = new StiTrigger();
			conditions = new ArrayList();
			conditions.add(Restrictions.eq("id", (long) triggerId));
			stiTriggerDetails = stiTriggerDO.retrieve(conditions);

			if (stiTriggerDetails == null) {
				return stiTriggerDetails;
			}
		} catch (Exception e) {
			Logger.error("Unable to reterieve the Trigger for triggerId "
					+ triggerId, JobSchedulerDBUtils.class, e);
			return null;
		}

		return stiTriggerDetails;
	}

	/**
	 * Loads the cron trigger rows with this id; a failure is logged and gives null. Callers use an
	 * empty or null result to tell that the id belongs to the other trigger table.
	 */
	private static List getStiTriggerCron(int triggerId) {

		StiTriggerCron stiTriggerCronDO = null;
		List stiTriggerCronDetails = null;
		Collection conditions = null;

		try {
			stiTriggerCronDO = new StiTriggerCron();
			conditions = new ArrayList();
			conditions.add(Restrictions.eq("id", (long) triggerId));
			stiTriggerCronDetails = stiTriggerCronDO.retrieve(conditions);

			if (stiTriggerCronDetails == null) {
				return stiTriggerCronDetails;
			}
		} catch (Exception e) {
			Logger.error(
					"Unable to reterieve the Trigger for triggerCronId "
							+ triggerId, JobSchedulerDBUtils.class, e);
			return null;
		}

		return stiTriggerCronDetails;
	}

	
}
