package com.obrerex.magma.designtime.artifact;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.artifact.event.ArtifactEvent;
import com.obrerex.magma.artifact.event.IArtifactEvent;
import com.obrerex.magma.artifact.event.ICameraListener;
import com.obrerex.magma.nature.Camera;

/**
 * Turns generic "CameraEvent" artifact events into specific callbacks by comparing the old and new
 * camera states.
 */
public abstract class CameraListener implements ICameraListener {

	/** Fires all the camera events. */
	private static final int CAMERA_ALL_EVENTS = -1;

	/** The camera view changed event. */
	private static final int CAMERA_VIEW_CHANGED_EVENT = 0;

	/** The camera tilted event. */
	private static final int CAMERA_TILTED_EVENT = 1;

	/** The camera zoomed in event. */
	private static final int CAMERA_ZOOMED_IN_EVENT = 2;

	/** The camera zoomed out event. */
	private static final int CAMERA_ZOOMED_OUT_EVENT = 3;

	/** The camera rotated event. */
	private static final int CAMERA_ROTATED_EVENT = 4;

	/**
	 * Event Occurred
	 * 
	 * @param artifactEvent
	 *            the artifact event
	 */
	@Override
	public void eventOccurred(final IArtifactEvent artifactEvent) {
		ArtifactEvent eventXYZ;
		// Events of another class or type are ignored silently.
		if (!(artifactEvent instanceof ArtifactEvent)) {
			return;
		}
		eventXYZ = (ArtifactEvent) artifactEvent;
		if (!"CameraEvent".equalsIgnoreCase(eventXYZ.getType())) {
			return;
		}
		Object oldCamera;
		Object newCamera;
		oldCamera = eventXYZ.getOldValue();
		newCamera = eventXYZ.getNewValue();
		// The old camera may be null, but the new one must be a Camera; anything else throws.
		if ((oldCamera != null) && (!(oldCamera instanceof Camera)) || ((newCamera == null))
				|| ((newCamera != null) && (!(newCamera instanceof Camera)))) {
			throw new EHRuntimeException("The event should contain camera objects as values");
		}
		// The checks above ensure both casts succeed.
		fireCameraEvent(CAMERA_ALL_EVENTS, (Camera) oldCamera, (Camera) newCamera);
		return;
	}

	/**
	 * Tests to see if the camera view has changed.
	 * 
	 * @param oldCamera
	 *            the old camera
	 * @param currentCamera
	 *            the current camera
	 * @return true, if camera view changed.
	 */
	private boolean isCameraViewChanged(final Camera oldCamera, final Camera currentCamera) {
		// Uses exact double comparison, so any change to a side counts. A null old camera always
		// counts as a change.
		if ((oldCamera == null) || ((oldCamera.getNorth() != currentCamera.getNorth()))
				|| (oldCamera.getSouth() != currentCamera.getSouth()) || (oldCamera.getEast() != currentCamera.getEast())
				|| (oldCamera.getWest() != currentCamera.getWest())) {
			return true;
		}
		return false;
	}

	/**
	 * Tests to see if the camera is zoomed.
	 * 
	 * @param oldCamera
	 *            the old camera
	 * @param currentCamera
	 *            the current camera
	 * @return -1 if zoomed in (or no old camera), 1 if zoomed out, 0 otherwise
	 */
	private int isCameraZoomed(final Camera oldCamera, final Camera currentCamera) {
		if (oldCamera != null) {
			// A decreasing range counts as zoom in. For example, 5000 to 2000 gives -1, 2000 to
			// 5000 gives 1, and equal ranges give 0.
			if (oldCamera.getRange() > currentCamera.getRange()) {
				return -1;
			} else if (oldCamera.getRange() < currentCamera.getRange()) {
				return 1;
			}
			return 0;
		}
		// With no old camera, the first event also fires cameraZoomedIn.
		return -1;
	}

	/**
	 * Tests to see if the camera is tilted.
	 * 
	 * @param oldCamera
	 *            the old camera
	 * @param currentCamera
	 *            the current camera
	 * @return true, if camera tilted.
	 */
	private boolean isCameraTilted(final Camera oldCamera, final Camera currentCamera) {
		// With no old camera, neither tilt nor rotation fires.
		if ((oldCamera != null) && (oldCamera.getTilt() != currentCamera.getTilt())) {
			return true;
		}
		return false;
	}

	/**
	 * Tests to see if the camera is rotated.
	 * 
	 * @param oldCamera
	 *            the old camera
	 * @param currentCamera
	 *            the current camera
	 * @return true, if camera rotated.
	 */
	private boolean isCameraRotated(final Camera oldCamera, final Camera currentCamera) {
		if ((oldCamera != null) && (oldCamera.getHeading() != currentCamera.getHeading())) {
			return true;
		}
		return false;
	}

	/**
	 * Fires the given camera event, or every camera event for
	 * CAMERA_ALL_EVENTS, when the camera change matches it.
	 */
	public void fireCameraEvent(final int event, final Camera oldCamera, final Camera currentCamera) {
		switch (event) {
		// Callbacks fire in this order: view, tilt, zoom in, zoom out, rotate. At most one of zoom
		// in or zoom out fires. Unknown codes do nothing.
		case CAMERA_ALL_EVENTS:
			fireCameraEvent(CAMERA_VIEW_CHANGED_EVENT, oldCamera, currentCamera);
			fireCameraEvent(CAMERA_TILTED_EVENT, oldCamera, currentCamera);
			fireCameraEvent(CAMERA_ZOOMED_IN_EVENT, oldCamera, currentCamera);
			fireCameraEvent(CAMERA_ZOOMED_OUT_EVENT, oldCamera, currentCamera);
			fireCameraEvent(CAMERA_ROTATED_EVENT, oldCamera, currentCamera);
			break;
		case CAMERA_VIEW_CHANGED_EVENT:
			if (isCameraViewChanged(oldCamera, currentCamera)) {
				cameraViewChanged(currentCamera.getWest(), currentCamera.getSouth(), currentCamera.getEast(),
						currentCamera.getNorth());
			}
			break;
		case CAMERA_TILTED_EVENT:
			if (isCameraTilted(oldCamera, currentCamera)) {
				cameraTilted(currentCamera.getTilt());
			}
			break;
		case CAMERA_ZOOMED_IN_EVENT:
			if (isCameraZoomed(oldCamera, currentCamera) == -1) {
				cameraZoomedIn(currentCamera.getRange());
			}
			break;
		case CAMERA_ZOOMED_OUT_EVENT:
			if (isCameraZoomed(oldCamera, currentCamera) == 1) {
				cameraZoomedOut(currentCamera.getRange());
			}
			break;
		case CAMERA_ROTATED_EVENT:
			if (isCameraRotated(oldCamera, currentCamera)) {
				cameraRotated(currentCamera.getHeading());
			}
			break;
		}
	}

	/**
	 * Gets the event type
	 * 
	 * @return the type
	 */
	@Override
	public String getType() {
		// Must equal the type string that eventOccurred checks, compared case-insensitively.
		return "CameraEvent";
	}

}
