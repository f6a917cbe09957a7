/*
 * Draws a filled arrow for a value, sized to fit the arrow and, when showValue is on, a text line
 * under it. The base generate asks for the image size, which falls back to getPreferredWidth and
 * getPreferredHeight when none is set, then calls paint with that size; getDrawColor picks the
 * fill.
 */
package com.obrerex.magma.models;

import com.obrerex.magma.models.util.IGradientShadable;
import com.obrerex.magma.nature.Color;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;

/**
 * An arrow drawn as an image on the ground, pointing up (north) before the
 * orientation of the image turns it. Its color comes from the shader for its
 * value, or is the arrow color; the value may be written under it.
 */
public class ArrowFeature extends BuffererdGeoImageFeature {

	private static final long serialVersionUID = -6937262536707063706L;

	public static final int DEFAULT_ARROW_WIDTH = 24;

	public static final int DEFAULT_ARROW_HEIGHT = 48;

	private static final int TEXT_SIZE = 11;

	private int arrowWidth;

	private int arrowHeight;

	/** the units written after the value */
	private String units;

	private Color arrowColor;

	private IGradientShadable colorable;

	private double value;

	private boolean showValue;

	public ArrowFeature(String name) {
		super(name);
	}

	public ArrowFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public ArrowFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * A width of 0 or below means unset and falls back to 24; the height helper does the same with
	 * 48.
	 */
	private int getArrowWidthOrDefault() {
		return arrowWidth > 0 ? arrowWidth : DEFAULT_ARROW_WIDTH;
	}

	private int getArrowHeightOrDefault() {
		return arrowHeight > 0 ? arrowHeight : DEFAULT_ARROW_HEIGHT;
	}

	/**
	 * Estimates the text width as 11 pixels per character instead of measuring a font, then adds a
	 * 4 pixel margin. For value 1234.567 with units m the text is "1,234.57 m", 10 characters, so
	 * the width is max(24, 110) + 4 = 114.
	 */
	protected int getPreferredWidth() {
		return Math.max(getArrowWidthOrDefault(), showValue ? getValueText().length() * TEXT_SIZE : 0) + 4;
	}

	/**
	 * Adds a 17 pixel text line when the value is shown plus the 4 pixel margin, so the default
	 * arrow needs 48 + 17 + 4 = 69.
	 */
	protected int getPreferredHeight() {
		return getArrowHeightOrDefault() + (showValue ? TEXT_SIZE + 6 : 0) + 4;
	}

	/**
	 * @return the color the arrow is drawn in
	 */
	public Color getDrawColor() {
		// A shader returning null falls through to arrowColor, which may itself be null; paint
		// then fills blue.
		if (colorable != null) {
			Color shaded = colorable.getColor(value);
			if (shaded != null) {
				return shaded;
			}
		}
		return arrowColor;
	}

	private String getValueText() {
		// Groups thousands and keeps at most two decimals, so 1234.567 becomes 1,234.57 and 5
		// stays 5.
		String text = new DecimalFormat("#,##0.##").format(value);
		return (units == null || units.length() == 0) ? text : text + " " + units;
	}

	/**
	 * Clamps the arrow to the given size and centres it in the area above the text; the head is
	 * the top third of its height and the shaft a third of its width. For 114 by 69: arrow area
	 * 52, centre 57, top 2, head base at y 18 from x 45 to 69, shaft x 53 to 61 down to y 50.
	 */
	protected void paint(Graphics2D g2, int width, int height) {
		int textHeight = showValue ? TEXT_SIZE + 6 : 0;
		double arrowAreaHeight = height - textHeight;
		double w = Math.min(getArrowWidthOrDefault(), width);
		double h = Math.min(getArrowHeightOrDefault(), arrowAreaHeight);
		double cx = width / 2d;
		double top = (arrowAreaHeight - h) / 2d;
		double headHeight = h / 3d;
		double shaft = w / 3d;
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo((float) cx, (float) top);
		arrow.lineTo((float) (cx + w / 2), (float) (top + headHeight));
		arrow.lineTo((float) (cx + shaft / 2), (float) (top + headHeight));
		arrow.lineTo((float) (cx + shaft / 2), (float) (top + h));
		arrow.lineTo((float) (cx - shaft / 2), (float) (top + h));
		arrow.lineTo((float) (cx - shaft / 2), (float) (top + headHeight));
		arrow.lineTo((float) (cx - w / 2), (float) (top + headHeight));
		arrow.closePath();
		Color color = getDrawColor();
		g2.setPaint(color == null ? java.awt.Color.BLUE : color.toAWTColor());
		g2.fill(arrow);
		g2.setPaint(java.awt.Color.DARK_GRAY);
		g2.setStroke(new BasicStroke(1f));
		g2.draw(arrow);
		if (showValue) {
			g2.setFont(new Font("SansSerif", Font.BOLD, TEXT_SIZE));
			FontMetrics fm = g2.getFontMetrics();
			String text = getValueText();
			g2.setPaint(java.awt.Color.BLACK);
			// Centres the text by its measured width, baseline one ascent plus 2 pixels below the
			// arrow area.
			g2.drawString(text, (float) (cx - fm.stringWidth(text) / 2d), (float) (arrowAreaHeight + fm.getAscent()
					+ 2));
		}
	}

	public int getArrowWidth() {
		return arrowWidth;
	}

	public void setArrowWidth(int arrowWidth) {
		this.arrowWidth = arrowWidth;
	}

	public int getArrowHeight() {
		return arrowHeight;
	}

	public void setArrowHeight(int arrowHeight) {
		this.arrowHeight = arrowHeight;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public Color getArrowColor() {
		return arrowColor;
	}

	public void setArrowColor(Color arrowColor) {
		this.arrowColor = arrowColor;
	}

	public IGradientShadable getColorable() {
		return colorable;
	}

	public void setColorable(IGradientShadable colorable) {
		this.colorable = colorable;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public boolean isShowValue() {
		return showValue;
	}

	public void setShowValue(boolean showValue) {
		this.showValue = showValue;
	}
}
