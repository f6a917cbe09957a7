/*
 * Keeps one needle definition per entry, in the order added. The array getter returns a fresh
 * array whose length equals getPropertiesdefCount at the time of the call.
 */
package com.dalrario.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The needles of a multi-needle meter.
 */
public class Multineedlemeterdata implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Propertiesdef> propertiesdef = new ArrayList<Propertiesdef>();

	public void addPropertiesdef(Propertiesdef propertiesdef) {
		this.propertiesdef.add(propertiesdef);
	}

	public Propertiesdef getPropertiesdef(int index) {
		return this.propertiesdef.get(index);
	}

	public Propertiesdef[] getPropertiesdef() {
		return this.propertiesdef.toArray(new Propertiesdef[this.propertiesdef.size()]);
	}

	public int getPropertiesdefCount() {
		return this.propertiesdef.size();
	}

	/**
	 * Clears before copying, so calling it twice with the same array leaves that array's needles
	 * once, not twice. Null leaves no needles.
	 */
	public void setPropertiesdef(Propertiesdef[] propertiesdefArray) {
		this.propertiesdef.clear();
		if (propertiesdefArray != null) {
			for (int i = 0; i < propertiesdefArray.length; i++) {
				this.propertiesdef.add(propertiesdefArray[i]);
			}
		}
	}
}
