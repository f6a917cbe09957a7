package com.obrerex.chartdata.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One series of chart data.
 */
public class Chartdata implements Serializable {

	private static final long serialVersionUID = 1855856459048398403L;

	private String name;

	private List<Dateseriesdata> dateseriesdataList = new ArrayList<Dateseriesdata>();

	public Chartdata() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Appends a dateseriesdata entry.
	 */
	public void addDateseriesdata(Dateseriesdata vDateseriesdata) {
		dateseriesdataList.add(vDateseriesdata);
	}

	/**
	 * Returns the dateseriesdata entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getDateseriesdataCount()-1.
	 */
	public Dateseriesdata getDateseriesdata(int index) {
		return dateseriesdataList.get(index);
	}

	/**
	 * Returns the dateseriesdata entries as a new array (never null).
	 */
	public Dateseriesdata[] getDateseriesdata() {
		return dateseriesdataList.toArray(new Dateseriesdata[dateseriesdataList.size()]);
	}

	public int getDateseriesdataCount() {
		return dateseriesdataList.size();
	}

	/**
	 * Replaces all dateseriesdata entries with the given ones; null clears them.
	 */
	public void setDateseriesdata(Dateseriesdata[] vDateseriesdataArray) {
		dateseriesdataList.clear();
		if (vDateseriesdataArray != null) {
			for (int i = 0; i < vDateseriesdataArray.length; i++) {
				dateseriesdataList.add(vDateseriesdataArray[i]);
			}
		}
	}
}
