/*
 * Builds a tree of grouping values in which each node pairs an attribute name with a value and
 * keeps its children in a TreeSet ordered by compareTo. Children are therefore sorted by value,
 * ascending or descending according to each child's sortType. getChild searches the tree
 * depth-first for a node with a given name and value, and main shows a two-level tree of type then
 * priority.
 */
package com.obrerex.magma.designtime.artifact;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

public class GroupAttribute implements Comparable<GroupAttribute>,Serializable{

	public static final String SORT_TYPE_ASC = "asc";
	public static final String SORT_TYPE_DESC = "desc";
	
	private static final long serialVersionUID = 834915826964537201L;
	
	private String attributeName;
	private Object attributeValue;
	private String sortType;
	/**
	 * Created by the first addChild, so it is null until then and getChildren returns null rather
	 * than an empty array.
	 */
	private Set<GroupAttribute> children;
	
	public GroupAttribute(String attributeName, Object attributeValue, String sortType) {
		this.attributeName = attributeName;
		this.attributeValue = attributeValue;
		this.sortType = sortType;
	}
	
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	public Object getAttributeValue() {
		return attributeValue;
	}
	public void setAttributeValue(Object attributeValue) {
		this.attributeValue = attributeValue;
	}
	public String getSortType() {
		return sortType;
	}
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	
	/**
	 * Walks children in sort order: a child with a different name is searched recursively, and a
	 * child with the same name is returned when its value is equal, while same-name children are
	 * never descended into. Returns null for a null argument or when nothing matches.
	 */
	public GroupAttribute getChild(String attributeName, Object attributeValue) {
		GroupAttribute child = null;
		if(this.children!= null && attributeName != null && attributeValue != null) {
			for(GroupAttribute ga:children) {
				if(!attributeName.equals(ga.getAttributeName())) {
					child = ga.getChild(attributeName, attributeValue);
					if(child != null) {
						return child;
					}
				} else if(ga != null && attributeValue.equals(ga.getAttributeValue())) {
					return ga;
				}
			}
		}
		return null;
	}
	
	public void addChild(GroupAttribute child) {
		if(child != null) {
			if(this.children == null) {
				this.children = new TreeSet<GroupAttribute>();
			}
			// The TreeSet compares with compareTo, so a child whose value compares equal to an
			// existing child's, or any child whose value is null or not Comparable, is not added
			// when such a child is already present.
			this.children.add(child);
		}
	}
	
	public void removeChild(GroupAttribute child) {
		if(this.children != null && child != null) {
			this.children.remove(child);
		}
	}
	
	public void removeAllChildren() {
		if(this.children != null) {
			this.children.clear();
		}
	}
	
	public GroupAttribute[] getChildren() {
		if(this.children != null) {
			return children.toArray(new GroupAttribute[children.size()]);
		}
		return null;
	}
	
	/**
	 * Identity equality from Object; the TreeSet ignores it and orders and deduplicates by
	 * compareTo alone.
	 */
	public boolean equals(Object obj) {
		
		return super.equals(obj);
	}

	public int hashCode() {
		
		return super.hashCode();
	}

	/**
	 * Example: "high" compared with "low" is negative, and with sortType desc the sign flips, so
	 * "low" sorts before "high". The result is 0 when this value is null or not Comparable, and
	 * only this node's sortType is used.
	 */
	public int compareTo(GroupAttribute next) {
		int value = 0;
		if(next != null && attributeValue != null && (attributeValue instanceof Comparable<?>)) {
			value = ((Comparable<Object>)attributeValue).compareTo(next.getAttributeValue());
		}
		if(SORT_TYPE_DESC.equals(getSortType())) {
			value = value * -1;
		}
		return value;
	}
	
	public static void main(String[] args) {
		GroupAttribute ga = new GroupAttribute(null, null, null);
		ga.addChild(new GroupAttribute("type","type1",null));
		ga.addChild(new GroupAttribute("type","type2",null));
		ga.addChild(new GroupAttribute("type","type3",null));
		GroupAttribute type1 = ga.getChild("type", "type1");
		type1.addChild(new GroupAttribute("priority","high",SORT_TYPE_DESC));
		type1.addChild(new GroupAttribute("priority","low",SORT_TYPE_DESC));
		type1.addChild(new GroupAttribute("priority","medium",SORT_TYPE_DESC));
		
		GroupAttribute type3 = ga.getChild("type", "type3");
		type3.addChild(new GroupAttribute("priority","high",SORT_TYPE_DESC));
		type3.addChild(new GroupAttribute("priority","low",SORT_TYPE_DESC));
		type3.addChild(new GroupAttribute("priority","medium",SORT_TYPE_DESC));
		
		// Root children sort as type1, type2, type3, so the search enters type1 first and prints
		// high from there.
		System.out.println(ga.getChild("priority", "high").getAttributeValue());
	}
}
