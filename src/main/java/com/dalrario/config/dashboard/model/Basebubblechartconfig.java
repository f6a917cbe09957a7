package com.dalrario.config.dashboard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Bubble chart settings: the fields giving the bubble radius, one per series.
 */
public abstract class Basebubblechartconfig extends Basexychartconfig {

	private static final long serialVersionUID = -6443191899093773532L;

	private List<String> radiusfieldList = new ArrayList<String>();

	public String[] getRadiusfield() {
		return radiusfieldList.toArray(new String[radiusfieldList.size()]);
	}

	public void addRadiusfield(String radiusfield) {
		radiusfieldList.add(radiusfield);
	}
}
