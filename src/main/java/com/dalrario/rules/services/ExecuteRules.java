/*
 * Looks up the rulesets attached to an asset and builds a ruleset path from the first one found.
 * It also narrows a caller's parameter map to the parameters that a named ruleset declares.
 * execute reads the application and ruleset names and versions from the first entry RulesDBUtils
 * returns, builds the path and asks RulesManagerFactory for a "JRules" instance. filterParameters
 * finds the named ruleset in the cached rule application metadata and hands it to
 * getRulesetParametersFor, which copies the matching entries.
 */
package com.dalrario.rules.services;

import com.dalrario.db.model.util.RulesDBUtils;
import com.dalrario.magma.job.CacheRulesMetadataJob;
import com.dalrario.magma.rules.bean.StiRuleApplicationBean;
import com.dalrario.rules.RulesManagerFactory;
import com.dalrario.rules.model.IRuleAppMetaData;
import com.dalrario.rules.model.IRuleset;
import com.dalrario.rules.model.IRulesetParameter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ExecuteRules {

    public ExecuteRules() {
    }

    public static HashMap execute(int assetTypeId,
                                  String assetName,
                                  String portalName,
                                  HashMap parameters) {
        HashMap facts = null;
        String application = null;
        String applicationVersion = null;
        String ruleset = null;
        String rulesetVersion = null;

        List rulesetDetails = RulesDBUtils.getAllRulesetsByAsset(assetTypeId, assetName, portalName);
        // Only the first entry of the returned list is used.
        if (rulesetDetails != null) {
            StiRuleApplicationBean ruleAppBean = (StiRuleApplicationBean)rulesetDetails.get(0);
            application = ruleAppBean.getApplicationName();
            applicationVersion = ruleAppBean.getApplicationVersion();
            ruleset = ruleAppBean.getRulesetName();
            rulesetVersion = ruleAppBean.getRulesetVersion();

            // The path is built only when both the application and ruleset names are present.
            if (application != null && ruleset != null) {
                String rsid = "/" + application;
                // Both version parts are added only when both versions are present: application
                // "A" version "1" with ruleset "R" version "2" gives "/A/1/R/2", and with either
                // version null the path is "/A/R".
                if (applicationVersion != null && rulesetVersion != null) {
                    rsid += ("/" + applicationVersion);
                }
                rsid += ("/" + ruleset);
                if (applicationVersion != null && rulesetVersion != null) {
                    rsid += ("/" + rulesetVersion);
                }
                // Get the JRules rules manager instance
                RulesManagerFactory.createInstance("JRules");
            }
        }
        return facts;
    }

    /**
     * The cached names are trimmed and compared with the given names ignoring case. The first
     * matching ruleset in a matching application is used, and null is returned when the cache is
     * null or nothing matches.
     */
    private static HashMap filterParameters(String application, String ruleset,
                                            HashMap paras) {
        IRuleAppMetaData ruleApp = null;
        HashMap allRuleApps =
            (HashMap)CacheRulesMetadataJob.getRulesAppsMapCache();
        if (allRuleApps != null) {
            Collection allRA = allRuleApps.values();
            Iterator iter = allRA.iterator();
            while (iter.hasNext()) {
                ruleApp = (IRuleAppMetaData)iter.next();
                if (ruleApp.getName().trim().equalsIgnoreCase(application)) {
                    //Get matching ruleset
                    HashMap allRulesets = ruleApp.getRulesets();
                    if (allRulesets != null) {
                        Collection allRS = allRulesets.values();
                        Iterator rsIter = allRS.iterator();
                        IRuleset ruleSetObj = null;
                        while (rsIter.hasNext()) {
                            ruleSetObj = (IRuleset)rsIter.next();
                            if (ruleSetObj.getName().trim().equalsIgnoreCase(ruleset)) {
                                // Send parameters
                                return getRulesetParametersFor(ruleSetObj, paras);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private static HashMap getRulesetParametersFor(IRuleset ruleset,
                                                   HashMap paras) {
        // Stays null when no declared parameter appears in paras, so callers get null rather than
        // an empty map.
        HashMap params = null;
        if (ruleset.getAllParameters() != null) {
            Collection allParas = ruleset.getAllParameters().values();
            Iterator iter = null;
            iter = allParas.iterator();
            IRulesetParameter para = null;
            while (iter.hasNext()) {
                para = (IRulesetParameter)iter.next();
                String paraName = para.getName();
                para.getType();
                // Look through paras HashMap for parameter name
                if(paras.containsKey(paraName)) {
                    if (params == null) {
                        params = new HashMap();
                    }
                    params.put(paraName, paras.get(paraName));
                }
            }
        }
        return params;
    }

}
