package com.obrerex.magma.designtime.artifact;

import com.obrerex.util.SearchCriteria;

/**
 * Search criteria on the attributes of the artifacts of a layer, with the class of the artifacts
 * the attribute types are read from.
 */
public class ArtefictSearchCriteria extends SearchCriteria {

	private static final long serialVersionUID = 2417806395623112741L;

	/** the class name of the artifacts searched */
	private String className;

	public ArtefictSearchCriteria() {
		super();
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
