package com.dalrario.masterdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one entity class.
 */
public class Model implements Serializable {

	private static final long serialVersionUID = -2281790260715643175L;

	/**
	 * Class name of the entity.
	 */
	private String name;

	private List<Row> rowList = new ArrayList<Row>();

	public Model() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Appends a row entry.
	 */
	public void addRow(Row vRow) {
		rowList.add(vRow);
	}

	/**
	 * Returns the row entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getRowCount()-1.
	 */
	public Row getRow(int index) {
		return rowList.get(index);
	}

	/**
	 * Returns the row entries as a new array (never null).
	 */
	public Row[] getRow() {
		return rowList.toArray(new Row[rowList.size()]);
	}

	public int getRowCount() {
		return rowList.size();
	}

	/**
	 * Replaces all row entries with the given ones; null clears them.
	 */
	public void setRow(Row[] vRowArray) {
		rowList.clear();
		if (vRowArray != null) {
			for (int i = 0; i < vRowArray.length; i++) {
				rowList.add(vRowArray[i]);
			}
		}
	}
}
