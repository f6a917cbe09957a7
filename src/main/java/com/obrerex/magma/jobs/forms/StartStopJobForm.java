/*
 * Builds the lists a job-monitoring page shows (stopped, misfired, disabled and in-process jobs)
 * as JobMonitorBean entries, from job names and maps the caller collects. A job counts as stopped
 * or in process only when it appears in none of the other states, so those construct methods take
 * the running, misfired and disabled collections and check each name against them. The list fields
 * are created on first add and appended to afterwards, so a reused form keeps earlier entries
 * unless clearAll or a setter resets them. It also checks the server root URL and filters jobs by
 * the stored common-job flag.
 */
package com.obrerex.magma.jobs.forms;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.server.util.ServerUtils;
import com.dalrario.db.scheduler.model.StiJob;
import com.dalrario.magma.job.bean.JobMonitorBean;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class StartStopJobForm extends ActionForm {

	private static final long serialVersionUID = 7263411446109127153L;
	public static final String PROCESS_JOB_START = "processJobStart";
	private String operation;
	/**
	 * Lists of JobMonitorBean; each stays null until a construct method or setter gives it a list,
	 * so readers must handle null.
	 */
	private List runningJobs;
	private List stoppedJobs = null;
	private List misFiredJobs = null;
	private List disabledJobs = null;
	private List inProcessJobs = null;
	private String jobName = null;
	
	/**
	 * @return the jobName
	 */
	public String getJobName() {
		return jobName;
	}

	/**
	 * @param jobName the jobName to set
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	/**
	 * @return the stoppedJobs
	 */
	public List getStoppedJobs() {
		return stoppedJobs;
	}

	/**
	 * @param stoppedJobs the stoppedJobs to set
	 */
	public void setStoppedJobs(List stoppedJobs) {
		this.stoppedJobs = stoppedJobs;
	}

	/**
	 * @return the runningJobs
	 */
	public List getRunningJobs() {
		return runningJobs;
	}

	/**
	 * @param runningJobs the runningJobs to set
	 */
	public void setRunningJobs(List runningJobs) {
		this.runningJobs = runningJobs;
	}

	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}
	
	/**
	 * Resets only the running and stopped lists; the misfired, disabled and in-process lists keep
	 * their contents.
	 */
	public void clearAll(){
		this.runningJobs = null;
		this.stoppedJobs = null;
	}
	
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		
		return null;
	}
	
	public void filterProcessInJobs(List runningJobList, Vector processInJobs){
		JobMonitorBean jobBean = null;
		if(runningJobList != null){
			for(int i = 0; i < runningJobList.size(); i++){
				jobBean = (JobMonitorBean) runningJobList.get(i);
			}
		}
	}
	
	/**
	 * Decides by size only: when both vectors are present and hold the same number of names, every
	 * job is taken as running and the stopped list becomes null; e.g. 5 jobs and 5 running names
	 * gives null, while 5 and 3 sends all names through cacheStoppedJobs.
	 */
	public void constructStoppedJobs(Vector runningJobNames, Vector allJobs, Map runningJobs, Map misFiredJobs, Vector disabledJobs, Vector inProcessJobs){
		if((allJobs == null || runningJobNames == null) || (runningJobNames.size() != allJobs.size())){
			this.cacheStoppedJobs(runningJobNames, allJobs, runningJobs, misFiredJobs, disabledJobs, inProcessJobs);
		}else{
			stoppedJobs = null;
		}
	}
	
	public void constructMisfiredJobs(Map misFiredJobs){
		// A null map leaves the previous list untouched; an empty map yields an empty list rather
		// than null.
		if(misFiredJobs != null){
			this.misFiredJobs = new ArrayList();
			JobMonitorBean bean = null;
			if(misFiredJobs != null && misFiredJobs.size() > 0){
				for(Map.Entry<String, JobMonitorBean> e: (Set<Map.Entry<String, JobMonitorBean>>)misFiredJobs.entrySet()) {
					bean = e.getValue();
					if(this.misFiredJobs == null)
						this.misFiredJobs = new ArrayList();
					this.misFiredJobs.add(bean);
				}
			}
		}
	}
	
	public void constructDisabledJobs(Vector disabledJobs){
		JobMonitorBean jobMonitorBean = null;
		// Unlike the misfired list, a null or empty vector sets the field to null.
		if((disabledJobs == null) || (disabledJobs.size() <= 0)){
			this.disabledJobs = null;
		}else{
			String jobName = null;
			if(disabledJobs != null && disabledJobs.size() > 0){
				Enumeration enumer = disabledJobs.elements();
				while (enumer.hasMoreElements()) {
					jobName = (String) enumer.nextElement();
					// Each name becomes a bean with fixed placeholder texts for current and next
					// execution time; entries are appended to any list the field already holds.
					jobMonitorBean = new JobMonitorBean();
					jobMonitorBean.setJobName(jobName);
					jobMonitorBean.setCurrentExecutionTime("-- Not Started --");
					jobMonitorBean.setNextExecutionTime("-- Not Applicable --");
					if(this.disabledJobs == null)
						this.disabledJobs = new ArrayList();
					this.disabledJobs.add(jobMonitorBean);
				}
			}
		}
	}
	
	
	/**
	 * Adds a name from allJobs as stopped only when its trimmed form is absent from the running
	 * names, in-process names, misfired map keys and disabled names; e.g. with [A, B, C], A
	 * running and C disabled, only B is added.
	 */
	public void cacheStoppedJobs(Vector runningJobNames, Vector allJobs, Map runningJobs, Map misFiredJobs, Vector disabledJobs, Vector inProcessJobs){
		JobMonitorBean bean = null;
		String executionTime = "Not Started";
		boolean jobFlagged = false;
		boolean jobFlaggedMisfired = false;
		boolean jobFlaggedDisabled = false;
		boolean jobFlaggedInProcess = false;
		if(allJobs != null && allJobs.size() > 0){
			for(int i = 0; i < allJobs.size(); i++){
				// Reset for each job so a previous job's time or flags cannot carry over.
				executionTime = "Not Started";
				jobFlagged = false; jobFlaggedMisfired = false; jobFlaggedDisabled = false; jobFlaggedInProcess = false;
				String targetJob = (String)allJobs.get(i);
				if(runningJobNames != null && runningJobNames.contains(targetJob.trim())){
					jobFlagged = true;
				}
				if((inProcessJobs != null) && (inProcessJobs.contains(targetJob.trim()))){
					jobFlaggedInProcess = true;
				}
				if((misFiredJobs != null) && (misFiredJobs.containsKey(targetJob.trim()))){
					jobFlaggedMisfired = true;
				}
				if((disabledJobs != null) && (disabledJobs.contains(targetJob.trim()))){
					jobFlaggedDisabled = true;
				}
				if(!(jobFlaggedMisfired || jobFlagged || jobFlaggedDisabled || jobFlaggedInProcess)){
					bean = new JobMonitorBean();
					bean.setJobName(targetJob);
					// The last known execution time, if the job is still in the running jobs map
					if((runningJobs != null) && runningJobs.containsKey(targetJob)){
						// This lookup uses the untrimmed name, unlike the checks above; when it
						// misses, the bean keeps "Not Started" as its previous execution time.
						executionTime = ((JobMonitorBean)runningJobs.get(targetJob)).getCurrentExecutionTime();
					}
					bean.setPrevExecutionTime(executionTime);
					if(stoppedJobs == null)
						stoppedJobs = new ArrayList();
					stoppedJobs.add(bean);
				}
			}
		}
	}

	/**
	 * Turns in-process names into beans with fixed in-execution texts, skipping names also
	 * running, misfired or disabled, or, when isToBeFiltered is true, keys of the runningJobs map.
	 * Skipped names are removed from the caller's vector itself; e.g. [A, B] with A running leaves
	 * [B] and one bean for B.
	 */
	public void constructProcessingJobs(Vector inProcessJobs, Vector runningJobNames, Vector allJobs, Map runningJobs, Map misFiredJobs, Vector disabledJobs, boolean isToBeFiltered){
		JobMonitorBean bean = null;
		boolean jobFlagged = false;
		boolean jobFlaggedMisfired = false;
		boolean jobFlaggedDisabled = false;
		boolean jobFlaggedInProcess = false;
		if(inProcessJobs != null && inProcessJobs.size() > 0){
			for(int i = 0; i < inProcessJobs.size(); i++){
				jobFlagged = false; jobFlaggedMisfired = false; jobFlaggedDisabled = false; jobFlaggedInProcess = false;
				String targetJob = (String)inProcessJobs.get(i);
				if(runningJobNames != null && runningJobNames.contains(targetJob.trim())){
					jobFlagged = true;
				}
				if((misFiredJobs != null) && (misFiredJobs.containsKey(targetJob.trim()))){
					jobFlaggedMisfired = true;
				}
				if((disabledJobs != null) && (disabledJobs.contains(targetJob.trim()))){
					jobFlaggedDisabled = true;
				}
				if((isToBeFiltered) && (runningJobs != null) && (runningJobs.containsKey(targetJob.trim()))){
					jobFlaggedInProcess = true;
				}
				System.out.println(jobFlagged + " : " + jobFlaggedMisfired + " : " + jobFlaggedDisabled + " : " + jobFlaggedInProcess);
				if(jobFlaggedMisfired || jobFlagged || jobFlaggedDisabled || jobFlaggedInProcess){
					inProcessJobs.remove(targetJob);
					// stay on the same index, the following elements have shifted down
					i--;
				}else{
					bean = new JobMonitorBean();
					bean.setJobName(targetJob);
					bean.setCurrentExecutionTime("-- Currently in Execution --");
					bean.setNextExecutionTime("-- Wait --");
					if(this.inProcessJobs == null)
						this.inProcessJobs = new ArrayList();
					this.inProcessJobs.add(bean);
				}
			}
		}
	}
			
	public List getMisFiredJobs() {
		return misFiredJobs;
	}

	public void setMisFiredJobs(List misFiredJobs) {
		this.misFiredJobs = misFiredJobs;
	}

	public List getDisabledJobs() {
		return disabledJobs;
	}

	public void setDisabledJobs(List disabledJobs) {
		this.disabledJobs = disabledJobs;
	}

	public List getInProcessJobs() {
		return inProcessJobs;
	}

	public void setInProcessJobs(List inProcessJobs) {
		this.inProcessJobs = inProcessJobs;
	}
	
	/**
	 * Returns false without calling the delegator when no server root URL can be derived from the
	 * request; otherwise the delegator's answer is returned as is.
	 */
	public boolean getURLCheck(HttpServletRequest request){
		boolean isActive = false;
		String serverRoot = ServerUtils.getServerRootUrl(request);
		if(serverRoot != null){			
			isActive = JobScheduleDelegator.urlCheck(serverRoot);
		}
		return isActive;
	}
	
	/**
	 * Keeps the beans whose job, looked up by name, has "Y" as the common-job flag on the first
	 * StiJob returned; an exception during lookup skips that job silently, and a null or empty
	 * array gives an empty vector.
	 */
	public Vector getCommonJobList(Object[] globalJobs){
		Vector commonJobs = new Vector();
		if((globalJobs != null) && (globalJobs.length > 0)) {
			for (Object object : globalJobs) {
				JobMonitorBean job = (JobMonitorBean) object;
				try{				
					List jobList = JobScheduleDelegator.getJobListByName(job.getJobName());
					if(jobList != null && jobList.size() > 0){
						StiJob sti = (StiJob) jobList.get(0);			
						if("Y".equals(sti.getCommonJobFlag())){
							commonJobs.add(job);
						}				
					}
				}catch(Exception e){
					
				}
			}
		}
		return commonJobs;
	}
	
	/**
	 * Same filter as getCommonJobList, applied to plain job names and returning the names that
	 * pass.
	 */
	public Vector<String> getCommonProcessInJobList(Object[] processInJobs){
		Vector<String> commonJobs = new Vector<String>();
		if((processInJobs != null) && (processInJobs.length > 0)) {
			for (Object object : processInJobs) {
				String job = (String) object;
				try{				
					List jobList = JobScheduleDelegator.getJobListByName(job);
					if(jobList != null && jobList.size() > 0){
						StiJob sti = (StiJob) jobList.get(0);			
						if("Y".equals(sti.getCommonJobFlag())){
							commonJobs.add(job);
						}				
					}
				}catch(Exception e){
					
				}
			}
		}
		return commonJobs;
	}
}
