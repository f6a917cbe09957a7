/*
 * Struts action for viewing and updating a scheduled clear-cache job. onViewClearCacheAction loads
 * a job by the id in the "SelJobId" request attribute and unpacks its stored property content into
 * a comma-separated cache list. It then places two ClearCacheBean lists on the request: the
 * artifacts the job already clears, and (through loadValueForEditScreen) the remaining cached
 * artefact keys. onUpdateClearCached builds the same two lists from the submitted "combobox2"
 * values, computes a schedule date, marshals the selection and passes both to performUpdate.
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.jobs.beans.ClearCacheBean;
import com.obrerex.magma.jobs.forms.ClearCacheJobForm;
import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.magma.server.admin.CacheConfigUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Cacheecosystem;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.bean.StiJobBean;
import com.dalrario.magma.job.helper.JobConfigurationHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ClearCacheAction extends JobBaseAction {

    private static String FORWARD_TO_ALL_JOBS_PAGE= "allJobTypes";
    /**
     * Load the selected job
     */
    public ActionForward onViewClearCacheAction(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        if (Logger.isInfoEnabled(ClearCacheAction.class)) {
            Logger.info("Enter to ClearCacheAction: ActionForward onViewClearCacheAction():", ClearCacheAction.class);
            Logger.info("Displaying the job details for view or update.", ClearCacheAction.class);
        }

        HttpSession httpSession = httpServletRequest.getSession(false);
        ClearCacheJobForm clearCacheJobForm = (ClearCacheJobForm) actionForm;
        // The id is read from a request attribute, not a parameter; onUpdateClearCached sets this
        // same attribute to the form id.
        String selectedJobId = (String) httpServletRequest.getAttribute("SelJobId");
        if (Logger.isDebugEnabled(ClearCacheAction.class)) {
            Logger.debug("Selected Job Id:" + selectedJobId, ClearCacheAction.class);
        }

        StiJobBean jobData = null;

        if (selectedJobId != null) {
            // A null result means no job exists for this id, and the else branch below sends the
            // user to the all-job-types page.
            jobData = JobScheduleDelegator.getJobDetails(StringUtils.getInt(selectedJobId.trim()));

            if (jobData != null) {
                httpServletRequest.setAttribute("checkboxstatus", "true");
                // The session keeps the id and name of the job being shown under removeJobId and
                // removeJob.
                httpSession.setAttribute("removeJobId", selectedJobId);
                httpSession.setAttribute("removeJob", jobData.getName());

                setCommonFields(clearCacheJobForm, jobData);

                String cacheArts[] = null;

                // If the property content does not unmarshal to an ecosystem, neither list nor the
                // form is put on the request, yet the forward is still "success".
                Cacheecosystem cacheecosystem = JobConfigurationHelper.unmarshalClearCacheEcoSystem(jobData.getJobPropertyContent());

                if (cacheecosystem != null) {
                    clearCacheJobForm.setCachelist(cacheecosystem.getClearcachelist());
                    try {
                        // A list such as "a,b,c" yields three artifacts. If getCachelist is null,
                        // the exception is logged and cacheArts stays null, so both lists end up
                        // empty.
                        cacheArts = clearCacheJobForm.getCachelist().split(",");
                    } catch (Exception ex) {
                        Logger.error("Exception occurred in ClearCacheAction while getting the CacheList" + ex.getMessage(), EcoSystemAction.class, ex);
                    }
                    ArrayList listObjects = new ArrayList();
                    String artifact = null;

                    if (cacheArts != null) {
                        for (int i = 0; i < cacheArts.length; i++) {
                            artifact = cacheArts[i];
                            ClearCacheBean bean = new ClearCacheBean();
                            bean.setCacheechosystem(artifact);
                            listObjects.add(bean);
                        }
                    }
                    httpServletRequest.setAttribute("selectedCachedArtifact",listObjects);
                    // This is the complement of selectedCachedArtifact: cached keys the job does
                    // not yet clear, offered as further choices on the edit screen.
                    httpServletRequest.setAttribute("cachedechoArtifact", loadValueForEditScreen(cacheArts));
                    httpServletRequest.setAttribute("clearCacheJobForm", clearCacheJobForm);
                }

                JobsUtils.setModeWRTAction(httpServletRequest);

                if (Logger.isInfoEnabled(ClearCacheAction.class)) {
                    Logger.info("Exit from ClearCacheAction: ActionForward onViewCustomTimer():", ClearCacheAction.class);
                }
                return actionMapping.findForward("success");
            } else {
                // Job has been deleted.Forward to All Job Types page.
                return actionMapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
            }
        } else {
            // No job selected.Forward to All Job Types page.
            return actionMapping.findForward(FORWARD_TO_ALL_JOBS_PAGE);
        }
    }

    /**
     * Returns a bean for each key from CacheConfigUtils.getCachedArtefactKes that is absent from
     * cacheArts. For example, keys {A,B,C} and cacheArts {B} give beans for A and C. The result is
     * an empty list when cacheArts or the key array is null.
     */
    private ArrayList loadValueForEditScreen(String[] cacheArts) throws Exception {

        ArrayList clearalso = new ArrayList();

        if (cacheArts != null) {

            String cachedArtefacts[] = CacheConfigUtils.getCachedArtefactKes();
            boolean isAlreadyAdded = false;
            String cachedArtefactKey = null;

            if (cachedArtefacts != null) {

                try {

                    for (int i = 0; i < cachedArtefacts.length; i++) {
                        cachedArtefactKey = cachedArtefacts[i];

                        // The inner scan has no early exit, so each key is compared against every
                        // selected artifact.
                        for (int j = 0; j < cacheArts.length; j++) {
                            String ca = cacheArts[j];
                            // The key is the receiver of equals, so a null key throws. The catch
                            // below then stops the scan, and the list holds only the keys gathered
                            // before it.
                            if (cachedArtefactKey.equals(ca)) {
                                isAlreadyAdded = true;
                            }

                        }

                        if (isAlreadyAdded == false) {
                            ClearCacheBean bean = new ClearCacheBean();
                            bean.setCacheechosystem(cachedArtefactKey);
                            clearalso.add(bean);
                        }
                        // The flag is reset for every key. Without this, once one key matched,
                        // every later key would also count as already selected and be left out.
                        isAlreadyAdded = false;
                    }

                } catch (Exception ex) {
                    Logger.error("Exception occurred in ClearCacheAction while getting the loadValueForEditScreen" + ex.getMessage(), EcoSystemAction.class, ex);
                }

            }

        }
        return clearalso;

    }
    /**
     * Updates the selected clear cache job
     */
    public ActionForward onUpdateClearCached(ActionMapping actionMapping, ActionForm actionForm,
                                             HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        if (Logger.isInfoEnabled(ClearCacheAction.class)) {
            Logger.info("Enter to ClearCacheAction: ActionForward onUpdateClearCached():", ClearCacheAction.class);
            Logger.info("Updating job details.", ClearCacheAction.class);
        }

        String commonFlagIndicator = request.getParameter("commonFlagIndicator");
        request.setAttribute("commonFlagIndicator", commonFlagIndicator);
        ClearCacheJobForm clearCacheForm = (ClearCacheJobForm) actionForm;

        // This is the name the job had when the form was loaded.
        String previousUniqueJobName = clearCacheForm.getJobName();
        //A unique name means the job no longer exists
        if (JobScheduleDelegator.isJobUnique(previousUniqueJobName)) {
            Logger.error("Failed to update Job for Clear Cahce Artifact", ClearCacheAction.class);
            addBusinessMessage("job.delete.update.failure", request);
            return actionMapping.findForward("allJobTypes");
        }

        String selectedTime = clearCacheForm.getStartTime();
        String selectedStartDate = clearCacheForm.getStartDate();
        String convertedStartDate = null;

        // Parsing and then formatting normalises the entered date to the format JobsUtils
        // produces. The converted value goes back into the form only when the start type is valid.
        if (selectedStartDate != null) {
            Date date = JobsUtils.converString2Date(selectedStartDate);
            convertedStartDate = JobsUtils.convertDate2String(date);
        }
        int selectedJobStartType = clearCacheForm.getStartTimeType();
        // Defaults to now. If getDate throws or returns null, the update is stopped.
        Date scheduledDate = new Date();


        // A start type of zero or less is rejected in the else branch with job.starttype.failure,
        // and the update form is shown again.
        if (selectedJobStartType > 0) {
            clearCacheForm.setStartDate(convertedStartDate);
            Map timeMap = null;
            String marshalledClearCache = null;
            if (clearCacheForm.getStartTimeType() == JobConstants.START_JOB_AFTER_SERVER_START) {
                clearCacheForm.getIntervalType();
            } else if (clearCacheForm.getStartTimeType() == JobConstants.START_JOB_ABSOLUTE) {
                clearCacheForm.getCronTypeId();
            } else if (clearCacheForm.getStartTimeType() == JobConstants.START_JOB_EXPRESSION) {
            }

            // getDate gets the split time map, the start type, the default date and the raw date
            // and time strings. Note that it receives the raw date, not the converted one.
            timeMap = JobsUtils.splitTime(selectedTime);
            try {
                scheduledDate = JobsUtils.getDate(timeMap, selectedJobStartType, scheduledDate, selectedStartDate, selectedTime);
            } catch (Exception ex) {
               Logger.error("Exception occurred in ClearCacheAction while getting the onUpdateClearCached" + ex.getMessage(), EcoSystemAction.class, ex);
               // Setting the date to null sends both a thrown exception and a null result through
               // the same failure check below.
               scheduledDate = null;
            }
            if (scheduledDate == null) {
                addBusinessMessage("job.starttime.failure", request);
                // The job type is set again so the redisplayed update form keeps the clear-cache
                // type.
                clearCacheForm.setJobType(JobConstants.JOB_TYPE_CLEAR_CACHE);
                request.setAttribute("clearCacheJobForm", clearCacheForm);
                return actionMapping.findForward("updateClearCache");
            }

            // These are the artifacts the user chose. When none are chosen this is null, and both
            // lists put on the request are empty.
            String targetArtifact[] = request.getParameterValues("combobox2");
            request.setAttribute("cachedechoArtifact", loadValueForEditScreen(targetArtifact));
            ArrayList listBeans = new ArrayList();
            if (targetArtifact != null) {
                for (int i = 0; i < targetArtifact.length; i++) {
                    String artifact = targetArtifact[i];
                    ClearCacheBean cachebean = new ClearCacheBean();
                    cachebean.setCacheechosystem(artifact);
                    listBeans.add(cachebean);
                }
            }

            request.setAttribute("selectedCachedArtifact", listBeans);

            try {

                // If marshalling throws, marshalledClearCache stays null and the else branch below
                // reports job.update.failure.
                marshalledClearCache = JobConfigurationHelper.marshalClearCacheEcoSystem(targetArtifact);

            } catch (Exception ex) {
                Logger.error("Exception occurred in ClearCacheAction @ onUpdateClearCached" + ex.getMessage(), EcoSystemAction.class, ex);
            }

            // This is the attribute onViewClearCacheAction reads to reload a job.
            request.setAttribute("SelJobId", clearCacheForm.getId());
            if (marshalledClearCache != null) {
                performUpdate(commonFlagIndicator, request, marshalledClearCache, clearCacheForm, scheduledDate,
                        selectedStartDate, JobConstants.JOB_TYPE_CLEAR_CACHE);
            } else {
                // This branch does not return, so control still reaches the updateSuccess forward
                // at the end with the failure message attached.
                Logger.error("Failed to update Job for ClearCache Artifact job", ClearCacheAction.class);
                addBusinessMessage("job.update.failure", request);
                request.setAttribute("clearCacheJobForm", clearCacheForm);
            }

        } else {
            addBusinessMessage("job.starttype.failure", request);
            request.setAttribute("clearCacheJobForm", clearCacheForm);
            clearCacheForm.setJobType(JobConstants.JOB_TYPE_CLEAR_CACHE);
            if (Logger.isDebugEnabled(AddJobAction.class)) {
                // In this branch scheduledDate is still its default value, the current time.
                Logger.debug("Job is scheduled to start on:" + scheduledDate, ClearCacheAction.class);
            }
            return actionMapping.findForward("updateClearCache");
        }
        // This marks the next page for view mode.
        request.setAttribute("action", "view");
        if (Logger.isInfoEnabled(ClearCacheAction.class)) {
            Logger.info("Exit from ClearCacheAction: ActionForward onUpdateClearCached():", ClearCacheAction.class);
        }
        return actionMapping.findForward("updateSuccess");
    }

}
