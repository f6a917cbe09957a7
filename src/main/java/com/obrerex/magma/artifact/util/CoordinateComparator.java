/*
 * Orders coordinates by their distance from a reference coordinate, nearest first, so sorting with
 * this comparator ranks points by how close they are to that reference.
 */
package com.obrerex.magma.artifact.util;

import com.obrerex.magma.models.util.Coordinate;

import java.io.Serializable;
import java.util.Comparator;

public class CoordinateComparator implements Comparator, Serializable
{
    /**
     * Reference point for every comparison. Replacing it through the setter between sorts changes
     * the resulting order.
     */
    private Coordinate referenceCoordinate = null;

    public CoordinateComparator(Coordinate refCoordinate)
    {
        referenceCoordinate = refCoordinate;
    }

    public Coordinate getReferenceCoordinate()                          { return referenceCoordinate; }
    public void setReferenceCoordinate(Coordinate referenceCoordinate)  { this.referenceCoordinate = referenceCoordinate; }

    public int compare(Object obj1, Object obj2)
    {
        int result = 0;
        // Null or non-Coordinate arguments compare as equal (0).
        if(obj1 != null && obj2 != null && (obj1 instanceof Coordinate) && (obj2 instanceof Coordinate))
        {
            Coordinate c1 = (Coordinate) obj1;
            Coordinate c2 = (Coordinate) obj2;

            double dist1 = c1.getDistance(referenceCoordinate);
            double dist2 = c2.getDistance(referenceCoordinate);

            // Comparing explicitly avoids casting a difference of doubles to int. For example,
            // distances 1.2 and 1.9 give -1 here, where a truncated difference would give 0.
            if(dist1 < dist2)
                result = -1;
            else if(dist1 > dist2)
                result = 1;
            else
                result = 0;
        }
        return result;
    }
}
