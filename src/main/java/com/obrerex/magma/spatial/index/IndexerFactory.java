package com.obrerex.magma.spatial.index;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.spatial.IIndexer;
import com.dalrario.spatial.index.ArtifactSpatialIndexer;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes spatial indexers. The type names the kind: empty or "quadtree" for an artifact index
 * on a JTS Quadtree, "strtree" (or "rtree") for one on a JTS STRtree, or the class name of an
 * {@link IIndexer}. The properties configure a {@link SpatialIndexer} (see
 * {@link SpatialIndexer#setProperties(Map)}).
 */
public final class IndexerFactory {

	private IndexerFactory() {
	}

	/**
	 * A new indexer of the given type.
	 */
	public static IIndexer getIndexer(Object type, Object properties) {
		String name = (type == null) ? "" : type.toString().trim();
		String key = name.toLowerCase();
		boolean treeName = SpatialIndexer.TREE_QUADTREE.equals(key) || SpatialIndexer.TREE_STRTREE.equals(key)
				|| "rtree".equals(key);
		IIndexer indexer = (key.length() == 0 || treeName) ? new ArtifactSpatialIndexer() : newInstance(name);
		if (indexer instanceof SpatialIndexer) {
			Map settings = new HashMap();
			if (properties instanceof Map) {
				settings.putAll((Map) properties);
			}
			if (treeName) {
				settings.put(SpatialIndexer.PROPERTY_TREE, key);
			}
			((SpatialIndexer) indexer).setProperties(settings);
		}
		return indexer;
	}

	private static IIndexer newInstance(String className) {
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class type = (loader != null) ? Class.forName(className, true, loader) : Class.forName(className);
			Object indexer = type.newInstance();
			if (!(indexer instanceof IIndexer)) {
				throw new EHRuntimeException("Indexer [" + className + "] is not of type [" + IIndexer.class.getName() + "]");
			}
			return (IIndexer) indexer;
		} catch (ClassNotFoundException e) {
			throw new EHRuntimeException("Indexer [" + className + "] not found", e);
		} catch (InstantiationException e) {
			throw new EHRuntimeException("Indexer [" + className + "] can not be created", e);
		} catch (IllegalAccessException e) {
			throw new EHRuntimeException("Indexer [" + className + "] can not be created", e);
		}
	}
}
