/*
 * Loads the ecoexpml definitions at context start by asking the EcoexpmlManager singleton to
 * refresh, logging at info level before and after. An exception from the refresh is logged and not
 * rethrown. isDataExists reports the manager's cached state.
 */
package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.util.Logger;

/**
 * Class to initialize ecoexpmls during context start up.
 * 
 */
public class EcoexpmlInitializer implements IDataInitializer {

    @Override
    public void initialize(final String[] args) {
        try {
            if (Logger.isInfoEnabled(EcoexpmlInitializer.class)) {
                Logger.info("Loading Ecoexpml(s)... Please Wait....",
                        EcoexpmlInitializer.class);
            }
            // A failure here does not stop startup; the caller sees a normal return.
            EcoexpmlManager.getInstance().refresh();
        } catch (final Exception exception) {
            Logger.error("Error occurred while initializing ecoexpml ",
                    EcoexpmlManager.class, exception);
        }
        if (Logger.isInfoEnabled(EcoexpmlInitializer.class)) {
            Logger.info("Loaded Ecoexpml(s)... Successfully....",
                    EcoexpmlInitializer.class);
        }
    }

    @Override
    public boolean isDataExists() {
        return EcoexpmlManager.getInstance().isCached();
    }
}
