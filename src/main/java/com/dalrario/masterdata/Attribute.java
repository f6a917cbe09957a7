package com.dalrario.masterdata;

import java.io.Serializable;

/**
 * One property of a row, given either as a value or as an HQL query that yields it.
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = -6860679048338975251L;

	private String name;

	private Value value;

	private Hql hql;

	public Attribute() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Value getValue() {
		return value;
	}

	public void setValue(Value value) {
		this.value = value;
	}

	public Hql getHql() {
		return hql;
	}

	public void setHql(Hql hql) {
		this.hql = hql;
	}
}
