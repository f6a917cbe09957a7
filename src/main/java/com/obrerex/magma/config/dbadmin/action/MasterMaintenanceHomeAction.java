/*
 * Picks the forward for the model-maintenance home screen. The chosen model comes from the form,
 * or else from a request attribute, and is stored in the session. The branch is then chosen from
 * the submit name, the ERR_CRE_UPD request attribute, the screen category and the GO_BACK session
 * marker. The model block runs before the branches, so the markers it clears can be set again by
 * the create or view branch of the same request. Any exception forwards to toDbSchemaHome with its
 * message as a business error.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.magma.config.dbadmin.DbConfigPropertyUtil;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.form.MasterMaintenanceHomeForm;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MasterMaintenanceHomeAction extends BaseAction {
	
	
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, 
			HttpServletResponse response) throws Exception{
		
		String forward   		    = null;
		MasterMaintenanceHomeForm maintenanceHomeForm = null;
		String selectedModelName    = null;
		
		super.getUserLocale(request);
		
		try{
			   
			String submitName       = request.getParameter("submitName");
			   String screenCat    = request.getParameter("screenCategory");
			   // Requests returning from the export/import action drop their submit name, so they
			   // take the default navigation branch below.
			   if("ModelFileExportImportAction".equals((String)request.getAttribute("actionName"))){
				   submitName      = null;
			   }
			   maintenanceHomeForm = (MasterMaintenanceHomeForm)actionForm;
			   selectedModelName   = maintenanceHomeForm.getSelectedModelId();
			   
			   // Falls back to the model name set as a request attribute by a forwarding action.
			   if(StringUtils.isNull(selectedModelName)) {
				   selectedModelName   = (String)request.getAttribute("KEY_REQUEST_PARAMETER_MODELNAME");
			   }
			   
			   String obj = (String) request.getAttribute("ERR_CRE_UPD");
			  
			   // Choosing a model stores it in the session and clears every back-navigation
			   // marker, so no earlier screen's return path carries over.
			   if(!StringUtils.isNull(selectedModelName)){
				   // MasterHistoryRestoreAction reads SESSION_MODEL_NAME when its request has no
				   // model name, so later screens keep working on this model.
				   request.getSession().setAttribute("SESSION_MODEL_NAME", selectedModelName);
				   String modelDisplayName = ModelConfigFileLoader.getInstance().getModel(selectedModelName).getName();
				   request.getSession().setAttribute("DISPLAY_MODEL_NAME", DbConfigPropertyUtil.getDisplayModel(request,selectedModelName,modelDisplayName));
				   
				   request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
				   request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
				   request.getSession().removeAttribute("GO_BACK_CREATE_PI");
				   request.getSession().removeAttribute("GO_BACK_CREATE_ALERT");
				   request.getSession().removeAttribute("GO_BACK");
			   }
			   
			   // check the submit button clicks
			   if((submitName != null && (submitName.equals("btnView")))){
				   forward         = "toDbSchemaView";
				   // Viewing from the alerts category records FROM_ALERTS. A later request with no
				   // submit name then returns to the view screen instead of the home screen.
				   if("alerts".equals(screenCat)) request.getSession().setAttribute("GO_BACK","FROM_ALERTS");
			   }else if((submitName != null && (submitName.equals("btnCreate")))||(obj != null && obj.equals("ERR_CREATE"))){
			       ModelConfigFileLoader fileLoader = ModelConfigFileLoader.getInstance();
			       if(StringUtils.isNull(selectedModelName)) {
				       	selectedModelName   = (String)request.getAttribute("KEY_REQUEST_PARAMETER_MODELNAME");
				   }
			       // The create screen reads the model definition from the "model" request
			       // attribute.
			       request.setAttribute("model", fileLoader.getModel(selectedModelName));
			       // The screen category decides where the create screen returns to. Unknown or
			       // missing categories return to the database main screen.
			       if("security".equals(screenCat)){
                       request.getSession().setAttribute("GO_BACK_CREATE_SECURITY","GO_BACK_CREATE_SECURITY");
                       request.getSession().setAttribute("GO_BACK","FROM_SECURITY");
                   }else if("sgig".equals(screenCat)){
                       request.getSession().setAttribute("GO_BACK_CREATE_SGIG","GO_BACK_CREATE_SGIG");
                       request.getSession().setAttribute("GO_BACK","FROM_SGIG");
                   }else if("alerts".equals(screenCat)){
                       request.getSession().setAttribute("GO_BACK_CREATE_ALERT","GO_BACK_CREATE_ALERT");
                       request.getSession().setAttribute("GO_BACK","FROM_ALERTS");
                   }else if("pi".equals(screenCat)){
                       request.getSession().setAttribute("GO_BACK_CREATE_PI","GO_BACK_CREATE_PI");
                       request.getSession().setAttribute("GO_BACK","FROM_PI");
                   }else{
                       request.getSession().setAttribute("GO_BACK","TO_DB_MAIN");
                   }
			       forward = "toDbSchemaCreate";
			   }
			 else if((submitName != null && (submitName.equals("btnHome")))){
				 forward       = "toAdminHome";
				 
			   }else if((submitName != null && (submitName.equals("btnBack")))){
				 forward       = "toDbCategoryHome";
				 
			   }else if((submitName != null && (submitName.equals("btnImport2Excel")))){
				 // Both the import and the export buttons share one forward.
				 forward       = "toExportAction";
				 
			   }else if((submitName != null && (submitName.equals("btnExportFromExcel")))){
				 forward       = "toExportAction";
				 
			   }else if(StringUtils.isNull(submitName)){
			       // The category is kept only when one is sent, so an earlier value survives
			       // requests that omit it.
			       if (!StringUtils.isNull(screenCat)) request.getSession().setAttribute("screenCategory", screenCat);
			       String gobackStr = (String) request.getSession().getAttribute("GO_BACK");
			       
			       if(!StringUtils.isNull(gobackStr) && gobackStr.equals("TO_DB_VIEW")) forward = "toDbSchemaView";
			       else if(!StringUtils.isNull(gobackStr) && (gobackStr.equals("FROM_SECURITY")||gobackStr.equals("FROM_SGIG")||gobackStr.equals("FROM_PI")||gobackStr.equals("FROM_ALERTS"))) {
			           forward = "toDbSchemaView";
			       } else {
				       forward       = "toDbSchemaHome";
				       request.getSession().removeAttribute("GO_BACK");
				   }
			   }
		}catch(Exception e){
			addBusinessError(e.getMessage(), request);
			// Errors always land on the schema home screen, whatever branch was running.
			forward = "toDbSchemaHome";
			Logger.error("Error While viewing the data", MasterMaintenanceHomeAction.class, e);
		}
		
		// A submit name that is non-empty but matches no branch leaves forward null when it
		// reaches findForward.
		return actionMapping.findForward(forward);
		
	}

}
