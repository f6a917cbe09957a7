/*
 * Ordered holder of heat map shadings with add, indexed get, array copy-out and array replace;
 * entries keep insertion order.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the heat map shadings.
 */
public class HeatMaps implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HeatMap> heatMap = new ArrayList<HeatMap>();

	public void addHeatMap(HeatMap heatMap) {
		this.heatMap.add(heatMap);
	}

	/**
	 * Indexes from zero; an index equal to getHeatMapCount() or negative throws
	 * IndexOutOfBoundsException.
	 */
	public HeatMap getHeatMap(int index) {
		return this.heatMap.get(index);
	}

	public HeatMap[] getHeatMap() {
		return this.heatMap.toArray(new HeatMap[this.heatMap.size()]);
	}

	public int getHeatMapCount() {
		return this.heatMap.size();
	}

	/**
	 * Replaces the content; null leaves it empty.
	 */
	public void setHeatMap(HeatMap[] heatMapArray) {
		this.heatMap.clear();
		if (heatMapArray != null) {
			for (int i = 0; i < heatMapArray.length; i++) {
				this.heatMap.add(heatMapArray[i]);
			}
		}
	}
}
