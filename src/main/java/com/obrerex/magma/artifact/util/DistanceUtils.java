/*
 * Finds which artefacts in a list lie within a given distance of a source artefact, or which
 * single one is closest, measuring from one chosen point of the source (its centroid, first vertex
 * or last vertex) or from several of its vertices. Each search first flattens the list's vertices
 * into ArtefactCoordinates tagged with their list index, so that a matching vertex maps back to
 * its artefact. Unit constants convert a threshold to meters before a search and convert results
 * out of meters afterwards. Shoelace-formula helpers give the polygon area and centroid used by
 * the centroid mode.
 */
package com.obrerex.magma.artifact.util;

import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.models.util.Coordinate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DistanceUtils
{
    /**
     * Unit codes for distance arguments and results. Meters is the internal unit, and the other
     * codes convert at 1000 and 1609.344 meters per unit.
     */
    public static final int DISTANCE_UNIT_METERS        = 0;
    public static final int DISTANCE_UNIT_KILOMETERS    = 1;
    public static final int DISTANCE_UNIT_MILES         = 2;

    /**
     * Selects which source points distances are measured from: the centroid, every vertex, the
     * first or last vertex, or every pointIndex-th vertex starting at the first.
     */
    public static final int COMPUTATION_TYPE_CENTROID       = 0;
    public static final int COMPUTATION_TYPE_ALL_POINTS     = 1;
    public static final int COMPUTATION_TYPE_FIRST_POINT    = 2;
    public static final int COMPUTATION_TYPE_LAST_POINT     = 3;
    public static final int COMPUTATION_TYPE_INDEXED_POINT  = 4;

    /**
     * Converts the distance from the given unit, then searches from the source centroid; the point
     * index is not used in that mode.
     */
    public static IGeoArtifact[] findArtefactsByDistance(IGeoArtifact sourceArtefact, List geoArtefactList, double distance, int distanceUnit)
    {
        return findArtefactsByDistance(sourceArtefact, geoArtefactList, distance, distanceUnit, COMPUTATION_TYPE_CENTROID, -1);
    }

    public static IGeoArtifact[] findArtefactsByDistance(IGeoArtifact sourceArtefact, List geoArtefactList, double distance, int distanceUnit, int computationType, int pointIndex)
    {
        // Unknown unit codes fall through to meters and leave the distance unchanged. The miles
        // case is last, so it needs no break. For example, 2 km becomes 2000 and 1 mile becomes
        // 1609.344.
        switch(distanceUnit){
        default:
        case DISTANCE_UNIT_METERS: break;
        case DISTANCE_UNIT_KILOMETERS: distance *= 1000; break;
        case DISTANCE_UNIT_MILES: distance *= 1609.344;
        }
        return findArtefactsByDistance(sourceArtefact, geoArtefactList, distance, computationType, pointIndex);
    }

    /**
     * Distance must already be in meters; the search measures from the source centroid.
     */
    public static IGeoArtifact[] findArtefactsByDistance(IGeoArtifact sourceArtefact, List geoArtefactList, double distance)
    {
        return findArtefactsByDistance(sourceArtefact, geoArtefactList, distance, COMPUTATION_TYPE_CENTROID, -1);
    }

    /**
     * Returns every artefact that has at least one vertex within distance (meters, inclusive) of a
     * chosen source point, each artefact once, in HashSet iteration order rather than list order.
     * Returns null for a null source or a null or empty list, and an empty array when the source
     * has no coordinates. List entries must be IGeoArtifact.
     */
    public static IGeoArtifact[] findArtefactsByDistance(IGeoArtifact sourceArtefact, List geoArtefactList, double distance, int computationType, int pointIndex)
    {
        int len = ((geoArtefactList != null) ? geoArtefactList.size() : 0);
        if(sourceArtefact != null  && len > 0)
        {
            List coordinates = new ArrayList();
            HashSet resultSet = null;
            Iterator it = null;
            int index = 0;

            //Collect all coordinates from the given collection and add them to the coordinate collection
            for(int i = 0; i < len; i++)
            {
                IGeoArtifact ga = (IGeoArtifact) geoArtefactList.get(i);

                Coordinate coords[] = ga.getCoordinates();
                int clen = ((coords != null) ? coords.length : 0);
                // Each vertex is tagged with i, its position in geoArtefactList, so a hit can
                // later be mapped back with get(i). Artefacts with null coordinates add no
                // vertices and so can never match.
                for(int j = 0; j < clen; j++)
                    coordinates.add(new ArtefactCoordinate(coords[j], i));
            }

            //Get all coordinates for the source artefact
            Coordinate scoords[] = sourceArtefact.getCoordinates();
            int sclen = ((scoords != null) ? scoords.length : 0);
            // Created before the sclen check so that a source without coordinates still yields an
            // empty array rather than null.
            resultSet = new HashSet();

            //If there are points for the source coordinate proceed
            if(sclen > 0)
            {
                //Compute the point on the source artefact that is used for computing the distance based on the computation type
                Coordinate targetCoord = null;
                // Only CENTROID, FIRST_POINT and LAST_POINT pick a single point. ALL_POINTS,
                // INDEXED_POINT, unknown types and a zero-area CENTROID source leave targetCoord null.
                if(computationType == COMPUTATION_TYPE_CENTROID)
                {
                    // A first vertex at zero distance from the last one counts as a closed ring.
                    // Otherwise the ring is closed by appending the first vertex again, so A,B,C
                    // becomes A,B,C,A.
                    if(scoords[0].getDistance(scoords[sclen - 1]) == 0)
                        targetCoord = computePolygonCentroid(scoords);
                    else
                    {
                        Coordinate scoords_x[] = new Coordinate[sclen + 1];
                        System.arraycopy(scoords, 0, scoords_x, 0, sclen);
                        scoords_x[sclen] = scoords[0];
                        // scoords is replaced so that the area check below and the vertex-stepping
                        // fallback both use the closed ring.
                        scoords = scoords_x;
                        targetCoord = computePolygonCentroid(scoords);
                    }
                }
                else if(computationType == COMPUTATION_TYPE_FIRST_POINT)
                    targetCoord = scoords[0];
                else if(computationType == COMPUTATION_TYPE_LAST_POINT)
                    targetCoord = scoords[sclen -1];

                // The centroid divides by the area, so a zero-area source (a single point or a
                // straight line) cannot use it. Clearing targetCoord makes the search fall back to
                // testing every source vertex instead.
                if(computationType == COMPUTATION_TYPE_CENTROID && computePolygonArea(scoords) == 0)
                    targetCoord = null;

                int cslen = coordinates.size();
                ArtefactCoordinate ac = null;
                int artefactIndex = -1;
                double distct = 0.0;
                Coordinate targetCoords[] = null;

                //If a single target point was determined, compute distances from that point
                if(targetCoord != null)
                {
                    // A candidate vertex exactly distance meters away counts as a match. The
                    // HashSet keeps an artefact only once even when several of its vertices match.
                    for(int i = 0; i < cslen; i++)
                    {
                        ac = (ArtefactCoordinate) coordinates.get(i);
                        artefactIndex = ac.getArtefactIndex();
                        if(targetCoord.getDistance(ac) <= distance)
                            resultSet.add(ac.getArtefactIndex());
                    }
                }
                //Compute based on all points or based on index passed
                //The only difference between compuing all points and for a given point type is the index movement
                else
                {
                    // Every visited source vertex is tested against every candidate vertex, so the
                    // cost grows with the visited source vertices times the total number of
                    // candidate vertices.
                    for(int i = 0; i < sclen; )
                    {
                        Coordinate coord = scoords[i];
                        for(int j = 0; j < cslen; j++)
                        {
                            ac = (ArtefactCoordinate) coordinates.get(j);
                            artefactIndex = ac.getArtefactIndex();
                            if(coord.getDistance(ac) <= distance)
                                resultSet.add(ac.getArtefactIndex());
                        }

                        // INDEXED_POINT tests every pointIndex-th vertex from the first, so
                        // pointIndex 3 over 7 vertices tests vertices 0, 3 and 6. A pointIndex of
                        // zero or less behaves like ALL_POINTS.
                        if(computationType == COMPUTATION_TYPE_INDEXED_POINT)
                        {
                            if(pointIndex > 0) i += pointIndex;
                            else i++;
                        }
                        else i++;
                    }
                }

            }

            IGeoArtifact feasibleArtefacts[] = new IGeoArtifact[resultSet.size()];
            int findex = 0;
            // The indices are Integer values boxed when they were added to the set, and they are
            // unboxed here to fetch each artefact from the original list.
            for(it = resultSet.iterator(); it.hasNext(); )
                feasibleArtefacts[findex++] = (IGeoArtifact) geoArtefactList.get((Integer) it.next());
            return feasibleArtefacts;
        }
        else return null;
    }

    /**
     * Uses the same source-point selection as findArtefactsByDistance but keeps only the artefact
     * that owns the nearest candidate vertex. On a tie, the strict less-than keeps the first
     * vertex met. Returns null when the source is null, the list is empty, or either side has no
     * coordinates. Distances come from Coordinate.getDistance without unit conversion.
     */
    public static IGeoArtifact getClosest(IGeoArtifact sourceArtefact, List geoArtefactList, int computationType, int pointIndex)
    {
        int len = ((geoArtefactList != null) ? geoArtefactList.size() : 0);
        if(sourceArtefact != null  && len > 0)
        {
            List coordinates = new ArrayList();
            HashSet resultSet = null;
            Iterator it = null;
            int index = 0;

            //Collect all coordinates from the given collection and add them to the coordinate collection
            for(int i = 0; i < len; i++)
            {
                IGeoArtifact ga = (IGeoArtifact) geoArtefactList.get(i);

                Coordinate coords[] = ga.getCoordinates();
                int clen = ((coords != null) ? coords.length : 0);
                for(int j = 0; j < clen; j++)
                    coordinates.add(new ArtefactCoordinate(coords[j], i));
            }

            //Get all coordinates for the source artefact
            Coordinate scoords[] = sourceArtefact.getCoordinates();
            int sclen = ((scoords != null) ? scoords.length : 0);

            int bestIndex = -1;
            // -1 means nothing has been recorded yet, so the first candidate always replaces it.
            double bestDistance = -1;

            //If there are points for the source coordinate proceed
            if(sclen > 0)
            {
                //Compute the point on the source artefact that is used for computing the distance based on the computation type
                Coordinate targetCoord = null;
                if(computationType == COMPUTATION_TYPE_CENTROID)
                {
                    if(scoords[0].getDistance(scoords[sclen - 1]) == 0)
                        targetCoord = computePolygonCentroid(scoords);
                    else
                    {
                        Coordinate scoords_x[] = new Coordinate[sclen + 1];
                        System.arraycopy(scoords, 0, scoords_x, 0, sclen);
                        scoords_x[sclen] = scoords[0];
                        scoords = scoords_x;
                        targetCoord = computePolygonCentroid(scoords);
                    }
                }
                else if(computationType == COMPUTATION_TYPE_FIRST_POINT)
                    targetCoord = scoords[0];
                else if(computationType == COMPUTATION_TYPE_LAST_POINT)
                    targetCoord = scoords[sclen -1];

                if(computationType == COMPUTATION_TYPE_CENTROID && computePolygonArea(scoords) == 0)
                    targetCoord = null;

                int cslen = coordinates.size();
                ArtefactCoordinate ac = null;
                int artefactIndex = -1;
                double dist = -1.0;
                Coordinate targetCoords[] = null;

                //If a single target point was determined, compute distances from that point
                if(targetCoord != null)
                {
                    for(int i = 0; i < cslen; i++)
                    {
                        ac = (ArtefactCoordinate) coordinates.get(i);
                        artefactIndex = ac.getArtefactIndex();
                        dist = targetCoord.getDistance(ac);
                        if(bestDistance == -1 || dist < bestDistance)
                        {
                            bestIndex = artefactIndex;
                            bestDistance = dist;
                        }
                    }
                }
                //Compute based on all points or based on index passed
                //The only difference between compuing all points and for a given point type is the index movement
                else
                {
                    for(int i = 0; i < sclen; )
                    {
                        Coordinate coord = scoords[i];
                        dist = -1;
                        for(int j = 0; j < cslen; j++)
                        {
                            ac = (ArtefactCoordinate) coordinates.get(j);
                            artefactIndex = ac.getArtefactIndex();
                            double d = coord.getDistance(ac);
                            // bestDistance carries over from one source vertex to the next, so the
                            // result is the nearest pair overall, not the nearest candidate per
                            // source vertex.
                            if(bestDistance == -1 || d < bestDistance)
                            {
                                bestIndex = artefactIndex;
                                bestDistance = d;
                            }
                        }

                        if(computationType == COMPUTATION_TYPE_INDEXED_POINT)
                        {
                            if(pointIndex > 0) i += pointIndex;
                            else i++;
                        }
                        else i++;
                    }
                }

            }

            // bestIndex stays -1 only when there were no candidate vertices or the source had
            // none.
            if(bestIndex != -1)
            {
                // Each successful call prints the winning distance to standard output.
                System.out.println("Distance = " + bestDistance);
                return (IGeoArtifact) geoArtefactList.get(bestIndex);
            }
        }
        return null;
    }

    /**
     * Measures only between the first vertices of the two artefacts, then converts from meters
     * into the given unit.
     */
    public static double getDistance(IGeoArtifact ga1, IGeoArtifact ga2, int distanceUnit)
    {
        double distance = getDistance(ga1, ga2);
        return convertFromMeters(distance, distanceUnit);
    }

    /**
     * Reverses the conversion used in findArtefactsByDistance. For example, 3218.688 meters gives
     * 2 miles and 2500 gives 2.5 kilometers; unknown units return the meters unchanged.
     */
    public static double convertFromMeters(double distInMeters, int toUnit){
        switch(toUnit){
        case DISTANCE_UNIT_KILOMETERS: distInMeters = distInMeters/1000; break;
        case DISTANCE_UNIT_MILES: distInMeters = distInMeters/1609.344; break;
        default: break;
        }
        return distInMeters;
    }

    /**
     * Only each artefact's first vertex is used, so for lines or polygons this is a
     * vertex-to-vertex distance, not the nearest approach.
     */
    public static double getDistance(IGeoArtifact ga1, IGeoArtifact ga2)
    {
        Coordinate c1[] = ga1.getCoordinates();
        Coordinate c2[] = ga2.getCoordinates();
        return c1[0].getDistance(c2[0]);
    }

    public static double getDistanceIn2D(IGeoArtifact ga1, IGeoArtifact ga2, int distanceUnit)
    {
        double distance = getDistanceIn2D(ga1, ga2);
        return convertFromMeters(distance, distanceUnit);
    }

    /**
     * Works like getDistance but goes through Coordinate.getDistanceIn2D, still using only the
     * first vertices.
     */
    public static double getDistanceIn2D(IGeoArtifact ga1, IGeoArtifact ga2)
    {
        Coordinate c1[] = ga1.getCoordinates();
        Coordinate c2[] = ga2.getCoordinates();
        return c1[0].getDistanceIn2D(c2[0]);
    }

    /**
     * Shoelace centroid: it sums the vertex-coordinate sums times each edge's cross term,
     * including the wrap edge from last vertex to first, then divides by six times the signed
     * area. For the unit square (0,0),(1,0),(1,1),(0,1), the cross terms are 0,1,1,0, the sums are
     * 3 and 3, the area is 1, and the result is (0.5,0.5). A repeated closing vertex adds a zero
     * term, and a clockwise ring flips both sums and area, so the signs cancel. A null polygon
     * returns (0,0), and the result carries no z.
     */
    public static Coordinate computePolygonCentroid(Coordinate polygon[]){
        double cx = 0.0F;
        double cy = 0.0F;

        if(polygon != null){
            int npoints = polygon.length;
            double factor = 0.0F;
            for(int i = 0; i < npoints - 1; i++){
                factor = ( polygon[i].x * polygon[i+1].y ) - ( polygon[i+1].x * polygon[i].y );
                cx += ( polygon[i].x + polygon[i+1].x ) * factor;
                cy += ( polygon[i].y + polygon[i+1].y ) * factor;
            }

            factor = ( polygon[npoints - 1].x * polygon[0].y ) - ( polygon[0].x * polygon[npoints - 1].y );
            cx += ( polygon[npoints - 1].x + polygon[0].x ) * factor;
            cy += ( polygon[npoints - 1].y + polygon[0].y ) * factor;

            double area = computePolygonArea(polygon);
            cx = cx / ( 6 * area);
            cy = cy / ( 6 * area);
        }
        return new Coordinate(cx, cy);
    }

    /**
     * Signed shoelace area, positive for counter-clockwise vertex order and negative for
     * clockwise. The unit square gives 1, or -1 when reversed. The callers above only test whether
     * the area is zero.
     */
    public static double computePolygonArea(Coordinate polygon[])
    {
        double area = 0.0F;
        if(polygon != null){
            int npoints = polygon.length;
            for(int i = 0; i < npoints - 1; i++){
                area += ( polygon[i].x * polygon[i+1].y ) - ( polygon[i+1].x * polygon[i].y );
            }
            area += ( polygon[npoints - 1].x * polygon[0].y ) - ( polygon[0].x * polygon[npoints - 1].y );
            area *= 0.5;
        }
        return area;
    }

}
