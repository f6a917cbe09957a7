package com.dalrario.magma.simulator.data.def;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * How the values of a simulated attribute are produced: "random" (type 0), "incremental" (type 1,
 * counting up from the minimum) or "decremental" (type 2, counting down from the maximum).
 */
public class Simulationtype implements Serializable {

	private static final long serialVersionUID = 2139562003725386405L;

	public static final int RANDOM_TYPE = 0;

	public static final Simulationtype RANDOM = new Simulationtype(RANDOM_TYPE, "random");

	public static final int INCREMENTAL_TYPE = 1;

	public static final Simulationtype INCREMENTAL = new Simulationtype(INCREMENTAL_TYPE, "incremental");

	public static final int DECREMENTAL_TYPE = 2;

	public static final Simulationtype DECREMENTAL = new Simulationtype(DECREMENTAL_TYPE, "decremental");

	private static final Hashtable<String, Simulationtype> MEMBERS = new Hashtable<String, Simulationtype>();

	static {
		MEMBERS.put(RANDOM.toString(), RANDOM);
		MEMBERS.put(INCREMENTAL.toString(), INCREMENTAL);
		MEMBERS.put(DECREMENTAL.toString(), DECREMENTAL);
	}

	private final int type;

	private final String stringValue;

	private Simulationtype(int type, String value) {
		this.type = type;
		this.stringValue = value;
	}

	/**
	 * @return the type code: RANDOM_TYPE, INCREMENTAL_TYPE or DECREMENTAL_TYPE
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the XML value of this type
	 */
	public String toString() {
		return stringValue;
	}

	/**
	 * Returns the type with the given XML value.
	 * 
	 * @param value "random", "incremental" or "decremental"
	 * @return the type
	 * @throws IllegalArgumentException for any other value
	 */
	public static Simulationtype valueOf(String value) {
		Simulationtype result = value == null ? null : MEMBERS.get(value.trim());
		if (result == null) {
			throw new IllegalArgumentException("'" + value + "' is not a valid Simulationtype");
		}
		return result;
	}

	/**
	 * @return all simulation types
	 */
	public static Enumeration<Simulationtype> enumerate() {
		return MEMBERS.elements();
	}

	/**
	 * Keeps the constants unique when an instance is deserialized.
	 */
	private Object readResolve() {
		return valueOf(stringValue);
	}
}
