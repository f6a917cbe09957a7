/*
 * Handles the Add a Job page, with one handler for each job type: ecosystem, URL extractor, file
 * cleanup, PI data extractor, custom and clear cache. Each handler follows the same path. It casts
 * the form to AddJobForm and works out the start date with the inherited getStartDate. It runs
 * commonvalidation for its job type and gathers type-specific settings into a map. It marshals
 * that map to XML through JobConfigurationHelper and, when XML results, saves the job with
 * performInsert. Otherwise it records a failure and puts the form back into the request under
 * "AddJobForm". Every path ends on the "addJob" forward, so the same page is shown again.
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.magma.jobs.forms.AddJobForm;
import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.helper.JobConfigurationHelper;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Represents the action to perform functionality related to the Add a Job page.
 */
public class AddJobAction extends JobBaseAction {

    /**
     * EcoSystem Process.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward processEcoSystemJob(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
        throws Exception {

        // The info check keeps the entry messages from being passed to the logger when info
        // logging is off; the same pattern guards every log call in this class.
        if (Logger.isInfoEnabled(AddJobAction.class)) {
            Logger.info("Enter to AddJobAction: ActionForward processEcoSystemJob():", AddJobAction.class);
            Logger.info("started processing for adding EcoSystem Job ", AddJobAction.class);
        }

        // Struts passes the form bean configured for this action, so the cast assumes that mapping
        // uses AddJobForm; any other form type throws ClassCastException here.
        AddJobForm addJobForm = (AddJobForm) form;

        // Get the start Date of the job.
        Date startDate =
            getStartDate(addJobForm.getStartTime(), addJobForm.getStartDate(), addJobForm.getStartTimeType());

        // The debug guard avoids building the concatenated string, which includes the computed
        // start date, when debug logging is off.
        if (Logger.isDebugEnabled(AddJobAction.class)) {
            Logger.debug("Job is scheduled to start on:" + startDate, AddJobAction.class);
        }

        // Validate the common values for the job
        if (commonvalidation(addJobForm, request, startDate, JobConstants.JOB_TYPE_ECOSYSTEM)) {
            // Type-specific work only runs when commonvalidation returns true; on false the method
            // falls straight through to the "addJob" forward and adds nothing of its own.
            String userid = addJobForm.getEcoUserId();
            String password = addJobForm.getEcoPassword();

            String generateKML = addJobForm.getGenerateKML();

            // A Hashtable rejects null keys and values with NullPointerException, which is why
            // every optional field below is stored only after a null check.
            Map properties = new Hashtable();

            if (addJobForm.getEcoSystemName() != null) {
                properties.put("ecosystemname", addJobForm.getEcoSystemName());
            }

            if (userid != null) {
                properties.put("userid", userid);
            }

            // The password is stored only when SecurityDBUtils reports secured passwords, and then
            // only in encrypted form. If encryption yields null, an empty string is stored
            // instead, because the Hashtable cannot hold null.
            if ((password != null) && SecurityDBUtils.isPasswordSecured()) {
                properties.put("password",
                    (SecurityDBUtils.getEncryptedPassword(password) == null) ? ""
                                                                             : SecurityDBUtils.getEncryptedPassword(
                            password));
            }

            // The single generateKML field picks one output format. "generateKML" in any letter
            // case gives generatekml=true and generatekmz=false, and "generateKMZ" gives the
            // reverse. Null or any other value sets both to false, so both keys are always
            // present.
            if ((generateKML != null) && generateKML.equalsIgnoreCase("generateKML")) {
                properties.put("generatekml", "true");
            } else {
                properties.put("generatekml", "false");
            }

            if ((generateKML != null) && generateKML.equalsIgnoreCase("generateKMZ")) {
                properties.put("generatekmz", "true");
            } else {
                properties.put("generatekmz", "false");
            }

            // Job parameters come from the form's parameter map and the dependent ecosystems from
            // the raw request; both results go into the Hashtable, so neither helper may return
            // null.
            properties.put("parameters", constructParameters(addJobForm.getParameterValueMap()));
            properties.put("ecoSystemDependencies", constructDependencyEcoSystems(request));

            // xml stays null unless marshalling succeeds, and that null is what routes control to
            // the failure branch below.
            String xml = null;

            try {
                // A marshalling exception is logged rather than rethrown, so the user gets the
                // page back with a failure message instead of an error page.
                xml = JobConfigurationHelper.marshalEcoSystem(properties);
            } catch (Exception exception) {
                Logger.error("Failed to marshal Ecosystem properties: " + exception, AddJobAction.class);
            }

            if (Logger.isDebugEnabled(AddJobAction.class)) {
                Logger.debug("Properties Content:" + xml, AddJobAction.class);
            }

            // If the xml is valid
            if (xml != null) {
                // Perform the insert
                performInsert(addJobForm.getCommonJobFlag(), request, xml, addJobForm, startDate);
            } else {
                // Error situation
                Logger.error("Enter Job properties are not valid for Ecosystem", AddJobAction.class);

                // This handler reports the failure as a business message, while the URL extractor,
                // custom and clear cache handlers use addBusinessError for the same key.
                addBusinessMessage("job.add.failure", request);

                // put the original form back in the request
                request.setAttribute("AddJobForm", addJobForm);
            }
        }

        // Return to the same page
        return mapping.findForward("addJob");
    }

    /**
     * URL Extractor process
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward processURLExtractorJob(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
        throws Exception {

        if (Logger.isInfoEnabled(AddJobAction.class)) {
            Logger.info("Entered to AddJobAction: ActionForward processURLExtractorJob():", AddJobAction.class);
            Logger.info("started processing for adding URL Extractor Job ", AddJobAction.class);
        }

        AddJobForm addJobForm = (AddJobForm) form;

        // Get the start Date of the job.
        Date startDate =
            getStartDate(addJobForm.getStartTime(), addJobForm.getStartDate(), addJobForm.getStartTimeType());

        if (Logger.isDebugEnabled(AddJobAction.class)) {
            Logger.debug("Job is scheduled to start on:" + startDate, AddJobAction.class);
        }

        // Validate the common values for the job.
        if (commonvalidation(addJobForm, request, startDate, JobConstants.JOB_TYPE_URLEXTRACTOR)) {
            // The URL list is built from the request rather than the form; a null or empty result
            // skips all destination handling and goes to the error branch at the end.
            Vector vUrls = constructUrls(request);

            if ((vUrls != null) && (vUrls.size() > 0)) {
                String destination = addJobForm.getDestination();

                // The destination path is checked for a valid pattern before any directory is
                // created, so a bad path never touches the file system.
                if (!FileUtils.isValidPath(destination)) {
                    this.addBusinessError("job.destination.failure", destination, request);
                    // The job type is set back on the form so the re-rendered page reopens the URL
                    // extractor section with the user's input.
                    addJobForm.setJobType(JobConstants.JOB_TYPE_URLEXTRACTOR);
                    request.setAttribute("AddJobForm", addJobForm);

                    if (Logger.isInfoEnabled(AddJobAction.class)) {
                        Logger.info("Exit from AddJobAction: ActionForward processURLExtractorJob():",
                            AddJobAction.class);
                        Logger.info("Invalid windows path pattern: " + destination, AddJobAction.class);
                    }

                    return mapping.findForward("addJob");
                }

                String directory = addJobForm.getDirectory();
                String userid = addJobForm.getUserId();
                String password = addJobForm.getPassword();
                String overwrite = addJobForm.getOverwrite();

                String extract = addJobForm.getExtract();
                String extractChildDirectory = addJobForm.getExtractChildDirectory();
                String deleteSourceFile = addJobForm.getDeleteSourceFile();
                String urlTimeOut = addJobForm.getUrlTimeOut();

                // createDirectory acts on disk before the job is marshalled or saved, so the
                // destination folder can exist even when the later insert fails.
                if (!FileUtils.createDirectory(destination)) {
                    addBusinessMessage("job.directory.failure", request);
                    addJobForm.setJobType(JobConstants.JOB_TYPE_URLEXTRACTOR);
                    request.setAttribute("AddJobForm", addJobForm);

                    if (Logger.isInfoEnabled(AddJobAction.class)) {
                        Logger.info("Exit from AddJobAction: ActionForward processURLExtractorJob():",
                            AddJobAction.class);
                        Logger.info("Not valid Directory.", AddJobAction.class);
                    }

                    return mapping.findForward("addJob");
                }

                // The URL vector is stored as one value under "urls" for the marshaller to expand.
                Map properties = new Hashtable();
                properties.put("urls", vUrls);

                if (destination != null) {
                    properties.put("destination", destination);
                }

                if (directory != null) {
                    properties.put("directory", directory);
                }

                if (userid != null) {
                    properties.put("userid", userid);
                }

                if ((password != null) && SecurityDBUtils.isPasswordSecured()) {
                    properties.put("password",
                        (SecurityDBUtils.getEncryptedPassword(password) == null) ? ""
                                                                                 : SecurityDBUtils.getEncryptedPassword(
                                password));
                }

                // Each of these options is read as a checkbox: any non-null value, including an
                // empty string, gives "True" and a missing one gives "False". The strings are
                // capitalised here, unlike the lowercase "true"/"false" used by the ecosystem
                // handler.
                if (overwrite != null) {
                    properties.put("overwrite", "True");
                } else {
                    properties.put("overwrite", "False");
                }

                if (extract != null) {
                    properties.put("extract", "True");
                } else {
                    properties.put("extract", "False");
                }

                if (extractChildDirectory != null) {
                    properties.put("extractchilddirectory", "True");
                } else {
                    properties.put("extractchilddirectory", "False");
                }

                if (deleteSourceFile != null) {
                    properties.put("deletesourcefile", "True");
                } else {
                    properties.put("deletesourcefile", "False");
                }

                // The raw timeout text is converted by JobsUtils.getTimeout, and its result is
                // stored without a null check, so it must be non-null for the Hashtable.
                properties.put("urltimeout", JobsUtils.getTimeout(urlTimeOut));

                String xml = null;

                try {
                    // Any exception from marshalling is swallowed and leaves xml null, which the
                    // check below turns into job.add.failure.
                    xml = JobConfigurationHelper.marshalURLExtractor(properties);

                    if (Logger.isDebugEnabled(AddJobAction.class)) {
                        Logger.debug("Properties Content:" + xml, AddJobAction.class);
                    }
                } catch (Exception e) {
                    // Ignore
                }

                long jobId = 0L;

                if (xml != null) {
                    // Perform the insert

                    performInsert(addJobForm.getCommonJobFlag(), request, xml, addJobForm, startDate);
                } else {
                    // Error situation
                    Logger.error("Enter Job properties are not valid for URL Extractor", AddJobAction.class);
                    // A null xml here means marshalling failed; the form is put back so the user
                    // can correct and resubmit.
                    addBusinessError("job.add.failure", request);

                    // put the original form back in the request
                    request.setAttribute("AddJobForm", addJobForm);
                }

                // The exit message is logged only on the path where URLs were present, whether the
                // insert ran or failed.
                if (Logger.isInfoEnabled(AddJobAction.class)) {
                    Logger.info("Exit from AddJobAction: ActionForward processURLExtractorJob():", AddJobAction.class);
                }
            } else {
                // if there are no urls, report the error
                Logger.error("Enter Job URL's are not valid for URL Extractor", AddJobAction.class);
                // Reached when constructUrls returned null or no entries; the same failure key as
                // a marshalling failure is used.
                addBusinessError("job.add.failure", request);

                // put the original form back in the request
                request.setAttribute("AddJobForm", addJobForm);
            }
        }

        // Return to the same page
        return mapping.findForward("addJob");
    }

    /**
     * File Cleanup process.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward processFileCleanupJob(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
        throws Exception {

        if (Logger.isInfoEnabled(AddJobAction.class)) {
            Logger.info("Entered to AddJobAction: ActionForward processFileCleanupJob():", AddJobAction.class);
            Logger.info("started processing for adding File Cleanup Job ", AddJobAction.class);
        }

        AddJobForm addJobForm = (AddJobForm) form;

        // Get the start Date of the job.
        Date startDate =
            getStartDate(addJobForm.getStartTime(), addJobForm.getStartDate(), addJobForm.getStartTimeType());

        if (Logger.isDebugEnabled(AddJobAction.class)) {
            Logger.debug("Job is scheduled to start on:" + startDate, AddJobAction.class);
        }

        // Validate the common values for the job.
        if (commonvalidation(addJobForm, request, startDate, JobConstants.JOB_TYPE_FILECLEANUP)) {
            // The age threshold is a primitive int, so it always has a value and is stored later
            // as its decimal text.
            int noOfDaysOld = addJobForm.getNoOfDaysOld();

            String directory = addJobForm.getDirectory();

            // The directory must already exist as a directory on the server; unlike the URL
            // extractor, nothing is created here, and a missing folder returns early with the file
            // cleanup type restored on the form.
            if (!(new File(directory)).isDirectory()) {
                this.addBusinessError("job.directory.failure", request);
                addJobForm.setJobType(JobConstants.JOB_TYPE_FILECLEANUP);
                request.setAttribute("AddJobForm", addJobForm);

                if (Logger.isInfoEnabled(AddJobAction.class)) {
                    Logger.info("Exit from AddJobActionAction: ActionForward processURLExtractorJob():",
                        AddJobAction.class);
                    Logger.info("Not valid Directory.", AddJobAction.class);
                }

                return mapping.findForward("addJob");
            }

            // The selected file types arrive as one comma-separated request parameter, for example
            // "log,tmp" becomes ["log", "tmp"]. String.split returns at least one element, so an
            // empty parameter gives [""] rather than an empty array.
            String[] selectedFileType = request.getParameter("selectedFileType").split(",");
            String includeSubdirectories = addJobForm.getIncludeSubdirectories();

            Map properties = new Hashtable();

            // Directory, file types and the include flag are stored only when this check passes;
            // otherwise nothing is marshalled and the failure branch runs.
            if ((directory != null) && (selectedFileType != null) && (selectedFileType.length > 0)) {
                properties.put("directory", directory);

                // The subdirectory option follows the same checkbox rule: present gives "True",
                // absent gives "False".
                if (includeSubdirectories != null) {
                    properties.put("includeSubdirectories", "True");
                } else {
                    properties.put("includeSubdirectories", "False");
                }

                if (selectedFileType != null) {
                    // The whole String array is stored as a single value; the marshaller handles
                    // the individual types.
                    properties.put("selectedFileType", selectedFileType);
                }

                // Concatenating with "" turns the int into text, for example 30 becomes "30",
                // because the marshalled properties are strings.
                properties.put("noOfDaysOld", noOfDaysOld + "");

                String xml = null;

                try {
                    // As in the other handlers, an exception here is ignored and detected only
                    // through the null xml.
                    xml = JobConfigurationHelper.marshalFileCleanup(properties);

                    if (Logger.isDebugEnabled(AddJobAction.class)) {
                        Logger.debug("Properties Content:" + xml, AddJobAction.class);
                    }
                } catch (Exception e) {
                    // ignore
                }

                if (xml != null) {
                    // Perform the insert
                    performInsert(addJobForm.getCommonJobFlag(), request, xml, addJobForm, startDate);
                } else {
                    Logger.error("Couldnot generate property content for FileCleanup Job", AddJobAction.class);

                    // File cleanup reports both of its failure cases as business messages under
                    // job.add.failure.
                    addBusinessMessage("job.add.failure", request);

                    // put the original form back in the request
                    request.setAttribute("AddJobForm", addJobForm);
                }
            } else {
                // Reached when the directory is null or no file types were selected.
                Logger.error("Enter Job either directory/filespaths is/are not valid File Cleanup Job ",
                    AddJobAction.class);

                addBusinessMessage("job.add.failure", request);

                // put the original form back in the request
                request.setAttribute("AddJobForm", addJobForm);
            }
        }

        // Return to the same page
        return mapping.findForward("addJob");
    }

    /**
     * PIData Extractor process.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward processPIDataExtractorJob(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
        throws Exception {

        if (Logger.isInfoEnabled(AddJobAction.class)) {
            Logger.info("Exit from AddJobAction: ActionForward processPIDataExtractorJob():", AddJobAction.class);
            Logger.info("started processing for adding PI Data Extractor Job ", AddJobAction.class);
        }

        AddJobForm addJobForm = (AddJobForm) form;

        // Get the start Date of the job.
        Date startDate =
            getStartDate(addJobForm.getStartTime(), addJobForm.getStartDate(), addJobForm.getStartTimeType());

        if (Logger.isDebugEnabled(AddJobAction.class)) {
            Logger.debug("Job is scheduled to start on:" + startDate, AddJobAction.class);
        }

        // Validate the common values for the job.
        if (commonvalidation(addJobForm, request, startDate, JobConstants.JOB_TYPE_PIDATAEXTRACTOR)) {
            // All PI settings are read up front, but only the datasource is required; the others
            // are added when present.
            String datasource = addJobForm.getDataSource();
            String tags = addJobForm.getTags();
            String tagQuery = addJobForm.getTagQuery();
            String loadMetaData = addJobForm.getLoadMetaData();
            String cacheKey = addJobForm.getCacheKey();
            String piListener = addJobForm.getPiListener();

            Map properties = new Hashtable();

            if (datasource != null) {
                // The datasource selection is stored under the key "datasourceid", which the PI
                // marshaller expects.
                properties.put("datasourceid", datasource);

                // Set the Parameters.
                setPIProperties(properties, tags);

                if (tagQuery != null) {
                    // The tag query is trimmed so that leading or trailing blanks from the form do
                    // not reach the stored configuration.
                    properties.put("tagquery", tagQuery.trim());
                }

                // The load-metadata option uses the checkbox rule: any non-null value gives
                // "True".
                if (loadMetaData != null) {
                    properties.put("loadMetaData", "True");
                } else {
                    properties.put("loadMetaData", "False");
                }

                if (cacheKey != null) {
                    properties.put("cacheKey", cacheKey);
                }
                
                // The listener is stored only when StringUtils.isNull reports it as not null,
                // which keeps the Hashtable free of null values.
                if(!StringUtils.isNull(piListener)){
                	properties.put("piListener", piListener);
                }

                String xml = null;
                
                try {
                    // Marshalling failures are swallowed and surface only as a null xml.
                    xml = JobConfigurationHelper.marshalPIDataExtractor(properties);

                    if (Logger.isDebugEnabled(AddJobAction.class)) {
                        Logger.debug("Properties Content:" + xml, AddJobAction.class);
                    }
                } catch (Exception e) {
                    // ignore
                }

                if (xml != null) {
                    // Perform the insert

                    performInsert(addJobForm.getCommonJobFlag(), request, xml, addJobForm, startDate);
                } else {
                    // A null xml leads to a business message and the form being put back for
                    // correction.
                    Logger.error("Failed to generated Property Content PIData Extractor Job", AddJobAction.class);
                    addBusinessMessage("job.add.failure", request);

                    // put the original form back in the request
                    request.setAttribute("AddJobForm", addJobForm);
                }
            } else {
                // Without a datasource no properties are built at all, and the job is rejected
                // with the generic failure message.
                Logger.error("Invalid Datasource entered PIData Extractor Job", AddJobAction.class);
                addBusinessMessage("job.add.failure", request);

                // put the original form back in the request
                request.setAttribute("AddJobForm", addJobForm);
            }
        }

        // Return to the same page
        return mapping.findForward("addJob");
    }

    /**
     * Custom job process.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward processCustomJob(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
        throws Exception {

        if (Logger.isInfoEnabled(AddJobAction.class)) {
            Logger.info("Entered to AddJobAction: ActionForward processCustomJob():", AddJobAction.class);
            Logger.info("started processing for adding Custom Job ", AddJobAction.class);
        }

        AddJobForm addJobForm = (AddJobForm) form;

        // Get the start Date of the job.
        Date startDate =
            getStartDate(addJobForm.getStartTime(), addJobForm.getStartDate(), addJobForm.getStartTimeType());

        if (Logger.isDebugEnabled(AddJobAction.class)) {
            Logger.debug("Job is scheduled to start on:" + startDate, AddJobAction.class);
        }

        // Validate the common values for the job.
        if (commonvalidation(addJobForm, request, startDate, JobConstants.JOB_TYPE_CUSTOM)) {
            Map properties = new Hashtable();

            // A custom job is rejected unless a timer task is given; the task value is stored as
            // is under "timertask".
            if (addJobForm.getTimerTask() != null) {
                properties.put("timertask", addJobForm.getTimerTask());

                // A HashMap is used for the timer parameters; it ends up nested inside the
                // properties Hashtable as one value.
                Map timerParams = new HashMap();
                boolean validTimerParamsMap = true;
                String parameterValueMap="";
                String error = "";
                // Timer parameters come from one text field in the form "key=value;key=value"; an
                // empty or null field leaves the map empty, which is still valid.
                parameterValueMap = addJobForm.getTimerParameterValueMap();
                
                try {
					
					// parameters are given as key=value pairs separated by ';'
					if(parameterValueMap !=null && !"".equals(parameterValueMap))
					{
						// String.split drops trailing empty pieces, so "a=1;" yields one pair. A
						// doubled separator such as "a=1;;b=2" yields an empty piece, and that
						// piece fails below.
						String[] paramPairs = parameterValueMap.split(";");
						
						for(int i=0;i<paramPairs.length;i++)
						{
							// The limit of 2 splits only at the first '=', so "url=a=b" gives key
							// "url" and value "a=b". A piece without '=' gives a one-element
							// array, and reading index 1 then throws.
							String[] keyValuePair = paramPairs[i].split("=", 2);
							
							// Carriage returns, line feeds and tabs are removed from keys and
							// values so text typed over several lines in the field parses cleanly;
							// spaces are kept. A repeated key keeps its last value.
							timerParams.put(keyValuePair[0].replaceAll("\r","").replaceAll("\n","").replaceAll("\t",""), keyValuePair[1].replaceAll("\r","").replaceAll("\n","").replaceAll("\t",""));
						}
					}
					
				} catch (Exception e) {
									
					// Any exception during parsing, mainly the missing '=' case, marks the whole
					// parameter text invalid instead of saving a partial map.
					validTimerParamsMap = false;
				}

                // Invalid parameters stop the handler before anything is marshalled; the user sees
                // job.parameter.invalid rather than the generic failure.
                if(!validTimerParamsMap){
                addBusinessError("job.parameter.invalid", request);

                request.setAttribute("AddJobForm", addJobForm);
                // The job type id is also set as a request attribute so the page reopens the
                // custom job section.
                request.setAttribute("jobTypeId", JobConstants.JOB_TYPE_CUSTOM);

                return mapping.findForward("addJob");
                }


                

                // The map is stored even when empty, so the marshaller always receives a
                // "timerParams" entry for a custom job.
                properties.put("timerParams", timerParams);

                String xml = null;

                try {
                    // Exceptions from marshalling are ignored and show up only as a null xml.
                    xml = JobConfigurationHelper.marshalCustom(properties);
                } catch (Exception e) {
                    // ignore
                }

                if (xml != null) {
                    // Perform the insert

                    performInsert(addJobForm.getCommonJobFlag(), request, xml, addJobForm, startDate);
                } else {
                    Logger.error("Failed to generated Property Content Custom Job", AddJobAction.class);
                    // Failure to marshal a custom job is reported as a business error with the
                    // form put back.
                    addBusinessError("job.add.failure", request);

                    // put the original form back in the request
                    request.setAttribute("AddJobForm", addJobForm);
                }
            } else {
                // Reached when the form has no timer task; no parameters are parsed in this case.
                Logger.error("Invalid Timer Class for Custom Job", AddJobAction.class);
                addBusinessError("job.add.failure", request);

                // put the original form back in the request
                request.setAttribute("AddJobForm", addJobForm);
            }
        }

        // The custom handler also returns to the add page on success, after performInsert has run.
        return mapping.findForward("addJob");
    }

    /**
     * Process Clear Cache Job.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward processClearCacheJob(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
        throws Exception {
        if (Logger.isInfoEnabled(AddJobAction.class)) {
            Logger.info("Entered to AddJobAction: ActionForward processClearCacheJob():", AddJobAction.class);
            Logger.info("started processing for adding Clear Cache Job ", AddJobAction.class);
        }

        AddJobForm addJobForm = (AddJobForm) form;

        // Get the start Date of the job.
        Date startDate =
            getStartDate(addJobForm.getStartTime(), addJobForm.getStartDate(), addJobForm.getStartTimeType());

        if (Logger.isDebugEnabled(AddJobAction.class)) {
            Logger.debug("Job is scheduled to start on:" + startDate, AddJobAction.class);
        }

        // Validate the common values for the job.
        if (commonvalidation(addJobForm, request, startDate, JobConstants.JOB_TYPE_CLEAR_CACHE)) {
            // The ecosystems to clear come from the multi-valued "combobox2" parameter.
            // getParameterValues returns null when nothing is selected, and that null is passed to
            // the marshaller unchanged.
            String[] ecoSystemList = request.getParameterValues("combobox2");

            String xml = null;

            try {
                // No properties map is built for this job type; the array of ecosystem values is
                // marshalled directly, and exceptions are ignored.
                xml = JobConfigurationHelper.marshalClearCacheEcoSystem(ecoSystemList);
            } catch (Exception e) {
                // ignore
            }

            if (xml != null) {
                // Perform the insert
                performInsert(addJobForm.getCommonJobFlag(), request, xml, addJobForm, startDate);
            } else {
                Logger.error("Failed to generated Property Content Clear Cache Job", AddJobAction.class);
                // A null xml is reported as a business error and the form is put back.
                addBusinessError("job.add.failure", request);

                // put the original form back in the request
                request.setAttribute("AddJobForm", addJobForm);
            }
        }

        // As in every handler, the response is the "addJob" page, whether the job was inserted or
        // rejected.
        return mapping.findForward("addJob");
    }
}
