package com.obrerex.magma.ecoweb.action.ajax;

import com.obrerex.conversion.rss.RSSFeed;
import com.obrerex.db.util.HibernateUtils;
import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.PooledConnection;
import com.obrerex.excel.ExcelFile;
import com.obrerex.magma.config.layers.Node;
import com.obrerex.magma.config.utils.MagmaDBUtils;
import com.obrerex.magma.job.bd.JobScheduleDelegator;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.objects.ResourceItem;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.JNDIUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.DBDatasourceUtils;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.datasource.GenericDatasourceManager;
import com.dalrario.stas.utils.ResourceManager;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 *  
 * The Class <code> EcowebAjaxAction </code> answers the ajax requests of the web wizards with xml.
 * 
 */
public class EcowebAjaxAction extends DispatchAction implements IAjaxConstants {

	/**
	 * The Method onLoad is used to log the load of the action.
	 * 
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * 
	 * @return ActionForward
	 * 
	 * @throws Exception the exception
	 */
	public ActionForward onLoad(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)  throws Exception {
		if(Logger.isInfoEnabled(EcowebAjaxAction.class)) {
			Logger.info("In EcowebAjaxAction -- OnLoad",EcowebAjaxAction.class);
		}
		return null;
	}

	/**
	 *  The Method getSessionDtls is used to write the session details as xml.
	 * 
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 *  
	 * @return ActionForward
	 * @throws Exception the exception
	 */
	public ActionForward getSessionDtls(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		HttpSession session = request.getSession(false);

		StringBuffer stringBuffer= new StringBuffer(1024);        			
		stringBuffer.append("<sessionDtls>");
		stringBuffer.append("<sessionAlert>").append(AdminConfigUtils.getSessionAlert()).append("</sessionAlert>");        				
		stringBuffer.append("<sessionAlertTime>").append(AdminConfigUtils.getSessionAlertTime()).append("</sessionAlertTime>");
		stringBuffer.append("<currentUser>").append(((UserBean) session.getAttribute("stiUser")).getLoginId()).append("</currentUser>");  
		// SSO user check
		if ("KRB_LDAP".equals(JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType())) {
			stringBuffer.append("<SSOUser>").append("true").append("</SSOUser>");
		} else {
			stringBuffer.append("<SSOUser>").append("false").append("</SSOUser>");
		}
		stringBuffer.append("<sessionMaxInterval>").append(session.getMaxInactiveInterval()).append("</sessionMaxInterval>");
		stringBuffer.append("</sessionDtls>");        			     	   
		response.setContentType("application/xml");
		response.getWriter().write(stringBuffer.toString().replaceAll("&", "&amp;"));

		return null; 
	}

	/**
	 * The Method TestDatabaseConnectionStatus is used to check the database configuration name
	 * and to test the connection to the database.
	 *  
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward TestDatabaseConnectionStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		if(Logger.isInfoEnabled(EcowebAjaxAction.class)) {
			Logger.info("Started executing TestDatabaseConnectionStatus()",EcowebAjaxAction.class);
		}

		StringBuffer stringBuffer = new StringBuffer();
		String databaseType = request.getParameter("databaseType");
		String driverClassName = request.getParameter("driverClassName");			
		String mode = request.getParameter("mode");
		String databaseConfigName = null;
		String dbUrl = request.getParameter("dbUrl");
		String userName = request.getParameter("userName");
		String password = request.getParameter("password");
		String encryptedPassword = request.getParameter("encryptedPassword");
		boolean valid = false;

		databaseConfigName = request.getParameter("databaseConfigName");
		stringBuffer.append("<dbconfigurations>").append("<dbNameUniqueStatus>");

		if(mode.equalsIgnoreCase("update")) {
			String virtualPassword = request.getParameter("virtualPassword");
			if((!StringUtils.isNull(virtualPassword)) && virtualPassword.equals(password)) {
				password = SecurityDBUtils.getDecreptedPassword(encryptedPassword); 
			}
			stringBuffer.append("Available"); 
			String previousDatabaseConnectionTypeId = request.getParameter("previousDatabaseConnectionTypeId");

			PooledConnection.shutDownPool(databaseConfigName);
		}
		else { //Following code snippet is for create
			
			if(Logger.isDebugEnabled(EcowebAjaxAction.class)) {
				Logger.debug("@ executing isDatabaseConfigurationUnique()",EcowebAjaxAction.class);
			}
			
			valid = MagmaDBUtils.isDatabaseConfigurationUnique(databaseConfigName);
			
			
			if(Logger.isDebugEnabled(EcowebAjaxAction.class)) {
				Logger.debug("@ executed isDatabaseConfigurationUnique() = " + valid,EcowebAjaxAction.class);
			}
			
			if(valid)
				stringBuffer.append("Available");
			else
				stringBuffer.append("Not Available");
		}

		stringBuffer.append("</dbNameUniqueStatus>");

		boolean databaseConnectivityOk = false;
		DBAccess dbAccess = null;
		PrintWriter out = null;

		stringBuffer.append("<dbconnectionStatus>");

		try {

			out = response.getWriter();

			if (!StringUtils.isNull(driverClassName) && !StringUtils.isNull(databaseType) && !StringUtils.isNull(dbUrl)) {

				if(Logger.isDebugEnabled(EcowebAjaxAction.class)) {
					Logger.debug("@ Testing  delegateTestDatabaseConnectionStatus() = " + databaseConnectivityOk,EcowebAjaxAction.class);
				}
				
				int databaseTypeId = StringUtils.getInt(databaseType);

				//Shut down the pool..
				PooledConnection.shutDownPool(databaseConfigName);

				String connectionProperties = request.getParameter("connectionProperties");
				String initialSize = request.getParameter("initialSize");
				String maxActive = request.getParameter("maxActive");
				String maxIdle = request.getParameter("maxIdle");
				String minIdle = request.getParameter("minIdle");
				String maxWait = request.getParameter("maxWait");
				String validationQuery = request.getParameter("validationQuery");
				String testOnBorrow = request.getParameter("testOnBorrow");
				String testWhileIdle = request.getParameter("testWhileIdle");
				String defaultAutoCommit = request.getParameter("defaultAutoCommit");

				databaseConnectivityOk = EcoWizardAjaxHelper.delegateTestDatabaseConnectionStatus(databaseConfigName, databaseTypeId,
						driverClassName, dbUrl, userName, password,initialSize,maxActive,maxIdle,minIdle,maxWait,validationQuery,
						testOnBorrow,testWhileIdle,defaultAutoCommit,connectionProperties);

				
				if(Logger.isDebugEnabled(EcowebAjaxAction.class)) {
					Logger.debug("@ Executed  delegateTestDatabaseConnectionStatus() = " + databaseConnectivityOk,EcowebAjaxAction.class);
				}
				
			}

			if(databaseConnectivityOk)
				stringBuffer.append("success");

		} catch (Exception exception) {

			Logger.error("Exception @ TestDatabaseConnectionStatus",EcowebAjaxAction.class,exception);

			stringBuffer.append(StringEscapeUtils.escapeHtml(exception.getLocalizedMessage()));
		}
		
		stringBuffer.append("</dbconnectionStatus>");
		stringBuffer.append("</dbconfigurations>");
		
		// close connection
		if (dbAccess != null) {
			dbAccess.closeConnection();
		}
		
		response.setContentType("text/xml");
		out.println(stringBuffer.toString().replaceAll("&", "&amp;"));
		
		
		if(Logger.isInfoEnabled(EcowebAjaxAction.class)) {
			Logger.info("Coming out from executing TestDatabaseConnectionStatus()",EcowebAjaxAction.class);
		}
		
		return null;

	}

	
	/**
	 * The Method getAllTableNames is used to write the table names of the primary
	 * or, if that is down, the secondary datasource as xml.
	 * 
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward getAllTableNames(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		
		if(Logger.isInfoEnabled(EcowebAjaxAction.class)) {
			Logger.info("Entering to execute getAllTableNames()",EcowebAjaxAction.class);
		}

		StringBuffer stringBuffer = new StringBuffer();
		String primaryDatasourceName = request.getParameter("primaryDatasourceName");
		String secondaryDatasourceName = request.getParameter("secondaryDatasourceName");
		DBAccess dbAccess = null;
		String[] tableNames = null;
		boolean useConnection = false;
		boolean isPrimaryDatasourceActive = false;
		String connectedDatabaseTypeId = "-1";
		
		PrintWriter out = null;

		try {

			out = response.getWriter();

			if ((!StringUtils.isNull(primaryDatasourceName) || !StringUtils.isNull(!StringUtils.isNull(primaryDatasourceName)))) {
				
				if (!StringUtils.isNull(primaryDatasourceName)) { 
					//Check with primary datasource
					dbAccess = DBDatasourceUtils.getDBAccess(primaryDatasourceName, false);
					if(dbAccess != null && dbAccess.validate()) { //Connection is available..
						isPrimaryDatasourceActive = true;
						if(!JNDIUtils.hasSuffix(primaryDatasourceName)) {
							connectedDatabaseTypeId = DataModelsCacheHelper.getDatabaseConfiguration(primaryDatasourceName).getDatabaseTypeId() + "";
						}
						
						useConnection = true;
						if(Logger.isDebugEnabled(EcowebAjaxAction.class)) {
							Logger.debug("Using the primary datasource = [" + primaryDatasourceName + "] ",EcowebAjaxAction.class);
						}
					} else { // if primary datasource is down send fatal notification
						if (dbAccess != null) {
							dbAccess.closeConnection();
							dbAccess = null;
						}
						
						if(AdminConfigUtils.isFatalNotificationRequired()) {
							SystemEventsManager systemEventsManager = SystemEventsManager.getInstance();
							systemEventsManager.getListeners();
							SystemEvent systemEvent = new SystemEvent(ESystemEventType.DATASOURCE_FAILURE.toString(),
								"The datasources primary datasource = [" + primaryDatasourceName + "] is down",
								"SystemEventsAlert", EcowebAjaxAction.class, new Date());
							systemEventsManager.fireEvent(systemEvent);	
						}
					}
				}
				
				// use secondary datasource if no active connection exists
				if (!isPrimaryDatasourceActive && !StringUtils.isNull(secondaryDatasourceName)) { 		
					
					dbAccess = DBDatasourceUtils.getDBAccess(secondaryDatasourceName, false);
					if(dbAccess != null && dbAccess.validate()) { //Connection is available..
						isPrimaryDatasourceActive = false;
						if(!JNDIUtils.hasSuffix(secondaryDatasourceName)) {
							connectedDatabaseTypeId = DataModelsCacheHelper.getDatabaseConfiguration(secondaryDatasourceName).getDatabaseTypeId() + "";
						}
						useConnection = true;
						if(Logger.isDebugEnabled(EcowebAjaxAction.class)) {
							Logger.debug("Using the secondary datasource = [" + secondaryDatasourceName + "] as the primary datasource = [" + primaryDatasourceName + "] is down",EcowebAjaxAction.class);
						}
					} else { // if primary & secondary datasource are down send fatal notification
						
						if(AdminConfigUtils.isFatalNotificationRequired()) {
							SystemEventsManager systemEventsManager = SystemEventsManager.getInstance();
							systemEventsManager.getListeners();
							SystemEvent systemEvent = new SystemEvent(ESystemEventType.DATASOURCE_FAILURE.toString(),
								"The datasources primary datasource = [" + primaryDatasourceName + "], secondary datasource = [" + secondaryDatasourceName + "] are down",
								"SystemEventsAlert", EcowebAjaxAction.class, new Date());
							systemEventsManager.fireEvent(systemEvent);	
						}
					}
				}
				  
				if (useConnection) { // get all the table names for primary or seconday datasource connection
					tableNames = dbAccess.getTableNames();
					
					stringBuffer.append("<tables>");
					
					if(isPrimaryDatasourceActive)
						stringBuffer.append("<connectedDatasource>Primary</connectedDatasource>");
					else
						stringBuffer.append("<connectedDatasource>Secondary</connectedDatasource>");
					stringBuffer.append("<connectedDatabaseTypeId>" + connectedDatabaseTypeId + "</connectedDatabaseTypeId>");

					int length = tableNames == null ? 0 : tableNames.length;

					for (int i = 0; i < length; i++) {
						stringBuffer.append("<table>" + tableNames[i] + "</table>");
					}

					stringBuffer.append("</tables>");
		
					
				}
				
				response.setContentType("text/xml");
			}

		} catch (Exception e) {
			Logger.error("Exception @ getAllTableNames",EcowebAjaxAction.class,e);
			stringBuffer.append("<exception>"+e.getLocalizedMessage()+"</exception>");
		} finally {
			if (dbAccess != null) {
				dbAccess.closeConnection();
			}
		}

		out.println(stringBuffer.toString().replaceAll("&", "&amp;"));
		
		if(Logger.isInfoEnabled(EcowebAjaxAction.class)) {
			Logger.info("coming out from executing getAllTableNames()",EcowebAjaxAction.class);
		}
		
		return null;
	}

	/**
	 * The Method getAllColumnNames is used to write the column names of a table
	 * or of a sql query as xml.
	 * 
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward getAllColumnNames(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		if(Logger.isInfoEnabled(EcowebAjaxAction.class)) {
			Logger.info("entering to execute getAllColumnNames()",EcowebAjaxAction.class);
		}

		StringBuffer stringBuffer = new StringBuffer();
		String primaryDatasourceName = request.getParameter("primaryDatasourceName");
		String secondaryDatasourceName = request.getParameter("secondaryDatasourceName");
		
		String tableName = request.getParameter("tableName");
		String sqlQuery = request.getParameter("sqlQuery");
		DBAccess dbAccess = null;
		String[] columnNames = null;
		boolean validDatabaseConnection = false;
		PrintWriter out = null;
		try {
			out = response.getWriter();
			
			if ((!StringUtils.isNull(primaryDatasourceName) || !StringUtils.isNull(!StringUtils.isNull(primaryDatasourceName)))) {
				
				if (!StringUtils.isNull(primaryDatasourceName)) { 
					//Check with primary datasource
					dbAccess = DBDatasourceUtils.getDBAccess(primaryDatasourceName, false);
					validDatabaseConnection = dbAccess != null && dbAccess.validate();
					if (!validDatabaseConnection && dbAccess != null) {
						dbAccess.closeConnection();
						dbAccess = null;
					}
				}
				
				if (!StringUtils.isNull(secondaryDatasourceName) && !validDatabaseConnection) { 		
					//Check with secondary datasource
					dbAccess = DBDatasourceUtils.getDBAccess(secondaryDatasourceName, false);
					validDatabaseConnection = dbAccess != null && dbAccess.validate();
				}
				
				if (validDatabaseConnection) {
					
					if(!StringUtils.isNull(tableName)) {
						// strip the last "_" suffix from the table name
						if (tableName.lastIndexOf('_') >= 0)
							tableName = tableName.substring(0,tableName.lastIndexOf('_'));
	
						columnNames = dbAccess.getColumnNames(tableName);
					} else if(!StringUtils.isNull(sqlQuery)) {
						columnNames = dbAccess.getColumnNamesByQuery(sqlQuery);
					}
					if (columnNames != null) {
						stringBuffer.append("<columns>");
	
						for (int i = 0; i < columnNames.length; i++) {
							stringBuffer.append("<column>" + columnNames[i] + "</column>");
						}
						stringBuffer.append("</columns>");
					}
				}
				response.setContentType("text/xml");
	
				out.println(stringBuffer.toString().replaceAll("&", "&amp;"));
			}
		} catch (Exception exception) {
			Logger.error("Exception @ getAllColumnNames",EcowebAjaxAction.class,exception);
		} finally {
			if (dbAccess != null) {
				dbAccess.closeConnection();
			}
		}

		if(Logger.isInfoEnabled(EcowebAjaxAction.class)) {
			Logger.info("coming out from executing getAllColumnNames()",EcowebAjaxAction.class);
		}

		return null;
	}
	
	/**
	 * The Method LoadValues is used to write the header names of an excel file as xml.
	 * 
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception the exception
	 *  
	 */
	public ActionForward LoadValues(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String uploadFileName = request.getParameter("fileName");
		StringBuffer stringBuffer= new StringBuffer(1024);
		String[] atributes = new String[0];
		atributes = getArrtibutes(new File(uploadFileName).getName());
		if(atributes==null)
			return null;
		stringBuffer.append("<loadDtls>");
		for(int i=0; i< atributes.length; i++) {
			stringBuffer.append("<load>").append(atributes[i])
			.append("</load>");
		}
		stringBuffer.append("</loadDtls>");
		response.setContentType("text/xml");
		response.getWriter().println(stringBuffer.toString().replaceAll("&", "&amp;"));
		return null;
	}

	
	/**
	 * The Method CheckDatasourceName is used to check if a datasource name is available.
	 * 
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception the exception
	 */
	public ActionForward CheckDatasourceName(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String datasourceName = request.getParameter("datasourceName");
		StringBuffer stringBuffer= new StringBuffer(1024);
		int result = MagmaDBUtils.checkforUniqueDatasourceNames(datasourceName);
		stringBuffer.append("<searchDtls>");
		if(result >0)
			stringBuffer.append("<result>")
			.append("Not available").append("</result>");
		else
			stringBuffer.append("<result>")
			.append("Available").append("</result>");

		stringBuffer.append("</searchDtls>");
		response.setContentType("text/xml");
		response.getWriter().println(stringBuffer.toString().replaceAll("&", "&amp;"));
		return null;
	}

	/**
	 * The Method CheckTimerName is used to check if a timer name is available.
	 * 
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception the exception
	 */
	public ActionForward CheckTimerName(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String timerName = request.getParameter("timerName");
		StringBuffer stringBuffer= new StringBuffer(1024);
		boolean result = JobScheduleDelegator.isJobUnique(timerName);
		stringBuffer.append("<searchDtls>");
		if(!result)
			stringBuffer.append("<result>")
			.append("Not available").append("</result>");
		else
			stringBuffer.append("<result>")
			.append("Available").append("</result>");

		stringBuffer.append("</searchDtls>");
		response.setContentType("text/xml");
		response.getWriter().println(stringBuffer.toString().replaceAll("&", "&amp;"));
		return null;
	}

	/**
	 * The Method LoadFilePaths is used to write the paths of the resource files
	 * with the given extensions as xml.
	 * 
	 * @param mapping ActionMapping
	 * @param form ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 * @throws Exception the exception
	 */
	public ActionForward LoadFilePaths(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String fileExtensions = request.getParameter("fileExtensions");

		if(fileExtensions.contains("shp")){
			fileExtensions = ".shp";
		}
		fileExtensions = StringUtils.replaceSplChar(fileExtensions,';',',');
		fileExtensions = StringUtils.replaceSplChar(fileExtensions,'*',' ');
		fileExtensions = fileExtensions.replaceAll(" .",".");

		//Load from Shared resources only
		ResourceItem rootItem = ResourceManager.getResources(fileExtensions);

		List list = new ArrayList();

		ResourceItem.getRecursiveChildren(rootItem.getChildren(),list, false);

		StringBuffer stringBuffer= new StringBuffer(1024);
		stringBuffer.append("<filePaths>");
		for(int i=0;i<list.size();i++) {
			ResourceItem resourceItem = (ResourceItem)list.get(i);
			stringBuffer.append("<filePath").append(" absolutePath='")
			.append(StringUtils.replaceSplChar(resourceItem.getAbsolutePath(),'\\','/')).append("'>")
			.append(StringUtils.replaceSplChar(resourceItem.getPath(),'\\','/'))
			.append("</filePath>");
		}
		stringBuffer.append("</filePaths>");
		response.setContentType("text/xml");
		response.getWriter().println(stringBuffer.toString().replaceAll("&", "&amp;"));

		return null;

	}

	/**
	 * The Method getDataBaseDriverType is used to map a database name to its driver type.
	 * 
	 * @param driverType String
	 * @return int
	 */
	public int getDataBaseDriverType(String driverType) {

		if(driverType.equalsIgnoreCase("JDBC-ODBC Bridge"))
			return 3;
		else if(driverType.equalsIgnoreCase("Oracle"))
			return 3;
		else if(driverType.equalsIgnoreCase("MAX DB"))
			return 2;
		else if(driverType.equalsIgnoreCase("Microsoft SQL Server"))
			return 3;
		else if(driverType.equalsIgnoreCase("DB2"))
			return 1;
		else 
			return 3;
	}

	/**
	 * The Method uploadFile is used to check if the file exists in the upload directory.
	 * 
	 * @param file String
	 * @return boolean
	 */
	public static boolean uploadFile(String file) { 
		File fname = new File(AdminConfigUtils.getUploadDirectory()+file);

		if(fname.exists())
			return true;
		else
			return false;

	}


	/**
	 * The Method getArrtibutes is used to read the header names of an excel file.
	 * 
	 * @param uploadFileName String
	 * @return String[]
	 */
	public static String[] getArrtibutes(String uploadFileName) {
		ExcelFile excelFile = null;
		excelFile = new ExcelFile(uploadFileName,0);
		String atributes[] = new String[0];

		atributes = excelFile.getHeaderNames();
		for( int i=0; i<atributes.length ; i++ )
		{
			for( int j=0; j<atributes.length ; j++ )
			{
				if(i != j)
					if(!StringUtils.isNull(atributes[i]) && !StringUtils.isNull(atributes[j])){
						if(atributes[i].equals(atributes[j])){
						}
					}
			}
		}

		return atributes;
	}
	
	

/**
 * The Method rssFeedLoad is used to check if the given url is a valid rss feed.
 * 
 * @param mapping ActionMapping
 * @param form ActionForm
 * @param request HttpServletRequest
 * @param response HttpServletResponse
 * @return ActionForward
 * @throws Exception the exception
 */
public ActionForward rssFeedLoad(ActionMapping mapping,
		ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {
	String rssfeedUrl = request.getParameter("rssfeedUrl");
	StringBuffer stringBuffer= new StringBuffer(1024);
	String feedType = "INVALID";
	RSSFeed rssFeed = null;
	try {
		rssFeed = new RSSFeed(rssfeedUrl, false);
		if(rssFeed.getFeedType() > 0)
			feedType = "VALID";
	} catch(Exception exception) {
	}
	stringBuffer.append("<FeedType>");
	stringBuffer.append("<type>").append(feedType)
	.append("</type>");
	stringBuffer.append("</FeedType>");
	response.setContentType("text/xml");
	response.getWriter().println(stringBuffer.toString().replaceAll("&", "&amp;"));
	return null;
}
	
	
/**
 * The Method loadExcelValues is used to write the header names of an excel file as xml
 * and to keep them in the session.
 * 
 * @param mapping ActionMapping
 * @param form ActionForm
 * @param request HttpServletRequest
 * @param response HttpServletResponse
 * @return ActionForward
 * @throws Exception the exception
 */
public ActionForward loadExcelValues(ActionMapping mapping, ActionForm form
		, HttpServletRequest request, HttpServletResponse response) throws Exception {
	String uploadFileName = request.getParameter("fileName");
	StringBuffer stringBuffer= new StringBuffer(1024);
	String[] atributes = new String[0];
	
	File excelUploadFile = new File(uploadFileName).getCanonicalFile();
	String uploadDirectory = new File(AdminConfigUtils.getUploadDirectory()).getCanonicalPath();
	if(!excelUploadFile.getPath().startsWith(uploadDirectory + File.separator))
		return null;
	atributes = getArrtibutes(excelUploadFile.getAbsolutePath());
	if(atributes==null)
		return null;
	stringBuffer.append("<loadDtls>");
	HttpSession session = request.getSession(false);
	session.setAttribute("mashupHeaderAttributes", atributes);
	
	session.removeAttribute("excelLongitudeHeader");
	session.removeAttribute("excelLatitudeHeader");
	
	for(int i=0; i< atributes.length; i++) {
		if(atributes[i]!= null && !"".equals(atributes[i])){
			stringBuffer.append("<load>").append(atributes[i])
			.append("</load>");
		}
	}
	stringBuffer.append("</loadDtls>");
	response.setContentType("text/xml");
	response.getWriter().println(stringBuffer.toString().replaceAll("&", "&amp;"));
	return null;
}
	
	/**
	 * loadHibernateModelData writes the property names of a hibernate model as xml.
	 * @return null
	 */
	public ActionForward loadHibernateModelData(ActionMapping mapping, ActionForm form
		, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String modelName = request.getParameter("hibModelName");

		StringBuffer stringBuffer= new StringBuffer(1024);
		String[] atributes = null;
		
		try {
			atributes = HibernateUtils.getClassMetaData(modelName).getPropertyNames();
		} catch (NullPointerException e) {
			atributes = new String[]{"InvalidModelName"};
		}
		
		stringBuffer.append("<loadDtls>");
		for(int i=0; atributes != null && i< atributes.length; i++) {
			stringBuffer.append("<load>").append(atributes[i].toUpperCase())
			.append("</load>");
		}
		stringBuffer.append("</loadDtls>");
		response.setContentType("text/xml");
		response.getWriter().println(stringBuffer.toString().replaceAll("&", "&amp;"));
		return null;
	}
	

	/**
	 * loadHibernateModels writes the names of all hibernate models as xml.
	 * @return null
	 */
	public ActionForward loadHibernateModels(ActionMapping mapping, ActionForm form
		, HttpServletRequest request, HttpServletResponse response) throws Exception {
		StringBuffer stringBuffer= new StringBuffer(1024);
		String[] atributes = null;
		atributes = HibernateUtils.getAllModels();
		stringBuffer.append("<loadDtls>");
		for(int i=0; atributes != null && i< atributes.length; i++) {
			stringBuffer.append("<load>").append(atributes[i])
			.append("</load>");
		}
		stringBuffer.append("</loadDtls>");
		response.setContentType("text/xml");
		response.getWriter().println(stringBuffer.toString().replaceAll("&", "&amp;"));
		return null;
	}
		
	/**
	 * This method is used to get attribute names from unique datasource name
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return null
	 * @throws Exception
	 */
	public ActionForward getAttributeNames(ActionMapping mapping, ActionForm form
		, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String datasourceName = request.getParameter("datasourceName");

		StringBuffer stringBuffer= new StringBuffer(1024);
		String[] attributes = null;
		
		if(datasourceName != null && !"".equals(datasourceName)) {
			GenericDatasourceManager datasourceManager = GenericDatasourceManager.getInstance();
			attributes = datasourceManager.getDatasourceFields(datasourceName);

			stringBuffer.append("<loadAtributes>");
			if(attributes!=null){
				for(int i=0; i < attributes.length; i++) {
					stringBuffer.append("<attribute>").append(attributes[i])
					.append("</attribute>");
				}
			}
			stringBuffer.append("</loadAtributes>");
			response.setContentType("text/xml");
			response.getWriter().println(stringBuffer.toString().replaceAll("&", "&amp;"));
		}
		return null;
	}
	
	/**
	 * The following method is used to get all the images details
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return null
	 * @throws Exception
	 */
	public ActionForward getAllImagesDataXML(ActionMapping mapping, ActionForm form
		, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ResourceItem serverResourceItem = ResourceManager.getResources(".png,.gif,.jpg");
		ResourceItem stasResourceItem = ResourceManager.getResources(request.getRealPath("")+"/images/",".png,.gif,.jpg" , false);
		
		if (serverResourceItem != null) {
			Node root = new Node();
			root.setLabel("root");
			root.setUrl("");
			
			Node serverResourceNode = new Node();
			serverResourceNode.setLabel("serverresources");
			serverResourceNode.setUrl("");

			getImageNodeDtls(serverResourceItem.getChildren(), serverResourceNode, true);

			Node stasNode = new Node();
			stasNode.setLabel("stas");
			stasNode.setUrl("");

			getImageNodeDtls(stasResourceItem.getChildren(), stasNode, false);
			
			root.addNode(serverResourceNode);
			root.addNode(stasNode);

			response.setContentType("text/xml");
			response.getWriter().println(CastorUtils.marshal(root));
		}
		return null;
	}
	
	private void getImageNodeDtls(ResourceItem[] resourceItems,
			Node node, boolean isServerResources) {
		for (int i = 0; i < resourceItems.length; i++) {
			Node childNode = new Node();
			childNode.setLabel(resourceItems[i].getName());
			if (isServerResources) {
				childNode.setUrl(resourceItems[i].isDirectory() ? "" : ServerUtils.getServerResourcesUrl()
					+ resourceItems[i].getPath().substring(1));
				childNode.setStyle(resourceItems[i].getPath());
			} else {
				childNode.setUrl(resourceItems[i].isDirectory() ? "" : ServerUtils.getServerBaseUrl() + "images"
					+ resourceItems[i].getPath());
				childNode.setStyle("/images" + resourceItems[i].getPath());
			}
			if(!resourceItems[i].isDirectory() || resourceItems[i].hasChildren()) // skip empty folders
				node.addNode(childNode);
			if (resourceItems[i].isDirectory()) {
				getImageNodeDtls(resourceItems[i].getChildren(), childNode, isServerResources);
			}
		}
	}
	
		
	/**
	 * this method is used to get all the file names required for store 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return null
	 * @throws Exception
	 */
	public ActionForward getStoreFileName(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String fileExtensions = request.getParameter("fileExtensions");
		fileExtensions = StringUtils.replaceSplChar(fileExtensions,';',',');
		fileExtensions = StringUtils.replaceSplChar(fileExtensions,'*',' ');
		fileExtensions = fileExtensions.replaceAll(" .",".");

		//Load from Shared resources only
		ResourceItem rootItem = ResourceManager.getResources(fileExtensions);

		List<ResourceItem> list = new ArrayList<ResourceItem>();

		ResourceItem.getRecursiveChildren(rootItem.getChildren(),list, true);

		StringBuffer stringBuffer= new StringBuffer(1024);
		stringBuffer.append("<filePaths>");
		for(int i=0;i<list.size();i++) {
			ResourceItem resourceItem = list.get(i);
			stringBuffer.append("<filePath").append(" absolutePath='")
			.append(StringUtils.replaceSplChar(resourceItem.getAbsolutePath(),'\\','/')).append("'>")
			.append(StringUtils.replaceSplChar(resourceItem.getPath(),'\\','/'))
			.append("</filePath>");
		}
		stringBuffer.append("</filePaths>");
		response.setContentType("text/xml");
		response.getWriter().println(stringBuffer.toString().replaceAll("&", "&amp;"));

		return null;
	}	
}
