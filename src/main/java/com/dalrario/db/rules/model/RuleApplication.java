/*
 * Identifies one rule by the application name and version, the ruleset name and version and the
 * rule name, with the date the row was made. Versions are plain strings, so if they are compared
 * as strings, 1.10 sorts before 1.9, since the character 1 comes before 9.
 */
package com.dalrario.db.rules.model;

import com.obrerex.db.model.BaseModel;

import java.util.Date;

/**
 * A rule of a ruleset of a rule application, by name and version.
 */
public class RuleApplication extends BaseModel {
	private static final long serialVersionUID = -96143162238856729L;

	private String applicationName = null;

	private String applicationVersion = null;

	private String rulesetName = null;

	private String rulesetVersion = null;

	private String ruleName = null;

	/**
	 * createDate starts null; the getter returns the stored Date object, not a copy.
	 */
	private Date createDate = null;

	public String getApplicationName() {
		return this.applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationVersion() {
		return this.applicationVersion;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public String getRulesetName() {
		return this.rulesetName;
	}

	public void setRulesetName(String rulesetName) {
		this.rulesetName = rulesetName;
	}

	public String getRulesetVersion() {
		return this.rulesetVersion;
	}

	public void setRulesetVersion(String rulesetVersion) {
		this.rulesetVersion = rulesetVersion;
	}

	public String getRuleName() {
		return this.ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public Date getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
