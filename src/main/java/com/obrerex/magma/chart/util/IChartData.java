package com.obrerex.magma.chart.util;

/**
 * The data of a chart drawn by {@link ChartUtils}.
 */
public interface IChartData {

	public void setChartName(String chartName);

	public String getChartName();
}
