/*
 * Builds JFreeChart meter and pie charts from chart data. createChart picks the builder by the
 * data's class, and returns null for any other data. For a meter chart, MultiNeedleMeterPlot draws
 * the normal dial with the first value. It then draws one overlay plot for each further value,
 * with everything but the needle made transparent. getNeedleColor picks colors by needle index for
 * the base plot, the overlays, the value labels and NeedleLegend, so a needle and its legend entry
 * share a color. toColor reads hex color text and falls back to a given default.
 */
package com.obrerex.magma.chart.util;

import com.obrerex.util.Logger;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.DialShape;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * Builds JFreeChart charts from chart data: meter charts (one needle per
 * value) and pie charts.
 */
public final class ChartUtils {

	/** chart type of a meter chart */
	public static final int CHART_TYPE_METER = 1;

	/** chart type of a pie chart */
	public static final int CHART_TYPE_PIE = 3;

	private static final String FONT_NAME = "SansSerif";

	private static final int DEFAULT_TEXT_SIZE = 10;

	/**
	 * Fully transparent paint that hides the dial, ticks and value text of each overlay plot, so
	 * only its needle shows.
	 */
	private static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	/**
	 * Needle colors cycle by index modulo the seven entries, so needle 7 reuses red and needle 8
	 * blue.
	 */
	private static final Color[] DEFAULT_NEEDLE_COLORS = new Color[] { Color.RED, Color.BLUE, new Color(0, 128, 0),
			Color.ORANGE, Color.MAGENTA, Color.CYAN, Color.DARK_GRAY };

	private ChartUtils() {
	}

	/**
	 * Builds the chart of the given data: a meter chart for
	 * {@link MeterChartData}, a pie chart for {@link PIChartData}.
	 * 
	 * @return the chart, null for other data
	 */
	public static JFreeChart createChart(IChartData data) {
		// A null argument fails both instanceof checks and gets null.
		if (data instanceof MeterChartData) {
			return createMeterChart((MeterChartData) data, false);
		} else if (data instanceof PIChartData) {
			return createPieChart((PIChartData) data);
		}
		return null;
	}

	/**
	 * Builds a meter chart: the dial over the range of the data with its
	 * intervals and critical ranges, one needle per value and, if asked, a
	 * legend naming the needles.
	 * 
	 * @param data the data
	 * @param drawBorder true to draw the background and border of the plot
	 */
	public static JFreeChart createMeterChart(MeterChartData data, boolean drawBorder) {
		double[] values = data.getValues();
		// Only the first value goes into the base dataset; the others are drawn as overlays in
		// MultiNeedleMeterPlot.draw. A missing or NaN first value is passed as null.
		Double first = (values != null && values.length > 0 && !Double.isNaN(values[0])) ? Double
				.valueOf(values[0]) : null;
		MultiNeedleMeterPlot plot = new MultiNeedleMeterPlot(new DefaultValueDataset(first), data);
		double min = data.getMin();
		double max = data.getMax();
		if (Double.isNaN(min)) {
			min = 0d;
		}
		// An unset or inverted range becomes 100 wide: min 50 with max 20 gives 50..150.
		if (Double.isNaN(max) || max <= min) {
			max = min + 100d;
		}
		plot.setRange(new Range(min, max));
		int angle = data.getAngle();
		// Angles outside 1..360 fall back to the library default.
		plot.setMeterAngle(angle <= 0 || angle > 360 ? MeterPlot.DEFAULT_METER_ANGLE : angle);
		// Dials wider than 180 degrees are drawn as a full circle, narrower ones as a pie slice.
		plot.setDialShape(plot.getMeterAngle() > 180 ? DialShape.CIRCLE : DialShape.PIE);
		plot.setUnits(data.getUnits() == null ? "" : data.getUnits());
		// A tick size of 0 or less gives a tenth of the range: 0..250 ticks every 25.
		plot.setTickSize(data.getTickSize() > 0 ? data.getTickSize() : (max - min) / 10d);
		plot.setTickLabelsVisible(true);
		plot.setTickLabelFont(new Font(FONT_NAME, Font.PLAIN, data.getTickLabelSize() > 0 ? data.getTickLabelSize()
				: DEFAULT_TEXT_SIZE));
		plot.setTickLabelPaint(data.getTickLabelColor() != null ? data.getTickLabelColor() : Color.BLACK);
		plot.setTickPaint(Color.GRAY);
		plot.setDialBackgroundPaint(new Color(240, 240, 240));
		plot.setDialOutlinePaint(Color.GRAY);
		plot.setNeedlePaint(getNeedleColor(data, 0));
		plot.setValuePaint(Color.BLACK);
		plot.setValueFont(new Font(FONT_NAME, Font.BOLD, DEFAULT_TEXT_SIZE + 2));
		plot.setDrawBorder(drawBorder);
		plot.setOutlineVisible(drawBorder);
		// Without a border the plot background is removed so the chart's own background shows
		// through.
		if (!drawBorder) {
			plot.setBackgroundPaint(null);
		}

		double criticalMin = data.getCriticalMin();
		// The low critical band runs from min to criticalMin and is added only when criticalMin
		// lies inside the range; on 0..100 with criticalMin 20 it covers 0..20, and criticalMin
		// equal to min adds nothing.
		if (!Double.isNaN(criticalMin) && criticalMin > min && criticalMin <= max) {
			plot.addInterval(new MeterInterval("Critical", new Range(min, criticalMin), Color.RED,
					new BasicStroke(2f), new Color(255, 0, 0, 96)));
		}
		double criticalMax = data.getCriticalMax();
		// The high critical band runs from criticalMax to max; criticalMax equal to max would be
		// empty and is skipped.
		if (!Double.isNaN(criticalMax) && criticalMax >= min && criticalMax < max) {
			plot.addInterval(new MeterInterval("Critical", new Range(criticalMax, max), Color.RED,
					new BasicStroke(2f), new Color(255, 0, 0, 96)));
		}
		List<MeterChartData.Interval> intervals = data.getIntervals();
		for (MeterChartData.Interval interval : intervals) {
			// Intervals are clipped to the dial: -10..30 on 0..100 becomes 0..30, and an interval
			// wholly outside ends with low >= high and is dropped.
			double low = Math.max(min, interval.getLow());
			double high = Math.min(max, interval.getHigh());
			if (low >= high) {
				continue;
			}
			// A missing or unreadable color gives green; the fill repeats the same RGB at alpha 96
			// of 255.
			Color color = toColor(interval.getColor(), Color.GREEN);
			plot.addInterval(new MeterInterval(interval.getName() == null ? "" : interval.getName(), new Range(low,
					high), color, new BasicStroke(2f), new Color(color.getRed(), color.getGreen(), color.getBlue(),
					96)));
		}

		// No legend is built from the plot here; a needle legend is added below only when asked
		// for.
		JFreeChart chart = new JFreeChart(data.getChartName(), new Font(FONT_NAME, Font.BOLD, DEFAULT_TEXT_SIZE + 4),
				plot, false);
		chart.setBackgroundPaint(null);
		if (data.isAddLegend()) {
			LegendTitle legend = new LegendTitle(new NeedleLegend(data));
			legend.setItemFont(new Font(FONT_NAME, Font.PLAIN, data.getLegendTextSize() > 0 ? data
					.getLegendTextSize() : DEFAULT_TEXT_SIZE));
			legend.setItemPaint(data.getLegendTextColor() != null ? data.getLegendTextColor() : Color.BLACK);
			legend.setBackgroundPaint(data.getLegendBGColor());
			legend.setPosition(RectangleEdge.BOTTOM);
			chart.addSubtitle(legend);
		}
		return chart;
	}

	/**
	 * Builds a pie chart of the types and values of the data.
	 */
	public static JFreeChart createPieChart(PIChartData data) {
		DefaultPieDataset dataset = new DefaultPieDataset();
		String[] types = data.getTypes();
		double[] values = data.getValues();
		int count = values == null ? 0 : values.length;
		for (int i = 0; i < count; i++) {
			// A missing type is named by its 1-based position, so the third value without a type
			// becomes "3".
			String type = (types != null && i < types.length && types[i] != null) ? types[i] : String.valueOf(i + 1);
			// a repeated type adds to its slice
			Number existing = dataset.getIndex(type) >= 0 ? dataset.getValue(type) : null;
			// Types A, B, A with values 2, 3, 4 give slice A = 6 and slice B = 3.
			dataset.setValue(type, (existing == null ? 0d : existing.doubleValue()) + values[i]);
		}
		PiePlot plot = new PiePlot(dataset);
		String labelType = data.getLabelType();
		// The label type is matched ignoring case; null or any other text removes slice labels.
		// {0}, {1} and {2} are the section name, value and percentage.
		if (PIChartData.LABEL_NAME.equalsIgnoreCase(labelType)) {
			plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0}"));
		} else if (PIChartData.LABEL_VALUE.equalsIgnoreCase(labelType)) {
			plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{1}"));
		} else if (PIChartData.LABEL_PERCENTAGE.equalsIgnoreCase(labelType)) {
			plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{2}"));
		} else {
			plot.setLabelGenerator(null);
		}
		plot.setBackgroundPaint(null);
		plot.setOutlineVisible(false);
		plot.setShadowPaint(null);
		JFreeChart chart = new JFreeChart(data.getChartName(), new Font(FONT_NAME, Font.BOLD, DEFAULT_TEXT_SIZE + 4),
				plot, data.isAddLegend());
		chart.setBackgroundPaint(null);
		LegendTitle legend = chart.getLegend();
		if (legend != null) {
			legend.setItemFont(new Font(FONT_NAME, Font.PLAIN, data.getLegendTextSize() > 0 ? data
					.getLegendTextSize() : DEFAULT_TEXT_SIZE));
			legend.setItemPaint(data.getLegendTextColor() != null ? data.getLegendTextColor() : Color.BLACK);
			legend.setBackgroundPaint(data.getLegendBGColor());
		}
		return chart;
	}

	/**
	 * The color of the needle of the given index: the configured one, or one of
	 * the default colors.
	 */
	static Color getNeedleColor(MeterChartData data, int index) {
		// A configured color wins only if it parses. With colors {"#00FF00"}, needle 0 is green
		// and needle 1 takes the default blue. The index must not be negative.
		String[] colors = data.getColors();
		if (colors != null && index < colors.length) {
			Color color = toColor(colors[index], null);
			if (color != null) {
				return color;
			}
		}
		return DEFAULT_NEEDLE_COLORS[index % DEFAULT_NEEDLE_COLORS.length];
	}

	/**
	 * Reads "#RRGGBB", "RRGGBB" or "0xRRGGBB".
	 */
	private static Color toColor(String text, Color defaultColor) {
		if (text == null || text.trim().length() == 0) {
			return defaultColor;
		}
		String value = text.trim();
		// One leading "#" or "0x"/"0X" is stripped before parsing.
		if (value.startsWith("#")) {
			value = value.substring(1);
		} else if (value.startsWith("0x") || value.startsWith("0X")) {
			value = value.substring(2);
		}
		try {
			// Hex parse into a 24-bit RGB color: "0xFF8000" gives (255, 128, 0). Text longer than
			// eight hex digits overflows int and is handled like other bad text.
			return new Color(Integer.parseInt(value, 16));
		} catch (NumberFormatException e) {
			Logger.warn("Invalid chart color [" + text + "]", ChartUtils.class);
			return defaultColor;
		}
	}

	/**
	 * Legend items naming the needles in their colors.
	 */
	private static class NeedleLegend implements LegendItemSource {

		private final MeterChartData data;

		NeedleLegend(MeterChartData data) {
			this.data = data;
		}

		/**
		 * One item per value, in value order; without a label the value text is used, so 42 reads
		 * "42.0". An 8×8 square centered on the origin serves as the marker, colored by the same
		 * index as the needle.
		 */
		public LegendItemCollection getLegendItems() {
			LegendItemCollection items = new LegendItemCollection();
			double[] values = data.getValues();
			String[] labels = data.getLabels();
			int count = values == null ? 0 : values.length;
			for (int i = 0; i < count; i++) {
				String label = (labels != null && i < labels.length && labels[i] != null) ? labels[i] : String
						.valueOf(values[i]);
				items.add(new LegendItem(label, null, null, null, new Rectangle2D.Double(-4d, -4d, 8d, 8d),
						getNeedleColor(data, i)));
			}
			return items;
		}
	}

	/**
	 * A meter plot with a needle for every value of the data, ticks drawn with
	 * the configured stroke and labelled, and the needle values listed under the
	 * center when asked.
	 */
	private static class MultiNeedleMeterPlot extends MeterPlot {

		private static final long serialVersionUID = -6693066347002520478L;

		private final MeterChartData data;

		MultiNeedleMeterPlot(DefaultValueDataset dataset, MeterChartData data) {
			super(dataset);
			this.data = data;
		}

		public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor, PlotState parentState,
				PlotRenderingInfo info) {
			// super.draw may shrink the given rectangle by its insets. Each overlay gets a fresh
			// copy of the untouched area and the same insets, so all dials line up.
			Rectangle2D original = (Rectangle2D) area.clone();
			super.draw(g2, area, anchor, parentState, info);
			double[] values = data.getValues();
			int count = values == null ? 0 : values.length;
			// Starts at 1 because the base plot already drew the first value; NaN values get no
			// needle.
			for (int i = 1; i < count; i++) {
				if (Double.isNaN(values[i])) {
					continue;
				}
				MeterPlot needle = new MeterPlot(new DefaultValueDataset(values[i]));
				needle.setRange(getRange());
				needle.setMeterAngle(getMeterAngle());
				needle.setDialShape(getDialShape());
				needle.setInsets(getInsets());
				needle.setDialBackgroundPaint(TRANSPARENT);
				needle.setDialOutlinePaint(TRANSPARENT);
				needle.setTickPaint(TRANSPARENT);
				needle.setTickLabelsVisible(false);
				needle.setValuePaint(TRANSPARENT);
				needle.setNeedlePaint(getNeedleColor(data, i));
				needle.setBackgroundPaint(null);
				needle.setOutlineVisible(false);
				needle.setDrawBorder(false);
				// Null state and rendering info keep the overlays from adding their own entity
				// information.
				needle.draw(g2, (Rectangle2D) original.clone(), anchor, null, null);
			}
		}

		/**
		 * Draws every tick with its label.
		 */
		protected void drawTicks(Graphics2D g2, Rectangle2D meterArea, double minValue, double maxValue) {
			// Same fallback as createMeterChart; a zero or negative step would never end the loop,
			// so it returns.
			double step = getTickSize() > 0 ? getTickSize() : (maxValue - minValue) / 10d;
			if (step <= 0) {
				return;
			}
			// The tolerance of a thousandth of a step keeps the last tick: on 0..1 with step 0.1,
			// ten additions give 0.9999999999999999, which still passes, and Math.min draws it at
			// 1.
			for (double v = minValue; v <= maxValue + step / 1000d; v += step) {
				drawTick(g2, meterArea, Math.min(v, maxValue), true);
			}
		}

		protected void drawTick(Graphics2D g2, Rectangle2D meterArea, double value, boolean label) {
			// Screen y grows downward, so the sine term is subtracted. The tick runs from half the
			// area width plus the border inward by 15 pixels.
			double angle = Math.toRadians(valueToAngle(value));
			double cx = meterArea.getCenterX();
			double cy = meterArea.getCenterY();
			double outer = meterArea.getWidth() / 2d + DEFAULT_BORDER_SIZE;
			double inner = outer - 15d;
			double x1 = cx + outer * Math.cos(angle);
			double y1 = cy - outer * Math.sin(angle);
			double x2 = cx + inner * Math.cos(angle);
			double y2 = cy - inner * Math.sin(angle);
			g2.setPaint(getTickPaint());
			// A tick stroke size of 0 or less gives 2.
			g2.setStroke(new BasicStroke(data.getTickStrokeSize() > 0 ? data.getTickStrokeSize() : 2f));
			g2.draw(new Line2D.Double(x1, y1, x2, y2));
			if (label && getTickLabelsVisible()) {
				String text = getTickLabelFormat().format(value);
				g2.setFont(getTickLabelFont());
				g2.setPaint(getTickLabelPaint());
				FontMetrics fm = g2.getFontMetrics();
				Rectangle2D bounds = TextUtilities.getTextBounds(text, g2, fm);
				// labels sit just inside the tick, pulled towards the center
				double x = cx + (inner - bounds.getWidth() / 2d - 2d) * Math.cos(angle) - bounds.getWidth() / 2d;
				// Shifting left by half the width and down by half the ascent centers the text on
				// the computed point.
				double y = cy - (inner - bounds.getHeight() / 2d - 2d) * Math.sin(angle) + fm.getAscent() / 2d;
				g2.drawString(text, (float) x, (float) y);
			}
		}

		/**
		 * Lists the needle values, each in its needle color, when needle labels
		 * are asked for.
		 */
		protected void drawValueLabel(Graphics2D g2, Rectangle2D area) {
			// Overrides the library's value label, so with needle labels off no value text is
			// drawn at all.
			if (!data.isDrawNeedleLabel()) {
				return;
			}
			double[] values = data.getValues();
			int count = values == null ? 0 : values.length;
			g2.setFont(getValueFont());
			float x = (float) area.getCenterX();
			// The first line sits DEFAULT_CIRCLE_SIZE below the center; each further value is one
			// font line lower.
			float y = (float) area.getCenterY() + DEFAULT_CIRCLE_SIZE;
			float lineHeight = g2.getFontMetrics().getHeight();
			String units = getUnits() == null ? "" : " " + getUnits();
			for (int i = 0; i < count; i++) {
				// With several needles each line takes its needle's color; a lone value uses the
				// value paint.
				Paint paint = count > 1 ? getNeedleColor(data, i) : getValuePaint();
				g2.setPaint(paint);
				TextUtilities.drawAlignedString(getTickLabelFormat().format(values[i]) + units, g2, x, y
						+ i * lineHeight, TextAnchor.TOP_CENTER);
			}
		}
	}
}
