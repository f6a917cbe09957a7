package com.dalrario.config.dashboard.model;

import com.dalrario.config.dashboard.model.types.ChartseriestypeType;

/**
 * An x/y chart whose series can be clustered, overlaid or stacked.
 */
public abstract class Basetypechartconfig extends Basexychartconfig {

	private static final long serialVersionUID = 4986022266098843274L;

	private ChartseriestypeType chartseriestype;

	public ChartseriestypeType getChartseriestype() {
		return chartseriestype;
	}

	public void setChartseriestype(ChartseriestypeType chartseriestype) {
		this.chartseriestype = chartseriestype;
	}
}
