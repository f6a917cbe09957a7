/*
 * Starts the CEP engine at startup. It gets the default CEP manager and configuration helper from
 * their factories, initializes the engine with the helper's engine configuration, and only then
 * registers all configurations. Any Throwable is logged and swallowed, so startup goes on without
 * a running engine.
 */
package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.obrerex.util.Logger;
import com.dalrario.cep.CEPManagerFactory;
import com.dalrario.cep.ICEPManager;
import com.dalrario.server.cep.CEPConfigurationHelperFactory;
import com.dalrario.server.cep.ICEPConfigurationHelper;

/**
 * Class to define the Entry point to Initialize the CEP
 *
 */

public class CEPInitializer implements IDataInitializer {

    @Override
    public void initialize(String[] strings) {
        try {
            final ICEPManager cepManager = CEPManagerFactory.getDefaultCEPManager();
            final ICEPConfigurationHelper cepConfigurationHelper = CEPConfigurationHelperFactory.getDefaultCEPConfigurationHelper();
            // Engine setup comes first; configurations are registered only if this call returns
            // without throwing.
            cepManager.initializeEngine(cepConfigurationHelper.getEngineConfiguraiton());
            cepConfigurationHelper.registerAllConfigurations();
        } catch (final Throwable throwable) {
            Logger.error("Error [" + throwable.getLocalizedMessage()
                         + "] occurred while initialize the CEP engine", CEPInitializer.class, throwable);
        }
    }

    @Override
    public boolean isDataExists() {
        return false;
    }
}
