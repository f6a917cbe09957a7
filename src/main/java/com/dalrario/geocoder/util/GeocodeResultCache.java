package com.dalrario.geocoder.util;

import com.dalrario.geocoder.GeocodeResult;
import com.dalrario.geocoder.IGeoCoder;
import com.obrerex.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Geocodes addresses through the geocoder set at start up, keeping the results (found or not)
 * of the most recent addresses so each is asked only once. Addresses are compared ignoring case
 * and surrounding space.
 */
public final class GeocodeResultCache {

	private static final int MAX_ENTRIES = 10000;

	/** Kept for addresses the service found nothing for. */
	private static final GeocodeResult NOT_FOUND = new GeocodeResult(null, null);

	private static IGeoCoder geoCoder = null;

	private static final Map<String, GeocodeResult> RESULTS = new LinkedHashMap<String, GeocodeResult>(256, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		protected boolean removeEldestEntry(Map.Entry<String, GeocodeResult> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	private GeocodeResultCache() {
	}

	/**
	 * Sets the geocoder that answers new addresses and drops the kept results.
	 */
	public static void setGeoCoder(IGeoCoder coder) {
		synchronized (RESULTS) {
			geoCoder = coder;
			RESULTS.clear();
		}
	}

	/**
	 * The location of the address, or null when it is unknown, no geocoder is set or the
	 * service can not be asked.
	 */
	public static GeocodeResult geocodeAddress(String address) {
		if (address == null || address.trim().length() == 0) {
			return null;
		}
		String key = address.trim().toLowerCase();
		IGeoCoder coder;
		synchronized (RESULTS) {
			GeocodeResult result = RESULTS.get(key);
			if (result != null) {
				return result == NOT_FOUND ? null : result;
			}
			coder = geoCoder;
		}
		if (coder == null) {
			Logger.warn("No geocoder set, address [" + address + "] is not geocoded", GeocodeResultCache.class);
			return null;
		}
		GeocodeResult result;
		try {
			result = coder.geocode(address.trim());
		} catch (RuntimeException e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] while geocoding [" + address + "]", GeocodeResultCache.class, e);
			return null;
		}
		synchronized (RESULTS) {
			RESULTS.put(key, result == null ? NOT_FOUND : result);
		}
		return result;
	}
}
