/*
 * Walks a value recursively, but only through nested arrays, printing each element on its own line
 * after its index, with two more spaces of indent for each nesting level. Collections and maps are
 * printed one level deep using their elements' toString, so nested collections appear on a single
 * line.
 */
package com.obrerex.utils;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Prints values to the standard output: arrays element by element (tables row
 * by row), collections and maps entry by entry.
 */
public final class PrintUtils {

	private PrintUtils() {
	}

	public static void print(Object value) {
		print(System.out, value, "");
		System.out.flush();
	}

	private static void print(PrintStream out, Object value, String indent) {
		if (value == null) {
			out.println(indent + "null");
		} else if (value.getClass().isArray()) {
			int length = Array.getLength(value);
			for (int i = 0; i < length; i++) {
				Object element = Array.get(value, i);
				// Only array elements recurse, e.g. new int[][]{{1,2}} prints "[0]", then "  [0]
				// 1" and "  [1] 2".
				if (element != null && element.getClass().isArray()) {
					out.println(indent + "[" + i + "]");
					print(out, element, indent + "  ");
				} else {
					out.println(indent + "[" + i + "] " + element);
				}
			}
		} else if (value instanceof Collection) {
			int i = 0;
			for (Iterator it = ((Collection) value).iterator(); it.hasNext(); i++) {
				out.println(indent + "[" + i + "] " + it.next());
			}
		} else if (value instanceof Map) {
			for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				out.println(indent + entry.getKey() + " = " + entry.getValue());
			}
		} else {
			out.println(indent + value);
		}
	}
}
