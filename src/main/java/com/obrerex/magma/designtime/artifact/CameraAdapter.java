package com.obrerex.magma.designtime.artifact;

/**
 * Writes each camera callback to standard output and does nothing else.
 */
public class CameraAdapter extends CameraListener {

	/**
	 * Callback Method when the camera is rotated.
	 */
	@Override
	public void cameraRotated(final double rotation) {
		System.out.println("camera rotated " + rotation);
	}

	/**
	 * Callback Method when the camera is tilted.
	 */
	@Override
	public void cameraTilted(final double tilt) {
		System.out.println("camera titled " + tilt);
	}

	/**
	 * Callback Method when the camera view is changed.
	 */
	@Override
	public void cameraViewChanged(final double west, final double south, final double east, final double north) {
		System.out.println("camera view changed..[" + west + ", " + south + ", " + east + ", " + north + "]");
	}

	/**
	 * Callback Method when the camera is zoomed in.
	 */
	@Override
	public void cameraZoomedIn(final double zoomIn) {
		System.out.println("camera Zoomed in " + zoomIn);
	}

	/**
	 * Callback Method when the camera is zoomed out.
	 */
	@Override
	public void cameraZoomedOut(final double zoomOut) {
		System.out.println("camera Zoomed out " + zoomOut);
	}
}
