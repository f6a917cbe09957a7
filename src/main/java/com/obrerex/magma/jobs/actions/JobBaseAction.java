/*
 * Serves as the shared base for job actions that create, edit and check scheduled jobs. Helper
 * methods turn submitted text and indexed request parameters into Vectors of "#"-joined strings.
 * The insert and update paths build a StiJobBean carrying one trigger (simple, cron or cron
 * expression), chosen from the start type and cron type, and pass it to JobScheduleDelegator. For
 * common jobs, these paths walk the cached server entries and send each server a prepared URL,
 * collecting failing server names into the result message. setCommonFields does the reverse,
 * copying a stored job back into a form by trigger type and then by start type. The validation
 * methods run before a write, and the add-job one can switch the form's common-job flag to "on".
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.jobs.forms.AddJobForm;
import com.obrerex.magma.jobs.forms.IBaseJobForm;
import com.obrerex.magma.jobs.utils.CronJobUtils;
import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.db.scheduler.model.StiJob;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.JobInitializer;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.bean.StiTriggerBean;
import com.dalrario.magma.job.bean.StiTriggerCronBean;
import com.dalrario.web.common.action.BaseAction;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

/**
 * Its public methods use the Struts action signature; everything else is a protected, package or
 * private helper for subclasses.
 */
public class JobBaseAction extends BaseAction implements IJobBaseConstants {

	/**
	 * Requires a jobTypeId request attribute whose text parses as an int; a missing attribute
	 * becomes the text "null" and parseInt throws NumberFormatException.
	 */
	public ActionForward onAddJobsLoad(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(JobBaseAction.class)) {
			Logger.info("Enter to JobBaseAction: ActionForward onAddJobsLoad():", JobBaseAction.class);
		}
		AddJobForm oAddJob = (AddJobForm) form;
		int jobTypeID =  Integer.parseInt(request.getAttribute("jobTypeId")+"");
		if (Logger.isDebugEnabled(JobBaseAction.class)) {
			Logger.debug("Selected Job Type Id:" + jobTypeID, JobBaseAction.class);
		}
		// Stays false when the server root URL is null, so an unknown URL is handled like an
		// unreachable one and the common-job box is forced on.
		boolean connSuccess = false;
		String serverUrl = ServerUtils.getServerRootUrl(request);
		if (serverUrl != null) {
			connSuccess = JobScheduleDelegator.urlCheck(serverUrl);
		}
		if (!connSuccess) {
			String checkboxstatus = "true";
			request.setAttribute("checkboxstatus", checkboxstatus);
			oAddJob.setCommonJobFlag("on");
		}
		JobsUtils.loadScreenWithDefaultValues(request);
		oAddJob.setJobType(jobTypeID);
		// Stored back as an autoboxed Integer, replacing whatever object the attribute held
		// before.
		request.setAttribute("jobTypeId", jobTypeID);
		if (Logger.isInfoEnabled(JobBaseAction.class)) {
			Logger.info("Exit from JobBaseAction: ActionForward onAddJobsLoad():", JobBaseAction.class);
		}
		return mapping.findForward("success");
	}


	/**
	 * Turns "name=value;name=value" text into "name#value" entries. Example: "a=1;\r\nb=2;c="
	 * splits into "a=1", "\r\nb=2" and "c=". "c=" splits to ["c"] because trailing empty strings
	 * are dropped, so it is skipped; "\r\nb" is stripped to "b". The result is ["a#1","b#2"].
	 */
	protected Vector constructParameters(String jobParameters) {
		Vector vector = new Vector();
		// Tabs are also replaced with REP_NEW_LINE, so carriage returns, newlines and tabs are all
		// simply removed.
		final String REP_NEW_LINE = "";
		final String NEW_LINE = "\n";
		final String RETURN = "\r";
		final String REP_RETURN = "";
		final String TAB = "\t";
		String[] jParmeters = null;
		String[] arrPI_Name_Types = null;
		// Input that StringUtils.isNull treats as null returns the empty vector; the else-if is
		// reached only in that case.
		if (!StringUtils.isNull(jobParameters)) {
			jParmeters = jobParameters.split(";");
		} else if (StringUtils.isNull(jobParameters) || jobParameters.trim().length() == 0)
			return vector;

		try {
			if (null != jParmeters) {
				for (int i = 0; i < jParmeters.length; i++) {
					arrPI_Name_Types = jParmeters[i].split("=");
					// Needs at least one '=' and non-empty text on both sides; only the first two
					// pieces are used, so "k=a=b" gives "k#a".
					if ((arrPI_Name_Types.length > 1) && (arrPI_Name_Types[0] != null) && (arrPI_Name_Types[1] != null)
							&& (arrPI_Name_Types[0].length() != 0) && (arrPI_Name_Types[1].length() != 0)) {
						// replaceAll takes a regex, and the one-character patterns match the
						// literal control characters. Stripping runs after the emptiness test, so
						// that test sees the raw text.
						arrPI_Name_Types[0] = arrPI_Name_Types[0].replaceAll(RETURN, REP_RETURN);
						arrPI_Name_Types[0] = arrPI_Name_Types[0].replaceAll(NEW_LINE, REP_NEW_LINE);
						arrPI_Name_Types[0] = arrPI_Name_Types[0].replaceAll(TAB, REP_NEW_LINE);

						arrPI_Name_Types[1] = arrPI_Name_Types[1].replaceAll(RETURN, REP_RETURN);
						arrPI_Name_Types[1] = arrPI_Name_Types[1].replaceAll(NEW_LINE, REP_NEW_LINE);
						arrPI_Name_Types[1] = arrPI_Name_Types[1].replaceAll(TAB, REP_NEW_LINE);
						// '#' inside a name or value is not escaped, so it becomes
						// indistinguishable from the separator.
						vector.add(arrPI_Name_Types[0] + "#" + arrPI_Name_Types[1]);
					}

				}
			}
		} catch (Exception e) {
			// Any failure returns the entries collected before it.
			Logger.error("Exception in constructParameters " + e.getLocalizedMessage(), JobBaseAction.class, e);
			if (Logger.isDebugEnabled(JobBaseAction.class)) {
				Logger.debug("Exception occurred in JobBaseAction " + e.getMessage(), JobBaseAction.class);
			}
		}
		return vector;
	}

	/**
	 * totalNoOfEcoSystems lists row suffixes separated by commas, and "n" or empty entries are
	 * skipped. For suffix "2" the method reads ecoSystem2, selectedEcoSystem2 and
	 * ecoSystem2ParameterValueMap, using the first value of each. Example: "1,n,2" yields rows 1
	 * and 2, each as "eco#selected#map". If totalNoOfEcoSystems is absent, getParameter returns
	 * null and the split throws; the catch then returns an empty vector.
	 */
	protected Vector constructDependencyEcoSystems(HttpServletRequest request) {
		Vector vector = new Vector();

		try {
			Map parms = request.getParameterMap();
			String[] eName = request.getParameter("totalNoOfEcoSystems").split(",");
			for (int i = 0; i < eName.length; i++) {
				if (eName[i].equals("n") || eName[i].length() == 0)
					continue;

				// One-element arrays holding null stand in for absent parameters, so the [0] reads
				// below see null instead of failing.
				Object[] ecoSystem = new Object[1];
				Object[] selectedEcoSystem = new Object[1];
				Object[] ecoSystemPiMap = new Object[1];

				if (parms.containsKey("ecoSystem" + eName[i])) {
					// The servlet parameter map holds String[] values, so the cast to Object[]
					// succeeds.
					ecoSystem = (Object[]) parms.get("ecoSystem" + eName[i]);
				}
				if (parms.containsKey("selectedEcoSystem" + eName[i])) {
					selectedEcoSystem = (Object[]) parms.get("selectedEcoSystem" + eName[i]);
				}
				if (parms.containsKey("ecoSystem" + eName[i] + "ParameterValueMap")) {
					ecoSystemPiMap = (Object[]) parms.get("ecoSystem" + eName[i] + "ParameterValueMap");
				}
				// The ecosystem and its selection must both be non-empty. A missing parameter map
				// leaves null, which string concatenation writes as the text "null".
				if (ecoSystem[0] != null && selectedEcoSystem[0] != null && !ecoSystem[0].equals("")
						&& !selectedEcoSystem[0].equals("")) {
					vector.add(ecoSystem[0] + "#" + selectedEcoSystem[0] + "#" + ecoSystemPiMap[0]);
				}
			}
		} catch (Exception e) {
			Logger.error("Exception in constructDependencyEcoSystems " + e.getLocalizedMessage(), JobBaseAction.class,
					e);
			Logger.error("Error occurred while processing in constructDependencyEcoSystems", JobBaseAction.class, e);
		}
		return vector;
	}

	/**
	 * Uses the same indexed scheme with totalNoOfUrls and "url"+suffix. Example: "3,n,,5" reads
	 * url3 and url5. The untrimmed first value is kept when its trimmed form is non-empty.
	 */
	protected Vector constructUrls(HttpServletRequest request) {
		Vector vector = new Vector();
		try {
			Map parms = request.getParameterMap();
			String[] uName = request.getParameter("totalNoOfUrls").split(",");
			int id = 0;
			for (int i = 0; i < uName.length; i++) {
				Object[] urlaValue = new Object[1];
				if (uName[i].equals("n") || uName[i].length() == 0)
					continue;
				if (parms.containsKey("url" + uName[i])) {
					urlaValue = (Object[]) parms.get("url" + uName[i]);
				}
				if (urlaValue != null && urlaValue[0] != null && ((String) urlaValue[0]).trim().length() > 0) {
					vector.add(urlaValue[0]);
				}
			}
		} catch (Exception e) {
			Logger.error("Exception in constructUrls " + e.getLocalizedMessage(), JobBaseAction.class, e);
		}
		return vector;
	}

	/**
	 * Maps Integer keys to LabelValueBean(label = map value, value = key text), in the map's
	 * iteration order. A null or empty map gives a single placeholder whose value is "-1". A
	 * non-Integer key throws ClassCastException, which is caught and leaves the list partly
	 * filled.
	 */
	private ArrayList convertJobTypeMapToLabelValues(Map map) {
		ArrayList labelValueList = new ArrayList();
		String value = null;
		Integer key = null;
		String strValue = null;
		try {
			if (null != map && map.size() != 0) {
				Iterator set = map.entrySet().iterator();
				Map.Entry entry = null;
				while (set.hasNext()) {
					entry = (Map.Entry) set.next();
					key = (Integer) entry.getKey();
					value = (String) map.get(key);
					labelValueList.add(new LabelValueBean(value, key.toString()));
				}
			} else {
				labelValueList.add(new LabelValueBean("-- No Data Found --", "-1"));
			}
		} catch (Exception e) {
			Logger.error("Exception in convertJobTypeMapToLabelValues " + e.getLocalizedMessage(),
					JobBaseAction.class, e);
		}
		return labelValueList;
	}

	/**
	 * True only when the cache holds more than one ServerEnvMaster entry.
	 */
	private boolean showCheckBox() {
		boolean showCommonChk = false;

		List serverList = DataModelsCache.getInstance().retrieve(ServerEnvMaster.class.getName());
		if (serverList != null && serverList.size() > 1) {
			showCommonChk = true;
		}

		return showCommonChk;
	}

	/**
	 * Builds one job bean with one trigger and stores it through the delegator; the return value
	 * is the delegator's result. The result stays 0 when the start type is none of absolute,
	 * after-server-start or expression, and performInsert treats only values above 0 as success.
	 */
	protected long insertJobWithTrigger(AddJobForm oAddJob, String jPropertyContent, Date startDate, Date endDate,
			long eServerIPId, boolean runOnAll, String commonJobFlag) {
		StiTriggerCronBean cronTrigger = null;
		long addJobResult = 0;
		String name = oAddJob.getJobName();
		int jobTypeId = oAddJob.getJobType();
		String description = oAddJob.getDescription();
		int startJob = oAddJob.getStartTimeType();
		int absInterval = oAddJob.getAbsoluteInterval();
		// Leading space included: an absolute interval of 15 becomes " 15" for the cron builder.
		String absIntervalVal = " " + absInterval;
		String triggerName = name + "_TRIGGER";
		// Records whether the user gave a start date. The populate methods later read this flag to
		// decide whether to show the trigger's start date or "".
		boolean consideDate = !StringUtils.isNull(oAddJob.getStartDate());
		int intervalType = oAddJob.getIntervalType();
		// Interval type is the first positive of getIntervalType(), getAbsoluteInterval() and
		// getCronTypeId().
		if (intervalType <= 0) {
			intervalType = oAddJob.getAbsoluteInterval();
		}

		if (intervalType <= 0) {
			intervalType = oAddJob.getCronTypeId();
		}

		int interval = oAddJob.getInterval();

		// Example: an interval of 0 with an absolute interval of 10 gives 10.
		if (interval <= 0) {
			interval = oAddJob.getAbsoluteInterval();
		}

		int cronType = oAddJob.getCronTypeId();
		// A daily job repeating every N days takes N from the daily interval text, e.g. " 3 "
		// becomes 3, replacing the interval chosen above.
		if (cronType == JobConstants.REPEAT_TRIGGER_IN_DAILY
				&& "selectedAbsoluteDailyPatternEveryDay".equalsIgnoreCase(oAddJob.getAbsoluteDailyPattern())) {
			interval = StringUtils.getInt(oAddJob.getAbsoluteDailyInterval().trim());
		}

		// Only the exact text "on" maps to "Y"; null or any other text maps to "N".
		String cmnJobFlag = ("on".equals(commonJobFlag) ? "Y" : "N");
		StiJobBean addBean = new StiJobBean();
		addBean.setName(name);
		addBean.setDescription(description);
		addBean.setStartTypeId(startJob);
		addBean.setJobTypeMasterId(jobTypeId);
		addBean.setIntervalTypeId(intervalType);
		addBean.setJobPropertyContent(jPropertyContent);
		addBean.setServerIPID(eServerIPId);
		addBean.setCommonJobFlag(cmnJobFlag);

		// An absolute start with seconds, minutes, hours or every-day daily repeats becomes a
		// simple repeating trigger. Every other cron type becomes a cron trigger built from the
		// form.
		if (startJob == JobConstants.START_JOB_ABSOLUTE) {
			if (cronType == JobConstants.REPEAT_TRIGGER_IN_SECONDS
					|| cronType == JobConstants.REPEAT_TRIGGER_IN_MINUTES
					|| cronType == JobConstants.REPEAT_TRIGGER_IN_HOURS
					|| (cronType == JobConstants.REPEAT_TRIGGER_IN_DAILY && oAddJob.getAbsoluteDailyPattern()
							.equalsIgnoreCase("selectedAbsoluteDailyPatternEveryDay"))) {
				StiTriggerBean simpleTrgBean = CronJobUtils.createSimpleTrigger(triggerName, interval, startDate,
						startJob, consideDate);
				// In the simple branch the interval type is replaced by the cron type; the cron
				// branch keeps the fallback value chosen above.
				addBean.setIntervalTypeId(cronType);
				addBean.addJobTrigger(simpleTrgBean);
				addBean.setTriggerTypeId(JobConstants.JOB_TRIGGER_SIMPLE);
				addJobResult = JobScheduleDelegator.addJobWithTrigger(runOnAll, addBean);
			} else {
				// This is the only branch that uses endDate; performInsert always passes null.
				cronTrigger = CronJobUtils.constructCronTriggerBean(startDate, absIntervalVal, cronType, oAddJob);
				cronTrigger.setName(triggerName);
				cronTrigger.setStartTime(startDate);
				cronTrigger.setEndTime(endDate);
				cronTrigger.setConsiderDate(consideDate);
				addBean.addJobTrigger(cronTrigger);
				addBean.setTriggerTypeId(JobConstants.JOB_TRIGGER_CRON);
				addJobResult = JobScheduleDelegator.addJobWithCronTrigger(runOnAll, addBean);
			}
		} else if (startJob == JobConstants.START_JOB_AFTER_SERVER_START) {
			StiTriggerBean simpleTriggerBean = CronJobUtils.createSimpleTrigger(triggerName, interval, startDate,
					startJob, consideDate);
			addBean.setTriggerTypeId(JobConstants.JOB_TRIGGER_SIMPLE);
			addBean.addJobTrigger(simpleTriggerBean);
			addJobResult = JobScheduleDelegator.addJobWithTrigger(runOnAll, addBean);
		} else if (startJob == JobConstants.START_JOB_EXPRESSION) {
			String expression = oAddJob.getExpression();
			StiTriggerCronBean cronTriggerBean = CronJobUtils.constructCronTriggerBean(startDate, null, intervalType,
					oAddJob);
			cronTriggerBean.setStartTime(startDate);
			cronTriggerBean.setEndTime(null);
			cronTriggerBean.setConsiderDate(consideDate);
			cronTriggerBean.setExpression(expression);
			cronTriggerBean.setName(name + "_TRIGGER");
			cronTriggerBean.setCronTypeId(-1);
			addBean.setTriggerTypeId(JobConstants.JOB_TRIGGER_CRON_EXPRESSION);
			addBean.addJobTrigger(cronTriggerBean);
			addJobResult = JobScheduleDelegator.addJobWithCronTrigger(runOnAll, addBean);
		}
		return addJobResult;
	}

	/**
	 * With cached servers and a flag containing "on", it inserts one row per server under that
	 * server's id. Each successful insert then sends the server an "addJob" URL. Otherwise it
	 * inserts only for the entry whose id matches the system server id and stops. With no cached
	 * servers it makes one insert under server id 0. Success means at least one insert returned a
	 * positive id.
	 */
	protected void performInsert(String commonJobFlag, HttpServletRequest request, String jPropertyContent,
			AddJobForm oAddJob, Date startDate) {
		long result = 0;
		boolean isSuccess = false;
		List serverList = DataModelsCache.getInstance().retrieve(ServerEnvMaster.class.getName());
		ServerEnvMaster serverEnvMaster = null;
		StringBuffer connErrSrvBuf = new StringBuffer();
		StringBuffer errorInRegisterCmds = new StringBuffer();
		StringBuffer url = null;
		// If no cached entry matches this id and the job is not common, nothing is inserted and
		// the failure message is shown.
		long serverId = JobScheduleDelegator.getSysServerIPID();
		if ((serverList != null) && (serverList.size() != 0)) {
			Iterator it = serverList.iterator();
			while (it.hasNext()) {
				try {
					serverEnvMaster = (ServerEnvMaster) it.next();
					url = new StringBuffer();
					// Reset for each server so a previous server's id is never used for this one's
					// URL or success check.
					result = 0;
					if ((commonJobFlag != null) && commonJobFlag.contains("on")) {
						// Add job entry in all servers
						result = insertJobWithTrigger(oAddJob, jPropertyContent, startDate, null,
								serverEnvMaster.getId(), true,
								commonJobFlag);
						if (result > 0) {
							isSuccess = true;
						}
						// The URL is prepared even when the insert returned 0, but it is sent only
						// for a positive id.
						url.append(JobScheduleDelegator.prepareURL(result,
								"addJob"));
						if(result > 0){
						String registerFlag = JobScheduleDelegator.sendConnRequest(serverEnvMaster.getServerIP(),
								serverEnvMaster.getServerPort(), url.toString(), serverEnvMaster.getServerName());
						// sendConnRequest returning non-empty text counts as a registration
						// failure on that server.
						if (!StringUtils.isNull(registerFlag)) {
							errorInRegisterCmds.append(registerFlag).append(",");
						}
					     }

					} else if (serverId == serverEnvMaster.getId()) {
						// Add job entry in sys server only.
						result = insertJobWithTrigger(oAddJob, jPropertyContent, startDate, null, serverId, true,
								commonJobFlag);
						if (result > 0) {
							isSuccess = true;
						}
						// A non-common job gets exactly one row, on the system server.
						break;
					}

				} catch (Exception e) {
					Logger.error("Exception in performInsert " + e.getLocalizedMessage(), JobBaseAction.class, e);
					// A failure on one server records its name and moves on to the next entry
					// instead of ending the loop.
					if (!StringUtils.isNull(serverEnvMaster.getServerName())) {
						// Error in connection happened.
						connErrSrvBuf.append(serverEnvMaster.getServerName()).append(",");
					}
					Logger.error("Error occurred while creating in processClearCacheJob", JobBaseAction.class, e);
				}
			}

		} else {
			// With no server list the job is stored under server id 0, and any exception just
			// reports failure.
			try {
				result = insertJobWithTrigger(oAddJob, jPropertyContent, startDate, null, 0, true,
						commonJobFlag);
				if (result > 0) {
					isSuccess = true;
				}
			} catch (Exception e) {
				isSuccess = false;
			}

		}
		if (isSuccess) {
			Logger.info("Successfully created new Job for clear cache echosystem ", JobBaseAction.class);
			StringBuffer infoMsg =  new StringBuffer(); 
			// The trailing comma is trimmed: "a,b," has its last comma at index 3, so
			// substring(0,3) gives "a,b". The two error sections are joined with no separator.
			if (!StringUtils.isNull(connErrSrvBuf) && connErrSrvBuf.length()>0) {
				infoMsg = infoMsg.append("Error in establishing connection to server :")
						.append(connErrSrvBuf.substring(0, connErrSrvBuf.lastIndexOf(",")));
			} 
			if (!StringUtils.isNull(errorInRegisterCmds) && errorInRegisterCmds.length()>0) {
				infoMsg = infoMsg.append("Error in registering the job to server : ")
						.append(errorInRegisterCmds.substring(0, errorInRegisterCmds.lastIndexOf(",")));
			}
		
			// On success the screen defaults are reloaded. On failure the form is put back as
			// "AddJobForm" so the page shows the user's entries again.
			addBusinessMessage("job.add.success",infoMsg, request);
			JobsUtils.loadScreenWithDefaultValues(request);
		} else {
			Logger.error("Failed to create new Job for Clear Cache", JobBaseAction.class);
			addBusinessMessage("job.add.failure", request);
			request.setAttribute("AddJobForm", oAddJob);
		}
	}
	
	/**
	 * Stops at the first failure: a duplicate name, then a start type of 0 or less, then a null
	 * start date. Each failure adds a message, puts the form back on the request and returns
	 * false. Only the start-type failure also restores jobTypeId. A null start date usually comes
	 * from getStartDate failing to parse.
	 */
	protected boolean commonvalidation(AddJobForm oAddJob, HttpServletRequest request, Date startDate, int jobTypeID)
			throws Exception {

		boolean validate = JobScheduleDelegator.isJobUnique(oAddJob.getJobName());

		int startTimeType = oAddJob.getStartTimeType();

		if (!validate) {
			addBusinessMessage("job.jobname.unique.failure", request);
			request.setAttribute("AddJobForm", oAddJob);
			if (Logger.isInfoEnabled(JobBaseAction.class)) {
				Logger.info("Job Name Exits.", JobBaseAction.class);
			}
			return false;
		}

		if (startTimeType <= 0) {
			// If Job is not scheduled.
			addBusinessMessage("job.starttype.failure", request);
			request.setAttribute("AddJobForm", oAddJob);
			request.setAttribute("jobTypeId", jobTypeID);
			return false;
		}
		if (Logger.isDebugEnabled(AddJobAction.class))
			Logger.debug("Job is scheduled to start on:" + startDate, AddJobAction.class);
		// Schedule type selected but No start time selected
		if (startDate == null) {
			addBusinessMessage("job.starttime.failure", request);
			request.setAttribute("AddJobForm", oAddJob);
			return false;
		}
		// Force the common job flag when the server root URL cannot be reached.
		if (StringUtils.isNull(oAddJob.getCommonJobFlag())) {
			// Runs only when the user left the flag blank, so an explicit choice is kept.
			String serverRootUrl = ServerUtils.getServerRootUrl(request);
			if (!JobScheduleDelegator.urlCheck(serverRootUrl)) {
				String checkboxstatus = "true";
				request.setAttribute("checkboxstatus", checkboxstatus);
				oAddJob.setCommonJobFlag("on");
			}
		}
		return true;
	}
	
	/**
	 * Returns null if the date or time text cannot be parsed.
	 */
	protected Date getStartDate(String startTime, String sDate, int startTimeType) {
		// The current time is passed to JobsUtils.getDate as a base value, and getDate's result
		// replaces it.
		Date startDate = new Date();
		try {
			startDate = JobsUtils.getDate(JobsUtils.splitTime(startTime), startTimeType, startDate, sDate, startTime);
		} catch (Exception e) {
			Logger.error("Exception in getStartDate " + e.getLocalizedMessage(), JobBaseAction.class, e);
			// A parse failure becomes null, which commonvalidation reports as
			// job.starttime.failure.
			startDate = null;
		}
		return startDate;
	}
	
	/**
	 * Copies the stored flag as "Y"/"N", not the "on" used on input. The trigger-type step runs
	 * first because it sets the start type, interval and cron type id. The start-type step then
	 * reads or refines these: for example, populateAfterServerStartsData checks the interval just
	 * set, and the absolute cron decoder may overwrite cronTypeId.
	 */
	protected void setCommonFields(IBaseJobForm baseForm, StiJobBean jobBean) {
		baseForm.setId(jobBean.getId() + "");
		baseForm.setJobName(jobBean.getName());
		baseForm.setCommonJobFlag(jobBean.getCommonJobFlag());
		baseForm.setDescription(jobBean.getDescription());
		baseForm.setJobType(jobBean.getJobTypeMasterId());
		if (jobBean.getTriggerTypeId() == JobConstants.JOB_TRIGGER_SIMPLE) {
			populateSimpleTriggerData(jobBean, baseForm);
		} else if (jobBean.getTriggerTypeId() == JobConstants.JOB_TRIGGER_CRON
				|| jobBean.getTriggerTypeId() == JobConstants.JOB_TRIGGER_CRON_EXPRESSION) {
			populateCronTriggerData(jobBean, baseForm);
		}

		if (jobBean.getStartTypeId() == JobConstants.START_JOB_AFTER_SERVER_START) {
			populateAfterServerStartsData(jobBean, baseForm);
		} else if (jobBean.getStartTypeId() == JobConstants.START_JOB_ABSOLUTE) {
			populateAbsoluteData(jobBean, baseForm);
		} else if (jobBean.getStartTypeId() == JobConstants.START_JOB_EXPRESSION) {
			populateExpressionData(jobBean, baseForm);
		}
	}

	/**
	 * Update form check: a positive start type and a non-null start date. It does not check name
	 * uniqueness or force the common flag.
	 */
	protected boolean commonvalidation(IBaseJobForm updateForm, HttpServletRequest request, Date startDate)
			throws Exception {

		int startTimeType = updateForm.getStartTimeType();

		if (startTimeType <= 0) {
			// If Job is not scheduled.
			addBusinessMessage("job.starttype.failure", request);
			return false;
		}
		// Schedule type selected but No start time selected
		if (startDate == null) {
			addBusinessMessage("job.starttime.failure", request);
			return false;
		}
		return true;
	}
	
	protected void populateExpressionData(StiJobBean jobBean, IBaseJobForm baseForm) {
		if (jobBean.getJobTriggers() != null) {
			// Assumes a non-null trigger list has at least one entry whose element is a cron bean;
			// get(0) on an empty list throws.
			StiTriggerCronBean triggerBean = (StiTriggerCronBean) jobBean.getJobTriggers().get(0);
			baseForm.setExpression(triggerBean.getExpression());
		}
	}
	
	/**
	 * Simple triggers fill the interval fields; cron triggers fill the weekly, monthly or yearly
	 * pattern fields.
	 */
	protected void populateAbsoluteData(StiJobBean jobBean, IBaseJobForm baseForm) {
		if (jobBean.getTriggerTypeId() == JobConstants.JOB_TRIGGER_SIMPLE) {
			populateAbsoluteSimpleTriggerData(jobBean, baseForm);
		} else if (jobBean.getTriggerTypeId() == JobConstants.JOB_TRIGGER_CRON) {
			populateAbsoluteCronTriggerData(jobBean, baseForm);
		}
	}

	private void populateAbsoluteCronTriggerData(StiJobBean jobBean, IBaseJobForm baseForm) {

		if (jobBean.getJobTriggers() != null) {
			StiTriggerCronBean triggerBean = (StiTriggerCronBean) jobBean.getJobTriggers().get(0);
			// For execute-once, the form takes the job's interval type rather than the trigger's
			// cron type.
			if (triggerBean.getCronTypeId() == JobConstants.REPEAT_TRIGGER_IN_EXECUTEONCE) {
				baseForm.setCronTypeId(jobBean.getIntervalTypeId());
			}
			if (triggerBean.getCronTypeId() == JobConstants.REPEAT_TRIGGER_IN_DAILY) {
				baseForm.setCronTypeId(triggerBean.getCronTypeId());
				// A daily cron trigger is decoded as the weekday pattern, since insert and update
				// store every-day daily jobs as simple triggers.
				baseForm.setAbsoluteDailyPattern("selectedAbsoluteDailyPatternEveryWeekDay");
			}
			if (triggerBean.getCronTypeId() == JobConstants.REPEAT_TRIGGER_IN_WEEKLY) {
				baseForm.setCronTypeId(triggerBean.getCronTypeId());
				String dayOfWeek = triggerBean.getDayOfWeek();
				// Example: "MON,FRI" sets the Monday and Friday box values. Tokens are compared
				// case-insensitively but are not trimmed, so " FRI" matches nothing.
				String[] dowArrStr = dayOfWeek != null ? dayOfWeek.split(",") : null;
				String dow = null;
				if (dowArrStr != null) {
					for (int j = 0; j < dowArrStr.length; j++) {
						dow = dowArrStr[j];
						if (!StringUtils.isNull(dow) && "SUN".equalsIgnoreCase(dow)) {
							baseForm.setAbsoluteWeeklyPatternSunday("absoluteWeeklyPatternSunday");
						}
						if (!StringUtils.isNull(dow) && "MON".equalsIgnoreCase(dow)) {
							baseForm.setAbsoluteWeeklyPatternMonday("absoluteWeeklyPatternMonday");
						}
						if (!StringUtils.isNull(dow) && "TUE".equalsIgnoreCase(dow)) {
							baseForm.setAbsoluteWeeklyPatternTuesday("absoluteWeeklyPatternTuesday");
						}
						if (!StringUtils.isNull(dow) && "WED".equalsIgnoreCase(dow)) {
							baseForm.setAbsoluteWeeklyPatternWednesday("absoluteWeeklyPatternWednesday");
						}
						if (!StringUtils.isNull(dow) && "THU".equalsIgnoreCase(dow)) {
							baseForm.setAbsoluteWeeklyPatternThursday("absoluteWeeklyPatternThursday");
						}
						if (!StringUtils.isNull(dow) && "FRI".equalsIgnoreCase(dow)) {
							baseForm.setAbsoluteWeeklyPatternFriday("absoluteWeeklyPatternFriday");
						}
						if (!StringUtils.isNull(dow) && "SAT".equalsIgnoreCase(dow)) {
							baseForm.setAbsoluteWeeklyPatternSaturday("absoluteWeeklyPatternSaturday");
						}
					}
				}
			}
			if (triggerBean.getCronTypeId() == JobConstants.REPEAT_TRIGGER_IN_MONTHLY) {
				// In cron fields "?" means no specific day-of-month. A value such as "15" is
				// copied as the day number; "?" means the day-of-week fields carry the pattern,
				// which CronJobUtils decodes.
				if (!"?".equalsIgnoreCase(triggerBean.getDayOfMonth())) {
					baseForm.setAbsoluteMonthlyPattern("selectedAbsoluteMonthlyPatternEveryDay");
					baseForm.setAbsoluteMonthlyDayInterval(triggerBean.getDayOfMonth());
				}

				if ("?".equalsIgnoreCase(triggerBean.getDayOfMonth())) {
					baseForm.setAbsoluteMonthlyPattern("selectedAbsoluteMonthlyPatternEveryMonth");
					CronJobUtils.decodeAbsoluteDayOfWeek(baseForm, "MONTHLY", triggerBean);
				}
			}
			// Same split as monthly, and the month field is decoded into the form in both
			// branches.
			if (triggerBean.getCronTypeId() == JobConstants.REPEAT_TRIGGER_IN_YEARLY) {
				if (!"?".equalsIgnoreCase(triggerBean.getDayOfMonth())) {
					baseForm.setAbsoluteYearlyPattern("selectedAbsoluteYearlyPattern");
					baseForm.setAbsoluteYearlyMonthType(CronJobUtils.decodeCronMonthType(triggerBean.getMonth()));
					baseForm.setAbsoluteYearlyDayInterval(triggerBean.getDayOfMonth());

				}

				if ("?".equalsIgnoreCase(triggerBean.getDayOfMonth())) {
					baseForm.setAbsoluteYearlyPattern("selectedAbsoluteYearlyPatternEveryMonthDay");
					CronJobUtils.decodeAbsoluteDayOfWeek(baseForm, "YEARLY", triggerBean);
					baseForm.setAbsoluteYearlyMonthlyMonthType(CronJobUtils.decodeCronMonthType(triggerBean.getMonth()));
				}

			}

		}
	}

	/**
	 * This mirrors insert, where simple absolute jobs have their interval type set to the cron
	 * type. Seconds, minutes and hours restore the absolute interval. Daily restores the day count
	 * as text, e.g. 3 becomes "3", with the every-day pattern.
	 */
	private void populateAbsoluteSimpleTriggerData(StiJobBean jobBean, IBaseJobForm baseForm) {
		if (jobBean.getIntervalTypeId() == JobConstants.REPEAT_TRIGGER_IN_SECONDS
				|| jobBean.getIntervalTypeId() == JobConstants.REPEAT_TRIGGER_IN_MINUTES
				|| jobBean.getIntervalTypeId() == JobConstants.REPEAT_TRIGGER_IN_HOURS) {
			if (jobBean.getJobTriggers() != null) {
				baseForm.setAbsoluteInterval(((StiTriggerBean) jobBean.getJobTriggers().get(0)).getInterval());
			}
			baseForm.setCronTypeId(jobBean.getIntervalTypeId());
		}

		if (jobBean.getIntervalTypeId() == JobConstants.REPEAT_TRIGGER_IN_DAILY) {
			if (jobBean.getJobTriggers() != null) {
				StiTriggerBean triggerBean = (StiTriggerBean) jobBean.getJobTriggers().get(0);
				baseForm.setAbsoluteDailyInterval(triggerBean.getInterval() + "");
			}
			baseForm.setCronTypeId(jobBean.getIntervalTypeId());
			baseForm.setAbsoluteDailyPattern("selectedAbsoluteDailyPatternEveryDay");
		}
	}

	/**
	 * The trigger interval goes to both interval and absoluteInterval, so whichever form section
	 * is shown has the value. The start date is shown only when the trigger's considerDate flag
	 * was set, otherwise "".
	 */
	protected void populateSimpleTriggerData(StiJobBean jobBean, IBaseJobForm baseForm) {
		if (jobBean.getJobTriggers() != null) {
			StiTriggerBean triggerBean = (StiTriggerBean) jobBean.getJobTriggers().get(0);
			// Converting the int to text and back yields the same start type id.
			baseForm.setStartTimeType(new Integer(jobBean.getStartTypeId() + ""));
			baseForm.setStartTime(JobsUtils.convertTimeFormat(triggerBean));
			if (triggerBean != null) {
				baseForm.setStartDate(
						(triggerBean != null && triggerBean.isConsiderDate()) ? JobsUtils.convertDate2String(triggerBean.getStartTime()) : "");
				baseForm.setInterval(triggerBean.getInterval());
				baseForm.setAbsoluteInterval(triggerBean.getInterval());
			}
		} else {
			Logger.info("Failed to retrieve trigger mapping details for selected Ecosystem", EcoSystemAction.class);
		}
	}

	/**
	 * Start time comes from the trigger's start Date, except for execute-once triggers. Those read
	 * it from the trigger's hour, minute and second text via StringUtils.getInt. Expression
	 * triggers, stored with cron type -1, come back as -1.
	 */
	protected void populateCronTriggerData(StiJobBean jobBean, IBaseJobForm baseForm) {
		if (jobBean.getJobTriggers() != null) {
			StiTriggerCronBean triggerBean = (StiTriggerCronBean) jobBean.getJobTriggers().get(0);
			baseForm.setStartTimeType(new Integer(jobBean.getStartTypeId() + ""));
			baseForm.setStartDate(triggerBean != null && triggerBean.getConsiderDate()
					? JobsUtils.convertDate2String(triggerBean.getStartTime()) : "");
			if (triggerBean != null && triggerBean.getStartTime() != null
					&& triggerBean.getCronTypeId() != JobConstants.REPEAT_TRIGGER_IN_EXECUTEONCE) {
				baseForm.setStartTime(JobsUtils.convertTimeFormat(triggerBean.getStartTime().getHours(),
						triggerBean.getStartTime().getMinutes(), triggerBean.getStartTime().getSeconds()));
			} else if (triggerBean != null && triggerBean.getCronTypeId() == JobConstants.REPEAT_TRIGGER_IN_EXECUTEONCE) {
				baseForm.setStartTime(JobsUtils.convertTimeFormat(StringUtils.getInt(triggerBean.getHours()),
						StringUtils.getInt(triggerBean.getMinutes()), StringUtils.getInt(triggerBean.getSeconds())));
			}
			baseForm.setCronTypeId(triggerBean != null ? triggerBean.getCronTypeId() : -1);
		} else {
			Logger.info("Failed to retrieve trigger mapping details for selected Ecosystem", EcoSystemAction.class);
		}
	}

	protected void populateAfterServerStartsData(StiJobBean jobBean, IBaseJobForm baseForm) {
		// Example: a form interval of 10 (set earlier by populateSimpleTriggerData) and a job
		// interval type of 2 give "EVERY". A zero interval or interval type gives "ONCE".
		if (baseForm.getInterval() > 0 && jobBean != null && jobBean.getIntervalTypeId() > 0) {
			baseForm.setIntervalType(jobBean.getIntervalTypeId());
			baseForm.setAfterServerStartsPattern("EVERY");
		} else {
			baseForm.setAfterServerStartsPattern("ONCE");
		}
	}

	/**
	 * Updates every stored row with the job's name. Common jobs update each row under its own
	 * server id: the system server's row is refreshed locally, and other servers are sent an
	 * "update" URL. A blank flag updates only the system server's row and stops. A system server
	 * id of 0 updates and refreshes every row. Returns true if any row was updated.
	 */
	protected boolean performUpdate(String commonJobFlag, HttpServletRequest request, String jPropertyContent,
			IBaseJobForm updateForm, Date startDate, String sDate, int startTimeType) throws Exception {
		StiJobBean job;
		boolean refresh = false;
		boolean isSuccess = false;
		ServerEnvMaster sServerEnv;
		List updatedJobList;
		StringBuffer connErrSrvBuf = new StringBuffer();
		StringBuffer errorInRegisterCmds = new StringBuffer();
		StringBuffer url = null;
		String name = updateForm.getJobName();
		// The millisecond copy lets the common branch give each updateJob call its own Date
		// instance; the other branches pass startDate itself.
		Long startDateTime = null;
		if(startDate != null) {
			startDateTime = startDate.getTime();
		}
		updatedJobList = JobScheduleDelegator.getJobListByName(name);
		long serverId = JobScheduleDelegator.getSysServerIPID();
		if (updatedJobList != null) {
			for (Iterator iterator = updatedJobList.iterator(); iterator.hasNext();) {
				StiJob stiJob = (StiJob) iterator.next();
				url = new StringBuffer();
				// The form id is overwritten for each row so updateJob writes that row. After the
				// loop, SelJobId holds the id of the last row processed.
				updateForm.setId(stiJob.getId() + "");
				sServerEnv = JobScheduleDelegator.getServerIP(stiJob.getServerIPID());
				// An unknown server id gets a blank entry, so the name and id reads below work on
				// an object instead of null.
				if (sServerEnv == null) {
					sServerEnv = new ServerEnvMaster();
				}
				if (Logger.isInfoEnabled(ClearCacheAction.class))
					Logger.info("Process of update job for serverIPID:" + sServerEnv.getId(), ClearCacheAction.class);
				try {
					if ((commonJobFlag != null) && commonJobFlag.contains("on")) {
						// Update job entry in all servers
						job = updateJob(updateForm, startDateTime != null ? new Date(startDateTime) : startDate, jPropertyContent, sServerEnv.getId(),
								commonJobFlag, sDate, startTimeType);
						if (job!=null) {
							isSuccess = true;
							// The system server's row is updated in place; the others are told
							// through their registration URL.
							if (sServerEnv.getId() == JobScheduleDelegator.getSysServerIPID()) {
								refresh = JobScheduleDelegator.removeAndRefreshJobfromDB(job, updateForm);
							} else {
								url.append(JobScheduleDelegator.prepareURL(
										StringUtils.getLong(updateForm.getId()), "update"));
								String registerFlag = JobScheduleDelegator.sendConnRequest(sServerEnv.getServerIP(),
										sServerEnv.getServerPort(), url.toString(), sServerEnv.getServerName());
								if (!StringUtils.isNull(registerFlag)) {
									errorInRegisterCmds.append(registerFlag).append(",");
								}

							}
						}
					} else if (StringUtils.isNull(commonJobFlag)
							&& (sServerEnv != null && sServerEnv.getId() != null && serverId == sServerEnv.getId())) {
						// Update job entry in sys server only.
						job = updateJob(updateForm, startDate, jPropertyContent, serverId, commonJobFlag, sDate,
								startTimeType);
						if (job!=null) {
							isSuccess = true;
							refresh = JobScheduleDelegator.removeAndRefreshJobfromDB(job, updateForm);
						}
						// Only the system server's row is updated when the job is not common.
						break;
					} else if (0 == serverId) {
						job = updateJob(updateForm, startDate, jPropertyContent, serverId, commonJobFlag, sDate,
								startTimeType);
						if (job!=null) {
							isSuccess = true;
							refresh = JobScheduleDelegator.removeAndRefreshJobfromDB(job, updateForm);
						}
					}

				} catch (Exception e) {

					// Any failure, including a bad id inside updateJob, is recorded as a
					// connection error for that server and the loop continues.
					if (!StringUtils.isNull(sServerEnv.getServerName())) {
						connErrSrvBuf.append(sServerEnv.getServerName()).append(",");
					}
					Logger.error(" Exception occur while deleting Job ," + "Job Name " + name + "Error Message"
							+ e.getMessage() + "server name:" + sServerEnv.getServerName() + "was unavailable",
							EcoSystemAction.class, e);
				}
			}
		}
		// Builds the same comma-trimmed error text as performInsert; it is shown only with the
		// success message.
		StringBuffer infoMsg =  new StringBuffer(); 
		if (!StringUtils.isNull(connErrSrvBuf) && connErrSrvBuf.length()>0) {
			infoMsg = infoMsg.append("Error in establishing connection to server :")
					.append(connErrSrvBuf.substring(0, connErrSrvBuf.lastIndexOf(",")));
		} 
		if (!StringUtils.isNull(errorInRegisterCmds) && errorInRegisterCmds.length()>0) {
			infoMsg = infoMsg.append("Error in registering the job to server : ")
					.append(errorInRegisterCmds.substring(0, errorInRegisterCmds.lastIndexOf(",")));
		}
	
		request.setAttribute("SelJobId", updateForm.getId());
		if (Logger.isDebugEnabled(EcoSystemAction.class))
			Logger.debug("EcoSystem Job Updated Status:" + refresh, EcoSystemAction.class);
		if (isSuccess) {
			addBusinessMessage("job.update.success",infoMsg, request);
		}
		// Set whether or not the update succeeded.
		request.setAttribute("action", "view");
		if (Logger.isInfoEnabled(EcoSystemAction.class))
			Logger.info("Exit from EcoSystemAction: ActionForward onUpdateEcosystem():", EcoSystemAction.class);
		return isSuccess;
	}
	/**
	 * Mirrors insertJobWithTrigger but rewrites an existing row by id. The job type comes from the
	 * selType argument, and the interval type falls back only to the cron type id. Whether to use
	 * the start date depends on the sDate argument rather than the form. Returns null when the
	 * delegator reports failure or the start type matches no branch.
	 */
	protected StiJobBean updateJob(IBaseJobForm baseForm, Date startDate, String jPropertyContent, long serverId,
			String commonJobFlag, String sDate, int selType ) {
		StiTriggerCronBean trigger = null;
		String id = baseForm.getId();
		String name = baseForm.getJobName();
		String description = baseForm.getDescription();
		int interval = baseForm.getInterval();
		int startType = baseForm.getStartTimeType();
		int absInteval = baseForm.getAbsoluteInterval();
		int intervalType = baseForm.getIntervalType();
		boolean considerStartDate = !StringUtils.isNull(sDate);
		if (intervalType <= 0) {
			intervalType = baseForm.getCronTypeId();
		}

		String cmnJobFlag = ("on".equals(commonJobFlag) ? "Y" : "N");
		boolean bUpdate = false;
		StiJobBean job = new StiJobBean();
		// The form id must parse as an int after trimming; otherwise NumberFormatException reaches
		// the caller.
		job.setId(Integer.parseInt(id.trim()));
		job.setName(name);
		job.setDescription(description);
		job.setStartTypeId(startType);
		job.setJobTypeMasterId(selType);
		job.setIntervalTypeId(intervalType);
		job.setJobPropertyContent(jPropertyContent);
		job.setServerIPID(serverId);
		job.setCommonJobFlag(cmnJobFlag);
		if (startType == JobConstants.START_JOB_ABSOLUTE) {
			int cronType = baseForm.getCronTypeId();
			if (cronType == JobConstants.REPEAT_TRIGGER_IN_SECONDS
					|| cronType == JobConstants.REPEAT_TRIGGER_IN_MINUTES
					|| cronType == JobConstants.REPEAT_TRIGGER_IN_HOURS
					|| (cronType == JobConstants.REPEAT_TRIGGER_IN_DAILY
							&& baseForm.getAbsoluteDailyPattern().equalsIgnoreCase("selectedAbsoluteDailyPatternEveryDay"))) {
				// Daily every-N-days uses the daily interval text in place of the absolute
				// interval, e.g. "2" becomes 2.
				if (cronType == JobConstants.REPEAT_TRIGGER_IN_DAILY) {
					absInteval = StringUtils.getInt(baseForm.getAbsoluteDailyInterval());
				}
				StiTriggerBean simpleTrgBean = CronJobUtils.createSimpleTrigger(name + "_TRIGGER", absInteval, startDate,
						startType, considerStartDate);
				job.setIntervalTypeId(cronType);
				job.addJobTrigger(simpleTrgBean);
				job.setTriggerTypeId(JobConstants.JOB_TRIGGER_SIMPLE);
				bUpdate = JobScheduleDelegator.updateJobWithTrigger(job);
			} else {
				// Here the interval is plain decimal text, e.g. 15 becomes "15".
				trigger = CronJobUtils.constructCronTriggerBean(startDate, absInteval + "", cronType, baseForm);
				trigger.setName(name + "_TRIGGER");
				trigger.setStartTime(startDate);
				trigger.setEndTime(null);
				trigger.setConsiderDate(considerStartDate);
				job.addJobTrigger(trigger);
				job.setTriggerTypeId(JobConstants.JOB_TRIGGER_CRON);
				job.setIntervalTypeId(cronType);
				bUpdate = JobScheduleDelegator.updateJobWithCronTrigger(job);
			}
		} else if (startType == JobConstants.START_JOB_AFTER_SERVER_START) {
			StiTriggerBean simpleTriggerBean = CronJobUtils.createSimpleTrigger(name + "_TRIGGER", interval, startDate,
					startType, considerStartDate);
			job.setTriggerTypeId(JobConstants.JOB_TRIGGER_SIMPLE);
			job.addJobTrigger(simpleTriggerBean);
			bUpdate = JobScheduleDelegator.updateJobWithTrigger(job);
		} else if (startType == JobConstants.START_JOB_EXPRESSION) {
			String expression = baseForm.getExpression();
			// Expression triggers are built without a form; the expression text is set on the bean
			// afterwards.
			StiTriggerCronBean cronTriggerBean = CronJobUtils.constructCronTriggerBean(startDate, null, intervalType,
					null);
			cronTriggerBean.setStartTime(startDate);
			cronTriggerBean.setEndTime(null);
			cronTriggerBean.setConsiderDate(considerStartDate);
			cronTriggerBean.setExpression(expression);
			cronTriggerBean.setName(name + "_TRIGGER");
			cronTriggerBean.setCronTypeId(-1);
			job.setTriggerTypeId(JobConstants.JOB_TRIGGER_CRON_EXPRESSION);
			job.addJobTrigger(cronTriggerBean);
			bUpdate = JobScheduleDelegator.updateJobWithCronTrigger(job);
		}
		// Callers treat a null return as a failed update.
		if(!bUpdate) {
			job = null;
		}
		return job;
	}
	/**
	 * Reads the expression parameter and writes <expression><result>pass</result></expression> or
	 * <result>fail</result> as text/xml. Returning null tells Struts that the response is already
	 * written and no forward follows.
	 */
	public ActionForward validateExpression(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		System.out.println();
		String queryString = request.getParameter("expression");
		StringBuffer out = new StringBuffer();
		boolean repValue = false;
		PrintWriter writer=null;
		out.append("<expression>");
		try {
			writer = response.getWriter();
			// JobInitializer decides whether the expression is valid; only its boolean result is
			// used.
			repValue = JobInitializer.validateExpression(queryString);
			if (repValue) {
				out.append("<result>pass</result>");
			} else {
				out.append("<result>fail</result>");
			}
			// The closing tag is appended only when getWriter and validation both complete without
			// IOException.
			out.append("</expression>");
		} catch (IOException e) {
			Logger.error("Exception @ validateExpression", JobBaseAction.class, e);
		}
		response.setContentType("text/xml");
		
		// The whole reply has "&" escaped to "&amp;", including the text of the result element.
		writer.println(out.toString().replaceAll("&", "&amp;"));
		return null;
	}

	/**
	 * Sets the three flags one-hot as "True"/"False" text. Example: "Query" matches
	 * case-insensitively, giving tag "False", query "True" and custom "False". A null or
	 * unrecognised choice leaves the map unchanged.
	 */
	void setPIProperties(Map map, String selectedRadio) {

		if (selectedRadio != null && selectedRadio.equalsIgnoreCase("tags")) {
			map.put("tag", "True");
			map.put("query", "False");
			map.put("custom", "False");
		}
		if (selectedRadio != null && selectedRadio.equalsIgnoreCase("query")) {
			map.put("tag", "False");
			map.put("query", "True");
			map.put("custom", "False");
		}
		if (selectedRadio != null && selectedRadio.equalsIgnoreCase("custom")) {
			map.put("tag", "False");
			map.put("query", "False");
			map.put("custom", "True");
		}

	}

}
