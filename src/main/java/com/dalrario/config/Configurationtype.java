/*
 * Names one configuration type and keeps its properties in the order they are added. The index
 * getter throws IndexOutOfBoundsException for any index outside 0 to count minus one.
 */
package com.dalrario.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named configuration type and its properties.
 */
public class Configurationtype implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<Configproperty> configproperty = new ArrayList<Configproperty>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addConfigproperty(Configproperty configproperty) {
		this.configproperty.add(configproperty);
	}

	public Configproperty getConfigproperty(int index) {
		return this.configproperty.get(index);
	}

	public Configproperty[] getConfigproperty() {
		return this.configproperty.toArray(new Configproperty[this.configproperty.size()]);
	}

	public int getConfigpropertyCount() {
		return this.configproperty.size();
	}

	/**
	 * Replaces all properties with the array's elements, in array order. A null array just empties
	 * the list, and null elements are stored as given.
	 */
	public void setConfigproperty(Configproperty[] configpropertyArray) {
		this.configproperty.clear();
		if (configpropertyArray != null) {
			for (int i = 0; i < configpropertyArray.length; i++) {
				this.configproperty.add(configpropertyArray[i]);
			}
		}
	}
}
