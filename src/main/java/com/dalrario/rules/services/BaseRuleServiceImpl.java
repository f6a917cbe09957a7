/*
 * Serves rule-to-application mapping data. It lists the given rule beans that have no entry in a
 * detail list, lists every rule of every ruleset per application, and summarises each
 * application's ruleset names. It also converts asset mapping beans before inserting them through
 * RulesDBUtils, and reads region names from the session user's preferences. The two listing
 * methods share one filter: a rule-name substring check, then application-name and ruleset-name
 * substring checks, each ignoring case and skipped when StringUtils.isNull reports that criterion
 * empty. retrieveAllUnMappedRules relies on isRuleMapped, and saveRulesetsByAsset relies on
 * convert2RuleAppMapBeanList.
 */
package com.dalrario.rules.services;

import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.IRuleService;
import com.dalrario.db.model.util.RulesDBUtils;
import com.dalrario.magma.rules.bean.MultipleRulesMappingBean;
import com.dalrario.magma.rules.bean.RuleAppBean;
import com.dalrario.magma.rules.bean.RuleApplicationMapBean;
import com.dalrario.magma.rules.bean.StiRuleApplicationBean;
import com.dalrario.rules.model.BaseRule;
import com.dalrario.rules.model.IRuleset;
import com.dalrario.security.bean.UserBean;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * This is a super class and the common behaviour of rules is defined in this
 * class
 * 
 */

public class BaseRuleServiceImpl implements IRuleService {
	/**
	 * 
	 * To get all unmapped rules 
	 * 
	 * @param applicationsList List of all Applications
	 * @param allRuleApplicationDtlsList List of all RuleApplicationDetails
	 * @param ruleName								 Name of the rule
	 * @param rulesDesc								 Rule description
	 * @param applicationName					 Application Name
	 * @param rulesetname							 Ruleset Name
	 * 
	 */

	public List retrieveAllUnMappedRules(List applicationsList,
			List allRuleApplicationDtlsList, String ruleName,
			String rulesDesc, String applicationName, String rulesetname) {
		if (Logger.isInfoEnabled(BaseRuleServiceImpl.class))
			Logger.info("BaseRuleServiceImpl @@ retrieveAllUnMappedRules ",
					BaseRuleServiceImpl.class);
		// Stays null when applicationsList is null; otherwise the result is an empty list when
		// nothing passes the filters.
		List unMappedRulesList = null;
		if (applicationsList != null) {
			unMappedRulesList = new ArrayList();
			for (int cnt = 0; cnt < applicationsList.size(); cnt++) {
				RuleApplicationMapBean bean = (RuleApplicationMapBean) applicationsList
						.get(cnt);
				// A bean goes on only when no detail entry has the same application, ruleset and
				// rule name, ignoring case.
				if (!isRuleMapped(bean, allRuleApplicationDtlsList)) {
					// With no rule-name criterion, the bean is filtered on application and ruleset
					// name alone; the four branches cover each combination of those two criteria
					// being set or empty.
					if (StringUtils.isNull(ruleName)) {
						if (StringUtils.isNull(applicationName)
								&& StringUtils.isNull(rulesetname)) {
							unMappedRulesList.add(bean);
						} else if (!StringUtils.isNull(applicationName)
								&& StringUtils.isNull(rulesetname)) {
							// This is a substring match ignoring case: the criterion "fin" keeps
							// application "Finance" because "finance" contains "fin".
							if (bean.getApplicationName().toLowerCase().contains(
									applicationName.toLowerCase())) {
								unMappedRulesList.add(bean);
							}
						} else if (StringUtils.isNull(applicationName)
								&& !StringUtils.isNull(rulesetname)) {
							if (bean.getRulesetName().toLowerCase().contains(
									rulesetname.toLowerCase())) {
								unMappedRulesList.add(bean);
							}
						} else if (!StringUtils.isNull(applicationName)
								&& !StringUtils.isNull(rulesetname)) {
							// When both criteria are given, both must match.
							if (bean.getRulesetName().toLowerCase().contains(
									rulesetname.toLowerCase())
									&& bean.getApplicationName().toLowerCase()
											.contains(
													applicationName
															.toLowerCase())) {
								unMappedRulesList.add(bean);
							}
						}

					} else if (!StringUtils.isNull(ruleName)
							&& bean != null && bean.getRuleName() != null
							&& bean.getRuleName().toLowerCase().contains(
									ruleName.toLowerCase())) {
						// This is reached only when the bean's rule name contains ruleName
						// ignoring case, so a bean with a null rule name is skipped. The same four
						// application and ruleset cases then apply.
						if (StringUtils.isNull(applicationName)
								&& StringUtils.isNull(rulesetname)) {
							unMappedRulesList.add(bean);
						} else if (!StringUtils.isNull(applicationName)
								&& StringUtils.isNull(rulesetname)) {
							if (bean.getApplicationName().toLowerCase().contains(
									applicationName.toLowerCase())) {
								unMappedRulesList.add(bean);
							}
						} else if (StringUtils.isNull(applicationName)
								&& !StringUtils.isNull(rulesetname)) {
							if (bean.getRulesetName().toLowerCase().contains(
									rulesetname.toLowerCase())) {
								unMappedRulesList.add(bean);
							}
						} else if (!StringUtils.isNull(applicationName)
								&& !StringUtils.isNull(rulesetname)) {
							if (bean.getRulesetName().toLowerCase().contains(
									rulesetname.toLowerCase())
									&& bean.getApplicationName().toLowerCase()
											.contains(
													applicationName
															.toLowerCase())) {
								unMappedRulesList.add(bean);
							}
						}

					}

				}
			}
		}
		// The kept beans are the same objects taken from applicationsList, in their input order.
		return unMappedRulesList;
	}

	/**
	 * 
	 * Check for duplication of rules
	 * 
	 * @param ruleApplicationBean The rule application bean
	 * @param allRules					  Rule application bean should be unique against this collection.
	 * 
	 * @return boolean based on whether the given rule exists in the given list.
	 */
	public boolean isRuleMapped(RuleApplicationMapBean ruleApplicationBean,
			List allRules) {
		if (Logger.isInfoEnabled(BaseRuleServiceImpl.class))
			Logger.info("BaseRuleServiceImpl @@ isRuleMapped ", BaseRuleServiceImpl.class);
		boolean mapped = false;
		// A null allRules counts as not mapped.
		if (allRules != null) {
			for (int cnt = 0; cnt < allRules.size(); cnt++) {
				// Each entry must be a StiRuleApplicationBean, or the cast fails.
				StiRuleApplicationBean bean = (StiRuleApplicationBean) allRules
						.get(cnt);
				// All three names must match, ignoring case, and the first full match ends the
				// scan.
				if (ruleApplicationBean.getApplicationName().equalsIgnoreCase(
						bean.getApplicationName())
						&& ruleApplicationBean.getRulesetName()
								.equalsIgnoreCase(bean.getRulesetName())
						&& ruleApplicationBean.getRuleName().equalsIgnoreCase(
								bean.getRuleName())) {
					mapped = true;
					break;
				}
			}
		}
		return mapped;
	}

	/**
	 * 
	 * Filter out all ruleApplications with Ruleset names in a single object
	 * 
	 * @param ruleflow
	 *            Not used
	 * @param ruleName
	 *            Name of the rule
	 * @param applicationName
	 *            Application Name
	 * @param rulesetName
	 *            Ruleset Name
	 * 
	 */
	public List getAllApplicationsWithRulesetNames(String ruleflow,
			String ruleName, String applicationName, String rulesetName) {
		if (Logger.isInfoEnabled(BaseRuleServiceImpl.class))
			Logger
					.info("BaseRuleServiceImpl @@ getAllApplicationsWithRulesetNames ",
							BaseRuleServiceImpl.class);
		// Stays null when the database map is null or empty; otherwise the result is an empty list
		// when no rule passes the filters.
		List appRules = null;
		// The casts below require a map keyed by application name, each value a Vector of
		// IRuleset.
		HashMap rulesAppsMap = (HashMap) RulesDBUtils.getAllRuleApplicationsFilteredRulesets();
		if(rulesAppsMap != null && rulesAppsMap.size() > 0 ){
			appRules = new ArrayList();
			Set allRulesAppsKeys = rulesAppsMap.entrySet();
			Iterator allRulesAppsKeysIter = allRulesAppsKeys.iterator();
			while (allRulesAppsKeysIter.hasNext()) {
				Map.Entry rulesAppsMapEntry = (Map.Entry) allRulesAppsKeysIter.next();
				Vector rulesets = (Vector)rulesAppsMapEntry.getValue();
				Iterator rulesetsIter = rulesets.iterator();
				RuleApplicationMapBean bean = null;
				while (rulesetsIter.hasNext()) {
					// Null rulesets, and rulesets whose rule map is null, add nothing.
					IRuleset ruleset = (IRuleset) rulesetsIter.next();
					if(ruleset != null) {
						Map rules = ruleset.getRules();
						if(rules != null) {
							Set allRulesKeys = rules.entrySet();
							Iterator allRulesKeysIter = allRulesKeys.iterator();
							while (allRulesKeysIter.hasNext()) {
								Map.Entry rulesMapEntry = (Map.Entry) allRulesKeysIter.next();
								// One bean is built per rule, so a ruleset with three rules yields
								// three beans that share ruleset, ruleflow and application name
								// and differ in rule name and content.
								bean = new RuleApplicationMapBean();
								bean.setRulesetName(ruleset.getName());
								bean.setRuleflow(ruleset.getRuleFlow());
								bean.setApplicationName((String)rulesAppsMapEntry.getKey());
								// Concatenating with "" turns any key into its string form, and a
								// null key into "null".
								bean.setRuleName(rulesMapEntry.getKey()+"");
								BaseRule rule = (BaseRule)rulesMapEntry.getValue();
								// The rule's description is stored as the bean's content.
								bean.setRulesContent(rule.getDescription());
								// The same filter as in retrieveAllUnMappedRules is applied to
								// each newly built bean.
								if (StringUtils.isNull(ruleName)) {
									if (StringUtils.isNull(applicationName)
											&& StringUtils.isNull(rulesetName)) {
										appRules.add(bean);
									} else if (!StringUtils
											.isNull(applicationName)
											&& StringUtils
													.isNull(rulesetName)) {
										if (bean
												.getApplicationName()
												.toLowerCase()
												.contains(
														applicationName
																.toLowerCase())) {
											appRules.add(bean);
										}
									} else if (StringUtils.isNull(applicationName)
											&& !StringUtils
													.isNull(rulesetName)) {
										if (bean
												.getRulesetName()
												.toLowerCase()
												.contains(
														rulesetName.toLowerCase())) {
											appRules.add(bean);
										}
									} else if (!StringUtils
											.isNull(applicationName)
											&& !StringUtils
													.isNull(rulesetName)) {
										if (bean
												.getRulesetName()
												.toLowerCase()
												.contains(
														rulesetName.toLowerCase())
												&& bean
														.getApplicationName()
														.toLowerCase()
														.contains(
																applicationName
																		.toLowerCase())) {
											appRules.add(bean);
										}
									}

								} else if (!StringUtils.isNull(ruleName)
										&& bean != null
										&& bean.getRuleName() != null
										&& bean.getRuleName().toLowerCase()
												.contains(ruleName.toLowerCase())) {
									// The rule-name criterion is met, so the application and
									// ruleset criteria are checked next.
									if (StringUtils.isNull(applicationName)
											&& StringUtils.isNull(rulesetName)) {
										appRules.add(bean);
									} else if (!StringUtils
											.isNull(applicationName)
											&& StringUtils
													.isNull(rulesetName)) {
										if (bean
												.getApplicationName()
												.toLowerCase()
												.contains(
														applicationName
																.toLowerCase())) {
											appRules.add(bean);
										}
									} else if (StringUtils.isNull(applicationName)
											&& !StringUtils
													.isNull(rulesetName)) {
										if (bean
												.getRulesetName()
												.toLowerCase()
												.contains(
														rulesetName.toLowerCase())) {
											appRules.add(bean);
										}
									} else if (!StringUtils
											.isNull(applicationName)
											&& !StringUtils
													.isNull(rulesetName)) {
										if (bean
												.getRulesetName()
												.toLowerCase()
												.contains(
														rulesetName.toLowerCase())
												&& bean
														.getApplicationName()
														.toLowerCase()
														.contains(
																applicationName
																		.toLowerCase())) {
											appRules.add(bean);
										}
									}

								}
							}
						}
					}
				}
			}
		}
		// The order follows the iteration order of the map and of each ruleset's rules; a HashMap
		// gives no fixed order of applications.
		return appRules;
	}

	/**
	 * Method is for getting all the rule apps list
	 * 
	 * @return List
	 */
	public List getAllRuleAppListDtls() {
		if (Logger.isInfoEnabled(BaseRuleServiceImpl.class))
			Logger.info("BaseRuleServiceImpl @@ getAllRuleAppListDtls ", BaseRuleServiceImpl.class);
		// Unlike the two listing methods, this one returns an empty list, never null, when the
		// database map is null or empty.
		List ruleApps = new ArrayList();
		HashMap rulesAppsMap = (HashMap) RulesDBUtils.getAllRuleApplicationsFilteredRulesets();
		if (rulesAppsMap != null && rulesAppsMap.size() > 0) {
			Set allRulesAppsKeys = rulesAppsMap.entrySet();
			Iterator allRulesAppsKeysIter = allRulesAppsKeys.iterator();
			while (allRulesAppsKeysIter.hasNext()) {
				Map.Entry rulesAppsMapEntry = (Map.Entry) allRulesAppsKeysIter
						.next();
				Vector rulesets = (Vector) rulesAppsMapEntry.getValue();
				Iterator rulesetsIter = null;
				if (rulesets != null) {
					rulesetsIter = rulesets.iterator();
				}
				// One RuleAppBean is added per application, even when its ruleset Vector is null
				// or empty.
				RuleAppBean appBean = new RuleAppBean();
				appBean.setRuleApplicationName((String) rulesAppsMapEntry
						.getKey());
				String setRulesets[] = null;
				if (rulesets != null) {
					// The array takes the Vector's full length, and null rulesets are skipped, so
					// slots are left null at the end: a Vector of [a, null, b] gives {"a", "b",
					// null}.
					setRulesets = new String[rulesets.size()];
				}
				int rsCntr = 0;
				if (rulesetsIter != null) {
					while (rulesetsIter.hasNext()) {
						IRuleset ruleset = (IRuleset) rulesetsIter.next();
						if (ruleset != null) {
							setRulesets[rsCntr] = ruleset.getName();
							rsCntr++;
						}
					}
				}
				// setRulesets is null when the Vector is null.
				appBean.setRulesetName(setRulesets);
				ruleApps.add(appBean);
			}
		}
		return ruleApps;
	}

	/**
	 * Method to save the ruleset with one or more assets
	 * 
	 * @param mappingBeanList -
	 *            list of MultipleRulesMappingBean for saving into database
	 */
	public void saveRulesetsByAsset(List mappingBeanList) {
		if (Logger.isInfoEnabled(BaseRuleServiceImpl.class))
			Logger.info("BaseRuleServiceImpl @@ saveRulesetsByAsset ", BaseRuleServiceImpl.class);
		List list = null;
		// These defaults reach the insert when the converted list is empty: type id 0 and null
		// asset and ecosystem names.
		int assetTypeId = 0;
		String assetName = null;
		String ecosystemName = null;
		/*
		 * The MultipleRulesMappingBean entries are converted to
		 * RuleApplicationMapBean, the model the DB insert method takes.
		 * The asset details are taken from the first entry.
		 */
		list = convert2RuleAppMapBeanList(mappingBeanList);
		if (list != null && list.size() > 0) {
			RuleApplicationMapBean bean = (RuleApplicationMapBean) list.get(0);
			assetName = bean.getAssetName();
			assetTypeId = bean.getAssetTypeId();
			ecosystemName = bean.getEcosystemName();
		}
		// The insert runs even for an empty list, using the defaults above.
		RulesDBUtils.insertRulesetAssets(list, assetTypeId, assetName,
				ecosystemName);
	}

	/**
	 * Method to convert MultipleRulesMappingBean List to RuleApplicationMapBean
	 * List
	 * 
	 * @param mappingBeanList list of MultipleRulesMappingBean
	 * @return List
	 */
	List convert2RuleAppMapBeanList(List mappingBeanList) {
		if (Logger.isInfoEnabled(BaseRuleServiceImpl.class))
			Logger.info("BaseRuleServiceImpl @@ convert2RuleAppMapBeanList ",
					BaseRuleServiceImpl.class);
		List list = new ArrayList();
		RuleApplicationMapBean ruleAppMapBean = null;
		// mappingBeanList must be non-null, and each element must be a MultipleRulesMappingBean.
		for (int i = 0; i < mappingBeanList.size(); i++) {
			MultipleRulesMappingBean mappingBean = (MultipleRulesMappingBean) mappingBeanList
					.get(i);
			ruleAppMapBean = new RuleApplicationMapBean();
			ruleAppMapBean.setApplicationName(mappingBean.getApplicationName());
			ruleAppMapBean.setRulesetName(mappingBean.getRulesetName());
			ruleAppMapBean.setRuleName(mappingBean.getRuleName());
			ruleAppMapBean.setAssetTypeId(mappingBean.getAssetTypeId());
			// Later checks overwrite earlier ones, so the asset name is the artifact name when
			// both an ecosystem and an artifact are given, else the ecosystem name, else the
			// region name. For example, region "R" with ecosystem "E" and no artifact gives the
			// asset name "E".
			if (!StringUtils.isNull(mappingBean.getRegionName())) {
				ruleAppMapBean.setAssetName(mappingBean.getRegionName());
			}
			if (!StringUtils.isNull(mappingBean.getEcosystemName())) {
				ruleAppMapBean.setAssetName(mappingBean.getEcosystemName());
			}
			// Only in this case is the ecosystem name also set, so saveRulesetsByAsset passes an
			// ecosystem name taken from the first entry only when that entry had both an ecosystem
			// and an artifact.
			if (!StringUtils.isNull(mappingBean.getEcosystemName())
					&& !StringUtils.isNull(mappingBean.getArtifactName())) {
				ruleAppMapBean.setAssetName(mappingBean.getArtifactName());
				ruleAppMapBean.setEcosystemName(mappingBean.getEcosystemName());
			}
			// The application id becomes the bean's id.
			ruleAppMapBean.setId(mappingBean.getApplicationId());
			list.add(ruleAppMapBean);
		}
		return list;
	}

	/**
	 * Method is for getting all the rubberband region names from the user and
	 * module preferences of the session user
	 * 
	 * @param assetType asset type
	 * @return List
	 */
	public List getAllRubberbandRegionNames(String assetType) {
		if (Logger.isInfoEnabled(BaseRuleServiceImpl.class))
			Logger.info("BaseRuleServiceImpl @@ getAllRubberbandRegionNames ",
					BaseRuleServiceImpl.class);
		HttpFlexSession flexSession = (HttpFlexSession) FlexContext
				.getFlexSession();
		// With no Flex session the method returns null instead of a list.
		if (flexSession != null) {
			// The user bean is read from the session attribute "stiUser".
			UserBean userBean = (UserBean) flexSession.getAttribute("stiUser");
			Map userPreferences = userBean.getUserPreferencesMap();
			Map modPreferences = userBean.getModulePreferencesMap();
			// Region names from user preferences come first and those from module preferences
			// follow; the list keeps duplicates that appear in both.
			List regionList = RulesDBUtils.getAllRegionNames(userPreferences,
					assetType);
			regionList.addAll(RulesDBUtils.getAllRegionNames(modPreferences,
					assetType));
			return regionList;
		}
		return null;
	}

}
