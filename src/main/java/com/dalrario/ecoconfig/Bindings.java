/*
 * Ordered holder of Binding entries with add, indexed get, array copy-out and array replace;
 * insertion order is kept.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bindings of the data source.
 */
public class Bindings implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Binding> binding = new ArrayList<Binding>();

	public void addBinding(Binding binding) {
		this.binding.add(binding);
	}

	public Binding getBinding(int index) {
		return this.binding.get(index);
	}

	public Binding[] getBinding() {
		return this.binding.toArray(new Binding[this.binding.size()]);
	}

	public int getBindingCount() {
		return this.binding.size();
	}

	/**
	 * Replaces rather than merges: two earlier bindings plus a new array of one leave a count of
	 * one, and null leaves zero.
	 */
	public void setBinding(Binding[] bindingArray) {
		this.binding.clear();
		if (bindingArray != null) {
			for (int i = 0; i < bindingArray.length; i++) {
				this.binding.add(bindingArray[i]);
			}
		}
	}
}
