package com.obrerex.util;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.obrerex.exception.EHRuntimeException;

/**
 * Reflection access through ReflectionUtils that remembers the classes and
 * methods it has resolved. The shared instance caches classes by name;
 * clearAll() forgets everything (e.g. after classes were redeployed).
 */
public class ReflectionUtilsWrapper {

	private static final ReflectionUtilsWrapper INSTANCE = new ReflectionUtilsWrapper(true);

	/** Whether classes looked up by name are cached. */
	private final boolean cacheClasses;

	private final Map<String, Class> classes = new ConcurrentHashMap<String, Class>();

	private final Map<String, Method> methods = new ConcurrentHashMap<String, Method>();

	/**
	 * @param cacheClasses whether classes looked up by name are cached (methods
	 *            are always cached by class)
	 */
	public ReflectionUtilsWrapper(boolean cacheClasses) {
		this.cacheClasses = cacheClasses;
	}

	/**
	 * The shared instance.
	 */
	public static ReflectionUtilsWrapper getInstance() {
		return INSTANCE;
	}

	/**
	 * Loads the class of the given name.
	 */
	public Class getClass(String className) {
		if (!cacheClasses || className == null) {
			return ReflectionUtils.getClass(className);
		}
		String key = className.trim();
		Class clazz = classes.get(key);
		if (clazz == null) {
			clazz = ReflectionUtils.getClass(key);
			classes.put(key, clazz);
		}
		return clazz;
	}

	/**
	 * Creates an instance with the no-argument constructor; the type is a class
	 * name or a Class.
	 */
	public Object getInstance(Object type) {
		return ReflectionUtils.getInstance(type instanceof String ? getClass((String) type) : type);
	}

	/**
	 * Creates an instance with the constructor that fits the arguments.
	 */
	public Object getInstance(String className, Object[] args) {
		return ReflectionUtils.getInstance(getClass(className), args);
	}

	/**
	 * Calls a method by name (see ReflectionUtils.executeMethod for the arguments).
	 */
	public Object executeMethod(Object target, String methodName, Object args) {
		if (target == null || StringUtils.isNull(methodName)) {
			throw new EHRuntimeException("No target or method name given");
		}
		Object[] arguments = ReflectionUtils.toArguments(args);
		Method method = getMethod(target.getClass(), methodName.trim(), arguments);
		if (method == null && args instanceof Object[]) {
			arguments = new Object[] { args };
			method = getMethod(target.getClass(), methodName.trim(), arguments);
		}
		if (method == null && args == null) {
			// a null argument also stands for a single null value (e.g. setArtifact(null))
			arguments = new Object[] { null };
			method = getMethod(target.getClass(), methodName.trim(), arguments);
		}
		if (method == null) {
			throw new EHRuntimeException("Method [" + methodName + "] not found in [" + target.getClass().getName()
					+ "]");
		}
		return ReflectionUtils.invoke(target, method, arguments);
	}

	/**
	 * Writes a property through its setter (or the field), converting the value.
	 */
	public void executeSetterMethod(Object target, Object property, Object value) {
		if (target == null || property == null) {
			throw new EHRuntimeException("No target or property given");
		}
		String name = property.toString().trim();
		String key = key(target.getClass(), "set:" + name, new Object[] { value });
		Method setter = methods.get(key);
		if (setter == null) {
			setter = ReflectionUtils.findSetter(target.getClass(), name, value);
			if (setter != null) {
				methods.put(key, setter);
			}
		}
		if (setter != null) {
			ReflectionUtils.invoke(target, setter, new Object[] { value });
		} else {
			ReflectionUtils.updateFieldValue(name, target, value);
		}
	}

	/**
	 * Writes a property; when ignoreMissing is true a property the object does not
	 * have is skipped silently.
	 */
	public void executeSetterMethod(Object target, String property, String value, boolean ignoreMissing) {
		try {
			executeSetterMethod(target, property, value);
		} catch (EHRuntimeException e) {
			if (!ignoreMissing) {
				throw e;
			}
			Logger.debug("Property [" + property + "] not set on [" + (target == null ? null : target.getClass()
					.getName()) + "]: " + e.getLocalizedMessage(), ReflectionUtilsWrapper.class);
		}
	}

	/**
	 * Reads a property through its getter (or the field).
	 */
	public Object executeGetterMethod(Object target, String property) {
		if (target == null || StringUtils.isNull(property)) {
			throw new EHRuntimeException("No target or property given");
		}
		String name = property.trim();
		String key = key(target.getClass(), "get:" + name, null);
		Method getter = methods.get(key);
		if (getter == null) {
			getter = ReflectionUtils.findGetter(target.getClass(), name);
			if (getter != null) {
				methods.put(key, getter);
			}
		}
		if (getter != null) {
			return ReflectionUtils.invoke(target, getter, new Object[0]);
		}
		return ReflectionUtils.executeGetterMethod(target, name);
	}

	/**
	 * Forgets all cached classes and methods.
	 */
	public void clearAll() {
		classes.clear();
		methods.clear();
	}

	private Method getMethod(Class<?> clazz, String name, Object[] args) {
		String key = key(clazz, name, args);
		Method method = methods.get(key);
		if (method == null) {
			method = ReflectionUtils.findMethod(clazz, name, args);
			if (method != null) {
				methods.put(key, method);
			}
		}
		return method;
	}

	private static String key(Class<?> clazz, String name, Object[] args) {
		StringBuilder key = new StringBuilder();
		key.append(clazz.getName()).append('@').append(System.identityHashCode(clazz)).append('#').append(name);
		key.append('(');
		for (int i = 0; args != null && i < args.length; i++) {
			key.append(args[i] == null ? "null" : args[i].getClass().getName()).append(',');
		}
		return key.append(')').toString();
	}
}
