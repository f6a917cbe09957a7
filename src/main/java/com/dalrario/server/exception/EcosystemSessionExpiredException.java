package com.dalrario.server.exception;

import com.obrerex.exception.EHRuntimeException;

/**
 * Thrown when a request names an ecosystem session that no longer exists.
 */
public class EcosystemSessionExpiredException extends EHRuntimeException {

	private static final long serialVersionUID = -3520188316477960214L;

	public EcosystemSessionExpiredException(String message) {
		super(message);
	}

	public EcosystemSessionExpiredException(String message, Throwable cause) {
		super(message, cause);
	}
}
