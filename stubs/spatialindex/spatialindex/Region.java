/*
 * Stand-in for spatialindex.spatialindex.Region of the Java Spatial Index Library
 * (not served by Maven Central): an axis-aligned box given by its low and high
 * corners.
 */
package spatialindex.spatialindex;

public class Region implements IShape {

	/** The low corner, one coordinate per dimension. */
	public double[] m_pLow;

	/** The high corner, one coordinate per dimension. */
	public double[] m_pHigh;

	public Region(double[] low, double[] high) {
		if (low == null || high == null || low.length != high.length) {
			throw new IllegalArgumentException("The corners must have the same dimension");
		}
		m_pLow = low.clone();
		m_pHigh = high.clone();
	}
}
