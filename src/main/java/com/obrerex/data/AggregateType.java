package com.obrerex.data;

/**
 * The aggregations a field can be summarised with. The ordinal is the int code used in the
 * configurations (Minimum = 0 ... Count = 4).
 */
public enum AggregateType {

	Minimum, Maximum, Average, Sum, Count;

	/**
	 * The ordinal of the type with the given name, ignoring case, or -1 if there is none.
	 */
	public static int getIndex(String name) {
		if (name != null) {
			String trimmed = name.trim();
			AggregateType[] types = values();
			for (int i = 0; i < types.length; i++) {
				if (types[i].name().equalsIgnoreCase(trimmed)) {
					return i;
				}
			}
		}
		return -1;
	}
}
