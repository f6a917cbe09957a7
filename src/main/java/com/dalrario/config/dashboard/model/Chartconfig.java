/*
 * Groups eight per-chart-type settings objects, each in its own nullable field reached through its
 * own getter and setter pair. No setter touches any field but its own, so if several are filled
 * they all stay set and all are written when the object is serialized. Code that draws a chart
 * must find the non-null field itself.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * The configuration of the chart type in use; only the one matching the chart type is set.
 */
public class Chartconfig implements Serializable {

	/**
	 * Fixed serialization identifier; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7223208586208904696L;

	/**
	 * All eight fields start as null; a getter returns null until its setter has run, and passing
	 * null to a setter clears that chart type again.
	 */
	private Linechartconfig linechartconfig;
	private Areachartconfig areachartconfig;
	private Barchartconfig barchartconfig;
	private Columnchartconfig columnchartconfig;
	private Bubblechartconfig bubblechartconfig;
	private Plotchartconfig plotchartconfig;
	private Hlocchartconfig hlocchartconfig;
	private Candlestickchartconfig candlestickchartconfig;

	public Linechartconfig getLinechartconfig() {
		return linechartconfig;
	}

	public void setLinechartconfig(Linechartconfig linechartconfig) {
		this.linechartconfig = linechartconfig;
	}

	public Areachartconfig getAreachartconfig() {
		return areachartconfig;
	}

	public void setAreachartconfig(Areachartconfig areachartconfig) {
		this.areachartconfig = areachartconfig;
	}

	public Barchartconfig getBarchartconfig() {
		return barchartconfig;
	}

	public void setBarchartconfig(Barchartconfig barchartconfig) {
		this.barchartconfig = barchartconfig;
	}

	public Columnchartconfig getColumnchartconfig() {
		return columnchartconfig;
	}

	public void setColumnchartconfig(Columnchartconfig columnchartconfig) {
		this.columnchartconfig = columnchartconfig;
	}

	public Bubblechartconfig getBubblechartconfig() {
		return bubblechartconfig;
	}

	public void setBubblechartconfig(Bubblechartconfig bubblechartconfig) {
		this.bubblechartconfig = bubblechartconfig;
	}

	public Plotchartconfig getPlotchartconfig() {
		return plotchartconfig;
	}

	public void setPlotchartconfig(Plotchartconfig plotchartconfig) {
		this.plotchartconfig = plotchartconfig;
	}

	public Hlocchartconfig getHlocchartconfig() {
		return hlocchartconfig;
	}

	public void setHlocchartconfig(Hlocchartconfig hlocchartconfig) {
		this.hlocchartconfig = hlocchartconfig;
	}

	public Candlestickchartconfig getCandlestickchartconfig() {
		return candlestickchartconfig;
	}

	public void setCandlestickchartconfig(Candlestickchartconfig candlestickchartconfig) {
		this.candlestickchartconfig = candlestickchartconfig;
	}
}
