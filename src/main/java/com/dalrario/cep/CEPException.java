package com.dalrario.cep;

/**
 * Thrown when the CEP engine can not be configured or a statement can not be (un)registered.
 */
public class CEPException extends Exception {

	private static final long serialVersionUID = -4521985761310487462L;

	public CEPException() {
		super();
	}

	public CEPException(String message) {
		super(message);
	}

	public CEPException(Throwable cause) {
		super(cause);
	}

	public CEPException(String message, Throwable cause) {
		super(message, cause);
	}
}
