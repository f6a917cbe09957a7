package com.dalrario.config.multitab.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One tab: its name, the number of fields per column and the field values.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 6372799543472943123L;

	private String name;

	private int numOfFields;

	private List<Data> dataList = new ArrayList<Data>();

	public Category() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumOfFields() {
		return numOfFields;
	}

	public void setNumOfFields(int numOfFields) {
		this.numOfFields = numOfFields;
	}

	/**
	 * Appends a data entry.
	 */
	public void addData(Data vData) {
		dataList.add(vData);
	}

	/**
	 * Returns the data entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getDataCount()-1.
	 */
	public Data getData(int index) {
		return dataList.get(index);
	}

	/**
	 * Returns the data entries as a new array (never null).
	 */
	public Data[] getData() {
		return dataList.toArray(new Data[dataList.size()]);
	}

	public int getDataCount() {
		return dataList.size();
	}

	/**
	 * Replaces all data entries with the given ones; null clears them.
	 */
	public void setData(Data[] vDataArray) {
		dataList.clear();
		if (vDataArray != null) {
			for (int i = 0; i < vDataArray.length; i++) {
				dataList.add(vDataArray[i]);
			}
		}
	}
}
