package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.dalrario.stas.config.GenericConfigurationManager;

/**
 * Class to initialize GenericConfigurationManager when the system starts and not when the definition file loads first time
 * 
 *
 */

public class ConfigurationInitializer implements IDataInitializer {
    /**
     * GenericConfigurationManager Initialize will be called.
     */
    public void initialize(String[] args) {
        // No exception is caught here, so a configuration manager failure reaches the caller.
        GenericConfigurationManager.getInstance().initialize();
    }

    @Override
    public boolean isDataExists() {
        // Always reports no existing data.
        return false;
    }
}
