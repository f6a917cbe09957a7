package com.obrerex.magma.server.entrypoint.latest;

import com.obrerex.magma.drivers.googleearth.KMLUtils;
import com.obrerex.magma.entrypoint.ICallableDelegate;
import com.obrerex.magma.entrypoint.ReceipeExecutionException;
import com.obrerex.magma.entrypoint.SynchronousParent;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.Session;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.util.Map;

/**
 * This abstract class has all the common functionality needed for all the entrypoint implementations.
 */
public abstract class BaseSynchronousEntryPoint extends SynchronousParent {

    /** The canvas. */
    private GeoCanvas canvas = null;

    /** Session key prefix for the previous camera. */
    protected static final String PREVIOUS_CAMERA_TAG = "Previous:";
    
    /** The camera for which entry point is executed. */
    protected Camera camera = null;

    /* (non-Javadoc)
     * @see com.obrerex.magma.entrypoint.IEntryPoint#callBack(com.obrerex.magma.entrypoint.ICallableDelegate, java.util.Map)
     */
    public void callBack(ICallableDelegate d, Map map)
            throws ReceipeExecutionException {
        //no-op
    }

    /**
     * <pre>
     * Returns a GeoCanvas for which the entry point needs to be run.
     * This method should be called after the entry point is ran.
     * 
     * Returns: a GeoCanvas.
     * </pre>
     * 
     * @return the geo canvas
     */
    public GeoCanvas getGeoCanvas() {
        // Null until run has completed.
        return canvas;
    }

    /**
     * Sets the state.
     * 
     * @param state
     *            the new state
     * 
     * @see com.obrerex.magma.entrypoint.IEntryPoint#setState(int)
     */
    public void setState(int state) {
        //no-op
    }

    /**
     * <pre>
     * Builds the camera and stores it in the session, builds the GeoCanvas
     * and then clears the references held.
     * </pre>
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {

        // The camera goes into the session before the canvas is built, so it can be found by its
        // GUID through getCamera. clear runs only after both builds.
        camera = buildCamera();
        
        Session session = getSession();
        // Without a session or a camera, nothing is stored.
        if (session != null && camera != null) {
            session.put(camera.getGUID(), camera);
        }
        canvas = buildGeoCanvas();

        //clear other references held
        clear();
    }

    /**
     * Gets the camera.
     * 
     * 
     * @param guid
     *            the guid
     * 
     * @return the camera
     */
    public Camera getCamera(String guid) {
        return getCamera(guid, false);
    }

    /**
     * Gets the camera.
     * 
     * 
     * @param guid
     *            the guid
     * @param previous
     *            the previous
     * 
     * @return the camera
     */
    public Camera getCamera(String guid, boolean previous) {
        // Returns null for a guid that StringUtils.isNull rejects, or when there is no session.
        // Previous cameras live under PREVIOUS_CAMERA_TAG + guid, e.g. "Previous:abc" for guid
        // "abc".
        Camera cam = null;
        if (!StringUtils.isNull(guid)) {
            Session session = getSession();
            if (session != null) {
                if (previous) {
                    cam = (Camera) session.get(PREVIOUS_CAMERA_TAG + guid);
                } else {
                    cam = (Camera) session.get(guid);
                }
            }
        }
        return cam;
    }

    /**
     * Reset camera.
     * 
     * @param camera
     *            the camera
     * 
     * @return the camera
     */
    protected Camera resetCamera(Camera camera) {
        
        // The first bounding box parameter is the switch. Without it the camera comes back
        // untouched; with it all nine values are read, even if some are absent.
        Map params = getParameters();

        if (!params.containsKey(KMLUtils.BBOX_PARAMS[0])) {
            return camera;
        }

        // BBOX_PARAMS is read as west, south, east, north, and CAMERA_PARAMS as longitude,
        // latitude, range, tilt, heading. These indexes must match KMLUtils.
        String west = (String) params.get(KMLUtils.BBOX_PARAMS[0]);
        String south = (String) params.get(KMLUtils.BBOX_PARAMS[1]);
        String east = (String) params.get(KMLUtils.BBOX_PARAMS[2]);
        String north = (String) params.get(KMLUtils.BBOX_PARAMS[3]);

        String longt = (String) params.get(KMLUtils.CAMERA_PARAMS[0]);
        String lat = (String) params.get(KMLUtils.CAMERA_PARAMS[1]);
        String range = (String) params.get(KMLUtils.CAMERA_PARAMS[2]);
        String tilt = (String) params.get(KMLUtils.CAMERA_PARAMS[3]);
        String heading = (String) params.get(KMLUtils.CAMERA_PARAMS[4]);

        if (Logger.isDebugEnabled(BaseSynchronousEntryPoint.class)) {
            Logger.debug("North = [" + north + "], South = [" + south 
                        + "], East = [" + east + "], West = [" + west + "]",
                        BaseSynchronousEntryPoint.class);
            Logger.debug("Range = [" + range + "], Tilt = [" + tilt
                    + "], Heading = [" + heading + "], Latitude = [" + lat
                    + "], Longitude = [" + longt + "]", BaseSynchronousEntryPoint.class);
        }

        // setBoundingBox takes north, south, east, west, which is the reverse of the parameter
        // order above.
        camera.setBoundingBox(StringUtils.getDouble(north), StringUtils
                .getDouble(south), StringUtils.getDouble(east), StringUtils
                .getDouble(west));

        camera.setTilt(StringUtils.getDouble(tilt));

        camera.setRange(StringUtils.getDouble(range));

        camera.setHeading(StringUtils.getDouble(heading));

        camera.setPoint(StringUtils.getDouble(longt), StringUtils
                .getDouble(lat));

        // The given camera is modified in place and returned.
        return camera;
    }

    /**
     * Builds the geo canvas.
     * 
     * @return the geo canvas
     */
    protected abstract GeoCanvas buildGeoCanvas();

    /**
     * Builds the camera.
     * 
     * @return the camera
     */
    protected abstract Camera buildCamera();
    
    /**
     * Clears references held by the entry point.
     */
    protected abstract void clear();

}
