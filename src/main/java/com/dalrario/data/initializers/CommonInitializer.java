/*
 * Initializes the shared PI event, PI AF event and alert singletons at startup in a fixed order:
 * PI server groups are set up before the PI event manager is initialized, then the AF event
 * manager, then alerts. Nothing is caught here, so a failure skips the later steps and reaches the
 * caller.
 */
package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.dalrario.alerts.AlertManager;
import com.dalrario.pi.PIAFEventManager;
import com.dalrario.pi.PIEventManager;

import java.io.Serializable;

/**
 *
 * Class to build a common initializer to initialize all the common data.
 * 
 */

public class CommonInitializer implements IDataInitializer, Serializable {

    /**
     * Serialization ID.
     */
    private static final long serialVersionUID = 1962265210347241493L;

    @Override
    public void initialize(String[] strings) {
        PIEventManager.getInstance().initializePIServerGrps();
        PIEventManager.getInstance().initialize();
        PIAFEventManager.getInstance().initialize();
        AlertManager.getInstance().initialize();
    }

    @Override
    public boolean isDataExists() {
        return false;
    }
}
