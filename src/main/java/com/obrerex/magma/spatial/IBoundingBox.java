package com.obrerex.magma.spatial;

/**
 * An axis aligned box: x runs west to east (longitude), y south to north (latitude).
 */
public interface IBoundingBox {

	public double getLowX();

	public double getLowY();

	public double getHighX();

	public double getHighY();
}
