/*
 * Keeps Parameter entries in the order they are added; duplicates and null are accepted.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters handed to the data source.
 */
public class Parameters implements Serializable {

	private static final long serialVersionUID = -5238923191523870849L;

	private List<Parameter> parameterList = new ArrayList<Parameter>();

	/**
	 * Copies into a new array sized by the current count, so the result holds only entries added
	 * before the call.
	 */
	public Parameter[] getParameter() {
		return parameterList.toArray(new Parameter[parameterList.size()]);
	}

	public int getParameterCount() {
		return parameterList.size();
	}

	public void addParameter(Parameter parameter) {
		parameterList.add(parameter);
	}
}
