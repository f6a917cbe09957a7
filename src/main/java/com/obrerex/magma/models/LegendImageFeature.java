/*
 * Builds the rows of a legend and paints them into the buffered image. The rows come from one of
 * two sources: with a shader set, the labels and colors are computed from it and entries added by
 * hand are ignored; without one, the two parallel lists filled by addLegend are used. The
 * preferred size and paint both measure with the same font, padding and gap, so the image is sized
 * to fit what paint draws. The title is drawn in bold, and each row is a colored mark followed by
 * its label.
 */
package com.obrerex.magma.models;

import com.obrerex.magma.models.util.IGradientShadable;
import com.obrerex.magma.nature.Color;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A legend drawn as a screen image: a title and one row per entry, a mark in
 * the entry's color followed by its label. The entries are either added one
 * by one or, with a shader, the ranges between its minimum and maximum.
 */
public class LegendImageFeature extends BuffererdImageFeature {

	private static final long serialVersionUID = 5208467932251167474L;

	public static final String SHAPE_CIRCLE = "circle";

	public static final String SHAPE_LINE = "line";

	public static final String SHAPE_RECTANGLE = "rectangle";

	public static final int DEFAULT_NO_OF_LEGENDS = 4;

	public static final int DEFAULT_FONT_SIZE = 12;

	/**
	 * Space in pixels left on every side of the legend.
	 */
	private static final int PADDING = 6;

	/**
	 * Space in pixels between rows, and between a mark and its label.
	 */
	private static final int GAP = 4;

	private String title;

	private String unit;

	private IGradientShadable colorable;

	/**
	 * A value of 0 or less falls back to the default count, through getLegendCount.
	 */
	private int noOfLegends = DEFAULT_NO_OF_LEGENDS;

	private String legendShape;

	/**
	 * Kept the same length as legendColors, because addLegend appends to both lists at once.
	 */
	private List<String> legendLabels = new ArrayList<String>();

	private List<Color> legendColors = new ArrayList<Color>();

	private java.awt.Color fontColor;

	/**
	 * A value of 0 or less is replaced by the default size in getFont.
	 */
	private int fontSize;

	/** Font.PLAIN, Font.BOLD, Font.ITALIC or BOLD | ITALIC */
	private int fontStyle;

	public LegendImageFeature(String name) {
		super(name);
	}

	public LegendImageFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public LegendImageFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * Adds an entry.
	 */
	public void addLegend(Object label, Color color) {
		// A null label becomes an empty string; a null color is kept, and paint draws that row in
		// gray.
		legendLabels.add(label == null ? "" : label.toString());
		legendColors.add(color);
	}

	/**
	 * @return the labels of the rows, those of the shader ranges when there is a
	 *         shader
	 */
	public String[] getLegendLabels() {
		if (colorable == null) {
			return legendLabels.toArray(new String[legendLabels.size()]);
		}
		int n = getLegendCount();
		String[] labels = new String[n];
		// The format groups thousands and keeps at most two decimals, so 1234.5 prints as 1,234.5.
		DecimalFormat format = new DecimalFormat("#,##0.##");
		// The shader range is split into n equal steps. For example, with min 0, max 100 and 4
		// rows, the step is 25 and the labels are "0 - 25" up to "75 - 100", each followed by " m"
		// when the unit is m.
		double step = (colorable.getMax() - colorable.getMin()) / n;
		String units = (unit == null || unit.length() == 0) ? "" : " " + unit;
		for (int i = 0; i < n; i++) {
			double from = colorable.getMin() + step * i;
			labels[i] = format.format(from) + " - " + format.format(from + step) + units;
		}
		return labels;
	}

	/**
	 * @return the colors of the rows, those of the shader ranges when there is a
	 *         shader
	 */
	public Color[] getLegendColors() {
		if (colorable == null) {
			return legendColors.toArray(new Color[legendColors.size()]);
		}
		int n = getLegendCount();
		Color[] colors = new Color[n];
		double step = (colorable.getMax() - colorable.getMin()) / n;
		for (int i = 0; i < n; i++) {
			// Each color is sampled at the middle of its range. With min 0, max 100 and 4 rows,
			// the samples are taken at 12.5, 37.5, 62.5 and 87.5.
			colors[i] = colorable.getColor(colorable.getMin() + step * (i + 0.5d));
		}
		return colors;
	}

	private int getLegendCount() {
		return noOfLegends > 0 ? noOfLegends : DEFAULT_NO_OF_LEGENDS;
	}

	private Font getFont() {
		return new Font("SansSerif", fontStyle, fontSize > 0 ? fontSize : DEFAULT_FONT_SIZE);
	}

	protected int getPreferredWidth() {
		FontMetrics fm = getFontMetrics(getFont());
		// The title is measured in bold because paint draws it in bold.
		int width = title == null ? 0 : getFontMetrics(getFont().deriveFont(Font.BOLD)).stringWidth(title);
		int mark = fm.getHeight();
		String[] labels = getLegendLabels();
		for (int i = 0; i < labels.length; i++) {
			// Each row reserves one line height for the mark and a gap before its label text.
			width = Math.max(width, mark + GAP + fm.stringWidth(labels[i]));
		}
		return width + 2 * PADDING;
	}

	protected int getPreferredHeight() {
		FontMetrics fm = getFontMetrics(getFont());
		int rows = getLegendLabels().length + (title == null ? 0 : 1);
		// At least one row is counted, so an empty legend still gets a height. For example, 4 rows
		// and a title at a line height of 15 give 5 * 19 + 12 = 107 pixels.
		return Math.max(1, rows) * (fm.getHeight() + GAP) + 2 * PADDING;
	}

	private static FontMetrics getFontMetrics(Font font) {
		// Fonts are measured on a 1 by 1 scratch image, so sizes can be computed before any real
		// image exists; the finally block disposes its graphics even if measuring fails.
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = scratch.createGraphics();
		try {
			return g2.getFontMetrics(font);
		} finally {
			g2.dispose();
		}
	}

	protected void paint(Graphics2D g2, int width, int height) {
		Font font = getFont();
		g2.setFont(font);
		FontMetrics fm = g2.getFontMetrics();
		java.awt.Color textColor = fontColor == null ? java.awt.Color.BLACK : fontColor;
		int y = PADDING;
		if (title != null) {
			g2.setFont(font.deriveFont(Font.BOLD));
			g2.setPaint(textColor);
			g2.drawString(title, PADDING, y + fm.getAscent());
			g2.setFont(font);
			// The line advance uses the plain font's metrics for the title as well as for the
			// rows.
			y += fm.getHeight() + GAP;
		}
		String[] labels = getLegendLabels();
		Color[] colors = getLegendColors();
		// The mark is two pixels shorter than a line and starts one pixel down, which leaves a
		// pixel above and below it within the row.
		int mark = fm.getHeight() - 2;
		for (int i = 0; i < labels.length; i++) {
			java.awt.Color color = colors[i] == null ? java.awt.Color.GRAY : colors[i].toAWTColor();
			g2.setPaint(color);
			// The shape is compared ignoring case; a null or unknown shape falls through to the
			// rectangle.
			if (SHAPE_CIRCLE.equalsIgnoreCase(legendShape)) {
				g2.fill(new Ellipse2D.Double(PADDING, y + 1, mark, mark));
			} else if (SHAPE_LINE.equalsIgnoreCase(legendShape)) {
				g2.setStroke(new BasicStroke(3f));
				g2.draw(new Line2D.Double(PADDING, y + 1 + mark / 2d, PADDING + mark, y + 1 + mark / 2d));
			} else {
				g2.fill(new Rectangle2D.Double(PADDING, y + 1, mark, mark));
				g2.setPaint(java.awt.Color.DARK_GRAY);
				g2.setStroke(new BasicStroke(1f));
				// The outline is drawn with a width 1 stroke set just before it, so a width 3
				// stroke left over from an earlier line mark does not carry into this outline.
				g2.draw(new Rectangle2D.Double(PADDING, y + 1, mark, mark));
			}
			g2.setPaint(textColor);
			g2.drawString(labels[i], PADDING + mark + GAP, y + fm.getAscent());
			y += fm.getHeight() + GAP;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public IGradientShadable getColorable() {
		return colorable;
	}

	public void setColorable(IGradientShadable colorable) {
		this.colorable = colorable;
	}

	public int getNoOfLegends() {
		return noOfLegends;
	}

	public void setNoOfLegends(int noOfLegends) {
		this.noOfLegends = noOfLegends;
	}

	/**
	 * @return rectangle (the default), circle or line
	 */
	public String getLegendShape() {
		return legendShape;
	}

	public void setLegendShape(String legendShape) {
		this.legendShape = legendShape;
	}

	public java.awt.Color getFontColor() {
		return fontColor;
	}

	public void setFontColor(java.awt.Color fontColor) {
		this.fontColor = fontColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}
}
