/*
 * Static helpers over DataField arrays: they list names or types in array order, drop fields by
 * name, and find a field by case-insensitive name. A null array is treated as empty.
 */
package com.dalrario.analytics;

import com.obrerex.data.DataField;
import com.obrerex.util.ArrayUtils;

import java.util.ArrayList;

public class DataFieldUtils {

	public static String[] getNames(DataField[] fields) {
		// A null array gives a zero-length result, not null; each element must be non-null, since
		// its getName is called without a check.
		final int len = fields == null ? 0 : fields.length;
		String names[] = new String [len];
		for (int i = 0; i < len; i++) {
			names[i] = fields[i].getName();
		}
		return names;
	}

	public static Class[] getTypes(DataField[] fields) {
		final int len = fields == null ? 0 : fields.length;
		Class[] types = new Class [len];
		for (int i = 0; i < len; i++) {
			types[i] = fields[i].getType();
		}
		return types;
	}

	/**
	 * Returns the fields whose names are not in the given names; the fields
	 * themselves when no names are given.
	 */
	public static DataField[] filter(DataField[] fields ,String[] names) {
		final int dataLen = fields == null ? 0 : fields.length;
		final int filterLen = names == null ? 0 : names.length;
		DataField[] filterFields = null;
		// With names given, the fields whose names appear in the list are dropped. For example,
		// fields a, b, c with names {"b"} give a, c. With no names, the input array itself is
		// returned. A null field array with names given returns null.
		if(filterLen > 0) {
			filterFields = null;
			if (dataLen > 0) {
				ArrayList<DataField> dataFieldsList = new  ArrayList<DataField>();
				for (int i = 0; i < dataLen; i++) {
					if(!ArrayUtils.contains(names, fields[i].getName())) {
						dataFieldsList.add(fields[i]);
					}
				}
				filterFields = dataFieldsList.toArray(new DataField[dataFieldsList.size()]); 
			}		
			
		} else {
			filterFields = fields;
		}
		return filterFields;
	}
	
	public static boolean contains(DataField[] fields, String name) {
		return getMatchedIndex(fields,name) >= 0;
	}

	/**
	 * Case-insensitive lookup of a field by name; -1 if not found.
	 */
	public static int getMatchedIndex(DataField[] fields, String name) {
		int index = -1;
		if(name != null) {
			final int len = fields == null ? 0 : fields.length;
			for (int i = 0; i < len; i++) {
				// The first match wins and null elements are skipped. For example, "ID" finds a
				// field named "id" at index 0 ahead of another "Id" later in the array.
				if(fields[i] != null && name.equalsIgnoreCase(fields[i].getName())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}
}
