package com.obrerex.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads classes from the given URLs (e.g. the directory of generated classes)
 * before asking its parent, so that a new loader sees recompiled classes. Classes
 * of the Java platform always come from the parent.
 */
public class DynamicClassLoader extends URLClassLoader {

	public DynamicClassLoader(URL[] urls, ClassLoader parent) {
		super(urls == null ? new URL[0] : urls, parent);
	}

	protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
		Class clazz = findLoadedClass(name);
		if (clazz == null && !name.startsWith("java.") && !name.startsWith("javax.")) {
			try {
				clazz = findClass(name);
			} catch (ClassNotFoundException e) {
				// not one of ours
			}
		}
		if (clazz == null) {
			clazz = super.loadClass(name, false);
		}
		if (resolve) {
			resolveClass(clazz);
		}
		return clazz;
	}
}
