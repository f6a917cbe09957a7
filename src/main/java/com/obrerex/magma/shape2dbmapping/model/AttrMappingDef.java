package com.obrerex.magma.shape2dbmapping.model;

import java.io.Serializable;

/**
 * Mapping of one model field: either a shape attribute (index and name) or a custom constant value.
 */
public class AttrMappingDef implements Serializable {

	private static final long serialVersionUID = 1391788560282414133L;

	private String fieldName;

	private String shapeAttributeName;

	private int shapeAttributeIndex;

	/** Whether shapeAttributeIndex has been set. */
	private boolean hasShapeAttributeIndex;

	private String customValue;

	public AttrMappingDef() {
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getShapeAttributeName() {
		return shapeAttributeName;
	}

	public void setShapeAttributeName(String shapeAttributeName) {
		this.shapeAttributeName = shapeAttributeName;
	}

	public int getShapeAttributeIndex() {
		return shapeAttributeIndex;
	}

	public void setShapeAttributeIndex(int shapeAttributeIndex) {
		this.shapeAttributeIndex = shapeAttributeIndex;
		this.hasShapeAttributeIndex = true;
	}

	/**
	 * Returns true once a shapeAttributeIndex has been set, so that 0 can be told apart from no value.
	 */
	public boolean hasShapeAttributeIndex() {
		return hasShapeAttributeIndex;
	}

	public void deleteShapeAttributeIndex() {
		this.hasShapeAttributeIndex = false;
	}

	public String getCustomValue() {
		return customValue;
	}

	public void setCustomValue(String customValue) {
		this.customValue = customValue;
	}
}
