/*
 * Plain serializable bean pairing a Refmodelname with two attribute objects and a metadata string;
 * every field starts null and each setter just stores its argument.
 */
package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * A model whose rows refer to this one and go with a deleted row.
 */
public class Refmodel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The three object fields hold wrapper types rather than strings, and the getters return them
	 * as stored, so callers must handle null until the matching setter has been called.
	 */
	private Refmodelname refmodelname;
	private Refattributes refattributes;
	private Modelattributes modelattributes;
	private String refmetadata;

	public Refmodelname getRefmodelname() {
		return refmodelname;
	}

	public void setRefmodelname(Refmodelname refmodelname) {
		this.refmodelname = refmodelname;
	}

	public Refattributes getRefattributes() {
		return refattributes;
	}

	public void setRefattributes(Refattributes refattributes) {
		this.refattributes = refattributes;
	}

	public Modelattributes getModelattributes() {
		return modelattributes;
	}

	public void setModelattributes(Modelattributes modelattributes) {
		this.modelattributes = modelattributes;
	}

	public String getRefmetadata() {
		return refmetadata;
	}

	public void setRefmetadata(String refmetadata) {
		this.refmetadata = refmetadata;
	}
}
