/*
 * Puts the configuration of the model named in the session attribute SESSION_MODEL_NAME onto the
 * request under "model" for the forwarded page. When the session holds no name, no attribute is
 * set. Lookup errors are reported as business errors and logged, and the request always forwards
 * to "success".
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModelModifyViewAction extends BaseAction {

	public ModelModifyViewAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String modelName = null;
		Uimodel UImdl = null;
		try {

			modelName = (String) request.getSession().getAttribute("SESSION_MODEL_NAME");
			if (!StringUtils.isNull(modelName)) {
				ModelConfigFileLoader modelConfigFileLoader = ModelConfigFileLoader.getInstance();

				UImdl = modelConfigFileLoader.getModel(modelName);
				request.setAttribute("model", UImdl);
			}
		}
		catch (Exception objException) {
			this.addBusinessError(objException.getMessage(), request);
			Logger.error("Error While Viewing record ", ModelModifyViewAction.class, objException);
		}
		return mapping.findForward("success");

	}
}
