package com.obrerex.magma.drivers.googleearth;

import com.obrerex.exception.EHRuntimeException;

/**
 * Thrown when a canvas can not be rendered as KML.
 */
public class KMLRenderingException extends EHRuntimeException {

	private static final long serialVersionUID = -8871230416377519402L;

	public KMLRenderingException(String message) {
		super(message);
	}

	public KMLRenderingException(String message, Throwable cause) {
		super(message, cause);
	}
}
