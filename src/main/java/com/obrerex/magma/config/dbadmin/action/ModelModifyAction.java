/*
 * Updates one record from the request parameters of the edit screen. Each parameter is converted
 * to its Hibernate property type by getActualValueByDataType and getTimestamp, or replaced by the
 * current time for the configured creation and update fields. It then goes through the loader's
 * custom-value hook, and non-null results fill kv for the record and hi for history. When history
 * is enabled, the stored row is read before the update and copied into a history row linked by
 * parentId, and the oldest history row is dropped once the limit is reached. The update goes
 * through DBDelegate.updateRecord by id or by '#'-joined composite criteria, between the optional
 * IModelMaintenance beforeUpdate/afterUpdate hooks, and cacheable models are refreshed afterwards.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.db.model.BaseModel;
import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.magma.config.dbadmin.bd.DBDelegate;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.cache.ICacheConstants;
import com.dalrario.db.model.ICacheableModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;
import com.dalrario.web.common.action.BaseAction;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;

/**
 * This class actually updates the values to generic db table.
 *
 */
public class ModelModifyAction extends BaseAction implements
ICacheConstants{

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ActionForward forward = null;
		try{
			String modelName = request.getParameter("KEY_REQUEST_PARAMETER_MODELNAME");
			String compKeyName = request.getParameter("compsitKeyName");
			String compKeyValue = request.getParameter("compsitKeyValue");
			String modelNameHistory = null;
			ModelConfigFileLoader loader = ModelConfigFileLoader.getInstance();
			Uimodel bean = loader.getModel(modelName);
			Uimodel hBean = null;
			int limit=0;
			if(bean.getEnableHistory()){
				modelNameHistory = modelName+"History";
				hBean = loader.getModel(modelNameHistory);
				limit = bean.getMaxHistory();
				// A missing or non-positive maxHistory falls back to keeping 10 history rows per
				// record.
				if(limit <0 || limit ==0){
					limit = 10;
				}
			}
			// Every request parameter is visited, including helpers such as virtualPassword; names
			// the metadata cannot type come back null and are skipped.
			Iterator itr = request.getParameterMap().keySet().iterator();
			String value = null;
			String key = null;
			Object val = null;
			String tName = bean.getCreatFieldName();
			String uName = bean.getUpdatFieldName();
			ClassMetadata metadata = HibernateUtils.getClassMetaData(modelName);
			Map kv = new HashMap();
			Map hi = new HashMap();
			while(itr.hasNext()){
				key = (String)itr.next();
				value = request.getParameter(key);

				/*
				 * For history purpose
				 */
				if(key.equals(tName)){
					// A blank creation field gets the current time; otherwise Timestamp.valueOf
					// needs the "yyyy-mm-dd hh:mm:ss" form.
					if(StringUtils.isNull(value))
						val = DateUtils.getCurrentDate();
					else
						val = Timestamp.valueOf(value);
				}else if(key.equals(uName)){
					val = DateUtils.getCurrentDate();
				}else{
					val = getActualValueByDataType(metadata, key, value,request);
				}
				if(!StringUtils.isNull(val)){
					val = loader.getValueOrCustomeValue(key, bean, val,"Update");
					kv.put(key, val);
					hi.put(key, val);
				}
			}
			if(ReflectionUtils.implementsInterface(modelName,
					IDomainModel.class))
				kv.put("domainId", getDomainId(request));
			IModelMaintenance mtce = null;
			DBDelegate dBDelegate = new DBDelegate();
			ArrayList criteria = new ArrayList();
			BaseModel model = (BaseModel)dBDelegate.createPoJo(modelName,kv, true, criteria);
			BaseModel hModel = null;
			if(hBean!=null){
				hModel = (BaseModel)dBDelegate.createPoJo(modelNameHistory,hi, true, criteria); //Creating history model
			}
			// execute "beforeUpdate" method in the interface
			// implementation.
			String crudImpl = loader.getModel(modelName).getCrudImpl();
			ModelMaintenanceBean mmb = new ModelMaintenanceBean();
			List list =null;
			Collection cra = new ArrayList();
			// The stored row is read before any change so that the history copy keeps the old
			// values.
			cra.add(Restrictions.eq("id", model.getId()));
			list = model.retrieve(cra);
			Long prevId = model.getId();
			if (crudImpl != null) {
				mtce = (IModelMaintenance) ReflectionUtils.getInstance(crudImpl);

				if (mtce != null) { 
					mmb.setModelName(modelName);
					mmb.setColumnValues(kv);
					mmb.setBaseModel(model); 
					mmb = mtce.beforeUpdate(mmb);
					if(mmb != null && mmb.getErrorObject() != null) {
						addBusinessError(mmb.getErrorObject().toString(), request);
						forward = mapping.findForward("success");
						return forward;
					}
				}
			}
			if(hBean!=null){
				Criteria hCriteria =null;
				// Copying the stored row overwrites the request values that hModel was built from.
				BeanUtils.copyProperties(hModel, list.get(0));
				Collection hCra = new ArrayList();
				hCra.add(Restrictions.eq("parentId",prevId));
				list = hModel.retrieve(hCra);
				// once the history limit is reached, the oldest history record is removed
				hCriteria = hModel.beginTransaction().createCriteria(hModel.getModelName());
				try{
				// With limit 10 and 10 history rows, the row with the smallest id is deleted and
				// the new one inserted, leaving 10.
				if(list.size()>=limit){
					ProjectionList projectionList =Projections.projectionList();
					projectionList.add(Projections.min("id"));
					hCriteria.setProjection(projectionList);
					hCriteria.add(Restrictions.eq("parentId",prevId.longValue()));
					list = hCriteria.list();		
					hModel.setId(Long.parseLong(list.get(0).toString()));
					hModel.deleteData();
				}
				hModel.setParentId(prevId);
				hModel.insertData();
				}catch(Exception e){
					// The history transaction is rolled back and the exception passes to the outer
					// catch, so the record itself is not updated.
					hModel.endTransaction(false);
					throw e;
				}
				hModel.endTransaction(true);
				DBDelegate.updateRecord(modelName, kv);
			}
			// Without a composite key name the update is keyed by the id in kv; otherwise by
			// criteria from the '#'-joined names and values.
			if (StringUtils.isNull(compKeyName)) {
				DBDelegate.updateRecord(modelName, kv);
			} else {
				DBDelegate.updateRecord(modelName, 
						kv, DBDelegate.buildCriteriaCollection(modelName, compKeyValue, compKeyName));
			}

			if (mtce != null)
				mtce.afterUpdate(mmb);
			if(ReflectionUtils.implementsInterface(modelName,
					ICacheableModel.class))
				DataModelsCache.getInstance()
				.refresh(modelName);
			addBusinessMessage("message.update.success", request);
		}catch (Exception e) {
			addBusinessError(e.getMessage(), request);
			Logger.error("Error While Updating record ", ModelModifyAction.class,e);
		} 
		forward = mapping.findForward("success");
		return forward;
	}

	private static Map<String, Object> getUpdatedMap(Map<String, Object> kv,
			String compKeyName, String compKeyValue) {

		// For compKeyName "a#b" and compKeyValue "1#2", the copy gets a="1" and b="2" as strings,
		// overriding kv.
		Map<String, Object> compMap = new HashMap<String, Object>();
		compMap.putAll(kv);
		String[] keyNameArr = compKeyName.split("#");
		String[] keyValArr = compKeyValue.split("#");
		for (int i = 0; i < keyNameArr.length; i++) {

			compMap.put(keyNameArr[i], keyValArr[i]);
		}
		return compMap;
	}

	private Object getActualValueByDataType(ClassMetadata metadata,
			String key, String value,HttpServletRequest request) {
		Object val = value;
		try{
			// "date" values are parsed as yyyy-MM-dd; "timestamp" values are combined with the
			// companion parameter named key+"TIME".
			String typeName = metadata.getPropertyType(key).getName(); 
			if(typeName.equals("date"))
				val = DateUtils.getDate(value, "yyyy-MM-dd");
			else if(typeName.equals("timestamp"))
				val = getTimestamp(value, request.getParameter(key+"TIME"));
			/*
			 if the password field still shows the virtual password, keep the stored password of the record
			 */
			if(key.equals("password")){
				// The form shows a placeholder equal to virtualPassword; when it comes back
				// unchanged, the record's stored password is fetched by the "id" parameter and
				// decrypted.
				if(!StringUtils.isNull(value) && 
						value.equals(request.getParameter("virtualPassword"))){
					Collection byId = new ArrayList();
					byId.add(Restrictions.eq("id", Long.valueOf(request.getParameter("id"))));
					BaseModel stored = (BaseModel) ReflectionUtils.getInstance(metadata.getEntityName());
					val = SecurityDBUtils.getDecreptedPassword(BeanUtils.getProperty(stored.retrieve(byId).get(0), key));
				}else{
					if(!StringUtils.isNull(request.getParameter("password"))){
					val = request.getParameter("password");
					}						
				}
			}
		}catch(Exception e){
			// Any conversion failure yields null, which makes execute leave that parameter out of
			// the update.
			val = null;
		}
		return val;
	}

	/**
	 * A time of " 14:30:00" contributes characters 1 to 8, "14:30:00"; without a time the
	 * timestamp is midnight, "00:00:00".
	 */
	private Timestamp getTimestamp(String value, String time){
		String dateTime = null;
		Timestamp timeStp = null;
		if(!StringUtils.isNull(time)){
			/* as the time will be dispayed when the current date value is in the calender textfield
			 * have to remove the extra char. and then generate timstamp so for this i started at the index 1 instead of 0 */
			dateTime = value+" "+time.substring(1, 9);
			// A time shorter than nine characters throws here, which the caller's catch turns into
			// a skipped value.
			timeStp = Timestamp.valueOf(dateTime);
		}else{
			dateTime = value+" "+"00:00:00";
			timeStp = Timestamp.valueOf(dateTime);
		}
		return timeStp;
	}
}
