package com.obrerex.magma.shape2dbmapping.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How a shape file is exported to a database model: the model class, the shape file, the field
 * mappings and the optional collator that merges shape records.
 */
public class Shape2DBMappingDef implements Serializable {

	private static final long serialVersionUID = -6425572686807035178L;

	private String dbModel;

	private String shapeFile;

	private List<AttrMappingDef> attrMappingDefList = new ArrayList<AttrMappingDef>();

	private ShapeFileCollatorDef shapeFileCollatorDef;

	public Shape2DBMappingDef() {
	}

	public String getDbModel() {
		return dbModel;
	}

	public void setDbModel(String dbModel) {
		this.dbModel = dbModel;
	}

	public String getShapeFile() {
		return shapeFile;
	}

	public void setShapeFile(String shapeFile) {
		this.shapeFile = shapeFile;
	}

	/**
	 * Appends a attrMappingDef entry.
	 */
	public void addAttrMappingDef(AttrMappingDef vAttrMappingDef) {
		attrMappingDefList.add(vAttrMappingDef);
	}

	/**
	 * Returns the attrMappingDef entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getAttrMappingDefCount()-1.
	 */
	public AttrMappingDef getAttrMappingDef(int index) {
		return attrMappingDefList.get(index);
	}

	/**
	 * Returns the attrMappingDef entries as a new array (never null).
	 */
	public AttrMappingDef[] getAttrMappingDef() {
		return attrMappingDefList.toArray(new AttrMappingDef[attrMappingDefList.size()]);
	}

	public int getAttrMappingDefCount() {
		return attrMappingDefList.size();
	}

	/**
	 * Replaces all attrMappingDef entries with the given ones; null clears them.
	 */
	public void setAttrMappingDef(AttrMappingDef[] vAttrMappingDefArray) {
		attrMappingDefList.clear();
		if (vAttrMappingDefArray != null) {
			for (int i = 0; i < vAttrMappingDefArray.length; i++) {
				attrMappingDefList.add(vAttrMappingDefArray[i]);
			}
		}
	}

	public ShapeFileCollatorDef getShapeFileCollatorDef() {
		return shapeFileCollatorDef;
	}

	public void setShapeFileCollatorDef(ShapeFileCollatorDef shapeFileCollatorDef) {
		this.shapeFileCollatorDef = shapeFileCollatorDef;
	}
}
