package com.obrerex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named, typed column of a data source; the base of the class and display field
 * descriptions.
 */
public class DataField implements Serializable {

	private static final long serialVersionUID = 5171645096283232011L;

	private String name;
	private Class type;

	public DataField() {
	}

	public DataField(String name, Class type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class getType() {
		return type;
	}

	public void setType(Class type) {
		this.type = type;
	}

	/**
	 * The name of the type ("java.lang.String" when no type is set; the source form,
	 * e.g. "java.lang.String[]", for arrays).
	 */
	public String getTypeString() {
		if (type == null) {
			return String.class.getName();
		}
		return type.isArray() ? type.getCanonicalName() : type.getName();
	}

	/**
	 * The names of the fields in order; null entries give null names. Null gives an empty array.
	 */
	public static String[] getNames(DataField[] fields) {
		int count = fields == null ? 0 : fields.length;
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = fields[i] == null ? null : fields[i].getName();
		}
		return names;
	}

	/**
	 * The index of the field with the given name, or -1. An exact match wins over a match that
	 * ignores case.
	 */
	public static int getMatchedIndex(DataField[] fields, String name) {
		int count = fields == null ? 0 : fields.length;
		if (name == null) {
			return -1;
		}
		int caseless = -1;
		for (int i = 0; i < count; i++) {
			if (fields[i] == null || fields[i].getName() == null) {
				continue;
			}
			if (name.equals(fields[i].getName())) {
				return i;
			}
			if (caseless < 0 && name.equalsIgnoreCase(fields[i].getName())) {
				caseless = i;
			}
		}
		return caseless;
	}

	/**
	 * The fields whose names are in the given list, in the order of the fields.
	 */
	public static DataField[] filter(DataField[] fields, String[] names) {
		int count = fields == null ? 0 : fields.length;
		List<DataField> result = new ArrayList<DataField>(count);
		int nameCount = names == null ? 0 : names.length;
		for (int i = 0; i < count; i++) {
			if (fields[i] == null) {
				continue;
			}
			for (int j = 0; j < nameCount; j++) {
				if (names[j] != null && names[j].equals(fields[i].getName())) {
					result.add(fields[i]);
					break;
				}
			}
		}
		return result.toArray(new DataField[result.size()]);
	}

	/**
	 * True when a field of the given name (a String, or a field whose name is compared) exists.
	 */
	public static boolean contains(DataField[] fields, Object name) {
		if (name instanceof DataField) {
			name = ((DataField) name).getName();
		}
		return name != null && getMatchedIndex(fields, name.toString()) >= 0;
	}
}
