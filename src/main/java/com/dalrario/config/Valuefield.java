package com.dalrario.config;

import java.io.Serializable;

/**
 * How the value of a configuration property is entered: the UI control (Text, DropDown,
 * Date, TextArea, TIME), its data type and, for a drop-down, its data source.
 */
public class Valuefield implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uicontrol;
	private String datatype;
	private Datasource datasource;

	public String getUicontrol() {
		return uicontrol;
	}

	public void setUicontrol(String uicontrol) {
		this.uicontrol = uicontrol;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public Datasource getDatasource() {
		return datasource;
	}

	public void setDatasource(Datasource datasource) {
		this.datasource = datasource;
	}
}
