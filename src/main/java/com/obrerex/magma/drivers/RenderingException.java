package com.obrerex.magma.drivers;

/**
 * Thrown when a canvas can not be drawn or written out.
 */
public class RenderingException extends Exception {

	private static final long serialVersionUID = 3197702541638800624L;

	public RenderingException() {
		super();
	}

	public RenderingException(String message) {
		super(message);
	}

	public RenderingException(String message, Throwable cause) {
		super(message, cause);
	}

	public RenderingException(Throwable cause) {
		super(cause);
	}
}
