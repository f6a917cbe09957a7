/*
 * Bundles the data source definition, refresh mode, listened events and timing values of a
 * dashboard as plain fields with getters and setters. Object fields start as null, while the int
 * and boolean fields start as zero and false. An untouched instance therefore reads as a refresh
 * rate and time gap of zero with both flags off.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

import com.dalrario.config.dashboard.model.types.PeriodicrefreshrateunitsType;
import com.dalrario.config.dashboard.model.types.RefreshtypeType;
import com.dalrario.config.dashboard.model.types.TimegapunitsType;

/**
 * Where the data of a dashboard comes from and when it is refreshed.
 */
public class Dashboarddata implements Serializable {

	private static final long serialVersionUID = -927911662581288871L;

	private Datasourcedef datasourcedef;
	private RefreshtypeType refreshtype;
	private Events events;
	private boolean iscamerasensitive;
	/**
	 * The rate is a bare count that is only complete together with periodicrefreshrateunits; a
	 * rate of 5, for example, means nothing until a unit value is paired with it. No range check
	 * is made, so zero or negative values are stored as given.
	 */
	private int periodicrefreshrate;
	private PeriodicrefreshrateunitsType periodicrefreshrateunits;
	private boolean isautotimeselection;
	/**
	 * Like the refresh rate, the time gap is a count read together with timegapunits and is stored
	 * without any check.
	 */
	private int timegap;
	private TimegapunitsType timegapunits;

	public Datasourcedef getDatasourcedef() {
		return datasourcedef;
	}

	public void setDatasourcedef(Datasourcedef datasourcedef) {
		this.datasourcedef = datasourcedef;
	}

	public RefreshtypeType getRefreshtype() {
		return refreshtype;
	}

	public void setRefreshtype(RefreshtypeType refreshtype) {
		this.refreshtype = refreshtype;
	}

	public Events getEvents() {
		return events;
	}

	public void setEvents(Events events) {
		this.events = events;
	}

	public boolean getIscamerasensitive() {
		return iscamerasensitive;
	}

	public void setIscamerasensitive(boolean iscamerasensitive) {
		this.iscamerasensitive = iscamerasensitive;
	}

	public int getPeriodicrefreshrate() {
		return periodicrefreshrate;
	}

	public void setPeriodicrefreshrate(int periodicrefreshrate) {
		this.periodicrefreshrate = periodicrefreshrate;
	}

	public PeriodicrefreshrateunitsType getPeriodicrefreshrateunits() {
		return periodicrefreshrateunits;
	}

	public void setPeriodicrefreshrateunits(PeriodicrefreshrateunitsType periodicrefreshrateunits) {
		this.periodicrefreshrateunits = periodicrefreshrateunits;
	}

	public boolean getIsautotimeselection() {
		return isautotimeselection;
	}

	public void setIsautotimeselection(boolean isautotimeselection) {
		this.isautotimeselection = isautotimeselection;
	}

	public int getTimegap() {
		return timegap;
	}

	public void setTimegap(int timegap) {
		this.timegap = timegap;
	}

	public TimegapunitsType getTimegapunits() {
		return timegapunits;
	}

	public void setTimegapunits(TimegapunitsType timegapunits) {
		this.timegapunits = timegapunits;
	}
}
