package com.obrerex.magma.interaction;

/**
 * A feature whose visibility is decided on the client by the view: camera
 * range and tilt limits and a boundary.
 */
public interface IClientViewControllable {

	public void setMaxRange(double maxRange);

	public void setMinRange(double minRange);

	public void setMaxTilt(double maxTilt);

	public void setMinTilt(double minTilt);

	/**
	 * @param boundary the boundary coordinates as text
	 */
	public void setBoundary(String boundary);
}
