/*
 * Struts action behind the URL extractor job screens, with a view path and an update path.
 * onViewURLExtractor loads the job whose id is in the "SelJobId" request attribute, unmarshals its
 * stored property XML and copies the settings into the form and into the session ("urls",
 * "urlCount", "removeJobId", "removeJob"). onUpdateURLExtractor checks the job still exists, then
 * validates start type, start date and destination. It gathers the URL rows through constructUrls,
 * settles which password to store, marshals everything to XML, creates the destination directory
 * and passes the XML to performUpdate. A failed check adds a business message and forwards either
 * back to "updateURLExtractor" or to the all-jobs page.
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.jobs.forms.URLExtractorForm;
import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Urlextractor;
import com.dalrario.config.scheduler.Urls;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.JobScheduleController;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.helper.JobConfigurationHelper;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class URLExtractorAction extends JobBaseAction {

    /**
     * Forward name used whenever a job cannot be shown; onUpdateURLExtractor uses the same name as
     * a literal.
     */
    private static String FORWARD_TO_ALL_JOBS_PAGE = "allJobTypes";

    /**
     * This action method will be called when user request for any particular job. This request contains id of selected job. In this mothod, based on the selected job id, job details are
     * retrieved.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward onViewURLExtractor(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        if (Logger.isInfoEnabled(URLExtractorAction.class)) {
            Logger.info("Enter to URLExtractorAction: ActionForward onViewURLExtractor():", URLExtractorAction.class);
            Logger.info("Displaying the job details for view or update.", URLExtractorAction.class);
        }
        StiJobBean jobData = null;
        URLExtractorForm urlForm = (URLExtractorForm) form;
        Urlextractor jobJetty = null;
        // Reuses the caller's existing session rather than creating one.
        HttpSession session = request.getSession(false);
        // The id comes from a request attribute, not a parameter, so it is only present when
        // something earlier in the request set it, as onUpdateURLExtractor does before forwarding.
        String selectedJobId = (String) request.getAttribute("SelJobId");

        if (Logger.isDebugEnabled(URLExtractorAction.class)) {
            Logger.debug("Selected Job Id: " + selectedJobId, URLExtractorAction.class);
        }
        if (selectedJobId == null) {
            return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
        }
        // A non-numeric id makes parseInt throw NumberFormatException, which leaves this method
        // through its throws clause.
        jobData = JobScheduleDelegator.getJobDetails(Integer.parseInt(selectedJobId.trim()));
        if (jobData == null) {
            return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
        }
        request.setAttribute("checkboxstatus", "true");
        session.setAttribute("removeJobId", selectedJobId);
        session.setAttribute("removeJob", jobData.getName());
        setCommonFields(urlForm, jobData);
        session.setAttribute("removeJobId", selectedJobId);
        session.setAttribute("removeJob", jobData.getName());
        // An unmarshalling failure is logged and swallowed; jobJetty then stays null and the check
        // below sends the user to the all-jobs page.
        try {
            jobJetty = JobConfigurationHelper.unmarshalURLExtractor(jobData.getJobPropertyContent());
        } catch (Exception e) {
            Logger.error("Exception in onViewURLExtractor " + e.getLocalizedMessage(), JobScheduleController.class, e);
            Logger.debug("Failed while execute method onViewURLExtractor(....)" + e, URLExtractorAction.class);
        }
        if (jobJetty == null) {
            return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
        }
        Urls urls = jobJetty.getUrls();
        if (urls == null) {
            return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
        }
        // The view reads the URL list and its count from the session rather than from the form.
        session.setAttribute("urlCount", urls.getUrlCount());
        session.setAttribute("urls", urls.getUrl());
        urlForm.setDestination(jobJetty.getDestination());
        urlForm.setUserId(jobJetty.getUserid());
        
        // With securing on and a stored password, the form shows the virtual password while
        // encryptedPassword keeps the stored value; onUpdateURLExtractor later compares the
        // submitted password with the virtual one to tell whether the user changed it. Otherwise
        // both fields get the stored value as is.
        if(!StringUtils.isNull(jobJetty.getPassword())&&SecurityDBUtils.isPasswordSecured()){
		     // Setting the Encrypted Password in the Form
        	 urlForm.setPassword(SecurityDBUtils.getVirtualPassword(jobJetty.getPassword()));
        	 urlForm.setEncryptedPassword(jobJetty.getPassword());
		 }else{
			 urlForm.setPassword(jobJetty.getPassword());
			 urlForm.setEncryptedPassword(jobJetty.getPassword());
		 }
        urlForm.setOverwrite(jobJetty.getOverwrite());
        urlForm.setExtract(jobJetty.getExtract());
        urlForm.setExtractChildDirectory(jobJetty.getExtractchilddirectory());
        urlForm.setDeleteSourceFile(jobJetty.getDeletesourcefile());
        // Concatenating with "" turns the timeout into text for the form field.
        urlForm.setUrlTimeOut(jobJetty.getTimeout() + "");
        request.setAttribute("urlExtractorForm", urlForm);
        JobsUtils.setModeWRTAction(request);
        if (Logger.isInfoEnabled(URLExtractorAction.class)) {
            Logger.info("Exit from URLExtractorAction", URLExtractorAction.class);
        }
        return mapping.findForward("success");
    }

    /**
     * Action method will be called when user request for updation of any particular job.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward onUpdateURLExtractor(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        if (Logger.isInfoEnabled(URLExtractorAction.class)) {
            Logger.info("Enter to URLExtractorAction: ActionForward onUpdateURLExtractor():", URLExtractorAction.class);
            Logger.info("Updating the job details.", URLExtractorAction.class);
        }
        URLExtractorForm urlForm = (URLExtractorForm) form;
        String commonFlagIndicator = request.getParameter("commonFlagIndicator");
        String jobName = urlForm.getJobName();
        int jobIntervalType = 0;
        int monthInterval = 0;
        int startTimeType = urlForm.getStartTimeType();
        String startTime = urlForm.getStartTime();
        String startDate = urlForm.getStartDate();
        // The raw submitted date stays in startDate for getDate and performUpdate, while the form
        // field is cleared.
        urlForm.setStartDate(null);

        // isJobUnique is true when no job has this name, which the check below treats as a deleted
        // job.
        boolean uniqueStatus = JobScheduleDelegator.isJobUnique(jobName);

        if (Logger.isDebugEnabled(URLExtractorAction.class)) {
            Logger.debug("Checking for Uniqueness: Status=" + uniqueStatus, URLExtractorAction.class);
        }
        urlForm.setCommonJobFlag(commonFlagIndicator);
        // a unique name means the job no longer exists, so it cannot be updated
        if (uniqueStatus) {
            Logger.error("Failed to update Job for URLExtractorAction", EcoSystemAction.class);
            addBusinessMessage("job.delete.update.failure", request);
            if (Logger.isInfoEnabled(URLExtractorAction.class)) {
                Logger.info("Exit from URLExtractorAction: ActionForward onUpdateURLExtractor():", URLExtractorAction.class);
            }
            return mapping.findForward("allJobTypes");
        }
        if (urlForm.getStartTimeType() == JobConstants.START_JOB_AFTER_SERVER_START) {
            jobIntervalType = urlForm.getIntervalType();
        } else if (urlForm.getStartTimeType() == JobConstants.START_JOB_ABSOLUTE) {
            monthInterval = urlForm.getCronTypeId();
        } else if (urlForm.getStartTimeType() == JobConstants.START_JOB_EXPRESSION) {
            jobIntervalType = 0;
        }
        // The current time is the default start date passed into getDate.
        Date startDateSt = new Date();
        // A start type of zero or less means none was chosen. The job type is reset on the form
        // before the form is shown again with job.starttype.failure.
        if (startTimeType <= 0) {
            addBusinessMessage("job.starttype.failure", request);
            urlForm.setJobType(JobConstants.JOB_TYPE_URLEXTRACTOR);
            request.setAttribute("urlExtractorForm", urlForm);
            if (Logger.isDebugEnabled(URLExtractorAction.class)) {
                Logger.debug("Job is scheduled to start on:" + startDateSt, URLExtractorAction.class);
            }
            return mapping.findForward("updateURLExtractor");
        }
        // splitTime breaks the submitted start time into parts held in a map, and getDate combines
        // these parts with the start type and start date.
        Map tempVar = JobsUtils.splitTime(startTime);
        // If getDate throws, startDateSt is set to null, so the null check below catches it as
        // well as a null returned by getDate.
        try {
            startDateSt = JobsUtils.getDate(tempVar, startTimeType, startDateSt, startDate, startTime);
            if (urlForm.getStartDate() != null) {
                urlForm.setStartDate(JobsUtils.convertDate2String(JobsUtils.converString2Date(urlForm.getStartDate())));
            }
        } catch (Exception e) {
            Logger.error("Exception in onViewURLExtractor " + e.getLocalizedMessage(), JobScheduleController.class, e);
            Logger.debug("Failed while execute method onUpdateURLExtractor(....)" + e, URLExtractorAction.class);
            startDateSt = null;
        }
        if (startDateSt == null) {
            addBusinessMessage("job.starttime.failure", request);
            urlForm.setJobType(JobConstants.JOB_TYPE_URLEXTRACTOR);
            request.setAttribute("urlExtractorForm", urlForm);
            if (Logger.isInfoEnabled(URLExtractorAction.class)) {
                Logger.info("Exit from URLExtractorAction: ActionForward onUpdateURLExtractor():", URLExtractorAction.class);
                Logger.info("Not valid Date Format.", URLExtractorAction.class);
            }
            return mapping.findForward("updateURLExtractor");
        }

        // The URLs are read here but only used once the destination has passed validation.
        Vector vector = constructUrls(request);
        String destination = urlForm.getDestination();
        // The rejected destination is passed as the message argument so the error can show it.
        if (!FileUtils.isValidPath(destination)) {
            addBusinessError("job.destination.failure", destination, request);
            urlForm.setJobType(JobConstants.JOB_TYPE_URLEXTRACTOR);
            request.setAttribute("urlExtractorForm", urlForm);
            if (Logger.isInfoEnabled(URLExtractorAction.class)) {
                Logger.info("Exit from URLExtractorAction: ActionForward onUpdateURLExtractor():", URLExtractorAction.class);
                Logger.info("Invalid pattern for path: " + destination + " .", URLExtractorAction.class);
            }
            return mapping.findForward("updateURLExtractor");
        }

        String userid = urlForm.getUserId();
        // Concatenating with "" gives a String even when getPassword returns null.
        String password = "" + urlForm.getPassword();
        // if it is real password to be encrypted
        if(password!=null&& !StringUtils.isNull(urlForm.getVirtualPassword() )&& !urlForm.getVirtualPassword().equals(urlForm.getPassword())&&SecurityDBUtils.isPasswordSecured()){
        	password = SecurityDBUtils.getEncryptedPassword(urlForm.getPassword());
	    }else if(password!=null&&(StringUtils.isNull(urlForm.getVirtualPassword())||StringUtils.isNull(urlForm.getEncryptedPassword()))){
			password =SecurityDBUtils.getEncryptedPassword(urlForm.getPassword());
	    }else {
	    	// Here the user resubmitted the virtual placeholder unchanged, so the stored encrypted
	    	// value is kept when there is one; otherwise password keeps the submitted text.
	    	if(!StringUtils.isNull(urlForm.getEncryptedPassword())){
	    		password = urlForm.getEncryptedPassword();
	    	}
	    }
        String overwrite = urlForm.getOverwrite();
        String extract = urlForm.getExtract();
        String extractChildDirectory = urlForm.getExtractChildDirectory();
        String deleteSourceFile = urlForm.getDeleteSourceFile();
        String urlTimeOut = urlForm.getUrlTimeOut();
        // With no URLs or no destination, nothing is marshalled or saved, and the form is shown
        // again with job.update.failure.
        if ((vector != null) && (vector.size() > 0) && (destination != null)) {
            // Keys are the lowercase names passed to marshalURLExtractor; each value is either
            // text or, for "urls", the Vector of URL strings.
            Map ht = new Hashtable<Object, Object>();
            ht.put("urls", vector);
            ht.put("destination", destination);
            ht.put("userid", userid);
            // An empty password is stored as an empty string rather than being left out.
            if (StringUtils.isNull(password)) {
                password = "";
            }
            ht.put("password", password);

            // Each checkbox field counts as ticked when it is non-null, whatever its value, giving
            // "True"; a null field gives "False".
            if (overwrite != null) {
                ht.put("overwrite", "True");
            } else {
                ht.put("overwrite", "False");
            }

            if (extract != null) {
                ht.put("extract", "True");
            } else {
                ht.put("extract", "False");
            }

            if (extractChildDirectory != null) {
                ht.put("extractchilddirectory", "True");
            } else {
                ht.put("extractchilddirectory", "False");
            }

            if (deleteSourceFile != null) {
                ht.put("deletesourcefile", "True");
            } else {
                ht.put("deletesourcefile", "False");
            }

            // The submitted timeout text is converted by getTimeout before it is stored.
            ht.put("urltimeout", JobsUtils.getTimeout(urlTimeOut));

            String xml = null;
            // A marshalling failure is logged and swallowed, leaving xml null. The else branch
            // below then adds job.update.failure, and control still reaches the updateSuccess
            // forward at the end.
            try {
                xml = JobConfigurationHelper.marshalURLExtractor(ht);
            } catch (Exception e) {
                Logger.error("Exception in onViewURLExtractor " + e.getLocalizedMessage(), JobScheduleController.class, e);
                Logger.debug("Failed to execute method onUpdateURLExtractor(..) " + e, URLExtractorAction.class);
            }
            if (xml != null) {
                // Setting the job id as "SelJobId" lets an action that reads that attribute, as
                // onViewURLExtractor does, reload this job.
                request.setAttribute("SelJobId", urlForm.getId());
                // The destination directory is created before the job is saved, so a directory
                // failure stops the update while the job is left unchanged.
                boolean directoryExsists = FileUtils.createDirectory(destination);
                if (!directoryExsists) {
                    addBusinessMessage("job.directory.failure", request);
                    urlForm.setJobType(JobConstants.JOB_TYPE_URLEXTRACTOR);
                    request.setAttribute("urlExtractorForm", urlForm);
                    if (Logger.isInfoEnabled(URLExtractorAction.class)) {
                        Logger.info("Exit from URLExtractorAction: ActionForward onUpdateURLExtractor():", URLExtractorAction.class);
                        Logger.info("Not valid Directory.", URLExtractorAction.class);
                    }
                    return mapping.findForward("updateURLExtractor");
                }

                request.setAttribute("SelJobId", urlForm.getId());
                if (xml != null) {
                    // performUpdate receives the marshalled XML, the computed start date, the raw
                    // submitted start date and the job type, and carries out the save.
                    performUpdate(commonFlagIndicator, request, xml, urlForm, startDateSt, startDate, JobConstants.JOB_TYPE_URLEXTRACTOR);
                }
            } else {
                Logger.error("Failed to update Job for EcoSystem", URLExtractorAction.class);
                addBusinessMessage("job.update.failure", request);
                request.setAttribute("urlExtractorForm", urlForm);
            }
        } else {
            addBusinessMessage("job.update.failure", request);
            urlForm.setJobType(JobConstants.JOB_TYPE_URLEXTRACTOR);
            request.setAttribute("urlExtractorForm", urlForm);
            return mapping.findForward("updateURLExtractor");
        }
        return mapping.findForward("updateSuccess");
    }

    @Override
    protected Vector constructUrls(HttpServletRequest request) {
        Vector vector = new Vector();
        String[] noOfUrls = null;
        try {
            String totalNoOfUrls = null;

            totalNoOfUrls = request.getParameter("totalNoOfUrls");
            noOfUrls = totalNoOfUrls.split(",");
            Map map = request.getParameterMap();

            for (int i = 0; i < noOfUrls.length; i++) {
                // The one-slot array starts with a null entry, so a suffix with no matching
                // parameter fails the non-null check below.
                String[] tempVar = new String[1];
                if (!noOfUrls[i].equals("n") && noOfUrls[i].length() != 0) {
                    if (map.containsKey("url" + noOfUrls[i])) {
                        tempVar = (String[]) map.get("url" + noOfUrls[i]);
                    }
                    // Only the first value of each URL parameter is kept; a whitespace-only value
                    // is dropped, but a kept value is added untrimmed.
                    if (tempVar != null && tempVar[0] != null && tempVar[0].trim().length() > 0) {
                        vector.add(tempVar[0]);
                    }
                }
            }
        } catch (RuntimeException e) {
            Logger.error("Exception in URLExtractor " + e.getLocalizedMessage(), JobScheduleController.class, e);
            Logger.debug("Failed to execute method constructUrls(..) " + e, URLExtractorAction.class);
        }
        return vector;
    }
}
