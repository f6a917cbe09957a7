package com.obrerex.db.dao;

import com.obrerex.db.model.BaseModel;
import com.obrerex.db.util.HibernateUtils;
import com.obrerex.util.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;

/**
 * Data access for the rows of one model: paging, counting and bulk operations next to the
 * operations of the model itself. Reads that fail are logged and give null (counts give -1),
 * writes that fail give false.
 */
public class BaseDAO {
	private BaseModel model = null;

	public BaseDAO(BaseModel model) {
		this.model = model;
	}

	/**
	 * Begins a transaction on the session of the current thread and returns the session.
	 */
	public static Session beginTransaction() {
		Session session = HibernateUtils.getSessionFactory().getCurrentSession();
		session.beginTransaction();
		return session;
	}

	/**
	 * Commits (or rolls back) the transaction of the session. A session already closed or without
	 * an active transaction is left alone; a failed commit is rolled back and thrown.
	 */
	public static void endTransaction(Session session, boolean commit) {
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

	/**
	 * Inserts the models in one transaction.
	 */
	public boolean create(Collection models) {
		return this.model.insertData(models);
	}

	/**
	 * Rows matching the model of this DAO as an example.
	 */
	public List retrieve() {
		return this.model.retrieve();
	}

	/**
	 * Rows matching all the criteria.
	 */
	public List retrieve(Collection criterions) {
		return this.model.retrieve(criterions);
	}

	/**
	 * One page of the rows, in the order of their ids.
	 */
	public List retrieve(int firstResult, int maxResults) {
		return retrieve(null, null, null, firstResult, maxResults, null);
	}

	/**
	 * One page of the rows matching the example (when given) and the criteria, with the optional
	 * projections, sorted by the orders or else by id.
	 */
	public List retrieve(final BaseModel example, final Collection projections, final Collection criterions, final int firstResult,
			final int maxResults, final List orders) {
		Session session = null;
		boolean owner = false;
		try {
			session = HibernateUtils.getSessionFactory().getCurrentSession();
			owner = !session.getTransaction().isActive();
			if (owner) {
				session.beginTransaction();
			}
			Criteria criteria = session.createCriteria(this.model.getModelName());
			if (example != null) {
				criteria.add(Example.create(example));
			}
			if (criterions != null) {
				for (Iterator iterator = criterions.iterator(); iterator.hasNext();) {
					Object criterion = iterator.next();
					if (criterion != null) {
						criteria.add((Criterion) criterion);
					}
				}
			}
			if (projections != null && !projections.isEmpty()) {
				ProjectionList list = Projections.projectionList();
				for (Iterator iterator = projections.iterator(); iterator.hasNext();) {
					list.add((Projection) iterator.next());
				}
				criteria.setProjection(projections.size() == 1 ? (Projection) projections.iterator().next() : list);
			}
			if (orders != null && !orders.isEmpty()) {
				for (Iterator iterator = orders.iterator(); iterator.hasNext();) {
					Object order = iterator.next();
					if (order != null) {
						criteria.addOrder((Order) order);
					}
				}
			} else if (projections == null || projections.isEmpty()) {
				criteria.addOrder(Order.asc(this.model.getPrimaryKeyFieldName()));
			}
			if (firstResult > 0) {
				criteria.setFirstResult(firstResult);
			}
			if (maxResults > 0) {
				criteria.setMaxResults(maxResults);
			}
			List result = criteria.list();
			if (owner) {
				session.getTransaction().commit();
			}
			return result;
		} catch (Exception e) {
			if (owner) {
				rollback(session);
			}
			Logger.error("Unable to read the rows of [" + this.model.getModelName() + "]", BaseDAO.class, e);
			return null;
		}
	}

	/**
	 * All rows of the model.
	 */
	public List retrieveAll() {
		return this.model.retrieveAll();
	}

	/**
	 * Deletes the row of the model of this DAO or the rows matching it as an example.
	 */
	public boolean delete() {
		return this.model.deleteData();
	}

	/**
	 * Deletes the given models.
	 */
	public boolean delete(List models) {
		return this.model.deleteData(models);
	}

	/**
	 * Deletes every row of the model.
	 */
	public boolean deleteAll() {
		return this.model.deleteData((String) null);
	}

	/**
	 * Number of rows of the model, -1 when they cannot be counted.
	 */
	public int getRowCount() {
		Number count = (Number) uniqueResult("select count(*) from " + this.model.getModelName());
		return count == null ? -1 : count.intValue();
	}

	/**
	 * Highest value of a numeric property, 0 when there are no rows and -1 when it cannot be read.
	 */
	public int getPropertyValueMax(String property) {
		List result = retrieve(null, Collections.singletonList(Projections.max(property)), null, 0, 0, null);
		if (result == null) {
			return -1;
		}
		Object max = result.isEmpty() ? null : result.get(0);
		return max instanceof Number ? ((Number) max).intValue() : 0;
	}

	private Object uniqueResult(String hql) {
		Session session = null;
		boolean owner = false;
		try {
			session = HibernateUtils.getSessionFactory().getCurrentSession();
			owner = !session.getTransaction().isActive();
			if (owner) {
				session.beginTransaction();
			}
			Object result = session.createQuery(hql).uniqueResult();
			if (owner) {
				session.getTransaction().commit();
			}
			return result;
		} catch (Exception e) {
			if (owner) {
				rollback(session);
			}
			Logger.error("Unable to run [" + hql + "]", BaseDAO.class, e);
			return null;
		}
	}

	private static void rollback(Session session) {
		try {
			if (session != null && session.isOpen() && session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
		} catch (Exception e) {
			Logger.error("Unable to roll back the transaction", BaseDAO.class, e);
		}
	}
}
