package com.obrerex.db.util;

/**
 * Tells ExcelDBUtils how the rows of a sheet fill the fields of a model. By default the first row
 * of the sheet names the fields and each field takes the cell of the column carrying its name;
 * subclasses change this by overriding the methods.
 */
public abstract class BaseDBModelHelper {
	private String modelName = null;

	private String[] fieldNames = null;

	/**
	 * @param modelName class name of the model the rows are loaded into
	 */
	public BaseDBModelHelper(String modelName) {
		this.modelName = modelName;
	}

	public String getModelName() {
		return this.modelName;
	}

	/**
	 * True when the first row of the sheet holds the field names rather than data.
	 */
	public boolean considerFirstRowAsFields() {
		return true;
	}

	/**
	 * True when the rows already stored for the model are deleted before loading.
	 */
	public boolean isDeleteExistingData() {
		return false;
	}

	/**
	 * Field names of the columns of the sheet, in column order.
	 */
	public String[] getFieldNames() {
		return this.fieldNames;
	}

	public void setFieldNames(String[] fieldNames) {
		this.fieldNames = fieldNames;
	}

	/**
	 * Value of a field taken from the cells of one row: the cell of the column whose name is the
	 * field name (ignoring case). Returns null when no column carries the name.
	 */
	public Object getModelFieldValue(Object[] rowValues, String fieldName) {
		int count = this.fieldNames == null ? 0 : this.fieldNames.length;
		for (int i = 0; i < count; i++) {
			if (this.fieldNames[i] != null && fieldName != null && this.fieldNames[i].trim().equalsIgnoreCase(fieldName)) {
				return (rowValues != null && i < rowValues.length) ? rowValues[i] : null;
			}
		}
		return null;
	}
}
