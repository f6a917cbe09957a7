package com.dalrario.geocoder;

import com.obrerex.exception.EHRuntimeException;

import java.util.Map;

/**
 * Makes geocoders.
 */
public final class GeoCoderFactory {

	/** A geocoder asking a web service in the Google geocoding API format. */
	public static final int TYPE_GOOGLE = 3;

	private static final GeoCoderFactory INSTANCE = new GeoCoderFactory();

	private GeoCoderFactory() {
	}

	public static GeoCoderFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * A geocoder of the given type, configured by the properties (see
	 * {@link WebServiceGeoCoder}).
	 */
	public IGeoCoder createGeoCoder(int type, Map properties) {
		switch (type) {
		case TYPE_GOOGLE:
			return new WebServiceGeoCoder(properties);
		default:
			throw new EHRuntimeException("Geocoder type [" + type + "] is not supported");
		}
	}
}
