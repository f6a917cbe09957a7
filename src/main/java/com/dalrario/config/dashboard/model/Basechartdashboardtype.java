/*
 * Extends the attribute dashboard with what a chart needs: title, chart type and configuration,
 * the source of the series, the series and a list of default series, aggregation and point count,
 * legend, grid and data effect options, and one horizontal and two vertical axes. The Boolean and
 * Integer wrapper fields let an unset option be told apart from false or 0. The point count is a
 * primitive int and reads 0 until set. Default series can be appended, read as a new array, or
 * removed all at once.
 */
package com.dalrario.config.dashboard.model;

import java.util.ArrayList;
import java.util.List;

import com.dalrario.config.dashboard.model.types.AggregatetypeType;
import com.dalrario.config.dashboard.model.types.ChartdataeffectType;
import com.dalrario.config.dashboard.model.types.ChartseriessourceType;
import com.dalrario.config.dashboard.model.types.CharttypeType;

/**
 * A dashboard drawn as a chart: chart type and its configuration, the series and where they come
 * from, the axes and the aggregation of the points. Optional chart settings stay null when not
 * configured.
 */
public abstract class Basechartdashboardtype extends Baseattributedashboardtype {

	private static final long serialVersionUID = -2874094755521922366L;

	private String charttitle;
	private CharttypeType charttype;
	private Chartconfig chartconfig;
	/**
	 * COLUMN: each value column is a series. ROW: the rows are split into series by the
	 * series type field.
	 */
	private ChartseriessourceType chartseriessource;
	/**
	 * Field whose value assigns each row to a series when the series source is ROW.
	 */
	private String chartseriestypefield;
	private Chartseries chartseries;
	/**
	 * Starts as an empty list rather than null, so getDefaultchartseries returns a zero-length
	 * array before any series is added.
	 */
	private List<Defaultchartseries> defaultchartseriesList = new ArrayList<Defaultchartseries>();
	private AggregatetypeType aggregatetype;
	/**
	 * Primitive int, so it is 0 when not configured; any int is stored as given.
	 */
	private int noofdatapoints;
	/**
	 * Boolean wrappers: null means the option was not configured, which is different from an
	 * explicit false.
	 */
	private Boolean isgeneratechartlegend;
	private Boolean isshowchartgrids;
	private ChartdataeffectType chartdataeffect;
	/**
	 * Duration of the data effect; it stays null when unset, rather than 0.
	 */
	private Integer chartdataeffectduration;
	/**
	 * The horizontal axis, followed by the primary and secondary vertical axes. Each is null when
	 * not configured.
	 */
	private Haxis haxis;
	private Vaxis vaxis;
	private Vaxis2 vaxis2;

	public String getCharttitle() {
		return charttitle;
	}

	public void setCharttitle(String charttitle) {
		this.charttitle = charttitle;
	}

	public CharttypeType getCharttype() {
		return charttype;
	}

	public void setCharttype(CharttypeType charttype) {
		this.charttype = charttype;
	}

	public Chartconfig getChartconfig() {
		return chartconfig;
	}

	public void setChartconfig(Chartconfig chartconfig) {
		this.chartconfig = chartconfig;
	}

	public ChartseriessourceType getChartseriessource() {
		return chartseriessource;
	}

	public void setChartseriessource(ChartseriessourceType chartseriessource) {
		this.chartseriessource = chartseriessource;
	}

	public String getChartseriestypefield() {
		return chartseriestypefield;
	}

	public void setChartseriestypefield(String chartseriestypefield) {
		this.chartseriestypefield = chartseriestypefield;
	}

	public Chartseries getChartseries() {
		return chartseries;
	}

	public void setChartseries(Chartseries chartseries) {
		this.chartseries = chartseries;
	}

	/**
	 * Copies the list into a new array on each call, so callers cannot reorder or change the
	 * stored defaults through the result.
	 */
	public Defaultchartseries[] getDefaultchartseries() {
		return defaultchartseriesList.toArray(new Defaultchartseries[defaultchartseriesList.size()]);
	}

	/**
	 * Appends to the end of the list, and duplicates are kept. There is no array setter, so a list
	 * is built up one call at a time.
	 */
	public void addDefaultchartseries(Defaultchartseries defaultchartseries) {
		defaultchartseriesList.add(defaultchartseries);
	}

	/**
	 * Empties the defaults in place. Call it before re-adding series to replace the set, since the
	 * add method only appends.
	 */
	public void removeAllDefaultchartseries() {
		defaultchartseriesList.clear();
	}

	public AggregatetypeType getAggregatetype() {
		return aggregatetype;
	}

	public void setAggregatetype(AggregatetypeType aggregatetype) {
		this.aggregatetype = aggregatetype;
	}

	public int getNoofdatapoints() {
		return noofdatapoints;
	}

	public void setNoofdatapoints(int noofdatapoints) {
		this.noofdatapoints = noofdatapoints;
	}

	public Boolean getIsgeneratechartlegend() {
		return isgeneratechartlegend;
	}

	public void setIsgeneratechartlegend(Boolean isgeneratechartlegend) {
		this.isgeneratechartlegend = isgeneratechartlegend;
	}

	public Boolean getIsshowchartgrids() {
		return isshowchartgrids;
	}

	public void setIsshowchartgrids(Boolean isshowchartgrids) {
		this.isshowchartgrids = isshowchartgrids;
	}

	public ChartdataeffectType getChartdataeffect() {
		return chartdataeffect;
	}

	public void setChartdataeffect(ChartdataeffectType chartdataeffect) {
		this.chartdataeffect = chartdataeffect;
	}

	public Integer getChartdataeffectduration() {
		return chartdataeffectduration;
	}

	public void setChartdataeffectduration(Integer chartdataeffectduration) {
		this.chartdataeffectduration = chartdataeffectduration;
	}

	public Haxis getHaxis() {
		return haxis;
	}

	public void setHaxis(Haxis haxis) {
		this.haxis = haxis;
	}

	public Vaxis getVaxis() {
		return vaxis;
	}

	public void setVaxis(Vaxis vaxis) {
		this.vaxis = vaxis;
	}

	public Vaxis2 getVaxis2() {
		return vaxis2;
	}

	public void setVaxis2(Vaxis2 vaxis2) {
		this.vaxis2 = vaxis2;
	}
}
