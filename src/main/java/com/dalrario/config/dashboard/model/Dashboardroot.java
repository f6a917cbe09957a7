/*
 * Top of the configuration tree: an optional error message plus thirteen separate lists, one per
 * dashboard kind. Every list starts empty and grows only through its add method. Each getter
 * copies its list into a new array of matching length, and the same pattern repeats for every
 * kind. Nothing stops an error message and dashboards from being set together, or several
 * dashboards from being added to one or more lists, so readers must check the message and each
 * list themselves.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the dashboard configuration document: the configuration of a dashboard under the element
 * of its type, or an error message.
 */
public class Dashboardroot implements Serializable {

	/**
	 * Fixed serialization identifier; altering it makes roots serialized earlier unreadable by
	 * standard Java deserialization.
	 */
	private static final long serialVersionUID = 5693176690442664965L;

	/**
	 * Null unless the setter stores a message; setting it neither clears nor reads any other
	 * field.
	 */
	private String errormessage;
	/**
	 * Each list is created at construction and never replaced, so getters never meet a null list.
	 * An instance with no additions returns a zero-length array from every getter.
	 */
	private List<Summarydashboard> summarydashboardList = new ArrayList<Summarydashboard>();
	private List<Pivotdashboard> pivotdashboardList = new ArrayList<Pivotdashboard>();
	private List<Treemapdashboard> treemapdashboardList = new ArrayList<Treemapdashboard>();
	private List<Radarchartdashboard> radarchartdashboardList = new ArrayList<Radarchartdashboard>();
	private List<Meterchartdashboard> meterchartdashboardList = new ArrayList<Meterchartdashboard>();
	private List<Dateserieschartdashboard> dateserieschartdashboardList = new ArrayList<Dateserieschartdashboard>();
	private List<Simplechartdashboard> simplechartdashboardList = new ArrayList<Simplechartdashboard>();
	private List<Customdashboard> customdashboardList = new ArrayList<Customdashboard>();
	private List<Multineedlemeterchartdashboard> multineedlemeterchartdashboardList = new ArrayList<Multineedlemeterchartdashboard>();
	private List<Piechartdashboard> piechartdashboardList = new ArrayList<Piechartdashboard>();
	private List<Temporalcalibratordashboard> temporalcalibratordashboardList = new ArrayList<Temporalcalibratordashboard>();
	private List<Artifactselectiondashboard> artifactselectiondashboardList = new ArrayList<Artifactselectiondashboard>();
	private List<Advancedsearchdashboard> advancedsearchdashboardList = new ArrayList<Advancedsearchdashboard>();

	public String getErrormessage() {
		return errormessage;
	}

	public void setErrormessage(String errormessage) {
		this.errormessage = errormessage;
	}

	/**
	 * Passing an array of exactly the list size lets toArray fill and return that same array; with
	 * two summaries added, a two-element array comes back in the order they were added. Changing
	 * the array afterwards leaves the list as it was, but the elements are the same objects, so
	 * editing one edits the stored dashboard.
	 */
	public Summarydashboard[] getSummarydashboard() {
		return summarydashboardList.toArray(new Summarydashboard[summarydashboardList.size()]);
	}

	/**
	 * Appends without any check: a null, or an instance already added, is stored again and later
	 * appears as a separate array entry.
	 */
	public void addSummarydashboard(Summarydashboard summarydashboard) {
		summarydashboardList.add(summarydashboard);
	}

	public Pivotdashboard[] getPivotdashboard() {
		return pivotdashboardList.toArray(new Pivotdashboard[pivotdashboardList.size()]);
	}

	public void addPivotdashboard(Pivotdashboard pivotdashboard) {
		pivotdashboardList.add(pivotdashboard);
	}

	public Treemapdashboard[] getTreemapdashboard() {
		return treemapdashboardList.toArray(new Treemapdashboard[treemapdashboardList.size()]);
	}

	public void addTreemapdashboard(Treemapdashboard treemapdashboard) {
		treemapdashboardList.add(treemapdashboard);
	}

	public Radarchartdashboard[] getRadarchartdashboard() {
		return radarchartdashboardList.toArray(new Radarchartdashboard[radarchartdashboardList.size()]);
	}

	public void addRadarchartdashboard(Radarchartdashboard radarchartdashboard) {
		radarchartdashboardList.add(radarchartdashboard);
	}

	public Meterchartdashboard[] getMeterchartdashboard() {
		return meterchartdashboardList.toArray(new Meterchartdashboard[meterchartdashboardList.size()]);
	}

	public void addMeterchartdashboard(Meterchartdashboard meterchartdashboard) {
		meterchartdashboardList.add(meterchartdashboard);
	}

	public Dateserieschartdashboard[] getDateserieschartdashboard() {
		return dateserieschartdashboardList.toArray(new Dateserieschartdashboard[dateserieschartdashboardList.size()]);
	}

	public void addDateserieschartdashboard(Dateserieschartdashboard dateserieschartdashboard) {
		dateserieschartdashboardList.add(dateserieschartdashboard);
	}

	public Simplechartdashboard[] getSimplechartdashboard() {
		return simplechartdashboardList.toArray(new Simplechartdashboard[simplechartdashboardList.size()]);
	}

	public void addSimplechartdashboard(Simplechartdashboard simplechartdashboard) {
		simplechartdashboardList.add(simplechartdashboard);
	}

	public Customdashboard[] getCustomdashboard() {
		return customdashboardList.toArray(new Customdashboard[customdashboardList.size()]);
	}

	public void addCustomdashboard(Customdashboard customdashboard) {
		customdashboardList.add(customdashboard);
	}

	/**
	 * Multi-needle meter dashboards are kept apart from plain meter dashboards, so each kind must
	 * be read through its own getter.
	 */
	public Multineedlemeterchartdashboard[] getMultineedlemeterchartdashboard() {
		return multineedlemeterchartdashboardList.toArray(new Multineedlemeterchartdashboard[multineedlemeterchartdashboardList.size()]);
	}

	public void addMultineedlemeterchartdashboard(Multineedlemeterchartdashboard multineedlemeterchartdashboard) {
		multineedlemeterchartdashboardList.add(multineedlemeterchartdashboard);
	}

	public Piechartdashboard[] getPiechartdashboard() {
		return piechartdashboardList.toArray(new Piechartdashboard[piechartdashboardList.size()]);
	}

	public void addPiechartdashboard(Piechartdashboard piechartdashboard) {
		piechartdashboardList.add(piechartdashboard);
	}

	public Temporalcalibratordashboard[] getTemporalcalibratordashboard() {
		return temporalcalibratordashboardList.toArray(new Temporalcalibratordashboard[temporalcalibratordashboardList.size()]);
	}

	public void addTemporalcalibratordashboard(Temporalcalibratordashboard temporalcalibratordashboard) {
		temporalcalibratordashboardList.add(temporalcalibratordashboard);
	}

	public Artifactselectiondashboard[] getArtifactselectiondashboard() {
		return artifactselectiondashboardList.toArray(new Artifactselectiondashboard[artifactselectiondashboardList.size()]);
	}

	public void addArtifactselectiondashboard(Artifactselectiondashboard artifactselectiondashboard) {
		artifactselectiondashboardList.add(artifactselectiondashboard);
	}

	/**
	 * The advanced search list follows the same rules: a new array on each call, in insertion
	 * order.
	 */
	public Advancedsearchdashboard[] getAdvancedsearchdashboard() {
		return advancedsearchdashboardList.toArray(new Advancedsearchdashboard[advancedsearchdashboardList.size()]);
	}

	public void addAdvancedsearchdashboard(Advancedsearchdashboard advancedsearchdashboard) {
		advancedsearchdashboardList.add(advancedsearchdashboard);
	}
}
