/*
 * Keeps the latest PI data per tag in a map held by the shared Cache. A fetch calls
 * beforeFetchData, then recordFetched for each record, then afterFetchData. Records are gathered
 * into a fresh map, and afterFetchData replaces the cached map's contents with them, so tags
 * absent from the latest fetch drop out. Until that happens, getOldPIData reads the previous
 * fetch's values. The cache key defaults to $picachekey$, and a listener key selects an inner map
 * so several listeners can share one cache entry.
 */
package com.dalrario.magma.job;

import com.obrerex.magma.server.util.Cache;
import com.obrerex.pi.ICachePIDataListener;
import com.obrerex.pi.PIData;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Parameters;

import java.util.HashMap;
import java.util.Map;

public class CachePIDataListener implements ICachePIDataListener, IJobListener {
    private String cacheKey = null;

    private String listenerCacheKey = null;

    protected Map pidataCacheMap = null;

    protected Map cachedMap = null;

    /**
     * Prepares a fresh map for the records of this fetch and loads the cached
     * map
     */
    public void beforeFetchData() {
        pidataCacheMap = new HashMap();
        cachedMap = getCachedMap();
    }

    public void recordFetched(PIData aData, int aNumber) {
        if (pidataCacheMap != null) {
            // Records that arrive before beforeFetchData are dropped, and a repeated tag keeps
            // only the last record.
            pidataCacheMap.put(aData.getTag(), aData);
        }
    }

    /**
     * Returns the map stored in the cache under the given key, storing a new
     * empty map first if there is none
     * 
     * @param cacheKey
     * @return
     */
    private synchronized static Map initializeMainCache(String cacheKey) {
        // Synchronized on the class so that callers asking for the same missing key store and
        // receive one shared map rather than separate ones.
        Map cachedDataMap = (Map) Cache.retrieve(cacheKey);

        if (cachedDataMap == null) {
            cachedDataMap = new HashMap();
            Cache.store(cacheKey, cachedDataMap);
        }

        return cachedDataMap;
    }

    /**
     * Returns the cached map for the PI cache key, or the inner map for the
     * listener cache key when one is set
     * 
     * @return
     */
    protected Map getCachedMap() {
        String piCacheKey = getPICacheKey();
        Map cachedDataMap = null;

        if (StringUtils.isNull(piCacheKey)) {
            // The default is also stored on this listener, so later calls and getPICacheKey see
            // it.
            setPICacheKey("$picachekey$");
            piCacheKey = "$picachekey$";
        }

        piCacheKey = piCacheKey.trim();
        cachedDataMap = initializeMainCache(piCacheKey);

        if (cachedDataMap != null) {
            String listenerKey = getListenerCacheKey();

            if (!StringUtils.isNull(listenerKey)) {
                listenerKey = listenerKey.trim();

                Map innerMap = (Map) cachedDataMap.get(listenerKey);

                if (innerMap == null) {
                    innerMap = new HashMap();
                }

                // Putting the inner map back registers a newly created one in the shared map; from
                // here on the listener works on the inner map alone.
                cachedDataMap.put(listenerKey, innerMap);
                cachedDataMap = innerMap;
            }
        }

        return cachedDataMap;
    }

    protected PIData getOldPIData(String tag) {
        if (cachedMap != null) {
            return (PIData) cachedMap.get(tag);
        }

        return null;
    }

    public void afterFetchData(PIData[] aData) {
        if (cachedMap == null) {
            cachedMap = getCachedMap();
        }

        if (cachedMap != null) {
            // Clears and refills the same map object rather than storing a new one, so the cache
            // entry itself is updated. The contents come from recordFetched, not from aData.
            cachedMap.clear();

            if (pidataCacheMap != null) {
                cachedMap.putAll(pidataCacheMap);
            }
        }
    }

    public String getPICacheKey() {
        return cacheKey;
    }

    public void setPICacheKey(String aCacheKey) {
        cacheKey = aCacheKey;
    }

    public String getListenerCacheKey() {
        return listenerCacheKey;
    }

    public void setListenerCacheKey(String aListenerCacheKey) {
        listenerCacheKey = aListenerCacheKey;
    }

    public void jobPause() {
        if (pidataCacheMap != null) {
            pidataCacheMap.clear();
        }

        // Looks the map up again rather than using cachedMap, so the cached entry is emptied even
        // if no fetch has run yet.
        Map cached = getCachedMap();

        if (cached != null) {
            cached.clear();
        }
    }

    public void jobResume() {
    }

    public void setParameters(Parameters params) {
    }
}
