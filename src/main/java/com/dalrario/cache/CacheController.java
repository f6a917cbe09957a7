package com.dalrario.cache;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jboss.cache.pojo.notification.annotation.SetModified;
import org.jboss.cache.pojo.notification.event.SetModifiedEvent;

/**
 * The application cache: objects kept in memory by path (e.g. "/pojo/cache").
 * <p>
 * A set stored in the cache is kept as an observed set: when an element is added to or removed
 * from the set found in the cache, the cache listeners are told. A cache listener is any object
 * whose methods annotated with {@link SetModified} take a {@link SetModifiedEvent}; they are
 * called in the thread that changed the set.
 */
public final class CacheController implements ICacheConstants {

	private static final CacheController instance = new CacheController();

	private final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

	private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

	private CacheController() {
	}

	public static CacheController getInstance() {
		return instance;
	}

	/**
	 * @return whether the cache notifies its listeners, as the administration settings say
	 */
	public boolean enableCache() {
		return AdminConfigUtils.isCacheEnabled();
	}

	/**
	 * Stores the object under the path, replacing what was stored there; a null object removes
	 * the path. A set is stored as an observed copy of it.
	 */
	public void storeObject(String path, Object object) {
		if (path == null) {
			return;
		}
		if (object == null) {
			cache.remove(path);
			return;
		}
		if (object instanceof Set && !(object instanceof ObservedSet)) {
			object = new ObservedSet(path, (Set) object);
		}
		cache.put(path, object);
	}

	/**
	 * @return the object stored under the path, null when there is none; the path
	 *         {@link ICacheConstants#CACHE_KEYS} gives the list of the stored paths
	 */
	public Object findObject(String path) {
		if (path == null) {
			return null;
		}
		if (CACHE_KEYS.equals(path) && !cache.containsKey(path)) {
			return new ArrayList<String>(cache.keySet());
		}
		return cache.get(path);
	}

	/**
	 * @return the object that was stored under the path, null when there was none
	 */
	public Object removeObject(String path) {
		return path == null ? null : cache.remove(path);
	}

	/**
	 * Registers a cache listener.
	 */
	public void addCacheListener(Object listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeCacheListener(Object listener) {
		listeners.remove(listener);
	}

	/**
	 * Tells the listeners that an element was added to or removed from a cached set.
	 */
	private void fireSetModified(Set set, SetModifiedEvent.Operation operation, Object value) {
		if (listeners.isEmpty() || !enableCache()) {
			return;
		}
		SetModifiedEvent event = new SetModifiedEvent(set, operation, value);
		for (Object listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(SetModified.class) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isAssignableFrom(SetModifiedEvent.class)) {
					try {
						if (!method.isAccessible()) {
							method.setAccessible(true);
						}
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						Logger.error("Error in the cache listener [" + listener.getClass().getName() + "]",
								CacheController.class, e.getTargetException());
					} catch (Exception e) {
						Logger.error("Unable to call the cache listener [" + listener.getClass().getName() + "]",
								CacheController.class, e);
					}
				}
			}
		}
	}

	/**
	 * A cached set: changes to it are told to the cache listeners. It may be changed while it is
	 * iterated; an iteration sees the elements of the time it began.
	 */
	private final class ObservedSet extends AbstractSet<Object> implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private final String path;

		private final Set<Object> elements;

		ObservedSet(String path, Collection elements) {
			this.path = path;
			this.elements = new CopyOnWriteArraySet<Object>(elements);
		}

		public boolean add(Object element) {
			boolean added = elements.add(element);
			if (added) {
				fireSetModified(this, SetModifiedEvent.Operation.ADD, element);
			}
			return added;
		}

		public boolean remove(Object element) {
			boolean removed = elements.remove(element);
			if (removed) {
				fireSetModified(this, SetModifiedEvent.Operation.REMOVE, element);
			}
			return removed;
		}

		public boolean contains(Object element) {
			return elements.contains(element);
		}

		public int size() {
			return elements.size();
		}

		public Iterator<Object> iterator() {
			final Iterator<Object> iterator = elements.iterator();
			return new Iterator<Object>() {
				private Object current;

				public boolean hasNext() {
					return iterator.hasNext();
				}

				public Object next() {
					current = iterator.next();
					return current;
				}

				public void remove() {
					if (current == null) {
						throw new IllegalStateException();
					}
					ObservedSet.this.remove(current);
					current = null;
				}
			};
		}

		public String toString() {
			return path + elements;
		}
	}
}
