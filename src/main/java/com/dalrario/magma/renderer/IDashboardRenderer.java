package com.dalrario.magma.renderer;

import java.util.Map;

/**
 * Interface for rendering Fusion Charts
 * 
 */
public interface IDashboardRenderer {
	/**
	 * This method is used to invoke this renderer
	 */
	public Object renderModel(Map<String,String> model);
	/**
	 * Returns the type of model object it can handle
	 */
	public Class getModelType();
	/**
	 * Returns the error xml tag as String
	 */
	public String getErrorXML(Throwable t);
	public String getErrorXML(Throwable t, String message) ;
	public String getErrorXML(String errorMessage);
}
