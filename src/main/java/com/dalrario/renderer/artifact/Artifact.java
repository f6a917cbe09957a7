package com.dalrario.renderer.artifact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An artifact: its attributes, its expressions and its runtime accessible features.
 */
public class Artifact implements Serializable {

	private static final long serialVersionUID = -2893167406203298306L;

	private String name;

	private List<Attribute> attributeList = new ArrayList<Attribute>();

	private List<Expression> expressionList = new ArrayList<Expression>();

	private List<Feature> featureList = new ArrayList<Feature>();

	public Artifact() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Appends a attribute entry.
	 */
	public void addAttribute(Attribute vAttribute) {
		attributeList.add(vAttribute);
	}

	/**
	 * Returns the attribute entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getAttributeCount()-1.
	 */
	public Attribute getAttribute(int index) {
		return attributeList.get(index);
	}

	/**
	 * Returns the attribute entries as a new array (never null).
	 */
	public Attribute[] getAttribute() {
		return attributeList.toArray(new Attribute[attributeList.size()]);
	}

	public int getAttributeCount() {
		return attributeList.size();
	}

	/**
	 * Replaces all attribute entries with the given ones; null clears them.
	 */
	public void setAttribute(Attribute[] vAttributeArray) {
		attributeList.clear();
		if (vAttributeArray != null) {
			for (int i = 0; i < vAttributeArray.length; i++) {
				attributeList.add(vAttributeArray[i]);
			}
		}
	}

	/**
	 * Appends a expression entry.
	 */
	public void addExpression(Expression vExpression) {
		expressionList.add(vExpression);
	}

	/**
	 * Returns the expression entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getExpressionCount()-1.
	 */
	public Expression getExpression(int index) {
		return expressionList.get(index);
	}

	/**
	 * Returns the expression entries as a new array (never null).
	 */
	public Expression[] getExpression() {
		return expressionList.toArray(new Expression[expressionList.size()]);
	}

	public int getExpressionCount() {
		return expressionList.size();
	}

	/**
	 * Replaces all expression entries with the given ones; null clears them.
	 */
	public void setExpression(Expression[] vExpressionArray) {
		expressionList.clear();
		if (vExpressionArray != null) {
			for (int i = 0; i < vExpressionArray.length; i++) {
				expressionList.add(vExpressionArray[i]);
			}
		}
	}

	/**
	 * Appends a feature entry.
	 */
	public void addFeature(Feature vFeature) {
		featureList.add(vFeature);
	}

	/**
	 * Returns the feature entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getFeatureCount()-1.
	 */
	public Feature getFeature(int index) {
		return featureList.get(index);
	}

	/**
	 * Returns the feature entries as a new array (never null).
	 */
	public Feature[] getFeature() {
		return featureList.toArray(new Feature[featureList.size()]);
	}

	public int getFeatureCount() {
		return featureList.size();
	}

	/**
	 * Replaces all feature entries with the given ones; null clears them.
	 */
	public void setFeature(Feature[] vFeatureArray) {
		featureList.clear();
		if (vFeatureArray != null) {
			for (int i = 0; i < vFeatureArray.length; i++) {
				featureList.add(vFeatureArray[i]);
			}
		}
	}
}
