package com.dalrario.config;

import java.io.Serializable;

/**
 * One property of a configuration type: its name field and value field.
 */
public class Configproperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private Namefield namefield;
	private Valuefield valuefield;

	public Namefield getNamefield() {
		return namefield;
	}

	public void setNamefield(Namefield namefield) {
		this.namefield = namefield;
	}

	public Valuefield getValuefield() {
		return valuefield;
	}

	public void setValuefield(Valuefield valuefield) {
		this.valuefield = valuefield;
	}
}
