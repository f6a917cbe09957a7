/*
 * Extends the artifact controller with setters that wire in the other controllers, a list of
 * artifacts, a flag for keeping artifacts in the session, and layout() alongside getCanvas().
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.models.GeoCanvas;

import java.util.List;

/**
 * This interface used to create layouts for artifacts
 * 
 * 
 */
public interface IArtifactLayoutManager extends IArtifactController {

    public void setDashboardController(IDashboardController dashboardController);

    public void setCameraController(ICameraController cameraController);

    public void setServiceController(IServiceController serviceController);

    public void setConstraintManager(IConstraintManager constraintManager);

    public void setDataController(IDataController dataController);

    /**
     * A raw List, so the element types are not checked.
     */
    public void setArtifacts(List artifacts);

    /**
     * @return the needArtifactsInSession
     */
    public boolean isNeedArtifactsInSession();

    /**
     * @param needArtifactsInSession
     *            the needArtifactsInSession to set
     */
    public void setNeedArtifactsInSession(boolean needArtifactsInSession);

    public void layout();

    public GeoCanvas getCanvas();
}
