package com.obrerex.db.model;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.SearchCriteriaHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.CompositeType;
import org.hibernate.type.Type;

/**
 * Base of the persistent models. A model reads and writes its own rows through the session
 * factory of HibernateUtils.
 * <p>
 * The methods without a session run in the session bound to the current thread. A read joins a
 * transaction already begun on the thread (see beginTransaction) and otherwise runs in its own.
 * A write is committed when it is done, together with whatever the thread's transaction holds.
 * Failures are logged: reads then give null, writes give false.
 * <p>
 * The methods taking a session run in that session, leave committing to the caller
 * (endTransaction) and throw their failures, so the caller can roll back.
 * <p>
 * retrieve() and searchData() search by example: every property that is not null must match,
 * and so must the id when it is set. deleteData() deletes the row with this id, or, without an
 * id, every row matching the example.
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = -3527640839474263310L;

	private static final String ORDER_BY = "order by";

	private Long id = null;

	/**
	 * Id of the record a history record was copied from. Mapped only by history models; not
	 * private, so that the DB admin screens, which take the private fields of a model for its
	 * mapped properties, do not look for it in the other models.
	 */
	protected Long parentId = null;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setId(long id) {
		this.id = Long.valueOf(id);
	}

	public Long getParentId() {
		return this.parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = Long.valueOf(parentId);
	}

	/**
	 * Entity name of this model, its class name.
	 */
	public String getModelName() {
		return this.getClass().getName();
	}

	/**
	 * Name of the identifier property, "id" for the models with a single key.
	 */
	public String getPrimaryKeyFieldName() {
		ClassMetadata metadata = getMetaData();
		String name = metadata == null ? null : metadata.getIdentifierPropertyName();
		return name == null ? "id" : name;
	}

	// ---------------------------------------------------------------- transactions

	/**
	 * Begins a transaction on the session of the current thread and returns the session. The
	 * operations without a session join it until endTransaction.
	 */
	public Session beginTransaction() {
		Session session = HibernateUtils.getSessionFactory().getCurrentSession();
		session.beginTransaction();
		return session;
	}

	/**
	 * Commits (or rolls back) the transaction of the current thread.
	 */
	public void endTransaction(boolean commit) {
		endTransaction(HibernateUtils.getSessionFactory().getCurrentSession(), commit);
	}

	/**
	 * Commits (or rolls back) the transaction of the session. A session already closed or without
	 * an active transaction is left alone. A failed commit is rolled back and thrown.
	 */
	public void endTransaction(Session session, boolean commit) {
		if (session == null || !session.isOpen()) {
			return;
		}
		Transaction transaction = session.getTransaction();
		if (transaction == null || !transaction.isActive()) {
			return;
		}
		if (commit) {
			try {
				transaction.commit();
			} catch (RuntimeException e) {
				rollback(session);
				throw e;
			}
		} else {
			rollback(session);
		}
	}

	// ---------------------------------------------------------------- reads

	/**
	 * Rows matching this model as an example.
	 */
	public List retrieve() {
		return (List) read(new Work() {
			public Object execute(Session session) {
				return retrieve(session);
			}
		});
	}

	/**
	 * Rows matching this model as an example, read in the given session.
	 */
	public List retrieve(Session session) {
		return createExampleCriteria(session).list();
	}

	/**
	 * Rows matching all the given criteria (the example is not used).
	 */
	public List retrieve(final Collection criterions) {
		return retrieve(criterions, null, (Collection) null);
	}

	/**
	 * Rows matching all the given criteria, read in the given session.
	 */
	public List retrieve(Session session, Collection criterions) {
		return createCriteria(session, criterions, null, null).list();
	}

	/**
	 * Projected values of the rows matching the criteria. With one projection the list holds the
	 * values, with several it holds Object[] rows.
	 */
	public List retrieve(Collection criterions, Collection projections) {
		return retrieve(criterions, projections, (Collection) null);
	}

	/**
	 * Rows (or projected values) matching the criteria, sorted by the given Order list.
	 */
	public List retrieve(final Collection criterions, final Collection projections, final Collection orders) {
		return (List) read(new Work() {
			public Object execute(Session session) {
				return createCriteria(session, criterions, projections, orders).list();
			}
		});
	}

	/**
	 * Rows (or projected values) matching the criteria, sorted by an order clause such as
	 * " order by categoryOrder" or "name desc".
	 */
	public List retrieve(Collection criterions, Collection projections, String orderClause) {
		return retrieve(criterions, projections, toOrders(orderClause));
	}

	/**
	 * Results of an HQL query. Text starting with where or order by is read against this model.
	 */
	public List retrieve(final String hql) {
		return (List) read(new Work() {
			public Object execute(Session session) {
				return createQuery(session, hql).list();
			}
		});
	}

	/**
	 * All rows of this model.
	 */
	public List retrieveAll() {
		return (List) read(new Work() {
			public Object execute(Session session) {
				return retrieveAll(session);
			}
		});
	}

	/**
	 * All rows of this model, read in the given session.
	 */
	public List retrieveAll(Session session) {
		return session.createCriteria(getModelName()).list();
	}

	/**
	 * All rows of this model, sorted by the order clause (for example "order by orderNo"). Any
	 * other clause is read as HQL after "from model". A null clause gives the rows unsorted.
	 */
	public List retrieveAll(final String clause) {
		if (clause == null || clause.trim().length() == 0) {
			return retrieveAll();
		}
		if (clause.trim().toLowerCase().startsWith(ORDER_BY)) {
			return retrieve((Collection) null, null, toOrders(clause));
		}
		return retrieve("from " + getModelName() + " " + clause.trim());
	}

	/**
	 * Rows matching this model as an example, sorted by the order clause; the clause may also be
	 * just a property name.
	 */
	public List retrieveOrderBy(final String orderClause) {
		final List orders = toOrders(orderClause);
		return (List) read(new Work() {
			public Object execute(Session session) {
				Criteria criteria = createExampleCriteria(session);
				addOrders(criteria, orders);
				return criteria.list();
			}
		});
	}

	/**
	 * Rows matching this model as an example, the same as retrieve().
	 */
	public List searchData() {
		return retrieve();
	}

	/**
	 * Rows matching the search criteria. Field names are matched to the properties of the model
	 * regardless of case.
	 */
	public List searchData(SearchCriteria searchCriteria) {
		return searchData(searchCriteria, null);
	}

	/**
	 * Rows matching the search criteria, sorted by the order clause.
	 */
	public List searchData(final SearchCriteria searchCriteria, String orderClause) {
		final List orders = toOrders(orderClause);
		return (List) read(new Work() {
			public Object execute(Session session) {
				Criteria criteria = session.createCriteria(getModelName());
				addSearchCriteria(criteria, searchCriteria);
				addOrders(criteria, orders);
				return criteria.list();
			}
		});
	}

	// ---------------------------------------------------------------- writes

	/**
	 * Inserts this model; its generated id is set on it.
	 */
	public boolean insertData() {
		return write(new Work() {
			public Object execute(Session session) {
				return insertData(session);
			}
		});
	}

	/**
	 * Inserts this model in the given session.
	 */
	public boolean insertData(Session session) {
		session.save(getModelName(), this);
		return true;
	}

	/**
	 * Inserts every model of the list in one transaction.
	 */
	public boolean insertData(final Collection models) {
		return write(new Work() {
			public Object execute(Session session) {
				for (Iterator iterator = iterate(models); iterator.hasNext();) {
					Object model = iterator.next();
					session.save(entityName(model), model);
				}
				return Boolean.TRUE;
			}
		});
	}

	/**
	 * Inserts this model and returns the generated id.
	 */
	public Serializable saveData() {
		return (Serializable) writeValue(new Work() {
			public Object execute(Session session) {
				return saveData(session);
			}
		});
	}

	/**
	 * Inserts this model in the given session and returns the generated id.
	 */
	public Serializable saveData(Session session) {
		return session.save(getModelName(), this);
	}

	/**
	 * Updates the row with the id of this model.
	 */
	public boolean updateData() {
		return write(new Work() {
			public Object execute(Session session) {
				return updateData(session);
			}
		});
	}

	/**
	 * Updates the row with the id of this model in the given session.
	 */
	public boolean updateData(Session session) {
		update(session, this);
		return true;
	}

	/**
	 * Updates the rows of the given models in one transaction.
	 */
	public boolean updateData(final BaseModel[] models) {
		return write(new Work() {
			public Object execute(Session session) {
				for (int i = 0; models != null && i < models.length; i++) {
					update(session, models[i]);
				}
				return Boolean.TRUE;
			}
		});
	}

	/**
	 * Updates the rows of every model of the list in one transaction.
	 */
	public boolean updateData(final Collection models) {
		return write(new Work() {
			public Object execute(Session session) {
				for (Iterator iterator = iterate(models); iterator.hasNext();) {
					update(session, iterator.next());
				}
				return Boolean.TRUE;
			}
		});
	}

	/**
	 * Inserts this model when it has no id yet, otherwise updates its row.
	 */
	public boolean insertOrUpdateData() {
		return write(new Work() {
			public Object execute(Session session) {
				return insertOrUpdateData(session);
			}
		});
	}

	/**
	 * Inserts or updates this model in the given session.
	 */
	public boolean insertOrUpdateData(Session session) {
		insertOrUpdate(session, this);
		return true;
	}

	/**
	 * Inserts or updates every model of the list in one transaction.
	 */
	public boolean insertOrUpdateData(final Collection models) {
		return write(new Work() {
			public Object execute(Session session) {
				for (Iterator iterator = iterate(models); iterator.hasNext();) {
					insertOrUpdate(session, iterator.next());
				}
				return Boolean.TRUE;
			}
		});
	}

	/**
	 * Deletes the row with the id of this model or, without an id, the rows matching it as an
	 * example.
	 */
	public boolean deleteData() {
		return write(new Work() {
			public Object execute(Session session) {
				return deleteData(session);
			}
		});
	}

	/**
	 * Deletes in the given session the row with the id of this model or the rows matching it.
	 */
	public boolean deleteData(Session session) {
		delete(session, this);
		return true;
	}

	/**
	 * Deletes with a where clause, for example "where xmlId = 5", written against this model.
	 */
	public boolean deleteData(final String whereClause) {
		return write(new Work() {
			public Object execute(Session session) {
				return deleteData(session, whereClause);
			}
		});
	}

	/**
	 * Deletes in the given session with a where clause written against this model.
	 */
	public boolean deleteData(Session session, String whereClause) {
		StringBuffer hql = new StringBuffer("delete from ").append(getModelName());
		if (whereClause != null && whereClause.trim().length() > 0) {
			hql.append(' ').append(whereClause.trim());
		}
		session.createQuery(hql.toString()).executeUpdate();
		return true;
	}

	/**
	 * Deletes the rows matching the criteria of the collection or, when it holds models, those
	 * models.
	 */
	public boolean deleteData(final Collection items) {
		return write(new Work() {
			public Object execute(Session session) {
				List criterions = new ArrayList();
				for (Iterator iterator = iterate(items); iterator.hasNext();) {
					Object item = iterator.next();
					if (item instanceof Criterion) {
						criterions.add(item);
					} else if (item != null) {
						delete(session, item);
					}
				}
				if (!criterions.isEmpty()) {
					deleteAll(session, createCriteria(session, criterions, null, null).list());
				}
				return Boolean.TRUE;
			}
		});
	}

	/**
	 * Deletes the rows matching the search criteria.
	 */
	public boolean deleteData(final SearchCriteria searchCriteria) {
		return write(new Work() {
			public Object execute(Session session) {
				Criteria criteria = session.createCriteria(getModelName());
				addSearchCriteria(criteria, searchCriteria);
				deleteAll(session, criteria.list());
				return Boolean.TRUE;
			}
		});
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * A unit of work run in a session.
	 */
	private interface Work {
		Object execute(Session session);
	}

	/**
	 * Runs a read in the thread's session. A transaction begun here is committed here; one begun
	 * by the caller is joined. Failures are logged and give null.
	 */
	private Object read(Work work) {
		Session session = null;
		boolean owner = false;
		try {
			session = HibernateUtils.getSessionFactory().getCurrentSession();
			owner = !session.getTransaction().isActive();
			if (owner) {
				session.beginTransaction();
			}
			Object result = work.execute(session);
			if (owner) {
				session.getTransaction().commit();
			}
			return result;
		} catch (Exception e) {
			if (owner) {
				rollback(session);
			}
			Logger.error("Unable to read the data of [" + getModelName() + "]", BaseModel.class, e);
			return null;
		}
	}

	/**
	 * Runs a write in the thread's session and commits it. Failures are rolled back, logged and
	 * give false.
	 */
	private boolean write(Work work) {
		try {
			writeValue(work);
			return true;
		} catch (Exception e) {
			Logger.error("Unable to write the data of [" + getModelName() + "]", BaseModel.class, e);
			return false;
		}
	}

	private Object writeValue(Work work) {
		Session session = HibernateUtils.getSessionFactory().getCurrentSession();
		try {
			session.beginTransaction();
			Object result = work.execute(session);
			session.getTransaction().commit();
			return result;
		} catch (RuntimeException e) {
			rollback(session);
			throw e;
		}
	}

	private static void rollback(Session session) {
		try {
			if (session != null && session.isOpen() && session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
		} catch (Exception e) {
			Logger.error("Unable to roll back the transaction", BaseModel.class, e);
		}
	}

	private ClassMetadata getMetaData() {
		return HibernateUtils.getClassMetaData(getModelName());
	}

	private static String entityName(Object model) {
		return model instanceof BaseModel ? ((BaseModel) model).getModelName() : model.getClass().getName();
	}

	private static Iterator iterate(Collection items) {
		return items == null ? new ArrayList().iterator() : items.iterator();
	}

	/**
	 * True when the model carries its whole key: the id, or every part of a composite key.
	 */
	private static boolean hasIdentifier(ClassMetadata metadata, Object model) {
		if (metadata.getIdentifierPropertyName() != null) {
			return metadata.getIdentifier(model, EntityMode.POJO) != null;
		}
		Type type = metadata.getIdentifierType();
		if (type instanceof CompositeType) {
			Object[] values = ((CompositeType) type).getPropertyValues(model, EntityMode.POJO);
			for (int i = 0; i < values.length; i++) {
				if (values[i] == null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Criteria on this model as an example, restricted to its key when the key is set.
	 */
	private Criteria createExampleCriteria(Session session) {
		Criteria criteria = session.createCriteria(getModelName());
		criteria.add(Example.create(this));
		ClassMetadata metadata = getMetaData();
		if (metadata != null) {
			if (metadata.getIdentifierPropertyName() != null) {
				Object identifier = metadata.getIdentifier(this, EntityMode.POJO);
				if (identifier != null) {
					criteria.add(Restrictions.idEq(identifier));
				}
			} else if (metadata.getIdentifierType() instanceof CompositeType) {
				CompositeType key = (CompositeType) metadata.getIdentifierType();
				String[] names = key.getPropertyNames();
				Object[] values = key.getPropertyValues(this, EntityMode.POJO);
				for (int i = 0; i < names.length; i++) {
					if (values[i] != null) {
						criteria.add(Restrictions.eq(names[i], values[i]));
					}
				}
			}
		}
		return criteria;
	}

	private Criteria createCriteria(Session session, Collection criterions, Collection projections, Collection orders) {
		Criteria criteria = session.createCriteria(getModelName());
		for (Iterator iterator = iterate(criterions); iterator.hasNext();) {
			Object criterion = iterator.next();
			if (criterion != null) {
				criteria.add((Criterion) criterion);
			}
		}
		if (projections != null && !projections.isEmpty()) {
			if (projections.size() == 1) {
				criteria.setProjection((Projection) projections.iterator().next());
			} else {
				ProjectionList list = Projections.projectionList();
				for (Iterator iterator = projections.iterator(); iterator.hasNext();) {
					list.add((Projection) iterator.next());
				}
				criteria.setProjection(list);
			}
		}
		addOrders(criteria, orders);
		return criteria;
	}

	private static void addOrders(Criteria criteria, Collection orders) {
		for (Iterator iterator = iterate(orders); iterator.hasNext();) {
			Object order = iterator.next();
			if (order != null) {
				criteria.addOrder((Order) order);
			}
		}
	}

	/**
	 * Orders of a clause such as " order by parentCategoryId, id desc" or "ecoexpmlOrder".
	 */
	private static List toOrders(String orderClause) {
		List orders = new ArrayList();
		if (orderClause == null) {
			return orders;
		}
		String clause = orderClause.trim();
		if (clause.toLowerCase().startsWith(ORDER_BY)) {
			clause = clause.substring(ORDER_BY.length());
		}
		String[] items = clause.split(",");
		for (int i = 0; i < items.length; i++) {
			String[] parts = items[i].trim().split("\\s+");
			if (parts.length == 0 || parts[0].length() == 0) {
				continue;
			}
			if (parts.length > 1 && "desc".equalsIgnoreCase(parts[1])) {
				orders.add(Order.desc(parts[0]));
			} else {
				orders.add(Order.asc(parts[0]));
			}
		}
		return orders;
	}

	private Query createQuery(Session session, String hql) {
		String text = hql == null ? "" : hql.trim();
		String lower = text.toLowerCase();
		if (text.length() == 0 || lower.startsWith("where") || lower.startsWith(ORDER_BY)) {
			text = "from " + getModelName() + " " + text;
		}
		return session.createQuery(text);
	}

	/**
	 * Adds the conditions of the search criteria. Each condition is {field, search type, value};
	 * the types are 0 equal, 1 not like, 2 like ('*' as wildcard), 3 in, 4 greater, 5 less,
	 * 6 greater or equal, 7 less or equal and 8 not equal (not in for several values).
	 */
	private void addSearchCriteria(Criteria criteria, SearchCriteria searchCriteria) {
		SearchCriteriaHelper[] helpers = searchCriteria == null ? null : searchCriteria.getSearchCritera();
		int count = helpers == null ? 0 : helpers.length;
		ClassMetadata metadata = getMetaData();
		for (int i = 0; i < count; i++) {
			Object[][] conditions = helpers[i] == null ? null : helpers[i].getSearchConditions();
			int total = conditions == null ? 0 : conditions.length;
			for (int j = 0; j < total; j++) {
				Object[] condition = conditions[j];
				if (condition == null || condition.length < 3) {
					continue;
				}
				String field = condition[0] == null ? helpers[i].getFieldName() : condition[0].toString();
				int searchType = condition[1] instanceof Number ? ((Number) condition[1]).intValue() : Integer.parseInt(condition[1].toString());
				Criterion criterion = toCriterion(metadata, field, searchType, condition[2]);
				if (criterion != null) {
					criteria.add(criterion);
				}
			}
		}
	}

	private Criterion toCriterion(ClassMetadata metadata, String field, int searchType, Object value) {
		String property = toPropertyName(metadata, field);
		Type type = metadata == null ? null : HibernateUtils.getPropertyType(metadata, property);
		if (searchType == SearchCriteria.IN || (searchType == SearchCriteria.EQUAL && (value instanceof Object[] || value instanceof Collection))) {
			Object[] values = value instanceof Object[] ? (Object[]) value : (value instanceof Collection ? ((Collection) value).toArray() : new Object[] { value });
			Object[] converted = new Object[values.length];
			for (int i = 0; i < values.length; i++) {
				converted[i] = HibernateUtils.toPropertyValue(type, values[i]);
			}
			return Restrictions.in(property, converted);
		}
		if (searchType == SearchCriteria.NOT_EQUAL && (value instanceof Object[] || value instanceof Collection)) {
			Collection excluded = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection) value;
			return Collections.frequency(excluded, null) == excluded.size() ? null : Restrictions.not(toCriterion(metadata, field, SearchCriteria.IN, value));
		}
		if (searchType == SearchCriteria.LIKE) {
			return value == null ? Restrictions.isNull(property) : Restrictions.like(property, value.toString().replace('*', '%'));
		}
		if (searchType == SearchCriteria.NOT_LIKE) {
			return value == null ? Restrictions.isNotNull(property) : Restrictions.not(Restrictions.like(property, value.toString().replace('*', '%')));
		}
		Object converted = HibernateUtils.toPropertyValue(type, value);
		switch (searchType) {
			case SearchCriteria.EQUAL:
				return converted == null ? Restrictions.isNull(property) : Restrictions.eq(property, converted);
			case SearchCriteria.GREATER:
				return Restrictions.gt(property, converted);
			case SearchCriteria.LESS:
				return Restrictions.lt(property, converted);
			case SearchCriteria.GREATER_OR_EQUAL:
				return Restrictions.ge(property, converted);
			case SearchCriteria.LESS_OR_EQUAL:
				return Restrictions.le(property, converted);
			case SearchCriteria.NOT_EQUAL:
				return converted == null ? Restrictions.isNotNull(property) : Restrictions.ne(property, converted);
			default:
				Logger.warn("Search type [" + searchType + "] of field [" + field + "] is not supported", BaseModel.class);
				return null;
		}
	}

	/**
	 * The property of the model that a search field names, matched regardless of case ("Id" gives
	 * "id"). A name the model does not know is returned as it is.
	 */
	private static String toPropertyName(ClassMetadata metadata, String field) {
		if (metadata == null || field == null) {
			return field;
		}
		String name = field.trim();
		String identifier = metadata.getIdentifierPropertyName();
		if (identifier != null && identifier.equalsIgnoreCase(name)) {
			return identifier;
		}
		String[] properties = metadata.getPropertyNames();
		for (int i = 0; i < properties.length; i++) {
			if (properties[i].equals(name)) {
				return name;
			}
		}
		for (int i = 0; i < properties.length; i++) {
			if (properties[i].equalsIgnoreCase(name)) {
				return properties[i];
			}
		}
		return name;
	}

	/**
	 * Updates the row of a model that has its key; the model itself stays detached.
	 */
	private static void update(Session session, Object model) {
		ClassMetadata metadata = HibernateUtils.getClassMetaData(entityName(model));
		if (metadata != null && !hasIdentifier(metadata, model)) {
			throw new HibernateException("Unable to update [" + entityName(model) + "] without an id");
		}
		if (metadata != null && session.get(entityName(model), metadata.getIdentifier(model, EntityMode.POJO)) == null) {
			throw new HibernateException("Unable to update [" + entityName(model) + "]: no row with its id");
		}
		session.merge(entityName(model), model);
	}

	/**
	 * Saves a model without an id (an id of 0 or less counts as none), merges the others.
	 */
	private static void insertOrUpdate(Session session, Object model) {
		String entityName = entityName(model);
		ClassMetadata metadata = HibernateUtils.getClassMetaData(entityName);
		if (metadata != null && metadata.getIdentifierPropertyName() != null) {
			Object identifier = metadata.getIdentifier(model, EntityMode.POJO);
			if (identifier == null || (identifier instanceof Number && ((Number) identifier).longValue() <= 0)) {
				if (identifier != null && model instanceof BaseModel) {
					((BaseModel) model).setId((Long) null);
				}
				session.save(entityName, model);
				return;
			}
		}
		session.merge(entityName, model);
	}

	/**
	 * Deletes the row of a model that has its key, or else the rows matching it as an example.
	 */
	private static void delete(Session session, Object model) {
		String entityName = entityName(model);
		ClassMetadata metadata = HibernateUtils.getClassMetaData(entityName);
		if (metadata == null) {
			session.delete(entityName, model);
		} else if (hasIdentifier(metadata, model)) {
			Object persistent = session.get(entityName, metadata.getIdentifier(model, EntityMode.POJO));
			if (persistent != null) {
				session.delete(entityName, persistent);
			}
		} else if (model instanceof BaseModel) {
			deleteAll(session, ((BaseModel) model).createExampleCriteria(session).list());
		}
	}

	private static void deleteAll(Session session, List models) {
		for (Iterator iterator = iterate(models); iterator.hasNext();) {
			Object model = iterator.next();
			session.delete(entityName(model), model);
		}
	}
}
