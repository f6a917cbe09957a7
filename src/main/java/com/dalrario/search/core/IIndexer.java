package com.dalrario.search.core;

/**
 * An indexer for searching artifacts by their field values: it is named, of a type, has an
 * analyzer and a list of fields, and is initialized before use and destroyed after.
 */
public interface IIndexer {

	public String getName();

	public void setName(String name);

	public EIndexerType getType();

	public void setType(EIndexerType type);

	public EAnalyzerType getAnalyzerType();

	public void setAnalyzerType(EAnalyzerType analyzerType);

	public IndexFieldDef[] getIndexableFields();

	public void setIndexableFields(IndexFieldDef[] indexableFields);

	public void initialize();

	public void destroy();
}
