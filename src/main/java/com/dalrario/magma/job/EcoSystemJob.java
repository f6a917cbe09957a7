/*
 * Renders an ecosystem, preceded by a chain of dependent ecosystems, through
 * EcosystemUtils.renderEcosystem for a scheduled Quartz job. execute reads the Ecosystem
 * configuration and the first-time flag from the job's data map and works out the output format
 * and credentials. It then runs each dependent entry in order, runs the main ecosystem, and
 * reports the outcome to JobScheduleMonitor. Both runEcosystem overloads build an
 * ampersand-separated parameter string, append the login and password through addCredentials, and
 * throw for a blank ecosystem name, which execute catches as a failure.
 */
package com.dalrario.magma.job;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.util.EcosystemUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.config.scheduler.Dependentecosystems;
import com.dalrario.config.scheduler.Ecosystem;
import com.dalrario.config.scheduler.Ecosystementry;
import com.dalrario.config.scheduler.Parameter;
import com.dalrario.config.scheduler.Parameters;
import com.dalrario.db.model.util.SecurityDBUtils;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class EcoSystemJob extends BaseJob {
    /**
     * Executes the eco system job name based on the eco system name along with other eco systems
     * inside the chain. Handles success and error by adding to the Cache for monitoring the
     * error status.
     *
     * @param jobExecutionContext context of the running job
     * @throws JobExecutionException
     */
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        Object jobProperties = null;//external objects to pass to job target class
        Ecosystem ecosystem = null;
        String ecosystemName = null;
        Dependentecosystems dependentecosystem = null;
        String loginId = null;
        String password = null;
        String outputFormat = null;
        boolean isFirstTimeExecution = true;

        JobDataMap dataMap = jobExecutionContext.getJobDetail().getJobDataMap();
        jobProperties = dataMap.get(JobConstants.JOB_CONTENT_PROPERTIES);

        // The flag defaults to true when absent, so a job's first run, before anything has written
        // the key, counts as a first execution.
        if (dataMap.get(JobConstants.IS_FIRST_TIME_EXECUTION) !=null) {
            isFirstTimeExecution = (Boolean) dataMap.get(JobConstants.IS_FIRST_TIME_EXECUTION);
        }

        if (jobProperties != null) {
            if (jobProperties instanceof Ecosystem) {
                try {
                    ecosystem = (Ecosystem) jobProperties;
                    ecosystemName = ecosystem.getEcosystemname();

                    // kml wins when both flags are set; with neither set, outputFormat stays null
                    // and is passed to the renderer as is.
                    if (StringUtils.getBoolean(ecosystem.getGeneratekml())) {
                        outputFormat = "kml";
                    } else if (StringUtils.getBoolean(ecosystem.getGeneratekmz())) {
                        outputFormat = "kmz";
                    }
                    //check if dependency ecosystem exists. Iterate and execute them
                    dependentecosystem = ecosystem.getDependentecosystems();
                    loginId = ecosystem.getUserid();
                    password = ecosystem.getPassword();
                    // The stored password is decrypted only when password security is enabled and
                    // a password is present. From here on, password holds the plain value, and
                    // that value is what the catch block masks.
                    if((SecurityDBUtils.isPasswordSecured()) && !StringUtils.isNull(password))
                    {
                        password = SecurityDBUtils.getDecreptedPassword(password);
                    }

                    String jobName = null;
                    Ecosystementry ecosystementry = null;
                    if (dependentecosystem != null) {
                        for (int i = 0; i < dependentecosystem.getEcosystementryCount(); i++) {
                            ecosystementry = dependentecosystem.getEcosystementry(i);
                            jobName = ecosystementry.getName();
                            // Entries whose type evaluates true run only on the first execution;
                            // all other entries run on every execution. Dependents always run
                            // before the main ecosystem, and an exception from any of them skips
                            // the rest, including the main one.
                            if (StringUtils.getBoolean(ecosystementry.getType())) {
                                if (isFirstTimeExecution) {
                                    runEcosystem(jobName, loginId, password, outputFormat, ecosystementry.getParameters());
                                }
                            } else {
                                runEcosystem(jobName, loginId, password, outputFormat, ecosystementry.getParameters());
                            }

                        }
                    }

                    runEcosystem(ecosystemName, loginId, password, outputFormat, ecosystem.getParameters());
                    // Success is reported only after every dependent and the main ecosystem have
                    // returned without throwing.
                    JobScheduleMonitor.triggerJobForMonitor(jobExecutionContext);
                    Logger.info("EcoSystem job was successfull", EcoSystemJob.class);
                }
                catch (Exception e) {
                    String errMsg = e.toString();
                    // Error text may contain the query string built by addCredentials. The exact
                    // substring &password=<plain password> is replaced by asterisks before logging
                    // and monitoring. Example: '...&login=u&password=p' becomes
                    // '...&login=u&password=******'.
                    if(errMsg!=null && errMsg.indexOf("&password")>=0)
                    {
                        errMsg = errMsg.replace("&password="+password,"&password="+"******");
                    }
                    // A new exception is built so that the masked text is logged while the
                    // original stack trace is kept; the original exception's cause chain is not
                    // carried over.
                    Exception logged = new Exception(errMsg);
                    logged.setStackTrace(e.getStackTrace());
                    Logger.error("Error occurred while running the EcosystemJob for [" + jobExecutionContext.getJobDetail().getName() + "]", EcoSystemJob.class, logged);
                    JobScheduleMonitor.triggerMissfiredJobForMonitor(errMsg, jobExecutionContext);
                }
            } else {
                Logger.error("In consistent EcoSystemJob Object, cannot proceed further  ", EcoSystemJob.class);
                JobScheduleMonitor.triggerMissfiredJobForMonitor("In consistent EcoSystem Object, cannot proceed further", jobExecutionContext);
            }
        } else {
            Logger.error("Ecosystem Object received is null, cannot proceed further  ", EcoSystemJob.class);
            JobScheduleMonitor.triggerMissfiredJobForMonitor("Ecosystem Object received is null, cannot proceed further", jobExecutionContext);
        }
        dataMap.put(JobConstants.IS_FIRST_TIME_EXECUTION,Boolean.FALSE);
    }

    private void runEcosystem(
            String ecosystemName,
            String loginId, String password, String outputFormat, Parameters ecosystemParameter)
    {
        StringBuffer ecosystemParams = new StringBuffer();

        if (StringUtils.isNull(ecosystemName))
        {
            throw new EHRuntimeException("[ecoexpmodel] configuration can not be null");
        }

        // A null Parameters object counts as zero parameters, so only the credentials are sent.
        int parameterCount = ecosystemParameter == null ? 0 : ecosystemParameter.getParameterCount();
        for (int j = 0; j < parameterCount; j++)
        {
            Parameter p = ecosystemParameter.getParameter(j);
            String key = p.getName();
            String value = p.getValue();
            // Pairs with a blank key or value are dropped. Values are URL-encoded but keys are
            // appended as written, giving &key=<encoded value> for each pair.
            if (!StringUtils.isNull(key) && !StringUtils.isNull(value))
            {
                ecosystemParams.append('&');
                ecosystemParams.append(key);
                ecosystemParams.append('=');
                ecosystemParams.append(URLUtils.encode(value));
            }
        }

        addCredentials(ecosystemParams, loginId, password);

        // The name is trimmed before rendering; loginId and password are passed both as separate
        // arguments and inside the parameter string.
        EcosystemUtils.renderEcosystem(ecosystemName.trim(), loginId, password, outputFormat, ecosystemParams.toString());
    }

    private void runEcosystem(
            String ecosystemName,
            String loginId, String password, String outputFormat, String ecosystemParameter)
    {
        StringBuffer ecosystemParams = new StringBuffer();

        if (StringUtils.isNull(ecosystemName))
        {
            throw new EHRuntimeException("[ecoexpmodel] configuration can not be null");
        }

        if (!StringUtils.isNull(ecosystemParameter))
        {
            // Here the parameters arrive as one semicolon-separated string, and each piece is
            // appended raw, without encoding: 'a=1;b=2' becomes '&a=1&b=2'.
            String[] ecosystemParamArr = ecosystemParameter.split(";");
            for (int j = 0; j < ecosystemParamArr.length; j++)
            {
                ecosystemParams.append('&');
                ecosystemParams.append(ecosystemParamArr[j]);
            }
        }
        addCredentials(ecosystemParams, loginId, password);

        EcosystemUtils.renderEcosystem(ecosystemName.trim(), loginId, password, outputFormat, ecosystemParams.toString());
    }


    /**
     * Appends the credentials last and unencoded, as &login=<loginId>&password=<password>; a null
     * value appends the text null, as StringBuffer.append does. The catch block in execute depends
     * on this exact &password= form to mask the password.
     */
    private void addCredentials(StringBuffer ecosystemParams, String loginId, String password)
    {
        ecosystemParams.append('&');
        ecosystemParams.append("login");
        ecosystemParams.append('=');
        ecosystemParams.append(loginId);

        ecosystemParams.append('&');
        ecosystemParams.append("password");
        ecosystemParams.append('=');
        ecosystemParams.append(password);
    }
}
