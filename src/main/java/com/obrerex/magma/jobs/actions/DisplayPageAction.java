/*
 * Struts action that only logs, when info logging is enabled, and forwards to the mapping's
 * "success" page. It reads no form, request parameter or session data, so the page it reaches
 * depends only on the mapping.
 */
package com.obrerex.magma.jobs.actions;

import com.obrerex.util.Logger;
import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action is used for navigating the user to the home page 
 * of the schedulers.
 *
 */
public class DisplayPageAction extends BaseAction {

	public ActionForward execute(ActionMapping mapping, ActionForm actionform,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (Logger.isInfoEnabled(DisplayPageAction.class))
			Logger.info("Displaying the Home page for Schedulers. "
					+ "DisplayPageAction: ActionForward execute()",
					DisplayPageAction.class);

		return mapping.findForward("success");
	}
}
