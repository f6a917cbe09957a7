/*
 * Struts action that shows and saves ecosystem jobs, whose settings are stored as XML property
 * content on the job record. onViewEcosystem loads the job named by the "SelJobId" request
 * attribute, unmarshals the XML into an Ecosystem and copies it into EcoSystemForm. It flattens
 * parameters through getParameterValueMap and stores the parameter count and dependent ecosystems
 * in the session. onUpdateEcosystem checks the job name, works out and validates the run date,
 * builds a Hashtable through populateRequestMap, marshals it back to XML and passes it to
 * performUpdate. Both methods expect an existing HTTP session, because they call getSession(false)
 * and then write to it.
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.jobs.beans.EcoSystems;
import com.obrerex.magma.jobs.forms.EcoSystemForm;
import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Dependentecosystems;
import com.dalrario.config.scheduler.Ecosystem;
import com.dalrario.config.scheduler.Parameters;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.helper.JobConfigurationHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is action class used for ecosystem jobs, and
 * has two methods, one for displaying the 
 * ecosystem job details for editing and one for updating them.
 * The job properties are read from and written to XML.
 * 
 */
public class EcoSystemAction extends JobBaseAction {
	/**
	 * Forward names for the different actions.
	 * 
	 */
	private static String FORWARD_TO_ALL_JOBS_PAGE = "allJobTypes";

	private static String FORWARD_TO_SUCCESS = "success";

	private static String FORWARD_TO_UDPATE_FAIL = "updateFail";

	/**
	 * Ids and names of the dependent ecosystem options.
	 * 
	 */
	private static String PARAM_ID_DEPENDENT_ECOSYSTEM_ONCE = "1";

	/**
	 * Each id pairs with a name, "1" with "once" and "2" with "everytime", to build the two
	 * dependency options the view offers.
	 */
	private static String PARAM_ID_DEPENDENT_ECOSYSTEM_EVERY = "2";

	private static String PARAM_NAME_DEPENDENT_ECOSYSTEM_EVERY = "everytime";

	private static String PARAM_NAME_DEPENDENT_ECOSYSTEM_ONCE = "once";

	/**
	 * Session key for the Dependentecosystems object; onUpdateEcosystem writes the literal
	 * "dependEcosystemMap", which is the same key.
	 */
	private static String PARAM_DEPENDENT_ECOSYSTEM_MAP = "dependEcosystemMap";

	/**
	 * This method will set the ECosystem details to respective form and the
	 * properties are populated from xml.
	 * 
	 */
	public ActionForward onViewEcosystem(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(EcoSystemAction.class)) {
			Logger.info(
					"Enter to EcoSystemAction: ActionForward onViewEcosystem():",
					EcoSystemAction.class);
			Logger.info("Displaying the job details for view or update.",
					EcoSystemAction.class);
		}
		StiJobBean job;
		EcoSystemForm ecoform;
		HttpSession session;
		// getSession(false) never creates a session, so the setAttribute calls below need one to
		// exist already.
		session = request.getSession(false);
		// Runs before the job lookup, so it takes effect even when the method later forwards to
		// the job list.
		JobsUtils.loadScreenWithDefaultValues(request);
		ecoform = (EcoSystemForm) form;
		Ecosystem ecosystem = null;
		// The id is read from a request attribute, not a parameter, so it must be set by whatever
		// forwards here; onUpdateEcosystem sets it to the form id.
		String jobIdSelected = (String) request.getAttribute("SelJobId");
		if (Logger.isDebugEnabled(EcoSystemAction.class))
			Logger.debug("View the details for the Job with ID:"
					+ jobIdSelected, EcoSystemAction.class);
		if (jobIdSelected != null) {
			try {
				// The id is trimmed before conversion, so " 42 " and "42" select the same job.
				job = JobScheduleDelegator.getJobDetails(StringUtils
						.getInt(jobIdSelected.trim()));
				if (job == null) {
					Logger.error("Failed to update Job for EcoSystem",
							EcoSystemAction.class);
					addBusinessMessage("job.delete.update.failure", request);
					return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
				} else {
					request.setAttribute("checkboxstatus", "true");
					// The id and name of the job being viewed are kept in the session so they
					// outlive this request.
					session.setAttribute("removeJobId", jobIdSelected);
					session.setAttribute("removeJob", job.getName());
					setCommonFields(ecoform, job);
					String xmlPropertyContent = job.getJobPropertyContent();

					// Any exception while unmarshalling or filling the form is caught below and
					// sends the user to the job list.
					ecosystem = JobConfigurationHelper
							.unmarshalEcoSystem(xmlPropertyContent);
					StringBuffer stringBuffer = null;
					if (ecosystem != null) {
						ecoform.setEcoSystemName(ecosystem.getEcosystemname());
						ecoform.setEcoUserId(ecosystem.getUserid());
						// When a password is stored and passwords are secured, the form shows the
						// virtual password and keeps the stored value as encryptedPassword.
						// populateRequestMap later passes both to getCorrectPasswordToInsert.
						if (!StringUtils.isNull(ecosystem.getPassword())
								&& SecurityDBUtils.isPasswordSecured()) {
							ecoform.setEcoPassword(SecurityDBUtils
									.getVirtualPassword(ecosystem.getPassword()));
							ecoform.setEncryptedPassword(ecosystem
									.getPassword());
						} else {
							ecoform.setEcoPassword(ecosystem.getPassword());
						}
						Parameters parameters = ecosystem.getParameters();
						// A null buffer is passed in and comes back null when there is no
						// Parameters element, which gives an empty map string; zero parameters
						// give an empty buffer and also "".
						stringBuffer = getParameterValueMap(parameters,
								stringBuffer);
						if (stringBuffer != null) {
							ecoform.setParameterValueMap(stringBuffer.toString());
						} else {
							ecoform.setParameterValueMap("");
						}
						int paramCount = 0;
						if (parameters != null)
							paramCount = parameters.getParameterCount();
						session.setAttribute("paramCount", paramCount);
						// Both flags feed the single generateKML field. If both are "true", the
						// KMZ check runs second and "generateKMZ" wins.
						if (ecosystem != null && ecosystem.getGeneratekml() != null) {
							if (ecosystem.getGeneratekml().equalsIgnoreCase(
									"true")) {
								ecoform.setGenerateKML("generateKML");
							}
						}
						if (ecosystem != null && ecosystem.getGeneratekmz() != null) {
							if (ecosystem.getGeneratekmz().equalsIgnoreCase(
									"true")) {
								ecoform.setGenerateKML("generateKMZ");
							}
						}
						Dependentecosystems dependentecosystems = ecosystem
								.getDependentecosystems();

						ArrayList ecoDependencies = new ArrayList();
						// The option list is always these two fixed entries, whatever the XML
						// holds; only the chosen dependencies come from the XML.
						ecoDependencies.add(new EcoSystems(
								PARAM_ID_DEPENDENT_ECOSYSTEM_ONCE,
								PARAM_NAME_DEPENDENT_ECOSYSTEM_ONCE));
						ecoDependencies.add(new EcoSystems(
								PARAM_ID_DEPENDENT_ECOSYSTEM_EVERY,
								PARAM_NAME_DEPENDENT_ECOSYSTEM_EVERY));

						ecoform.setEcoSystems(ecoDependencies);
						session.setAttribute(PARAM_DEPENDENT_ECOSYSTEM_MAP,
								dependentecosystems);
						request.setAttribute("ecoSystemForm", ecoform);
					}
					// A curdStatus already set by an earlier action is kept; otherwise it becomes
					// "", so the page never sees null.
					if (request.getAttribute("curdStatus") != null) {
						request.setAttribute("curdStatus", request
								.getAttribute("curdStatus"));
					} else {

						request.setAttribute("curdStatus", "");
					}

					JobsUtils.setModeWRTAction(request);
				}

			} catch (Exception ex) {
				// Catches failures from the lookup, unmarshalling and form filling alike, and
				// treats them all by returning to the job list.
				Logger.error("Exception occurred in EcoSystemAction"
						+ ex.getMessage(), EcoSystemAction.class, ex);
				return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
			}
		} else {
			return mapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
		}
		if (Logger.isInfoEnabled(EcoSystemAction.class))
			Logger.info(
					"Exit from EcoSystemAction: ActionForward onViewEcosystem():",
					EcoSystemAction.class);

		return mapping.findForward(FORWARD_TO_SUCCESS);
	}

	/**
	 * Builds "name=value;" for each parameter, so a=1 and b=2 give "a=1;b=2;". When parameters is
	 * null, the given buffer is returned untouched.
	 */
	private StringBuffer getParameterValueMap(Parameters parameters,
						  StringBuffer stringBuffer) {
		if (parameters != null) {
			stringBuffer = new StringBuffer();
			for (int i = 0; i < parameters.getParameterCount(); i++) {
				stringBuffer.append(parameters.getParameter(i).getName() + "="
						+ parameters.getParameter(i).getValue() + ";");
			}
		}
		return stringBuffer;
	}

	/**
	 * This action method is used for updating the form details to xml and
	 * forwards to the update result page.
	 * 
	 */
	public ActionForward onUpdateEcosystem(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(EcoSystemAction.class)) {
			Logger
					.info(
							"Entered to EcoSystemAction: ActionForward onUpdateEcosystem():",
							EcoSystemAction.class);
			Logger.info("started processing for adding EcoSystem Job ",
					EcoSystemAction.class);
		}
		// The session is only used after a successful update, to refresh the dependency map.
		HttpSession session = request.getSession(false);
		EcoSystemForm ecoForm = (EcoSystemForm) form;
		EcoSystemForm ecosForm;
		boolean isUnique;
		String jobCommonFlag;
		Map ecoSystemRequestMap;
		int startTimeType;
		String startTime;
		String startDate;
		String xmlContent;
		int intervalType;
		int cronTypeId;
		int dateOp;
		Date jobRunDate;
		cronTypeId = 0;
		intervalType = 0;
		dateOp = 0;
		ecosForm = ecoForm;
		// The common flag comes from the request, not the form. It is stored on the form and also
		// passed to performUpdate.
		jobCommonFlag = request.getParameter("commonFlagIndicator");
		// When isJobUnique returns true, the update stops here with a failure message and goes to
		// the job list, before any dates are touched.
		isUnique = JobScheduleDelegator.isJobUnique(ecosForm.getJobName());
		if (Logger.isDebugEnabled(EcoSystemAction.class))
			Logger.debug("Is this a Unique Job? :" + isUnique,
					EcoSystemAction.class);
		if (isUnique) {
			Logger.error("Failed to update Job for EcoSystem",
					EcoSystemAction.class);
			addBusinessMessage("job.update.failure", request);
			return mapping.findForward("allJobTypes");
		}
		startTimeType = ecosForm.getStartTimeType();
		startTime = ecosForm.getStartTime();
		startDate = ecosForm.getStartDate();
		String strDate = null;
		// The date is parsed and formatted again, and the form receives the reformatted text. The
		// original startDate string is still what getStartDate and performUpdate receive.
		if (startDate != null) {
			strDate = JobsUtils.convertDate2String(JobsUtils
					.converString2Date(startDate));
		}
		int dependentEco;
		if (ecosForm.getStartTimeType() == JobConstants.START_JOB_AFTER_SERVER_START) {
			intervalType = ecosForm.getIntervalType();
		} else if (ecosForm.getStartTimeType() == JobConstants.START_JOB_ABSOLUTE) {
			cronTypeId = ecosForm.getCronTypeId();
		} else if (ecosForm.getStartTimeType() == JobConstants.START_JOB_EXPRESSION) {
			dependentEco = 0;
		}
		ecosForm.setStartDate(strDate);
		ecosForm.setCommonJobFlag(jobCommonFlag);
		jobRunDate = null;
		// getStartDate turns the time type, time and date into a run date. commonvalidation judges
		// it, and a failure returns to the edit page with the job type set back to ecosystem.
		jobRunDate = getStartDate(startTime, startDate, startTimeType);
		boolean isValid = commonvalidation(ecosForm, request, jobRunDate);
		if (!isValid) {
			ecosForm.setJobType(JobConstants.JOB_TYPE_ECOSYSTEM);
			request.setAttribute("ecoSystemForm", ecosForm);
			return mapping.findForward("updateEcosystem");
		}

		// A Hashtable throws on null values. This is why populateRequestMap only puts the password
		// when it is not null or empty, and always puts a string for both KML flags.
		Hashtable ecosystem = new Hashtable();
		// A missing ecosystem name skips marshalling and performUpdate, and only adds a failure
		// message.
		if (!StringUtils.isNull(ecosForm.getEcoSystemName())) {
			ecoSystemRequestMap = populateRequestMap(ecosystem, ecosForm,
					request);
			xmlContent = null;
			xmlContent = JobConfigurationHelper
					.marshalEcoSystem(ecoSystemRequestMap);
			// The form id is put back as "SelJobId" so the forwarded page can load the same job
			// again.
			request.setAttribute("SelJobId", ecosForm.getId());
			if (xmlContent != null) {
				boolean flag = performUpdate(jobCommonFlag, request,
						xmlContent, ecosForm, jobRunDate, startDate,
						JobConstants.JOB_TYPE_ECOSYSTEM);
				if (flag) {
					Logger.info("Successfully updated  Job for EcoSystemJob ", EcoSystemAction.class);
					// After a successful save, the XML just built is unmarshalled again so the
					// session's dependency map matches what was stored. It is only replaced when
					// the new value is non-null.
					Ecosystem ecoSotemInXML = JobConfigurationHelper.unmarshalEcoSystem(xmlContent);
					Dependentecosystems dependentecosystems = ecoSotemInXML.getDependentecosystems();
					if (dependentecosystems != null) {
						session.setAttribute("dependEcosystemMap", dependentecosystems);
					}
					JobsUtils.loadScreenWithDefaultValues(request);
				} else {
					Logger.error("Failed to update Job for EcoSystem", EcoSystemAction.class);
					addBusinessMessage("job.update.failure", request);
					request.setAttribute("ecoSystemForm", ecosForm);
				}

			} else {
				Logger.error("Failed to update Job for EcoSystem as property content is not valid", EcoSystemAction.class);
				addBusinessMessage("job.update.failure", request);
				request.setAttribute("ecoSystemForm", ecosForm);
			}
		} else {
			Logger.debug("Failed to update Job for EcoSystem as ecosystem name is not valid", EcoSystemAction.class);
			addBusinessMessage("job.update.failure", request);
			request.setAttribute("ecoSystemForm", ecosForm);
		}

		// Every path past validation ends at "updateSuccess"; failures show only through the
		// business message and the re-set form attribute.
		return mapping.findForward("updateSuccess");
	}

	/**
	 * Fills the given map with the keys marshalEcoSystem reads. The single generateKML choice
	 * becomes two flags: "generateKMZ" gives generatekml "False" and generatekmz "true". The view
	 * reads them back with equalsIgnoreCase, so the differing case does not matter.
	 */
	private Map populateRequestMap(Map ecoSystemRequestMap, EcoSystemForm authForm,
			HttpServletRequest request) {
		String ecoSystemUserName = authForm.getEcoUserId();
		String ecoPassword = authForm.getEcoPassword();
		// JobsUtils chooses the password to save from the typed, virtual and encrypted values.
		ecoPassword = JobsUtils.getCorrectPasswordToInsert(ecoPassword,
				authForm.getVirtualPassword(), authForm.getEncryptedPassword());
		String generateKml = authForm.getGenerateKML();

		ecoSystemRequestMap.put("ecosystemname", authForm.getEcoSystemName());
		ecoSystemRequestMap.put("userid", ecoSystemUserName);

		if (!StringUtils.isNull(ecoPassword))
			ecoSystemRequestMap.put("password", ecoPassword);
		if (generateKml != null && generateKml.equalsIgnoreCase("generateKML"))
			ecoSystemRequestMap.put("generatekml", "True");
		else
			ecoSystemRequestMap.put("generatekml", "False");
		if (generateKml != null && generateKml.equalsIgnoreCase("generateKMZ"))
			ecoSystemRequestMap.put("generatekmz", "true");
		else
			ecoSystemRequestMap.put("generatekmz", "false");
		// The "name=value;" text from the form is turned into a Vector by constructParameters,
		// while the dependencies are read from the request rather than the form.
		java.util.Vector parameters = constructParameters(authForm.getParameterValueMap());
		ecoSystemRequestMap.put("parameters", parameters);
		ecoSystemRequestMap.put("ecoSystemDependencies", constructDependencyEcoSystems(request));
		return ecoSystemRequestMap;
	}

}
