package com.obrerex.exception;

/**
 * Thrown when an operation is not supported by the implementation it was called on.
 */
public class NotSupportedException extends Exception {

	private static final long serialVersionUID = -2130489183306561170L;

	public NotSupportedException() {
		super("Operation not supported");
	}

	public NotSupportedException(String message) {
		super(message);
	}
}
