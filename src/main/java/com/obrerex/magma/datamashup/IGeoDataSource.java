/*
 * Names which data elements of a geo source's records hold location and time: latitude, longitude,
 * start and end time, altitude, order, a combined coordinates element, and address parts from
 * street to zipcode. It also carries the source projection definition and its units as strings.
 * JoinMashupDataDriver copies the location and address names from its two joined sources onto its
 * own.
 */
package com.obrerex.magma.datamashup;

public interface IGeoDataSource extends IScriptableDataSource {

	/**
	 * When two geo sources are joined, each of these element names is taken from the first source
	 * and falls back to the second only when the first leaves it empty.
	 */
	public String getLatitudeDataElement();

	public void setLatitudeDataElement(String latitudeDataElement);

	public String getLongitudeDataElement();

	public void setLongitudeDataElement(String longitudeDataElement);

	public String getStartTimeDataElement();

	public void setStartTimeDataElement(String startTimeDataElement);

	public String getEndTimeDataElement();

	public void setEndTimeDataElement(String endTimeDataElement);

	public String getAltitudeDataElement();

	public void setAltitudeDataElement(String altitudeDataElement);

	public String getOrderDataElement();

	public void setOrderDataElement(String orderDataElement);

	public String getCoordinatesDataElement();

	public void setCoordinatesDataElement(String coordinatesDataElement);

	public String getAddressDataElement();

	public void setAddressDataElement(String addressDataElement);

	public String getCityDataElement();

	public void setCityDataElement(String cityDataElement);

	public String getCountyDataElement();

	public void setCountyDataElement(String countyDataElement);

	public String getStateDataElement();

	public void setStateDataElement(String stateDataElement);

	public String getCountryDataElement();

	public void setCountryDataElement(String countryDataElement);

	public String getZipcodeDataElement();

	public void setZipcodeDataElement(String zipcodeDataElement);

	public String getSourceProjectionDefinition();

	public void setSourceProjectionDefinition(String sourceProjectionDefn);

	public String getSourceProjectionUnits();

	public void setSourceProjectionUnits(String sourceProjectionUnits);
}
