package com.dalrario.geocoder;

/**
 * Finds the location of an address.
 */
public interface IGeoCoder {

	/**
	 * The best match for the address, or null when none was found.
	 * 
	 * @throws com.obrerex.exception.EHRuntimeException
	 *             when the service can not be asked
	 */
	public GeocodeResult geocode(String address);
}
