package com.obrerex.magma.models;

/**
 * Thrown when a feature can not build its geometry or draw its image.
 */
public class FeatureRenderingException extends Exception {

	private static final long serialVersionUID = -2953817405517420719L;

	public FeatureRenderingException() {
		super();
	}

	public FeatureRenderingException(String message) {
		super(message);
	}

	public FeatureRenderingException(String message, Throwable cause) {
		super(message, cause);
	}

	public FeatureRenderingException(Throwable cause) {
		super(cause);
	}
}
