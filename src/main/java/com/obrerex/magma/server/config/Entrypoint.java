/*
 * Holds one entry point's settings as plain mutable fields: a name, a class name in type, and five
 * holder objects that each carry one more class name. Nothing is checked or defaulted, so any
 * field not set stays null.
 */
package com.obrerex.magma.server.config;

import java.io.Serializable;

/**
 * One &lt;entrypoint&gt; of entrypoints.xml: the artefact type it serves (name), the delegate
 * class (type) and the controllers the delegate is given.
 */
public class Entrypoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Stored as given, with no check that it names a class that can be loaded.
	 */
	private String type;

	/**
	 * Each controller holder is optional here, and its getter returns null until its setter is
	 * called.
	 */
	private Datacontroller datacontroller;

	private Servicecontroller servicecontroller;

	private Layoutmanager layoutmanager;

	private Constraintmanager constraintmanager;

	private Dashboardcontroller dashboardcontroller;

	public Entrypoint() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the class name of the entry point delegate
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Datacontroller getDatacontroller() {
		return datacontroller;
	}

	public void setDatacontroller(Datacontroller datacontroller) {
		this.datacontroller = datacontroller;
	}

	public Servicecontroller getServicecontroller() {
		return servicecontroller;
	}

	public void setServicecontroller(Servicecontroller servicecontroller) {
		this.servicecontroller = servicecontroller;
	}

	public Layoutmanager getLayoutmanager() {
		return layoutmanager;
	}

	public void setLayoutmanager(Layoutmanager layoutmanager) {
		this.layoutmanager = layoutmanager;
	}

	public Constraintmanager getConstraintmanager() {
		return constraintmanager;
	}

	public void setConstraintmanager(Constraintmanager constraintmanager) {
		this.constraintmanager = constraintmanager;
	}

	public Dashboardcontroller getDashboardcontroller() {
		return dashboardcontroller;
	}

	public void setDashboardcontroller(Dashboardcontroller dashboardcontroller) {
		this.dashboardcontroller = dashboardcontroller;
	}
}
