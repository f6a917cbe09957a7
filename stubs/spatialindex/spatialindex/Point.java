/*
 * Stand-in for spatialindex.spatialindex.Point of the Java Spatial Index Library
 * (not served by Maven Central): a point of any dimension.
 */
package spatialindex.spatialindex;

public class Point implements IShape {

	/** The coordinates, one per dimension. */
	public double[] m_pCoords;

	public Point(double[] coords) {
		m_pCoords = coords == null ? new double[0] : coords.clone();
	}
}
