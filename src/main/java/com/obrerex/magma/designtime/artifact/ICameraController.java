package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.nature.Camera;

/**
 * This interface defines the behaviour for the camera controller
 * 
 * 
 */
public interface ICameraController {

    /**
     * Creates an instance of Camera
     * 
     * 
     * @return Camera instance of the camera to be created
     */
    public Camera createCamera();

}
