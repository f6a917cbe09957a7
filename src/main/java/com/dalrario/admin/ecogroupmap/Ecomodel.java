/*
 * Plain bean for one model entry of the eco group mapping tree. Ecocategory keeps these in its
 * model list, filled through addEcomodel or setEcomodel and read back by index or as an array.
 * Every property is a bare field with a getter and a setter and no checks.
 */
package com.dalrario.admin.ecogroupmap;

import java.io.Serializable;

/**
 * An ecosystem model placed in a category of the eco group mapping tree. checked is set ("1") when
 * the selected group has access to the model.
 */
public class Ecomodel implements Serializable {

	private static final long serialVersionUID = 8652664475305463611L;

	private String id;

	private String name;

	private String action;

	private String model;

	/**
	 * Held as text, not as a number, so comparing two of these as strings puts "10" before "9".
	 */
	private String order;

	private String parameters;

	private String serverurl;

	/**
	 * A boxed Boolean, unlike checked, so besides true and false it can be null when never set.
	 */
	private Boolean selected;

	/**
	 * Primitive, so a new model reads false until setChecked is called.
	 */
	private boolean checked;

	private String icon;

	private String style;

	public Ecomodel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getServerurl() {
		return serverurl;
	}

	public void setServerurl(String serverurl) {
		this.serverurl = serverurl;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
