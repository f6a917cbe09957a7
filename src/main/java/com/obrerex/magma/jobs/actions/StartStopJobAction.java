/*
 * Handles start, stop, disable and enable requests for scheduled jobs in the group
 * "STI_JOB_GROUP", then rebuilds the job lists for the status page. execute refreshes jobs from
 * the database and adds the job name to a session Vector keyed "inProcessJobs" plus a node id. It
 * then dispatches the operation to one of four process methods. After a successful operation,
 * updateCommonJobToOtherNodes records the new status in JobInitializer's common-job set, but only
 * for jobs flagged as common. reset then takes one snapshot from JobScheduleMonitor, lets the form
 * sort it into running, stopped, misfired, disabled and in-process lists, and publishes the
 * non-empty lists as request attributes. execute writes the session attribute "currentJobAction"
 * before calling reset, which reads it.
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.jobs.forms.StartStopJobForm;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.model.util.JobSchedulerDBUtils;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.magma.job.JobInitializer;
import com.dalrario.magma.job.JobScheduleController;
import com.dalrario.magma.job.JobScheduleMonitor;
import com.dalrario.magma.job.bean.CommonJobStatusBean;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.web.common.action.BaseAction;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StartStopJobAction extends BaseAction
{
    /**
     * Operation names are matched case-insensitively against the form's operation. The JOB_*
     * values below are the status strings stored in CommonJobStatusBean, and JOB_COMMON_FLAG is
     * compared with a job's common-job flag.
     */
    private static String PROCESS_START_JOB = "processJobStart";
    private static String PROCESS_STOP_JOB = "processJobStop";
    private static String PROCESS_DISABLE_JOB = "processDisableJob";
    private static String PROCESS_ENABLE_JOB = "processEnableJob";
    private static String JOB_START = "START";
    private static String JOB_STOP = "STOP";
    private static String JOB_ENABLE = "ENABLE";
    private static String JOB_DISABLE = "DISABLE";
    private static String JOB_COMMON_FLAG = "on";
    
    private static String BACK = "back";
    
    private static String FORWARD_START_STOP_PAGE = "toStartStopPage";
    private static String FORWARD_START_STOP_HOME_PAGE = "toStartStopHomePage";
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        StartStopJobForm startStopForm = (StartStopJobForm) form;
        String operation = startStopForm.getOperation();
        String jobName = startStopForm.getJobName();
        HttpSession httpsession = request.getSession(false);
        // Node id that suffixes the session key "inProcessJobs". It stays "0" unless the cluster
        // check below replaces it with this server's IP.
        String id = "0";
        if (operation != null)
        {
            // "back" returns before any job processing or list rebuild.
            if (operation.equalsIgnoreCase(BACK))
            {
                return mapping.findForward(FORWARD_START_STOP_HOME_PAGE);
            }
            else
            {
                // With a null job name nothing is dispatched, but the lists are still cleared and
                // rebuilt below.
                if (jobName != null)
                {
                    JobScheduleDelegator.refreshJobfromDB();
                    if(AdminConfigUtils.isClustered())
                    {
                        List list = DataModelsCache.getInstance().retrieve(ServerEnvMaster.class.getName());
                        // The IP is used only when the cache holds more than one ServerEnvMaster
                        // entry. A cluster with one entry keeps "0", and with "0" reset skips the
                        // common-job filtering.
                        if(list!=null && list.size()>1)
                        {
                            id =ServerUtils.getSystemServerIP();
                        }
                    }
                    Vector processingJobs = (Vector) httpsession.getAttribute("inProcessJobs"+id);
                    if (processingJobs == null)
                    {
                        processingJobs = new Vector();
                    }
                    // Names are added once and blank names are skipped. For example, "  " trims to
                    // length 0 and is not added, but the Vector, possibly empty, is still stored
                    // in the session.
                    if (!processingJobs.contains(jobName))
                    {
                     if(jobName.trim().length() > 0)
                         processingJobs.add(jobName);
                    }
                    httpsession.setAttribute("inProcessJobs"+id, processingJobs);

                    // An operation matching none of the four names dispatches nothing, yet it is
                    // still stored as "currentJobAction".
                    if (operation.equalsIgnoreCase(PROCESS_START_JOB))
                    {
                      if(processJobStart(jobName))
                      {
                          updateCommonJobToOtherNodes(jobName, JOB_START);
                      }
                    }
                    else if (operation.equalsIgnoreCase(PROCESS_STOP_JOB))
                    {
                        if(processJobStop(jobName))
                        {
                            updateCommonJobToOtherNodes(jobName, JOB_STOP);
                        }
                    }
                    else if(operation.equalsIgnoreCase(PROCESS_DISABLE_JOB))
                    {
                        if(processJobDisable(jobName))
                        {  
                            updateCommonJobToOtherNodes(jobName, JOB_DISABLE);
                        }  
                    }
                    else if(operation.equalsIgnoreCase(PROCESS_ENABLE_JOB))
                    {
                        if(processJobEnable(jobName))
                        {
                            updateCommonJobToOtherNodes(jobName, JOB_ENABLE);
                        }
                    }
                    
                    // reset reads this value, and "processJobStart" changes how it builds the
                    // in-process list.
                    httpsession.setAttribute("currentJobAction", operation);
                }
                // The form is cleared before reset so each list is rebuilt from the monitor and
                // not carried over from an earlier request.
                startStopForm.clearAll();
                reset(mapping, request, startStopForm,id);

            }
        }
        return mapping.findForward(FORWARD_START_STOP_PAGE);
        
    }
    
    private void reset(ActionMapping mapping, HttpServletRequest request, StartStopJobForm form,String id)
    {
        form.setRunningJobs(null);
        form.setStoppedJobs(null);
        form.setDisabledJobs(null);
        form.setMisFiredJobs(null);
        form.setInProcessJobs(null);
        // Stays true except after a start request. This check is case-sensitive, unlike the
        // equalsIgnoreCase dispatch in execute, so "PROCESSJOBSTART" would start the job but leave
        // this true.
        boolean jobStart = true;
        HttpSession httpsession = request.getSession(false);
        Vector inProcessJobs = (Vector) httpsession.getAttribute("inProcessJobs"+id);
        form.setRunningJobs(JobScheduleMonitor.getAllRunningJobs());
        String jobAction = (String) httpsession.getAttribute("currentJobAction");
        if (jobAction != null)
        {
            if (jobAction.equals("processJobStart"))
            {
                jobStart = false;
            }
        }
        // All form lists are built from this one set of monitor calls, so they describe the same
        // moment.
        Vector runningJobs = JobScheduleMonitor.getAllRunningJobNames();
        Vector registeredJobs = JobScheduleMonitor.getAllRegisteredJobs();
        Map pausedJobsMap = JobScheduleMonitor.getAllPausedJobs();
        Map misFiredJobsMap = JobScheduleMonitor.getAllMisFiredJobs();
        Vector disabledJobs = JobScheduleMonitor.getAllDisabledJobs();
        form.constructMisfiredJobs(misFiredJobsMap);
        form.constructProcessingJobs(inProcessJobs, runningJobs, registeredJobs, pausedJobsMap, misFiredJobsMap, disabledJobs, jobStart);
        form.constructStoppedJobs(runningJobs, registeredJobs, pausedJobsMap, misFiredJobsMap, disabledJobs, inProcessJobs);
        form.constructDisabledJobs(disabledJobs);
        // These summaries are logged under StartStopJobForm's logger category, not this class.
        if (Logger.isInfoEnabled(StartStopJobForm.class))
        {
            if (registeredJobs != null)
                
                Logger.info("registeredJobs " + registeredJobs.size(), StartStopJobForm.class);
            else
                
                Logger.info("misFiredJobs = 0 ", StartStopJobForm.class);
            
            if (form.getRunningJobs() != null)
                
                Logger.info("Running Jobs " + form.getRunningJobs().size(), StartStopJobForm.class);
            else
                
                Logger.info("runningJobs = 0 ", StartStopJobForm.class);
            
            if (pausedJobsMap != null)
                
                Logger.info("pausedJobs " + pausedJobsMap.size(), StartStopJobForm.class);
            else
                
                Logger.info("misFpausedJobsiredJobs = 0 ", StartStopJobForm.class);
            
            if (form.getStoppedJobs() != null)
                
                Logger.info("stoppedJobs " + form.getStoppedJobs().size(), StartStopJobForm.class);
            else
                
                Logger.info("stoppedJobs = 0 ", StartStopJobForm.class);
            
            if (misFiredJobsMap != null)
                
                Logger.info("misFiredJobsMap " + misFiredJobsMap.size(), StartStopJobForm.class);
            else
                
                Logger.info("misFiredJobsMap = 0 ", StartStopJobForm.class);
            
            if (form.getDisabledJobs() != null)
                
                Logger.info("disabledJobs " + form.getDisabledJobs().size(), StartStopJobForm.class);
            else
                
                Logger.info("disabledJobs = 0 ", StartStopJobForm.class);
        }
        // Narrows every non-empty list to common jobs only when getURLCheck is false and the node
        // id is not "0". Replacing inProcessJobs changes only the local variable; the session
        // attribute keeps its own reference.
        if (!form.getURLCheck(request)&&!id.equals("0"))
        {

            if (form.getStoppedJobs() != null && form.getStoppedJobs().size()>0)
            {
                form.setStoppedJobs(form.getCommonJobList(form.getStoppedJobs().toArray()));
            }
            if (form.getMisFiredJobs() != null && form.getMisFiredJobs().size()>0)
            {
                form.setMisFiredJobs(form.getCommonJobList(form.getMisFiredJobs().toArray()));
            }
            if (form.getRunningJobs() != null && form.getRunningJobs().size()>0)
            {

                form.setRunningJobs(form.getCommonJobList(form.getRunningJobs().toArray()));
            }
            if (form.getDisabledJobs() != null && form.getDisabledJobs().size()>0)
            {

                form.setDisabledJobs(form.getCommonJobList(form.getDisabledJobs().toArray()));
            }
            if (form.getInProcessJobs() != null && form.getInProcessJobs().size()>0)
            {

                form.setInProcessJobs(form.getCommonJobList(form.getInProcessJobs().toArray()));
            }
            if(inProcessJobs!=null && inProcessJobs.size()>0)
            {
                 inProcessJobs=form.getCommonProcessInJobList(inProcessJobs.toArray());
            }
        }

        if (form.getStoppedJobs() != null && form.getStoppedJobs().size() > 0)
        {
            request.setAttribute("stoppedJobs", form.getStoppedJobs());
        }
        else
        {
            request.removeAttribute("stoppedJobs");
        }
        if (form.getMisFiredJobs() != null && form.getMisFiredJobs().size() > 0)
        {
            request.setAttribute("misFiredJobs", form.getMisFiredJobs());
        }
        else
        {
            request.removeAttribute("misFiredJobs");
        }
        if (form.getRunningJobs() != null && form.getRunningJobs().size() > 0)
        {
            request.setAttribute("runningJobs", form.getRunningJobs());
        }
        else
        {
            request.removeAttribute("runningJobs");
        }
        if (form.getDisabledJobs() != null && form.getDisabledJobs().size() > 0)
        {
            request.setAttribute("disabledJobs", form.getDisabledJobs());
        }
        else
        {
            request.removeAttribute("disabledJobs");
        }
        if (form.getInProcessJobs() != null && form.getInProcessJobs().size() > 0)
        {
            request.setAttribute("inProcessJobs", form.getInProcessJobs());
        }
        else
        {
            request.removeAttribute("inProcessJobs");
        }
        if (inProcessJobs != null && inProcessJobs.size() > 0)
        {
            request.setAttribute("inProcessJobs", inProcessJobs);
        }
        else
        {
            request.removeAttribute("inProcessJobs");
        }
    }
    
    /**
     * The resume result is not checked, so the return value comes only from triggerSTIJobNow. A
     * successful start therefore also runs the job at once.
     */
    public boolean processJobStart(String name) throws Exception
    {
        boolean flag = false;
        String groupName = "STI_JOB_GROUP";
        Logger.info("processJobStart= " + name + " am trying to start",StartStopJobAction.class);
        JobScheduleController.getInstance().resumeSTIJob(name, groupName);
        Logger.info("processJobStart= " + name + " tryed to start resumeSTIJob",StartStopJobAction.class);
        flag = JobScheduleController.getInstance().triggerSTIJobNow(name, groupName);
        if(flag)
        {
            Logger.info("Scheduled Job= " + name + " was started successfully",StartStopJobAction.class);
        }
        else
        {
            Logger.error("Failed to start Scheduled Job= " + name,StartStopJobAction.class);
        }
        return flag;
    }
    
    /**
     * The return value reflects only the pause. Removal from the running, misfired and disabled
     * monitor caches is attempted after a successful pause, and a failed removal is only logged.
     */
    public boolean processJobStop(String name) throws Exception
    {
        boolean flag = false;
        String groupName = "STI_JOB_GROUP";
        flag = JobScheduleController.getInstance().pauseSTIJob(name, groupName);
        if(flag)
        {
            Logger.info("Scheduled Job= " + name + " was stopped successfully",StartStopJobAction.class);
            
            boolean removed = JobScheduleMonitor.removeJobFromRunningStack(name);
            JobScheduleMonitor.removeJobFromMisFiredJobs(name);
            JobScheduleMonitor.removeJobFromDisabledJobs(name);
            if(removed)
            {
                Logger.info("Scheduled Job= " + name + " was removed successfully from Monitor Cache",StartStopJobAction.class);
            }
            else
            {
                Logger.info("Failed to remove Scheduled Job= " + name +" from Monitor Cache",StartStopJobAction.class);
            }
        }
        else
        {
            Logger.error("Failed to stop Scheduled Job= " + name,StartStopJobAction.class);
        }
        return flag;
    }
    
    
    /**
     * After a successful pause, the job is marked disabled in the monitor and the flag "Y" is
     * saved. The result is the outcome of that save, so a job can be paused in the scheduler while
     * the save reports false.
     */
    public boolean processJobDisable(String name) throws Exception
    {
        boolean flag = false;
        String groupName = "STI_JOB_GROUP";
        flag = JobScheduleController.getInstance().pauseSTIJob(name, groupName);
        if(flag)
        {
            Logger.info("Scheduled Job= " + name + " was stopped successfully",StartStopJobAction.class);
            
            JobScheduleMonitor.updateSTIForDisabledJob(name);
            flag = JobScheduleDelegator.updateJobEnableDisableStatus(name,"Y");
            if(flag)
            {
                Logger.info("successfully disabled the job = " + name ,StartStopJobAction.class);
            }
            else
            {
                Logger.error("failed to disabled the job = " + name,StartStopJobAction.class);
            }
        }
        else
        {
            Logger.error("Failed to stop Scheduled Job= " + name,StartStopJobAction.class);
        }
        return flag;
    }
    
    
    /**
     * Enabling reuses processJobStart, so the job resumes and also runs at once. The flag "N" is
     * saved only if that start succeeded, and the result then comes from the save.
     */
    public boolean processJobEnable(String name) throws Exception
    {
        boolean flag = false;
        
        flag = processJobStart(name);
        if(flag)
        {
            JobScheduleMonitor.updateSTIForEnabledJob(name);
            flag = JobScheduleDelegator.updateJobEnableDisableStatus(name,"N");
            if(flag)
            {
                Logger.info("successfully enabled the job = " + name ,StartStopJobAction.class);
            }
            else
            {
                Logger.error("failed to enabled the job = " + name,StartStopJobAction.class);
            }
        }
        
        return flag;
    }
    
    
    /**
     * Does nothing unless the cache is enabled and the job name is non-null. It also needs the
     * job's common-job flag in the scheduler list to equal "on".
     */
    private void updateCommonJobToOtherNodes(String jobName,String jobStatus)
    {
        if(AdminConfigUtils.isCacheEnabled())
        {
            if (!StringUtils.isNull(jobName))
            {
                boolean isCommonJob=false;
                List stiSchedularJobList= JobSchedulerDBUtils.getAllSTISchedularJobs();
                if(!StringUtils.isNull(stiSchedularJobList))
                {
                    // Scans the whole list without stopping. If several entries share the name,
                    // the last one decides isCommonJob.
                    for(Iterator iterator=stiSchedularJobList.iterator();iterator.hasNext();)
                    {
                        StiJobBean stiJobBean=(StiJobBean)iterator.next();
                        if(stiJobBean.getName().equals(jobName))
                        {
                            isCommonJob=stiJobBean.getCommonJobFlag().equals(JOB_COMMON_FLAG);
                        }
                    }
                }
                
                if(isCommonJob)
                {
                    Set commonJobStatusBeanSet=JobInitializer.getInstance().getCommonJobsSet();
                    if(commonJobStatusBeanSet!=null)
                    {
                        
                        // Removes every earlier status bean for this job before adding the new
                        // one, so after the call the set holds exactly one bean for this name.
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // during the loop.
                        for(Iterator iter = commonJobStatusBeanSet.iterator(); iter.hasNext(); )
                        {
                            CommonJobStatusBean commonJobStatusBean=(CommonJobStatusBean)iter.next();
                            if(commonJobStatusBean.getJobName().equals(jobName))
                            {
                                iter.remove();
                            }
                        }
                        CommonJobStatusBean commonJobStatusBean=new CommonJobStatusBean();
                        commonJobStatusBean.setJobName(jobName);
                        commonJobStatusBean.setStatus(jobStatus);
                        commonJobStatusBeanSet.add(commonJobStatusBean);
                    }
                }
            }
        }
    }
}
