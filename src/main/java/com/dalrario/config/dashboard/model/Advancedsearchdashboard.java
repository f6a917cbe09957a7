/*
 * Adds search fields and three flags to the attribute dashboard: progressive search, apply the
 * criteria to the artifacts, and apply them to the dashboards.
 */
package com.dalrario.config.dashboard.model;

/**
 * Search form over the data; its criteria can be applied to the artifacts, the dashboards or both.
 */
public class Advancedsearchdashboard extends Baseattributedashboardtype {

	private static final long serialVersionUID = 8687059455917709631L;

	private Searchfields searchfields;
	/**
	 * These are primitive booleans, so each flag reads false until its setter runs. Setting both
	 * apply flags sends the criteria to artifacts and dashboards alike.
	 */
	private boolean isprogressivesearch;
	private boolean isapplytoartifact;
	private boolean isapplytodashboard;

	public Searchfields getSearchfields() {
		return searchfields;
	}

	public void setSearchfields(Searchfields searchfields) {
		this.searchfields = searchfields;
	}

	public boolean getIsprogressivesearch() {
		return isprogressivesearch;
	}

	public void setIsprogressivesearch(boolean isprogressivesearch) {
		this.isprogressivesearch = isprogressivesearch;
	}

	public boolean getIsapplytoartifact() {
		return isapplytoartifact;
	}

	public void setIsapplytoartifact(boolean isapplytoartifact) {
		this.isapplytoartifact = isapplytoartifact;
	}

	public boolean getIsapplytodashboard() {
		return isapplytodashboard;
	}

	public void setIsapplytodashboard(boolean isapplytodashboard) {
		this.isapplytodashboard = isapplytodashboard;
	}
}
