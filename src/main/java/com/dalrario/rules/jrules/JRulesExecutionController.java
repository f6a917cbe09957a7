package com.dalrario.rules.jrules;

import com.obrerex.util.Logger;
import com.dalrario.db.rules.model.RuleApplication;
import com.dalrario.rules.model.BaseRule;
import com.dalrario.rules.model.IRuleAppMetaData;
import com.dalrario.rules.model.RuleAppMetaData;
import com.dalrario.rules.model.Ruleset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The project's side of the JRules rule engine: gives the metadata of the rule applications,
 * their rulesets and rules, as the rule application table records them.
 */
public class JRulesExecutionController {

	private static final String RULE_APPLICATIONS_HQL = " from " + RuleApplication.class.getName()
			+ " order by applicationName, rulesetName, ruleName";

	private static JRulesExecutionController instance = null;

	private JRulesExecutionController() {
	}

	public static synchronized JRulesExecutionController getInstance() {
		if (instance == null) {
			instance = new JRulesExecutionController();
		}
		return instance;
	}

	/**
	 * Reads the metadata of every rule application. Rows without an application name are
	 * skipped, rows without a ruleset name add only the application, and rows without a rule
	 * name add only the ruleset. Names are trimmed.
	 * 
	 * @return the rule applications keyed by name
	 */
	public Map<String, IRuleAppMetaData> getMetadataForAllRuleApplications() {
		HashMap<String, IRuleAppMetaData> ruleApps = new HashMap<String, IRuleAppMetaData>();
		List rows = new RuleApplication().retrieve(RULE_APPLICATIONS_HQL);
		int size = rows == null ? 0 : rows.size();
		for (int i = 0; i < size; i++) {
			RuleApplication row = (RuleApplication) rows.get(i);
			String applicationName = trim(row.getApplicationName());
			if (applicationName == null) {
				continue;
			}
			RuleAppMetaData ruleApp = (RuleAppMetaData) ruleApps.get(applicationName);
			if (ruleApp == null) {
				ruleApp = new RuleAppMetaData(applicationName);
				ruleApps.put(applicationName, ruleApp);
			}
			String rulesetName = trim(row.getRulesetName());
			if (rulesetName == null) {
				continue;
			}
			Ruleset ruleset = ruleApp.getOrAddRuleset(rulesetName);
			String ruleName = trim(row.getRuleName());
			if (ruleName != null) {
				// the table keeps no rule text, so the rule has no description
				ruleset.addRule(new BaseRule(ruleName, null));
			}
		}
		if (Logger.isInfoEnabled(JRulesExecutionController.class)) {
			Logger.info("Read the metadata of " + ruleApps.size() + " rule applications from " + size + " rows",
					JRulesExecutionController.class);
		}
		return ruleApps;
	}

	private static String trim(String value) {
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		return value.trim();
	}
}
