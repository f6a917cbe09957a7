/*
 * Draws a chart into a ground image by reusing ChartFeature.drawChart, so the same data checks and
 * chart creation apply; rasterize then places the image on its region or point as for any
 * BuffererdGeoImageFeature.
 */
package com.obrerex.magma.models;

import com.obrerex.magma.chart.util.IChartData;

import java.awt.Graphics2D;

/**
 * A chart drawn as an image on the ground.
 */
public class ChartGeoImageFeature extends BuffererdGeoImageFeature {

	private static final long serialVersionUID = 1553911937306311577L;

	public static final int DEFAULT_CHART_SIZE = 200;

	/** 1 meter chart, 3 pie chart */
	private int chartType;

	private IChartData chartValue;

	public ChartGeoImageFeature(String name) {
		super(name);
	}

	public ChartGeoImageFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public ChartGeoImageFeature(String name, Feature parent) {
		super(name, parent);
	}

	protected void paint(Graphics2D g2, int width, int height) throws FeatureRenderingException {
		ChartFeature.drawChart(chartValue, g2, width, height, getName());
	}

	/**
	 * Used only when no image size is set, giving 200 by 200 in place of the base default of 64 by
	 * 64.
	 */
	protected int getPreferredWidth() {
		return DEFAULT_CHART_SIZE;
	}

	protected int getPreferredHeight() {
		return DEFAULT_CHART_SIZE;
	}

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public IChartData getChartValue() {
		return chartValue;
	}

	public void setChartValue(IChartData chartValue) {
		this.chartValue = chartValue;
	}
}
