/*
 * Keeps the point radius for each series as boxed Integers and hands them out as a primitive
 * array.
 */
package com.dalrario.config.dashboard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Plot chart settings: the radius of the points, one per series.
 */
public abstract class Baseplotchartconfig extends Basexychartconfig {

	private static final long serialVersionUID = -5378379427346140161L;

	private List<Integer> radiusList = new ArrayList<Integer>();

	/**
	 * Unboxes each stored Integer into a new int array of the same length. An empty list gives a
	 * zero-length array.
	 */
	public int[] getRadius() {
		int[] radius = new int[radiusList.size()];
		for (int i = 0; i < radius.length; i++) {
			radius[i] = radiusList.get(i);
		}
		return radius;
	}

	/**
	 * Autoboxed and appended, so the order of calls sets the order of the radii.
	 */
	public void addRadius(int radius) {
		radiusList.add(radius);
	}
}
