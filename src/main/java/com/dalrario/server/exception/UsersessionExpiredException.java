package com.dalrario.server.exception;

import com.obrerex.exception.EHRuntimeException;

/**
 * Thrown when the user session of a request has expired or holds no user.
 */
public class UsersessionExpiredException extends EHRuntimeException {

	private static final long serialVersionUID = 2873496150362177834L;

	public UsersessionExpiredException(String message) {
		super(message);
	}

	public UsersessionExpiredException(String message, Throwable cause) {
		super(message, cause);
	}
}
