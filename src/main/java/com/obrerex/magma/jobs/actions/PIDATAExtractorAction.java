/*
 * Loads and saves the settings of a PI data extractor job through a Struts action. onViewPIDB
 * reads a job id from the request attribute "SelJobId", fetches the job, and unmarshals its stored
 * property content into a Pidataextractor. It then copies those values into the form for the
 * "success" view. onUpdatePIDB checks the submitted form: the job name check, the start time type,
 * and a start date and time that JobsUtils can resolve. It then builds a property map, marshals it
 * to XML and passes it to the inherited performUpdate. It sets "SelJobId" from the form id, the
 * same attribute onViewPIDB reads. Each failure adds a business message and picks a fallback
 * forward instead of throwing.
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.jobs.forms.PIDataExtractorForm;
import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Pidataextractor;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.helper.JobConfigurationHelper;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PIDATAExtractorAction extends JobBaseAction
{
    /**
     * Forward name for every fallback in onViewPIDB: no id, no stored job, or unreadable job
     * properties.
     */
    private static String FORWARD_TO_ALL_JOBS_PAGE = "allJobTypes";
    
    public ActionForward onViewPIDB(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
    	if(Logger.isInfoEnabled(PIDATAExtractorAction.class))
		{
    		Logger.info("Enter to PIDATAExtractorAction: ActionForward onViewPIDB():",PIDATAExtractorAction.class);
    		Logger.info("Displaying the job details for view or update.",PIDATAExtractorAction.class);
		}
        ActionForward forward = null;
        PIDataExtractorForm piFrm = (PIDataExtractorForm) form;
        Pidataextractor pidataextractor = null;
        HttpSession httpSession = request.getSession(false);
        String id = (String) request.getAttribute("SelJobId");
        if(Logger.isDebugEnabled(PIDATAExtractorAction.class))
        {
            Logger.debug("Selected Job Id:" + id, PIDATAExtractorAction.class);
        }
        if (id == null)
        {
            forward = mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
        }
        else
        {
            // The id is trimmed before parsing, so " 12 " becomes 12. A non-numeric id throws
            // NumberFormatException, which leaves the method through its throws clause.
            StiJobBean job = JobScheduleDelegator.getJobDetails(Integer.parseInt(id.trim()));
            if (job != null)
            {
                request.setAttribute("checkboxstatus", "true");
                // Keeps the selected job's id and name in the session so they outlast this
                // request.
                httpSession.setAttribute("removeJobId", id);
                httpSession.setAttribute("removeJob", job.getName());
                // Fills the fields shared by all job types first; the extractor-specific fields
                // are copied below only if the properties unmarshal.
                setCommonFields(piFrm, job);
                try
                {
                    // Any unmarshalling exception is logged. pidataextractor then stays null, and
                    // the else branch below sends the user to the all-jobs page.
                    pidataextractor = JobConfigurationHelper.unmarshalPIDataExtractor(job.getJobPropertyContent());
                }
                catch (Exception ex)
                {
                    Logger.error("Failed to read PI data extractor job properties for job id " + id + ": " + ex, PIDATAExtractorAction.class);
                }
                if (pidataextractor != null)
                {
                    piFrm.setDataSource(pidataextractor.getDatasourceid());
                    piFrm.setTags(pidataextractor.getTag());
                    piFrm.setQuery(pidataextractor.getQuery());
                    piFrm.setCustom(pidataextractor.getCustom());
                    piFrm.setTagQuery(pidataextractor.getTagQuery());
                    piFrm.setLoadMetaData(pidataextractor.getLoadmetadata());
                    piFrm.setCacheKey(pidataextractor.getCachekey());
                    piFrm.setPilistener(pidataextractor.getListener());
                    // Same request key that the update failure paths use to redisplay the form.
                    request.setAttribute("pIDataExtractorForm", piFrm);
                    JobsUtils.setModeWRTAction(request);
					if(Logger.isInfoEnabled(PIDATAExtractorAction.class))
			    	{
						Logger.info("Exit from PIDataExctractorAction: ActionForward onViewPIDB():",PIDATAExtractorAction.class);					
			    	}
                    forward = mapping.findForward("success");
                }
                else
                {
                    forward = mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
                }
            }
            else
            {
                forward = mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
            }
        }
        
        return forward;
    }
    
    public ActionForward onUpdatePIDB(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
    	
    	if(Logger.isInfoEnabled(PIDATAExtractorAction.class))
		{
    		Logger.info("Enter to PIDataExctractorAction: ActionForward onUpdatePIDB():",PIDATAExtractorAction.class);
		}
    	
    	PIDataExtractorForm piFrm = (PIDataExtractorForm) form;        
    	
        String strJobName = piFrm.getJobName();
        int startTimeType = piFrm.getStartTimeType();
        String startTime = piFrm.getStartTime();
        String commonJobFlag = request.getParameter("commonFlagIndicator");
        piFrm.setCommonJobFlag(commonJobFlag);
        String startDate = piFrm.getStartDate();
        String formatedDate = null;
        // Parses the start date and formats it again, and only the form gets the result. The local
        // startDate keeps the raw text, and that raw value is what getDate and performUpdate
        // receive later.
        if(startDate!=null)
        {
        	Date date = JobsUtils.converString2Date(startDate);
        	formatedDate = JobsUtils.convertDate2String(date);
        	
        }
        piFrm.setStartDate(formatedDate);
        // A true result from isJobUnique is treated as failure here. The update stops with
        // "job.delete.update.failure" and returns to the all-jobs page.
        boolean blnFlag = JobScheduleDelegator.isJobUnique(strJobName);
        request.setAttribute("commonFlagIndicator", commonJobFlag);
        if (Logger.isDebugEnabled(PIDATAExtractorAction.class))
        {
            Logger.debug("Checking for Uniqueness: Status=" + blnFlag, PIDATAExtractorAction.class);
        }
        if(blnFlag)
        {        	
        	Logger.error("Failed to update Job for PIDataExtractor",PIDATAExtractorAction.class);
			addBusinessMessage("job.delete.update.failure",request);
			
			if(Logger.isInfoEnabled(PIDATAExtractorAction.class))
	    	{
				Logger.info("Exit from PIDataExtractor: ActionForward onUpdatePIDB():",PIDATAExtractorAction.class);
	    	}
			
            return mapping.findForward("allJobTypes");
        }
        else
        {
            int intDay = 0;
            int intWeek = 0;
            int intMonth = 0;
            
            if (piFrm.getStartTimeType() == JobConstants.START_JOB_AFTER_SERVER_START)
            {
                intDay = piFrm.getIntervalType();
            }
            else if (piFrm.getStartTimeType() == JobConstants.START_JOB_ABSOLUTE)
            {
                intMonth = piFrm.getCronTypeId();
            }
            else if (piFrm.getStartTimeType() == JobConstants.START_JOB_EXPRESSION)
            {
                intWeek = 0;
            }
            Date allOptions = null;
            
            allOptions = new Date();
            // A start time type of zero or below means none was chosen. The update page is shown
            // again with "job.starttype.failure" before the time is parsed.
            if (startTimeType <= 0)
            {
                addBusinessMessage("job.starttype.failure", request);
                piFrm.setJobType(JobConstants.JOB_TYPE_PIDATAEXTRACTOR);
                request.setAttribute("pIDataExtractorForm", piFrm);
                if (Logger.isDebugEnabled(PIDATAExtractorAction.class))
                {
                    Logger.debug("Job is scheduled to start on:" + allOptions, PIDATAExtractorAction.class);
                }
                return mapping.findForward("updatePIDataExtractor");
            }
           
            // Splits the entered time text into the map that getDate uses with the start type and
            // date.
            Map timeElements = JobsUtils.splitTime(startTime);
            
            try
            {
                // If getDate throws, allOptions is set to null and the start time is rejected
                // below, as for a null return.
                allOptions = JobsUtils.getDate(timeElements, startTimeType, allOptions, startDate, startTime);
            }
            catch (Exception e)
            {
                allOptions = null;
            }
            if (allOptions == null)
            {
                addBusinessMessage("job.starttime.failure", request);
                piFrm.setJobType(JobConstants.JOB_TYPE_PIDATAEXTRACTOR);
                request.setAttribute("pIDataExtractorForm", piFrm);
				if(Logger.isInfoEnabled(PIDATAExtractorAction.class))
		    	{
					Logger.info("Exit from PIDataExctractorAction: ActionForward onUpdatePIDB():",PIDATAExtractorAction.class);
					Logger.info("Not valid Date Format.",PIDATAExtractorAction.class);					
		    	}
                return mapping.findForward("updatePIDataExtractor");
            }
            else
            {
                // The data source is the only required property. When it is missing, and likewise
                // when marshalling fails, the method still reaches the "updateSuccess" forward at
                // the end, with the failure message on the request.
                String dataSourceName = piFrm.getDataSource();
                if(null!=dataSourceName)
                {
                    String tagPatter = piFrm.getTags();
                    
                    String strTagQuery = piFrm.getTagQuery();
                    String strLoaMetaData = piFrm.getLoadMetaData();
                    String strCacheKey = piFrm.getCacheKey();
                    String strListener = piFrm.getPilistener();
                    
                    // Hashtable rejects null values. Tag query, cache key and listener are put
                    // only when present.
                    Map tupleArgsMap = new Hashtable<Object, Object>();                
                    tupleArgsMap.put("datasourceid", dataSourceName);
                    setPIProperties(tupleArgsMap, tagPatter);
                    
                    if(strTagQuery != null)
                        tupleArgsMap.put("tagquery", strTagQuery.trim());
                    
                    // Only whether the field is present matters, not its value. A null, such as an
                    // unticked checkbox, gives "False", and any non-null text gives "True".
                    if(strLoaMetaData != null)
                        tupleArgsMap.put("loadMetaData", "True");
                    else
                        tupleArgsMap.put("loadMetaData", "False");
                    
                    // The cache key is put untrimmed, unlike the tag query above.
                    if(strCacheKey != null)
                        tupleArgsMap.put("cacheKey", strCacheKey);
                    
                    if(!StringUtils.isNull(strListener))
                        tupleArgsMap.put("piListener", strListener);
                    
                    String propertyXML = null;
        			try
        			{
        				propertyXML = JobConfigurationHelper.marshalPIDataExtractor(tupleArgsMap);
        			}
        			catch (Exception e)
        			{
        				
        			}
        			if(Logger.isDebugEnabled(PIDATAExtractorAction.class))
        			{
        				Logger.debug("PIDATA: Proeprties Content:" + propertyXML, PIDATAExtractorAction.class);
        			}
        			// Set before the outcome is known, so the page after "updateSuccess" can find
        			// the job id whether or not the update ran.
        			request.setAttribute("SelJobId",piFrm.getId());
        			if(propertyXML != null)
        			{
        				performUpdate(commonJobFlag,request, propertyXML, piFrm, allOptions, startDate, JobConstants.JOB_TYPE_PIDATAEXTRACTOR);
        			}
        			else
        			{
        				Logger.error("Failed to update Job for PIDataExtractor as property xml couldnot be constructed",PIDATAExtractorAction.class);
        				addBusinessMessage("job.update.failure",request);
        				request.setAttribute("pIDataExtractorForm", piFrm);                		
        			}
                }
                else
                {
                    Logger.error("Failed to update Job for PIDataExtractor as required Datasource is not entered..",PIDATAExtractorAction.class);
                    addBusinessMessage("job.update.failure",request);
                    request.setAttribute("pIDataExtractorForm", piFrm);
                }
            }
        }
		
        return mapping.findForward("updateSuccess");
        
    }
    	
}
