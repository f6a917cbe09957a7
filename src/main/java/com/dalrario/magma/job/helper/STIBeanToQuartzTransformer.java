/*
 * Turns scheduler job beans into Quartz objects: one JobDetail per job plus a list of simple or
 * cron triggers, grouped by whether the job is disabled. convertSTIBeansToQuartzSpecifics drives
 * the work. It calls createJob, which unmarshals the job's property content through
 * JobConfigurationHelper and resolves the job class by type id. It also calls
 * convertToQuartzTriggers, which builds triggers with createTrigger or
 * createExpressionCronTrigger. Jobs go into the group STI_JOB_GROUP and cron triggers name their
 * job in that same group. The map from type id to class name is fetched through
 * JobSchedulerDBUtils on first use and kept in a static field.
 */
package com.dalrario.magma.job.helper;

import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.dalrario.db.model.util.JobSchedulerDBUtils;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.bean.StiTriggerBean;
import com.dalrario.magma.job.bean.StiTriggerCronBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerUtils;

/*********************************************************************************************
 *	
 *	Class Name						   :    STIBeanToQuartzTransformer
 *	Type                               :    Java File
 *	Description                        :    Object Building Trigger from the JobTriggerBean.
 *	  
 **********************************************************************************************/
public class STIBeanToQuartzTransformer {

	/**
	 * Maps type id to job class name. Filled on first use by getJobObjectFromType and reused
	 * afterwards; if the loader returns null it stays null and is fetched again on the next call.
	 */
	private static Map jobTypes = null;

	/**
	 * convertSTIBeansToQuartzSpecifics : Convert the STIJob Bean to Quartz
	 * knowledge of trigers(SimpleTrigger, CronTrigger), Job(JobDetail)
	 * 
	 */

	public static HashMap convertSTIBeansToQuartzSpecifics(List jobBeans) {
		HashMap quartzSpecificsMasterMap = null;
		HashMap disabledJobs = null;
		HashMap enabledJobs = null;
		// A null list gives null. An empty list also ends with null, because neither job map is
		// ever created.
		if (jobBeans == null) {
			return null;
		}
		int beansCount = jobBeans.size();
		if (beansCount > 0) {
			StiJobBean jobBean = null;
			int jobid = 0;
			String jobname = null;
			int jobtypemasterid = 0;
			int jobstatusid = 0;
			int intervaltypeid = 0;
			int triggertypeid = 0;
			String jobPropertyContent = null;
			int starttypeid = 0;
			List triggerList = null;
			int nodeid = 0;
			StiTriggerBean triggerBean = null;
			List quartzJobTriggers = null;
			for (int i = 0; i < beansCount; i++) {
				jobBean = (StiJobBean) jobBeans.get(i);
				jobid = jobBean.getId();
				jobname = jobBean.getName();
				
				jobtypemasterid = jobBean.getJobTypeMasterId();
				jobstatusid = jobBean.getJobStatus();
				intervaltypeid = jobBean.getIntervalTypeId();
				triggertypeid = jobBean.getTriggerTypeId();
				jobPropertyContent = jobBean.getJobPropertyContent();
				starttypeid = jobBean.getStartTypeId();
				triggerList = jobBean.getJobTriggers();
				// Declared inside the loop so a failed createJob leaves it null for this bean
				// only; that bean is then left out of both maps.
				JobDetail jobDetail = null;
				try {
					jobDetail = STIBeanToQuartzTransformer
							.createJob(jobname, jobtypemasterid,
									jobPropertyContent);
				} catch (Exception e) {

					Logger.error("Error while creating job [" + jobname + "]",
							STIBeanToQuartzTransformer.class, e);
					Logger
							.error(
									"Exception in convertSTIBeansToQuartzSpecifics @ STIBean to Quartz Transform : "
											+ e.getLocalizedMessage(),
									STIBeanToQuartzTransformer.class, e);
				}

				try {
					quartzJobTriggers = STIBeanToQuartzTransformer
							.convertToQuartzTriggers(triggertypeid, jobname,
									starttypeid, intervaltypeid, triggerList);
				} catch (Exception e) {
					Logger
							.error(
									"Exception in convertSTIBeansToQuartzSpecifics @ STIBean to Quartz Transform : "
											+ e.getLocalizedMessage(),
									STIBeanToQuartzTransformer.class, e);
					Logger.error("Error while converting to quartz trigger for job [" + jobname
							+ "]", STIBeanToQuartzTransformer.class, e);
					// Reset because quartzJobTriggers lives outside the loop; without it, a failed
					// conversion would pair this job with the previous bean's triggers.
					quartzJobTriggers = null;

				}
				// Status 105 sends a job to the disabled map; every other status counts as
				// enabled. A map is created as soon as any bean has its status, even if nothing is
				// put, so the result can hold an empty inner map. A job with a null or empty
				// trigger list gets null triggers and is left out.
				if (jobstatusid == 105) {
					if(disabledJobs == null)
						disabledJobs = new HashMap();
					
					if(jobDetail!=null && quartzJobTriggers!=null)
						disabledJobs.put(jobDetail, quartzJobTriggers);
				} else {

					if(enabledJobs == null)
						enabledJobs = new HashMap();
					
					if(jobDetail!=null && quartzJobTriggers!=null)
						enabledJobs.put(jobDetail, quartzJobTriggers);
				}

			}

		}
		
		// Result keys are "disabledJobs" and "enabledJobs", each mapping a JobDetail to its List
		// of triggers; a key is present only if that group's map was created.
		if(disabledJobs != null || enabledJobs != null)
			quartzSpecificsMasterMap = new HashMap();
		
		if(disabledJobs != null)
			quartzSpecificsMasterMap.put("disabledJobs",disabledJobs);
		
		if(enabledJobs != null)
			quartzSpecificsMasterMap.put("enabledJobs",enabledJobs);
			
		return quartzSpecificsMasterMap;
	}

	/*
	 * Method : convertToQuartzTriggers(int triggertypeid,String
	 * jobname, int starttypeid, int intervaltypeid, List triggerList) To
	 * abstract trigger information away from the user. Based on Trigger Type
	 * will create either simple trigger or chron based triggers
	 */

	private static List convertToQuartzTriggers(int triggertypeid,
			String jobname, int starttypeid, int intervaltypeid,
			List triggerList) {
		int triggerListCount = 0;
		List converterQuartzTriggers = null;
		// Returns null for a null or empty list. For a trigger type that is neither simple nor
		// cron, the list is created but stays empty, and the caller still stores the job with that
		// empty list.
		triggerListCount = (triggerList == null) ? 0 : triggerList.size();
		if (triggerListCount > 0) {
			converterQuartzTriggers = new ArrayList(triggerListCount);
			int startType = 0;
			String triggerName = null;
			Date triggerStartTime = null;
			Trigger quartzTrigger = null;
			// Simple triggers expect StiTriggerBean items and cron triggers expect
			// StiTriggerCronBean items. Any other item class throws ClassCastException, which the
			// caller logs before dropping the job.
			if (triggertypeid == JobConstants.JOB_TRIGGER_SIMPLE) {
				StiTriggerBean bean = null;
				for (int i = 0; i < triggerListCount; i++) {
					bean = (StiTriggerBean) triggerList.get(i);
					bean.getId();
					// Each trigger of the job uses the job's start type and interval type; only
					// the interval, name and start time come from the trigger bean.
					startType = starttypeid;
					
					int interval = bean.getInterval();
					triggerName = bean.getName();
					triggerStartTime = bean.getStartTime();
					quartzTrigger = createTrigger(
							triggerName,
							triggerStartTime,
							startType,
							interval,
							intervaltypeid);
					if (converterQuartzTriggers == null)
						converterQuartzTriggers = new ArrayList();
					converterQuartzTriggers.add(quartzTrigger);

				}
			} else if (triggertypeid == JobConstants.JOB_TRIGGER_CRON
					|| triggertypeid == JobConstants.JOB_TRIGGER_CRON_EXPRESSION) {
				// Shared across iterations but reassigned from each bean before it is used.
				Date endTime = null;
				StiTriggerCronBean cronBean = null;
				for (int i = 0; i < triggerListCount; i++) {
					cronBean = (StiTriggerCronBean) triggerList.get(i);

					triggerName = cronBean.getName();
					
					/**
					 * Calendar based intervals and explicit cron expressions start now;
					 * all other cron triggers start at the start time of the bean.
					 */
					if(intervaltypeid == JobConstants.REPEAT_TRIGGER_IN_DAILY ||
							intervaltypeid == JobConstants.REPEAT_TRIGGER_IN_MONTHLY || 
							intervaltypeid == JobConstants.REPEAT_TRIGGER_IN_WEEKLY || 
							intervaltypeid == JobConstants.REPEAT_TRIGGER_IN_YEARLY || 
							triggertypeid ==  JobConstants.JOB_TRIGGER_CRON_EXPRESSION
					   ){
						triggerStartTime = new Date ();
						endTime = cronBean.getEndTime();
					}
					else{
						triggerStartTime = cronBean.getStartTime();
						endTime = cronBean.getEndTime();
					}
					
					// A null expression adds null to the list; one that fails to parse throws.
					quartzTrigger = createExpressionCronTrigger(
							triggerName,
							jobname,
							triggerStartTime,
							endTime,
							cronBean.getExpression());

					if (converterQuartzTriggers == null)
						converterQuartzTriggers = new ArrayList();
					converterQuartzTriggers.add(quartzTrigger);

				}
			}

		}
		return converterQuartzTriggers;
	}

	/**
	 * createTrigger : Operation create a simple trigger Set the job and group to
	 * default
	 * 
	 * @param triggerName
	 * @param triggerTime
	 * @param startType
	 * @param interval
	 * @param intervalType
	 * @return
	 */

	public static SimpleTrigger createTrigger(String triggerName,
			Date triggerTime, int startType, int interval,
			int intervalType) {
		
		// Builds a trigger in STI_TRIGGER_GROUP without a job name. If the start time cannot be
		// computed, an IllegalArgumentException is thrown.
		Date triggerStartTime = null;
		Trigger quartzTrigger = null;
		SimpleTrigger concrateSimpleCronTrigger = null;
		try {
			 // Any exception while computing the start time is wrapped, such as the
			 // NullPointerException raised for a null triggerTime.
			 triggerStartTime = getCorrespondingStartTime(triggerTime, startType);
		} catch (Exception e){
			throw new IllegalArgumentException("Cannot compute start time for trigger [" + triggerName + "]", e);
		}
		 if(Logger.isInfoEnabled(STIBeanToQuartzTransformer.class)){
			 Logger.info("Start Time  for [" + triggerName + "] = [" + triggerStartTime + "]", STIBeanToQuartzTransformer.class);
		 }
		 long repeatInterval = getRepeatInterval(interval,intervalType);
		
		// Interval 0 gives a trigger that fires once at the start time (repeat count 0). Any other
		// interval repeats without end: interval 5 in minutes fires every 300,000 ms. The null end
		// time means no end time is set.
		if (interval == 0) {
			concrateSimpleCronTrigger = new SimpleTrigger(triggerName,"STI_TRIGGER_GROUP", triggerStartTime, null, 0,repeatInterval);
		} else {
			concrateSimpleCronTrigger = new SimpleTrigger(triggerName, "STI_TRIGGER_GROUP", triggerStartTime, null, SimpleTrigger.REPEAT_INDEFINITELY, repeatInterval);
		}
		return concrateSimpleCronTrigger;
	}
	private static CronTrigger createExpressionCronTrigger(String triggerName,String jobname,Date triggerStartTime,Date triggerEndTime,String expression)
	{
		CronTrigger concrateCronTrigger = null;
		 
		// A null expression yields null. A valid expression gives a trigger bound to job jobname
		// in STI_JOB_GROUP, the group createJob uses, active from the start time to the end time.
		if(expression != null)
		{
			try {
				concrateCronTrigger = new CronTrigger(triggerName,
						"STI_TRIGGER_GROUP", jobname, "STI_JOB_GROUP",
						triggerStartTime, triggerEndTime, expression);
			} catch (ParseException e) {
				throw new IllegalArgumentException("Invalid cron expression for trigger [" + triggerName + "]", e);
			}
		}
	   return concrateCronTrigger;
   }

	/**
	 * getCorrespondingStartTime : Returns the Starting time of the trigger,
	 * calculated as per the start_type defined.
	 *  
	 * @param startTime
	 * @param startType
	 * @return
	 */

	private static Date getCorrespondingStartTime(Date startTime, int startType) {
		
		Date modifiedStartTime = startTime;
	
		// Fields are read with the Date getters in the default time zone; getYear counts years
		// from 1900, hence the + 1900.
		int startTimeMin = startTime.getMinutes();
		int startTimeHours = startTime.getHours();
		int startTimeSeconds = startTime.getSeconds();
		int startTimeMonth = startTime.getMonth() + 1; // Java calendar month index starts with 0 whereas Quartz expect them to be 1 based
		int startTimeDate = startTime.getDate();
		int startTimeYear = startTime.getYear() + 1900;
		
		if (startType == JobConstants.START_JOB_ABSOLUTE
				|| startType == JobConstants.START_JOB_EXPRESSION) {
			// For absolute and expression start types, the date is rebuilt field by field with
			// TriggerUtils.getDateOf. If that throws, the exception is dropped and the original
			// start time is kept.
			try {
				modifiedStartTime = TriggerUtils.getDateOf(startTimeSeconds, startTimeMin, startTimeHours, startTimeDate, startTimeMonth, startTimeYear);
			} catch ( Exception e) {
			}
			if(modifiedStartTime == null)
				modifiedStartTime = TriggerUtils.getDateOf(startTimeSeconds, startTimeMin, startTimeHours);
		} else if (startType == JobConstants.START_JOB_AFTER_SERVER_START) {
		
			// The clock time of startTime is read as an offset from now. 01:30:00 gives 5,400,000
			// ms, so the trigger starts ninety minutes after the current time. The Date passed in
			// is changed in place.
			long timeFromServerStart = (((startTimeHours) * 60 * 60 * 1000)
					+ ((startTimeMin) * 60 * 1000) + ((startTimeSeconds) * 1000));
			long timeFromServerStartNow = System.currentTimeMillis() + timeFromServerStart ;
			modifiedStartTime.setTime(timeFromServerStartNow);
		}
		// Any start type other than absolute, expression or after-server-start returns startTime
		// unchanged.
		return modifiedStartTime;
	}
	
	/**
	 * getRepeatInterval : Get the repeat interval in mille seconds.
	 * Following is the formul  
	 * -------------------------------------
	 * 1 SEC = 1000
	 * 1 MIN = 1 * 60 * 1000			
	 * 1 HOUR = 60 * 60 * 1000
	 * 1 DAY = 24 * 60 * 60 * 1000
	 */
	public static long getRepeatInterval(int interval, int intervalType) {
		
		// Interval 0 returns 0 at once, which pairs with createTrigger's single firing. Long
		// factors keep the product from overflowing int: 30 days is 2,592,000,000 ms, above
		// Integer.MAX_VALUE. Other interval types, such as weekly, monthly and yearly, fall
		// through and return 0.
		long regularIntervalMS = 0;
		if(interval == 0)
			return regularIntervalMS;
		if (intervalType == JobConstants.REPEAT_TRIGGER_IN_SECONDS) {
			regularIntervalMS = interval * 1000L;
		} else if (intervalType == JobConstants.REPEAT_TRIGGER_IN_MINUTES) {
			regularIntervalMS = interval * 60L * 1000L;

		} else if (intervalType == JobConstants.REPEAT_TRIGGER_IN_HOURS) {
			regularIntervalMS = interval * 60L * 60L * 1000L;

		} else if (intervalType == JobConstants.REPEAT_TRIGGER_IN_DAYS || intervalType == JobConstants.REPEAT_TRIGGER_IN_DAILY) {
			regularIntervalMS = interval * 60L * 60L * 24L * 1000L;

		}
		return regularIntervalMS;
	}

	/**
	 * createJob : Creates a bare Quartz Job Object, for providing complete
	 * Object, Properties will be injected later. Everything as default in the
	 * current framework
	 * 
	 * @param jobname
	 * @param jobtypeid
	 * @param jobPropertyContent
	 * @return
	 */
	public static JobDetail createJob(String jobname, int jobtypeid,
			String jobPropertyContent) {
		/** Create Property Object */
		Object jobPropertyObject = getPropertyObjectFromContent(jobtypeid,
				jobPropertyContent);
		/** Create Job detail Object */
		/** Set Property */
		Class jobClass = getJobObjectFromType(jobtypeid);
		// The parsed property object is stored in the job data map under "JOB_PROPERTY"; it is
		// parsed before the class is resolved, so a class lookup failure does not skip parsing.
		JobDetail jobDetail = new JobDetail(jobname, "STI_JOB_GROUP", jobClass);
		jobDetail.getJobDataMap()
				.put("JOB_PROPERTY", jobPropertyObject);
		return jobDetail;
	}

	/**
	 * getPropertyObjectFromContent : This will create a concrated bean for the
	 * job.
	 * 
	 * @param jobtypeid
	 * @param job
	 *            XML Content
	 * @return
	 */

	private static Object getPropertyObjectFromContent(int jobtypeid,
			String jobPropertyContent) {
		// The job receives this placeholder string when the type id matches none of the branches
		// below, or when unmarshalling throws, since that exception is dropped.
		Object jobPropertyObject = "--Not Still well formed--";
		try {
			if (jobtypeid == JobConstants.JOB_TYPE_ECOSYSTEM) {
				jobPropertyObject = JobConfigurationHelper
						.unmarshalEcoSystem(jobPropertyContent);
			} else if (jobtypeid == JobConstants.JOB_TYPE_PIDATAEXTRACTOR) {
				jobPropertyObject = JobConfigurationHelper
						.unmarshalPIDataExtractor(jobPropertyContent);
			} else if (jobtypeid == JobConstants.JOB_TYPE_FILECLEANUP) {
				jobPropertyObject = JobConfigurationHelper
						.unmarshalFilecleanup(jobPropertyContent);
			} else if (jobtypeid == JobConstants.JOB_TYPE_URLEXTRACTOR) {
				jobPropertyObject = JobConfigurationHelper
						.unmarshalURLExtractor(jobPropertyContent);
			} else if (jobtypeid == JobConstants.JOB_TYPE_CUSTOM) {
				jobPropertyObject = JobConfigurationHelper
						.unmarshalCustom(jobPropertyContent);
			} else if (jobtypeid == JobConstants.JOB_TYPE_CLEAR_CACHE) {
				jobPropertyObject = JobConfigurationHelper
						.unmarshalClearCacheEcoSystem(jobPropertyContent);
			}
		} catch (Exception exc) {
			
		}
		return jobPropertyObject;
	}

	/* Object conversion to JobDetail */
	private static Class getJobObjectFromType(int jobTypeId) {
		Class jobClass = null;
		String jobClassName = null;
		// A type id of zero or below returns null without touching the cache.
		if (jobTypeId > 0) {
			if (jobTypes == null) {
				jobTypes = JobSchedulerDBUtils.getAllJobTypes();
			}

			// containsKey receives the int autoboxed as an Integer, so the map's keys must be
			// Integers to match.
			if ((jobTypes != null) && jobTypes.containsKey(jobTypeId)) {
				jobClassName = (String) jobTypes.get(jobTypeId);

			}
			if (jobClassName != null) {
				try {
					jobClass = ReflectionUtilsWrapper.getInstance().getClass(
							jobClassName);
				} catch (Exception e) {
					// A class that cannot be loaded is logged and null is returned, so the
					// JobDetail is built with a null class.
					Logger.error("Exception while loading class "
							+ jobClassName, STIBeanToQuartzTransformer.class);
				}
			}
		}
		return jobClass;
	}
	
	public static void main(String[] args) {

		// Prints the current time and then a start time aligned to the clock, without touching the
		// scheduler.
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy  HH:mm:ss");
		Date triggerStartTime = new Date();
		long milliSeconds = System.currentTimeMillis();
		System.out.println (format.format(new Date()));
		long regularIntervalMS = 0;
		int hours = 1;
		int minutes = 0;
		int seconds = 30;
		
		/**
		 * Aligns the start time with the clock: the next multiple of the interval plus the seconds offset.
		 */
		regularIntervalMS =  ((hours*60L*60L*1000L)+(minutes * 60L * 1000L));
		
		  
		// Worked example: with a one-hour interval of 3,600,000 ms, twenty minutes past the hour
		// leaves a remainder of 1,200,000. The result is the next full hour plus 30 seconds.
		// Alignment is measured from the epoch, so the boundaries fall on UTC hours.
		long remainder = milliSeconds % regularIntervalMS;
		System.out.println(remainder);
		triggerStartTime.setTime(milliSeconds - remainder +regularIntervalMS+(seconds*1000L));
		System.out.println (format.format(triggerStartTime));
    }
}
