package com.dalrario.loadmasterdata;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.dalrario.db.masterdata.model.MasterData;
import com.dalrario.db.model.IAuditModel;
import com.dalrario.masterdata.Attribute;
import com.dalrario.masterdata.Insert;
import com.dalrario.masterdata.Model;
import com.dalrario.masterdata.Row;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * Loads a master data file (an insert of models, each with rows of attribute values or HQL
 * queries that find a referenced id) and inserts its rows through a Hibernate session. The file
 * last loaded is kept per thread, so the initializer and an import do not mix their files.
 */
public class LoadMasterData {

	/**
	 * Date values are written as MasterDataHelper writes them.
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd-HH:mm:ss";

	private static final LoadMasterData INSTANCE = new LoadMasterData();

	private final ThreadLocal<Insert> insert = new ThreadLocal<Insert>();

	private LoadMasterData() {
	}

	public static LoadMasterData getInstance() {
		return INSTANCE;
	}

	/**
	 * Loads a master data file.
	 * 
	 * @param path the file path
	 */
	public void loaddataXMLFile(String path) {
		insert.set(null);
		insert.set(CastorUtils.unmarshal(path, Insert.class));
	}

	/**
	 * Loads a master data document from a stream, which the caller closes.
	 * 
	 * @param in the document
	 */
	public void loadXMLFileStream(InputStream in) {
		insert.set(null);
		insert.set(CastorUtils.unmarshal(in, Insert.class));
	}

	/**
	 * @return true when the loaded file is inserted again on every load
	 */
	public boolean isReLoadable() {
		Insert loaded = insert.get();
		return loaded != null && loaded.isReloadable();
	}

	/**
	 * Inserts the rows of the loaded file. A value is converted to the type of its property; an
	 * HQL query gives the value of its first result, and a query without result leaves the
	 * property unset. Audit dates not given are set to now.
	 * 
	 * @param session the session of the caller's transaction
	 */
	public void insertData(Session session) {
		Insert loaded = insert.get();
		if (loaded == null) {
			throw new EHRuntimeException("No master data file is loaded");
		}
		for (int i = 0; i < loaded.getModelCount(); i++) {
			Model model = loaded.getModel(i);
			Class modelClass = getModelClass(session, model.getName());
			int rowCount = model.getRowCount();
			for (int j = 0; j < rowCount; j++) {
				session.save(createRow(session, modelClass, model.getRow(j)));
			}
			if (Logger.isDebugEnabled(LoadMasterData.class)) {
				Logger.debug("Inserted " + rowCount + " rows of [" + model.getName() + "]", LoadMasterData.class);
			}
		}
	}

	/**
	 * Records that a file has been inserted.
	 * 
	 * @param session the session of the caller's transaction
	 * @param fileName the file name
	 */
	public void insertIntoMasterData(Session session, String fileName) {
		MasterData masterData = new MasterData();
		masterData.setDataFileName(fileName);
		setAuditDates(masterData);
		session.save(masterData);
	}

	/**
	 * @param session the session of the caller's transaction
	 * @param fileName the file name
	 * @return true when the file has been recorded as inserted
	 */
	public boolean dataAlreadyInserted(Session session, String fileName) {
		List list = session.createCriteria(MasterData.class).add(Restrictions.eq("dataFileName", fileName)).list();
		return list != null && list.size() > 0;
	}

	private static Class getModelClass(Session session, String modelName) {
		Class modelClass = null;
		try {
			modelClass = Class.forName(modelName.trim(), true, Thread.currentThread().getContextClassLoader());
		} catch (ClassNotFoundException e) {
			throw new EHRuntimeException("Unknown model [" + modelName + "] in the master data file", e);
		}
		if (session.getSessionFactory().getClassMetadata(modelClass) == null) {
			throw new EHRuntimeException("The model [" + modelName + "] of the master data file is not mapped");
		}
		return modelClass;
	}

	private static Object createRow(Session session, Class modelClass, Row row) {
		Object object = null;
		try {
			object = modelClass.newInstance();
		} catch (Exception e) {
			throw new EHRuntimeException("Unable to create a row of [" + modelClass.getName() + "]", e);
		}
		for (int i = 0; i < row.getAttributeCount(); i++) {
			Attribute attribute = row.getAttribute(i);
			Object value = null;
			if (attribute.getHql() != null && attribute.getHql().getContent() != null) {
				List result = session.createQuery(attribute.getHql().getContent().trim()).setMaxResults(1).list();
				if (result == null || result.isEmpty() || result.get(0) == null) {
					Logger.warn("No row found for [" + attribute.getName() + "] of [" + modelClass.getName() + "] by ["
							+ attribute.getHql().getContent() + "]", LoadMasterData.class);
					continue;
				}
				value = result.get(0);
			} else if (attribute.getValue() != null) {
				value = attribute.getValue().getContent();
			}
			if (value != null) {
				setProperty(object, attribute.getName(), value);
			}
		}
		setAuditDates(object);
		return object;
	}

	private static void setAuditDates(Object object) {
		if (object instanceof IAuditModel) {
			Date now = new Date();
			IAuditModel model = (IAuditModel) object;
			if (model.getCreatedDate() == null) {
				model.setCreatedDate(now);
			}
			if (model.getModifiedDate() == null) {
				model.setModifiedDate(now);
			}
		}
	}

	/**
	 * Sets a property through its setter, preferring the setter whose parameter type is the
	 * getter's return type.
	 */
	private static void setProperty(Object object, String property, Object value) {
		String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		Class type = null;
		for (String getter : new String[] {"get" + suffix, "is" + suffix}) {
			try {
				type = object.getClass().getMethod(getter).getReturnType();
				break;
			} catch (NoSuchMethodException e) {
				// try the next form
			}
		}
		Method setter = null;
		Method[] methods = object.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			if (method.getName().equals("set" + suffix) && method.getParameterTypes().length == 1) {
				if (setter == null || method.getParameterTypes()[0].equals(type)) {
					setter = method;
				}
			}
		}
		if (setter == null) {
			throw new EHRuntimeException("No property [" + property + "] in [" + object.getClass().getName() + "]");
		}
		try {
			setter.invoke(object, convert(value, setter.getParameterTypes()[0]));
		} catch (Exception e) {
			throw new EHRuntimeException("Unable to set [" + property + "] of [" + object.getClass().getName() + "] to [" + value + "]", e);
		}
	}

	/**
	 * Converts a value read from the file, or found by a query, to a property type.
	 */
	private static Object convert(Object value, Class type) throws ParseException {
		if (type.isInstance(value)) {
			return value;
		}
		String text = value.toString().trim();
		if (type == String.class) {
			return value.toString();
		} else if (type == Long.class || type == long.class) {
			return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(text);
		} else if (type == Integer.class || type == int.class) {
			return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(text);
		} else if (type == Short.class || type == short.class) {
			return value instanceof Number ? Short.valueOf(((Number) value).shortValue()) : Short.valueOf(text);
		} else if (type == Byte.class || type == byte.class) {
			return value instanceof Number ? Byte.valueOf(((Number) value).byteValue()) : Byte.valueOf(text);
		} else if (type == Double.class || type == double.class) {
			return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : Double.valueOf(text);
		} else if (type == Float.class || type == float.class) {
			return value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : Float.valueOf(text);
		} else if (type == Boolean.class || type == boolean.class) {
			return Boolean.valueOf("true".equalsIgnoreCase(text) || "1".equals(text) || "y".equalsIgnoreCase(text));
		} else if (type == Character.class || type == char.class) {
			return Character.valueOf(text.length() == 0 ? ' ' : text.charAt(0));
		} else if (type == BigDecimal.class) {
			return new BigDecimal(text);
		} else if (type == BigInteger.class) {
			return new BigInteger(text);
		} else if (Date.class.isAssignableFrom(type)) {
			Date date = value instanceof Date ? (Date) value : new SimpleDateFormat(DATE_PATTERN).parse(text);
			if (type == java.sql.Timestamp.class) {
				return new java.sql.Timestamp(date.getTime());
			} else if (type == java.sql.Date.class) {
				return new java.sql.Date(date.getTime());
			}
			return date;
		}
		return value;
	}
}
