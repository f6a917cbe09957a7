/*
 * Common base for the chart renderers that gives default colour and header constants and no-op
 * implementations of the data-table response contract. All three getErrorXML overloads and the
 * one-argument transform return null, so subclasses must override whichever they rely on.
 */
package com.dalrario.magma.fusionchart.renderer;

import com.google.visualization.datasource.datatable.DataTable;
import com.dalrario.analytics.renderer.IDataTableResponseRenderer;
import com.dalrario.magma.renderer.dashboard.DatatableDashboardRenderer;

public abstract class BaseFCRenderer extends DatatableDashboardRenderer implements IDataTableResponseRenderer {
	
	/**
	 * Used by the multiple-series renderer when a series has no colour.
	 */
	protected static String DEFAULT_COLOR = "BLUE";
	protected static String DEFAULT_HEADER = "Fusion Chart";

	@Override
	public String getErrorXML(Throwable throwable) {
		return null;
	}

	@Override
	public String getErrorXML(Throwable throwable, String message) {
		return null;
	}

	@Override
	public String getErrorXML(String message) {
		return null;
	}

	public StringBuffer transform(DataTable dataTable) {
		return null;
	}

}
