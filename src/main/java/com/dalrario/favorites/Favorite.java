package com.dalrario.favorites;

import java.io.Serializable;

/**
 * One saved favorite: its name, the rubberband regions it uses ("name~listType", comma-separated)
 * and how they are applied.
 */
public class Favorite implements Serializable {

	private static final long serialVersionUID = 189122366522692637L;

	private String name;

	private String rubberbands;

	private String applyregiontype;

	public Favorite() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRubberbands() {
		return rubberbands;
	}

	public void setRubberbands(String rubberbands) {
		this.rubberbands = rubberbands;
	}

	public String getApplyregiontype() {
		return applyregiontype;
	}

	public void setApplyregiontype(String applyregiontype) {
		this.applyregiontype = applyregiontype;
	}
}
