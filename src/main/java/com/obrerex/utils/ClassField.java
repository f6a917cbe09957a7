package com.obrerex.utils;

import com.obrerex.data.DataField;

/**
 * A named, typed field of a class, optionally with a value.
 */
public class ClassField extends DataField {

	private static final long serialVersionUID = -3620316367950458810L;

	private Object value;

	public ClassField() {
		super();
	}

	public ClassField(String name, Class type) {
		super(name, type);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * The index of the field with the given name, or -1.
	 */
	public static int getMatchedIndex(ClassField[] fields, String name) {
		int count = fields == null ? 0 : fields.length;
		for (int i = 0; name != null && i < count; i++) {
			if (fields[i] != null && name.equals(fields[i].getName())) {
				return i;
			}
		}
		return -1;
	}

	public String toString() {
		return getName() + " (" + getTypeString() + ")";
	}
}
