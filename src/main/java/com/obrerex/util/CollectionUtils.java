package com.obrerex.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * Collection helpers.
 */
public final class CollectionUtils {

	private CollectionUtils() {
	}

	/**
	 * The size of the collection; 0 for null.
	 */
	public static int getSize(Collection collection) {
		return collection == null ? 0 : collection.size();
	}

	/**
	 * The string forms of the elements of a collection or an array (a single value
	 * gives a one-element array); null gives null.
	 */
	public static String[] toStringArray(Object values) {
		if (values == null) {
			return null;
		}
		if (values instanceof String[]) {
			return (String[]) values;
		}
		if (values instanceof Collection) {
			Collection collection = (Collection) values;
			String[] result = new String[collection.size()];
			int i = 0;
			for (Iterator it = collection.iterator(); it.hasNext(); i++) {
				Object value = it.next();
				result[i] = value == null ? null : value.toString();
			}
			return result;
		}
		if (values.getClass().isArray()) {
			String[] result = new String[Array.getLength(values)];
			for (int i = 0; i < result.length; i++) {
				Object value = Array.get(values, i);
				result[i] = value == null ? null : value.toString();
			}
			return result;
		}
		return new String[] { values.toString() };
	}
}
