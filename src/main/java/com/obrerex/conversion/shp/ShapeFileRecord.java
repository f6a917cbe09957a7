package com.obrerex.conversion.shp;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;

import java.io.Serializable;

/**
 * One shape of a shape file: its points (all parts one after the other, see
 * {@link #getParts()}) and its row of attribute values from the .dbf file, both typed and as the
 * text stored in the file.
 */
public class ShapeFileRecord implements Serializable {

	private static final long serialVersionUID = -7713402669355201874L;

	private int recordNumber;
	private int shapeType;
	private Coordinate[] coordinates;
	private int[] parts;
	private Object[] attrValues;
	private String[] attributeValues;

	public ShapeFileRecord(int recordNumber, int shapeType, Coordinate[] coordinates, int[] parts,
			Object[] attrValues, String[] attributeValues) {
		this.recordNumber = recordNumber;
		this.shapeType = shapeType;
		this.coordinates = coordinates == null ? new Coordinate[0] : coordinates;
		this.parts = parts == null ? new int[] {0} : parts;
		this.attrValues = attrValues == null ? new Object[0] : attrValues;
		this.attributeValues = attributeValues == null ? new String[0] : attributeValues;
	}

	/**
	 * The 1 based record number of the file.
	 */
	public int getRecordNumber() {
		return recordNumber;
	}

	/**
	 * The ESRI shape type of this record (0 for a null shape).
	 */
	public int getShapeType() {
		return shapeType;
	}

	public Coordinate[] getCoordinates() {
		return coordinates;
	}

	/**
	 * The point at the given index, or null when there is none.
	 */
	public Coordinate getCoordinate(int index) {
		return (index >= 0 && index < coordinates.length) ? coordinates[index] : null;
	}

	public void setCoordinate(int index, Coordinate coordinate) {
		if (index >= 0 && index < coordinates.length) {
			coordinates[index] = coordinate;
		}
	}

	void setCoordinates(Coordinate[] coordinates) {
		this.coordinates = coordinates == null ? new Coordinate[0] : coordinates;
	}

	/**
	 * The start index of each part (ring or line) in the coordinates.
	 */
	public int[] getParts() {
		return parts;
	}

	/**
	 * The points in KML form, "lon,lat,alt lon,lat,alt ...".
	 */
	public String getCoordinatesAsString() {
		return CoordinateUtils.getCoordinatesAsString(coordinates);
	}

	/**
	 * The attribute values typed after their .dbf column (String, Long, Double, Boolean, Date).
	 */
	public Object[] getAttrValues() {
		return attrValues;
	}

	/**
	 * The typed value of the given column, or null for an index out of range.
	 */
	public Object getAttributeValueObject(int index) {
		return (index >= 0 && index < attrValues.length) ? attrValues[index] : null;
	}

	/**
	 * The attribute values as the trimmed text stored in the .dbf file.
	 */
	public String[] getAttributeValues() {
		return attributeValues;
	}

	/**
	 * The text of the given column, or null for an index out of range.
	 */
	public String getAttributeValue(int index) {
		return (index >= 0 && index < attributeValues.length) ? attributeValues[index] : null;
	}
}
