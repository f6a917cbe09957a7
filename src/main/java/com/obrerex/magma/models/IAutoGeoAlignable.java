package com.obrerex.magma.models;

/**
 * A feature that is moved aside, by a distance along an angle, when it would
 * lie on another feature of the same label.
 */
public interface IAutoGeoAlignable {

	/**
	 * @param distance in metres
	 */
	public void setAlignmentDistance(double distance);

	/**
	 * @param angle in degrees clockwise from north
	 */
	public void setAlignmentAngle(double angle);
}
