package com.obrerex.magma.ecoweb.action;

import com.obrerex.db.util.HibernateUtils;
import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The class is about configuring HIBERNATE content
 * 
 */

public class HibernateDatasourceAction extends BaseAction{
	/**
	 * In this method we are fetching Hibernate Models(objects)
	 * and storing them in the session.
	 * @return struts ActionForward.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// The models are fetched again on every call to this action.
		String[] allModels = HibernateUtils.getAllModels();		
		HttpSession session = request.getSession(false);
		// The models are kept in the session so later requests can read them. getSession(false)
		// creates no session, so one must already exist.
		session.setAttribute("hibernateModels", allModels);
		return mapping.findForward("success");
	}

}
