/*
 * Draws a JFreeChart built from chartValue into the screen image: the base generate fills the
 * background and calls paint with the image size, and paint hands over to drawChart.
 */
package com.obrerex.magma.models;

import com.obrerex.magma.chart.util.ChartUtils;
import com.obrerex.magma.chart.util.IChartData;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.JFreeChart;

/**
 * A chart drawn as a screen image.
 */
public class ChartFeature extends BuffererdImageFeature {

	private static final long serialVersionUID = 5536416547315102791L;

	/** 1 meter chart, 3 pie chart */
	private int chartType;

	private IChartData chartValue;

	public ChartFeature(String name) {
		super(name);
	}

	public ChartFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public ChartFeature(String name, Feature parent) {
		super(name, parent);
	}

	protected void paint(Graphics2D g2, int width, int height) throws FeatureRenderingException {
		drawChart(chartValue, g2, width, height, getName());
	}

	/**
	 * Draws the chart of the data over the given size.
	 */
	static void drawChart(IChartData data, Graphics2D g2, int width, int height, String name)
			throws FeatureRenderingException {
		// Static and package-visible so ChartGeoImageFeature draws the same way. Missing data, and
		// data that ChartUtils.createChart turns into no chart, are both reported as
		// FeatureRenderingException instead of drawing nothing.
		if (data == null) {
			throw new FeatureRenderingException("Chart [" + name + "] has no data");
		}
		JFreeChart chart = ChartUtils.createChart(data);
		if (chart == null) {
			throw new FeatureRenderingException("Chart [" + name + "] has data of an unknown type");
		}
		// The chart is scaled to fill the whole image from its top left corner.
		chart.draw(g2, new Rectangle2D.Double(0, 0, width, height));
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
