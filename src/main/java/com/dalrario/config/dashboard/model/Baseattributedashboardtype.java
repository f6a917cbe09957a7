package com.dalrario.config.dashboard.model;

/**
 * A time bounded dashboard that shows attributes of its data; the attribute definitions give name,
 * type, display name and format of each field.
 */
public abstract class Baseattributedashboardtype extends Basetemporaldashboardtype {

	private static final long serialVersionUID = -5205989595290465924L;

	private Attributes attributes;

	public Attributes getAttributes() {
		return attributes;
	}

	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}
}
