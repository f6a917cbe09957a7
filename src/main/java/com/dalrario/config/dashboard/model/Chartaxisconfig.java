/*
 * Holds up to four axis settings objects, one per axis kind, each in its own nullable field with a
 * plain getter and setter. A setter replaces only its own field and never clears the others, so
 * keeping a single one set is left to whoever fills the object. A reader has to null-check each
 * getter to find which axis is present.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * The configuration of the axis type in use; only the one matching the axis type is set.
 */
public class Chartaxisconfig implements Serializable {

	private static final long serialVersionUID = -1861743182480009437L;

	private Categoryaxisconfig categoryaxisconfig;
	private Linearaxisconfig linearaxisconfig;
	private Logarithmicaxisconfig logarithmicaxisconfig;
	private Dateaxisconfig dateaxisconfig;

	public Categoryaxisconfig getCategoryaxisconfig() {
		return categoryaxisconfig;
	}

	public void setCategoryaxisconfig(Categoryaxisconfig categoryaxisconfig) {
		this.categoryaxisconfig = categoryaxisconfig;
	}

	public Linearaxisconfig getLinearaxisconfig() {
		return linearaxisconfig;
	}

	public void setLinearaxisconfig(Linearaxisconfig linearaxisconfig) {
		this.linearaxisconfig = linearaxisconfig;
	}

	public Logarithmicaxisconfig getLogarithmicaxisconfig() {
		return logarithmicaxisconfig;
	}

	public void setLogarithmicaxisconfig(Logarithmicaxisconfig logarithmicaxisconfig) {
		this.logarithmicaxisconfig = logarithmicaxisconfig;
	}

	public Dateaxisconfig getDateaxisconfig() {
		return dateaxisconfig;
	}

	public void setDateaxisconfig(Dateaxisconfig dateaxisconfig) {
		this.dateaxisconfig = dateaxisconfig;
	}
}
