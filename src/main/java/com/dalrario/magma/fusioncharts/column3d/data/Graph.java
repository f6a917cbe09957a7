package com.dalrario.magma.fusioncharts.column3d.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the FusionCharts data: the captions, the axis names and the sets.
 */
public class Graph implements Serializable {

	private static final long serialVersionUID = 3061487502446477955L;

	private String caption;

	private String subCaption;

	private String xAxisName;

	private String yAxisName;

	private List<GraphChoice> graphChoiceList = new ArrayList<GraphChoice>();

	public Graph() {
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getSubCaption() {
		return subCaption;
	}

	public void setSubCaption(String subCaption) {
		this.subCaption = subCaption;
	}

	public String getXAxisName() {
		return xAxisName;
	}

	public void setXAxisName(String xAxisName) {
		this.xAxisName = xAxisName;
	}

	public String getYAxisName() {
		return yAxisName;
	}

	public void setYAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	/**
	 * Appends a graphChoice entry.
	 */
	public void addGraphChoice(GraphChoice vGraphChoice) {
		graphChoiceList.add(vGraphChoice);
	}

	/**
	 * Returns the graphChoice entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getGraphChoiceCount()-1.
	 */
	public GraphChoice getGraphChoice(int index) {
		return graphChoiceList.get(index);
	}

	/**
	 * Returns the graphChoice entries as a new array (never null).
	 */
	public GraphChoice[] getGraphChoice() {
		return graphChoiceList.toArray(new GraphChoice[graphChoiceList.size()]);
	}

	public int getGraphChoiceCount() {
		return graphChoiceList.size();
	}

	/**
	 * Replaces all graphChoice entries with the given ones; null clears them.
	 */
	public void setGraphChoice(GraphChoice[] vGraphChoiceArray) {
		graphChoiceList.clear();
		if (vGraphChoiceArray != null) {
			for (int i = 0; i < vGraphChoiceArray.length; i++) {
				graphChoiceList.add(vGraphChoiceArray[i]);
			}
		}
	}
}
