/*
 * One mashup record: its coordinates as a string plus its attribute values.
 */
package com.obrerex.magma.datamashup;

public interface IMashupDataRecord {

	public String getCoordinatesAsString();

	public Object[] getAttributeValues();
}
