package com.obrerex.db.util;

import com.obrerex.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.HibernateException;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.CompositeType;
import org.hibernate.type.Type;

/**
 * Gives the DB admin screens the rows of a model page by page, and creates and updates rows from
 * the field values of a form. The rows are selected either by criteria or by a where clause
 * (with named parameters) written against the model. Field names and types come from the
 * Hibernate metadata of the model.
 * <p>
 * Pages are counted from 1 (0 reads as 1). getNoOfPages() is one more than the number of full
 * pages, so the last page may be empty; the screens check for that.
 */
public class EntityManager {
	private static final int DEFAULT_ROWS_PER_PAGE = 15;

	private Session session = null;

	private String modelName = null;

	private Collection criterions = null;

	private String whereClause = null;

	private Map namedParameters = null;

	private int rowsPerPage = DEFAULT_ROWS_PER_PAGE;

	private int rowCount = -1;

	private Map pages = new HashMap();

	/**
	 * Rows of the model matching all the criteria.
	 */
	public EntityManager(String modelName, Collection criterions, int rowsPerPage) {
		this.modelName = modelName;
		this.criterions = criterions;
		setRowsPerPage(rowsPerPage);
	}

	/**
	 * Rows of the model selected by a where clause such as " WHERE domainId = 1".
	 */
	public EntityManager(String modelName, String whereClause, int rowsPerPage) {
		this(null, modelName, whereClause, rowsPerPage, null);
	}

	/**
	 * Rows of the model selected by a where clause with named parameters, read in the given
	 * session or, when it is null, in the session of the current thread.
	 */
	public EntityManager(Session session, String modelName, String whereClause, int rowsPerPage, Map namedParameters) {
		this.session = session;
		this.modelName = modelName;
		this.whereClause = whereClause;
		this.namedParameters = namedParameters;
		setRowsPerPage(rowsPerPage);
	}

	private void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage > 0 ? rowsPerPage : DEFAULT_ROWS_PER_PAGE;
	}

	/**
	 * Parts of the composite key of the model, or null when the model has a single id.
	 */
	public String[] getCompositeFields() {
		return HibernateUtils.getKeyPropertyNames(getMetaData());
	}

	/**
	 * Number of pages: the row count divided by the page size, plus one.
	 */
	public int getNoOfPages() {
		return (getRowCount() / this.rowsPerPage) + 1;
	}

	/**
	 * The rows of one page.
	 */
	public GenericTable getPage(int pageNo) {
		int page = pageNo < 1 ? 1 : pageNo;
		Integer key = Integer.valueOf(page);
		GenericTable table = (GenericTable) this.pages.get(key);
		if (table == null) {
			table = readPage(page);
			this.pages.put(key, table);
		}
		return table;
	}

	/**
	 * Inserts a new row built from the field values, in its own transaction. Failures, such as a
	 * constraint violation, are thrown.
	 */
	public void createNewObject(Map fieldValues) {
		Session current = HibernateUtils.getSessionFactory().getCurrentSession();
		try {
			current.beginTransaction();
			save(current, fieldValues);
			current.getTransaction().commit();
		} catch (RuntimeException e) {
			rollback(current);
			throw e;
		}
	}

	/**
	 * Inserts a new row built from the field values in the caller's transaction. A session that
	 * is no longer open is replaced by the session of the current thread.
	 */
	public void createNewObject(Session session, Map fieldValues) {
		Session target = session;
		if (target == null || !target.isOpen()) {
			target = HibernateUtils.getSessionFactory().getCurrentSession();
		}
		if (!target.getTransaction().isActive()) {
			target.beginTransaction();
		}
		save(target, fieldValues);
	}

	/**
	 * Updates the row whose key is among the field values with the other values, in its own
	 * transaction. Fields missing from the map keep their stored values.
	 */
	public void updateObject(Map fieldValues) {
		Session current = HibernateUtils.getSessionFactory().getCurrentSession();
		try {
			current.beginTransaction();
			ClassMetadata metadata = requireMetaData();
			Object pojo = createPoJo(fieldValues, true);
			Serializable identifier = metadata.getIdentifier(pojo, EntityMode.POJO);
			if (identifier == null) {
				throw new HibernateException("Unable to update [" + this.modelName + "] without its key");
			}
			Object persistent = current.get(this.modelName, identifier);
			if (persistent == null) {
				throw new ObjectNotFoundException(identifier, this.modelName);
			}
			Map values = toPropertyValues(metadata, fieldValues);
			String[] keys = HibernateUtils.getKeyPropertyNames(metadata);
			for (Iterator iterator = values.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String name = (String) entry.getKey();
				if (!name.equals(metadata.getIdentifierPropertyName()) && !contains(keys, name)) {
					metadata.setPropertyValue(persistent, name, entry.getValue(), EntityMode.POJO);
				}
			}
			current.getTransaction().commit();
		} catch (RuntimeException e) {
			rollback(current);
			throw e;
		}
	}

	/**
	 * Converts the field values (text from a form, or values read before) to the types of the
	 * model. Returns a new instance of the model holding them, or when isPojo is false the map of
	 * converted values. Fields the model does not have are left out.
	 */
	public Object createPoJo(Map fieldValues, boolean isPojo) {
		ClassMetadata metadata = requireMetaData();
		Map values = toPropertyValues(metadata, fieldValues);
		if (!isPojo) {
			return values;
		}
		Object pojo = null;
		try {
			pojo = metadata.getMappedClass(EntityMode.POJO).newInstance();
		} catch (Exception e) {
			throw new HibernateException("Unable to create an instance of [" + this.modelName + "]", e);
		}
		String identifier = metadata.getIdentifierPropertyName();
		String[] keys = HibernateUtils.getKeyPropertyNames(metadata);
		for (Iterator iterator = values.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String name = (String) entry.getKey();
			if (name.equals(identifier)) {
				if (entry.getValue() != null) {
					metadata.setIdentifier(pojo, (Serializable) entry.getValue(), EntityMode.POJO);
				}
			} else if (contains(keys, name)) {
				setKeyValue(metadata, pojo, name, entry.getValue());
			} else {
				metadata.setPropertyValue(pojo, name, entry.getValue(), EntityMode.POJO);
			}
		}
		return pojo;
	}

	private void save(Session target, Map fieldValues) {
		Object pojo = createPoJo(fieldValues, true);
		target.save(this.modelName, pojo);
		target.flush();
	}

	private static void setKeyValue(ClassMetadata metadata, Object pojo, String name, Object value) {
		CompositeType key = (CompositeType) metadata.getIdentifierType();
		String[] names = key.getPropertyNames();
		Object[] values = key.getPropertyValues(pojo, EntityMode.POJO);
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				values[i] = value;
			}
		}
		key.setPropertyValues(pojo, values, EntityMode.POJO);
	}

	/**
	 * The values of the known simple fields converted to their types, in the order of the map.
	 */
	private Map toPropertyValues(ClassMetadata metadata, Map fieldValues) {
		Map values = new LinkedHashMap();
		if (fieldValues == null) {
			return values;
		}
		for (Iterator iterator = fieldValues.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String name = entry.getKey() == null ? null : entry.getKey().toString();
			Type type = HibernateUtils.getPropertyType(metadata, name);
			if (type == null || type.isAssociationType() || type.isCollectionType()
					|| HibernateUtils.isQueryOnlyProperty(metadata.getEntityName(), name)) {
				continue;
			}
			Object value = entry.getValue();
			if (value instanceof String[]) {
				String[] texts = (String[]) value;
				value = texts.length == 0 ? null : texts[0];
			}
			values.put(name, HibernateUtils.toPropertyValue(type, value));
		}
		return values;
	}

	private int getRowCount() {
		if (this.rowCount < 0) {
			Number count = (Number) read(new Reader() {
				public Object read(Session session) {
					if (EntityManager.this.whereClause != null) {
						return createQuery(session, "select count(*) from " + EntityManager.this.modelName).uniqueResult();
					}
					Criteria criteria = createCriteria(session);
					criteria.setProjection(Projections.rowCount());
					return criteria.uniqueResult();
				}
			});
			this.rowCount = count == null ? 0 : count.intValue();
		}
		return this.rowCount;
	}

	private GenericTable readPage(final int page) {
		final ClassMetadata metadata = requireMetaData();
		final String[] fields = getFieldNames(metadata);
		List rows = (List) read(new Reader() {
			public Object read(Session session) {
				int first = (page - 1) * EntityManager.this.rowsPerPage;
				List models = null;
				if (EntityManager.this.whereClause != null) {
					String order = "";
					String identifier = metadata.getIdentifierPropertyName();
					if (identifier != null && EntityManager.this.whereClause.toLowerCase().indexOf("order by") < 0) {
						order = " order by " + identifier;
					}
					models = createQuery(session, "from " + EntityManager.this.modelName, order).setFirstResult(first)
							.setMaxResults(EntityManager.this.rowsPerPage).list();
				} else {
					Criteria criteria = createCriteria(session);
					if (metadata.getIdentifierPropertyName() != null) {
						criteria.addOrder(Order.asc(metadata.getIdentifierPropertyName()));
					}
					criteria.setFirstResult(first);
					criteria.setMaxResults(EntityManager.this.rowsPerPage);
					models = criteria.list();
				}
				List values = new ArrayList(models.size());
				for (Iterator iterator = models.iterator(); iterator.hasNext();) {
					values.add(toRow(metadata, fields, iterator.next()));
				}
				return values;
			}
		});
		return new GenericTable(fields, rows);
	}

	private static String[] getFieldNames(ClassMetadata metadata) {
		return HibernateUtils.getProperties(metadata);
	}

	private static Object[] toRow(ClassMetadata metadata, String[] fields, Object model) {
		Object[] row = new Object[fields.length];
		String identifier = metadata.getIdentifierPropertyName();
		String[] keys = HibernateUtils.getKeyPropertyNames(metadata);
		Object[] keyValues = keys == null ? null : ((CompositeType) metadata.getIdentifierType()).getPropertyValues(model, EntityMode.POJO);
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].equals(identifier)) {
				row[i] = metadata.getIdentifier(model, EntityMode.POJO);
			} else if (contains(keys, fields[i])) {
				for (int j = 0; j < keys.length; j++) {
					if (keys[j].equals(fields[i])) {
						row[i] = keyValues[j];
					}
				}
			} else {
				row[i] = metadata.getPropertyValue(model, fields[i], EntityMode.POJO);
			}
		}
		return row;
	}

	private Criteria createCriteria(Session session) {
		Criteria criteria = session.createCriteria(this.modelName);
		if (this.criterions != null) {
			for (Iterator iterator = this.criterions.iterator(); iterator.hasNext();) {
				Object criterion = iterator.next();
				if (criterion != null) {
					criteria.add((Criterion) criterion);
				}
			}
		}
		return criteria;
	}

	private Query createQuery(Session session, String select) {
		return createQuery(session, select, "");
	}

	/**
	 * Query made of the select part, the where clause of this manager and the order part. The
	 * named parameters the query uses are bound from the parameter map.
	 */
	private Query createQuery(Session session, String select, String order) {
		String where = this.whereClause == null ? "" : this.whereClause;
		Query query = session.createQuery(select + " " + where + order);
		if (this.namedParameters != null) {
			String[] names = query.getNamedParameters();
			for (int i = 0; i < names.length; i++) {
				if (this.namedParameters.containsKey(names[i])) {
					Object value = this.namedParameters.get(names[i]);
					if (value instanceof Collection) {
						query.setParameterList(names[i], (Collection) value);
					} else if (value instanceof Object[]) {
						query.setParameterList(names[i], (Object[]) value);
					} else {
						query.setParameter(names[i], value);
					}
				}
			}
		}
		return query;
	}

	/**
	 * A read run in the given session or the session of the current thread.
	 */
	private interface Reader {
		Object read(Session session);
	}

	/**
	 * Runs a read, joining a transaction in progress or else in a transaction of its own.
	 * Failures are logged and give null.
	 */
	private Object read(Reader reader) {
		Session target = this.session;
		if (target == null || !target.isOpen()) {
			target = HibernateUtils.getSessionFactory().getCurrentSession();
		}
		boolean owner = false;
		try {
			owner = !target.getTransaction().isActive();
			if (owner) {
				target.beginTransaction();
			}
			Object result = reader.read(target);
			if (owner) {
				target.getTransaction().commit();
			}
			return result;
		} catch (RuntimeException e) {
			if (owner) {
				rollback(target);
			}
			Logger.error("Unable to read the rows of [" + this.modelName + "]", EntityManager.class, e);
			return null;
		}
	}

	private ClassMetadata getMetaData() {
		return HibernateUtils.getClassMetaData(this.modelName);
	}

	private ClassMetadata requireMetaData() {
		ClassMetadata metadata = getMetaData();
		if (metadata == null) {
			throw new HibernateException("Model [" + this.modelName + "] is not mapped");
		}
		return metadata;
	}

	private static boolean contains(String[] names, String name) {
		if (names == null || name == null) {
			return false;
		}
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static void rollback(Session session) {
		try {
			if (session != null && session.isOpen() && session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
		} catch (Exception e) {
			Logger.error("Unable to roll back the transaction", EntityManager.class, e);
		}
	}
}
