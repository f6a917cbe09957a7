/*
 * Combines callable delegation, camera creation and scripting in one type, adds an initialize step
 * that takes a controller and an argument map, and exposes get/set pairs for the layout,
 * constraint, data, service and dashboard controllers.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.entrypoint.ICallableDelegate;

import java.util.Map;

public interface IArtifactEntryPoint extends ICallableDelegate,
        ICameraController, IScripter {

    /**
     * The raw Map leaves its key and value types unchecked.
     */
    public void initialize(IArtifactController artifactController, Map args);

    public IArtifactLayoutManager getLayoutManager();

    public void setLayoutManager(IArtifactLayoutManager layoutManager);

    public IConstraintManager getConstraintManager();

    public void setConstraintManager(IConstraintManager constraintManager);

    public IDataController getDataController();

    public void setDataController(IDataController dataController);

    public IServiceController getServiceController();

    public void setServiceController(IServiceController serviceController);

    public IDashboardController getDashboardController();

    public void setDashboardController(IDashboardController dashboardController);
}
