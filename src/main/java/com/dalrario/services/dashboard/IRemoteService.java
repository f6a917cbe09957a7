package com.dalrario.services.dashboard;

import java.util.Map;

/**
 * Remote service interface.
 * 
 */
public interface IRemoteService {
    
    /**
     * Execute the send command.
     * 
     * @param initParams the init parameters.
     * 
     * @return the return parameters.
     */
    Object execute(Map initParams);

    /**
     * Initialize the service.
     */
    void init();

    /**
     * Start the service.
     */
    void start();

    /**
     * Stop the service.
     */
    void stop();

    /**
     * Send a failed message to the client.
     * 
     */
    void sendFailedMessage();

    /**
     * Add a parameter object.
     * 
     * @param name parameter name.
     * @param objData parameter object.
     */
    void addParameter(final String name, final Object objData);

    /**
     * Get the an object given the passed map element.
     * 
     * @param name name of the object.
     * 
     * @return the object specified, null if not present.
     */
    Object getParameter(final String name);

    /**
     * Get the parameters.
     * 
     * @return the parameters.
     */
    Map getParameters();
}
