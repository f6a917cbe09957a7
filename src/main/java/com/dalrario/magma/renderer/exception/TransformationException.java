package com.dalrario.magma.renderer.exception;

import com.obrerex.exception.EHRuntimeException;

/** TransformationException represents the Transformation related Exceptions.
 *  
 */
public class TransformationException extends EHRuntimeException
{
	private static final long serialVersionUID = -328745634544690132L;

	/**
	 * Basic constructor. 
	 *
	 */
    public TransformationException()
    {
    }
    
    /**
     * Constructor which accepts message as parameter.
     * @param message - Exception message string.
     */
    public TransformationException(String message)
    {
        super(message);
    }
    
    /**
     * Constructor which accepts throwable object as a parameter.
     * @param cause - throwable object.
     */
    public TransformationException(Throwable cause)
    {
        super(cause);
    }
    
    /**
     * Constructor which accepts nested stack trace as a parameter.
     * @param nstLevel - Nested Stack trace level.
     */
    public TransformationException(int nstLevel)
    {
        super(nstLevel);
    }
    
    /**
     * Constructor which accepts message and cause as a parameters.
     * @param message - Exception message.
     * @param cause - throwable object.
     */
    public TransformationException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
    /**
     * Constructor which accepts nested stack trace level and cause as a parameters.
     * @param nstLevel - Nested stack trace level.
     * @param cause - throwable object.
     */
    public TransformationException(int nstLevel,Throwable cause)
    {
        super(nstLevel, cause);
    }
}
