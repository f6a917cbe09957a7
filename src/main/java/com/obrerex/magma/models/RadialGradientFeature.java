package com.obrerex.magma.models;

import com.obrerex.magma.models.util.IGradientShadable;
import com.obrerex.magma.nature.Color;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * A spot drawn as an image on the ground: a disc of the radius fading from its
 * color in the middle to transparent at the rim, with an optional text in the
 * middle. The color comes from the shader for the value, or is the set color.
 */
public class RadialGradientFeature extends BuffererdGeoImageFeature {

	private static final long serialVersionUID = 7726651394893549651L;

	public static final int DEFAULT_RADIUS = 32;

	/** pixels */
	private int radius;

	private String text;

	private IGradientShadable colorable;

	private double value;

	private java.awt.Color color;

	public RadialGradientFeature(String name) {
		super(name);
	}

	public RadialGradientFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public RadialGradientFeature(String name, Feature parent) {
		super(name, parent);
	}

	private int getRadiusOrDefault() {
		return radius > 0 ? radius : DEFAULT_RADIUS;
	}

	protected int getPreferredWidth() {
		return 2 * getRadiusOrDefault();
	}

	protected int getPreferredHeight() {
		return 2 * getRadiusOrDefault();
	}

	/**
	 * @return the color in the middle of the spot
	 */
	public java.awt.Color getDrawColor() {
		if (colorable != null) {
			Color shaded = colorable.getColor(value);
			if (shaded != null) {
				return shaded.toAWTColor();
			}
		}
		return color == null ? java.awt.Color.RED : color;
	}

	protected void paint(Graphics2D g2, int width, int height) {
		float r = Math.min(width, height) / 2f;
		if (r <= 0) {
			return;
		}
		java.awt.Color center = getDrawColor();
		java.awt.Color rim = new java.awt.Color(center.getRed(), center.getGreen(), center.getBlue(), 0);
		Point2D.Float middle = new Point2D.Float(width / 2f, height / 2f);
		g2.setPaint(new RadialGradientPaint(middle, r, new float[] { 0f, 1f }, new java.awt.Color[] { center, rim }));
		g2.fill(new Ellipse2D.Float(middle.x - r, middle.y - r, 2 * r, 2 * r));
		if (text != null && text.length() > 0) {
			g2.setFont(new Font("SansSerif", Font.BOLD, Math.max(8, (int) (r / 3))));
			FontMetrics fm = g2.getFontMetrics();
			g2.setPaint(java.awt.Color.BLACK);
			g2.drawString(text, middle.x - fm.stringWidth(text) / 2f, middle.y + (fm.getAscent() - fm.getDescent())
					/ 2f);
		}
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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

	public java.awt.Color getColor() {
		return color;
	}

	public void setColor(java.awt.Color color) {
		this.color = color;
	}
}
