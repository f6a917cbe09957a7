/*
 * Plain serializable bean for one attribute of a simulator sample feed, held in Attributes; its
 * accessors only store and return fields, and no setter checks its argument against the others.
 */
package com.dalrario.magma.simulator.data.def;

import java.io.Serializable;

/**
 * One simulated attribute: name, Java type, value range, how values are produced, and optional
 * time range, boundary and constant values.
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = -2472127217934271850L;

	private String name;

	private String type;

	/**
	 * A primitive, so it reads 0.0 when never set, as maxvalue does.
	 */
	private double minvalue;

	private double maxvalue;

	/**
	 * Null until set; Simulationtype.valueOf returns one of three shared constants, and
	 * readResolve keeps that identity after deserialization, so comparing with == holds.
	 */
	private Simulationtype simulationtype;

	/**
	 * Shared, not copied: setTime stores the caller's Time object itself.
	 */
	private Time time;

	private String boundary;

	private String constantvalues;

	public Attribute() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getMinvalue() {
		return minvalue;
	}

	public void setMinvalue(double minvalue) {
		this.minvalue = minvalue;
	}

	public double getMaxvalue() {
		return maxvalue;
	}

	public void setMaxvalue(double maxvalue) {
		this.maxvalue = maxvalue;
	}

	public Simulationtype getSimulationtype() {
		return simulationtype;
	}

	public void setSimulationtype(Simulationtype simulationtype) {
		this.simulationtype = simulationtype;
	}

	public Time getTime() {
		return time;
	}

	public void setTime(Time time) {
		this.time = time;
	}

	public String getBoundary() {
		return boundary;
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	public String getConstantvalues() {
		return constantvalues;
	}

	public void setConstantvalues(String constantvalues) {
		this.constantvalues = constantvalues;
	}
}
