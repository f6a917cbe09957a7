/*
 * Orders records, either ShapeFileRecord attribute arrays or plain Object arrays, by the joined
 * text of selected key columns. Each index array picks the key columns of its side, and a null
 * index array uses every column in order.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.conversion.shp.ShapeFileRecord;
import com.obrerex.util.ReflectionUtils;

import java.util.Comparator;

class ArrayStringComparator implements Comparator {
	private int[] indices1, indices2;

	public ArrayStringComparator(int[] indices1, int[] indices2) {
		this.indices1 = indices1;
		this.indices2 = indices2;
	}

	public int compare(Object o1, Object o2) {
		if (o1 == null)
			return -1;
		else if (o2 == null)
			return 1;
		
		StringBuffer buf1 = new StringBuffer("");
		StringBuffer buf2 = new StringBuffer("");
		Object[] array1 = null, array2 = null;
		if (o1 instanceof ShapeFileRecord)
			array1 = ((ShapeFileRecord)o1).getAttrValues();
		else
			array1 = (Object[])o1;
		
		if (o2 instanceof ShapeFileRecord)
			array2 = ((ShapeFileRecord)o2).getAttrValues();
		else
			array2 = (Object[])o2;
			
		// When the two key counts differ, no text is built and the records compare equal.
		int len1 = indices1 == null ? array1.length : indices1.length, len2 = indices2 == null ? array2.length : indices2.length;
		Class clazz = null;
		Object obj = null;
		int index = 0;
		if (len1 == len2) {
			for (int i = 0; i < len1; i++) {
				index = indices1 == null ? i : indices1[i];
				// The class of the last non-null key value of the first record is used to convert
				// each of the second record's values before joining.
				if (array1[index] != null)
					clazz = array1[index].getClass();
					
				buf1.append(array1[index] == null ? "" : array1[index].toString().trim());
			}		
		
			// values of the second array are converted to the type of the first array's values
			for (int i = 0; i < len2; i++) {
				index = indices2 == null ? i : indices2[i];
				if (clazz != null) {
					obj = null;
					if (array2[index] != null) 
						obj = ReflectionUtils.getPrimitiveObject(clazz, array2[index].toString());
					
					buf2.append(obj == null ? "" : obj.toString().trim());
				}
				else
					buf2.append(array2[index] == null ? "" : array2[index].toString().trim());
			}
		}
		
		// Records are compared by String order of the joined text, so keys "ab","c" and "a","bc"
		// both give "abc" and compare equal.
		return buf1.toString().compareTo(buf2.toString());
	}
};
