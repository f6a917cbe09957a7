package com.obrerex.magma.config.dbadmin.types;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen operations a field can be configured for.
 */
public enum UioperationNameType {

	CREATE(0, "Create"),
	UPDATE(1, "Update"),
	VIEW(2, "View"),
	HISTORY(3, "History"),
	RESTORE(4, "Restore");

	/** The constants by their XML value. */
	private static final Map<String, UioperationNameType> MEMBERS = new HashMap<String, UioperationNameType>();

	static {
		for (UioperationNameType member : values()) {
			MEMBERS.put(member.value, member);
		}
	}

	private final int type;

	private final String value;

	private UioperationNameType(int type, String value) {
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
	public static UioperationNameType fromValue(String value) {
		UioperationNameType member = MEMBERS.get(value);
		if (member == null) {
			throw new IllegalArgumentException("'" + value + "' is not a valid UioperationNameType");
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
