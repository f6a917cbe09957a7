/*
 * Extends the base mapping with an id, version strings, an invoke-default-version string, a
 * creation date and a list of ruleset assets. It overrides the accessors for application name,
 * ruleset name, rule content, ruleflow and rule name, backing them with its own private fields.
 * Asset type id and both flags still come from the base.
 */
package com.dalrario.magma.rules.bean;

import java.util.Date;
import java.util.List;

public class StiRuleApplicationBean extends BaseRulesMappingBean {

    /**
     * These private fields hide the same-named public fields of the base. Code that writes the
     * base fields directly, for example through a BaseRulesMappingBean reference, does not change
     * what the overridden getters return.
     */
    private int id = 0;
	private String applicationName = null;
	private String applicationVersion = null;
	private String rulesetName = null;
	private String rulesetVersion = null;
	private String invokeDefaultVersion = null;
	private Date createDate = null;
	/**
	 * A raw list, stored and returned by reference, whose element type is not fixed here.
	 */
	private List rulesetAssets = null;
	private String rulesContent;
	private String ruleflow;
	private String ruleName;
	
	@Override
	public String getRuleName() {
		return ruleName;
	}

	@Override
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	@Override
	public String getRulesContent() {
		return rulesContent;
	}

	@Override
	public void setRulesContent(String rulesContent) {
		this.rulesContent = rulesContent;
	}

	@Override
	public String getRuleflow() {
		return ruleflow;
	}

	@Override
	public void setRuleflow(String ruleflow) {
		this.ruleflow = ruleflow;
	}

	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

	@Override
	public String getApplicationName() {
		return this.applicationName;
	}

	@Override
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	@Override
	public String getRulesetName() {
		return this.rulesetName;
	}

	@Override
	public void setRulesetName(String rulesetName	) {
		this.rulesetName = rulesetName;
	}

	public  String getRulesetVersion() {
		return rulesetVersion;
	}

	public void setRulesetVersion(String rulesetVersion) {
		this.rulesetVersion = rulesetVersion;
	}

	public String getInvokeDefaultVersion() {
		return invokeDefaultVersion;
	}

	public void setInvokeDefaultVersion(String invokeDefaultVersion) {
		this.invokeDefaultVersion = invokeDefaultVersion;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public List getRulesetAssets() {
		return rulesetAssets;
	}

	public void setRulesetAssets(List rulesetAssets) {
		this.rulesetAssets = rulesetAssets;
	}
	
}
