package com.obrerex.db.util;

import com.obrerex.util.Logger;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.EntityMode;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.AbstractStandardBasicType;
import org.hibernate.type.CompositeType;
import org.hibernate.type.Type;

/**
 * Builds and holds the session factory of the application. The mappings are listed in
 * hibernate.cfg.xml on the classpath. The dialect comes from the system property
 * sti.hibernate.dialect (set by the InitializerServlet from the context parameter of the same
 * name) and the JDBC URL can be replaced through the system property sti.hibernate.url, so tests
 * can run against an in-memory database.
 */
public class HibernateUtils {
	/**
	 * Classpath resource holding the session factory configuration.
	 */
	public static final String CONFIG_FILE = "/hibernate.cfg.xml";

	public static final String PROPERTY_DIALECT = "sti.hibernate.dialect";

	public static final String PROPERTY_URL = "sti.hibernate.url";

	private static final String DEFAULT_DIALECT = "org.hibernate.dialect.H2Dialect";

	/**
	 * Accessor name of the properties that exist only to be named in queries.
	 */
	private static final String QUERY_ONLY_ACCESSOR = "noop";

	private static final String[] DATE_PATTERNS = new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss",
			"MM/dd/yyyy HH:mm", "MM/dd/yyyy" };

	private static volatile SessionFactory sessionFactory = null;

	private static volatile Configuration configuration = null;

	private HibernateUtils() {
	}

	/**
	 * Builds a new session factory from the configuration file and makes it the current one. A
	 * factory built before is closed. Failures are thrown to the caller.
	 */
	public static synchronized SessionFactory buildSessionFactory() {
		Configuration cfg = new Configuration().configure(CONFIG_FILE);
		String dialect = System.getProperty(PROPERTY_DIALECT);
		if (!isEmpty(dialect)) {
			cfg.setProperty(Environment.DIALECT, dialect.trim());
		} else if (isEmpty(cfg.getProperty(Environment.DIALECT))) {
			cfg.setProperty(Environment.DIALECT, DEFAULT_DIALECT);
		}
		String url = System.getProperty(PROPERTY_URL);
		if (!isEmpty(url)) {
			cfg.setProperty(Environment.URL, url.trim());
		}
		if (Logger.isInfoEnabled(HibernateUtils.class)) {
			Logger.info("Building the session factory, dialect = [" + cfg.getProperty(Environment.DIALECT) + "], url = ["
					+ cfg.getProperty(Environment.URL) + "]", HibernateUtils.class);
		}
		SessionFactory factory = cfg.buildSessionFactory();
		SessionFactory previous = sessionFactory;
		configuration = cfg;
		sessionFactory = factory;
		if (previous != null && !previous.isClosed()) {
			try {
				previous.close();
			} catch (Exception e) {
				Logger.error("Unable to close the previous session factory", HibernateUtils.class, e);
			}
		}
		return factory;
	}

	/**
	 * Returns the session factory, building it on first use and again when it has been closed.
	 */
	public static SessionFactory getSessionFactory() {
		SessionFactory factory = sessionFactory;
		if (factory == null || factory.isClosed()) {
			synchronized (HibernateUtils.class) {
				factory = sessionFactory;
				if (factory == null || factory.isClosed()) {
					factory = buildSessionFactory();
				}
			}
		}
		return factory;
	}

	/**
	 * Metadata of a mapped model, by its class name or its short entity name. Returns null for a
	 * name that is not mapped.
	 */
	public static ClassMetadata getClassMetaData(String modelName) {
		if (isEmpty(modelName)) {
			return null;
		}
		SessionFactory factory = getSessionFactory();
		String name = modelName.trim();
		ClassMetadata metadata = factory.getClassMetadata(name);
		if (metadata == null) {
			String imported = ((SessionFactoryImplementor) factory).getImportedClassName(name);
			if (imported != null && !imported.equals(name)) {
				metadata = factory.getClassMetadata(imported);
			}
		}
		return metadata;
	}

	/**
	 * Names of all mapped models, sorted.
	 */
	public static String[] getAllModels() {
		Map all = getSessionFactory().getAllClassMetadata();
		String[] models = (String[]) all.keySet().toArray(new String[all.size()]);
		Arrays.sort(models);
		return models;
	}

	/**
	 * Names of the mapped models whose class is the given type or one of its subtypes, for
	 * example every model implementing ICacheableModel.
	 */
	public static String[] getModelsByType(Class type) {
		List models = new ArrayList();
		Map all = getSessionFactory().getAllClassMetadata();
		for (Iterator iterator = all.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Class mappedClass = ((ClassMetadata) entry.getValue()).getMappedClass(EntityMode.POJO);
			if (type == null || (mappedClass != null && type.isAssignableFrom(mappedClass))) {
				models.add(entry.getKey());
			}
		}
		String[] names = (String[]) models.toArray(new String[models.size()]);
		Arrays.sort(names);
		return names;
	}

	/**
	 * Field names of a model: the identifier (or the parts of a composite key) first, then the
	 * mapped properties. The model may be given as its metadata, its class, its name or an
	 * instance. Returns null for a model that is not mapped.
	 */
	public static String[] getProperties(Object model) {
		ClassMetadata metadata = toClassMetaData(model);
		if (metadata == null) {
			return null;
		}
		List names = new ArrayList();
		String identifier = metadata.getIdentifierPropertyName();
		if (identifier != null) {
			names.add(identifier);
		} else {
			String[] keys = getKeyPropertyNames(metadata);
			if (keys != null) {
				names.addAll(Arrays.asList(keys));
			}
		}
		String[] properties = metadata.getPropertyNames();
		for (int i = 0; i < properties.length; i++) {
			if (!names.contains(properties[i]) && !isQueryOnlyProperty(metadata.getEntityName(), properties[i])) {
				names.add(properties[i]);
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * Java types of the given fields of a model, in the same order. A field the model does not
	 * map gives Object.
	 */
	public static Class[] getJavaPropertyTypes(Object model, String[] properties) {
		int count = properties == null ? 0 : properties.length;
		Class[] types = new Class[count];
		ClassMetadata metadata = toClassMetaData(model);
		for (int i = 0; i < count; i++) {
			Type type = metadata == null ? null : getPropertyType(metadata, properties[i]);
			types[i] = type == null ? Object.class : type.getReturnedClass();
		}
		return types;
	}

	private static ClassMetadata toClassMetaData(Object model) {
		if (model == null) {
			return null;
		}
		if (model instanceof ClassMetadata) {
			return (ClassMetadata) model;
		}
		if (model instanceof String) {
			return getClassMetaData((String) model);
		}
		Class modelClass = model instanceof Class ? (Class) model : model.getClass();
		return getClassMetaData(modelClass.getName());
	}

	/**
	 * Type of a field of the model, the identifier and the parts of a composite key included.
	 * Returns null when the model has no such field.
	 */
	public static Type getPropertyType(ClassMetadata metadata, String property) {
		if (property == null) {
			return null;
		}
		if (property.equals(metadata.getIdentifierPropertyName())) {
			return metadata.getIdentifierType();
		}
		try {
			return metadata.getPropertyType(property);
		} catch (Exception e) {
			Type identifierType = metadata.getIdentifierType();
			if (identifierType instanceof CompositeType) {
				String[] keys = ((CompositeType) identifierType).getPropertyNames();
				Type[] keyTypes = ((CompositeType) identifierType).getSubtypes();
				for (int i = 0; i < keys.length; i++) {
					if (keys[i].equals(property)) {
						return keyTypes[i];
					}
				}
			}
		}
		return null;
	}

	/**
	 * Property names making up a composite key, or null when the model has a single identifier.
	 */
	static String[] getKeyPropertyNames(ClassMetadata metadata) {
		if (metadata.getIdentifierPropertyName() == null && metadata.getIdentifierType() instanceof CompositeType) {
			return ((CompositeType) metadata.getIdentifierType()).getPropertyNames();
		}
		return null;
	}

	/**
	 * True for a property mapped only so that queries may name it (it has no field behind it).
	 */
	static boolean isQueryOnlyProperty(String entityName, String property) {
		Configuration cfg = configuration;
		PersistentClass mapping = cfg == null ? null : cfg.getClassMapping(entityName);
		if (mapping != null) {
			try {
				Property mapped = mapping.getProperty(property);
				return QUERY_ONLY_ACCESSOR.equals(mapped.getPropertyAccessorName());
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Converts a value, typically text from a request or a cell of a sheet, to the Java type of a
	 * mapped property. Empty text gives null for every type but strings.
	 */
	public static Object toPropertyValue(Type type, Object value) {
		if (value == null || type == null) {
			return value;
		}
		Class target = type.getReturnedClass();
		if (target == null || target.isInstance(value)) {
			return value;
		}
		if (value instanceof String) {
			String text = ((String) value).trim();
			if (text.length() == 0) {
				return null;
			}
			value = text;
		}
		if (Number.class.isAssignableFrom(target)) {
			BigDecimal number = null;
			if (value instanceof Number) {
				number = new BigDecimal(value.toString());
			} else if (value instanceof Boolean) {
				number = ((Boolean) value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
			} else {
				number = new BigDecimal(value.toString());
			}
			if (target == Long.class) {
				return Long.valueOf(number.longValue());
			} else if (target == Integer.class) {
				return Integer.valueOf(number.intValue());
			} else if (target == Short.class) {
				return Short.valueOf(number.shortValue());
			} else if (target == Byte.class) {
				return Byte.valueOf(number.byteValue());
			} else if (target == Double.class) {
				return Double.valueOf(number.doubleValue());
			} else if (target == Float.class) {
				return Float.valueOf(number.floatValue());
			} else if (target == BigInteger.class) {
				return number.toBigInteger();
			}
			return number;
		}
		if (target == Boolean.class) {
			if (value instanceof Number) {
				return Boolean.valueOf(((Number) value).intValue() != 0);
			}
			String text = value.toString();
			return Boolean.valueOf("true".equalsIgnoreCase(text) || "1".equals(text) || "y".equalsIgnoreCase(text)
					|| "yes".equalsIgnoreCase(text) || "on".equalsIgnoreCase(text));
		}
		if (Date.class.isAssignableFrom(target)) {
			Date date = null;
			if (value instanceof Date) {
				date = (Date) value;
			} else if (value instanceof Number) {
				date = new Date(((Number) value).longValue());
			} else {
				date = parseDate(value.toString());
			}
			if (date != null && target == Timestamp.class && !(date instanceof Timestamp)) {
				return new Timestamp(date.getTime());
			}
			return date;
		}
		if (target == String.class) {
			return value.toString();
		}
		if (type instanceof AbstractStandardBasicType) {
			return ((AbstractStandardBasicType) type).fromString(value.toString());
		}
		return value;
	}

	private static Date parseDate(String text) {
		try {
			return Timestamp.valueOf(text);
		} catch (IllegalArgumentException e) {
			// not in the JDBC timestamp form, try the usual patterns
		}
		for (int i = 0; i < DATE_PATTERNS.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERNS[i]);
			format.setLenient(false);
			try {
				return format.parse(text);
			} catch (ParseException e) {
				// next pattern
			}
		}
		throw new IllegalArgumentException("Unparseable date [" + text + "]");
	}

	private static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
