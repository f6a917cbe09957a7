/*
 * Handles the web requests that register new datasources, with one handler method per datasource
 * kind, plus join datasources and J2EE datasource management. The single-source handlers follow
 * the same sequence: copy the submitted form into a NewEcoDataSourceBean, validate that bean with
 * the matching EcoWebUtils check, and build a configuration string from the form with
 * MagmaDBUtils.generateConfiguration. They then store it with insertConfiguredDatasources under
 * the current domain and language ids. On success "Inserted" is put in the session as curdStatus
 * and the handler forwards to "success". On any failure the bean and a message go into the request
 * and the handler forwards back to that kind's own view so the entered values reappear.
 */
package com.obrerex.magma.ecoweb.action;

import com.obrerex.magma.config.utils.MagmaDBUtils;
import com.obrerex.magma.ecoweb.bean.NewEcoDataSourceBean;
import com.obrerex.magma.ecoweb.form.NewEcoDataSourceForm;
import com.obrerex.magma.ecoweb.utils.EcoWebUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.admin.server.util.PropertyFileUtils;
import com.dalrario.web.common.action.BaseAction;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The Action facilitate to configure the datasources such as DataBase,
 * ShapeFile,rssFeed,excelFile,hibernate
 */
public class ConfigureEcoDataSourceAction extends BaseAction {

	/**
	 * In this method, we are configuring the Database based on user given
	 * Tablename and Database parameters
	 * 
	 * @return struts ActionForward
	 */
	public ActionForward database(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
			Logger.info("Entered into ConfigureEcoDataSourceAction: ActionForward Database()",ConfigureEcoDataSourceAction.class);
		}
		// The session is fetched without creating one; only the success path writes to it, so the
		// "Inserted" status outlives this request, while failure messages go in request scope.
		HttpSession session = request.getSession(false);		
		NewEcoDataSourceForm datasourceForm = (NewEcoDataSourceForm) form;
		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
			Logger.info("Generate the xml configuration",ConfigureEcoDataSourceAction.class);
		}
		
		// Set before validation so that every return below, including the error returns, forwards
		// with the insert mode present.
		request.setAttribute("modeType", "insert");
		NewEcoDataSourceBean ecoDatasourceListData=new NewEcoDataSourceBean() ;
		// BeanUtils copies each same-named readable property from the form into the bean. The bean
		// is what validation inspects and what is returned to the view on failure, while the form
		// itself is what goes on to configuration and insert.
		BeanUtils.copyProperties(ecoDatasourceListData,datasourceForm);
		// A non-null result is the error to report; null means the input passed validation.
		String errordbds = EcoWebUtils.validateDatabaseDatasource(ecoDatasourceListData,request);
		
		// Returns before any configuration is generated or stored, so invalid input never reaches
		// the database insert.
		if(errordbds!=null){
			addBusinessError(errordbds, request);
			request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
			return mapping.findForward("databaseView");
		}
		
		
		// This keeps only the text before the last underscore, so "SALES_2" becomes "SALES". A
		// name with no underscore is kept as it is.
		if(!StringUtils.isNull(datasourceForm.getTableName()) && datasourceForm.getTableName().lastIndexOf('_') >= 0)
		{
		// The trim is applied to the form after the bean copy, so generateConfiguration and the
		// insert see the shortened name, but a bean redisplayed on failure still shows the name
		// exactly as typed.
		datasourceForm.setTableName(datasourceForm.getTableName().substring(0,datasourceForm.getTableName().lastIndexOf('_')));
		}
			// Built from the form, not the bean, under the type key "database" and the shared
			// datasource properties; the other handlers differ mainly in this key.
			String config = MagmaDBUtils.generateConfiguration("database",datasourceForm,PropertyFileUtils.getDatasourceProperties());
		// An empty configuration is reported with the "datasource.configuration.null" message
		// rather than the insert-failure one, so the user can tell the two failures apart.
		if(StringUtils.isNull(config)){
			request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
			request.setAttribute("curdStatus", PropertyFileUtils.getEcoWebProperties().getProperty("datasource.configuration.null"));
			return mapping.findForward("databaseView");
		}
		
		boolean insertDataSource =false;
		if(config!=null){
			// The domain and language ids come from the BaseAction helpers for the current request
			// and scope the stored datasource.
			insertDataSource=MagmaDBUtils.insertConfiguredDatasources("database",datasourceForm, config, getDomainId(request),
					getLanguageId(request));
		}
		if (insertDataSource) {
			// some processing when record has been processed successfully
			session.setAttribute("curdStatus", "Inserted");
			if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
				Logger.info("Exit from ConfigureEcoDataSourceAction: ActionForward Database()",ConfigureEcoDataSourceAction.class);
			}
			return mapping.findForward("success");
		}
			// Reached when the insert returns false: the bean and the insert-failure text are put
			// in the request and the database form is shown again.
			request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
			request.setAttribute("curdStatus", PropertyFileUtils.getEcoWebProperties().getProperty("datasource.insert.failure"));	
			return mapping.findForward("databaseView");
		}
	
	/**
	 * In this method, we are configuring the ShapeFile using the
	 * user given ShapeFile from the form
	 * 
	 * @return struts ActionForward
	 */	
	public ActionForward shapeFile(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
			Logger.info("Entered into ConfigureEcoDataSourceAction: ActionForward ShapeFile()",ConfigureEcoDataSourceAction.class);
		}
		HttpSession session = request.getSession(false);
		request.setAttribute("modeType", "insert");
		NewEcoDataSourceForm datasourceForm = (NewEcoDataSourceForm) form;
		NewEcoDataSourceBean ecoDatasourceListData=new NewEcoDataSourceBean();
		BeanUtils.copyProperties(ecoDatasourceListData, datasourceForm);
		// Copied by hand because the form holds the path as shapeFile while the bean and its
		// validator read fileName, and copyProperties only transfers properties whose names match.
		ecoDatasourceListData.setFileName(datasourceForm.getShapeFile());
		String errordbds = EcoWebUtils.validateShapefileDatasource(ecoDatasourceListData, request);
		if (errordbds != null) {
			addBusinessError(errordbds, request);
			request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
			return mapping.findForward("shapefileView");
		}
		
		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
			Logger.info("Generate the xml configuration",ConfigureEcoDataSourceAction.class);
		}
		// Same configure-then-insert sequence as database, under the key "shapefile", with the
		// same empty-configuration check and the same forward back to "shapefileView" on failure.
		String config = MagmaDBUtils.generateConfiguration("shapefile",datasourceForm,PropertyFileUtils.getDatasourceProperties());
		if(StringUtils.isNull(config))
		{
			request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
			request.setAttribute("curdStatus", PropertyFileUtils.getEcoWebProperties().getProperty("datasource.configuration.null"));
			return mapping.findForward("shapefileView");
		}
		
		boolean insertDataSource =false;
		if(config!=null){			
			insertDataSource=MagmaDBUtils.insertConfiguredDatasources("shapefile",datasourceForm, config, getDomainId(request),getLanguageId(request));
		}
		if (insertDataSource) {
			// some processing when record has been processed successfully
			session.setAttribute("curdStatus", "Inserted");
			if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
				Logger.info("Exit from ConfigureEcoDataSourceAction: ActionForward ShapeFile()",ConfigureEcoDataSourceAction.class);
			}
			return mapping.findForward("success");
		}
			request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
			request.setAttribute("curdStatus", PropertyFileUtils.getEcoWebProperties().getProperty("datasource.insert.failure"));
			return mapping.findForward("shapefileView");
	}
	/**
	 * In this method, we are configuring the rssFeed Url
	 * through given rssFeed Url From request.
	 * 
	 * @return struts ActionForward
	 */

	public ActionForward rssFeed(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
			Logger.info("Entered into ConfigureEcoDataSourceAction: ActionForward rssFeed()",ConfigureEcoDataSourceAction.class);
		}
		HttpSession session = request.getSession(false);

		request.setAttribute("modeType", "insert");
		NewEcoDataSourceForm datasourceForm = (NewEcoDataSourceForm) form;
		NewEcoDataSourceBean ecoDatasourceListData = new NewEcoDataSourceBean();
		BeanUtils.copyProperties(ecoDatasourceListData, datasourceForm);
		ecoDatasourceListData.setRssfeedUrl(datasourceForm.getRssfeedUrl());
		String errordbds = EcoWebUtils.validateRSSFeedDatasource(
				ecoDatasourceListData, request);
		if (errordbds != null) {
			addBusinessError(errordbds, request);
			request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
			return mapping.findForward("rssFeedView");
		}
	
		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
			Logger.info("Generate the xml configuration",ConfigureEcoDataSourceAction.class);
		}
		// Unlike the database and shape file handlers, there is no empty-configuration check here.
		// A null configuration skips the insert and ends in the insert-failure message.
		String config = MagmaDBUtils.generateConfiguration("rssFeed",datasourceForm,PropertyFileUtils.getDatasourceProperties());
		boolean insertDataSource =false;
		if(config!=null){			
			insertDataSource=MagmaDBUtils.insertConfiguredDatasources("rssFeed",	datasourceForm, config, getDomainId(request),getLanguageId(request));
		}
		if (insertDataSource) {
			// some processing when record has been processed successfully
			session.setAttribute("curdStatus", "Inserted");
			return mapping.findForward("success");
		}
		request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
		request.setAttribute("curdStatus", PropertyFileUtils.getEcoWebProperties().getProperty("datasource.insert.failure"));		
		return mapping.findForward("rssFeedView");
	}

	/**
	 * In this method, we are configuring the excelFile URI
	 * document given in the request.
	 * 
	 * @return struts ActionForward
	 */
	public ActionForward excelFile(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
			Logger.info("Entered into ConfigureEcoDataSourceAction: ActionForward excelFile()",ConfigureEcoDataSourceAction.class);
		}
		HttpSession session = request.getSession(false);
		NewEcoDataSourceForm datasourceForm = (NewEcoDataSourceForm) form;
		request.setAttribute("modeType", "insert");
		NewEcoDataSourceBean ecoDatasourceListData = new NewEcoDataSourceBean();
		BeanUtils.copyProperties(ecoDatasourceListData, datasourceForm);
		ecoDatasourceListData.setExcelFile(datasourceForm.getExcelFile());
		String errordbds = EcoWebUtils.validateExcelDatasource(ecoDatasourceListData, request);
		if (errordbds != null) {
			addBusinessError(errordbds, request);
			request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
			return mapping.findForward("excelView");
		}

		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
			Logger.info("Generate the xml configuration",ConfigureEcoDataSourceAction.class);
		}
		// As with RSS feeds, a null configuration skips the insert and is reported as an insert
		// failure on "excelView".
		String config = MagmaDBUtils.generateConfiguration("excelfile",datasourceForm,PropertyFileUtils.getDatasourceProperties());
		boolean insertDataSource =false;
		if(config!=null){			
			insertDataSource=MagmaDBUtils.insertConfiguredDatasources("excelfile",datasourceForm, config, getDomainId(request),getLanguageId(request));
		}
		if (insertDataSource) {
			// some processing when record has been processed successfully
			session.setAttribute("curdStatus", "Inserted");
			return mapping.findForward("success");
		}
		request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
		request.setAttribute("curdStatus", PropertyFileUtils.getEcoWebProperties().getProperty("datasource.insert.failure"));		
		return mapping.findForward("excelView");
	}
	/**
	 * In this method, we are configuring the Hibernate through
	 * given Hibernate BusinessModel From Request.
	 * 
	 * @return struts ActionForward
	 */
	public ActionForward hibernate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
			Logger.info("Entered into ConfigureEcoDataSourceAction: ActionForward hibernate()",ConfigureEcoDataSourceAction.class);
		}
		HttpSession session = request.getSession(false);
		NewEcoDataSourceForm datasourceForm = (NewEcoDataSourceForm) form;
		request.setAttribute("modeType", "insert");
		NewEcoDataSourceBean ecoDatasourceListData = new NewEcoDataSourceBean();
		BeanUtils.copyProperties(ecoDatasourceListData, datasourceForm);		
		// Unlike the shape file, RSS and Excel handlers, no field is copied into the bean by hand
		// before validating.
		String errordbds = EcoWebUtils.validateHibernateDatasource(ecoDatasourceListData, request);
		if (errordbds != null) {
			addBusinessError(errordbds, request);
			request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
			return mapping.findForward("hibernateView");
		}
		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class)) {
			Logger.info("Generate the xml configuration",ConfigureEcoDataSourceAction.class);
		}
		String config = MagmaDBUtils.generateConfiguration("hibernate",datasourceForm,PropertyFileUtils.getDatasourceProperties());
		boolean insertDataSource =false;
		if(config!=null){			
			insertDataSource=MagmaDBUtils.insertConfiguredDatasources("hibernate",datasourceForm, config, getDomainId(request),getLanguageId(request));
		}
		if ( insertDataSource) {
			// some processing when record has been processed successfully
			session.setAttribute("curdStatus", "Inserted");
			return mapping.findForward("success");
		}
		request.setAttribute("ecoDatasourceListData", ecoDatasourceListData);
		request.setAttribute("curdStatus", PropertyFileUtils.getEcoWebProperties().getProperty("datasource.insert.failure"));		
		return mapping.findForward("hibernateView");
	}

	/**
	 * In this method, while mapping the attributes of the two datasources at
	 * inserting time we are configuring JOIN datasource and inserting into DB.
	 * 
	 * @return struts ActionForward
	 */
	public ActionForward joinDatasource(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		NewEcoDataSourceForm datasourceForm = (NewEcoDataSourceForm) form;
		String datasrouceCount = request.getParameter("mappingCount");
		// Integer.valueOf throws NumberFormatException when mappingCount is absent or not a
		// number, and that exception leaves this method.
		int mappingCount = Integer.valueOf(datasrouceCount);
		String mapFirstStr = "mapFirstDSNAttr";
		String mapWithSecondStr = "mapWithSecondDSNAttr";
		// i is the numeric suffix of the request parameters being probed, and j counts the
		// complete pairs collected so far.
		int i = 1, j = 1;
		String mapFirstAttr = null;
		String mapWithSecondAttr = null;
		List mapFirstAttrLst = new LinkedList();
		List mapSecondAttrLst = new LinkedList();
		// collect mapped attribute pairs until mappingCount pairs are found,
		// scanning at most 1000 parameter indexes
		while (j <= mappingCount) {
			mapFirstAttr = request.getParameter(mapFirstStr + i);
			mapWithSecondAttr = request.getParameter(mapWithSecondStr + i);
			// A pair counts only when both attributes are present; a suffix with just one half is
			// skipped and not counted.
			if (mapFirstAttr != null && mapWithSecondAttr != null) {
				mapFirstAttrLst.add(mapFirstAttr);
				mapSecondAttrLst.add(mapWithSecondAttr);
				j++;
			}
			i++;
			// If fewer than mappingCount pairs exist, the scan stops after suffix 1000 and the
			// lists keep only the pairs that were found.
			if (i > 1000) {
				break;
			}
		}
		// The two lists are parallel: element k of the first list is mapped to element k of the
		// second. They must be on the form before it is passed to generateConfiguration below.
		datasourceForm.setMapFirstAttrLst(mapFirstAttrLst);
		datasourceForm.setMapSecondAttrLst(mapSecondAttrLst);

		String config = MagmaDBUtils.generateConfiguration("joinMashup",datasourceForm,PropertyFileUtils.getDatasourceProperties());
		boolean insertDataSource =false;
		if(config!=null){			
			insertDataSource=MagmaDBUtils.insertConfiguredDatasources("joinMashup",datasourceForm, config, getDomainId(request),getLanguageId(request));
		}
		// Unlike the other handlers, both outcomes forward to "success". The result is signalled
		// only through the business message or error and the curdStatus value.
		if (insertDataSource) {
			addBusinessMessage("Inserted", request);
			session.setAttribute("curdStatus", "Inserted");			
		} else {
			addBusinessError("Not Inserted", request);
			request .setAttribute("curdStatus", PropertyFileUtils.getEcoWebProperties().getProperty("datasource.insert.failure"));		
		}
		return mapping.findForward("success");
	}
	/*
	 * In this method, we are loading joinDatasource 
	 * get all the datasources and adding them into request
	 *
	 * @return struts ActionForward
	 */
	
	public ActionForward loadJoinDatasource(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception 
	{
		// Every configured datasource is handed to the join page so the user can pick the two
		// sources to combine.
		request.setAttribute("allDatasources",MagmaDBUtils.getAllDatasources());
		return mapping.findForward("loadJoinDatasource");
	}	
	/**
	 * In this method, we are viewing, deleting, inserting or updating
	 * the J2EE datasources according to the requested action.
	 * 
	 * @return struts ActionForward
	 */	
	public ActionForward configureJ2EEDsource(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		if (Logger.isInfoEnabled(ConfigureEcoDataSourceAction.class))
		{
			Logger.info("Entered into ConfigureEcoDataSourceAction: ActionForward configureJ2EEDsource()",ConfigureEcoDataSourceAction.class);
		}
		HttpSession session = request.getSession(false);
		NewEcoDataSourceForm datasourceForm = (NewEcoDataSourceForm) form;
		// The action value is compared ignoring case. A null, empty or unrecognised action changes
		// nothing and falls through to the final forward.
		if(!StringUtils.isNull(datasourceForm.getAction()) && datasourceForm.getAction().equalsIgnoreCase("view"))
		{
			// Viewing only passes the id on to the view; nothing is read or changed here.
			request.setAttribute("dbConfigurationId", datasourceForm.getDbConfigurationId());
			return mapping.findForward("viewJ2EEDatasource");
		}
		else if(!StringUtils.isNull(datasourceForm.getAction()) && datasourceForm.getAction().equalsIgnoreCase("delete"))
		{
			// The id from the form selects the J2EE datasource to delete, and the boolean result
			// picks the status text stored in the session.
			if(MagmaDBUtils.deleteConfiguredJ2EEDatasources(datasourceForm.getDbConfigurationId()))
			{
				session.setAttribute("curdStatus", "Deleted"); 
			}
			else
			{
				session.setAttribute("curdStatus", "Not Deleted"); 
			}
			return mapping.findForward("successJ2EEDatasource");
		}
		else if(!StringUtils.isNull(datasourceForm.getAction()) && (datasourceForm.getAction().equalsIgnoreCase("insert") || datasourceForm.getAction().equalsIgnoreCase("update")))
		{
			// One call serves both insert and update; the action then selects the status text. For
			// example, action "UPDATE" with a false result stores "Not Updated".
			boolean j2EEDatasource = MagmaDBUtils.manageJ2EEDatasources(datasourceForm, getDomainId(request),getLanguageId(request));
			if(j2EEDatasource && datasourceForm.getAction().equalsIgnoreCase("insert"))
			{
				session.setAttribute("curdStatus", "Inserted"); 
			}
			else if(j2EEDatasource && datasourceForm.getAction().equalsIgnoreCase("update")) 
			{
				session.setAttribute("curdStatus", "Updated"); 
			}
			else if(!j2EEDatasource && datasourceForm.getAction().equalsIgnoreCase("insert"))
			{
				session.setAttribute("curdStatus", "Not Inserted"); 
			}
			else if(!j2EEDatasource && datasourceForm.getAction().equalsIgnoreCase("update"))
			{
				session.setAttribute("curdStatus", "Not Updated"); 
			}
			return mapping.findForward("successJ2EEDatasource");
		}
		return mapping.findForward("successJ2EEDatasource");
	}
}
