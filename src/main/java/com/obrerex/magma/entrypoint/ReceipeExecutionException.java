package com.obrerex.magma.entrypoint;

/**
 * Simplified Exception using which Invocation Exceptions are ported to the View.
 */
public class ReceipeExecutionException extends Exception {

	/**
	 * A fixed value keeps the serialized form readable after recompiling; changing it rejects
	 * instances serialized before the change.
	 */
	static final long serialVersionUID = 1287381741L;
	
	public ReceipeExecutionException(){
	}
	
	/**
	 * @param message - error message thrown to View when such error occurs.
	 * @param cause - original cause of the invocation.
	 */
	public ReceipeExecutionException(String message, Throwable cause){
		super(message, cause);
	}
	
	/**
	 * @param message - error message thrown to View when such error occurs.
	 */
	public ReceipeExecutionException(String message){
		super(message);
	}
	/**
	 * @param cause original cause of the invocation.
	 */
	public ReceipeExecutionException(Throwable cause){
		// With only a cause, the message becomes cause.toString().
		super(cause);
	}
}
