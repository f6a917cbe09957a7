/*
 * Builds views of which rule applications, rulesets and rules are mapped to assets, and writes and
 * deletes those mappings. It combines cached rule metadata with database rows. The cached
 * application map is regrouped by getAllRuleApplicationsFilteredRulesets into application name to
 * a Vector of distinct rulesets. The asset queries pass that map down so each stored
 * RuleApplication row expands into one bean per matching ruleset and rule. insertRulesetAssets
 * finds or creates a RuleApplication row before inserting a RulesetAssetMap row that points at its
 * id. The region helpers parse type 3 user preferences into Rubberbandregions and collect their
 * region names.
 */
package com.dalrario.db.model.util;

import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.rules.model.RuleApplication;
import com.dalrario.db.rules.model.RuleAssetTypes;
import com.dalrario.db.rules.model.RulesetAssetMap;
import com.dalrario.magma.job.CacheRulesMetadataJob;
import com.dalrario.magma.rules.bean.MultipleRulesMappingBean;
import com.dalrario.magma.rules.bean.RuleApplicationMapBean;
import com.dalrario.magma.rules.bean.RulesetAssetMapBean;
import com.dalrario.magma.rules.bean.StiRuleApplicationBean;
import com.dalrario.rubberbandregions.Rubberbandregion;
import com.dalrario.rubberbandregions.Rubberbandregions;
import com.dalrario.rules.model.BaseRule;
import com.dalrario.rules.model.IRuleAppMetaData;
import com.dalrario.rules.model.IRuleset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.hibernate.criterion.Restrictions;

public class RulesDBUtils implements IRuleService {

	/**
	 * Hands back the map held by CacheRulesMetadataJob; callers in this class cast its values to
	 * IRuleAppMetaData.
	 */
	public static Map getAllRuleApplsMap() {
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("Getting all the Rules from the Cache",
					RulesDBUtils.class);

		return CacheRulesMetadataJob.getRulesAppsMapCache();
	}

	/**
	 * 
	 * @return : MAP OF APPLICATION NAME TO A VECTOR OF OBJECTS OF TYPE IRuleset
	 */
	public static Map getAllRuleApplicationsFilteredRulesets() {
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ getAllRuleApplicationsFilteredRulesets ", RulesDBUtils.class);
		
		// The cast requires the cache to be a HashMap; a null cache passes the cast and makes this
		// method return null rather than an empty map.
		Map ruleApps = (HashMap) getAllRuleApplsMap();
		
		HashMap returnMap = null;
		
		if (ruleApps != null) {
			returnMap = new HashMap();

			IRuleAppMetaData ruleAppMetaData = null;
			// Each cached application is folded into returnMap, so entries that share an
			// application name merge into one Vector.
			for (Iterator it = ruleApps.entrySet().iterator(); it.hasNext();) {
				Map.Entry thisEntry = (Map.Entry) it.next();
				ruleAppMetaData = (IRuleAppMetaData) thisEntry.getValue();

				getRuleApp(ruleAppMetaData, returnMap);
			}
		}

		return returnMap;
	}

	/**
	 * Adds one application's rulesets to returnMap under its name, reusing an existing Vector if
	 * one is there. Duplicates are detected with Vector.contains, so the equals of IRuleset
	 * decides them. Example: app A with r1,r2 and then A again with r2,r3 gives A -> [r1,r2,r3].
	 */
	public static void getRuleApp(IRuleAppMetaData ruleAppMetaData,
			HashMap returnMap) {
		
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ getRuleApp ", RulesDBUtils.class); 
		
		String ruleAppName = ruleAppMetaData.getName();
		/** START- GENERATE RULESETS FOR THIS APPLICATION **/
		Map allRulesets = null;
		Vector allRulesetsForApp = null;

		if (returnMap.containsKey(ruleAppName))
			allRulesetsForApp = (Vector) returnMap.get(ruleAppName);

		if (allRulesetsForApp == null)
			allRulesetsForApp = new Vector();

		allRulesets = ruleAppMetaData.getRulesets();

		/** AVOID DUPLICATION **/
		if (allRulesets != null) {
			IRuleset ruleset = null;
			for (Iterator it = allRulesets.entrySet().iterator(); it.hasNext();) {
				Map.Entry thisEntry = (Map.Entry) it.next();
				ruleset = (IRuleset) thisEntry.getValue();
				if (allRulesetsForApp.contains(ruleset))
					continue;
				else
					allRulesetsForApp.add(ruleset);
			}
		}

		// The Vector is never null at this point; the size check keeps applications with no
		// rulesets out of the map, so a later lookup by their name yields null.
		if (allRulesetsForApp != null && allRulesetsForApp.size() > 0)
			returnMap.put(ruleAppName, allRulesetsForApp);
		/** END- GENERATE RULESETS FOR THIS APPLICATION **/
	}

	/**
	 * Beans with a positive id are treated as already stored and skipped. The result reflects only
	 * the last insert attempted, so it is false for a null or empty list or when every bean is
	 * skipped.
	 */
	public static boolean insertRulesetAssets(List beanList,int assetTypeId,String assetName,String ecosystemName) {
		
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ insertRulesetAssets ", RulesDBUtils.class); 
		
		boolean successFullInsert = false;

		if (null == beanList)
			return successFullInsert;

		RuleApplication ruleApp = null;
		RulesetAssetMap tbl = null;
		List resultsList = null;

		for (int i = 0; i < beanList.size(); i++) {
			RuleApplicationMapBean bean = (RuleApplicationMapBean) beanList
					.get(i);
			if (bean.getId() > 0)
				continue;

			ruleApp = new RuleApplication();
			// The application name must be non-null here, since trim is called on it directly.
			ruleApp.setApplicationName(bean.getApplicationName().trim());

			if (bean.getApplicationVersion() != null
					&& bean.getApplicationVersion().trim().length() > 0)
				ruleApp.setApplicationVersion(bean.getApplicationVersion()
						.trim());

			ruleApp.setRulesetName(bean.getRulesetName());

			// The ruleset version is tested after trimming but stored untrimmed.
			if (bean.getRulesetVersion() != null
					&& bean.getRulesetVersion().trim().length() > 0)
				ruleApp.setRulesetVersion(bean.getRulesetVersion());

			ruleApp.setRuleName(bean.getRuleName());

			/** START - FIRST LETS SEE IF THE RULE APPLICATION EXISTS **/
			resultsList = ruleApp.retrieve();
			Long ruleAppId = null;

			if (resultsList != null && resultsList.size() > 0)
				ruleAppId = ((RuleApplication) resultsList.get(0)).getId();
			else {
				/** IF IT DOES NOT, LETS GET IT INSERTED **/
				ruleApp.setApplicationName(bean.getApplicationName());
				ruleApp.setRulesetVersion(bean.getRulesetVersion());
				ruleApp.setCreateDate(new Date());
				ruleApp.setRulesetName(bean.getRulesetName());
				ruleApp.setRuleName(bean.getRuleName());
				ruleApp.insertData();

				// The new id is read from the same object after insertData, so the mapping row can
				// reference it.
				ruleAppId = ruleApp.getId();
			}

			/** END - FIRST LETS SEE IF THE RULE APPLICATION EXISTS **/

			/** INSERT THE ASSET - RULSET MAPPING **/

			tbl = new RulesetAssetMap();
			tbl.setRuleApplicationId(ruleAppId);
			// A bean with no asset name takes both the asset name and the type from the arguments.
			// A bean with its own name keeps its own type id. The bean itself is changed either
			// way.
			if(StringUtils.isNull(bean.getAssetName())){
				bean.setAssetName(assetName);
				bean.setAssetTypeId(assetTypeId);
			}
			// For type 2 the passed ecosystem name replaces the bean's own. This matches
			// getAllRulesetsByAsset, which also filters on ecosystem only for type 2.
			if(bean.getAssetTypeId()==2){
				bean.setEcosystemName(ecosystemName);
			}
			tbl.setAssetName(bean.getAssetName());
			// The int type id becomes a Long through a string, for example 2 -> "2" -> 2L.
			tbl.setAssetTypeId(StringUtils.getLongObject(bean.getAssetTypeId()
					+ ""));
			tbl.setEcosystemName(bean.getEcosystemName());
			
			// The flag is overwritten on each pass, so a failed insert followed by a successful
			// one reports true.
			successFullInsert = tbl.insertData();
		}

		return successFullInsert;
	}

	/**
	 * 
	 * @param beanList
	 */
	public static boolean deleteRulesetAssets(List beanList) {

		// Each bean's positive id is used as the rule application id, together with its asset type
		// and name, to find a mapping row. Only the first matching row is deleted. The result
		// reflects the last delete attempted and stays false if nothing matched.
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ deleteRulesetAssets ", RulesDBUtils.class); 
		
		boolean successFullDelete = false;

		if (null == beanList)
			return successFullDelete;

		RulesetAssetMap tbl = null;

		for (int i = 0; i < beanList.size(); i++) {
			RuleApplicationMapBean bean = (RuleApplicationMapBean) beanList
					.get(i);
			int adapterMapId = bean.getId();

			if (adapterMapId > 0) {

				tbl = new RulesetAssetMap();
				tbl.setRuleApplicationId((long) adapterMapId);
				tbl.setAssetTypeId((long) bean.getAssetTypeId());
				tbl.setAssetName(bean.getAssetName());

				List resultList = tbl.retrieve();
				if (resultList != null && resultList.size() > 0) {
					RulesetAssetMap assetmapbean = (RulesetAssetMap) resultList
							.get(0);
					successFullDelete = assetmapbean.deleteData();
				}
			}
		}
		return successFullDelete;
	}

	/**
	 * 
	 * @param assetTypeId
	 * @param assetName
	 * @param ecosystemName
	 * @return
	 */
	public static List getAllRulesetsByAsset(int assetTypeId, String assetName,String ecosystemName) {
		
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ getAllRulesetsByAsset ", RulesDBUtils.class); 
		
		List returnList = null;

		// A missing asset name or a non-positive type gives null, not an empty list.
		if (assetTypeId <= 0 || assetName == null)
			return returnList;
		
		RulesetAssetMap tbl = new RulesetAssetMap();

		Collection criterionList = new ArrayList();

		// The asset name is passed as a LIKE pattern, so any % or _ characters in it act as
		// wildcards.
		criterionList.add(Restrictions.like("ASSET_NAME", assetName));
		criterionList.add(Restrictions.eq("ASSET_TYPE_ID", assetTypeId));
		
		// Type 2 mappings are stored with an ecosystem, so they must also match on it.
		if(assetTypeId==2)
			criterionList.add(Restrictions.eq("ECOSYSTEM_NAME", ecosystemName));

		List list = tbl.retrieve(criterionList);
		
		if(list==null || list.size()<=0)
			return returnList;
			
		List ruleApplication = null;
		RulesetAssetMap mapping = null;
		RulesetAssetMapBean mapbean = null;

		// The grouped ruleset map is built once and reused for every mapping row below.
		Map rulesAppsMap = (HashMap) getAllRuleApplicationsFilteredRulesets();

		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("Error occured while getting all the Application with Rulesets  ", RulesDBUtils.class);

		// When the cache is null the result stays null even though mapping rows exist.
		if (rulesAppsMap != null) {
			for (int k = 0; k < list.size(); k++) {
				mapping = (RulesetAssetMap) list.get(k);

				mapbean = new RulesetAssetMapBean();
				mapbean.setAssetName(mapping.getAssetName());
				mapbean.setAssetTypeId(mapping.getAssetTypeId().intValue());
				mapbean.setMapId(StringUtils.getInt(mapping.getId()));
				mapbean.setRuleApplicationId(mapping.getRuleApplicationId()
						.intValue());

				// Each mapping row expands to zero or more beans, and every one of them carries
				// this same mapbean as its asset.
				ruleApplication = getAllRulesetAssetsForApplication(
						mapping.getRuleApplicationId(), true, mapbean, rulesAppsMap);

				// Once one row is processed the list exists, so a non-null cache yields an empty
				// list, not null, when no rule matches.
				if (returnList == null)
					returnList = new ArrayList();
				
				if (ruleApplication != null)
					returnList.addAll(ruleApplication);
			}
		}

		return returnList;
	}

	/**
	 * Loads the RuleApplication row by id and walks the cached rulesets under its application
	 * name. It keeps a ruleset whose name equals the row's ruleset name ignoring case, and within
	 * it a rule whose key equals the row's rule name. One StiRuleApplicationBean is made per
	 * match; there can be more than one if the Vector holds several rulesets with that name.
	 */
	public static List getAllRulesetAssetsForApplication(
			Long ruleApplicationId, boolean isAssetsNeeded,
			RulesetAssetMapBean mapbean, Map rulesAppsMap) {
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ getAllRulesetAssetsForApplication ", RulesDBUtils.class); 
		
		List returnList = null;
		
		// The Long is unboxed here, so a null id throws NullPointerException; ids of 0 or less
		// return null.
		if (ruleApplicationId <= 0)
			return returnList;

		RuleApplication bean = null;

		RuleApplication tbl = new RuleApplication();

		Collection criterionList = new ArrayList();

		criterionList.add(Restrictions.eq("id", ruleApplicationId));

		List resultList = tbl.retrieve(criterionList);

		// No row gives null, while a row with no matching ruleset or rule gives an empty list.
		if (resultList == null || resultList.size() <= 0)
			return returnList;

		bean = (RuleApplication) resultList.get(0);

		returnList = new ArrayList();
		
		/** START - FILTERED OUT RULESETS **/
		IRuleset ruleSet = null;
		StiRuleApplicationBean ruleApplication = null;

		Vector rulesets = (Vector) rulesAppsMap.get(bean.getApplicationName());
		if (rulesets != null) {
			for (int m = 0; m < rulesets.size(); m++) {
				ruleSet = (IRuleset) rulesets.get(m);

				/** NOW GET THE RULES FOR THIS RULESET **/

				if (StringUtils.isNull(bean.getRulesetName())
						|| !bean.getRulesetName().equalsIgnoreCase(
								ruleSet.getName()))
					continue;

				Map ruleMaps = ruleSet.getRules();

				if (ruleMaps != null) {
					BaseRule thisRuleObj = null;
					for (Iterator subIt = ruleMaps.entrySet().iterator(); subIt
							.hasNext();) {
						Map.Entry subThisEntry = (Map.Entry) subIt.next();

						/** START- RULE AND RULSET ARE ALREADY MAPPED**/
						if (subThisEntry == null
								|| !bean.getRuleName().equalsIgnoreCase(
										subThisEntry.getKey() + ""))
							continue;

						/** END- RULE AND RULSET ARE ALREADY MAPPED**/

						ruleApplication = new StiRuleApplicationBean();

						ruleApplication.setId(bean.getId().intValue());
						ruleApplication.setApplicationName(bean
								.getApplicationName());
						ruleApplication.setApplicationVersion(bean
								.getApplicationVersion());
						ruleApplication.setRulesetName(bean.getRulesetName());
						ruleApplication.setRulesetVersion(bean
								.getRulesetVersion());
						ruleApplication.setRuleName(subThisEntry.getKey() + "");
						thisRuleObj = (BaseRule) subThisEntry.getValue();
						ruleApplication.setRulesContent(thisRuleObj
								.getDescription());
						// The ruleflow comes from the ruleset, while the content comes from the
						// matched rule's description.
						String ruleflow = ruleSet.getRuleFlow();
						ruleApplication.setRuleflow(ruleflow);

						// Each bean gets a fresh one-element list; when the caller passes a null
						// mapbean, the list holds one null element.
						List assetList = new ArrayList();
						assetList.add(mapbean);

						if (ruleApplication != null)
							ruleApplication.setRulesetAssets(assetList);
						returnList.add(ruleApplication);
					}
				}
			}
			/** END - FILTERED OUT RULESETS **/
		}
		
		return returnList;
	}

	/**
	 * 
	 * @param rulesetName
	 * @return
	 */
	public static List getAllRulesetAssetsForRuleset(String rulesetName) {
		
		// Matches RuleApplication rows whose ruleset name is LIKE the argument and converts them;
		// a null name returns null.
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ getAllRulesetAssetsForRuleset ", RulesDBUtils.class);
		
		if (rulesetName != null) {
			RuleApplication tbl = new RuleApplication();
			Collection criterionList = new ArrayList();
			criterionList.add(Restrictions.like("RULESET_NAME", rulesetName));
			return retrieveRulesetsFrom(tbl.retrieve(criterionList));
		}
		return null;
	}

	/**
	 * 
	 * @param applicationName
	 * @return
	 */
	public static List getAllRulesetAssetsForApplication(String applicationName) {
		
		// Same as the ruleset variant but matches on the application name.
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ getAllRulesetAssetsForApplication ", RulesDBUtils.class);
		if (applicationName != null) {
			RuleApplication tbl = new RuleApplication();
			Collection criterionList = new ArrayList();
			criterionList.add(Restrictions.like("APPLICATION_NAME",
					applicationName));

			return retrieveRulesetsFrom(tbl.retrieve(criterionList));
		}
		return null;
	}

	/**
	 * 
	 * @param ruleAppList
	 * @return
	 */
	private static List retrieveRulesetsFrom(List ruleAppList) {
		
		// Copies each row into a StiRuleApplicationBean and attaches its asset mappings through
		// the int overload, which costs one query per row. The rule name is not copied. Null or
		// empty input returns null, because the list is only created for the first row.
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ retrieveRulesetsFrom ", RulesDBUtils.class);
		
		List rulesAppBeanList = null;

		if (ruleAppList == null)
			return rulesAppBeanList;

		RuleApplication ruleApp = null;
		StiRuleApplicationBean ruleAppBean = null;
		for (int i = 0; i < ruleAppList.size(); i++) {
			ruleApp = (RuleApplication) ruleAppList.get(i);

			ruleAppBean = new StiRuleApplicationBean();
			ruleAppBean.setId(ruleApp.getId().intValue());
			ruleAppBean.setApplicationName(ruleApp.getApplicationName());
			ruleAppBean.setApplicationVersion(ruleApp.getApplicationVersion());
			ruleAppBean.setRulesetName(ruleApp.getRulesetName());
			ruleAppBean.setRulesetVersion(ruleApp.getRulesetVersion());

			ruleAppBean.setRulesetAssets(retrieveRulesetsFrom(ruleApp.getId()
					.intValue()));

			if (rulesAppBeanList == null)
				rulesAppBeanList = new ArrayList(ruleAppList.size());

			rulesAppBeanList.add(ruleAppBean);
		}
		return rulesAppBeanList;
	}

	/**
	 * 
	 * @param ruleApp
	 * @return
	 */
	public static List retrieveRulesetsFrom(int ruleApp) {
		// Loads every mapping row for one rule application id. It returns null when the id is 0 or
		// less, when the query gives null, or when there are no rows. Each bean carries only the
		// map id, the application id and the asset name.
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ retrieveRulesetsFrom ", RulesDBUtils.class);
		
		List assetMapBeanList = null;

		if (ruleApp <= 0)
			return assetMapBeanList;

		RulesetAssetMap tbl = new RulesetAssetMap();
		tbl.setRuleApplicationId((long) ruleApp);
		List list = tbl.retrieve();

		if (list == null)
			return null;

		RulesetAssetMap mapping = null;
		RulesetAssetMapBean mapbean = null;

		for (int k = 0; k < list.size(); k++) {
			mapping = (RulesetAssetMap) list.get(k);

			mapbean = new RulesetAssetMapBean();
			mapbean.setMapId(mapping.getId().intValue());
			mapbean.setRuleApplicationId(mapping.getRuleApplicationId()
					.intValue());
			mapbean.setAssetName(mapping.getAssetName());

			if (assetMapBeanList == null)
				assetMapBeanList = new ArrayList(list.size());

			assetMapBeanList.add(mapbean);
		}

		return assetMapBeanList;
	}

	/**
	 * 
	 * @return MAP
	 */
	public static Map getAllRuleAssetTypes() {
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ getAllRuleAssetTypes ", RulesDBUtils.class);
		
		Hashtable returnMap = null;

		RuleAssetTypes asset = new RuleAssetTypes();
		List list = asset.searchData();

		RuleAssetTypes type = null;

		// A null search result is treated as empty, and no types means a null return.
		int size = list == null ? 0 : list.size();
		if (size > 0) {

			for (int i = 0; i < size; i++) {
				type = (RuleAssetTypes) list.get(i);

				if (returnMap == null) {
					returnMap = new Hashtable();
				}

				// Keys are int ids autoboxed to Integer, so lookups must use Integer rather than
				// Long; Hashtable throws NullPointerException on a null type name.
				returnMap.put(type.getId().intValue(), type.getName());
			}

		}

		return returnMap;
	}

	/**
	 * 
	 * @param filterType
	 * @param filterValue
	 * @return
	 */
	public static List getAllRulesetsByAsset(String filterType, String filterValue) {
		
		// Turns every mapping row into one MultipleRulesMappingBean per matched rule and places
		// the asset name by type. When filterValue is set, it keeps only beans whose chosen field
		// contains it, ignoring case.
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ getAllRulesetsByAsset ", RulesDBUtils.class);

		List returnList = null;
		
		RulesetAssetMap tbl=new RulesetAssetMap();
		
		List mappedList=tbl.retrieveAll();
				
		if(mappedList==null || mappedList.size()<=0)
			return returnList;
		
		StiRuleApplicationBean ruleApplication = null;
		RulesetAssetMap mapping = null;
		MultipleRulesMappingBean multipleMappingBean=null;
		
		returnList=new ArrayList();		
		Map rulesAppsMap = (HashMap) getAllRuleApplicationsFilteredRulesets();
		
		// With mapping rows but no cache this returns an empty list; with no mapping rows it
		// returned null above.
		if (rulesAppsMap == null)
			return returnList;

		for (int k = 0; k < mappedList.size(); k++) {
			mapping = (RulesetAssetMap) mappedList.get(k);

			// A null mapbean is passed because the asset details here are read straight from the
			// mapping row.
			List<StiRuleApplicationBean> ruleAppList = (List<StiRuleApplicationBean>) getAllRulesetAssetsForApplication(
					mapping.getRuleApplicationId(), true, null, rulesAppsMap);

			if(ruleAppList==null)
				continue;
			
			for(int m=0;m<ruleAppList.size();m++){
				ruleApplication=ruleAppList.get(m);
				multipleMappingBean=new MultipleRulesMappingBean();
				
				int assetType=StringUtils.getInt(mapping.getAssetTypeId());
				multipleMappingBean.setAssetTypeId(assetType);
				
				// Type 1 assets are ecosystems, type 2 are artifacts inside the stored ecosystem,
				// and type 3 are regions. Other types leave all three names unset. Example: type
				// 2, asset X, ecosystem E gives ecosystem E, artifact X and an empty region.
				if(assetType==1){
					multipleMappingBean.setEcosystemName(mapping.getAssetName());
					multipleMappingBean.setArtifactName("");
					multipleMappingBean.setRegionName("");	
				}else if(assetType==2){
					multipleMappingBean.setEcosystemName(mapping.getEcosystemName());
					multipleMappingBean.setArtifactName(mapping.getAssetName());
					multipleMappingBean.setRegionName("");
				}else if(assetType==3){
					multipleMappingBean.setRegionName(mapping.getAssetName());
					multipleMappingBean.setEcosystemName("");	
					multipleMappingBean.setArtifactName("");
				}
				multipleMappingBean.setMapId(mapping.getId().intValue());
				multipleMappingBean.setApplicationId(StringUtils.getInt(mapping.getRuleApplicationId()));
				
				if(ruleApplication!=null){
					multipleMappingBean.setApplicationName(ruleApplication.getApplicationName());
					multipleMappingBean.setRulesetName(ruleApplication.getRulesetName());
					multipleMappingBean.setRuleName(ruleApplication.getRuleName());
				}
				
				multipleMappingBean.setIsClientSideObject(false);
				
				// A blank filter keeps every bean, while an unknown filterType with a value keeps
				// none. Example: type ruleset with value price keeps a bean whose ruleset is
				// PriceChecks.
				if(!StringUtils.isNull(filterValue)) {
					if("ECOSYSTEM".equalsIgnoreCase(filterType) && !StringUtils.isNull(multipleMappingBean.getEcosystemName()) && 
							multipleMappingBean.getEcosystemName().toLowerCase().contains(filterValue.toLowerCase())){
						returnList.add(multipleMappingBean);
					} else if("ARTIFACT".equalsIgnoreCase(filterType) && !StringUtils.isNull(multipleMappingBean.getArtifactName()) && 
							multipleMappingBean.getArtifactName().toLowerCase().contains(filterValue.toLowerCase())) {
						returnList.add(multipleMappingBean);
					} else if("RULESET".equalsIgnoreCase(filterType) && !StringUtils.isNull(multipleMappingBean.getRulesetName()) && 
							multipleMappingBean.getRulesetName().toLowerCase().contains(filterValue.toLowerCase())) {
						returnList.add(multipleMappingBean);
					} else if("RULE NAME".equalsIgnoreCase(filterType) && !StringUtils.isNull(multipleMappingBean.getRuleName()) && 
							multipleMappingBean.getRuleName().toLowerCase().contains(filterValue.toLowerCase())) {
						returnList.add(multipleMappingBean);
					} else if("RUBBERBANDING REGION".equalsIgnoreCase(filterType) && !StringUtils.isNull(multipleMappingBean.getRegionName()) && 
							multipleMappingBean.getRegionName().toLowerCase().contains(filterValue.toLowerCase())) {
						returnList.add(multipleMappingBean);
					}
				} else {
					returnList.add(multipleMappingBean);
				}
			}
		}
      
		return returnList;
	}
	
	/**
	 * 
	 * @param userPreferences
	 * @param regionName
	 * @return
	 */
	public static List getAllRegionNames(Map userPreferences,final String regionName) {
		// The map keys are ignored; every value must be a List of UserPreferences. Names are
		// appended in map iteration order, and duplicates across entries are kept. A null map
		// throws.
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ getAllRegionNames ", RulesDBUtils.class);
		
		List returnList = new ArrayList();
		List<UserPreferences> userPreferencesList = null;

		for (Iterator it = userPreferences.entrySet().iterator(); it.hasNext();) {
			Map.Entry thisEntry = (Map.Entry) it.next();
			userPreferencesList = (List) thisEntry.getValue();
			returnList.addAll(returnRegionNames(userPreferencesList, regionName));	
		}
		return returnList;
	}
	
	/**
	 * 
	 * @param userPreferencesList
	 * @param regionName
	 * @return
	 */
	private static List returnRegionNames(List<UserPreferences> userPreferencesList,final String regionName) {
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ returnRegionNames ", RulesDBUtils.class);
		
		List returnList = new ArrayList();		
		Rubberbandregions userSubRegions = null;
		
		for(UserPreferences preferences: userPreferencesList){
			// Only preferences of type 3 are parsed for regions.
			if (3 == preferences.getPreferenceTypeId().intValue()) {
				
				userSubRegions = getUserRubberbandregion(preferences);
				if (userSubRegions == null)
					continue;
				for (Rubberbandregion rubberbandregion : userSubRegions
						.getRubberbandregion()) {
					
					// The two tests never both pass. With a name, the regions whose names contain
					// it ignoring case are kept, so north matches NorthEast. With a blank name,
					// every region is kept, including those with null names.
					if(!StringUtils.isNull(regionName) && !StringUtils.isNull(rubberbandregion.getRegionName()) &&
							 rubberbandregion.getRegionName().toLowerCase().contains(regionName.toLowerCase()))
						   returnList.add(rubberbandregion.getRegionName());
					
					if(StringUtils.isNull(regionName))
						returnList.add(rubberbandregion.getRegionName());
				}
			}
		}
		return returnList;
	}
	
	/**
	 * 
	 * @param preferences
	 * @return
	 */
	public final static Rubberbandregions getUserRubberbandregion(
			UserPreferences preferences) {
		if (Logger.isInfoEnabled(RulesDBUtils.class))
			Logger.info("RulesDBUtils @@ getUserRubberbandregion ", RulesDBUtils.class);
		
		// A null preference or a blank value gives null, which returnRegionNames skips.
		if (preferences != null && !StringUtils.isNull(preferences.getPreferenceValue()))
			return CastorUtils.unmarshalString(
					preferences.getPreferenceValue(),Rubberbandregions.class);
		
		return null;
	}
	
}
