package com.obrerex.magma.datamashup;

/**
 * Configuration for a geo data source: the source projection, plus the names of the data elements
 * that hold location, time, order and address parts.
 */
public class BaseGeoDataSource extends BaseScriptableDataSource implements IGeoDataSource {

  /**
   * Changing this value breaks deserialization of instances serialized with the current one.
   */
  private static final long serialVersionUID = 838219229013137472L;
  /**
   * Element name that ClusterDataDriver matches, ignoring case, to return a cluster's coordinate.
   */
  public static final String COORDINATES_DATAELEMENT = "coordinates";
  /**
   * When this is null or empty as judged by StringUtils.isNull, BaseGeoDataDriver skips all
   * projection transforms.
   */
  private String sourceProjectionDefinition;
  /**
   * Passed together with the definition to every Projection the driver builds.
   */
  private String sourceProjectionUnits;
  /**
   * Latitude, longitude, altitude and coordinates are the elements BaseGeoDataDriver treats as
   * geographic. They are excluded from metadata on request, and all but altitude are published as
   * table custom properties.
   */
  private String latitudeDataElement;
  private String longitudeDataElement;
  private String altitudeDataElement;
  private String coordinatesDataElement;
  /**
   * The remaining element names are only stored here and have no effect on the drivers shown.
   */
  private String orderDataElement;
  private String startTimeDataElement;
  private String endTimeDataElement;
  private String addressDataElement;
  private String cityDataElement;
  private String countyDataElement;
  private String stateDataElement;
  private String countryDataElement;
  private String zipcodeDataElement;
  
  /**
   * Gets the source projection definition.
   * 
   * @return The source projection definition
   */
  public String getSourceProjectionDefinition() {
    return sourceProjectionDefinition;
  }
  
  /**
   * Sets the source projection definition.
   * 
   * @param sourceProjectionDefinition The source projection definition
   */
  public void setSourceProjectionDefinition(String sourceProjectionDefinition) {
    this.sourceProjectionDefinition = sourceProjectionDefinition;
  }
  
  /**
   * Gets the source projection units.
   * 
   * @return The source projection units
   */
  public String getSourceProjectionUnits() {
    return sourceProjectionUnits;
  }
  
  /**
   * Sets the source projection units.
   * 
   * @param sourceProjectionUnits The source projection units
   */
  public void setSourceProjectionUnits(String sourceProjectionUnits) {
    this.sourceProjectionUnits = sourceProjectionUnits;
  }

  /**
   * Gets the latitude data element.
   * 
   * @return Latitude data element
   */
  public String getLatitudeDataElement() {
    return latitudeDataElement;
  }

  /**
   * Sets the latitude data element.
   * 
   * @param latitudeDataElement The latitude data element
   */
  public void setLatitudeDataElement(String latitudeDataElement) {
    this.latitudeDataElement = latitudeDataElement;
  }
  
  /**
   * Gets the longitude data element.
   * 
   * @return Longitude data element
   */
  public String getLongitudeDataElement() {
    return longitudeDataElement;
  }

  /**
   * Sets the longitude data element.
   * 
   * @param longitudeDataElement The longitude data element
   */
  public void setLongitudeDataElement(String longitudeDataElement) {
    this.longitudeDataElement = longitudeDataElement;
  }
  
  /**
   * Gets the altitude data element.
   * 
   * @return Altitude data element
   */
  public String getAltitudeDataElement() {
    return altitudeDataElement;
  }

  /**
   * Sets the altitude data element.
   * 
   * @param altitudeDataElement The altitude data element
   */
  public void setAltitudeDataElement(String altitudeDataElement) {
    this.altitudeDataElement = altitudeDataElement;
  }
  
  /**
   * Gets the coordinates data element.
   * 
   * @return Coordinates data element
   */
  public String getCoordinatesDataElement() {
    return coordinatesDataElement;
  }

  /**
   * Sets the coordinates data element.
   * 
   * @param coordinatesDataElement The coordinates data element
   */
  public void setCoordinatesDataElement(String coordinatesDataElement) {
    this.coordinatesDataElement = coordinatesDataElement;
  }

  /**
   * Gets the order data element.
   * 
   * @return Order data element
   */
  public String getOrderDataElement() {
    return orderDataElement;
  }

  /**
   * Sets the order data element.
   * 
   * @param orderDataElement The order data element
   */
  public void setOrderDataElement(String orderDataElement) {
    this.orderDataElement = orderDataElement;
  }

  /**
   * Gets the start time data element.
   * 
   * @return The start time data element
   */
  public String getStartTimeDataElement() {
    return startTimeDataElement;
  }

  /**
   * Sets the start time data element.
   * 
   * @param startTimeDataElement The start time data element
   */
  public void setStartTimeDataElement(String startTimeDataElement) {
    this.startTimeDataElement = startTimeDataElement;
  }
  
  /**
   * Gets the end time data element.
   * 
   * @return The end time data element
   */
  public String getEndTimeDataElement() {
    return endTimeDataElement;
  }

  /**
   * Sets the end time data element.
   * 
   * @param endTimeDataElement The end time data element
   */
  public void setEndTimeDataElement(String endTimeDataElement) {
    this.endTimeDataElement = endTimeDataElement;
  }

  /**
   * Gets the address data element.
   * 
   * @return The address data element
   */
  public String getAddressDataElement() {
    return addressDataElement;
  }

  /**
   * Sets the address data element.
   * 
   * @param addressDataElement The address data element
   */
  public void setAddressDataElement(String addressDataElement) {
    this.addressDataElement = addressDataElement;
  }
  
  /**
   * Gets the city data element.
   * 
   * @return The city data element
   */
  public String getCityDataElement() {
    return cityDataElement;
  }

  /**
   * Sets the city data element.
   * 
   * @param cityDataElement The city data element
   */
  public void setCityDataElement(String cityDataElement) {
    this.cityDataElement = cityDataElement;
  }

  /**
   * Gets the county data element.
   * 
   * @return The county data element
   */
  public String getCountyDataElement() {
    return countyDataElement;
  }

  /**
   * Sets the county data element.
   * 
   * @param countyDataElement The county data element
   */
  public void setCountyDataElement(String countyDataElement) {
    this.countyDataElement = countyDataElement;
  }
  
  /**
   * Gets the state data element.
   * 
   * @return The state data element
   */
  public String getStateDataElement() {
    return stateDataElement;
  }

  /**
   * Sets the state data element.
   * 
   * @param stateDataElement The state data element
   */
  public void setStateDataElement(String stateDataElement) {
    this.stateDataElement = stateDataElement;
  }

  /**
   * Gets the country data element.
   * 
   * @return The country data element
   */
  public String getCountryDataElement() {
    return countryDataElement;
  }

  /**
   * Sets the country data element.
   * 
   * @param countryDataElement The country data element
   */
  public void setCountryDataElement(String countryDataElement) {
    this.countryDataElement = countryDataElement;
  }
  
  /**
   * Gets the zipcode data element.
   * 
   * @return The zipcode data element
   */
  public String getZipcodeDataElement() {
    return zipcodeDataElement;
  }

  /**
   * Sets the zipcode data element.
   * 
   * @param zipcodeDataElement The zipcode data element
   */
  public void setZipcodeDataElement(String zipcodeDataElement) {
    this.zipcodeDataElement = zipcodeDataElement;
  }

}
