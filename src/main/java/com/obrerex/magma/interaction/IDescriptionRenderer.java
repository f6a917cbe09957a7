package com.obrerex.magma.interaction;

/**
 * Renders the html description (balloon content) of a feature.
 */
public interface IDescriptionRenderer {

	/**
	 * @return the rendered html description
	 */
	public String getDescription();
}
