/*
 * Serializable bean for a module a user may open. Its identity is the numeric id alone, and it
 * sorts by display order with the id breaking ties.
 */
package com.dalrario.security.bean;

import java.io.Serializable;

/**
 * A module the user may open. Modules are ordered by their display order, then by id.
 */
public class ModuleBean implements Serializable, Comparable<ModuleBean> {

	private static final long serialVersionUID = -1720584405512467793L;

	private long id;

	private String name;

	private String urlId;

	private long displayOrder;

	public ModuleBean() {
	}

	public ModuleBean(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrlId() {
		return urlId;
	}

	public void setUrlId(String urlId) {
		this.urlId = urlId;
	}

	public long getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(long displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * Uses comparisons, not subtraction, so long values cannot overflow the int result; (order 2,
	 * id 9) sorts before (order 3, id 1).
	 */
	public int compareTo(ModuleBean other) {
		if (displayOrder != other.displayOrder) {
			return displayOrder < other.displayOrder ? -1 : 1;
		}
		return id < other.id ? -1 : (id == other.id ? 0 : 1);
	}

	public boolean equals(Object obj) {
		// Only the id counts, so beans with equal ids are equal even when their names differ.
		return obj instanceof ModuleBean && ((ModuleBean) obj).id == id;
	}

	public int hashCode() {
		// Folds the 64-bit id into an int by xoring its high and low halves, in line with equals.
		return (int) (id ^ (id >>> 32));
	}

	public String toString() {
		return "ModuleBean[" + id + ", " + name + "]";
	}
}
