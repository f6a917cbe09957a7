package com.obrerex.magma.config.dbadmin.types;

import java.util.HashMap;
import java.util.Map;

/**
 * How a field shows in an operation.
 */
public enum UioperationViewmodeType {

	HIDE(0, "Hide"),
	READ(1, "Read"),
	WRITE(2, "Write");

	/** The constants by their XML value. */
	private static final Map<String, UioperationViewmodeType> MEMBERS = new HashMap<String, UioperationViewmodeType>();

	static {
		for (UioperationViewmodeType member : values()) {
			MEMBERS.put(member.value, member);
		}
	}

	private final int type;

	private final String value;

	private UioperationViewmodeType(int type, String value) {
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
	public static UioperationViewmodeType fromValue(String value) {
		UioperationViewmodeType member = MEMBERS.get(value);
		if (member == null) {
			throw new IllegalArgumentException("'" + value + "' is not a valid UioperationViewmodeType");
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
