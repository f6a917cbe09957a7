package com.obrerex.magma.chart.util;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.plot.MeterPlot;

/**
 * The data of a meter (dial) chart: one needle per value, each with its label
 * and color, the range of the dial with its critical limits and colored
 * intervals, and the look of ticks and legend.
 */
public class MeterChartData implements IChartData, Serializable {

	private static final long serialVersionUID = -1148730812366734541L;

	private String chartName;

	private String[] labels;

	private double[] values;

	private String[] colors;

	private String units;

	private double min = 0d;

	private double max = 100d;

	/** NaN when not set */
	private double criticalMin = Double.NaN;

	/** NaN when not set */
	private double criticalMax = Double.NaN;

	/** the extent of the dial in degrees */
	private int angle = MeterPlot.DEFAULT_METER_ANGLE;

	private boolean addLegend;

	private boolean drawNeedleLabel;

	private int legendTextSize;

	private int tickLabelSize;

	private int tickStrokeSize;

	/** the value between two ticks; 0 for a tenth of the range */
	private int tickSize;

	private Color tickLabelColor;

	private Color legendTextColor;

	private Color legendBGColor;

	private List<Interval> intervals = new ArrayList<Interval>();

	/**
	 * A colored part of the dial.
	 */
	public static class Interval implements Serializable {

		private static final long serialVersionUID = 4829103729383727311L;

		private final String name;

		private final double low;

		private final double high;

		private final String color;

		public Interval(String name, double low, double high, String color) {
			this.name = name;
			this.low = low;
			this.high = high;
			this.color = color;
		}

		public String getName() {
			return name;
		}

		public double getLow() {
			return low;
		}

		public double getHigh() {
			return high;
		}

		/**
		 * @return the color as "#RRGGBB"
		 */
		public String getColor() {
			return color;
		}
	}

	public MeterChartData() {
	}

	public String getChartName() {
		return chartName;
	}

	public void setChartName(String chartName) {
		this.chartName = chartName;
	}

	/**
	 * Adds a needle.
	 */
	public void addValue(String label, double value) {
		int count = values == null ? 0 : values.length;
		double[] newValues = new double[count + 1];
		String[] newLabels = new String[count + 1];
		for (int i = 0; i < count; i++) {
			newValues[i] = values[i];
			newLabels[i] = (labels != null && i < labels.length) ? labels[i] : null;
		}
		newValues[count] = value;
		newLabels[count] = label;
		values = newValues;
		labels = newLabels;
	}

	/**
	 * Sets a single needle.
	 */
	public void setValue(double value) {
		values = new double[] { value };
	}

	public double[] getValues() {
		return values;
	}

	public void setValues(double[] values) {
		this.values = values;
	}

	/**
	 * Sets the needles; null entries become 0.
	 */
	public void setValues(Double[] values) {
		if (values == null) {
			this.values = null;
			return;
		}
		this.values = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			this.values[i] = values[i] == null ? 0d : values[i].doubleValue();
		}
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	/**
	 * @param labels the labels as an array, or as one comma separated text
	 */
	public void setLabels(Object labels) {
		this.labels = toStrings(labels);
	}

	/**
	 * @return the needle colors as "#RRGGBB" or "RRGGBB"
	 */
	public String[] getColors() {
		return colors;
	}

	/**
	 * @param colors the needle colors as an array, or as one comma separated
	 *            text
	 */
	public void setColors(Object colors) {
		this.colors = toStrings(colors);
	}

	private static String[] toStrings(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof String[]) {
			return (String[]) value;
		}
		if (value instanceof Object[]) {
			Object[] array = (Object[]) value;
			String[] result = new String[array.length];
			for (int i = 0; i < array.length; i++) {
				Object item = array[i];
				if (item instanceof Object[]) {
					Object[] row = (Object[]) item;
					item = row.length > 0 ? row[0] : null;
				}
				result[i] = item == null ? null : item.toString().trim();
			}
			return result;
		}
		String text = value.toString().trim();
		if (text.length() == 0) {
			return null;
		}
		String[] result = text.split(",");
		for (int i = 0; i < result.length; i++) {
			result[i] = result[i].trim();
		}
		return result;
	}

	/**
	 * Adds a colored interval of the dial.
	 * 
	 * @param color "#RRGGBB"
	 */
	public void addInterval(String name, int low, int high, String color) {
		intervals.add(new Interval(name, low, high, color));
	}

	public List<Interval> getIntervals() {
		return intervals;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	/**
	 * @return values below it are critical; NaN when not set
	 */
	public double getCriticalMin() {
		return criticalMin;
	}

	public void setCriticalMin(double criticalMin) {
		this.criticalMin = criticalMin;
	}

	/**
	 * @return values above it are critical; NaN when not set
	 */
	public double getCriticalMax() {
		return criticalMax;
	}

	public void setCriticalMax(double criticalMax) {
		this.criticalMax = criticalMax;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public boolean isAddLegend() {
		return addLegend;
	}

	public void setAddLegend(boolean addLegend) {
		this.addLegend = addLegend;
	}

	public boolean isDrawNeedleLabel() {
		return drawNeedleLabel;
	}

	public void setDrawNeedleLabel(boolean drawNeedleLabel) {
		this.drawNeedleLabel = drawNeedleLabel;
	}

	public int getLegendTextSize() {
		return legendTextSize;
	}

	public void setLegendTextSize(int legendTextSize) {
		this.legendTextSize = legendTextSize;
	}

	public int getTickLabelSize() {
		return tickLabelSize;
	}

	public void setTickLabelSize(int tickLabelSize) {
		this.tickLabelSize = tickLabelSize;
	}

	public int getTickStrokeSize() {
		return tickStrokeSize;
	}

	public void setTickStrokeSize(int tickStrokeSize) {
		this.tickStrokeSize = tickStrokeSize;
	}

	public int getTickSize() {
		return tickSize;
	}

	public void setTickSize(int tickSize) {
		this.tickSize = tickSize;
	}

	public Color getTickLabelColor() {
		return tickLabelColor;
	}

	public void setTickLabelColor(Color tickLabelColor) {
		this.tickLabelColor = tickLabelColor;
	}

	public Color getLegendTextColor() {
		return legendTextColor;
	}

	public void setLegendTextColor(Color legendTextColor) {
		this.legendTextColor = legendTextColor;
	}

	public Color getLegendBGColor() {
		return legendBGColor;
	}

	public void setLegendBGColor(Color legendBGColor) {
		this.legendBGColor = legendBGColor;
	}
}
