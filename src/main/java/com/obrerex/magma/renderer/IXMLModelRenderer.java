package com.obrerex.magma.renderer;

import com.dalrario.security.bean.UserBean;

import java.util.Map;

/**
 * <p>
 * Contract for Renderers that render server models.
 * </p>
 * 
 */
public interface IXMLModelRenderer {

	/**
	 * Renders a xml to persist from the given model
	 */

	Object renderModel(Map parameters);

	/**
	 * Returns the type of model that this renderer is rendering
	 */
	Class getModelType();

	/**
	 * These overloads build error XML from a throwable, a throwable with a path, or a plain
	 * message.
	 */
	String getErrorXML(Throwable t);

	String getErrorXML(Throwable t, String path);

	String getErrorXML(String errorMessage);

	/**
	 * Sets the current UserBean object to the given value.
	 * 
	 * @param userbean
	 *            The userbean object to be set.
	 */
	public void setUserbean(UserBean userbean);

}
