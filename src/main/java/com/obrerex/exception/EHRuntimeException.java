package com.obrerex.exception;

/**
 * The base unchecked exception of the application. Besides message and cause it
 * may carry an error code and a nested stack trace level.
 */
public class EHRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 4356718832075566021L;

	private int errorCode;

	private int nestedStackTraceLevel;

	public EHRuntimeException() {
		super();
	}

	public EHRuntimeException(String message) {
		super(message);
	}

	public EHRuntimeException(Object message) {
		super(message == null ? null : message.toString());
		if (message instanceof Throwable) {
			initCause((Throwable) message);
		}
	}

	public EHRuntimeException(Throwable cause) {
		super(cause);
	}

	public EHRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param nestedStackTraceLevel - nested stack trace level.
	 */
	public EHRuntimeException(int nestedStackTraceLevel) {
		super();
		this.nestedStackTraceLevel = nestedStackTraceLevel;
	}

	/**
	 * @param nestedStackTraceLevel - nested stack trace level.
	 * @param cause - the cause.
	 */
	public EHRuntimeException(int nestedStackTraceLevel, Throwable cause) {
		super(cause);
		this.nestedStackTraceLevel = nestedStackTraceLevel;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getNestedStackTraceLevel() {
		return nestedStackTraceLevel;
	}
}
