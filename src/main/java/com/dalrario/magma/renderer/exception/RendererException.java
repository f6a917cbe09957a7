package com.dalrario.magma.renderer.exception;

import com.obrerex.exception.EHRuntimeException;

/** RendererException represents the Renderer Related Exceptions.
 *  
 */
public class RendererException extends EHRuntimeException
{
	private static final long serialVersionUID = -328745634544690132L;

	/**
	 * Basic constructor. 
	 *
	 */
    public RendererException()
    {
    }
    
    /**
     * Constructor which accepts message as parameter.
     * @param message - Exception message string.
     */
    public RendererException(String message)
    {
        super(message);
    }
    
    /**
     * Constructor which accepts throwable object as a parameter.
     * @param cause - throwable object.
     */
    public RendererException(Throwable cause)
    {
        super(cause);
    }
    
    /**
     * Constructor which accepts nested stack trace as a parameter.
     * @param nstLevel - Nested Stack trace level.
     */
    public RendererException(int nstLevel)
    {
        super(nstLevel);
    }
    
    /**
     * Constructor which accepts message and cause as a parameters.
     * @param message - Exception message.
     * @param cause - throwable object.
     */
    public RendererException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
    /**
     * Constructor which accepts nested stack trace level and cause as a parameters.
     * @param nstLevel - Nested stack trace level.
     * @param cause - throwable object.
     */
    public RendererException(int nstLevel,Throwable cause)
    {
        super(nstLevel, cause);
    }
}
