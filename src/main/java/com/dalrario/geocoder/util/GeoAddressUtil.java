package com.dalrario.geocoder.util;

/**
 * Builds address strings for geocoding.
 */
public final class GeoAddressUtil {

	private GeoAddressUtil() {
	}

	/**
	 * The non empty parts joined by ", " in the order street address, city, county, state,
	 * country, zip code, e.g. "1 Main St, Springfield, IL, USA, 62701". No parts give null.
	 */
	public static String getCompleteAddress(Object address, Object city, Object county, Object state,
			Object country, Object zipcode) {
		Object[] parts = new Object[] {address, city, county, state, country, zipcode};
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			String part = (parts[i] == null) ? null : parts[i].toString().trim();
			if (part != null && part.length() > 0) {
				if (buffer.length() > 0) {
					buffer.append(", ");
				}
				buffer.append(part);
			}
		}
		return buffer.length() == 0 ? null : buffer.toString();
	}
}
