package com.obrerex.chartdata.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One point of a series: the date, its value(s) and further attributes.
 */
public class Dateseriesdata implements Serializable {

	private static final long serialVersionUID = 8304293772518898919L;

	private String date;

	private String value;

	private String value1;

	private List<Attribute> attributeList = new ArrayList<Attribute>();

	public Dateseriesdata() {
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	/**
	 * Appends a attribute entry.
	 */
	public void addAttribute(Attribute vAttribute) {
		attributeList.add(vAttribute);
	}

	/**
	 * Returns the attribute entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getAttributeCount()-1.
	 */
	public Attribute getAttribute(int index) {
		return attributeList.get(index);
	}

	/**
	 * Returns the attribute entries as a new array (never null).
	 */
	public Attribute[] getAttribute() {
		return attributeList.toArray(new Attribute[attributeList.size()]);
	}

	public int getAttributeCount() {
		return attributeList.size();
	}

	/**
	 * Replaces all attribute entries with the given ones; null clears them.
	 */
	public void setAttribute(Attribute[] vAttributeArray) {
		attributeList.clear();
		if (vAttributeArray != null) {
			for (int i = 0; i < vAttributeArray.length; i++) {
				attributeList.add(vAttributeArray[i]);
			}
		}
	}
}
