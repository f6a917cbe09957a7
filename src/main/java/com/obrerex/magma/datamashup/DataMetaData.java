package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;

import java.io.Serializable;

/**
 * The meta data of the rows of a data source: their fields (name and type) in column order.
 */
public class DataMetaData implements Serializable {

	private static final long serialVersionUID = -6962636738049056979L;

	private DataField[] fields;

	public DataMetaData() {
	}

	public DataMetaData(DataField[] fields) {
		this.fields = fields;
	}

	public DataField[] getFields() {
		return fields;
	}

	public void setFields(DataField[] fields) {
		this.fields = fields;
	}
}
