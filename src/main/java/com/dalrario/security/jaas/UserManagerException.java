package com.dalrario.security.jaas;

import com.obrerex.exception.EHRuntimeException;

/**
 * Thrown when a user can not be validated or looked up, e.g. when the directory can not be
 * reached or the user is not registered.
 */
public class UserManagerException extends EHRuntimeException {

	private static final long serialVersionUID = 6046425431960338914L;

	public UserManagerException(String message) {
		super(message);
	}

	public UserManagerException(String message, Throwable cause) {
		super(message, cause);
	}
}
