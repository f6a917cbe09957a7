package com.dalrario.search.core;

/**
 * What an indexer indexes.
 */
public enum EIndexerType {

	/** Attribute values of artifacts. */
	ATTRIBUTE,

	/** Locations of artifacts. */
	SPATIAL
}
