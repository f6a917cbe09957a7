package com.dalrario.services.dashboard;

import java.util.HashMap;
import java.util.Map;

/**
 * Base Object we use to extend services on the server to clients.
 * 
 * 
 */
public abstract class BaseRemoteService implements IRemoteService {

    /** permit to access parameter. */
    private Map params = new HashMap();

    /**
     * Initialize the parameters by form the service.
     * 
     * @param initParams the incomming parameters.
     */
    protected void initializeParam(Map initParams) {
        // The caller's map itself is stored, not a copy. Later addParameter calls write into it. A
        // null map makes later parameter calls throw NullPointerException.
        this.params = initParams;
    }

    /**
     * Start the service.
     */
    public void start() {

    }

    /**
     * Initialize the service.
     */
    public void init() {
    }

    /**
     * Stop the service.
     */
    public void stop() {
    }

    /**
     * Send a failed message to the client.
     * 
     */
    public void sendFailedMessage() {

    }

    /**
     * Add a parameter object.
     * 
     * @param name parameter name.
     * @param objData parameter object.
     */
    public void addParameter(String name, Object objData) {
        // This writes into whatever map was last passed to initializeParam, so the caller sees the
        // addition.
        params.put(name, objData);
    }

    /**
     * Get the an object given the passed map element.
     * 
     * @param name name of the object.
     * 
     * @return the object specified, null if not present.
     */
    public Object getParameter(String name) {
        return params.get(name);
    }

    /**
     * Get the parameters.
     * 
     * @return the parameters.
     */
    public Map getParameters() {
        // This returns the live map, so changes made through it affect later getParameter calls.
        return params;
    }
}
