package com.obrerex.conversion.shp;

import java.util.List;

/**
 * Rearranges the records of a shape file after they are read, e.g. to move apart lines that
 * share points. A {@link ShapeFile} built with a collater hands its records out in the order
 * and state the collater returns.
 */
public interface IShapeFileCollater {

	/**
	 * @param records
	 *            the {@link ShapeFileRecord}s in file order
	 * @return the records to use
	 */
	public List collate(List records);
}
