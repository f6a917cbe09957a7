/*
 * Adds two string properties, cachelist and commonJobFlag, to the job form fields inherited from
 * BaseJobForm.
 */
package com.obrerex.magma.jobs.forms;

public class ClearCacheJobForm extends BaseJobForm {

    private static final long serialVersionUID = -4438332710862498511L;
    /**
     * This is one String, so a value with several items arrives as a single text.
     */
    private String cachelist;
    private String commonJobFlag;

    public String getCachelist() {
        return cachelist;
    }

    public void setCachelist(String cachelist) {
        this.cachelist = cachelist;
    }

    public String getCommonJobFlag() {
        return commonJobFlag;
    }

    public void setCommonJobFlag(String commonJobFlag) {
        this.commonJobFlag = commonJobFlag;
    }
}
