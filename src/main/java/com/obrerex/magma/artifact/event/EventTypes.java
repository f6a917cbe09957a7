package com.obrerex.magma.artifact.event;

/**
 * This class contains the different event types.
 */
public class EventTypes {

	/** Event type indicating that the model is loaded. */
	public static final String ARTEFACT_ON_DATA_LOAD_EVENT = "ARTEFACT_ON_DATA_LOAD_EVENT";

	/** Event type indicating that the model is initialized. */
	public static final String ARTEFACT_ON_DATA_INITIALIZE_EVENT = "ARTEFACT_ON_DATA_INITIALIZE_EVENT";

	/**
	 * Folder counterpart of the data initialize event. As for every constant in this class, the
	 * string value equals the field name, so renaming the field alone leaves the value unchanged.
	 */
	public static final String ARTEFACT_ON_FOLDER_INITIALIZE_EVENT = "ARTEFACT_ON_FOLDER_INITIALIZE_EVENT";

	/** Event type indicating that the camera view has been changed. */
	public static final String CAMERA_VIEW_CHANGED_EVENT = "CAMERA_VIEW_CHANGED_EVENT";

	/**
	 * Event type indicating that the camera has been tilted (less head on, more
	 * side on).
	 */
	public static final String CAMERA_TILTED_EVENT = "CAMERA_TILTED_EVENT";

	/** Event type indicating that the camera has been zoomed in to an object. */
	public static final String CAMERA_ZOOMED_IN_EVENT = "CAMERA_ZOOMED_IN_EVENT";

	/** Event type indicating that the camera has been zoomed out of an object. */
	public static final String CAMERA_ZOOMED_OUT_EVENT = "CAMERA_ZOOMED_OUT_EVENT";

	/**
	 * Event type indicating that the camera has been rotated about an axis
	 * perpendicular to the major terrain plane.
	 */
	public static final String CAMERA_ROTATED_EVENT = "CAMERA_ROTATED_EVENT";
}
