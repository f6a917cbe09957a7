package com.obrerex.chartdata.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart data sent to the client: the series, the value and date ranges over all of them and the
 * dashboard configuration they belong to.
 */
public class Chartdataroot implements Serializable {

	private static final long serialVersionUID = 4709464336270331842L;

	private String dashboardconfiguration;

	private double minvalue;

	private double maxvalue;

	private String mindate;

	private String maxdate;

	private List<Chartdata> chartdataList = new ArrayList<Chartdata>();

	public Chartdataroot() {
	}

	public String getDashboardconfiguration() {
		return dashboardconfiguration;
	}

	public void setDashboardconfiguration(String dashboardconfiguration) {
		this.dashboardconfiguration = dashboardconfiguration;
	}

	public double getMinvalue() {
		return minvalue;
	}

	public void setMinvalue(double minvalue) {
		this.minvalue = minvalue;
	}

	public double getMaxvalue() {
		return maxvalue;
	}

	public void setMaxvalue(double maxvalue) {
		this.maxvalue = maxvalue;
	}

	public String getMindate() {
		return mindate;
	}

	public void setMindate(String mindate) {
		this.mindate = mindate;
	}

	public String getMaxdate() {
		return maxdate;
	}

	public void setMaxdate(String maxdate) {
		this.maxdate = maxdate;
	}

	/**
	 * Appends a chartdata entry.
	 */
	public void addChartdata(Chartdata vChartdata) {
		chartdataList.add(vChartdata);
	}

	/**
	 * Returns the chartdata entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getChartdataCount()-1.
	 */
	public Chartdata getChartdata(int index) {
		return chartdataList.get(index);
	}

	/**
	 * Returns the chartdata entries as a new array (never null).
	 */
	public Chartdata[] getChartdata() {
		return chartdataList.toArray(new Chartdata[chartdataList.size()]);
	}

	public int getChartdataCount() {
		return chartdataList.size();
	}

	/**
	 * Replaces all chartdata entries with the given ones; null clears them.
	 */
	public void setChartdata(Chartdata[] vChartdataArray) {
		chartdataList.clear();
		if (vChartdataArray != null) {
			for (int i = 0; i < vChartdataArray.length; i++) {
				chartdataList.add(vChartdataArray[i]);
			}
		}
	}
}
