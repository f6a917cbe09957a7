package com.obrerex.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Array helpers. The arrays returned keep the component type of the array passed
 * in (or of the first element added to a null array), so that callers may cast
 * them back to their typed array.
 */
public final class ArrayUtils {

	private ArrayUtils() {
	}

	// ---------------------------------------------------------------- add

	/**
	 * Appends an element. A null element is not added (the array is returned as it
	 * is); a null array gives a new one-element array.
	 */
	public static <T> T[] add(T[] array, T element) {
		return add(array, element, false);
	}

	/**
	 * Appends an element; when allowNull is true a null element is appended too.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] add(T[] array, T element, boolean allowNull) {
		if (element == null && !allowNull) {
			return array;
		}
		Class<?> componentType;
		if (array == null) {
			componentType = element == null ? Object.class : element.getClass();
		} else {
			componentType = array.getClass().getComponentType();
			if (element != null && !componentType.isInstance(element)) {
				componentType = getCommonType(componentType, element.getClass());
			}
		}
		int length = array == null ? 0 : array.length;
		T[] result = (T[]) Array.newInstance(componentType, length + 1);
		if (length > 0) {
			System.arraycopy(array, 0, result, 0, length);
		}
		result[length] = element;
		return result;
	}

	/**
	 * Concatenates two arrays (null elements are kept). A null array counts as empty;
	 * when both are null, null is returned.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] add(T[] array, T[] elements) {
		if (elements == null) {
			return array;
		}
		if (array == null) {
			return (T[]) copy(elements, elements.getClass().getComponentType());
		}
		Class<?> componentType = array.getClass().getComponentType();
		Class<?> otherType = elements.getClass().getComponentType();
		if (!componentType.isAssignableFrom(otherType)) {
			for (int i = 0; i < elements.length; i++) {
				if (elements[i] != null && !componentType.isInstance(elements[i])) {
					componentType = getCommonType(componentType, elements[i].getClass());
				}
			}
		}
		T[] result = (T[]) Array.newInstance(componentType, array.length + elements.length);
		System.arraycopy(array, 0, result, 0, array.length);
		System.arraycopy(elements, 0, result, array.length, elements.length);
		return result;
	}

	/**
	 * Appends a row to a table.
	 */
	public static String[][] add(String[][] table, String[] row) {
		return add(table, row, true);
	}

	/**
	 * Appends the rows of the second table to the first.
	 */
	public static String[][] add(String[][] table, String[][] rows) {
		return (String[][]) add((Object[]) table, (Object[]) rows);
	}

	/**
	 * Appends a row to a table.
	 */
	public static Object[][] add(Object[][] table, Object[] row) {
		return add(table, row, true);
	}

	/**
	 * Appends the rows of the second table to the first.
	 */
	public static Object[][] add(Object[][] table, Object[][] rows) {
		return (Object[][]) add((Object[]) table, (Object[]) rows);
	}

	/**
	 * Appends an int.
	 */
	public static int[] add(int[] array, int value) {
		int length = array == null ? 0 : array.length;
		int[] result = new int[length + 1];
		if (length > 0) {
			System.arraycopy(array, 0, result, 0, length);
		}
		result[length] = value;
		return result;
	}

	// ---------------------------------------------------------------- remove

	/**
	 * Removes every element equal to the given one; null gives null.
	 */
	public static <T> T[] remove(T[] array, T element) {
		if (array == null) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length; i++) {
			if (!equals(array[i], element)) {
				list.add(array[i]);
			}
		}
		return toArray(list, array.getClass().getComponentType());
	}

	/**
	 * Removes every element equal to one of the given elements.
	 */
	public static <T> T[] remove(T[] array, T[] elements) {
		if (array == null || elements == null) {
			return array;
		}
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length; i++) {
			if (indexOf(elements, array[i]) < 0) {
				list.add(array[i]);
			}
		}
		return toArray(list, array.getClass().getComponentType());
	}

	/**
	 * Returns the elements of the first array that are not in the second one
	 * (order kept).
	 */
	public static String[] filter(String[] array, String[] toRemove) {
		return remove(array, toRemove);
	}

	// ---------------------------------------------------------------- contains / index

	public static boolean contains(Object[] array, Object value) {
		return indexOf(array, value) >= 0;
	}

	public static boolean contains(String[] array, String value, boolean ignoreCase) {
		return getMatchedIndex(array, value, ignoreCase) >= 0;
	}

	/**
	 * True when every value of the second array is in the first one (and the
	 * second one is not empty).
	 */
	public static boolean contains(String[] array, String[] values) {
		if (array == null || values == null || values.length == 0) {
			return false;
		}
		for (int i = 0; i < values.length; i++) {
			if (indexOf(array, values[i]) < 0) {
				return false;
			}
		}
		return true;
	}

	public static boolean contains(int[] array, int value) {
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (array[i] == value) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when a row of the table holds the value in the given column.
	 */
	public static boolean contains(String[][] table, String value, int column) {
		return getMatchedIndex(table, value, column) >= 0;
	}

	/**
	 * True when a row of the table holds, in the given column, the value that
	 * the given row has in that column.
	 */
	public static boolean contains(String[][] table, String[] row, int column) {
		if (row == null || column < 0 || column >= row.length) {
			return false;
		}
		return getMatchedIndex(table, row[column], column) >= 0;
	}

	/**
	 * The index of the value in the array (exact match), -1 when not found.
	 */
	public static int getMatchedIndex(String[] array, String value) {
		return indexOf(array, value);
	}

	/**
	 * The index of the value in the array, optionally ignoring case; -1 when not found.
	 */
	public static int getMatchedIndex(String[] array, String value, boolean ignoreCase) {
		if (!ignoreCase) {
			return indexOf(array, value);
		}
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (array[i] == null ? value == null : array[i].equalsIgnoreCase(value)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The index of the first row holding the value in the given column, -1 when not found.
	 */
	public static int getMatchedIndex(String[][] table, String value, int column) {
		if (table != null) {
			for (int i = 0; i < table.length; i++) {
				if (table[i] != null && column >= 0 && column < table[i].length && equals(table[i][column], value)) {
					return i;
				}
			}
		}
		return -1;
	}

	// ---------------------------------------------------------------- conversions

	/**
	 * Returns the array without its null elements; null gives null.
	 */
	public static <T> T[] trimNullValues(T[] array) {
		if (array == null) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null) {
				list.add(array[i]);
			}
		}
		return toArray(list, array.getClass().getComponentType());
	}

	/**
	 * The string forms of the values (null stays null).
	 */
	public static String[] getStringArray(Object[] values) {
		if (values == null) {
			return null;
		}
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i] == null ? null : values[i].toString();
		}
		return result;
	}

	public static String[] getStringArray(double[] values) {
		if (values == null) {
			return null;
		}
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = String.valueOf(values[i]);
		}
		return result;
	}

	/**
	 * The string forms of the cells of a table.
	 */
	public static String[][] getStringArray(Object[][] values) {
		if (values == null) {
			return null;
		}
		String[][] result = new String[values.length][];
		for (int i = 0; i < values.length; i++) {
			result[i] = getStringArray(values[i]);
		}
		return result;
	}

	/**
	 * The values without duplicates, in their first order; null gives null.
	 */
	public static String[] getUniques(String[] values) {
		if (values == null) {
			return null;
		}
		Set<String> set = new LinkedHashSet<String>();
		for (int i = 0; i < values.length; i++) {
			set.add(values[i]);
		}
		return set.toArray(new String[set.size()]);
	}

	/**
	 * Parses the values (an array, e.g. String[]) to ints; invalid values give 0.
	 * Null gives null.
	 */
	public static int[] getIntArray(Object values) {
		Object[] array = toObjectArray(values);
		if (array == null) {
			return null;
		}
		int[] result = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			result[i] = StringUtils.getInt(array[i]);
		}
		return result;
	}

	/**
	 * Parses the values (an array, e.g. String[]) to Longs; invalid values give null.
	 * Null gives null.
	 */
	public static Long[] getLongArray(Object values) {
		Object[] array = toObjectArray(values);
		if (array == null) {
			return null;
		}
		Long[] result = new Long[array.length];
		for (int i = 0; i < array.length; i++) {
			if (array[i] instanceof Number) {
				result[i] = Long.valueOf(((Number) array[i]).longValue());
			} else {
				result[i] = array[i] == null ? null : StringUtils.getLongObject(array[i].toString());
			}
		}
		return result;
	}

	// ---------------------------------------------------------------- helpers

	private static Object[] toObjectArray(Object values) {
		if (values == null) {
			return null;
		}
		if (values instanceof Object[]) {
			return (Object[]) values;
		}
		if (values.getClass().isArray()) {
			Object[] result = new Object[Array.getLength(values)];
			for (int i = 0; i < result.length; i++) {
				result[i] = Array.get(values, i);
			}
			return result;
		}
		return new Object[] { values };
	}

	private static int indexOf(Object[] array, Object value) {
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (equals(array[i], value)) {
					return i;
				}
			}
		}
		return -1;
	}

	private static boolean equals(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	private static Object[] copy(Object[] array, Class<?> componentType) {
		Object[] result = (Object[]) Array.newInstance(componentType, array.length);
		System.arraycopy(array, 0, result, 0, array.length);
		return result;
	}

	@SuppressWarnings("unchecked")
	private static <T> T[] toArray(List<T> list, Class<?> componentType) {
		return list.toArray((T[]) Array.newInstance(componentType, list.size()));
	}

	/**
	 * The most specific type that both types are assignable to: a common
	 * superclass other than Object, else a common interface (own interfaces
	 * before java.* ones), else Object.
	 */
	static Class<?> getCommonType(Class<?> type1, Class<?> type2) {
		for (Class<?> c = type1; c != null && c != Object.class; c = c.getSuperclass()) {
			if (c.isAssignableFrom(type2)) {
				return c;
			}
		}
		Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
		if (type1.isInterface()) {
			interfaces.add(type1);
		}
		collectInterfaces(type1, interfaces);
		List<Class<?>> common = new ArrayList<Class<?>>();
		for (Class<?> i : interfaces) {
			if (i.isAssignableFrom(type2)) {
				common.add(i);
			}
		}
		Class<?> best = null;
		for (Class<?> candidate : common) {
			boolean mostSpecific = true;
			for (Class<?> other : common) {
				if (other != candidate && candidate.isAssignableFrom(other)) {
					mostSpecific = false;
					break;
				}
			}
			if (!mostSpecific) {
				continue;
			}
			if (best == null || (best.getName().startsWith("java.") && !candidate.getName().startsWith("java."))) {
				best = candidate;
			}
		}
		return best == null ? Object.class : best;
	}

	private static void collectInterfaces(Class<?> type, Set<Class<?>> interfaces) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Class<?> i : c.getInterfaces()) {
				if (interfaces.add(i)) {
					collectInterfaces(i, interfaces);
				}
			}
		}
	}
}
