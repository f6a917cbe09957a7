package com.obrerex.magma.models;

import com.obrerex.magma.models.util.ApplicationLog;
import com.obrerex.magma.models.util.FeatureStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The root of a feature tree (a KML document): its top level features, the
 * global styles they refer to, the tourable features, the logs sent to the
 * client and the extended data of the document.
 */
public class GeoCanvas implements Serializable {

	private static final long serialVersionUID = 4934318717463342946L;

	private String name;

	/** true when the canvas is written as a whole document */
	private boolean root = true;

	/** true when the canvas holds updates of features the client has */
	private boolean update;

	private boolean sortChildren;

	private List<Feature> children = new ArrayList<Feature>();

	private Map<String, FeatureStyle> styles = new LinkedHashMap<String, FeatureStyle>();

	private Map<String, Object> extendedData = new LinkedHashMap<String, Object>();

	private List<GeoFeature> tourables = new ArrayList<GeoFeature>();

	private List<ApplicationLog> logs = new ArrayList<ApplicationLog>();

	public GeoCanvas() {
	}

	public GeoCanvas(String name) {
		this.name = name;
	}

	public void addChild(Feature child) {
		if (child == null) {
			return;
		}
		child.detach();
		children.add(child);
		child.setParentReference(this);
	}

	public void removechild(Feature child) {
		if (child != null && children.remove(child) && child.getParentReference() == this) {
			child.setParentReference(null);
		}
	}

	/**
	 * @return the top level features, sorted by name when sorting is on
	 */
	public List<Feature> getChildren() {
		if (sortChildren) {
			Feature.sortByName(children);
		}
		return children;
	}

	public boolean isSortChildren() {
		return sortChildren;
	}

	public void setSortChildren(boolean sortChildren) {
		this.sortChildren = sortChildren;
	}

	/**
	 * Adds a global style the features refer to by its name.
	 */
	public void addStyle(String name, FeatureStyle style) {
		if (name != null && style != null) {
			styles.put(name, style);
		}
	}

	public boolean existsStyle(String name) {
		return name != null && styles.containsKey(name);
	}

	public FeatureStyle getStyle(String name) {
		return name == null ? null : styles.get(name);
	}

	/**
	 * @return the global styles by name
	 */
	public Map<String, FeatureStyle> getStyles() {
		return styles;
	}

	/**
	 * Adds a feature visited by the tour of the document.
	 */
	public void addTourable(GeoFeature feature) {
		if (feature != null && !tourables.contains(feature)) {
			tourables.add(feature);
		}
	}

	public List<GeoFeature> getTourables() {
		return tourables;
	}

	public void addLog(ApplicationLog log) {
		if (log != null) {
			logs.add(log);
		}
	}

	public List<ApplicationLog> getLogs() {
		return logs;
	}

	public void addExtendedData(String name, Object value) {
		if (name != null) {
			extendedData.put(name, value);
		}
	}

	public Map<String, Object> getExtendedData() {
		return extendedData;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String toString() {
		return "GeoCanvas[" + name + "]";
	}
}
