package com.obrerex.db.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of rows of a model, as field names and the value of every field per row. The DB
 * admin screens keep it in the HTTP session between requests.
 */
public class GenericTable implements Serializable {
	private static final long serialVersionUID = -6117020843342251840L;

	private String[] fieldNames = null;

	private List rows = null;

	/**
	 * @param fieldNames names of the fields, in display order
	 * @param rows one Object[] per row holding the values in the order of the field names
	 */
	public GenericTable(String[] fieldNames, List rows) {
		this.fieldNames = fieldNames == null ? new String[0] : fieldNames;
		this.rows = rows == null ? new ArrayList() : rows;
	}

	public String[] getFieldNames() {
		return this.fieldNames;
	}

	/**
	 * Number of rows of the page.
	 */
	public int getSize() {
		return this.rows.size();
	}

	/**
	 * Value of a field in a row, counted from 0. Returns null for a row outside the page or an
	 * unknown field.
	 */
	public Object getFieldValue(int row, String fieldName) {
		if (row < 0 || row >= this.rows.size()) {
			return null;
		}
		int index = indexOf(fieldName);
		if (index < 0) {
			return null;
		}
		Object[] values = (Object[]) this.rows.get(row);
		return index < values.length ? values[index] : null;
	}

	private int indexOf(String fieldName) {
		if (fieldName == null) {
			return -1;
		}
		for (int i = 0; i < this.fieldNames.length; i++) {
			if (this.fieldNames[i].equals(fieldName)) {
				return i;
			}
		}
		for (int i = 0; i < this.fieldNames.length; i++) {
			if (this.fieldNames[i].equalsIgnoreCase(fieldName)) {
				return i;
			}
		}
		return -1;
	}
}
