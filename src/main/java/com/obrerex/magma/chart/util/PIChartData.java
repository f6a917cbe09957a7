package com.obrerex.magma.chart.util;

import java.awt.Color;
import java.io.Serializable;

/**
 * The data of a pie chart: the slice types (names) and their values, how the
 * slices are labelled and the look of the legend.
 */
public class PIChartData implements IChartData, Serializable {

	private static final long serialVersionUID = 2047712305183940066L;

	/** slices labelled with their name */
	public static final String LABEL_NAME = "name";

	/** slices labelled with their value */
	public static final String LABEL_VALUE = "value";

	/** slices labelled with their share in percent */
	public static final String LABEL_PERCENTAGE = "percentage";

	private String chartName;

	private String labelType;

	private String[] types;

	private double[] values;

	private boolean addLegend;

	private Color legendBGColor;

	private Color legendTextColor;

	private int legendTextSize;

	public PIChartData() {
	}

	public String getChartName() {
		return chartName;
	}

	public void setChartName(String chartName) {
		this.chartName = chartName;
	}

	/**
	 * @return name, value or percentage; none for no slice labels
	 */
	public String getLabelType() {
		return labelType;
	}

	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}

	public String[] getTypes() {
		return types;
	}

	/**
	 * @param types the slice names: an array (of rows, whose first cell is
	 *            taken) or one comma separated text
	 */
	public void setTypes(Object types) {
		Object[] items = toArray(types);
		if (items == null) {
			this.types = null;
			return;
		}
		this.types = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			this.types[i] = items[i] == null ? null : items[i].toString().trim();
		}
	}

	public double[] getValues() {
		return values;
	}

	/**
	 * @param values the slice values: numbers or texts, as an array (of rows,
	 *            whose first cell is taken) or one comma separated text
	 */
	public void setValues(Object values) {
		if (values instanceof double[]) {
			this.values = (double[]) values;
			return;
		}
		Object[] items = toArray(values);
		if (items == null) {
			this.values = null;
			return;
		}
		this.values = new double[items.length];
		for (int i = 0; i < items.length; i++) {
			Object item = items[i];
			if (item instanceof Number) {
				this.values[i] = ((Number) item).doubleValue();
			} else if (item != null) {
				try {
					this.values[i] = Double.parseDouble(item.toString().trim());
				} catch (NumberFormatException e) {
					this.values[i] = 0d;
				}
			}
		}
	}

	private static Object[] toArray(Object value) {
		if (value == null) {
			return null;
		}
		Object[] items;
		if (value instanceof Object[]) {
			items = ((Object[]) value).clone();
		} else {
			String text = value.toString().trim();
			if (text.length() == 0) {
				return null;
			}
			items = text.split(",");
		}
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof Object[]) {
				Object[] row = (Object[]) items[i];
				items[i] = row.length > 0 ? row[0] : null;
			}
		}
		return items;
	}

	public boolean isAddLegend() {
		return addLegend;
	}

	public void setAddLegend(boolean addLegend) {
		this.addLegend = addLegend;
	}

	public Color getLegendBGColor() {
		return legendBGColor;
	}

	public void setLegendBGColor(Color legendBGColor) {
		this.legendBGColor = legendBGColor;
	}

	public Color getLegendTextColor() {
		return legendTextColor;
	}

	public void setLegendTextColor(Color legendTextColor) {
		this.legendTextColor = legendTextColor;
	}

	public int getLegendTextSize() {
		return legendTextSize;
	}

	public void setLegendTextSize(int legendTextSize) {
		this.legendTextSize = legendTextSize;
	}
}
