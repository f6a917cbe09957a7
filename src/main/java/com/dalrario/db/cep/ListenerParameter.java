/*
 * A name/value pair attached to a correlation configuration; both strings and the owner reference
 * are null until set.
 */
package com.dalrario.db.cep;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A parameter handed to the listener of a correlation configuration.
 */
public class ListenerParameter extends BaseAuditDomainModel {
	private static final long serialVersionUID = 515954635552426036L;

	private String name = null;

	private String value = null;

	/**
	 * A back-reference to the owner. Setting it does not add this object to the owner's
	 * listenerParameter set, so both sides need setting to keep the link consistent.
	 */
	private CorrelationConfiguration configuration = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public CorrelationConfiguration getConfiguration() {
		return this.configuration;
	}

	public void setConfiguration(CorrelationConfiguration configuration) {
		this.configuration = configuration;
	}
}
