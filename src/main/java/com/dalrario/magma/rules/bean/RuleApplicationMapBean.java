/*
 * Records one rule mapping on its own, without extending the base mapping bean. It holds an id,
 * application and ruleset names with their versions, asset type and name, ecosystem, rule text,
 * ruleflow, rule name, an added flag and a perform-action string. Each accessor reads or writes
 * only its own private field.
 */
package com.dalrario.magma.rules.bean;

public class RuleApplicationMapBean {


    /**
     * The explicit 0 and null defaults equal what Java assigns anyway. The fields without an
     * initializer rely on the implicit null or false.
     */
    private int id = 0;
	private String applicationName = null;
	private String  applicationVersion = null;
	private String rulesetName = null;
	private String rulesetVersion = null;
    private int assetTypeId = 0;
    private String assetName = null;
    private String ecosystemName = null;
    private String rulesContent;
    private String ruleflow;
    private String ruleName;
    private boolean isAdded;
    private String performAction;
    
    
    public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }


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


	public  String getRulesetVersion() {
		return rulesetVersion;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public void setRulesetVersion(String rulesetVersion) {
		this.rulesetVersion = rulesetVersion;
	}

	public int getAssetTypeId() {
		return assetTypeId;
	}


	public void setAssetTypeId(int assetTypeId) {
		this.assetTypeId = assetTypeId;
	}


	public String getAssetName() {
		return assetName;
	}


	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}


	/**
	 * The added flag is read through isAdded and written through setAdded.
	 */
	public boolean isAdded() {
		return isAdded;
	}


	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}


	/**
	 * Kept as a free-form string, and nothing here limits which action it names.
	 */
	public String getPerformAction() {
		return performAction;
	}


	public void setPerformAction(String performAction) {
		this.performAction = performAction;
	}


	public String getEcosystemName() {
		return ecosystemName;
	}


	public void setEcosystemName(String ecosystemName) {
		this.ecosystemName = ecosystemName;
	}


	public String getRulesContent() {
		return rulesContent;
	}


	public void setRulesContent(String rulesContent) {
		this.rulesContent = rulesContent;
	}


	public String getRuleflow() {
		return ruleflow;
	}


	public void setRuleflow(String ruleflow) {
		this.ruleflow = ruleflow;
	}
}
