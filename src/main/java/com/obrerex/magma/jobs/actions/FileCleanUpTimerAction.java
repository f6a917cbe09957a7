/*
 * Loads a file-cleanup job into its Struts form for viewing, and validates and saves an edited
 * one. onViewFileCleanTimer reads the job id from the "SelJobId" request attribute, fetches the
 * job, records it in the session and fills the form from the job's unmarshalled cleanup
 * properties. onUpdateFileCleanTimer checks the start type, start time and directory, builds a
 * property map, marshals it and hands the result to the base class's performUpdate. Before that
 * call it sets "SelJobId" so the job can be loaded again by id. Failure paths add a business
 * message to the request and forward to "allJobTypes", "updateFileCleanup" or "updateSuccess".
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.jobs.forms.FileCleanUpTimerForm;
import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.util.Logger;
import com.dalrario.config.scheduler.Filecleanup;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.helper.JobConfigurationHelper;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FileCleanUpTimerAction extends JobBaseAction {

    /**
     * Forward name used by each fallback path of the view method; the update method writes the
     * same literal out directly.
     */
    private static String FORWARD_TO_ALL_JOBS_PAGE = "allJobTypes";

    /**
     * Returns "success" only when the id attribute is present, the job exists and its property
     * content unmarshals to a non-null value; every other case forwards to the all-jobs page.
     */
    public ActionForward onViewFileCleanTimer(ActionMapping mapping,
	    ActionForm form, HttpServletRequest request,
	    HttpServletResponse response) throws Exception {
	if (Logger.isInfoEnabled(FileCleanUpTimerAction.class)) {
	    Logger.info(
		    "Enter to FileCleanUpTimerAction: ActionForward onViewFileCleanTimer():",
		    FileCleanUpTimerAction.class);
	    Logger.info("Displaying the job details for view or update.",
		    FileCleanUpTimerAction.class);
	}
	StiJobBean jobBean = null;
	FileCleanUpTimerForm fileForm = (FileCleanUpTimerForm) form;
	Filecleanup fileCleanup = null;
	HttpSession session = request.getSession(false);
	// The id is read from a request attribute, not a parameter, so an earlier step must have set
	// it; onUpdateFileCleanTimer sets it before its forward.
	String selectedJobId = (String) request.getAttribute("SelJobId");
	if (Logger.isDebugEnabled(FileCleanUpTimerAction.class)) {
	    Logger.debug("Selected Job Id:" + selectedJobId,
		    FileCleanUpTimerAction.class);
	}
	if (selectedJobId != null) {
	    // trim tolerates surrounding spaces, but a non-numeric id makes parseInt throw
	    // NumberFormatException out of the method.
	    jobBean = JobScheduleDelegator.getJobDetails(Integer
		    .parseInt(selectedJobId.trim()));
	    if (jobBean != null) {
		// saving the current job in the session
		request.setAttribute("checkboxstatus", "true");
		// The shown job's id and name are kept in the session so that later requests in the same
		// session can read them.
		session.setAttribute("removeJobId", selectedJobId);
		session.setAttribute("removeJob", jobBean.getName());
		this.setCommonFields(fileForm, jobBean);
		fileCleanup = null;
		// A parse failure is only logged; fileCleanup stays null and the method forwards to the
		// all-jobs page, even though setCommonFields has already filled the form.
		try {
		    fileCleanup = JobConfigurationHelper
			    .unmarshalFilecleanup(jobBean.getJobPropertyContent());
		} catch (Exception e) {
		    Logger.error(
			    "Failed to read file cleanup job properties for job id "
				    + selectedJobId + ": " + e,
			    FileCleanUpTimerAction.class);
		}
		if (fileCleanup != null) {
		    fileForm.setDirectory(fileCleanup.getDirectory());
		    fileForm.setIncludeSubdirectories(fileCleanup
			    .getIncludesubdirectory());
		    fileForm.setNoOfDaysOld(fileCleanup.getNoofdaysold());
		    // Joins the file type names with commas and no trailing comma; for example, the types
		    // log, tmp and bak give "log,tmp,bak".
		    StringBuffer fileTypes = new StringBuffer("");
		    for (int i = 0; i < fileCleanup.getFiletypes()
			    .getValueCount(); i++) {
			// An exception on one entry is logged at debug level and that entry is skipped, so
			// later names are still appended; a failure on the last entry leaves the previous
			// comma at the end.
			try {
			    if (i == (fileCleanup.getFiletypes().getValueCount() - 1)) {
				fileTypes.append(fileCleanup.getFiletypes()
					.getValue(i).getName());
			    } else {
				fileTypes.append(fileCleanup.getFiletypes()
					.getValue(i).getName());
				fileTypes.append(",");
			    }

			} catch (Exception e) {
			    Logger.debug(
				    "Failed to execute method onViewFileCleanTimer(..) "
					    + e,
				    FileCleanUpTimerAction.class);

			}
		    }
		    fileForm.setSelectedFileType(fileTypes.toString());
		    request.setAttribute("fileCleanUpTimerForm", fileForm);
		    JobsUtils.setModeWRTAction(request);
		    if (Logger.isInfoEnabled(FileCleanUpTimerAction.class)) {
			Logger.info(
				"Exit from FileCleanUpTimerAction: ActionForward onViewFileCleanTimer():",
				FileCleanUpTimerAction.class);
		    }
		    return mapping.findForward("success");
		} else {
		    return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
		}
	    } else {
		return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
	    }
	} else {
	    return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
	}
    }

    /**
     * Validates the edited form in this order: job uniqueness, start type, start time, directory,
     * file types. Start type, start time and directory failures return to "updateFileCleanup".
     * File-type and marshalling failures still end at "updateSuccess", with their message left on
     * the request.
     */
    public ActionForward onUpdateFileCleanTimer(ActionMapping mapping,
	    ActionForm form, HttpServletRequest request,
	    HttpServletResponse response) throws Exception {
	if (Logger.isInfoEnabled(FileCleanUpTimerAction.class)) {
	    Logger.info(
		    "Enter to FileCleanUpTimerAction: ActionForward onUpdateFileCleanTimer():",
		    FileCleanUpTimerAction.class);
	    Logger.info("Updating the job.", FileCleanUpTimerAction.class);
	}
	FileCleanUpTimerForm fileForm = (FileCleanUpTimerForm) form;
	String job = fileForm.getJobName();
	int startTimeType = fileForm.getStartTimeType();
	String startDate = fileForm.getStartDate();
	String formattedStartDate = null;
	// Normalises the start date by parsing it and formatting it again; a null date stays null and
	// is written back as null.
	if (startDate != null) {
	    Date date = JobsUtils.converString2Date(startDate);
	    formattedStartDate = JobsUtils.convertDate2String(date);
	}
	fileForm.setStartDate(formattedStartDate);
	String startTime = fileForm.getStartTime();
	// When isJobUnique reports true for the job name, the update is refused with
	// job.delete.update.failure and the action forwards to allJobTypes.
	boolean isUniqueJob = JobScheduleDelegator.isJobUnique(job);
	String commonjobFlage = request
		.getParameter("commonFlagIndicator");
	fileForm.setCommonJobFlag(commonjobFlage);

	if (isUniqueJob) {
	    Logger.error("Failed to update Job for EcoSystem", EcoSystemAction.class);
	    this.addBusinessMessage("job.delete.update.failure", request);
	    if (Logger.isInfoEnabled(FileCleanUpTimerAction.class)) {
		Logger.info(
			"Exit from FileCleanUpTimerAction: ActionForward onUpdateFileCleanTimer():",
			FileCleanUpTimerAction.class);
	    }
	    return mapping.findForward("allJobTypes");
	} else {
	    // The interval is chosen by start type: the interval type for after-server-start, the cron
	    // type id for absolute, and 0 for expression.
	    int interval = 0;
	    if (fileForm.getStartTimeType() == JobConstants.START_JOB_AFTER_SERVER_START) {
		interval = fileForm.getIntervalType();
	    } else if (fileForm.getStartTimeType() == JobConstants.START_JOB_ABSOLUTE) {
		interval = fileForm.getCronTypeId();
	    } else if (fileForm.getStartTimeType() == JobConstants.START_JOB_EXPRESSION) {
		interval = 0;
	    }

	    // The current time seeds JobsUtils.getDate, which derives the actual start from it
	    // together with the split time and the start date.
	    Date startDateAfter = new Date(); // Java Date
	    // A start type of zero or less means none was chosen, so the form goes back to the update
	    // page with job.starttype.failure.
	    if (startTimeType <= 0) {
		this.addBusinessMessage("job.starttype.failure", request);
		fileForm.setJobType(JobConstants.JOB_TYPE_FILECLEANUP);
		request.setAttribute("fileCleanUpTimerForm", fileForm);
		if (Logger.isDebugEnabled(FileCleanUpTimerAction.class)) {
		    Logger.debug("Job is scheduled to start on:" + startDateAfter,
			    FileCleanUpTimerAction.class);
		}
		return mapping.findForward("updateFileCleanup");
	    }
	    Map splitTime = JobsUtils.splitTime(startTime);
	    // An exception here is treated the same as a null result, and both produce
	    // job.starttime.failure.
	    try {
		startDateAfter = JobsUtils.getDate(splitTime, startTimeType,
			startDateAfter, startDate, startTime);

	    } catch (Exception e) {
		Logger.error("Failed to parse job start time: " + e,
			FileCleanUpTimerAction.class);
		startDateAfter = null;
	    }
	    if (startDateAfter == null) {
		this.addBusinessMessage("job.starttime.failure", request);
		fileForm.setJobType(JobConstants.JOB_TYPE_FILECLEANUP);
		request.setAttribute("fileCleanUpTimerForm", fileForm);
		return mapping.findForward("updateFileCleanup");
	    }
	    String directory = fileForm.getDirectory();
	    // A null directory skips this check and is stored as it is; a non-null path must name an
	    // existing directory, because isDirectory is false for missing paths.
	    if (directory != null) {
		File dir = new File(directory);
		if (!dir.isDirectory()) {
		    this.addBusinessMessage("job.directory.failure", request);
		    fileForm.setJobType(JobConstants.JOB_TYPE_FILECLEANUP);
		    request.setAttribute("fileCleanUpTimerForm", fileForm);
		    if (Logger.isInfoEnabled(FileCleanUpTimerAction.class)) {
			Logger.info(
				"Exit from FileCleanUpTimerActionAction: ActionForward processURLExtractorJob():",
				FileCleanUpTimerAction.class);
			Logger.info("Not valid Directory.",
				FileCleanUpTimerAction.class);
		    }
		    return mapping.findForward("updateFileCleanup");
		}
	    }

	    int noOfDaysOld = fileForm.getNoOfDaysOld();
	    String selectedFileType = "";
	    String[] selectedFileTypes = null;
	    // A missing parameter makes split throw, and that is caught and treated as no file types.
	    // For example, "log,tmp" gives ["log","tmp"], while an empty parameter gives a one-element
	    // array holding an empty string and still passes.
	    try {
		selectedFileTypes = request.getParameter("selectedFileType")
			.split(",");
	    } catch (Exception e) {
		selectedFileTypes = null;
	    }
	    if (selectedFileTypes != null) {
		String includeSubdirectories = fileForm
			.getIncludeSubdirectories();
		Map prop = new Hashtable<String, Object>();
		// Any non-null value is stored as "True" and null as "False".
		if (includeSubdirectories != null) {
		    prop.put("includeSubdirectories",
			    "True");
		} else {
		    prop.put("includeSubdirectories",
			    "False");
		}
		prop.put("directory", directory);
		if (selectedFileTypes != null) {
		    prop.put("selectedFileType", selectedFileTypes);
		}
		// The day count is stored as a string, so 30 becomes "30".
		prop.put("noOfDaysOld", noOfDaysOld + "");
		// Marshaling the File cleanup Job Properties
		String jobPropertiesContent = null;
		// A marshalling exception yields null, which skips performUpdate and reports
		// job.update.failure.
		try {
		    jobPropertiesContent = JobConfigurationHelper
			    .marshalFileCleanup(prop);
		} catch (Exception e) {
		    jobPropertiesContent = null;
		}
		if (Logger.isDebugEnabled(FileCleanUpTimerAction.class)) {
		    Logger.debug(
			    "File Cleanup Timer: Proeprties Content"
				    + jobPropertiesContent,
			    FileCleanUpTimerAction.class);
		}
		// Set before performUpdate so that onViewFileCleanTimer, which reads this attribute, can
		// reload the job afterwards.
		request.setAttribute("SelJobId", fileForm.getId());
		if (jobPropertiesContent != null) {
		    performUpdate(commonjobFlage, request,
			    jobPropertiesContent, fileForm, startDateAfter,
			    startDate,JobConstants.JOB_TYPE_FILECLEANUP);
		} else {
		    Logger.error(
			    "Failed to update Job for FileCleanupJob as property xml couldnot be constructed",
			    FileCleanUpTimerAction.class);
		    this.addBusinessMessage("job.update.failure", request);
		    request.setAttribute("fileCleanUpTimerForm", fileForm);

		}

	    } else {
		Logger.error(
			"Failed to update Job for FileCleanupJob as filetypes are not entered..",
			FileCleanUpTimerAction.class);
		this.addBusinessMessage("job.update.failure", request);
		request.setAttribute("fileCleanUpTimerForm", fileForm);
	    }
	    return mapping.findForward("updateSuccess");
	}
    }

}
