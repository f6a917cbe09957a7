package com.obrerex.magma.config.layers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the layer tree: a category or a layer (with the URL that renders it), and its children.
 */
public class Node implements Serializable {

	private static final long serialVersionUID = -5919485728900667997L;

	private String id;

	private String label;

	private String url;

	private String icon;

	private String style;

	private String order;

	private String checked;

	private String attribute;

	private boolean isstatic;

	private boolean istimesensitive;

	private boolean iscamerasensitive;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public boolean getIsstatic() {
		return isstatic;
	}

	public void setIsstatic(boolean isstatic) {
		this.isstatic = isstatic;
	}

	public boolean getIstimesensitive() {
		return istimesensitive;
	}

	public void setIstimesensitive(boolean istimesensitive) {
		this.istimesensitive = istimesensitive;
	}

	public boolean getIscamerasensitive() {
		return iscamerasensitive;
	}

	public void setIscamerasensitive(boolean iscamerasensitive) {
		this.iscamerasensitive = iscamerasensitive;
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

	/**
	 * Removes and returns the node entry at the given index.
	 */
	public Node removeNode(int index) {
		return nodeList.remove(index);
	}
}
