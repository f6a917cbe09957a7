package com.obrerex.util;

import com.obrerex.exception.EHRuntimeException;

/**
 * Thrown when generated Java sources do not compile; the message holds the
 * compiler's diagnostics.
 */
public class CompilerException extends EHRuntimeException {

	private static final long serialVersionUID = 6003271740516553823L;

	public CompilerException(String message) {
		super(message);
	}

	public CompilerException(String message, Throwable cause) {
		super(message, cause);
	}
}
