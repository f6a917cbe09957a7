package com.obrerex.util;

import java.io.Serializable;

/**
 * Marker for a value that is known to be null (so that a cache can tell
 * "looked up, nothing found" from "not looked up yet").
 */
public final class Null implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The single instance. */
	public static final Null NULL = new Null();

	private Null() {
	}

	private Object readResolve() {
		return NULL;
	}

	public String toString() {
		return "null";
	}
}
