package com.obrerex.magma.datamashup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @class ECacheType
 * @brief This enum represents different types of caching that are available in
 *        Magma
 * 
 */
public enum ECacheType {

	REQUEST("request"), USERSESSION("usersession"), APPLICATION("application");

	private String cacheType;

	private static Map<String, ECacheType> cacheTypesMap = Collections.synchronizedMap(new HashMap<String, ECacheType>());

	static {
		for (ECacheType cacheType : ECacheType.values()) {
			cacheTypesMap.put(cacheType.cacheType, cacheType);
		}
	}

	private ECacheType(String value) {
		this.cacheType = value;
	}

	public String getCacheType() {
		return this.cacheType;
	}

	/**
	 * This method is used to get the ECacheType enum value that is specified
	 * in the cacheType parameter
	 * 
	 * @param cacheType
	 *            - One of (request, usersession, application)
	 * @return Cache type
	 */
	public static ECacheType getByCacheType(String cacheType) {
		return cacheType != null ? ECacheType.cacheTypesMap.get(cacheType.toLowerCase()) : null;
	}
}
