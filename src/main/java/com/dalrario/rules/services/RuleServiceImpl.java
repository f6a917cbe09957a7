/*
 * Looks up, adds and removes the rulesets mapped to a rule asset, finds the applications left
 * unmapped, and lists deployed ecosystems and their artifacts. Persistence goes through
 * RulesDBUtils and helpers inherited from BaseRuleServiceImpl. Each add or delete ends by
 * re-reading the asset's rulesets, so callers get the current list back rather than a status.
 * Ecosystem and artifact listings come from the deployed model file names in ConfigurationUtils
 * and each one's EcoexpmlManager config, narrowed by an optional case-insensitive substring.
 */
package com.dalrario.rules.services;

import com.obrerex.magma.server.admin.ConfigurationUtils;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.RulesDBUtils;
import com.dalrario.magma.rules.bean.ArtifactBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RuleServiceImpl extends BaseRuleServiceImpl {

	/**
	 * Passes every application with its ruleset names (all four filters null) and the rulesets
	 * mapped to this asset to the inherited retrieveAllUnMappedRules with null search filters, and
	 * returns that list unchanged.
	 */
	public List getAllUnMappedRuleAssetApplications(int ruleAssetId, String ruleAssetName,String ecosystemName) {
		Logger.info("Executing @getAllUnMappedRuleAssetApplications ", RuleServiceImpl.class);
		if(Logger.isDebugEnabled(RuleServiceImpl.class)){
			Logger.debug("Asset Type Id: " + ruleAssetId, RuleServiceImpl.class);
			Logger.debug("Asset Name: " + ruleAssetName, RuleServiceImpl.class);
			Logger.debug("Ecosystem Name: " + ecosystemName, RuleServiceImpl.class);
		}
		Logger.info("Done executing @getAllUnMappedRuleAssetApplications ", RuleServiceImpl.class);
		List unmappedRuleAssetsApps= retrieveAllUnMappedRules(getAllApplicationsWithRulesetNames(null,null,null,null), getAllRulesetsByAsset( ruleAssetId,ruleAssetName,ecosystemName),null,null,null,null);
		return unmappedRuleAssetsApps;
		
	}
	
	
	/**
	 * Same lookup as getAllUnMappedRuleAssetApplications, but the application, ruleset name, type
	 * and failure strings go to retrieveAllUnMappedRules as its four search filters.
	 */
	public List getAllUnMappedRuleAssetApplicationsOnSearch(int ruleAssetId, String ruleAssetName,String ecosystemName,
			String appcation,String rulsetName,String type,String failure) {
		Logger.info("Executing @getAllUnMappedRuleAssetApplicationsOnSearch ", RuleServiceImpl.class);
		if(Logger.isDebugEnabled(RuleServiceImpl.class)){
			Logger.debug("Asset Type Id: " + ruleAssetId, RuleServiceImpl.class);
			Logger.debug("Asset Name: " + ruleAssetName, RuleServiceImpl.class);
			Logger.debug("Ecosystem Name: " + ecosystemName, RuleServiceImpl.class);
		}

		List unmappedRuleAssetsApps= retrieveAllUnMappedRules(getAllApplicationsWithRulesetNames(null,null,null,null), getAllRulesetsByAsset( ruleAssetId,ruleAssetName,ecosystemName),appcation,rulsetName,type,failure);
		Logger.info("Done Executing @getAllUnMappedRuleAssetApplicationsOnSearch ", RuleServiceImpl.class);
		return unmappedRuleAssetsApps;
		
	}
	
	
	/**
	 * Reads the asset's rulesets by id, name and ecosystem straight from RulesDBUtils; the add and
	 * delete overloads below call it to return the refreshed list.
	 */
	public List getAllRulesetsByAsset(int ruleAssetId, String ruleAssetName,String ecosystemName) {
		Logger.info("Executing @getAllRulesetsByAsset ", RuleServiceImpl.class);
		if(Logger.isDebugEnabled(RuleServiceImpl.class)){
			Logger.debug("Asset Type Id: " + ruleAssetId, RuleServiceImpl.class);
			Logger.debug("Asset Name: " + ruleAssetName, RuleServiceImpl.class);
			Logger.debug("Ecosystem Name: " + ecosystemName, RuleServiceImpl.class);
		}
		Logger.info("Done Executing @getAllRulesetsByAsset ", RuleServiceImpl.class);
		List ruleAssetsApps= RulesDBUtils.getAllRulesetsByAsset(ruleAssetId, ruleAssetName,ecosystemName);
		return ruleAssetsApps;
		
	}
	
	public List addRulesetsByAsset(List appsList, int ruleAssetId, String ruleAssetName,String ecosystemName) {
		Logger.info("Executing @addRulesetsByAsset ", RuleServiceImpl.class);
		if(Logger.isDebugEnabled(RuleServiceImpl.class)){
			Logger.debug("Asset Type Id: " + ruleAssetId, RuleServiceImpl.class);
			Logger.debug("Asset Name: " + ruleAssetName, RuleServiceImpl.class);
			Logger.debug("Ecosystem Name: " + ecosystemName, RuleServiceImpl.class);
		}
		// The insert status is only logged; the caller sees the outcome only through the re-read
		// list.
		boolean status= RulesDBUtils.insertRulesetAssets(appsList, ruleAssetId, ruleAssetName, ecosystemName);
		Logger.info("Done Executing @addRulesetsByAsset with Insert/Update Status: " + status, RuleServiceImpl.class);
		return getAllRulesetsByAsset(ruleAssetId,ruleAssetName, ecosystemName);
		
	}
	
	public List deleteRulesetsByAsset(List appsList, int ruleAssetId, String ruleAssetName,String ecosystemName) {
		Logger.info("Executing @deleteRulesetsByAsset ", RuleServiceImpl.class);
		if(Logger.isDebugEnabled(RuleServiceImpl.class)){
			Logger.debug("Asset Type Id: " + ruleAssetId, RuleServiceImpl.class);
			Logger.debug("Asset Name: " + ruleAssetName, RuleServiceImpl.class);
			Logger.debug("Ecosystem Name: " + ecosystemName, RuleServiceImpl.class);
		}
		// Deletion is driven by appsList alone; the asset id, name and ecosystem serve only the
		// logging and the re-read.
		boolean status= RulesDBUtils.deleteRulesetAssets(appsList);
		Logger.info("Done Executing @deleteRulesetsByAsset with delete Status " + status, RuleServiceImpl.class);
		return getAllRulesetsByAsset(ruleAssetId,ruleAssetName, ecosystemName);
	}
	
	/**
	 * Returns null, not an empty list, when no deployed model file names are available, so callers
	 * must check for null.
	 */
	public List getAllEcosystemNames(String search){
		Logger.info("Executing @getAllEcosystemNames ", RuleServiceImpl.class);
		List ecoNodeNames= null;
		String[] ecosystems=ConfigurationUtils.getDeployedModelFileNames();
		if(ecosystems!=null){
			ecoNodeNames=new ArrayList();
			for(String ecosystem :ecosystems){
				// Case-insensitive substring match: search "fin" keeps "MyFinance" because
				// "myfinance" contains "fin". The next check depends on the opposite result of
				// StringUtils.isNull(search), so each name is added at most once.
				if(!StringUtils.isNull(search) && !StringUtils.isNull(ecosystem) && ecosystem.toLowerCase().contains(search.toLowerCase())){
					ecoNodeNames.add(ecosystem);
				}
				if(StringUtils.isNull(search)){
					ecoNodeNames.add(ecosystem);
				}
			}
		}else{
			return null;
		}
		return ecoNodeNames;
	}
	
   /**
    * Builds one ArtifactBean per key of each ecosystem's ARTIFACT_NODES map, pairing the key's
    * string form with the ecosystem name, so a name found in two ecosystems yields two beans.
    * Returns null when no deployed model names exist.
    */
   public List getAllArtifactNames(String search){
	   Logger.info("Executing @getAllArtifactNames ", RuleServiceImpl.class);
	   List artifacts= null;
		String[] ecosystems=ConfigurationUtils.getDeployedModelFileNames();
		if(ecosystems!=null){
			artifacts=new ArrayList();
			for(String ecosystem :ecosystems){
				Map artifactNodes=(Map)EcoexpmlManager.getInstance().getEcoexmpmlConfig(ecosystem).get("ARTIFACT_NODES");
				for(Object names:artifactNodes.keySet().toArray()){
					// Same filter as getAllEcosystemNames, applied to the key's string form; the
					// map's values are never read.
					if(!StringUtils.isNull(search) && !StringUtils.isNull(names) && (names+"").toLowerCase().contains(search.toLowerCase())){
						ArtifactBean artiName= new ArtifactBean();
						artiName.setArtifactName(names+"");
						artiName.setEcosystemName(ecosystem);
						artifacts.add(artiName);
					}
					if(StringUtils.isNull(search)){
						ArtifactBean artiName= new ArtifactBean();
						artiName.setArtifactName(names+"");
						artiName.setEcosystemName(ecosystem);	
						artifacts.add(artiName);
					}
				}
			}
		}else{
			return null;
		}
		return artifacts;
	}
	
	public List getAllRulesetsByAsset( String ruleAssetName,String ecosystemName) {
		Logger.info("Executing @getAllRulesetsByAsset ", RuleServiceImpl.class);
		return RulesDBUtils.getAllRulesetsByAsset( ruleAssetName,ecosystemName);
	}
	
	public List addRulesetsByAsset(List appsList,String ruleAssetName,String ecosystemName) {
		Logger.info("Executing @addRulesetsByAsset ", RuleServiceImpl.class);
		// Saves through the inherited saveRulesetsByAsset rather than
		// RulesDBUtils.insertRulesetAssets, then re-reads by name and ecosystem.
		saveRulesetsByAsset(appsList);
		return getAllRulesetsByAsset( ruleAssetName, ecosystemName);
	}
	
	public List deleteRulesetsByAsset(List appsList,String ruleAssetName,String ecosystemName) {
		Logger.info("Executing @deleteRulesetsByAsset ", RuleServiceImpl.class);
		// The list is first converted with the inherited convert2RuleAppMapBeanList; -1 and the
		// nulls reach only the logging and the inner re-read of the four-argument overload, whose
		// result is discarded in favour of the name-based re-read below.
		deleteRulesetsByAsset(convert2RuleAppMapBeanList(appsList),-1,null,null);
		return getAllRulesetsByAsset(ruleAssetName,ecosystemName);
	}
	
	/**
	 * Delegates to the inherited getAllRuleAppListDtls.
	 */
	public List getAllRuleAppList() {
		Logger.info("Executing @getAllRuleAppList ", RuleServiceImpl.class);
		List ruleAssetsApps= getAllRuleAppListDtls();
		return ruleAssetsApps;
	}

}
