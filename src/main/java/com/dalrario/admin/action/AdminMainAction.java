/*
 * Handles the request for the admin home page: it records the caller's locale information on the
 * request, then returns the Struts forward named success so the mapped page renders.
 */
package com.dalrario.admin.action;

import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Admin Main Action Class
 *
 */
public class AdminMainAction extends BaseAction {

	/**
	 * default call to the main admin home page
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		setLocaleInformation(request);
		return (mapping.findForward("success"));

	}
}
