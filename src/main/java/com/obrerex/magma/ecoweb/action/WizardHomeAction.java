/*
 * Handles Struts dispatch actions for the datasource wizard. configureDatasource stores the DAO's
 * parameters in the session. The other two methods list configured datasources one page at a time,
 * and both follow the same flow. They raise the form's page number to at least 1, then count the
 * datasources and read pageSize from the datasource properties. They compute the page total, lower
 * the page number to that total, and fetch only the current page through MagmaDBUtils. Finally
 * they put the page list, page total, the bean built from the form and the session's curdStatus on
 * the request.
 */
package com.obrerex.magma.ecoweb.action;

import com.obrerex.magma.config.utils.MagmaDBUtils;
import com.obrerex.magma.ecoweb.dao.WizardHomeDAO;
import com.obrerex.magma.ecoweb.dao.impl.WizardHomeDAOImpl;
import com.obrerex.magma.ecoweb.form.WizardHomeForm;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.admin.server.util.PropertyFileUtils;
import com.dalrario.cache.ICacheConstants;
import com.dalrario.db.config.model.DatabaseConfigurations;
import com.dalrario.db.config.model.Datasource;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.stas.datasource.GenericDatasourceManager;
import com.dalrario.web.common.action.BaseAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WizardHomeAction extends BaseAction implements ICacheConstants {

	/**
	 * This method is used to get all the init params from WizardHomeDAO
	 * 
	 * @param mapping
	 *            type ActionMapping
	 * @param form
	 *            type ActionForm
	 * @param request
	 *            type HttpServletRequest
	 * @param response
	 *            type HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward configureDatasource(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// getSession(false) never creates a session, so an existing session is assumed. Both
		// results are kept in session scope here, while the listing methods use request scope.
		HttpSession session = request.getSession(false);
		WizardHomeForm whForm = (WizardHomeForm) form;
		WizardHomeDAO dao = new WizardHomeDAOImpl();
		session.setAttribute("ecoSystemParams", dao.getAllParams(request, response));
		session.setAttribute("resultBean", dao.setParams(whForm));
		return mapping.findForward("configureDatasource");
	}// end of method

	/**
	 * This method is used to get all the Datasources that are Configured
	 * 
	 * @param mapping
	 *            type ActionMapping
	 * @param form
	 *            type ActionForm
	 * @param request
	 *            type HttpServletRequest
	 * @param response
	 *            type HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward showAllDatasource(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(WizardHomeAction.class)) {
			Logger.info("Entered into WizardHomeAction: ActionForward ShowAllDatasource()", WizardHomeAction.class);
		}
		HttpSession session = request.getSession(false);
		WizardHomeForm whForm = (WizardHomeForm) form;
		// A page number below 1, such as 0 on an unset form, starts the listing at the first page.
		if (whForm.getPageNo() < 1) {
			whForm.setPageNo(1);
		}
		if (Logger.isInfoEnabled(WizardHomeAction.class)) {
			Logger.info("getting all the Configured Datasources: GenericDatasourceManager.getInstance().getAllDatasource()", WizardHomeAction.class);
		}
		Datasource[] datasources = GenericDatasourceManager.getInstance().getAllDatasource();
		int totSize = datasources.length;
		int pageSize = StringUtils.getInt(PropertyFileUtils.getDatasourceProperties().get("pageSize"));
		// The cast to double keeps integer division from dropping a partial page. Example: 23
		// datasources with pageSize 10 give ceil(2.3) = 3 pages.
		int totPage = (int) Math.ceil((double) totSize / pageSize);
		// A page number past the end moves to the last page. With no datasources totPage is 0, so
		// the page number ends at 0 despite the earlier raise to 1.
		if (whForm.getPageNo() > totPage) {
			whForm.setPageNo(totPage);
		}
		List dataSourceList = null;
		// Only a non-empty array is paged; otherwise the request receives a null list.
		if (totSize > 0)
			dataSourceList = MagmaDBUtils.getConfiguredDatasources(datasources, pageSize, totPage, whForm.getPageNo());
		// The page total is set on the form before setParams, so the bean built from the form
		// carries it.
		whForm.setTotalNoOfPages(totPage + "");
		request.setAttribute("resultBean", new WizardHomeDAOImpl().setParams(whForm));
		request.setAttribute("ecoDatasourceList", dataSourceList);
		request.setAttribute("totalPages", totPage);
		if (Logger.isInfoEnabled(WizardHomeAction.class)) {
			Logger.info("Assigned to session DATASOURCE_LIST ", WizardHomeAction.class);
		}
		// curdStatus is copied from the session to the request. A missing attribute yields null,
		// and a failed lookup or cast is logged and leaves the empty string.
		String curdStatus = "";
		try {
			curdStatus = (String) session.getAttribute("curdStatus");
		} catch (Exception e) {
			Logger.error("Error while getting CURDSTATUS from Session.", WizardHomeAction.class);
		}
		request.setAttribute("curdStatus", curdStatus);
		if (Logger.isInfoEnabled(WizardHomeAction.class)) {
			Logger.info("Exiting WizardHomeAction: ActionForward ShowAllDatasource()", WizardHomeAction.class);
		}
		return mapping.findForward("showAllDatasources");
	}// end of method

	/**
	 * Uses the same paging flow as showAllDatasource. The source here is the list cached in
	 * DataModelsCache under the DatabaseConfigurations class name, paged with
	 * getConfiguredSubListDtls and forwarded to showAllJ2EEDatasources.
	 */
	public ActionForward showAllJ2EEDatasource(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(WizardHomeAction.class)) {
			Logger.info("Entered into WizardHomeAction: ActionForward showAllJ2EEDatasource()", WizardHomeAction.class);
		}
		HttpSession session = request.getSession(false);
		WizardHomeForm whForm = (WizardHomeForm) form;
		if (whForm.getPageNo() < 1) {
			whForm.setPageNo(1);
		}
		if (Logger.isDebugEnabled(WizardHomeAction.class)) {
			Logger.debug("getting all the Configured Datasources: DataModelsCache.getInstance()",
					WizardHomeAction.class);
		}
		List datasources = DataModelsCache.getInstance()
				.retrieve(DatabaseConfigurations.class.getName());
		// A missing cache entry counts as zero datasources instead of failing on size().
		int totSize = (datasources != null) ? datasources.size() : 0;
		int pageSize = StringUtils.getInt(PropertyFileUtils.getDatasourceProperties().get("pageSize"));
		int totPage = (int) Math.ceil((double) totSize / pageSize);
		if (whForm.getPageNo() > totPage) {
			whForm.setPageNo(totPage);
		}
		List datasourceList = null;
		if (totSize > 0)
			datasourceList = MagmaDBUtils.getConfiguredSubListDtls(datasources, pageSize, totPage, whForm.getPageNo());
		whForm.setTotalNoOfPages(totPage + "");
		request.setAttribute("resultBean", new WizardHomeDAOImpl().setParams(whForm));
		request.setAttribute("ecoDatasourceList", datasourceList);
		request.setAttribute("totalPages", totPage);
		if (Logger.isDebugEnabled(WizardHomeAction.class)) {
			Logger.debug("Assigned to session DATASOURCE_LIST ", WizardHomeAction.class);
		}
		String curdStatus = "";
		try {
			curdStatus = (String) session.getAttribute("curdStatus");
		} catch (Exception e) {
			Logger.error("Error while getting CURDSTATUS from Session.", WizardHomeAction.class);
		}
		request.setAttribute("curdStatus", curdStatus);
		if (Logger.isInfoEnabled(WizardHomeAction.class)) {
			Logger.info("Exiting WizardHomeAction: ActionForward showAllJ2EEDatasource()", WizardHomeAction.class);
		}
		return mapping.findForward("showAllJ2EEDatasources");
	}// end of method
}
