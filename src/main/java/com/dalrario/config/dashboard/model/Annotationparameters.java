/*
 * Keeps the annotation provider's parameters in insertion order. They can be added and read back
 * as a new array, but not removed or replaced.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters handed to the annotation provider.
 */
public class Annotationparameters implements Serializable {

	private static final long serialVersionUID = -3379778177674984699L;

	private List<Parameter> parameterList = new ArrayList<Parameter>();

	public Parameter[] getParameter() {
		return parameterList.toArray(new Parameter[parameterList.size()]);
	}

	public void addParameter(Parameter parameter) {
		parameterList.add(parameter);
	}
}
