/*
 * Keeps series settings in insertion order in a private list that grows only through the add
 * method. The getter hands back a fresh array copy, so writing into that array leaves the list
 * unchanged.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The configured series of a chart.
 */
public class Chartseries implements Serializable {

	private static final long serialVersionUID = 5076180459869525532L;

	private List<Chartseriesconfig> chartseriesconfigList = new ArrayList<Chartseriesconfig>();

	public Chartseriesconfig[] getChartseriesconfig() {
		return chartseriesconfigList.toArray(new Chartseriesconfig[chartseriesconfigList.size()]);
	}

	public void addChartseriesconfig(Chartseriesconfig chartseriesconfig) {
		chartseriesconfigList.add(chartseriesconfig);
	}
}
