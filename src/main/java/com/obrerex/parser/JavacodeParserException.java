package com.obrerex.parser;

/**
 * Thrown when Java source can not be split into its parts (unclosed comment, string or block).
 */
public class JavacodeParserException extends Exception {

	private static final long serialVersionUID = -1460374380466730791L;

	public JavacodeParserException(String message) {
		super(message);
	}

	public JavacodeParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
