package com.obrerex.magma.artifact.util;

import com.obrerex.conversion.shp.util.CRSGeometryFactory;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.util.ArrayUtils;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequenceFactory;

/**
 * Converts between the Coordinate model and JTS geometry. Every geometry is built by one shared
 * CRSGeometryFactory.
 */
public final class GeometryBuilder
{
    private static GeometryFactory geometryFactory = new CRSGeometryFactory();

    /**
     * A null artefact gives null.
     */
    public static Geometry toGeometry(IGeoArtifact geoArtefact)
    {
        Geometry geom = null;
        if(geoArtefact != null)
            geom = toGeometry(geoArtefact.getCoordinates());
        return geom;
    }

    /**
     * One vertex gives a Point, and four or more vertices with equal first and last give a Polygon. Anything else
     * gives an open LineString. Null or empty input gives null. Closedness is judged by
     * Coordinate.equals.
     */
    public static Geometry toGeometry(Coordinate modCoordinates[])
    {
        int vertexCount = ((modCoordinates == null) ? 0 : modCoordinates.length);
        Geometry geom = null;
        if(vertexCount > 0)
        {
            if(vertexCount == 1)
                geom = toPoint(modCoordinates[0]);
            else
            {
                if(vertexCount < 4 || !modCoordinates[0].equals(modCoordinates[vertexCount - 1]))
                    geom = toLineString(modCoordinates);
                else geom = toPolygon(modCoordinates);
            }
        }
        return geom;
    }

    /**
     * Converts a given <code>Coordinate</code> to <code>Point</code>
     * @param modCoord specifies the <code>Coordinate</code> to be converted
     * @return <code>Point</code> built from the specified <code>Coordinate</code>
     */
    public static Point toPoint(Coordinate modCoord){
        return geometryFactory.createPoint(toGeomCoordinate(modCoord));
    }

    /**
     * Converts a given array of <code>Coordinate</code> instances to <code>LineString</code>
     * @param modCoordinates specifies the array of <code>Coordinates</code> to be converted
     * @return <code>LineString</code> instance with the specified <code>Coordinates</code>
     */
    public static LineString toLineString(Coordinate modCoordinates[]){
        return geometryFactory.createLineString(toGeomCoordinateSequence(modCoordinates));
    }

    /**
     * Converts a given array of <code>Coordinate</code> instances to <code>Polygon</code>
     * @param modCoordinates specifies the array of <code>Coordinates</code> to be converted
     * @return <code>Polygon</code> instance with the specified <code>Coordinates</code>
     */
    public static Polygon toPolygon(Coordinate modCoordinates[]){
        // Input must be non-null and non-empty, since element 0 is read. JTS rejects a linear ring
        // whose ends differ, so an open ring is closed by appending its first point.
        int vertexCount = ((modCoordinates == null) ? 0 : modCoordinates.length);
        if(!modCoordinates[0].equals(modCoordinates[vertexCount - 1]))
            modCoordinates = ArrayUtils.add(modCoordinates, modCoordinates[0]);
        // The null holes argument builds a polygon with no interior rings.
        return geometryFactory.createPolygon(
                   geometryFactory.createLinearRing(
                       toGeomCoordinates(modCoordinates)), null);
    }

    /**
     * Converts a given <code>Geometry</code> instance into array of <code>Coordinate</code> instances.
     * @param geom <code>Geometry</code> instance to be converted to array of <code>Coordinate</code> instances
     * @return array of <code>Coordinate</code> instances converted from the specifed <code>Geometry</code>
     */
    public static Coordinate[] toCoordinates(Geometry geom)
    {
        // A null geometry gives null, whereas a null array passed to the overload below gives an
        // empty array.
        return ((geom == null) ? null : toCoordinates(geom.getCoordinates()));
    }


    /**
     * Converts a given <code>com.vividsolutions.jts.geom.Coordinate</code> instance into a <code>com.obrerex.magma.models.util.Coordinate</code> instance.
     * @param geomCoord <code>com.vividsolutions.jts.geom.Coordinate</code> instance to be converted to <code>com.obrerex.magma.models.util.Coordinate</code> instance
     * @return <code>Coordinate</code> instance converted from the specified <code>com.vividsolutions.jts.geom.Coordinate</code>
     */
    public static Coordinate toCoordinate(com.vividsolutions.jts.geom.Coordinate geomCoord)
    {
        // Unlike the array conversions, z passes through unchanged here, including NaN.
        return ((geomCoord == null) ? null : new Coordinate(geomCoord.x, geomCoord.y, geomCoord.z));
    }

    /**
     * Converts a given array of <code>com.vividsolutions.jts.geom.Coordinate</code> instances into a array of <code>com.obrerex.magma.models.util.Coordinate</code> instances.
     * @param geomCoordinates <code>com.vividsolutions.jts.geom.Coordinate</code> instances to be converted to array of <code>com.obrerex.magma.models.util.Coordinate</code> instances
     * @return array of <code>com.obrerex.magma.models.util.Coordinate</code> instances converted from the specifed array of <code>com.vividsolutions.jts.geom.Coordinate</code> instances
     */
    public static Coordinate[] toCoordinates(com.vividsolutions.jts.geom.Coordinate geomCoordinates[])
    {
        // JTS uses NaN for a missing z. It becomes 0 here, so 2D geometries come back with z = 0.
        int len = ((geomCoordinates == null) ? 0 : geomCoordinates.length);
        Coordinate coords[] = new Coordinate[len];
        for(int i = 0; i < len; i++)
            coords[i] = new Coordinate(geomCoordinates[i].x, geomCoordinates[i].y,
                                       java.lang.Double.isNaN(geomCoordinates[i].z) ? 0 : geomCoordinates[i].z);
        return coords;
    }

    public static com.vividsolutions.jts.geom.Coordinate toGeomCoordinate(Coordinate coord)
    {
        // A NaN z becomes 0, matching toGeomCoordinates.
        return ((coord == null) ? null : new com.vividsolutions.jts.geom.Coordinate(coord.x, coord.y, java.lang.Double.isNaN(coord.z) ? 0 : coord.z));
    }


    /**
     * Converts a given array of <code>Coordinate</code> instances to <code>CoordinateSequence</code>
     * @param modCoordinates specifies the array of <code>Coordinate</code> instances to be converted to <code>CoordinateSequence</code>
     * @return <code>CoordinateSequence</code> instance containing the specified <code>Coordinates</code>
     */
    public static CoordinateSequence toGeomCoordinateSequence(Coordinate modCoordinates[]){
        // Null gives null rather than an empty sequence.
        return ((modCoordinates == null) ? null : CoordinateArraySequenceFactory.instance().create(toGeomCoordinates(modCoordinates)));
    }


    /**
     * Converts a given array of <code>com.vividsolutions.jts.geom.Coordinate</code> instances to <code>CoordinateSequence</code>
     * @param geomCoordinates specifies the array of <code>com.vividsolutions.jts.geom.Coordinate</code> instances to be converted
     * @return <code>CoordinateSequence</code> instance containing the specified coordinates
     */
    public static CoordinateSequence toGeomCoordinateSequence(com.vividsolutions.jts.geom.Coordinate geomCoordinates[]){
        return ((geomCoordinates == null) ? null : CoordinateArraySequenceFactory.instance().create(geomCoordinates));
    }



    /**
     * Converts a given array of <code>Coordinate</code> instances to an array of <code>com.vividsolutions.jts.geom.Coordinate</code> instances
     * @param modCoordinates specifies the array of <code>Coordinate</code> instances to be converted to <code>com.vividsolutions.jts.geom.Coordinate</code> instances
     * @return array of <code>com.vividsolutions.jts.geom.Coordinate</code> instances
     */
    public static com.vividsolutions.jts.geom.Coordinate[] toGeomCoordinates(Coordinate modCoordinates[])
    {
        // Null gives an empty array. A NaN z becomes 0, so no NaN reaches the built JTS geometry.
        int len = ((modCoordinates == null) ? 0 : modCoordinates.length);
        com.vividsolutions.jts.geom.Coordinate coordinates[] = new com.vividsolutions.jts.geom.Coordinate[len];
        for(int i = 0; i < len; i++)
            coordinates[i] = new com.vividsolutions.jts.geom.Coordinate(modCoordinates[i].x, modCoordinates[i].y, java.lang.Double.isNaN(modCoordinates[i].z) ? 0 : modCoordinates[i].z);
        return coordinates;
    }
}
