/*
 * Handles a Struts request that writes submitted field values back onto a stored record and keeps
 * that record's previous state as a history row. Request parameters that match the model's
 * configured UI field names become column values. An optional configured maintenance hook can stop
 * the change in beforeUpdate. Otherwise the old record is copied into history, the history is
 * trimmed to its limit, and the record is updated. Cacheable models then get their cache
 * refreshed.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.db.model.BaseModel;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.magma.config.dbadmin.bd.DBDelegate;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.ICacheableModel;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;
import com.dalrario.web.common.action.BaseAction;

import java.text.SimpleDateFormat;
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

public class ModelModifyRestoreAction extends BaseAction {

	public ModelModifyRestoreAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		try {
			// The model name comes from the request parameter, falling back to the session
			// attribute when StringUtils.isNull holds for the parameter.
			String modelName = request.getParameter("KEY_REQUEST_PARAMETER_MODELNAME");
			String compositeKeyName = request.getParameter("compsitKeyName");
			if (StringUtils.isNull(modelName)) {
				
				modelName = (String) request.getSession().getAttribute("SESSION_MODEL_NAME");
			}
			ModelConfigFileLoader modelConfigFileLoader = ModelConfigFileLoader.getInstance();
			Uimodel UImdl = modelConfigFileLoader.getModel(modelName);
			String hisoryModelName=modelName;
			String pattern = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			// Only a trailing History suffix is stripped here to find the model that holds the
			// history limit, while baseModelName below drops every occurrence of History.
			String caseRecotdName=modelName;
			if((caseRecotdName.endsWith("History"))){
				caseRecotdName=caseRecotdName.replaceAll("History","");
			}
			String baseModelName = modelName.replaceAll("History", "");
			Map<String, Object> columnValues = new HashMap<String, Object>();
			Map newColumnValues  = new HashMap();
			Iterator itr = request.getParameterMap().keySet().iterator();
			int noOfrecords=modelConfigFileLoader.getModel(caseRecotdName).getMaxHistory();
			// A configured maximum of zero or less falls back to 10 history rows per record.
			if (noOfrecords < 0 || noOfrecords==0)
			{
				noOfrecords=10;
			}
			// A request parameter is kept only when its name exactly matches a configured UI field
			// name, so any other parameter is ignored.
			while (itr.hasNext()) {
				String key = (String) itr.next();
				for (int i = 0; i < UImdl.getUifieldname().length; ++i) {
					if (key.equals(UImdl.getUifieldname(i).getName())) {
						Object value = request.getParameter(key);
						if (key.equalsIgnoreCase("createdDate")) {
							// A createdDate ending in .0 is cut at its first '.' so that it fits
							// the yyyy-MM-dd HH:mm:ss pattern; a value that still does not fit
							// makes parse throw into the outer catch.
							if (value.toString().endsWith(".0")) {
								int index = value.toString().indexOf('.');
								value = value.toString().substring(0, index);
							}
							value = simpleDateFormat.parse(value.toString());
						}
						if (key.equalsIgnoreCase("modifiedDate")) {
							value = DateUtils.getCurrentDate();
						}

						columnValues.put(key, value);
					}
				}
			}
			String parentId=(String) columnValues.get("parentId");
			
			
			
			// parentId is the id of the record being updated, not a column to write, so it is kept
			// aside and removed before the POJO is built.
			if (columnValues.containsKey("parentId")) {
				columnValues.remove("parentId");
			}
			DBDelegate dbDelegate = new DBDelegate();
			BaseModel BaseModel = (BaseModel) dbDelegate.createPoJo(baseModelName, columnValues,
					true);
			
			BaseModel HistoryModel = (BaseModel) dbDelegate.createPoJo(hisoryModelName, newColumnValues,
					true);
			
			
			String crudImpl = modelConfigFileLoader.getModel(baseModelName).getCrudImpl();
			
			ModelMaintenanceBean modelMaintenanceBean = new ModelMaintenanceBean();
			Collection retriveConditions = null;
			retriveConditions = new ArrayList();
			// A missing or non-numeric parentId makes Long.valueOf throw, which ends up as a
			// business error.
			retriveConditions.add(Restrictions.eq("id",Long.valueOf(parentId)));
			List<BaseModel> tempList = BaseModel.retrieve(retriveConditions);
			
			IModelMaintenance modelMaintenance = null;
			if (crudImpl != null) {

				modelMaintenance = (IModelMaintenance)ReflectionUtils.getInstance(crudImpl);
				if (modelMaintenance != null) {
					modelMaintenanceBean.setModelName(baseModelName);
					modelMaintenanceBean.setColumnValues(columnValues);
					modelMaintenanceBean.setBaseModel(BaseModel);
					// A hook that sets an error object stops the request before any history row or
					// update is written.
					modelMaintenanceBean = modelMaintenance.beforeUpdate(modelMaintenanceBean);
					if (modelMaintenanceBean.getErrorObject() != null) {
						Object errorObject = modelMaintenanceBean.getErrorObject();
						this.addBusinessError(errorObject.toString(), request);
						return mapping.findForward("success");
					}
				}
			}
			
			// History and update run only when no composite key name is given; with one, only the
			// cache refresh below happens and no success message is added.
			if(StringUtils.isNull(compositeKeyName))
			{
			
			
			// Keep a copy of the current record as a history entry
			BeanUtils.copyProperties(HistoryModel, tempList.get(0));
			
			
		
			Collection conditions = null;
			conditions = new ArrayList();
			conditions.add(Restrictions.eq("parentId",Long.valueOf(parentId)));
			
			// Rows for this parent are counted against the limit: with a limit of 10 and 10 rows,
			// the smallest-id row is deleted and the new one inserted, leaving 10.
			List<BaseModel> historyList = HistoryModel.retrieve(conditions);
			// The criteria comes from the history model's transaction, so the delete and the
			// insert commit or roll back together.
			Criteria criteria = HistoryModel.beginTransaction().createCriteria(HistoryModel.getModelName());
			try{
			// Drop the oldest history entry once the limit is reached
			if(historyList.size()>=noOfrecords)
			{
				ProjectionList projectionList = Projections.projectionList();
				projectionList.add(Projections.min("id"));
				criteria.setProjection(projectionList);
				criteria.add(Restrictions.eq("parentId",Long.valueOf(parentId)));
				List<?> minHistory = criteria.list();
				HistoryModel.setId(Long.valueOf(minHistory.get(0).toString()));
				HistoryModel.deleteData();
			}
			HistoryModel.setParentId(Long.parseLong(parentId));
			HistoryModel.insertData();
			}catch(Exception e){
				HistoryModel.endTransaction(false);
				throw e;
			}
			HistoryModel.endTransaction(true);
			// The record update runs after the history commit, outside that transaction.
			BaseModel.setId(Long.parseLong(parentId));
			BaseModel.updateData();
			if (modelMaintenance != null) {
				modelMaintenance.afterUpdate(modelMaintenanceBean);
			}
			}
			
			boolean cacheableModel = ReflectionUtils.implementsInterface(baseModelName,
					ICacheableModel.class);
				
			if (cacheableModel) {
				DataModelsCache.getInstance().refresh(baseModelName);
			}
			if(StringUtils.isNull(compositeKeyName))
				this.addBusinessMessage("message.update.success", request);
		}
		catch (Exception objException) {
			// Every failure is reported as a business error and logged, and the request still
			// forwards to success.
			this.addBusinessError(objException.getMessage(), request);
			Logger.error("Error While Updating record ", ModelModifyAction.class, objException);
		}

		return mapping.findForward("success");
	}
}
