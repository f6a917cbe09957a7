package com.dalrario.license;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The modules a licence grants, by name (e.g. "PLATFORM"). A JavaBean, so it can travel inside
 * the licence content.
 */
public class Modules implements Serializable {

	private static final long serialVersionUID = -8050834712380937563L;

	private List<String> module = new ArrayList<String>();

	public Modules() {
	}

	public Modules(String[] names) {
		setModule(names);
	}

	/**
	 * @return the names of the granted modules
	 */
	public String[] getModule() {
		return module.toArray(new String[module.size()]);
	}

	public void setModule(String[] names) {
		module = new ArrayList<String>();
		if (names != null) {
			for (String name : names) {
				addModule(name);
			}
		}
	}

	public void addModule(String name) {
		if (name != null && name.trim().length() > 0 && !hasModule(name)) {
			module.add(name.trim());
		}
	}

	public int getModuleCount() {
		return module.size();
	}

	/**
	 * @param name the module name, compared without regard to case
	 * @return true when the licence grants the module
	 */
	public boolean hasModule(String name) {
		if (name == null) {
			return false;
		}
		for (String granted : module) {
			if (granted.equalsIgnoreCase(name.trim())) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		return module.toString();
	}
}
