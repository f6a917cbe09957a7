package com.dalrario.alerts.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the alert mode tree: id, label, checked ("1"/"0") and its child nodes.
 */
public class Node implements Serializable {

	private static final long serialVersionUID = -1456451646799073668L;

	private String id;

	private String label;

	private String checked;

	private List<Node> nodeList = new ArrayList<Node>();

	public Node() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	/**
	 * Appends a node entry.
	 */
	public void addNode(Node vNode) {
		nodeList.add(vNode);
	}

	/**
	 * Returns the node entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getNodeCount()-1.
	 */
	public Node getNode(int index) {
		return nodeList.get(index);
	}

	/**
	 * Returns the node entries as a new array (never null).
	 */
	public Node[] getNode() {
		return nodeList.toArray(new Node[nodeList.size()]);
	}

	public int getNodeCount() {
		return nodeList.size();
	}

	/**
	 * Replaces all node entries with the given ones; null clears them.
	 */
	public void setNode(Node[] vNodeArray) {
		nodeList.clear();
		if (vNodeArray != null) {
			for (int i = 0; i < vNodeArray.length; i++) {
				nodeList.add(vNodeArray[i]);
			}
		}
	}
}
