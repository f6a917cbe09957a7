/*
 * Extends the shared attribute dashboard type with the names of a date field, a field drawn as a
 * line and a field drawn as bars, plus an annotation provider name and its parameters.
 */
package com.dalrario.config.dashboard.model;

/**
 * Time line with a line and a bar field, annotated by an annotation provider.
 */
public class Temporalcalibratordashboard extends Baseattributedashboardtype {

	private static final long serialVersionUID = 3984404924725222470L;

	private String date;
	private String linefield;
	private String barfield;
	/**
	 * This holds only the provider name; its parameters live separately in annotationparameters,
	 * and the two are set independently of each other.
	 */
	private String annotationprovider;
	private Annotationparameters annotationparameters;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLinefield() {
		return linefield;
	}

	public void setLinefield(String linefield) {
		this.linefield = linefield;
	}

	public String getBarfield() {
		return barfield;
	}

	public void setBarfield(String barfield) {
		this.barfield = barfield;
	}

	public String getAnnotationprovider() {
		return annotationprovider;
	}

	public void setAnnotationprovider(String annotationprovider) {
		this.annotationprovider = annotationprovider;
	}

	public Annotationparameters getAnnotationparameters() {
		return annotationparameters;
	}

	public void setAnnotationparameters(Annotationparameters annotationparameters) {
		this.annotationparameters = annotationparameters;
	}
}
