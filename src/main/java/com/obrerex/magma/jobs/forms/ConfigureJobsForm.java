/*
 * Struts form for a job configuration screen that carries a job type code, an operation and an
 * action string, five option lists with a selected-value String named after each, one more
 * selected value for clear cache, and a common job flag. The lists start empty for each instance,
 * and their getters return them live. validate returns null and reset does nothing, so Struts
 * treats every submission as valid and clears nothing before copying a new request's parameters
 * into the form.
 */
package com.obrerex.magma.jobs.forms;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Extends ActionForm directly rather than BaseJobForm, so none of the scheduling fields exist
 * here.
 */
public class ConfigureJobsForm extends ActionForm {

    private static final long serialVersionUID = 7105645521257907050L;
    /**
     * Because this is an int, it reads 0 until set, and an unset value cannot be told apart from a
     * chosen 0.
     */
    private int jobsType;

    private String operation;
    /**
     * Raw ArrayLists created empty for each instance; the getters hand back the same list object,
     * and the setters may replace it, with null included.
     */
    private ArrayList ecoSystem=new ArrayList();
    /**
     * The selected value is kept as a String; nothing checks that it matches an entry in
     * ecoSystem.
     */
    private String selEcoSystem1;
    private ArrayList dataPIExtractor=new ArrayList();
    private ArrayList fileCleanUpTimer=new ArrayList();
    private ArrayList urlExtractor=new ArrayList();
    private ArrayList customTimerTask = new ArrayList();
    private String selCustomTimer;
    private String selUrlExtractor;
    private String selPIDataExtractor;
    private String selFileCleanUpTimer;
    private String selClearCache;

    private String commonJobFlag;

    /**
     * @return the action
     */
    public String getAction() {
        // The action field is declared below these accessors; field order does not matter in Java,
        // so this behaves like any other property.
        return action;
    }

    /**
     * @param action
     *            the action to set
     */
    public void setAction(String action) {
        this.action = action;
    }

    private String action;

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
     * Returning null is how a Struts form reports no errors, so every submission passes validation
     * here.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        return null;
    }

    /**
     * Struts calls reset before copying request parameters; with an empty body, a property missing
     * from the request keeps its earlier value on a reused instance.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {

    }

    public int getJobsType() {
        return jobsType;
    }

    public void setJobsType(int jobsType) {
        this.jobsType = jobsType;
    }

    public String getSelEcoSystem1() {
        return selEcoSystem1;
    }

    public void setSelEcoSystem1(String selEcoSystem1) {
        this.selEcoSystem1 = selEcoSystem1;
    }

    public ArrayList getFileCleanUpTimer() {
        return fileCleanUpTimer;
    }

    /**
     * Replaces the list reference rather than copying its entries.
     */
    public void setFileCleanUpTimer(ArrayList fileCleanUpTimer) {
        this.fileCleanUpTimer = fileCleanUpTimer;
    }

    public ArrayList getUrlExtractor() {
        return urlExtractor;
    }

    public void setUrlExtractor(ArrayList urlExtractor) {
        this.urlExtractor = urlExtractor;
    }

    public String getSelUrlExtractor() {
        return selUrlExtractor;
    }

    public void setSelUrlExtractor(String selUrlExtractor) {
        this.selUrlExtractor = selUrlExtractor;
    }

    public String getSelFileCleanUpTimer() {
        return selFileCleanUpTimer;
    }

    public void setSelFileCleanUpTimer(String selFileCleanUpTimer) {
        this.selFileCleanUpTimer = selFileCleanUpTimer;
    }

    public ArrayList getEcoSystem() {
        return ecoSystem;
    }

    public void setEcoSystem(ArrayList ecoSystem) {
        this.ecoSystem = ecoSystem;
    }

    public String getSelPIDataExtractor() {
        return selPIDataExtractor;
    }

    public void setSelPIDataExtractor(String selPIDataExtractor) {
        this.selPIDataExtractor = selPIDataExtractor;
    }

    public ArrayList getDataPIExtractor() {
        return dataPIExtractor;
    }

    public void setDataPIExtractor(ArrayList dataPIExtractor) {
        this.dataPIExtractor = dataPIExtractor;
    }

    public String getSelCustomTimer() {
        return selCustomTimer;
    }

    public void setSelCustomTimer(String selCustomTimer) {
        this.selCustomTimer = selCustomTimer;
    }

    public ArrayList getCustomTimerTask() {
        return customTimerTask;
    }

    public void setCustomTimerTask(ArrayList customTimerTask) {
        this.customTimerTask = customTimerTask;
    }

    public String getSelClearCache() {
        return selClearCache;
    }

    public void setSelClearCache(String selClearCache) {
        // Unlike the other selected values, this one has no matching list field.
        this.selClearCache = selClearCache;
    }

    public String getCommonJobFlag() {
        return commonJobFlag;
    }

    /**
     * The name matches the flag in ClearCacheJobForm, but this form does not inherit from that
     * one, so the two values are separate fields.
     */
    public void setCommonJobFlag(String commonJobFlag) {
        this.commonJobFlag = commonJobFlag;
    }

}
