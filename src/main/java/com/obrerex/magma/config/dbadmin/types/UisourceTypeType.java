package com.obrerex.magma.config.dbadmin.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the values of a drop-down field come from.
 */
public enum UisourceTypeType {

	STATIC(0, "Static"),
	QUERY(1, "Query"),
	COMBOPROVIDER(2, "ComboProvider");

	/** The constants by their XML value. */
	private static final Map<String, UisourceTypeType> MEMBERS = new HashMap<String, UisourceTypeType>();

	static {
		for (UisourceTypeType member : values()) {
			MEMBERS.put(member.value, member);
		}
	}

	private final int type;

	private final String value;

	private UisourceTypeType(int type, String value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * Returns the int code of this constant.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Returns the constant whose XML value is the given text, as Castor calls it while
	 * unmarshalling.
	 * 
	 * @throws IllegalArgumentException when no constant has that value
	 */
	public static UisourceTypeType fromValue(String value) {
		UisourceTypeType member = MEMBERS.get(value);
		if (member == null) {
			throw new IllegalArgumentException("'" + value + "' is not a valid UisourceTypeType");
		}
		return member;
	}

	/**
	 * Returns the XML value of this constant.
	 */
	public String value() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
