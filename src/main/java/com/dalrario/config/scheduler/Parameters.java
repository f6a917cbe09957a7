package com.dalrario.config.scheduler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of name/value parameters of a job section.
 */
public class Parameters implements Serializable {

	private static final long serialVersionUID = 8728599493842208449L;

	private List<Parameter> parameterList = new ArrayList<Parameter>();

	public Parameters() {
	}

	/**
	 * Appends a parameter entry.
	 */
	public void addParameter(Parameter vParameter) {
		parameterList.add(vParameter);
	}

	/**
	 * Returns the parameter entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getParameterCount()-1.
	 */
	public Parameter getParameter(int index) {
		return parameterList.get(index);
	}

	/**
	 * Returns the parameter entries as a new array (never null).
	 */
	public Parameter[] getParameter() {
		return parameterList.toArray(new Parameter[parameterList.size()]);
	}

	public int getParameterCount() {
		return parameterList.size();
	}

	/**
	 * Replaces all parameter entries with the given ones; null clears them.
	 */
	public void setParameter(Parameter[] vParameterArray) {
		parameterList.clear();
		if (vParameterArray != null) {
			for (int i = 0; i < vParameterArray.length; i++) {
				parameterList.add(vParameterArray[i]);
			}
		}
	}
}
