package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;

/**
 * Class to initialize JAAS Configuration when the system starts and not when the definition file loads first time
 * 
 *
 */

public class JAASInitializer implements IDataInitializer {


    public void initialize(String[] strings) {
        // Exceptions from the JAAS setup are not caught here and reach the caller.
        JAASAuthenticationTypeInitializer.getInstance().initialize();
    }


    public boolean isDataExists() {
        return false;
    }
}
