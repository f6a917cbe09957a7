package com.dalrario.config.scheduler;

/**
 * Configuration of a clear-cache job: the comma-separated names of the ecosystems whose cache is
 * cleared.
 */
public class Cacheecosystem extends BaseBean {

	private static final long serialVersionUID = 4943394585350995032L;

	private String clearcachelist;

	public Cacheecosystem() {
	}

	public String getClearcachelist() {
		return clearcachelist;
	}

	public void setClearcachelist(String clearcachelist) {
		this.clearcachelist = clearcachelist;
	}
}
