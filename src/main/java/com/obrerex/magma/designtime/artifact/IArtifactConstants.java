/*
 * Shared string keys: three plain keys, and bean names built from BEAN_PREFIX, so each of those
 * begins with "$", for example "$canvas".
 */
package com.obrerex.magma.designtime.artifact;

/**
 * Constants Used by Artefact
 * 
 * 
 */
public interface IArtifactConstants {

    // -- Key Warehouse
    static String SCRIPTER_KEY = "scripter";

    static String EVENTS_KEY = "events";

    /**
     * The bare word, unlike CANVAS_BEAN_NAME, which is the prefixed "$canvas"; the two are
     * different strings.
     */
    static String CANVAS_KEY = "canvas";

    /**
     * The constants below are compile-time concatenations of this value, so changing it renames
     * all of them and any class that uses them must be recompiled.
     */
    public static final String BEAN_PREFIX = "$";

    public static final String ARTEFACT_BEAN_NAME = BEAN_PREFIX + "artefact";

    public static final String NO_OF_ARTEFACTS = BEAN_PREFIX + "noOfArtefacts";

    public static final String PARAMETERS_BEAN_NAME = BEAN_PREFIX
            + "parameters";

    public static final String CANVAS_BEAN_NAME = BEAN_PREFIX + "canvas";

    /**
     * A literal tag, not built from BEAN_PREFIX.
     */
    public static final String TAG_ARTEFACT_INDEX = "<ARTEFACT_INDEX>";

    public static final String CAMERA_BEAN_NAME = BEAN_PREFIX + "camera";

    public static final String OLD_CAMERA_BEAN_NAME = BEAN_PREFIX + "oldcamera";

    public static final String DATAOBJECT_BEAN_NAME = BEAN_PREFIX
            + "datasource";

    public static final String MASHUP_DRIVER_BEAN_NAME = BEAN_PREFIX
            + "mashupdriver";

    public static final String MASHUP_SOURCE_BEAN_NAME = BEAN_PREFIX
            + "mashupsource";

    public static final String FEATURE_BEAN_NAME = BEAN_PREFIX + "feature";

    public static final String COLOR_PREFIX = "#";

    public static final String METHOD_SETARTIFACT = "setArtifact";
}
