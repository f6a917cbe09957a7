/*
 * Handles the job-schedule configuration screens: choosing a job type, viewing, adding, editing
 * and confirming deletion, then deleting a job across servers. view, edit and delete read the
 * selected job type from ConfigureJobsForm, pick that type's selected job id and a matching
 * forward name, and put the id on the request as SelJobId. view also refreshes the six per-type
 * job lists in the session on every call, and builds the start-type, interval and job-type lookup
 * maps once per session. deleteJob takes the job to remove from session attributes, not from the
 * form, and removes every job with that name through JobScheduleDelegator, collecting the servers
 * that failed.
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.jobs.forms.ConfigureJobsForm;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.scheduler.model.IntervalTypeMaster;
import com.dalrario.db.scheduler.model.JobTypeMaster;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.db.scheduler.model.StartTypeMaster;
import com.dalrario.db.scheduler.model.StiJob;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.web.common.action.BaseAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Has no fields, so all state between requests lives in the HttpSession and the request
 * attributes. Each public method takes the standard Struts action arguments and returns a forward
 * looked up by name in the mapping.
 */
public class ConfigureJobSchdAction extends BaseAction {

	/**
	 * Only forwards to "home"; it reads nothing from the form or the request.
	 */
	public ActionForward home(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		return mapping.findForward("home");
	}
	
	public ActionForward view(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(ConfigureJobSchdAction.class)) {
			Logger.info("Enter to ConfigureJobSchdAction: ActionForward view():",ConfigureJobSchdAction.class);
		}

		// Passing false reuses an existing session instead of creating one; the job lists and
		// lookup maps below are all stored in it.
		HttpSession session = request.getSession(false);

		ConfigureJobsForm jobsForm = (ConfigureJobsForm) form;
		int typeId = jobsForm.getJobsType(); 
		if(Logger.isDebugEnabled(ConfigureJobSchdAction.class)){
			Logger.debug("Selected Job Type Id:"+typeId,ConfigureJobSchdAction.class);
		}
		
		String forwardName =null;
		String jobId = null;
		String selJobId = "";
		// The type id picks both the form getter for the selected job and the forward name; for
		// example, JOB_TYPE_CUSTOM reads getSelCustomTimer() and forwards to "custom".
		if (typeId == JobConstants.JOB_TYPE_ECOSYSTEM) {
			jobId = jobsForm.getSelEcoSystem1();
			forwardName = "ecosystem";
		} else if (typeId == JobConstants.JOB_TYPE_PIDATAEXTRACTOR) {
			jobId = jobsForm.getSelPIDataExtractor();
			forwardName = "pidataextractor";
		} else if (typeId == JobConstants.JOB_TYPE_FILECLEANUP) {
			jobId = jobsForm.getSelFileCleanUpTimer();
			forwardName = "filecleanuptimer";
		} else if (typeId == JobConstants.JOB_TYPE_URLEXTRACTOR) {
			jobId = jobsForm.getSelUrlExtractor();
			forwardName = "urlextractor";
		} else if (typeId == JobConstants.JOB_TYPE_CUSTOM) {
			jobId = jobsForm.getSelCustomTimer();
			forwardName = "custom";
		} else if (typeId == JobConstants.JOB_TYPE_CLEAR_CACHE) {
			jobId = jobsForm.getSelClearCache();
			forwardName = "clearcache";			
		} else {
			// Only an unrecognised type clears paramCount and ecoCount from the session, and it
			// leaves jobId null, so SelJobId is not set.
			clearSessionVariables(session);
			forwardName = "default";
		}
		
		// The root URL of the current request is passed to every getAllJobsOfType call below, so
		// each list is fetched against this server.
		String serverRootUrl = ServerUtils.getServerRootUrl(request);

		// Each of the six job lists is fetched again on every view and overwrites its session
		// attribute, so the lists reflect the latest state whatever job type was chosen.
		List ecosystemList = (List) session.getAttribute("ecosystemJobs");
		ecosystemList = JobScheduleDelegator.getAllJobsOfType(serverRootUrl, JobConstants.JOB_TYPE_ECOSYSTEM);
		session.setAttribute("ecosystemJobs", ecosystemList);

		List pidataList = (List) session.getAttribute("pidataJobs");
		pidataList = JobScheduleDelegator.getAllJobsOfType(serverRootUrl, JobConstants.JOB_TYPE_PIDATAEXTRACTOR);
		session.setAttribute("pidataJobs", pidataList);

		List urlExtractorList = (List) session.getAttribute("urlExtractorJobs");
		urlExtractorList = JobScheduleDelegator.getAllJobsOfType(serverRootUrl, JobConstants.JOB_TYPE_URLEXTRACTOR);
		session.setAttribute("urlExtractorJobs", urlExtractorList);

		List fileCleanUpList = (List) session.getAttribute("fileCleanUpJobs");
		fileCleanUpList = JobScheduleDelegator.getAllJobsOfType(serverRootUrl, JobConstants.JOB_TYPE_FILECLEANUP);
		session.setAttribute("fileCleanUpJobs", fileCleanUpList);

		List customList = (List) session.getAttribute("customJobs");
		customList = JobScheduleDelegator.getAllJobsOfType(serverRootUrl, JobConstants.JOB_TYPE_CUSTOM);
		session.setAttribute("customJobs", customList);
		
		List clearCacheList = (List)session.getAttribute("clearCacheJobs");
		clearCacheList = JobScheduleDelegator.getAllJobsOfType(serverRootUrl, JobConstants.JOB_TYPE_CLEAR_CACHE);
		session.setAttribute("clearCacheJobs", clearCacheList);

		
		//Master List Of Tables Start
		Map allStartTimesList = (Map)session.getAttribute("allStartTimesList");
		// Built only when absent, so start types are loaded once per session and later changes to
		// the cached models are not seen until the session ends; a HashMap keeps no order by id.
		if(allStartTimesList==null){
			List startTimes = DataModelsCache.getInstance().retrieve(StartTypeMaster.class.getName());
			allStartTimesList = new HashMap();
			for (int i=0; i < startTimes.size(); i++)
			{
				StartTypeMaster model = (StartTypeMaster)startTimes.get(i);
				allStartTimesList.put(model.getId(), model.getType());				
			}
			session.setAttribute("allStartTimesList", allStartTimesList);
		}
		
		Map allIntervalsList = (Map)session.getAttribute("allIntervalsList");
		Map allIntervalsCronList = (Map)session.getAttribute("allIntervalsCronList");
		Map allIntervalsSimpleList = (Map)session.getAttribute("allIntervalsSimpleList");
		// Only allIntervalsList is checked, so all three interval maps are rebuilt together; if
		// the other two were removed on their own they would stay missing. The TreeMaps keep
		// entries sorted by model id.
		if(allIntervalsList==null){
			List intervals = DataModelsCache.getInstance().retrieve(IntervalTypeMaster.class.getName());
			allIntervalsList = new TreeMap();
			allIntervalsCronList = new TreeMap();
			allIntervalsSimpleList = new TreeMap();
			for (int i=0; i < intervals.size(); i++)
			{
				IntervalTypeMaster model = (IntervalTypeMaster)intervals.get(i);
				allIntervalsList.put(model.getId(), model.getType());
				// The flags match "Y" in any case and a null flag counts as not set, so one
				// interval can appear in the cron map, the simple-trigger map, both or neither,
				// and always appears in allIntervalsList.
				if(model.getIsForCron() != null && model.getIsForCron().equalsIgnoreCase("Y")){
					allIntervalsCronList.put(model.getId(), model.getType());
				}
				if(model.getIsForSimpleTrigger() != null && model.getIsForSimpleTrigger().equalsIgnoreCase("Y")){
					allIntervalsSimpleList.put(model.getId(), model.getType());
				}
			}
			session.setAttribute("allIntervalsList", allIntervalsList);
			session.setAttribute("allIntervalsCronList", allIntervalsCronList);
			session.setAttribute("allIntervalsSimpleList", allIntervalsSimpleList);
		}
		
		
		Map allJobsTypesList = (Map)session.getAttribute("allJobsTypesList");
		// Job types map model id to name, sorted by id, and are also loaded once per session.
		if(allJobsTypesList==null){
			List jobTypes = DataModelsCache.getInstance().retrieve(JobTypeMaster.class.getName());
			allJobsTypesList = new TreeMap();
			for (int i=0; i < jobTypes.size(); i++)
			{
				JobTypeMaster model = (JobTypeMaster)jobTypes.get(i);
				allJobsTypesList.put(model.getId(), model.getName());				
			}
			session.setAttribute("allJobsTypesList", allJobsTypesList);
		}
		
		//Master List Of Tables End
		
		request.setAttribute("action", jobsForm.getAction());
		// SelJobId is set only when a known type was chosen; the action attribute comes straight
		// from the form.
		if (jobId != null) 
			request.setAttribute("SelJobId", jobId);
		
		if (Logger.isInfoEnabled(ConfigureJobSchdAction.class)) {
			Logger.info("Exit from ConfigureJobSchdAction: ActionForward view():",ConfigureJobSchdAction.class);
		}
		return mapping.findForward(forwardName);
	}

	/**
	 * Only passes the selected type id on to the "add" page as jobTypeId; it selects no job and
	 * reads no session state.
	 */
	public ActionForward add(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {

		if (Logger.isInfoEnabled(ConfigureJobSchdAction.class)) {
			Logger.info("Enter to ConfigureJobSchdAction: ActionForward add():",ConfigureJobSchdAction.class);
		}
		
		ConfigureJobsForm jobsForm = (ConfigureJobsForm) form;
		int typeId = jobsForm.getJobsType(); 
		if(Logger.isDebugEnabled(ConfigureJobSchdAction.class)){
			Logger.debug("Selected Job Type Id:"+typeId,ConfigureJobSchdAction.class);
		}
		
		request.setAttribute("jobTypeId", typeId);
		if (Logger.isInfoEnabled(ConfigureJobSchdAction.class)) {
			Logger.info("Exit from ConfigureJobSchdAction: ActionForward add():",ConfigureJobSchdAction.class);
		}
		return mapping.findForward("add");
	}

	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		if (Logger.isInfoEnabled(ConfigureJobSchdAction.class)) {
			Logger.info("Enter to ConfigureJobSchdAction: ActionForward edit():",ConfigureJobSchdAction.class);
		}

		ConfigureJobsForm jobsForm = (ConfigureJobsForm) form;
		String forwardName = null;
		String jobId = null;

		int typeId = jobsForm.getJobsType(); 
		if(Logger.isDebugEnabled(ConfigureJobSchdAction.class)){
			Logger.debug("Selected Job Type Id:"+typeId,ConfigureJobSchdAction.class);
		}
		
		String selJobId = "";
		// Same type-to-getter mapping as view, but most types forward to an "...Edit" name, for
		// example JOB_TYPE_ECOSYSTEM forwards to "ecosystemEdit".
		if (typeId == JobConstants.JOB_TYPE_ECOSYSTEM) {
			jobId = jobsForm.getSelEcoSystem1();
			forwardName = "ecosystemEdit";
		} else if (typeId == JobConstants.JOB_TYPE_PIDATAEXTRACTOR) {
			jobId = jobsForm.getSelPIDataExtractor();
			forwardName = "pidataextractorEdit";
		} else if (typeId == JobConstants.JOB_TYPE_FILECLEANUP) {
			jobId = jobsForm.getSelFileCleanUpTimer();
			forwardName = "filecleanuptimerEdit";
		} else if (typeId == JobConstants.JOB_TYPE_URLEXTRACTOR) {
			jobId = jobsForm.getSelUrlExtractor();
			forwardName = "urlextractorEdit";
		} else if (typeId == JobConstants.JOB_TYPE_CUSTOM) {
			jobId = jobsForm.getSelCustomTimer();
			forwardName = "customEdit";
		} else if (typeId == JobConstants.JOB_TYPE_CLEAR_CACHE) {
			jobId = jobsForm.getSelClearCache();
			forwardName = "clearcache";
		} else {
			forwardName = "default";
		}

		// Left unset for an unknown type, so the "default" page gets no SelJobId.
		if (jobId != null)
			request.setAttribute("SelJobId", jobId);

		if (Logger.isInfoEnabled(ConfigureJobSchdAction.class)) {
			Logger.info("Enter to ConfigureJobSchdAction: ActionForward edit():",ConfigureJobSchdAction.class);
		}
		if (Logger.isDebugEnabled(ConfigureJobSchdAction.class)) {
			Logger.debug("Selected Job Id to EDIT:" + jobId,ConfigureJobSchdAction.class);
		}
		return mapping.findForward(forwardName);
	}

	/**
	 * Removes nothing itself: it sends the user back to the type's page with action "delete" and
	 * the selected job id, using the same forward names as view.
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(ConfigureJobSchdAction.class)) {
			Logger.info("Enter to ConfigureJobSchdAction: ActionForward delete():",ConfigureJobSchdAction.class);
		}
		
		ConfigureJobsForm jobsForm = (ConfigureJobsForm) form;
		String forwardName = null;
		String jobId = null;

		int typeId = jobsForm.getJobsType(); 
		if(Logger.isDebugEnabled(ConfigureJobSchdAction.class)){
			Logger.debug("Selected Job Type Id to DELETE:"+typeId,ConfigureJobSchdAction.class);
		}
		
		String selJobId = "";
		if (typeId == JobConstants.JOB_TYPE_ECOSYSTEM) {
			jobId = jobsForm.getSelEcoSystem1();
			forwardName = "ecosystem";
		} else if (typeId == JobConstants.JOB_TYPE_PIDATAEXTRACTOR) {
			jobId = jobsForm.getSelPIDataExtractor();
			forwardName = "pidataextractor";
		} else if (typeId == JobConstants.JOB_TYPE_FILECLEANUP) {
			jobId = jobsForm.getSelFileCleanUpTimer();
			forwardName = "filecleanuptimer";
		} else if (typeId == JobConstants.JOB_TYPE_URLEXTRACTOR) {
			jobId = jobsForm.getSelUrlExtractor();
			forwardName = "urlextractor";
		} else if (typeId == JobConstants.JOB_TYPE_CUSTOM) {
			jobId = jobsForm.getSelCustomTimer();
			forwardName = "custom";
		} else if (typeId == JobConstants.JOB_TYPE_CLEAR_CACHE) {
			jobId = jobsForm.getSelClearCache();
			forwardName = "clearcache";
		} else {
			forwardName = "default";
		}

		// Set to "delete" even when the type is unknown and the forward is "default".
		request.setAttribute("action", "delete");
		if (jobId != null) {
			request.setAttribute("SelJobId", jobId);
		}
		if(Logger.isDebugEnabled(ConfigureJobSchdAction.class)){
			Logger.debug("Selected Job Id to DELETE:"+jobId,ConfigureJobSchdAction.class);
		}
		
		if (Logger.isInfoEnabled(ConfigureJobSchdAction.class)) {
			Logger.info("Exit from ConfigureJobSchdAction: ActionForward delete():",ConfigureJobSchdAction.class);
		}
		return mapping.findForward(forwardName);
	}

	/**
	 * Removes the paramCount and ecoCount session keys; view calls it only when no known job type
	 * was chosen.
	 */
	private void clearSessionVariables(HttpSession session) {
		session.removeAttribute("paramCount");
		session.removeAttribute("ecoCount");
	}

	/**
	 * Reads the job to remove from the session and deletes every stored job of that name, chosen
	 * by the commonFlagIndicator parameter and the local server id; it always forwards to
	 * "allJobTypes".
	 */
	public ActionForward deleteJob(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {

		if (Logger.isInfoEnabled(ConfigureJobSchdAction.class)) {
			Logger.info("Enter to ConfigureJobSchdAction: ActionForward deleteJob():",ConfigureJobSchdAction.class);
		}
		
		boolean flag = false;
		boolean deleteStatus = false;
		int deleteJobId = 0;
		String removeJobName;
		String removeJobId;		
 
		HttpSession session = request.getSession(false);
		// Both the id and the name must be in the session; if either is missing nothing is deleted
		// and no message is added.
		removeJobId = (String) session.getAttribute("removeJobId");
		removeJobName = (String) session.getAttribute("removeJob");
			
       //for quartz Multiple Servers
		String checkFlag = request.getParameter("commonFlagIndicator"); 
		
		if(Logger.isDebugEnabled(ConfigureJobSchdAction.class)){
			Logger.debug("Job Id to be removed from Database" +removeJobId,ConfigureJobSchdAction.class);
			Logger.debug("Job Name to be removed from Quartz Scheduler" +removeJobName,ConfigureJobSchdAction.class);
		}
		StringBuffer failedServers = new StringBuffer();
		StringBuffer connectionFailedServers = new StringBuffer();
		
		String response1=null;
		String serverName=null;
		if (removeJobId != null && removeJobName != null) {
			String commonServerName=null;				
			// Jobs are looked up by name, so one name can give several StiJob rows, one for each
			// server the job was set up on.
			List<StiJob> jobDetailsList=JobScheduleDelegator.getJobListByName(removeJobName);
			long localServerId=JobScheduleDelegator.getSysServerIPID();
			if(jobDetailsList!=null){
					
				for (StiJob srcJob : jobDetailsList) {
					String param=null;
					ServerEnvMaster serverEnv=null;
					// Each job gets its own query string, jobId=<id>&jobName=<name>&action=delete,
					// URL-encoded part by part, to be sent to that job's server.
					StringBuffer queryString = new StringBuffer();
					serverEnv=JobScheduleDelegator.getServerIP(srcJob.getServerIPID());
					 try{											
						queryString.append(URLUtils.encode("jobId") + "=" + URLUtils.encode(""+srcJob.getId())).append("&")
								.append(URLUtils.encode("jobName") + "=" + URLUtils.encode(srcJob.getName())).append("&")
								.append(URLUtils.encode("action") + "=" + URLUtils.encode("delete"));
						 // When the indicator holds "on", each job is deleted through the
						 // delegator and, only if that delete succeeds, the request is sent to the
						 // job's server; a non-empty reply marks that server as failed.
						 if(checkFlag != null && checkFlag.contains("on")){
							 flag = JobScheduleDelegator.deleteJob(Integer.valueOf(srcJob.getId()+""),srcJob.getName());
							if(flag) {
									response1=JobScheduleDelegator.sendConnRequest(serverEnv.getServerIP(), serverEnv.getServerPort(), queryString.toString(),serverEnv.getServerName());
									if(!StringUtils.isNull(response1)){
										failedServers.append(response1).append(",");
									}								
							   }
						}else if(StringUtils.isNull(checkFlag) && serverEnv !=null && serverEnv.getId()!=null && localServerId==serverEnv.getId().longValue()){
							  // Reached only when no indicator was sent and this job's server id
							  // equals the local server id, so jobs on other servers are skipped;
							  // the scheduler monitor entry is removed only after a successful
							  // delete.
							  flag = JobScheduleDelegator.deleteJob(Integer.valueOf(srcJob.getId()+""),srcJob.getName());								
							  if(flag){
								  JobScheduleDelegator.removeJobFromSchedulerMonitor(srcJob.getName());									  
							  }
							Logger.info("Successfully delete  Job,job name: " +removeJobName,ConfigureJobSchdAction.class);								
						}else if(localServerId == 0L){
							flag = JobScheduleDelegator.deleteJob(Integer.valueOf(srcJob.getId()+""),srcJob.getName());
							if(flag){
								JobScheduleDelegator.removeJobFromSchedulerMonitor(srcJob.getName());									  
							}
							// Stops after the first job reaching this branch; jobs that reached no
							// branch before it are left alone.
							break;
						}
					 	}catch (Exception e) {
							// An exception for one job is logged and its server name recorded, and
							// the loop goes on to the next job instead of aborting the whole
							// delete.
							if(serverEnv != null && !StringUtils.isNull(serverEnv.getServerName())){
								connectionFailedServers.append(serverEnv.getServerName()).append(",");									
							}
							Logger.error(" Exception occur while deleting Job ,Job Name "+removeJobName +"Error Message" +e.getMessage()+"server name:"+(serverEnv != null ? serverEnv.getServerName() : null)+"was unavailable",ConfigureJobSchdAction.class);
						}
				
				}
			} 
			// after get jobDetails List,if loop closed....
			deleteStatus = !flag || failedServers.length() > 0;
			
			// deleteStatus is true on failure. flag holds only the result of the last deleteJob
			// call made, and stays false if no branch ran, so an empty job list or one where every
			// job was skipped counts as a failure; any server reply in failedServers also counts
			// as a failure.
			if(Logger.isDebugEnabled(EcoSystemAction.class)){
				Logger.debug("Job Deleted Status" +deleteStatus,ConfigureJobSchdAction.class);
			}
			StringBuffer status = new StringBuffer();
			// Each list ends with a trailing comma, cut off with lastIndexOf; for example
			// "srvA,srvB," becomes "srvA,srvB" in the message.
			if(!StringUtils.isNull(connectionFailedServers) && connectionFailedServers.length()>0 ){
				status=status.append("Error in establishing connection to server :").append(connectionFailedServers.substring(0,connectionFailedServers.lastIndexOf(",")));
			}
			if(!StringUtils.isNull(failedServers) && failedServers.length()>0){
				status=status.append("Error in removing job from quartz server : ").append(failedServers.substring(0, failedServers.lastIndexOf(",")));
			}
			// On success the status text is added to the business message, and the two session
			// keys are removed so a second call cannot repeat the delete.
			if(!deleteStatus){
				addBusinessMessage("job.delete.deleted",status,request);
				Logger.info("Successfully deleted  Job: " +removeJobName,ConfigureJobSchdAction.class);					
				session.removeAttribute("removeJobId");
				session.removeAttribute("removeJob");
			}
			else {
				// On failure the session keys stay in place, so the same job can be tried again;
				// the status text built above is not passed to the error message.
				addBusinessError("job.delete.failure",request);
				Logger.info("Failed to deleted  Job: " + removeJobName,ConfigureJobSchdAction.class);
				Logger.error("the server names:"+failedServers+" were unable to delete job ",ConfigureJobSchdAction.class);
			}
			
		} else {
			// With no job in the session, only the exit message is logged and the method falls
			// through to the same forward.
			if (Logger.isInfoEnabled(EcoSystemAction.class)) {
				Logger.info("Exit from ConfigureJobSchdAction: ActionForward deleteJob():",ConfigureJobSchdAction.class);
			}

		}

		// The same forward is used for success, failure and a missing job; the outcome is shown
		// only through the business message or error added above.
		return mapping.findForward("allJobTypes");

	}
}
