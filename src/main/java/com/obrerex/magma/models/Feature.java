package com.obrerex.magma.models;

import com.obrerex.googleearth.Camera;
import com.obrerex.magma.interaction.DefaultLODManager;
import com.obrerex.magma.interaction.IDescriptionRenderer;
import com.obrerex.magma.models.util.FeatureStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A node of the feature tree of a {@link GeoCanvas}: name, label, description,
 * style, visibility, children and extended data. A feature built with a parent
 * (a canvas or another feature) adds itself to that parent.
 */
public class Feature implements Serializable {

	private static final long serialVersionUID = -2398474629813746123L;

	private String name;

	private String label;

	private String uid = UUID.randomUUID().toString();

	/** the description as configured */
	private String description;

	/** the description built by buildDescription */
	private String builtDescription;

	private IDescriptionRenderer descriptionRenderer;

	private boolean needsDescription = true;

	private boolean fetchDescriptionAtRuntime;

	private String runtimeDescriptionLink;

	/** attribute values shown in the description, by display name */
	private Map<String, Object> values = new LinkedHashMap<String, Object>();

	private Map<String, Object> extendedData = new LinkedHashMap<String, Object>();

	private FeatureStyle featureStyle;

	private String globalStyleId;

	private boolean visible = true;

	private boolean expandable;

	private boolean flyToView;

	private boolean update;

	private boolean sortChildren;

	/** a GeoCanvas or a Feature */
	private Object parent;

	private List<Feature> children = new ArrayList<Feature>();

	private DefaultLODManager lodManager;

	private Camera camera;

	public Feature(String name) {
		this.name = name;
	}

	/**
	 * A feature directly under the canvas.
	 */
	public Feature(String name, GeoCanvas canvas) {
		this(name);
		if (canvas != null) {
			canvas.addChild(this);
		}
	}

	/**
	 * A feature under the given parent feature.
	 */
	public Feature(String name, Feature parent) {
		this(name);
		if (parent != null) {
			parent.addChild(this);
		}
	}

	/**
	 * Builds the description shown to the user: the one of the description
	 * renderer if there is one, otherwise the configured description followed
	 * by a table of the attribute values.
	 */
	public void buildDescription() {
		if (descriptionRenderer != null) {
			builtDescription = descriptionRenderer.getDescription();
			return;
		}
		if (values.isEmpty()) {
			builtDescription = description;
			return;
		}
		StringBuilder builder = new StringBuilder();
		if (description != null && description.length() > 0) {
			builder.append(description).append("<br/>");
		}
		builder.append("<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">");
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			builder.append("<tr><td><b>").append(entry.getKey()).append("</b></td><td>");
			if (entry.getValue() != null) {
				builder.append(entry.getValue());
			}
			builder.append("</td></tr>");
		}
		builder.append("</table>");
		builtDescription = builder.toString();
	}

	/**
	 * @return the built description, or the configured one when none was built
	 */
	public String getDescription() {
		return builtDescription != null ? builtDescription : description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.builtDescription = null;
	}

	public IDescriptionRenderer getDescriptionRenderer() {
		return descriptionRenderer;
	}

	public void setDescriptionRenderer(IDescriptionRenderer descriptionRenderer) {
		this.descriptionRenderer = descriptionRenderer;
	}

	/**
	 * Adds an attribute value to the description table.
	 */
	public void addValue(String name, Object value) {
		if (name != null) {
			values.put(name, value);
		}
	}

	/**
	 * @return the attribute values of the description, in the order added
	 */
	public Map<String, Object> getValues() {
		return values;
	}

	public void addChild(Feature child) {
		if (child == null || child == this) {
			return;
		}
		child.detach();
		children.add(child);
		child.parent = this;
	}

	public void removechild(Feature child) {
		if (child != null && children.remove(child) && child.parent == this) {
			child.parent = null;
		}
	}

	/**
	 * @return the children, sorted by name when sorting is on
	 */
	public List<Feature> getChildren() {
		if (sortChildren) {
			sortByName(children);
		}
		return children;
	}

	static void sortByName(List<Feature> features) {
		Collections.sort(features, new Comparator<Feature>() {
			public int compare(Feature f1, Feature f2) {
				String n1 = f1.getName() == null ? "" : f1.getName();
				String n2 = f2.getName() == null ? "" : f2.getName();
				return n1.compareToIgnoreCase(n2);
			}
		});
	}

	public boolean isSortChildren() {
		return sortChildren;
	}

	public void setSortChildren(boolean sortChildren) {
		this.sortChildren = sortChildren;
	}

	/**
	 * Moves this feature under the given parent, a {@link GeoCanvas} or a
	 * {@link Feature}; null takes it out of the tree.
	 */
	public void setParent(Object parent) {
		if (parent == this.parent && parent != null) {
			return;
		}
		if (parent instanceof GeoCanvas) {
			((GeoCanvas) parent).addChild(this);
		} else if (parent instanceof Feature) {
			((Feature) parent).addChild(this);
		} else {
			detach();
		}
	}

	/**
	 * Takes this feature out of the children of its parent.
	 */
	void detach() {
		if (parent instanceof Feature) {
			((Feature) parent).removechild(this);
		} else if (parent instanceof GeoCanvas) {
			((GeoCanvas) parent).removechild(this);
		}
		parent = null;
	}

	void setParentReference(Object parent) {
		this.parent = parent;
	}

	Object getParentReference() {
		return parent;
	}

	/**
	 * @return the parent feature, null for a feature directly under the canvas
	 */
	public Feature getParent() {
		return parent instanceof Feature ? (Feature) parent : null;
	}

	/**
	 * @return the canvas holding this feature, null when it is not in a tree
	 */
	public GeoCanvas getCanvas() {
		if (parent instanceof GeoCanvas) {
			return (GeoCanvas) parent;
		}
		return parent instanceof Feature ? ((Feature) parent).getCanvas() : null;
	}

	/**
	 * @return the feature's own style, or else the global style of the canvas it
	 *         refers to
	 */
	public FeatureStyle getEffectiveStyle() {
		if (featureStyle != null) {
			return featureStyle;
		}
		GeoCanvas canvas = getCanvas();
		if (canvas != null && globalStyleId != null) {
			return canvas.getStyle(globalStyleId);
		}
		return null;
	}

	public void setExtendedData(Map extendedData) {
		this.extendedData = new LinkedHashMap<String, Object>();
		if (extendedData != null) {
			for (Object key : extendedData.keySet()) {
				if (key != null) {
					this.extendedData.put(key.toString(), extendedData.get(key));
				}
			}
		}
	}

	public void addExtendedData(String name, Object value) {
		if (name != null) {
			extendedData.put(name, value);
		}
	}

	/**
	 * Adds a value under the first name of a configuration section.
	 */
	public void addExtendedData(String[] section, Object value) {
		if (section != null && section.length > 0) {
			addExtendedData(section[0], value);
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isNeedsDescription() {
		return needsDescription;
	}

	public void setNeedsDescription(boolean needsDescription) {
		this.needsDescription = needsDescription;
	}

	public boolean isFetchDescriptionAtRuntime() {
		return fetchDescriptionAtRuntime;
	}

	public void setFetchDescriptionAtRuntime(boolean fetchDescriptionAtRuntime) {
		this.fetchDescriptionAtRuntime = fetchDescriptionAtRuntime;
	}

	/**
	 * @return the link from which the client fetches the description
	 */
	public String getRuntimeDescriptionLink() {
		return runtimeDescriptionLink;
	}

	public void setRuntimeDescriptionLink(String runtimeDescriptionLink) {
		this.runtimeDescriptionLink = runtimeDescriptionLink;
	}

	public FeatureStyle getFeatureStyle() {
		return featureStyle;
	}

	public void setFeatureStyle(FeatureStyle featureStyle) {
		this.featureStyle = featureStyle;
	}

	/**
	 * Refers to a style of the canvas (or a style url); null for none.
	 */
	public void useGlobalStyle(String globalStyleId) {
		this.globalStyleId = globalStyleId;
	}

	public String getGlobalStyleId() {
		return globalStyleId;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return true when the feature is shown opened in the client's list
	 */
	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public boolean isFlyToView() {
		return flyToView;
	}

	public void setFlyToView(boolean flyToView) {
		this.flyToView = flyToView;
	}

	/**
	 * @return true when the feature is sent as an update of one the client has
	 */
	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public DefaultLODManager getLodManager() {
		return lodManager;
	}

	public void setLodManager(DefaultLODManager lodManager) {
		this.lodManager = lodManager;
	}

	/**
	 * @return the view of the client set for this feature
	 */
	public Camera getCamera() {
		return camera;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public String toString() {
		return getClass().getSimpleName() + "[" + name + "]";
	}
}
