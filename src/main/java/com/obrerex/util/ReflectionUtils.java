package com.obrerex.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import com.obrerex.exception.EHRuntimeException;

/**
 * Reflection helpers: creating instances from class names, reading and writing
 * properties, calling methods by name and converting strings to the types that
 * fields and parameters expect.
 */
public final class ReflectionUtils {

	private static final Map<String, Class<?>> PRIMITIVES = new HashMap<String, Class<?>>();

	private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<Class<?>, Class<?>>();

	static {
		Class<?>[][] pairs = { { boolean.class, Boolean.class }, { byte.class, Byte.class },
				{ char.class, Character.class }, { short.class, Short.class }, { int.class, Integer.class },
				{ long.class, Long.class }, { float.class, Float.class }, { double.class, Double.class },
				{ void.class, Void.class } };
		for (int i = 0; i < pairs.length; i++) {
			PRIMITIVES.put(pairs[i][0].getName(), pairs[i][0]);
			WRAPPERS.put(pairs[i][0], pairs[i][1]);
		}
	}

	private static final String[] NUMBER_TYPE_NAMES = { "number", "numeric", "decimal", "integer", "int", "long",
			"short", "byte", "float", "double", "real", "bigint", "smallint", "tinyint", "money" };

	private ReflectionUtils() {
	}

	// ---------------------------------------------------------------- classes and instances

	/**
	 * Loads a class by name: primitive names, then the context class loader, then
	 * this class's loader. A simple name of a java.lang class (e.g. "Double") is
	 * accepted too.
	 */
	public static Class getClass(String className) {
		if (StringUtils.isNull(className)) {
			throw new EHRuntimeException("No class name given");
		}
		String name = className.trim();
		Class<?> primitive = PRIMITIVES.get(name);
		if (primitive != null) {
			return primitive;
		}
		ClassNotFoundException notFound = null;
		ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		if (contextLoader != null) {
			try {
				return Class.forName(name, true, contextLoader);
			} catch (ClassNotFoundException e) {
				notFound = e;
			}
		}
		try {
			return Class.forName(name, true, ReflectionUtils.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			notFound = e;
		}
		if (name.indexOf('.') < 0) {
			try {
				return Class.forName("java.lang." + name);
			} catch (ClassNotFoundException e) {
				// the first failure is reported
			}
		}
		throw new EHRuntimeException("Class not found [" + name + "]", notFound);
	}

	/**
	 * Creates an instance with the no-argument constructor. The type may be a
	 * class name, a Class or an object (whose class is used).
	 */
	public static Object getInstance(Object type) {
		Class<?> clazz = toClass(type);
		try {
			Constructor<?> constructor = clazz.getDeclaredConstructor();
			if (!constructor.isAccessible()) {
				constructor.setAccessible(true);
			}
			return constructor.newInstance();
		} catch (InvocationTargetException e) {
			throw wrap("Error while creating an instance of [" + clazz.getName() + "]", e.getTargetException());
		} catch (Exception e) {
			throw wrap("Unable to create an instance of [" + clazz.getName() + "]", e);
		}
	}

	/**
	 * Creates an instance with the public constructor that fits the arguments.
	 */
	public static Object getInstance(Object type, Object[] args) {
		Class<?> clazz = toClass(type);
		if (args == null || args.length == 0) {
			return getInstance(clazz);
		}
		Constructor<?> best = null;
		int bestScore = -1;
		Constructor<?>[] constructors = clazz.getConstructors();
		for (int i = 0; i < constructors.length; i++) {
			int score = score(constructors[i].getParameterTypes(), args);
			if (score > bestScore) {
				best = constructors[i];
				bestScore = score;
			}
		}
		if (best == null) {
			throw new EHRuntimeException("No constructor of [" + clazz.getName() + "] takes " + args.length
					+ " argument(s)");
		}
		try {
			return best.newInstance(convertArgs(best.getParameterTypes(), args));
		} catch (InvocationTargetException e) {
			throw wrap("Error while creating an instance of [" + clazz.getName() + "]", e.getTargetException());
		} catch (Exception e) {
			throw wrap("Unable to create an instance of [" + clazz.getName() + "]", e);
		}
	}

	/**
	 * True when the named class implements (or extends) the given type; false
	 * when the class cannot be loaded.
	 */
	public static boolean implementsInterface(String className, Class type) {
		if (StringUtils.isNull(className) || type == null) {
			return false;
		}
		try {
			return type.isAssignableFrom(getClass(className));
		} catch (RuntimeException e) {
			Logger.debug("Class [" + className + "] could not be loaded: " + e.getLocalizedMessage(),
					ReflectionUtils.class);
			return false;
		}
	}

	/**
	 * Creates an array of the given component type (the wrapper type for a primitive).
	 */
	public static Object[] createArray(Class type, int length) {
		Class<?> component = type == null ? Object.class : wrapper(type);
		return (Object[]) Array.newInstance(component, length);
	}

	// ---------------------------------------------------------------- methods

	/**
	 * The names of the public methods of the class, sorted and without duplicates.
	 * 
	 * @param declaredOnly only the methods the class itself declares
	 * @param withParameters add the simple names of the parameter types, e.g. "setName(String)"
	 */
	public static String[] getPublicMethods(Class clazz, boolean declaredOnly, boolean withParameters) {
		if (clazz == null) {
			return null;
		}
		TreeSet<String> names = new TreeSet<String>();
		Method[] methods = clazz.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (declaredOnly && methods[i].getDeclaringClass() != clazz) {
				continue;
			}
			StringBuilder name = new StringBuilder(methods[i].getName());
			if (withParameters) {
				name.append('(');
				Class<?>[] types = methods[i].getParameterTypes();
				for (int j = 0; j < types.length; j++) {
					if (j > 0) {
						name.append(", ");
					}
					name.append(types[j].getSimpleName());
				}
				name.append(')');
			}
			names.add(name.toString());
		}
		return names.toArray(new String[names.size()]);
	}

	public static String[] getPublicMethods(String className, boolean declaredOnly, boolean withParameters) {
		return getPublicMethods(getClass(className), declaredOnly, withParameters);
	}

	/**
	 * Calls a public method by name. The arguments are: null (no argument, or a
	 * single null one when no method takes none), an
	 * Object[] (the arguments, or the only argument when no method takes that many)
	 * or any other object (the only argument). String arguments are converted to
	 * the parameter types.
	 */
	public static Object executeMethod(Object target, String methodName, Object args) {
		if (target == null || StringUtils.isNull(methodName)) {
			throw new EHRuntimeException("No target or method name given");
		}
		String name = methodName.trim();
		Object[] arguments = toArguments(args);
		Method method = findMethod(target.getClass(), name, arguments);
		if (method == null && args instanceof Object[]) {
			arguments = new Object[] { args };
			method = findMethod(target.getClass(), name, arguments);
		}
		if (method == null && args == null) {
			// a null argument also stands for a single null value (e.g. setArtifact(null))
			arguments = new Object[] { null };
			method = findMethod(target.getClass(), name, arguments);
		}
		if (method == null) {
			throw new EHRuntimeException("Method [" + name + "] not found in [" + target.getClass().getName() + "]");
		}
		return invoke(target, method, arguments);
	}

	static Object[] toArguments(Object args) {
		if (args == null) {
			return new Object[0];
		}
		if (args instanceof Object[]) {
			return (Object[]) args;
		}
		return new Object[] { args };
	}

	/**
	 * Calls the method with the given arguments (converting them where needed).
	 */
	static Object invoke(Object target, Method method, Object[] args) {
		try {
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			return method.invoke(target, convertArgs(method.getParameterTypes(), args));
		} catch (InvocationTargetException e) {
			throw wrap("Error in [" + method.getName() + "] of [" + method.getDeclaringClass().getName() + "]",
					e.getTargetException());
		} catch (IllegalAccessException e) {
			throw wrap("Unable to call [" + method.getName() + "]", e);
		}
	}

	/**
	 * Finds the public method with the given name (exact, else ignoring case) that
	 * best fits the arguments; null when none fits.
	 */
	static Method findMethod(Class<?> clazz, String name, Object[] args) {
		Method best = null;
		int bestScore = -1;
		Method[] methods = clazz.getMethods();
		for (int pass = 0; pass < 2 && best == null; pass++) {
			for (int i = 0; i < methods.length; i++) {
				boolean nameMatches = pass == 0 ? methods[i].getName().equals(name) : methods[i].getName()
						.equalsIgnoreCase(name);
				if (!nameMatches) {
					continue;
				}
				int score = score(methods[i].getParameterTypes(), args);
				if (score > bestScore) {
					best = methods[i];
					bestScore = score;
				}
			}
		}
		return best;
	}

	/**
	 * -1 when the arguments do not fit the parameter types; otherwise higher for a
	 * closer fit (assignable arguments count more than convertible values).
	 */
	private static int score(Class<?>[] types, Object[] args) {
		int count = args == null ? 0 : args.length;
		if (types.length != count) {
			return -1;
		}
		int score = 0;
		for (int i = 0; i < count; i++) {
			Class<?> type = wrapper(types[i]);
			if (args[i] == null) {
				if (types[i].isPrimitive()) {
					return -1;
				}
				score += 1;
			} else if (type == args[i].getClass()) {
				score += 3;
			} else if (type.isInstance(args[i])) {
				score += 2;
			} else if (convert(types[i], args[i]) != null) {
				score += 1;
			} else {
				return -1;
			}
		}
		return score;
	}

	private static Object[] convertArgs(Class<?>[] types, Object[] args) {
		Object[] converted = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			Object arg = args[i];
			if (arg != null && !wrapper(types[i]).isInstance(arg)) {
				Object value = convert(types[i], arg);
				if (value != null) {
					arg = value;
				}
			}
			converted[i] = arg;
		}
		return converted;
	}

	/**
	 * Converts a value to the type: strings, numbers, characters and booleans
	 * through getPrimitiveObject, anything to String. Null when it cannot be converted.
	 */
	static Object convert(Class<?> type, Object value) {
		if (value == null) {
			return null;
		}
		Class<?> target = wrapper(type);
		if (target.isInstance(value)) {
			return value;
		}
		if (target == String.class) {
			return value.toString();
		}
		if (value instanceof Date && Date.class.isAssignableFrom(target)) {
			try {
				return target.getConstructor(long.class).newInstance(Long.valueOf(((Date) value).getTime()));
			} catch (Exception e) {
				return null;
			}
		}
		if (value instanceof String || value instanceof Character || value instanceof Boolean
				|| value instanceof Number) {
			return getPrimitiveObject(target, value.toString(), false);
		}
		return null;
	}

	// ---------------------------------------------------------------- properties

	/**
	 * Reads a property through its getter (getX or isX, name case ignored), or the
	 * field itself when there is no getter. Fails when neither exists.
	 */
	public static Object executeGetterMethod(Object target, String property) {
		return executeGetterMethod(target, property, true);
	}

	/**
	 * Reads a property; when failOnError is false a missing property or an error
	 * gives null.
	 */
	public static Object executeGetterMethod(Object target, String property, boolean failOnError) {
		try {
			if (target == null || StringUtils.isNull(property)) {
				throw new EHRuntimeException("No target or property given");
			}
			Method getter = findGetter(target.getClass(), property.trim());
			if (getter != null) {
				return invoke(target, getter, new Object[0]);
			}
			Field field = findField(target.getClass(), property.trim());
			if (field != null) {
				field.setAccessible(true);
				return field.get(target);
			}
			throw new EHRuntimeException("Property [" + property + "] not found in [" + target.getClass().getName()
					+ "]");
		} catch (RuntimeException e) {
			if (failOnError) {
				throw e;
			}
		} catch (Exception e) {
			if (failOnError) {
				throw wrap("Unable to read [" + property + "]", e);
			}
		}
		return null;
	}

	/**
	 * Writes a property through its setter (name case ignored), converting the value
	 * to the setter's parameter type, or the field itself when there is no setter.
	 */
	public static void executeSetterMethod(Object target, String property, Object value) {
		if (target == null || StringUtils.isNull(property)) {
			throw new EHRuntimeException("No target or property given");
		}
		Method setter = findSetter(target.getClass(), property.trim(), value);
		if (setter != null) {
			invoke(target, setter, new Object[] { value });
			return;
		}
		updateFieldValue(property, target, value);
	}

	/**
	 * Writes a field (private fields included), converting the value to the field
	 * type. A public setter of the field's name and type is called when the class
	 * has one, so that what the setter does with the value applies (e.g. a file data
	 * source resolving a "serverresources" path); otherwise the field is written
	 * directly.
	 */
	public static void updateFieldValue(String fieldName, Object target, Object value) {
		if (target == null || StringUtils.isNull(fieldName)) {
			throw new EHRuntimeException("No target or field name given");
		}
		Field field = findField(target.getClass(), fieldName.trim());
		if (field == null) {
			throw new EHRuntimeException("Field [" + fieldName + "] not found in [" + target.getClass().getName() + "]");
		}
		Object converted = value;
		if (value != null && !wrapper(field.getType()).isInstance(value)) {
			converted = convert(field.getType(), value);
			if (converted == null) {
				throw new EHRuntimeException("Value [" + value + "] does not fit the field [" + fieldName + "] of type ["
						+ field.getType().getName() + "]");
			}
		}
		if (converted == null && field.getType().isPrimitive()) {
			return;
		}
		Method setter = findPropertySetter(target.getClass(), field);
		if (setter != null) {
			invoke(target, setter, new Object[] { converted });
			return;
		}
		try {
			field.setAccessible(true);
			field.set(target, converted);
		} catch (IllegalAccessException e) {
			throw wrap("Unable to set the field [" + fieldName + "]", e);
		}
	}

	/**
	 * The declared type of the field (searched up the class hierarchy); null when
	 * there is no such field.
	 */
	public static Class getFieldType(Object target, String fieldName) {
		if (target == null || fieldName == null) {
			return null;
		}
		Class<?> clazz = target instanceof Class ? (Class<?>) target : target.getClass();
		Field field = findField(clazz, fieldName.trim());
		return field == null ? null : field.getType();
	}

	static Method findGetter(Class<?> clazz, String property) {
		Method[] methods = clazz.getMethods();
		Method found = null;
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			if (m.getParameterTypes().length != 0 || m.getReturnType() == void.class) {
				continue;
			}
			String name = m.getName();
			if (name.equals("get" + capitalize(property)) || name.equals("is" + capitalize(property))) {
				return m;
			}
			if (found == null && (name.equalsIgnoreCase("get" + property) || name.equalsIgnoreCase("is" + property))) {
				found = m;
			}
		}
		return found;
	}

	static Method findSetter(Class<?> clazz, String property, Object value) {
		Method method = findMethod(clazz, "set" + capitalize(property), new Object[] { value });
		if (method != null) {
			return method;
		}
		Method[] methods = clazz.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getParameterTypes().length == 1 && methods[i].getName().equalsIgnoreCase("set" + property)) {
				return methods[i];
			}
		}
		return null;
	}

	/**
	 * The public setter "set" + field name taking exactly the field's type, or null.
	 */
	private static Method findPropertySetter(Class<?> clazz, Field field) {
		try {
			Method setter = clazz.getMethod("set" + capitalize(field.getName()), field.getType());
			return Modifier.isStatic(setter.getModifiers()) ? null : setter;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	static Field findField(Class<?> clazz, String name) {
		for (int pass = 0; pass < 2; pass++) {
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				Field[] fields = c.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					boolean matches = pass == 0 ? fields[i].getName().equals(name) : fields[i].getName()
							.equalsIgnoreCase(name);
					if (matches && !Modifier.isStatic(fields[i].getModifiers())) {
						return fields[i];
					}
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- value conversion

	/**
	 * Converts a string to the given type (a Class or a class name): primitives and
	 * their wrappers, String, BigDecimal, BigInteger, Date types and Calendar. An
	 * empty string gives null for any type but String; a value that cannot be
	 * converted, or an unsupported type, gives null.
	 */
	public static Object getPrimitiveObject(Object type, String value) {
		return getPrimitiveObject(type, value, false);
	}

	/**
	 * As getPrimitiveObject(type, value); when failOnError is true a value that
	 * cannot be converted throws an EHRuntimeException instead of giving null.
	 */
	public static Object getPrimitiveObject(Object type, String value, boolean failOnError) {
		if (type == null || value == null) {
			return null;
		}
		Class<?> clazz = type instanceof Class ? (Class<?>) type : toClassOrNull(type.toString());
		if (clazz == null) {
			if (failOnError) {
				throw new EHRuntimeException("Unknown type [" + type + "]");
			}
			return null;
		}
		clazz = wrapper(clazz);
		if (clazz == String.class || clazz == Object.class) {
			return value;
		}
		String text = value.trim();
		if (text.length() == 0) {
			return null;
		}
		try {
			if (clazz == Integer.class) {
				return Integer.valueOf(new BigDecimal(text).setScale(0, RoundingMode.DOWN).intValueExact());
			} else if (clazz == Long.class) {
				return Long.valueOf(new BigDecimal(text).setScale(0, RoundingMode.DOWN).longValueExact());
			} else if (clazz == Double.class) {
				return Double.valueOf(text);
			} else if (clazz == Float.class) {
				return Float.valueOf(text);
			} else if (clazz == Short.class) {
				return Short.valueOf(new BigDecimal(text).setScale(0, RoundingMode.DOWN).shortValueExact());
			} else if (clazz == Byte.class) {
				return Byte.valueOf(new BigDecimal(text).setScale(0, RoundingMode.DOWN).byteValueExact());
			} else if (clazz == Boolean.class) {
				return Boolean.valueOf(StringUtils.getBoolean(text));
			} else if (clazz == Character.class) {
				return Character.valueOf(text.charAt(0));
			} else if (clazz == BigDecimal.class || clazz == Number.class) {
				return new BigDecimal(text);
			} else if (clazz == java.math.BigInteger.class) {
				return new BigDecimal(text).toBigInteger();
			} else if (Date.class.isAssignableFrom(clazz) || Calendar.class.isAssignableFrom(clazz)) {
				Date date = DateUtils.getDate(text);
				if (date == null) {
					throw new IllegalArgumentException("Unparseable date [" + text + "]");
				}
				if (clazz == Date.class) {
					return date;
				}
				if (Calendar.class.isAssignableFrom(clazz)) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					return calendar;
				}
				return clazz.getConstructor(long.class).newInstance(Long.valueOf(date.getTime()));
			}
		} catch (Exception e) {
			if (failOnError) {
				throw wrap("Unable to convert [" + value + "] to [" + clazz.getName() + "]", e);
			}
			return null;
		}
		if (failOnError) {
			throw new EHRuntimeException("Unsupported type [" + clazz.getName() + "]");
		}
		return null;
	}

	/**
	 * True for primitive types, their wrappers and String.
	 */
	public static boolean isPrimitiveObject(Class type) {
		if (type == null) {
			return false;
		}
		return type.isPrimitive() || WRAPPERS.containsValue(type) || type == String.class;
	}

	public static boolean isNumber(Class type) {
		return type != null && Number.class.isAssignableFrom(wrapper(type));
	}

	/**
	 * True when the type name (a class name, e.g. "java.lang.Double" or "int", or a
	 * database type name such as "numeric") is a number type.
	 */
	public static boolean isNumber(String type) {
		if (StringUtils.isNull(type)) {
			return false;
		}
		Class<?> clazz = toClassOrNull(type);
		if (clazz != null) {
			return isNumber(clazz);
		}
		String name = type.trim().toLowerCase();
		for (int i = 0; i < NUMBER_TYPE_NAMES.length; i++) {
			if (name.equals(NUMBER_TYPE_NAMES[i])) {
				return true;
			}
		}
		return false;
	}

	public static boolean isBoolean(String type) {
		if (StringUtils.isNull(type)) {
			return false;
		}
		Class<?> clazz = toClassOrNull(type);
		if (clazz != null) {
			return wrapper(clazz) == Boolean.class;
		}
		String name = type.trim().toLowerCase();
		return name.equals("bool") || name.equals("bit");
	}

	public static boolean isDate(Class type) {
		return type != null && (Date.class.isAssignableFrom(type) || Calendar.class.isAssignableFrom(type));
	}

	public static boolean isDate(String type) {
		Class<?> clazz = StringUtils.isNull(type) ? null : toClassOrNull(type);
		return clazz != null && isDate(clazz);
	}

	// ---------------------------------------------------------------- helpers

	static Class<?> wrapper(Class<?> type) {
		Class<?> wrapper = WRAPPERS.get(type);
		return wrapper == null ? type : wrapper;
	}

	static String capitalize(String name) {
		if (name == null || name.length() == 0) {
			return name;
		}
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	static Class<?> toClass(Object type) {
		if (type == null) {
			throw new EHRuntimeException("No type given");
		}
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof String) {
			return getClass((String) type);
		}
		return type.getClass();
	}

	private static Class<?> toClassOrNull(String name) {
		try {
			return getClass(name);
		} catch (RuntimeException e) {
			return null;
		}
	}

	static RuntimeException wrap(String message, Throwable cause) {
		if (cause instanceof Error) {
			throw (Error) cause;
		}
		if (cause instanceof RuntimeException) {
			return (RuntimeException) cause;
		}
		return new EHRuntimeException(message + ": " + cause, cause);
	}
}
