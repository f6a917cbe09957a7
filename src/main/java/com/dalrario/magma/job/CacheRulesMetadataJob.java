package com.dalrario.magma.job;

import com.obrerex.exception.EHRuntimeException;
import com.dalrario.cache.CacheController;
import com.dalrario.cache.ICacheConstants;
import com.dalrario.config.scheduler.Parameters;
import com.dalrario.rules.jrules.JRulesExecutionController;
import com.dalrario.rules.model.IRuleAppMetaData;

import java.util.HashMap;
import java.util.Map;

/**
 * This job class is used for retrieving the rules application meta data from
 * JRules and storing it in the cache controller for later retrieval
 * 
 */
public class CacheRulesMetadataJob implements CustomJobTask, ICacheConstants {
    private static CacheRulesMetadataJob instance = null;

    /**
     * Every construction, not only through getInstance, stores a fresh empty map and replaces any
     * cached metadata.
     */
    public CacheRulesMetadataJob() {
        Map<String, IRuleAppMetaData> rulesApps = new HashMap<String, IRuleAppMetaData>();

        CacheController.getInstance().storeObject("/pojo/cacheRulesManagerInstance", rulesApps);
    }

    /**
     * Creates the singleton instance, synchronized on the class level
     */
    private static synchronized void initializeInstance() {
        if (instance == null) {
            instance = new CacheRulesMetadataJob();
        }
    }

    /**
     * Returns the instance of CacheRulesMetadataJob. If the object is not
     * previously initialized then it will initialize the variables
     * 
     * @return <code>CacheRulesMetadataJob</code>
     */
    public static CacheRulesMetadataJob getInstance() {
        // The unsynchronized check skips the lock once set. initializeInstance checks again under
        // the class lock.
        if (instance == null) {
            initializeInstance();
        }

        return instance;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, IRuleAppMetaData> getRulesAppsMapCache() {
        return (Map<String, IRuleAppMetaData>) CacheController.getInstance().findObject("/pojo/cacheRulesManagerInstance");
    }

    private void setRulesAppsMapCache(Map<String, IRuleAppMetaData> rulesAppsMapCache) {
        CacheController.getInstance().storeObject("/pojo/cacheRulesManagerInstance", rulesAppsMapCache);
    }

    public boolean executeCustomTask(Parameters aParamsObj) {
        try {
            // Replaces the whole cached map. Failures are rethrown rather than returned as false.
            setRulesAppsMapCache(JRulesExecutionController.getInstance().getMetadataForAllRuleApplications());
        } catch (Exception e) {
            throw new EHRuntimeException("Error occurred while getting the rules from the context: [" + e.getLocalizedMessage() + "]", e);
        }

        return true;
    }

}
