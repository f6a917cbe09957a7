package com.obrerex.magma.models;

import com.obrerex.magma.interaction.IServiceble;

/**
 * A short message sent for an artifact by the service controller instead of a
 * drawn feature.
 */
public class SMSFeature extends Feature implements IServiceble {

	private static final long serialVersionUID = -3566431203049815404L;

	public SMSFeature(String name) {
		super(name);
	}

	/**
	 * Not added to the canvas, as it is not drawn.
	 */
	public SMSFeature(String name, GeoCanvas canvas) {
		super(name);
	}

	/**
	 * Not added to the parent, as it is not drawn.
	 */
	public SMSFeature(String name, Feature parent) {
		super(name);
	}
}
