package com.obrerex.magma.designtime.artifact;

import java.io.Serializable;

/**
 * An attribute the artifacts of a layer are grouped by, with the sort type of its group values and
 * its level in the group tree. Definitions sort by their order, the first level first.
 */
public class GroupAttributeDef implements Comparable<GroupAttributeDef>, Serializable {

	private static final long serialVersionUID = -5837104632115094572L;

	private String attributeName;

	/** the sort type of the groups, see GroupAttribute */
	private String sortType;

	/** the level in the group tree, starting at 1 */
	private int order;

	public GroupAttributeDef(String attributeName, String sortType, int order) {
		this.attributeName = attributeName;
		this.sortType = sortType;
		this.order = order;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getSortType() {
		return sortType;
	}

	public int getOrder() {
		return order;
	}

	public int compareTo(GroupAttributeDef other) {
		return order < other.order ? -1 : (order == other.order ? 0 : 1);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof GroupAttributeDef)) {
			return false;
		}
		GroupAttributeDef other = (GroupAttributeDef) obj;
		return order == other.order
				&& (attributeName == null ? other.attributeName == null : attributeName.equals(other.attributeName));
	}

	public int hashCode() {
		return 31 * order + (attributeName == null ? 0 : attributeName.hashCode());
	}

	public String toString() {
		return attributeName + " [" + order + ", " + sortType + "]";
	}
}
