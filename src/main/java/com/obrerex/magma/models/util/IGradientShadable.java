package com.obrerex.magma.models.util;

import com.obrerex.magma.nature.Color;

/**
 * Gives the color of a value between a minimum and a maximum value, shading
 * from the minimum color to the maximum color.
 */
public interface IGradientShadable {

	public Color getColor(double value);

	public void setMinColor(Color color);

	public Color getMinColor();

	public void setMaxColor(Color color);

	public Color getMaxColor();

	public void setMin(double min);

	public double getMin();

	public void setMax(double max);

	public double getMax();
}
