/*
 * Restores a chosen history entry of a configured model onto its parent record, and keeps the
 * state it replaces as a new history entry. The request names the history row, the parent row and
 * the model. The model name falls back to the session, and the history model's name is the model
 * name plus "History". Inside one history transaction, the code trims the oldest entry when the
 * limit is reached and inserts the old parent state. It then commits and updates the parent, and
 * cacheable models are refreshed afterwards.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.db.model.BaseModel;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.magma.config.dbadmin.bd.DBDelegate;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.ICacheableModel;
import com.dalrario.db.model.util.DataModelsCache;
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
import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class MasterHistoryRestoreAction  extends BaseAction{
	
	
	@SuppressWarnings("unchecked")
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception {
        BaseModel baseInstance=null;
        BaseModel historyInstance=null;
		try{
			baseInstance=null;
			String recordId = request.getParameter("selectedRecordId");
			String  modelName= request.getParameter("KEY_REQUEST_PARAMETER_MODELNAME");
			String compositKey=request.getParameter("compsitKeyName");
			
			if(StringUtils.isNull(modelName)){
				modelName=(String)request.getSession().getAttribute("SESSION_MODEL_NAME");
			}
		
			Uimodel uiModel=ModelConfigFileLoader.getInstance().getModel(modelName);
			String hModelName=modelName+"History";
			int maxIndexLenght=uiModel.getMaxHistory();
			// A configured limit of zero or less falls back to 10 history entries per parent.
			maxIndexLenght=(maxIndexLenght<=0)?10:maxIndexLenght;
			String pId=request.getParameter("parentId");
			Map map = new HashMap();
			Map map1= new HashMap();
			
			DBDelegate delegate= new DBDelegate();
			baseInstance=(BaseModel)delegate.createPoJo(modelName, map,true);//creating Base Instance
			historyInstance=(BaseModel)delegate.createPoJo(hModelName,map1,true);//creating History Instance
			List parentRecord=null;
			List historyRecord=null;
			Collection parentIdCriteria= new ArrayList();
			// Long.valueOf throws NumberFormatException for a missing or non-numeric parentId or
			// selectedRecordId, and the catch block reports that as a business error.
			parentIdCriteria.add(Restrictions.eq("id",Long.valueOf(pId)));
			Collection criterions=new ArrayList();
			criterions.add(Restrictions.eq("id",Long.valueOf(recordId)));
			
		      parentRecord=baseInstance.retrieve(parentIdCriteria);
			historyRecord=historyInstance.retrieve(criterions);
		
			
			// With a composite key no copy is made; the cache refresh below still runs, but no
			// success message is added.
			if(StringUtils.isNull(compositKey)){//if model does not have composite key
				// The two copies swap the data. The base instance takes the chosen history values,
				// and the history instance takes the current parent values, so the state being
				// replaced is what gets archived. The first copy also carries the history row's id
				// into the base instance, which is why the parent id is set again before the
				// update.
				BeanUtils.copyProperties(baseInstance, historyRecord.get(0));
				BeanUtils.copyProperties(historyInstance, parentRecord.get(0));
				
				Collection criteria=new ArrayList();
				criteria.add(Restrictions.eq("parentId",Long.valueOf(pId)));
				List history=historyInstance.retrieve(criteria);
				Criteria criteria1 = historyInstance.beginTransaction().createCriteria(historyInstance.getModelName());
				// If the parent already has as many entries as the limit, the one with the
				// smallest id is deleted before the insert. For example, with a limit of 10 and 10
				// existing rows, one is removed and one added, which leaves 10. Only one row is
				// removed per restore.
				if(history.size()>=maxIndexLenght){
					ProjectionList proList = Projections.projectionList();
					proList.add(Projections.min("id"));
					criteria1.setProjection(proList);
					criteria1.add(Restrictions.eq("parentId",Long.valueOf(pId)));
					Long last=Long.parseLong(criteria1.list().get(0).toString());
	
					historyInstance.setId(last);
					historyInstance.deleteData();
				}
				baseInstance.setId(Long.parseLong(pId));
				historyInstance.setParentId(baseInstance.getId());
				historyInstance.insertData();
				// The history insert is committed before the parent update runs, so the update is
				// outside that transaction.
				historyInstance.endTransaction(true);
				baseInstance.updateData();
					
			}
			
			//Notify DataModelsCache to refresh cache is model is ICacheableModel.
			if(ReflectionUtils.implementsInterface(modelName,ICacheableModel.class) ) {
				DataModelsCache.getInstance().refresh(modelName);
			}
			
			if(StringUtils.isNull(compositKey)){
				addBusinessMessage("message.update.success", request);
			}
		}catch(Exception e){
			// Any failure rolls back the history transaction, and the exception message is passed
			// on as the business error.
			if(historyInstance!=null)
				historyInstance.endTransaction(false);
			addBusinessError(e.getMessage(), request);
			Logger.error("Error While Updating record ", ModelModifyAction.class,e);
		}
		return mapping.findForward("success");
	}
}
