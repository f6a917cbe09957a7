package com.dalrario.config.dashboard.model;

import com.dalrario.config.dashboard.model.types.DateunitsType;

/**
 * A date axis: the units of its ticks and the format of the date values.
 */
public abstract class Basedateaxisconfig extends Basenumericaxisconfig {

	private static final long serialVersionUID = -9141934003933066527L;

	private DateunitsType dateunits;
	private String datefieldformat;

	public DateunitsType getDateunits() {
		return dateunits;
	}

	public void setDateunits(DateunitsType dateunits) {
		this.dateunits = dateunits;
	}

	public String getDatefieldformat() {
		return datefieldformat;
	}

	public void setDatefieldformat(String datefieldformat) {
		this.datefieldformat = datefieldformat;
	}
}
