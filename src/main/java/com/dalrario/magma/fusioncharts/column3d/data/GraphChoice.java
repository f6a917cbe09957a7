/*
 * Serializable bean that wraps one GraphChoiceItem, the holder of a group's sets; Graph keeps a
 * list of these groups.
 */
package com.dalrario.magma.fusioncharts.column3d.data;

import java.io.Serializable;

/**
 * A group of sets of the graph.
 */
public class GraphChoice implements Serializable {

	private static final long serialVersionUID = 3141759461374985381L;

	private GraphChoiceItem graphChoiceItem;

	public GraphChoice() {
	}

	/**
	 * Null until setGraphChoiceItem is called.
	 */
	public GraphChoiceItem getGraphChoiceItem() {
		return graphChoiceItem;
	}

	public void setGraphChoiceItem(GraphChoiceItem graphChoiceItem) {
		this.graphChoiceItem = graphChoiceItem;
	}
}
