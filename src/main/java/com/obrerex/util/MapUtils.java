package com.obrerex.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map helpers; all of them accept null maps.
 */
public final class MapUtils {

	private MapUtils() {
	}

	/**
	 * Removes every entry whose value equals the given value.
	 */
	public static void removeByValue(Map map, Object value) {
		if (map == null) {
			return;
		}
		synchronized (map) {
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Object entryValue = ((Map.Entry) it.next()).getValue();
				if (entryValue == null ? value == null : entryValue.equals(value)) {
					it.remove();
				}
			}
		}
	}

	/**
	 * The keys (as strings); null gives an empty array.
	 */
	public static String[] getKeys(Map map) {
		if (map == null) {
			return new String[0];
		}
		List<String> keys = new ArrayList<String>();
		synchronized (map) {
			for (Iterator it = map.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				keys.add(key == null ? null : key.toString());
			}
		}
		return keys.toArray(new String[keys.size()]);
	}

	/**
	 * The entries as rows {key, value} (as strings); null gives an empty table.
	 */
	public static String[][] getKeyValuePairs(Map map) {
		if (map == null) {
			return new String[0][];
		}
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (map) {
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				rows.add(new String[] { entry.getKey() == null ? null : entry.getKey().toString(),
						entry.getValue() == null ? null : entry.getValue().toString() });
			}
		}
		return rows.toArray(new String[rows.size()][]);
	}

	public static int getSize(Map map) {
		return map == null ? 0 : map.size();
	}

	public static void clear(Map map) {
		if (map != null) {
			map.clear();
		}
	}
}
