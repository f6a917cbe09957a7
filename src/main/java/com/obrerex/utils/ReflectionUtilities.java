package com.obrerex.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.obrerex.util.ReflectionUtils;

/**
 * Lists the private fields of classes and reads their values.
 */
public final class ReflectionUtilities {

	private ReflectionUtilities() {
	}

	/**
	 * The names of the private instance fields of the class (given as an object, a
	 * Class or a class name), those of its super classes included.
	 */
	public static String[] getPrivateFieldNames(Object type) {
		return getPrivateFieldNames(type, true);
	}

	/**
	 * The names of the private instance fields of the class (given as an object, a
	 * Class or a class name).
	 * 
	 * @param includeSuperClasses whether the fields of the super classes are listed
	 *            too (before those of the class)
	 */
	public static String[] getPrivateFieldNames(Object type, boolean includeSuperClasses) {
		List<Field> fields = getFields(toClass(type), includeSuperClasses, true, null);
		String[] names = new String[fields.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = fields.get(i).getName();
		}
		return names;
	}

	/**
	 * The private fields of the class (given as an object, a Class or a class name)
	 * with their types.
	 * 
	 * @param includeSuperClasses whether the fields of the super classes are listed
	 *            too (before those of the class)
	 * @param excludeStatic whether static fields are left out
	 */
	public static ClassField[] getPrivateFields(Object type, boolean includeSuperClasses, boolean excludeStatic) {
		return getPrivateFields(type, includeSuperClasses, excludeStatic, null);
	}

	/**
	 * As getPrivateFields(type, includeSuperClasses, excludeStatic); the fields of
	 * stopClass and of its super classes are not listed.
	 */
	public static ClassField[] getPrivateFields(Object type, boolean includeSuperClasses, boolean excludeStatic,
			Class stopClass) {
		List<Field> fields = getFields(toClass(type), includeSuperClasses, excludeStatic, stopClass);
		ClassField[] result = new ClassField[fields.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new ClassField(fields.get(i).getName(), fields.get(i).getType());
		}
		return result;
	}

	/**
	 * The values of the named properties of the object (read through the getter,
	 * else the field); without names, the values of all its private fields.
	 */
	public static Object[] getPrivateFieldValues(Object object, boolean includeSuperClasses, Object names) {
		if (object == null) {
			return null;
		}
		String[] fieldNames = names instanceof String[] ? (String[]) names : getPrivateFieldNames(object,
				includeSuperClasses);
		Object[] values = new Object[fieldNames.length];
		for (int i = 0; i < fieldNames.length; i++) {
			values[i] = fieldNames[i] == null ? null : ReflectionUtils.executeGetterMethod(object, fieldNames[i],
					false);
		}
		return values;
	}

	private static Class<?> toClass(Object type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof String) {
			return ReflectionUtils.getClass((String) type);
		}
		return type == null ? null : type.getClass();
	}

	private static List<Field> getFields(Class<?> clazz, boolean includeSuperClasses, boolean excludeStatic,
			Class stopClass) {
		List<Class<?>> hierarchy = new ArrayList<Class<?>>();
		for (Class<?> c = clazz; c != null && c != Object.class && c != stopClass; c = c.getSuperclass()) {
			hierarchy.add(0, c);
			if (!includeSuperClasses) {
				break;
			}
		}
		List<Field> result = new ArrayList<Field>();
		for (Class<?> c : hierarchy) {
			Field[] declared = c.getDeclaredFields();
			for (int i = 0; i < declared.length; i++) {
				int modifiers = declared[i].getModifiers();
				if (!Modifier.isPrivate(modifiers) || declared[i].isSynthetic()) {
					continue;
				}
				if (excludeStatic && Modifier.isStatic(modifiers)) {
					continue;
				}
				result.add(declared[i]);
			}
		}
		return result;
	}
}
