package com.obrerex.magma.spatial;

/**
 * A spatial index of artifacts, as made by the IndexerFactory.
 */
public interface IIndexer {
}
