package com.dalrario.graph;

import java.util.List;

/**
 * An element of a directed geo graph: it has source elements (links coming in) and target
 * elements (links going out), and a style for drawing them.
 */
public interface IGeoGraphElement {

	public void setSourceElements(IGeoGraphElement[] sourceElements);

	public void addSourceElement(IGeoGraphElement sourceElement);

	public List<IGeoGraphElement> getSourceElements();

	public void removeSourceElement(IGeoGraphElement sourceElement);

	public void setTargetElements(IGeoGraphElement[] targetElements);

	public void addTargetElement(IGeoGraphElement targetElement);

	public List<IGeoGraphElement> getTargetElements();

	public void removeTargetElement(IGeoGraphElement targetElement);

	public IGeoGraphElementStyle getGraphElementStyle();

	public void setGraphElementStyle(IGeoGraphElementStyle graphElementStyle);
}
