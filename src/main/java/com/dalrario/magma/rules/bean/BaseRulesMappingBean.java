/*
 * Carries the data shared by rule mappings: application and ruleset names, an asset type id, rule
 * text, ruleflow, rule name and two flags. All fields except ruleName are public, so callers can
 * write them directly as well as through the setters, and subclasses may override the accessors
 * with fields of their own.
 */
package com.dalrario.magma.rules.bean;

public class BaseRulesMappingBean {

    public String getApplicationName() {
		return applicationName;
	}


	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}


	public String getRulesetName() {
		return rulesetName;
	}


	public void setRulesetName(String rulesetName) {
		this.rulesetName = rulesetName;
	}


	public int getAssetTypeId() {
		return assetTypeId;
	}


	public void setAssetTypeId(int assetTypeId) {
		this.assetTypeId = assetTypeId;
	}


	public boolean isAdded() {
		return isAdded;
	}


	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}


	public boolean getIsClientSideObject() {
		return isClientSideObject;
	}


	public void setIsClientSideObject(boolean isClientSideObject) {
		this.isClientSideObject = isClientSideObject;
	}


	public String getRuleflow() {
		return ruleflow;
	}


	public void setRuleflow(String ruleflow) {
		this.ruleflow = ruleflow;
	}


	public String getRulesContent() {
		return rulesContent;
	}


	public void setRulesContent(String rulesContent) {
		this.rulesContent = rulesContent;
	}


	public String getRuleName() {
		return ruleName;
	}


	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}


	/**
	 * A subclass that overrides an accessor and keeps its own field will not see values written
	 * straight into these public fields.
	 */
	public  String applicationName;
   
    public  String rulesetName;
    
    public  int assetTypeId;
    public boolean isAdded;
    public boolean isClientSideObject;
    public String ruleflow;
    public String rulesContent;
    private String ruleName;
   
}
