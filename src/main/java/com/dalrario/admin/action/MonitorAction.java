package com.dalrario.admin.action;

import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Monitor Action Class
 *
 */
public class MonitorAction extends BaseAction {

	private static final String MONITOR = "monitorHome";
	/**
	 * forwards to the monitor home page
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @returns Action Forward
	 * @throws Exception
	 */
	public ActionForward monitor(ActionMapping mapping, ActionForm form,  
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		return (mapping.findForward(MONITOR));
	}

}
