package com.dalrario.staple;

import com.obrerex.pi.PIData;
import com.dalrario.cache.CacheController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The default consumer of the PI events of an event group: keeps the latest value of each tag in
 * the cache, in the map stored under {@link #CACHE_KEY} (tag to {@link PIData}).
 */
public class CachePIEventListener extends BasePIEventListener {

	public static final String CACHE_KEY = "$pieventdata$";

	private static final CachePIEventListener instance = new CachePIEventListener();

	public CachePIEventListener() {
	}

	/**
	 * @return the consumer shared by the event groups
	 */
	public static CachePIEventListener getInstance() {
		return instance;
	}

	/**
	 * Keeps the value, unless a later value of the tag is kept already.
	 */
	protected void onPIEvent(String eventGroupId, PIData data) {
		Map<String, PIData> values = getCachedValues();
		synchronized (values) {
			PIData cached = values.get(data.getTag());
			if (cached != null && cached.getTime() != null && data.getTime() != null
					&& cached.getTime().after(data.getTime())) {
				return;
			}
			values.put(data.getTag(), data);
		}
	}

	/**
	 * @return the latest value of the tag received, null when none was
	 */
	public static PIData getPIData(String tag) {
		return tag == null ? null : getCachedValues().get(tag);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, PIData> getCachedValues() {
		CacheController cache = CacheController.getInstance();
		synchronized (CachePIEventListener.class) {
			Object values = cache.findObject(CACHE_KEY);
			if (!(values instanceof Map)) {
				values = new ConcurrentHashMap<String, PIData>();
				cache.storeObject(CACHE_KEY, values);
			}
			return (Map<String, PIData>) values;
		}
	}
}
