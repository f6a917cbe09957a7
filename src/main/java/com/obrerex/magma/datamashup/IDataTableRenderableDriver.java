package com.obrerex.magma.datamashup;

import com.google.visualization.datasource.datatable.TableRow;

public interface IDataTableRenderableDriver {

	/**
	 * 
	 * @param dataElement
	 * @return Converted Google table row
	 */
	public TableRow convertToTableRow(Object dataElement);

	public String getDataElementByDataTableColumn(String dataTableColumn);
}
