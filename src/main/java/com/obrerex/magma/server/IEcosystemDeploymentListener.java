package com.obrerex.magma.server;

import java.io.Serializable;

/**
 * provides a way to listen for the delivery of edom to the backend. using this lister, an application can associate a UI
 * component to show the progress of the delivery 
 *
 */
public interface IEcosystemDeploymentListener extends Serializable {

    /**
     * indicates that the ecosystem delivery is started 
     * 
     * @param edomFilePath path of the Ecos project file (.edom)  
     */    
    void onDeployStart(final String edomFilePath);
    
    
    /**
     * indicates that the ecosystem delivery is ended
     * 
     * @param edomFilePath path of the Ecos project file (.edom)  
     */
    void onDeployEnd(final String edomFilePath);
    
    
    /**
     * if any error is encountered while ecosystem delivery, this method is invoked
     * 
     * @param edomFilePath path of the Ecos project file (.edom)  
     * @param errorCause cause of the error occured
     */
    void onDeployError(final String edomFilePath, final Throwable errorCause);
}
