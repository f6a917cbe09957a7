package com.dalrario.services.dashboard;

import java.util.Map;

/**
 * Interface for dashboard remote service.
 * 
 */
public interface IDashboardRemoteService extends IRemoteService {

    /**
     * Get the configuration from this service.
     * 
     * @param params the parameters object may contains parameters for this
     *            component.
     * 
     * @return the return parameters.
     */
    Object config(Map params);

    /**
     * Get the data from the service.
     * 
     * @param params the input parametrs.
     * 
     * @return the return parameters.
     */
    Object data(Map params);
}
