/*
 * Deletes one record, picked by an id or a '#'-joined composite key, inside one Hibernate
 * transaction. execute turns the key into criteria with buildCriteriaCollection and fetches the
 * row through EntityManager. It copies that row's fields into a map and first deletes the rows of
 * every model that references it; addDepandantModels and deteleReferenceModels walk the model
 * configuration for these. It then removes history rows and finally the record itself, wrapping
 * that delete in the optional IModelMaintenance beforeDelete/afterDelete hooks. Every path,
 * success or error, ends on the "success" forward with a business message or error.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.model.BaseModel;
import com.obrerex.db.util.EntityManager;
import com.obrerex.db.util.GenericTable;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Referecene;
import com.obrerex.magma.config.dbadmin.Refmodel;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.magma.config.dbadmin.bd.DBDelegate;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.cache.ICacheConstants;
import com.dalrario.db.model.ICacheableModel;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;
import com.dalrario.web.common.action.BaseAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.ConstraintViolationException;

/**
 * This class deletes a record in a db table, along with the records of its
 * dependent models. It uses the IModelMaintenance implementation configured
 * for the model, if any.
 * 
 */
public class ModelDeleteRecordAction extends BaseAction implements
ICacheConstants {

	/**
	 * Shared configuration loader that execute and addDepandantModels use to look up each model's
	 * Uimodel settings.
	 */
	ModelConfigFileLoader loder = ModelConfigFileLoader.getInstance();

	public ActionForward execute(ActionMapping mapping, ActionForm form,
	        HttpServletRequest request, HttpServletResponse response)
	        throws Exception {
		ActionForward forward = null;
		Session session = null;
		try {

			String modelName = (String)request.getSession().getAttribute(
			        "SESSION_MODEL_NAME");
			// Holds either a plain numeric id or '#'-joined numeric values; compositeFiledNames
			// then holds the matching '#'-joined attribute names.
			String key = request.getParameter("selectedRecordId");
			String keyName = request.getParameter("compositeFiledNames");
			// Set before any work, so the flag reaches the view on the error path too.
			request.setAttribute("FWD_FRM_DEL", "YES");
			// A non-numeric key makes this throw EHRuntimeException, which the catch below
			// reports.
			Collection<Criterion> criteria = buildCriteriaCollection(modelName,
			        key, keyName);

			// using entity manger to fetch data thru criteria. Since criteria
			// is generic genric table will work.
			EntityManager record = new EntityManager(modelName, criteria, 1);
			// With a page size of 1, page 1 holds at most the matched record, and row 0 is read
			// below.
			GenericTable page = record.getPage(1);

			// Generating key/value pair for the fields and values for the
			// model. Needed to intern do delete the records
			String[] names = page.getFieldNames();
			Map fieldValues = new HashMap();
			// When no row matches, fieldValues stays empty, the delete block is skipped and the
			// success message is still added.
			if (page.getSize() > 0) {
				for (int i = 0; i < names.length; i++) {
					fieldValues.put(names[i], page.getFieldValue(0, names[i]));
				}
			}
			List list = null;
			// first need to delete the tables depends upon
			// table which is meant to be deleted
			if (page.getSize() > 0) {
				// Entries come in depth-first order, so a referencing model's rows are deleted
				// before the rows of models that reference it in turn.
				list = getDepandantModelList(modelName);
				// delete dependent models tables
				session = BaseDAO.beginTransaction();
				if (list != null && list.size() > 0) {
					if (!deteleReferenceModels(list, fieldValues, session,
					        request)) {
						return mapping.findForward("success");
					}
				}
				/*
				 * Now ready to delete the table records along with intend
				 * tables
				 */
				IModelMaintenance maintenance = null;
				DBDelegate dbd = new DBDelegate();
				// The POJO is built from the fetched field values, so deleteData below targets
				// exactly that row.
				BaseModel model = (BaseModel)dbd.createPoJo(modelName,
				        fieldValues, true, criteria);
				Uimodel bean = loder.getModel(modelName);
				String crudImpl = bean.getCrudImpl();
				ModelMaintenanceBean mmb = new ModelMaintenanceBean();
				/*
				 * In these cases the history record must also be deleted
				 */
				if (bean.getEnableHistory()) {
					Map kv = new HashMap();
					BaseModel history = (BaseModel)dbd.createPoJo(modelName
					        + "History", kv, true);
					BeanUtils.copyProperties(history, fieldValues);
					// History rows point at the parent through parentId; the key is parsed as one
					// number here, so a '#'-composite key throws and ends in the catch.
					history.deleteData("Where parentId=" + Long.parseLong(key.trim()));
				}

				if (crudImpl != null) {
					maintenance = (IModelMaintenance)ReflectionUtils
					        .getInstance(crudImpl);
					if (maintenance != null) {
						mmb.setBaseModel(model);
						mmb = maintenance.beforeDelete(mmb);
						// A non-null error object from beforeDelete rolls back dependant and
						// history deletions and shows the error instead of deleting.
						if (mmb.getErrorObject() != null) {
							BaseDAO.endTransaction(session, false);
							addBusinessError(mmb.getErrorObject().toString(),
							        request);
							forward = mapping.findForward("success");
							return forward;
						}
					}
				}
				model.deleteData();
				if (maintenance != null)
					maintenance.afterDelete(mmb);
				BaseDAO.endTransaction(session, true);
				// Clearing the session keeps the catch block from ending a transaction that is
				// already committed.
				session = null;
			}
			// The cache is refreshed only after the commit, so cached lists stop showing the
			// deleted record.
			if (ReflectionUtils.implementsInterface(modelName,
			        ICacheableModel.class))
				DataModelsCache.getInstance().refresh(modelName);
			addBusinessMessage("message.delete.success", request);
		}
		catch (Exception e) {
			Logger.error("Error While Deleting the data",
			        ModelDeleteRecordAction.class, e);
			if (session != null)
				BaseDAO.endTransaction(session, false);
			// Hibernate wraps foreign-key failures, so the cause is checked to pick the constraint
			// message key.
			if (e.getCause() instanceof ConstraintViolationException)
				addBusinessError("dbconfig.delete.group.const", request);
			else
				addBusinessError(e.getMessage(), request);
		}
		forward = mapping.findForward("success");
		return forward;
	}

	/**
	 * Each entry reads "Model:f1,f2:a1,a2:meta"; all rows of Model whose field fi equals the
	 * parent's value of ai are deleted in the caller's session. For example,
	 * "Order:customerId:id:x" yields "delete from <model> WHERE customerId = :value0", with value0
	 * bound to fieldValues.get("id").
	 */
	private boolean deteleReferenceModels(List list, Map fieldValues,
	        Session session, HttpServletRequest request) {
		int len = list == null ? 0 : list.size();
		String str, whereClause = null;
		String[] strArr = null;
		for (int i = 0; i < len; i++) {
			str = (String)list.get(i);
			strArr = str.split(":");
			BaseModel base = (BaseModel)ReflectionUtilsWrapper.getInstance()
			        .getInstance(strArr[0]);
			String[] fieldNames = strArr[1].split(",");
			String[] values = strArr[2].split(",");
			whereClause = buildWhereClause(fieldNames);
			Query query = session.createQuery("delete from " + base.getModelName() + " " + whereClause);
			for (int j = 0; j < fieldNames.length; j++)
				query.setParameter("value" + j, fieldValues.get(values[j]));
			query.executeUpdate();
		}
		return true;
	}

	private List getDepandantModelList(String modelName) {
		List modelList = new ArrayList();
		addDepandantModels(modelName, modelList);
		return modelList;
	}

	/**
	 * Reads only the first Referecene block; each Refmodel's own dependants are appended right
	 * after it by the recursive call.
	 */
	private void addDepandantModels(String modelName, List modelList) {
		Uimodel bean = loder.getModel(modelName);
		if (bean != null) {
			Referecene[] references = bean.getReferecene();
			if (references != null && references.length > 0) {
				Refmodel ref[] = references[0].getRefmodel();
				for (int i = 0; i < ref.length; i++) {
					Refmodel referecene = ref[i];
					modelList.add(referecene.getRefmodelname().getContent()
					        + ":" + referecene.getRefattributes().getContent()
					        + ":" + referecene.getModelattributes().getContent()
					        + ":" + referecene.getRefmetadata());
					// recurring checking for dep model more than one level
					addDepandantModels(referecene.getRefmodelname()
					        .getContent(), modelList);
				}
			}
		}
	}

	/**
	 * For ["a","b"] this gives "WHERE a = :value0 AND b = :value1", whose parameter names match
	 * the setParameter loop in deteleReferenceModels.
	 */
	private String buildWhereClause(String[] fieldNames) {
		StringBuffer sb = new StringBuffer("WHERE ");
		int len = fieldNames == null ? 0 : fieldNames.length;
		for (int i = 0; i < len; i++) {
			sb.append(fieldNames[i]);
			sb.append(" = ");
			sb.append(":value").append(i);
			if (i != (len - 1))
				sb.append(" AND ");
		}
		return sb.toString();
	}

	/*
	 * Builds a WHERE clause from '#'-separated key values and attribute names,
	 * or on the id when the key is not composite
	 */
	private static String buildWhereCondition(String key, String values) {
		// For key "5" this gives "WHERE id = 5"; for key "3#7" with values "a#b" it gives "WHERE a
		// = 3 AND b = 7".
		StringBuffer whereClause = new StringBuffer();
		String[] attributeValues = null;
		whereClause.append("WHERE ");
		if (StringUtils.isNull(key) || !key.contains("#")) {
			whereClause.append("id = ").append(key);
		}
		else {
			attributeValues = key.split("#");
			String[] attributes = values.split("#");
			int len = attributes == null ? 0 : attributes.length;
			for (int i = 0; i < len; i++) {
				whereClause.append(attributes[i]).append(" = ").append(
				        attributeValues[i]);
				if (i != (len - 1))
					whereClause.append(" AND ");
			}
		}
		return whereClause.toString();
	}

	/**
	 * For key "12" this gives id = 12; for key "3#7" with keyName "a#b" it gives a = 3 and b = 7.
	 * A null or blank key, a non-numeric part, or fewer values than names throws inside the try
	 * and is rethrown as EHRuntimeException("dbconfig.delete.error").
	 */
	public static Collection<Criterion> buildCriteriaCollection(
	        String modelName, String key, String keyName) {
		Collection<Criterion> criteria = new ArrayList<Criterion>();
		try {
			if (!StringUtils.isNull(key) && key.contains("#")) {
				String[] attributeValues = key.split("#");
				String[] attributes = keyName.split("#");
				int len = attributes == null ? 0 : attributes.length;
				for (int i = 0; i < len; i++) {
					criteria.add(Restrictions.eq(attributes[i], new Long(
					        attributeValues[i])));
				}
			}
			else
				criteria.add(Restrictions.eq("id", new Long(key)));
		}
		catch (Exception e) {
			Logger.error(e.getMessage(), modelName);
			throw new EHRuntimeException("dbconfig.delete.error", e);
		}
		return criteria;
	}
}
