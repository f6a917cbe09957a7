package com.dalrario.services.dashboard;

import java.util.Map;

/**
 * Implementation of the Data service for magma.
 * 
 */
public class DashboardRemoteService extends BaseDashboardRemoteService {

    /**
     * Get the configuration from this service.
     * 
     * @param params the parameters object may contains parameters for this
     *            component.
     * 
     * @return the return parameters.
     */
    public Object config(Map params) {
        // config and data share one execute path. Only the parameters decide which renderer runs
        // and what it returns.
        return execute(params);
    }

    /**
     * Get the data from the service.
     * 
     * @param params the input parametrs.
     * 
     * @return the return parameters.
     */
    public Object data(Map params) {
        return execute(params);
    }

}
