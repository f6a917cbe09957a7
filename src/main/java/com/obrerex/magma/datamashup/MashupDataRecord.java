package com.obrerex.magma.datamashup;

/**
 * Provides the data elements common to any mashup data.
 * 
 * 
 */
public class MashupDataRecord implements IMashupDataRecord {
	/**
	 * The array is stored and returned as given, not copied, so changes made by callers show
	 * through.
	 */
	private Object[] attributeValues;
	private String coordinates;

	/**
	 * Leaves attribute values null.
	 */
	public MashupDataRecord(String coordinates) {
		this.coordinates = coordinates;
	}

	public MashupDataRecord(String coordinates, Object[] attributeValues) {
		this.coordinates = coordinates;
		this.attributeValues = attributeValues;
	}

	public void setAttributeValues(Object[] attValues) {
		this.attributeValues = attValues;
	}

	@Override
	public Object[] getAttributeValues() {
		return this.attributeValues;
	}

	/**
	 * In case of geo-mashups, this should return the spatial coordinates as string.
	 */
	@Override
	public String getCoordinatesAsString() {
		return this.coordinates;
	}
}
