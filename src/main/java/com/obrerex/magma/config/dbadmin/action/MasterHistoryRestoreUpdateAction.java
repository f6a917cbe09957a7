/*
 * Prepares the history view for the model name kept in the session. It appends "History" to that
 * name and puts the matching model configuration into the request as "model", then forwards to
 * "success". Any failure is reported as a business error, and the forward still happens.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MasterHistoryRestoreUpdateAction extends BaseAction{
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception {
		String  modelName= null;
		try{
			 modelName= (String)request.getSession().getAttribute("SESSION_MODEL_NAME");
			 modelName=modelName+"History";
			
			if(!StringUtils.isNull(modelName)){
				request.setAttribute("model",ModelConfigFileLoader.getInstance().getModel(modelName));
			}
		} catch(Exception e){
			addBusinessError(e.getMessage(),request);
			Logger.error("Error While Viewing record ", MasterHistoryRestoreUpdateAction.class,e);
		}
		return mapping.findForward("success");
	}
}
