/*
 * Stand-in for spatialindex.spatialindex.IShape of the Java Spatial Index Library
 * (not served by Maven Central): a shape that can be stored in a spatial index.
 */
package spatialindex.spatialindex;

public interface IShape {
}
