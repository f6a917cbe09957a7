package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.jobs.forms.CustomTimerForm;
import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Custom;
import com.dalrario.config.scheduler.Parameters;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.helper.JobConfigurationHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is action class used for custom timer jobs, and 
 * has two methods, one for displaying the 
 * job details for editing and one for updating them. Using struts mapping this action 
 * is mapped to different pages. 
 *
 */
public class CustomTimerAction extends JobBaseAction {
	/**
	 * Forward name of the page listing all job types.
	 * 
	 */
	private static String FORWARD_TO_ALL_JOBS_PAGE = "allJobTypes";

	/**
	 * This method will set the CustomTimer details to respective form and 
	 * the properties are populated from xml.
	 * 
	 */
	public ActionForward onViewCustomTimer(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(CustomTimerAction.class)) {
			Logger
					.info(
							"Enter to CustomTimerAction: ActionForward onViewCustomTimer():",
							CustomTimerAction.class);
			Logger.info("Displaying the job details for view or update.",
					CustomTimerAction.class);
		}
		StiJobBean job = null;
		CustomTimerForm timerform = null;
		Custom customtimers = null;
		HttpSession session = null;
		timerform = (CustomTimerForm) form;
		// getSession(false) never creates a session, so the removeJobId and removeJob writes below
		// rely on one that already exists.
		session = request.getSession(false);
		// The id is read from a request attribute, not a parameter. onUpdateCustomTimer sets the
		// same attribute before its forward.
		String selectedJobId = (String) request.getAttribute("SelJobId");
		if (Logger.isDebugEnabled(CustomTimerAction.class))
			Logger.debug("Selected Job Id:" + selectedJobId,
					CustomTimerAction.class);
		// A missing id, an unknown job or unreadable job XML all end on the job list page instead
		// of the edit page.
		if (selectedJobId != null) {

			job = JobScheduleDelegator.getJobDetails(StringUtils
					.getInt(selectedJobId.trim()));

			if (job != null) {
				request.setAttribute("checkboxstatus", "true");
				session.setAttribute("removeJobId", selectedJobId);
				session.setAttribute("removeJob", job.getName());
				setCommonFields(timerform, job);
				// A parse failure is logged here. It leaves customtimers null, which sends the
				// user to the job list.
				try {
					customtimers = JobConfigurationHelper
							.unmarshalCustom(job.getJobPropertyContent());

				} catch (Exception ex) {
					Logger.error("Failed to read custom job properties for job id "
							+ selectedJobId + ": " + ex, CustomTimerAction.class);
				}

				if (customtimers != null) {
					timerform.setTimerTask(customtimers.getTimertask());
					StringBuffer stringBuffer = null;
					Parameters paramies = customtimers.getParameters();
					if (paramies != null) {
						// Any count of zero or below is published as 0.
						if (paramies.getParameterCount() <= 0) {
							request.setAttribute("paramCount", 0);
						} else {
							request.setAttribute("paramCount", paramies
									.getParameterCount());
						}
					}
					if (paramies != null) {
						// Parameters are flattened to "name=value;" pairs, so a=1 and b=2 give
						// "a=1;b=2;". onUpdateCustomTimer splits this text back on ";" and the
						// first "=", so a name holding "=", or a name or value holding ";", does
						// not survive the round trip.
						stringBuffer = new StringBuffer();
						try {
							for (int i = 0; i < paramies.getParameterCount(); i++) {
								stringBuffer.append(paramies.getParameter(i)
										.getName()
										+ "="
										+ paramies.getParameter(i).getValue()
										+ ";");

							}
						} catch (Exception exceptions) {
							Logger
									.debug(
											"Failed while excute method onViewCustomTimer(.....) "
													+ exceptions,
											CustomTimerAction.class);
						}
					} else {
						Logger.info("Parameters could not be found..",
								clazz);
					}

					// With no parameters element the buffer stays null and the form receives the
					// text "null". On update that text splits into one piece without "=", which
					// yields an empty parameter map.
					timerform.setTimerParameterValueMap(stringBuffer + "");
					request.setAttribute("customTimerForm", timerform);
				} else {
					return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
				}
			} else {
				return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
			}
		} else {
			return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
		}
		JobsUtils.setModeWRTAction(request);
		if (Logger.isInfoEnabled(CustomTimerAction.class)) {
			Logger
					.info(
							"Exit from CustomTimerAction: ActionForward onViewCustomTimer():",
							CustomTimerAction.class);
		}
		return mapping.findForward("success");
	}

	/**
	 * This action method is used for updating the form details to xml and
	 * forwards to the update result page.
	 * 
	 */
	public ActionForward onUpdateCustomTimer(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(CustomTimerAction.class)) {
			Logger
					.info(
							"Enter to CustomTimerAction: ActionForward onUpdateCustomTimer():",
							CustomTimerAction.class);
			Logger.info("Updating job details.", CustomTimerAction.class);
		}
		CustomTimerForm myForm = (CustomTimerForm) form;
		String commonflag = request
				.getParameter("commonFlagIndicator");
		String jobName = myForm.getJobName();
		int startTimeType = myForm.getStartTimeType();
		String startTime = myForm.getStartTime();
		String startDate = null;

		int cronTypeId = 0;
		int intervalType = 0;
		int dateOp = 0;

		myForm.setCommonJobFlag(commonflag);
		// catch here the date and stuff for time related actions
		startDate = myForm.getStartDate();
		String strDate = null;
		if (startDate != null) {
			strDate = JobsUtils.convertDate2String(JobsUtils
					.converString2Date(startDate));
		}
		// The form keeps the normalized date, while getDate and performUpdate below still receive
		// the raw value read from the form.
		myForm.setStartDate(strDate);
		// The update goes ahead only when isJobUnique returns false for the form's job name. A
		// true result ends here with a failure message.
		boolean isUniqueJob = JobScheduleDelegator.isJobUnique(jobName);
		if (isUniqueJob) {
			Logger.error("Failed to update Job for CustomTimer",
					CustomTimerAction.class);
			addBusinessMessage("job.delete.update.failure", request);
			return mapping.findForward("allJobTypes");
		} else {
			if (myForm.getStartTimeType() == JobConstants.START_JOB_AFTER_SERVER_START) {
				intervalType = myForm.getIntervalType();
			} else if (myForm.getStartTimeType() == JobConstants.START_JOB_ABSOLUTE) {
				cronTypeId = myForm.getCronTypeId();
			} else if (myForm.getStartTimeType() == JobConstants.START_JOB_EXPRESSION) {
				dateOp = 0;
			} else {
				dateOp = 0;
			}
		}
		// This defaults to now. A getDate failure below sets it to null, which returns to the edit
		// page.
		Date jobRunDate = new Date();
		// The start time type must be positive. Anything else returns to the edit page before the
		// time is parsed.
		if (startTimeType <= 0) {
			addBusinessMessage("job.starttype.failure", request);
			myForm.setJobType(JobConstants.JOB_TYPE_CUSTOM);
			if (Logger.isDebugEnabled(CustomTimerAction.class))
				Logger.debug("Job is scheduled to start on:" + jobRunDate,
						CustomTimerAction.class);
			return mapping.findForward("updateCustom");
		}

		Map trMap = JobsUtils.splitTime(startTime);
		try {
			jobRunDate = JobsUtils.getDate(trMap, startTimeType, jobRunDate,
					startDate, startTime);
		} catch (Exception ex) {
			Logger.debug("Failed to execute method onUpdateCustomTimer(....) "
					+ ex, CustomTimerAction.class);
			jobRunDate = null;
		}

		// This is reached when getDate returns null or throws.
		if (jobRunDate == null) {
			addBusinessMessage("job.starttime.failure", request);
			myForm.setJobType(JobConstants.JOB_TYPE_CUSTOM);
			request.setAttribute("customTimerForm", myForm);
			return mapping.findForward("updateCustom");
		}

		// Hashtable rejects null values, which is why the timer task is checked before it is put.
		Map customProps = new Hashtable();
		if (myForm.getTimerTask() != null) {
			customProps.put("timertask", myForm.getTimerTask());
			Map parameters = new HashMap();

			String parameter = null;
			String paramValueList[] = null;
			parameter = myForm.getTimerParameterValueMap();
			if (parameter != null) {
				// String.split drops trailing empty pieces, so "a=1;b=2;" gives two entries.
				paramValueList = parameter.split(";");
			}
			try {
				if (paramValueList != null) {
					for (int i = 0; i < paramValueList.length; i++) {
						String toSplitter = paramValueList[i];
						String valueListToIncrement[] = null;
						if (toSplitter != null) {
							// A piece without "=" splits to one element and is skipped. The value
							// is everything after the first "=", so "k=v=w" keeps "v=w" and "k="
							// keeps an empty value. Tabs and line breaks are stripped but spaces
							// stay. A repeated name keeps its last value.
							valueListToIncrement = toSplitter.split("=", 2);
							if (valueListToIncrement != null
									&& valueListToIncrement.length > 1) {
								parameters.put(valueListToIncrement[0]
										.replaceAll("\r", "").replaceAll("\n",
												"").replaceAll("\t", ""),
										valueListToIncrement[1].replaceAll(
												"\r", "").replaceAll("\n", "")
												.replaceAll("\t", ""));
							}
						}
					}
				}
				// If parsing throws, timerParams is left out and the XML is still built from the
				// timer task alone.
				customProps.put("timerParams", parameters);
			} catch (Exception ex) {
				Logger.debug(
						"Failed while excute method onUpdateCustomTimer(.....) "
								+ ex, CustomTimerAction.class);
			}

			String xmlStr = null;
			try {
				xmlStr = JobConfigurationHelper.marshalCustom(customProps);
			} catch (Exception ex) {
				Logger.debug(
						"Failed while execute method onUpdateCustomTimer(.....) "
								+ ex, CustomTimerAction.class);
			}
			// This is set before either branch so the result page can reload this job by id.
			request.setAttribute("SelJobId", myForm.getId());
			if (xmlStr != null) {
				performUpdate(commonflag, request, xmlStr, myForm, jobRunDate,
						startDate, JobConstants.JOB_TYPE_CUSTOM);
			} else {
				Logger
						.error(
								"Failed to update Job for Custom Job as xml content object couldnt be constructed",
								URLExtractorAction.class);
				addBusinessMessage("job.update.failure", request);
				request.setAttribute("customTimerForm", myForm);
			}
		} else {
			Logger
					.error(
							"Failed to update Job for Custom Job as Timer task was not found",
							URLExtractorAction.class);
			addBusinessMessage("job.update.failure", request);
			request.setAttribute("customTimerForm", myForm);
		}
		// Failures above that add a business message still end on this forward, not on the edit
		// page.
		return mapping.findForward("updateSuccess");
	}


}
