/*
 * Declares the contract for an artifact with geometry. It joins the artifact, indexing, styling,
 * interaction, graph-element, clustering and CEP-event roles with a coordinate list, a bounding
 * box and a JTS Geometry. Coordinates come in through set and add overloads in many argument
 * shapes. Measures, spatial predicates and set operations each take another IGeoArtifact and
 * return numbers, booleans or Coordinate arrays.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.magma.spatial.IClusterable;
import com.obrerex.magma.spatial.IIndexable;
import com.dalrario.cep.IGeoCEPEvent;
import com.dalrario.graph.IGeoGraphElement;
import com.vividsolutions.jts.geom.Geometry;

public abstract interface IGeoArtifact
  extends IArtifact, IIndexable, IStyleable, IInteractive, IGeoGraphElement, IClusterable,
  	  IGeoCEPEvent
{

    /**
     * The set overloads accept a coordinate string, one or many Coordinate values, or x, y and an
     * optional z given as Object, Double or double; the add forms below mirror the same argument
     * shapes.
     */
    public abstract void setCoordinates(String coordinates);

    public abstract void setCoordinates(Coordinate coordinates[]);

    public abstract void setCoordinates(Coordinate coordinate);

    public abstract void setCoordinates(Object x, Object y);

    public abstract void setCoordinates(Object x, Object y, Object z);

    public abstract void setCoordinates(Double x, Double y);

    public abstract void setCoordinates(Double x, Double y, Double z);

    public abstract void setCoordinates(double x, double y);

    public abstract void setCoordinates(double x, double y, double z);

    /**
     * addCoordinates takes a String or an array, while addCoordinate takes a single point, so the
     * plural and singular names are not interchangeable.
     */
    public abstract void addCoordinates(String coordinates);

    public abstract void addCoordinate(Coordinate coordinate);

    public abstract void addCoordinates(Coordinate coordinates[]);

    public abstract void addCoordinate(Object x, Object y);

    public abstract void addCoordinate(Object x, Object y, Object z);

    public abstract void addCoordinate(double x, double y);

    public abstract void addCoordinate(double x, double y, double z);

    public abstract void addCoordinate(Double x, Double y);

    public abstract void addCoordinate(Double x, Double y, Double z);

    public abstract Coordinate[] getCoordinates();

    public abstract int getNoOfCoordinates();

    /**
     * Bounds are given either as four doubles in minX, minY, maxX, maxY order or as one
     * IBoundingBox.
     */
    public abstract void setBoundingBox(double minX, double minY, double maxX, double maxY);

    public abstract void setBoundingBox(IBoundingBox boundingBox);

    public abstract IBoundingBox getBoundingBox();

    public abstract Geometry getGeometry();

    public abstract double getDistance(IGeoArtifact geoArtifact);

    /**
     * One overload takes only a distance; the other also takes a unit string for that distance.
     */
    public abstract boolean isWithinDistance(IGeoArtifact geoArtifact, double distance);

    public abstract boolean isWithinDistance(IGeoArtifact geoArtifact, double distance, String unit);

    public abstract Coordinate[] getBoundary();

    public abstract double getArea();

    public abstract double getLength();

    /**
     * Area and length each come in three forms: no argument, a unit string, or a unit with an int
     * precision.
     */
    public abstract double getArea(String unit);

    public abstract double getArea(String unit, int precision);

    public abstract double getLength(String unit);

    public abstract double getLength(String unit, int precision);

    public abstract Coordinate getCentroid();

    /**
     * Set operations return their result as a Coordinate array, not as a Geometry.
     */
    public abstract Coordinate[] symDifference(IGeoArtifact remote);

    public abstract Coordinate[] difference(IGeoArtifact remote);

    public abstract Coordinate[] union(IGeoArtifact remote);

    public abstract Coordinate[] intersection(IGeoArtifact remote);

    public abstract Coordinate[] convexHull();

    /**
     * Each predicate compares this artifact with one other artifact; only within also has a form
     * that takes a raw Coordinate array.
     */
    public abstract boolean coveredBy(IGeoArtifact remote);

    public abstract boolean covers(IGeoArtifact remote);

    public abstract boolean overlaps(IGeoArtifact remote);

    public abstract boolean contains(IGeoArtifact remote);

    public abstract boolean within(IGeoArtifact geoArtifact);

    public abstract boolean within(Coordinate coordinates[]);

    public abstract boolean crosses(IGeoArtifact remote);

    public abstract boolean intersects(IGeoArtifact remote);

    public abstract boolean touches(IGeoArtifact remote);

    public abstract boolean disjoint(IGeoArtifact remote);
}
