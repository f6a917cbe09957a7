package com.obrerex.magma.artifact.event;

/**
 * This interface should be used to listen in on camera (i.e. world view) specific events.
 */
public interface ICameraListener extends IArtifactListener {

	/**
	 * Called when the view on the world is changed in such a way as to alter
	 * the visible area shown in the world view. This includes panning the
	 * global view in any way, however it does not include rotating the view
	 * about an axis perpendicular to the detailed area of the terrain. (That is
	 * via the {@link #cameraRotated(double)} event.)
	 * 
	 * @param topX
	 *            The X coordinate of the top left point of the geographic area
	 *            visible in the world canvas
	 * @param topY
	 *            The Y coordinate of the top left point of the geographic area
	 *            visible in the world canvas
	 * @param botX
	 *            The X coordinate of the bottom right point of the geographic
	 *            area visible in the world canvas
	 * @param botY
	 *            The Y coordinate of the bottom right point of the geographic
	 *            area visible in the world canvas
	 */
	void cameraViewChanged(double topX, double topY, double botX, double botY);

	/**
	 * Called when the camera is tilted (i.e. rotated about X) towards the "side
	 * on" direction with respect to the detailed view or when it is tilted
	 * back towards the vertical direction. The tilt only applies outside
	 * the detailed zoom area.
	 * 
	 * @param degreesAboveXYPlane
	 *            The new tilt in degrees above the XY or painting plane.
	 */
	void cameraTilted(double degreesAboveXYPlane);

	/**
	 * Called when the camera is zoomed in to the detailed area.
	 * 
	 * @param degreesAboveXYPlane
	 *            The new tilt in degrees above the XY or painting plane or the
	 *            Default 90 degree XY or plane.
	 */
	void cameraZoomedIn(double degreesAboveXYPlane);

	/**
	 * Called when the camera is zoomed out from the detailed area.
	 * 
	 * @param degreesAboveXYPlane
	 *            The new tilt in degrees above the XY or painting plane or the
	 *            Default 90 degree XY or plane.
	 */
	void cameraZoomedOut(double degreesAboveXYPlane);

	/**
	 * Called when the camera is rotated about Z.
	 * 
	 * @param degreesAboveZAxis
	 *            The new rotation in degrees about the Z axis.
	 */
	void cameraRotated(double degreesAboveZAxis);
}
