/*
 * Extends the shared attribute dashboard type with pie chart settings: the field that names the
 * slices, the field that supplies their values, label placement, two display flags and a list of
 * value definitions. The flags are Boolean objects, so each may be null when not set, unlike a
 * primitive. The value definitions can be appended, read as a snapshot array or cleared in one
 * call.
 */
package com.dalrario.config.dashboard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart of a value field split by a name field.
 */
public class Piechartdashboard extends Baseattributedashboardtype {

	private static final long serialVersionUID = 8846804821810266587L;

	private String namefield;
	private String valuefield;
	private String labelPosition;
	/**
	 * Null means unset, and unboxing a null Boolean to boolean throws a NullPointerException.
	 */
	private Boolean showLegends;
	private Boolean showDataToolTip;
	private List<Valuestypedef> valuestypedefList = new ArrayList<Valuestypedef>();

	public String getNamefield() {
		return namefield;
	}

	public void setNamefield(String namefield) {
		this.namefield = namefield;
	}

	public String getValuefield() {
		return valuefield;
	}

	public void setValuefield(String valuefield) {
		this.valuefield = valuefield;
	}

	public String getLabelPosition() {
		return labelPosition;
	}

	public void setLabelPosition(String labelPosition) {
		this.labelPosition = labelPosition;
	}

	public Boolean getShowLegends() {
		return showLegends;
	}

	public void setShowLegends(Boolean showLegends) {
		this.showLegends = showLegends;
	}

	public Boolean getShowDataToolTip() {
		return showDataToolTip;
	}

	public void setShowDataToolTip(Boolean showDataToolTip) {
		this.showDataToolTip = showDataToolTip;
	}

	public Valuestypedef[] getValuestypedef() {
		return valuestypedefList.toArray(new Valuestypedef[valuestypedefList.size()]);
	}

	public void addValuestypedef(Valuestypedef valuestypedef) {
		valuestypedefList.add(valuestypedef);
	}

	/**
	 * Empties the list so that a new set can be built with addValuestypedef; arrays returned
	 * earlier are not affected.
	 */
	public void removeAllValuestypedef() {
		valuestypedefList.clear();
	}
}
