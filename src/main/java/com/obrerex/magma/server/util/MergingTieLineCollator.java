/*
 * Spreads apart line records that share a vertex so coincident lines no longer overlap. collate
 * first indexes every vertex by its coordinate string, noting which record and which vertex sits
 * there. A vertex is skipped when a record with the same name (ignoring case, not null or
 * "unknown") is already listed at that coordinate. Each vertex at a coordinate shared by two or
 * more entries is then moved toward a neighbouring vertex of its own record, editing the records
 * in place and returning the same list.
 */
package com.obrerex.magma.server.util;

import com.obrerex.conversion.shp.IShapeFileCollater;
import com.obrerex.conversion.shp.ShapeFile;
import com.obrerex.conversion.shp.ShapeFileRecord;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/******************************************************************************
 * i) Give records with same coordinates separation. e.g. Shift lines in 
 *    the records to be apart from each other. 
 ******************************************************************************/

public class MergingTieLineCollator implements IShapeFileCollater{
	private double radius;
	private int nameIndex;
	
	/**
	 * Null arguments give a radius of 0 and a name index of -1.
	 */
	public MergingTieLineCollator(Double rds, Integer nameIdx) {
		radius = rds != null ? rds.doubleValue() : 0;
		nameIndex = nameIdx != null ? nameIdx.intValue() : -1;
	}

	public MergingTieLineCollator(double rds, int nameIdx) {
		radius = rds;
		nameIndex = nameIdx;
	}

	public List collate(List rcds) {
		HashMap coordinatesMap = new HashMap(); // coord -> [[record index, coordinate index]] 
		Coordinate coordinates[] = null, p2 = null;
		int i = 0, l = 0, m = 0, cnt = rcds == null ? 0 : rcds.size();
		ShapeFileRecord record = null;
		String name = null;
		for (i = 0; i < cnt ; i++) {
			record = (ShapeFileRecord)rcds.get(i);
			name = record.getAttributeValue(nameIndex);

			coordinates = record.getCoordinates();
			l = coordinates == null ? 0 : coordinates.length;
			for (m = 0; m < l; m++) {
				p2 = coordinates[m];
				// Keys are Coordinate.toString() values; the second pass splits them on commas
				// back into x, y and z.
				List pos = (ArrayList)coordinatesMap.get(coordinates[m].toString());
				if (pos == null)
					pos = new ArrayList();
				int size = pos.size();
				boolean duplicateFound = false;
				for (int k = 0; k < size; k++) {
					int idx[] = (int[])pos.get(k);
					String nm = ((ShapeFileRecord)rcds.get(idx[0])).getAttributeValue(nameIndex);
					if (name != null &&
						!name.equalsIgnoreCase("unknown") &&
						name.equalsIgnoreCase(nm))
						duplicateFound = true;					
				}
				
				if (!duplicateFound)
					pos.add(new int[]{i,m});
				coordinatesMap.put(p2.toString(), pos);
			}
		}

		Object points[] = coordinatesMap.keySet().toArray();
		l = points == null ? 0 : points.length;
		Coordinate p = null;
		String parts[] = null;
		double increment = 0.0d;
		int idx[] = null;
		for (i = 0; i < l; i++) {
			List pos = (ArrayList)coordinatesMap.get(points[i]);
			int count = pos.size();
			if (count > 1) { // shift records away from the coordinate
				for (m = 0; m < count; m++) {
					idx = (int[])pos.get(m); // idx[0] = record index, idx[1] = coordinate @index point
					record = (ShapeFileRecord)rcds.get(idx[0]);
					// The first vertex moves toward the second; any other vertex moves toward the
					// one before it.
					if (idx[1] == 0)
						p = record.getCoordinate(1);
					else
						p = record.getCoordinate(idx[1] - 1);
					parts = StringUtils.split((String)points[i], ',');
					p2 = new Coordinate(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
					// The step is 1 over floor(distance / radius) + 1, never above one half. With
					// radius 125, a neighbour 300 away gives floor(2.4) + 1 = 3 and a shift of one
					// third. One 100 away gives 1, raised to 2, so the vertex moves to the
					// midpoint.
					double segments = (int)(p2.getDistance(p) / radius);
					segments++;
					if (segments == 1.0d)
						segments += 1.0d;
					increment = 1.0d / segments;

				  // The new point keeps the z of the shared coordinate.
				  if (p.x > p2.x) {
				      p = new Coordinate(
				      p2.x + (p.x - p2.x) * increment,
				      p2.y + (p.y - p2.y) * increment,
				      p2.z);
					} else {
				  	p = new Coordinate(
				  	p2.x - (p2.x - p.x) * increment,
				  	p2.y - (p2.y - p.y) * increment,
				  	p2.z);
					}

					record.setCoordinate(idx[1], p);
				}
			} else {
				coordinatesMap.remove(points[i]);
			}
		}	
		
		return rcds;
	}
	
	/**
	 * Reads a shapefile through this collator with radius 125 and name column 0, and prints how
	 * many records came back.
	 */
	public static void main(String args[]) {
		ShapeFileRecord r[] = new ShapeFile("C:/Magma/shapefiles/Misc/APS_Trans_polyline", new MergingTieLineCollator(125, 0)).getRecords();
		System.out.println("No of records " + r.length);
	}
}
