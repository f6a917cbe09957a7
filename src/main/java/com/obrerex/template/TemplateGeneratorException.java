package com.obrerex.template;

/**
 * Thrown when a template can not be read or is not well formed.
 */
public class TemplateGeneratorException extends Exception {

	private static final long serialVersionUID = 8851023563350364770L;

	public TemplateGeneratorException(String message) {
		super(message);
	}

	public TemplateGeneratorException(String message, Throwable cause) {
		super(message, cause);
	}
}
