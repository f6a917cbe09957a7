package com.dalrario.graph;

/**
 * How an element of a geo graph, and its links to other elements, are drawn.
 */
public interface IGeoGraphElementStyle {
}
