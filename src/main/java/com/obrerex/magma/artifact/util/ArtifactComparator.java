/*
 * Orders geo artefacts by the smallest of their coordinates under Coordinate's natural order. Each
 * artefact's coordinate array is copied, the copies are sorted, and the first elements of the two
 * copies are compared.
 */
package com.obrerex.magma.artifact.util;

import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.util.CloneUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class ArtifactComparator implements Comparator, Serializable
{
    public int compare(Object obj1, Object obj2)
    {
        int result = 0;
        // A null argument, or one that is not an IGeoArtifact, compares as equal (0) to anything,
        // so such entries keep no defined place when sorted.
        if(obj1 != null && obj2 != null && (obj1 instanceof IGeoArtifact) && (obj2 instanceof IGeoArtifact))
        {
            IGeoArtifact ga1 = (IGeoArtifact) obj1;
            IGeoArtifact ga2 = (IGeoArtifact) obj2;

            Coordinate coords1[] = ga1.getCoordinates();
            Coordinate coords2[] = ga2.getCoordinates();

            coords1 = (Coordinate[]) CloneUtils.copy(coords1);
            coords2 = (Coordinate[]) CloneUtils.copy(coords2);

            Arrays.sort(coords1);
            Arrays.sort(coords2);

            result = coords1[0].compareTo(coords2[0]);
        }
        return result;
    }
}
