package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.dalrario.stas.datasource.GenericDatasourceManager;

import java.io.Serializable;

/**
 * Class to initialize GenericDatasourceManager when the system starts and not when the definition file loads first time
 */

public class GenericDatasourceInitializer implements IDataInitializer, Serializable {

    /**
     * Serialization ID.
     */
    private static final long serialVersionUID = 1962265210347241493L;

    /**
     * GenericDatasourceManager Initialization will be called on starting up the system.
     * 
     * @param strings
     */
    @Override
    public void initialize(String[] strings) {
        // Runs on every call with no exception handling, so a datasource manager failure reaches
        // the caller.
        GenericDatasourceManager.getInstance().initialize();
    }

    @Override
    public boolean isDataExists() {
        // Always reports no existing data.
        return false;
    }
}
