package com.obrerex.magma.spatial.index;

import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.magma.spatial.IIndexable;
import com.obrerex.magma.spatial.IIndexer;
import com.obrerex.util.Logger;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.index.SpatialIndex;
import com.vividsolutions.jts.index.quadtree.Quadtree;
import com.vividsolutions.jts.index.strtree.STRtree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A spatial index of items by their bounding boxes, answering with the ids (guids) of the
 * items. The boxes are held by a JTS Quadtree, which takes changes at any time, or by a JTS
 * STRtree, which is packed again on the first query after a change (tree type "strtree").
 */
public abstract class SpatialIndexer implements IIndexer {

	public static final String TREE_QUADTREE = "quadtree";
	public static final String TREE_STRTREE = "strtree";

	/** Index property naming the tree: "quadtree" (default) or "strtree". */
	public static final String PROPERTY_TREE = "tree";
	/** Index property: the node capacity of the STRtree. */
	public static final String PROPERTY_NODE_CAPACITY = "nodeCapacity";

	private static final int DEFAULT_NODE_CAPACITY = 10;

	private String treeType = TREE_QUADTREE;
	private int nodeCapacity = DEFAULT_NODE_CAPACITY;
	private SpatialIndex tree = null;
	private boolean stale = false;
	private final Map<String, Envelope> envelopes = new HashMap<String, Envelope>();

	/**
	 * Applies the index properties ("tree", "nodeCapacity"); drops what was indexed before.
	 */
	public synchronized void setProperties(Map properties) {
		if (properties != null) {
			Object tree = properties.get(PROPERTY_TREE);
			if (tree != null) {
				String type = tree.toString().trim().toLowerCase();
				treeType = ("rtree".equals(type) || TREE_STRTREE.equals(type)) ? TREE_STRTREE : TREE_QUADTREE;
			}
			Object capacity = properties.get(PROPERTY_NODE_CAPACITY);
			if (capacity != null) {
				try {
					nodeCapacity = Math.max(2, Integer.parseInt(capacity.toString().trim()));
				} catch (NumberFormatException e) {
					Logger.warn("Ignoring the node capacity [" + capacity + "]", SpatialIndexer.class);
				}
			}
		}
		envelopes.clear();
		this.tree = null;
		stale = false;
	}

	/**
	 * Adds the item, replacing an earlier entry with its guid. Items without guid or box are
	 * not indexed.
	 */
	public synchronized void create(IIndexable item) {
		if (item == null || item.getGuid() == null) {
			return;
		}
		Envelope envelope = toEnvelope(item.getBoundingBox());
		if (envelope == null) {
			Logger.warn("Item [" + item.getGuid() + "] has no location and is not indexed", SpatialIndexer.class);
			return;
		}
		remove(item.getGuid());
		envelopes.put(item.getGuid(), envelope);
		if (TREE_STRTREE.equals(treeType)) {
			stale = true;
		} else {
			getTree().insert(envelope, item.getGuid());
		}
	}

	public synchronized void delete(IIndexable item) {
		if (item != null && item.getGuid() != null) {
			remove(item.getGuid());
		}
	}

	/**
	 * The ids of the items whose boxes meet the given box.
	 */
	public synchronized String[] search(IBoundingBox box) {
		Envelope envelope = toEnvelope(box);
		if (envelope == null) {
			return new String[0];
		}
		List<String> ids = query(envelope, null);
		return ids.toArray(new String[ids.size()]);
	}

	/**
	 * The ids of the other items whose boxes meet the box of the given item.
	 */
	public synchronized String[] search(IIndexable item) {
		Envelope envelope = (item == null) ? null : toEnvelope(item.getBoundingBox());
		if (envelope == null) {
			return new String[0];
		}
		List<String> ids = query(envelope, item.getGuid());
		return ids.toArray(new String[ids.size()]);
	}

	/**
	 * The ids of the (at most) count items nearest to the box, nearest first; items meeting the
	 * box come first.
	 */
	public synchronized String[] nearest(IBoundingBox box, int count) {
		final Envelope target = toEnvelope(box);
		if (target == null || count <= 0 || envelopes.isEmpty()) {
			return new String[0];
		}
		Envelope all = new Envelope(target);
		for (Envelope e : envelopes.values()) {
			all.expandToInclude(e);
		}
		double reach = Math.max(Math.max(target.getWidth(), target.getHeight()) / 2, 1e-6);
		double maxReach = Math.max(all.getWidth(), all.getHeight()) + reach;
		List<String> found = query(expand(target, reach), null);
		while (found.size() < count && reach < maxReach) {
			reach *= 2;
			found = query(expand(target, reach), null);
		}
		sortByDistance(found, target);
		if (found.size() >= count) {
			// any item nearer than the last one taken lies within its distance
			double distance = envelopes.get(found.get(count - 1)).distance(target);
			if (distance > reach) {
				found = query(expand(target, distance), null);
				sortByDistance(found, target);
			}
		}
		List<String> result = found.size() > count ? found.subList(0, count) : found;
		return result.toArray(new String[result.size()]);
	}

	/**
	 * The id of the item nearest to the box, or null when the index is empty.
	 */
	public synchronized String nearest(IBoundingBox box) {
		String[] ids = nearest(box, 1);
		return ids.length > 0 ? ids[0] : null;
	}

	private void sortByDistance(List<String> ids, final Envelope target) {
		Collections.sort(ids, new Comparator<String>() {
			public int compare(String id1, String id2) {
				return Double.compare(envelopes.get(id1).distance(target), envelopes.get(id2).distance(target));
			}
		});
	}

	private List<String> query(Envelope envelope, String exclude) {
		List candidates = getTree().query(envelope);
		List<String> ids = new ArrayList<String>(candidates.size());
		for (int i = 0; i < candidates.size(); i++) {
			String id = (String) candidates.get(i);
			Envelope e = envelopes.get(id);
			if (e != null && e.intersects(envelope) && !id.equals(exclude) && !ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	private void remove(String guid) {
		Envelope old = envelopes.remove(guid);
		if (old != null) {
			if (TREE_STRTREE.equals(treeType)) {
				stale = true;
			} else {
				getTree().remove(old, guid);
			}
		}
	}

	private SpatialIndex getTree() {
		if (TREE_STRTREE.equals(treeType)) {
			if (tree == null || stale) {
				STRtree strTree = new STRtree(nodeCapacity);
				for (Map.Entry<String, Envelope> entry : envelopes.entrySet()) {
					strTree.insert(entry.getValue(), entry.getKey());
				}
				strTree.build();
				tree = strTree;
				stale = false;
			}
		} else if (tree == null) {
			tree = new Quadtree();
		}
		return tree;
	}

	private static Envelope expand(Envelope envelope, double distance) {
		Envelope expanded = new Envelope(envelope);
		expanded.expandBy(distance);
		return expanded;
	}

	private static Envelope toEnvelope(IBoundingBox box) {
		if (box == null) {
			return null;
		}
		return new Envelope(box.getLowX(), box.getHighX(), box.getLowY(), box.getHighY());
	}
}
