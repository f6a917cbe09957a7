package com.obrerex.pi;

/**
 * A data listener that keeps the values it is told of in the cache: in the map stored under the
 * PI cache key, within it in the map of the listener's own key when one is set.
 */
public interface ICachePIDataListener extends IPIDataListener {

	public String getPICacheKey();

	public void setPICacheKey(String piCacheKey);

	public String getListenerCacheKey();

	public void setListenerCacheKey(String listenerCacheKey);
}
