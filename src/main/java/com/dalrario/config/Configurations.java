/*
 * Holds the root of the field configuration: the name of the model the properties are stored in,
 * and an ordered list of configuration types. Types are appended one at a time with add, read by
 * index or as an array, and replaced as a whole by the array setter.
 */
package com.dalrario.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of FieldConfig.xml: the model the properties are stored in and the configuration types.
 */
public class Configurations implements Serializable {

	private static final long serialVersionUID = 1L;

	private String databasemodel;
	private List<Configurationtype> configurationtype = new ArrayList<Configurationtype>();

	public String getDatabasemodel() {
		return databasemodel;
	}

	public void setDatabasemodel(String databasemodel) {
		this.databasemodel = databasemodel;
	}

	public void addConfigurationtype(Configurationtype configurationtype) {
		this.configurationtype.add(configurationtype);
	}

	public Configurationtype getConfigurationtype(int index) {
		return this.configurationtype.get(index);
	}

	public Configurationtype[] getConfigurationtype() {
		// Builds a new array from the list on each call, so writing into that array's slots leaves
		// the stored types unchanged. An empty list gives a zero-length array.
		return this.configurationtype.toArray(new Configurationtype[this.configurationtype.size()]);
	}

	public int getConfigurationtypeCount() {
		return this.configurationtype.size();
	}

	/**
	 * Clears the list first, so a null argument leaves zero types instead of keeping the old ones.
	 */
	public void setConfigurationtype(Configurationtype[] configurationtypeArray) {
		this.configurationtype.clear();
		if (configurationtypeArray != null) {
			for (int i = 0; i < configurationtypeArray.length; i++) {
				this.configurationtype.add(configurationtypeArray[i]);
			}
		}
	}
}
