/*
 * Makes a deep copy of an object graph by choosing a way for each object: null and immutable
 * values are returned as they are, arrays are rebuilt element by element, Serializable objects go
 * through an in-memory serialization round trip, Cloneable objects go through a public clone()
 * found by reflection, and anything else is copied field by field. An IdentityHashMap passed
 * through the recursive calls maps each original to its copy, so array and field copies give one
 * copy for an object that is reached twice. A way that throws is logged and the next one is tried.
 */
package com.obrerex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

import com.obrerex.exception.EHRuntimeException;

/**
 * Makes deep copies of objects: arrays element by element, Serializable objects
 * through serialization, Cloneable objects through clone(), other objects field
 * by field.
 */
public final class CloneUtils {

	private CloneUtils() {
	}

	/**
	 * A deep copy of the object; null gives null. Strings, numbers and other
	 * immutable values are returned as they are.
	 */
	public static Object copy(Object object) {
		// A new identity map for each public call means copies are never shared between calls, and
		// two equal but distinct objects still get separate copies.
		return copy(object, new IdentityHashMap<Object, Object>());
	}

	private static Object copy(Object object, Map<Object, Object> copies) {
		if (object == null || isImmutable(object)) {
			return object;
		}
		// Arrays and field copies register their copy before filling it, so a cycle ends here
		// instead of recursing forever.
		if (copies.containsKey(object)) {
			return copies.get(object);
		}
		Class<?> clazz = object.getClass();
		if (clazz.isArray()) {
			int length = Array.getLength(object);
			Object copy = Array.newInstance(clazz.getComponentType(), length);
			copies.put(object, copy);
			for (int i = 0; i < length; i++) {
				Object element = Array.get(object, i);
				// Primitive elements come back boxed from Array.get and are stored unboxed
				// unchanged.
				Array.set(copy, i, clazz.getComponentType().isPrimitive() ? element : copy(element, copies));
			}
			return copy;
		}
		if (object instanceof Serializable) {
			try {
				// Any exception here, such as a field that cannot be serialized, is logged and
				// falls through to the next way.
				return serialCopy(object);
			} catch (Exception e) {
				Logger.debug("Serial copy failed for [" + clazz.getName() + "]: " + e.getLocalizedMessage(),
						CloneUtils.class);
			}
		}
		if (object instanceof Cloneable) {
			try {
				// getMethod finds only a public clone(); Object's protected one throws
				// NoSuchMethodException, which leads to the field copy.
				Method clone = clazz.getMethod("clone");
				return clone.invoke(object);
			} catch (Exception e) {
				Logger.debug("clone() failed for [" + clazz.getName() + "]: " + e.getLocalizedMessage(),
						CloneUtils.class);
			}
		}
		return fieldCopy(object, copies);
	}

	private static boolean isImmutable(Object object) {
		return object instanceof String || object instanceof Number || object instanceof Boolean
				|| object instanceof Character || object instanceof Class || object instanceof Enum;
	}

	/**
	 * The output stream is closed before its bytes are read, and the read uses the original's
	 * class loader.
	 */
	private static Object serialCopy(Object object) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		final ClassLoader loader = object.getClass().getClassLoader();
		ObjectInputStream in = new LoaderObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()), loader);
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	private static Object fieldCopy(Object object, Map<Object, Object> copies) {
		Class<?> clazz = object.getClass();
		Object copy = ReflectionUtils.getInstance(clazz);
		// Registered before the fields are copied, so back references to this object get the copy.
		copies.put(object, copy);
		try {
			// Walks up to, but not including, Object, so inherited private fields are copied too;
			// static fields belong to the class and are skipped.
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				Field[] fields = c.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					int modifiers = fields[i].getModifiers();
					if (Modifier.isStatic(modifiers)) {
						continue;
					}
					fields[i].setAccessible(true);
					Object value = fields[i].get(object);
					fields[i].set(copy, value == object ? copy : copy(value, copies));
				}
			}
		} catch (IllegalAccessException e) {
			throw new EHRuntimeException("Unable to copy [" + clazz.getName() + "]", e);
		}
		return copy;
	}

	/**
	 * Resolves the classes of the copy with the loader of the original (e.g. for
	 * generated classes).
	 */
	private static final class LoaderObjectInputStream extends ObjectInputStream {

		private final ClassLoader loader;

		LoaderObjectInputStream(InputStream in, ClassLoader loader) throws IOException {
			super(in);
			this.loader = loader;
		}

		protected Class<?> resolveClass(ObjectStreamClass description) throws IOException, ClassNotFoundException {
			// A null loader, or a class it cannot find, falls back to the default resolution.
			if (loader != null) {
				try {
					return Class.forName(description.getName(), false, loader);
				} catch (ClassNotFoundException e) {
					// fall back to the default resolution
				}
			}
			return super.resolveClass(description);
		}
	}
}
