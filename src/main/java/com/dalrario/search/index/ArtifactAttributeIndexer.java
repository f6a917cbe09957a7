/*
 * Implements the IIndexer contract while holding only an analyzer type as state, which
 * getAnalyzerType falls back to a standard default for.
 */
package com.dalrario.search.index;

import com.dalrario.search.core.EAnalyzerType;
import com.dalrario.search.core.EIndexerType;
import com.dalrario.search.core.IIndexer;
import com.dalrario.search.core.IndexFieldDef;
import com.sun.xml.internal.fastinfoset.sax.Properties;

public class ArtifactAttributeIndexer implements IIndexer {

	/**
	 * Stays null until setAnalyzerType is called and is read only through getAnalyzerType, which
	 * supplies the default.
	 */
	private EAnalyzerType analyzerType;

	public String getName() {
		return null;
	}

	public void setName(String name) {
	}

	public EIndexerType getType() {
		return null;
	}

	public void setType(EIndexerType type) {
	}

	public Properties getProperties() {
		return null;
	}

	public void setProperties(Properties properties) {
	}

	public void initialize() {
	}

	public void destroy() {
	}

	public EAnalyzerType getAnalyzerType() {
		// A null field, meaning the setter was never called or was given null, yields
		// EAnalyzerType.STANDARD, so callers never receive null here.
		return (analyzerType == null) ? EAnalyzerType.STANDARD : analyzerType;
	}

	public void setAnalyzerType(EAnalyzerType analyzerType) {
		this.analyzerType = analyzerType;
	}

	public IndexFieldDef[] getIndexableFields() {
		return null;
	}

	public void setIndexableFields(IndexFieldDef[] indexableFields) {
	}

}
