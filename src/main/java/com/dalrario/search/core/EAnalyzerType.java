package com.dalrario.search.core;

/**
 * How the text of an indexed field is split into terms.
 */
public enum EAnalyzerType {

	/** Words, lower cased, without stop words. */
	STANDARD
}
