/*
 * Holds the per-job-type sections as six independent references, each with a plain getter and
 * setter. A new instance has all six null, and the class never checks how many are set, so a
 * reader finds the active section by testing the getters for non-null.
 */
package com.dalrario.config.scheduler;

import java.io.Serializable;

/**
 * Root of the job configuration XML stored in StiJob.jobPropertyContent. It holds exactly one
 * section, the one that matches the job type, e.g.
 * <pre>{@code
 * <jobconfiguration><custom><timertask>a.b.Task</timertask>
 * <parameters><parameter><name>listener</name><value>a.b.Listener</value></parameter></parameters>
 * </custom></jobconfiguration>
 * }</pre>
 */
public class Jobconfiguration implements Serializable {

	private static final long serialVersionUID = 83507167365881467L;

	/**
	 * Setting one section leaves the other five untouched. When a job's type changes, the old
	 * section has to be set to null explicitly if only one section should remain.
	 */
	private Ecosystem ecosystem;

	private Urlextractor urlextractor;

	private Pidataextractor pidataextractor;

	private Filecleanup filecleanup;

	private Custom custom;

	private Cacheecosystem cacheecosystem;

	public Jobconfiguration() {
	}

	public Ecosystem getEcosystem() {
		return ecosystem;
	}

	public void setEcosystem(Ecosystem ecosystem) {
		this.ecosystem = ecosystem;
	}

	public Urlextractor getUrlextractor() {
		return urlextractor;
	}

	public void setUrlextractor(Urlextractor urlextractor) {
		this.urlextractor = urlextractor;
	}

	public Pidataextractor getPidataextractor() {
		return pidataextractor;
	}

	public void setPidataextractor(Pidataextractor pidataextractor) {
		this.pidataextractor = pidataextractor;
	}

	public Filecleanup getFilecleanup() {
		return filecleanup;
	}

	public void setFilecleanup(Filecleanup filecleanup) {
		this.filecleanup = filecleanup;
	}

	public Custom getCustom() {
		return custom;
	}

	public void setCustom(Custom custom) {
		this.custom = custom;
	}

	public Cacheecosystem getCacheecosystem() {
		return cacheecosystem;
	}

	public void setCacheecosystem(Cacheecosystem cacheecosystem) {
		this.cacheecosystem = cacheecosystem;
	}
}
