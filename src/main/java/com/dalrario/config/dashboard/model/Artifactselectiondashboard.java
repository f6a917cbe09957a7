package com.dalrario.config.dashboard.model;

/**
 * Lets the user select artifacts, up to a maximum, and hands the selection to a sync service.
 */
public class Artifactselectiondashboard extends Basedashboardtype {

	private static final long serialVersionUID = -2118505418104908397L;

	private String selectionmax;
	private String syncservice;

	public String getSelectionmax() {
		return selectionmax;
	}

	public void setSelectionmax(String selectionmax) {
		this.selectionmax = selectionmax;
	}

	public String getSyncservice() {
		return syncservice;
	}

	public void setSyncservice(String syncservice) {
		this.syncservice = syncservice;
	}
}
