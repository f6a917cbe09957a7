package com.obrerex.magma.models;

import com.obrerex.magma.interaction.IServiceble;

/**
 * A mail sent for an artifact by the service controller instead of a drawn
 * feature; its settings are read from the configuration.
 */
public class EmailFeature extends Feature implements IServiceble {

	private static final long serialVersionUID = 5733432493860014163L;

	public EmailFeature(String name) {
		super(name);
	}

	/**
	 * Not added to the canvas, as it is not drawn.
	 */
	public EmailFeature(String name, GeoCanvas canvas) {
		super(name);
	}

	/**
	 * Not added to the parent, as it is not drawn.
	 */
	public EmailFeature(String name, Feature parent) {
		super(name);
	}
}
