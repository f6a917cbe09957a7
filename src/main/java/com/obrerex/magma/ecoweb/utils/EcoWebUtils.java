package com.obrerex.magma.ecoweb.utils;

import com.obrerex.conversion.rss.RSSFeed;
import com.obrerex.magma.config.utils.MagmaDBUtils;
import com.obrerex.magma.ecoweb.bean.NewEcoDataSourceBean;
import com.obrerex.util.StringUtils;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.xpath.XPath;

/**
 * @ClassName       : EcoWebUtils
 * @Description     : This Class includes all the Utils and common methods
 * 'Used' in EcoWeb
 *
 */
public class EcoWebUtils {
	
	/**
	 * 'curdStatus' - response
	 */
	public static final String CURDSTATUS          = "curdStatus";
	/**
	 * 'ecoDatasourceList' - response
	 */
	public static final String DATASOURCE_LIST     = "ecoDatasourceList";
	/**
	 * 'totalPages'
	 */
	public static final String TOTAL_PAGES         = "totalPages";
	/**
	 * 'resultBean'
	 */
	public static final String RESULT_BEAN         = "resultBean";
	/**
	 * 'ecoDatasourceListData'
	 */
	public static final String DATASOURCE_DETAILS  = "ecoDatasourceListData";
	
	/**
	 * 'Inserted'
	 */
	public static final String INSERTED            = "Inserted";
	/**
	 * 'Not Inserted'
	 */
	public static final String NOT_INSERTED        = "Not Inserted";
	/**
	 * 'Updated'
	 */
	public static final String UPDATED             = "Updated";
	/**
	 * 'Not Updated'
	 */
	public static final String NOT_UPDATED         = "Not Updated";
	/**
	 * 'view'
	 */
	public static final String SHOW_DATASOURCE_DTLS= "view";
	/**
	 * 'Deleted'
	 */
	public static final String DELETED             = "Deleted";
	/**
	 * 'Not Deleted'
	 */
	public static final String NOT_DELETED         = "Not Deleted";
	/**
	 * 'modeType'
	 */
	public static final String MODE_TYPE           = "modeType";
	/**
	 * 'insert'
	 */
	public static final String INSERT              = "insert";
	/**
	 * 'update'
	 */
	public static final String UPDATE              = "update";
	/**
	 * 'delete'
	 */
	public static final String DELETE              = "delete";
	/**
	 * 'view'
	 */
	public static final String VIEW                = "view";
	/**
	 * 'dbConfigurationId'
	 */
	public static final String DB_CONFIGURATION_ID = "dbConfigurationId";
	/**
	 * 'templates/database.tpl'
	 */
	public static final String DATABASE_TEMPLATE   = "templates/database.tpl";
	/**
	 * 'templates/shapefile.tpl'
	 */
	public static final String SHAPEFILE_TEMPLATE  = "templates/shapefile.tpl";
	/**
	 * 'templates/excel.tpl'
	 */
	public static final String EXCEL_TEMPLATE      = "templates/excel.tpl";
	/**
	 * 'templates/rss.tpl'
	 */
	public static final String RSS_TEMPLATE        = "templates/rss.tpl";
	/**
	 * 'templates/cache.tpl'
	 */
	public static final String CACHE_TEMPLATE      = "templates/cache.tpl";
	/**
	 * 'templates/hibernate.tpl'
	 */
	public static final String HIBERNATE_TEMPLATE  = "templates/hibernate.tpl";
	/**
	 * 'templates/joinMashup.tpl'
	 */
	public static final String JOIN_MASHUP_TEMPLATE= "templates/joinMashup.tpl";
	/**
	 * 'database'
	 */
	public static final String DATABASE_DATASOURCE = "database";
	/**
	 * 'shapefile'
	 */
	public static final String SHAPEFILE_DATASOURCE= "shapefile";
	/**
	 * 'rssFeed'
	 */
	public static final String RSSFEED_DATASOURCE  = "rssFeed";
	/**
	 * 'excelfile'
	 */
	public static final String EXCEL_DATASOURCE    = "excelfile";
	/**
	 * 'hibernate'
	 */
	public static final String HIBERNATE_DATASOURCE= "hibernate";
	/**
	 * 'joinMashup'
	 */
	public static final String JOIN_DATASOURCE     = "joinMashup";
    /**
     * 'cache' datasource 
     */
    public static final String CACHE_DATASOURCE    = "cache";
	/**
	 * 'errorInUpdating'
	 */
	public static final String ERROR_IN_UPDATING   = "errorInUpdating";
	/**
	 * 'viewJ2EEDatasource'
	 */
	public static final String VIEW_J2EE_DATASOURCES   = "viewJ2EEDatasource";
	/**
	 * 'successJ2EEDatasource'
	 */
	public static final String SUCCESS_J2EE_DATASOURCES   = "successJ2EEDatasource";
	
	/**
	 * Database ID.
	 */
    public static final String DATABASE_ID         = "1";
    /**
	 * Shape File ID.
	 */
	public static final String SHAPEFILE_ID        = "3";
	/**
	 * RSSfeed ID.
	 */
	public static final String RSSFEED_ID          = "4";
	/**
	 * Excel ID.
	 */
	public static final String EXCEL_ID            = "6";
	/**
	 * hibernate ID.
	 */
	public static final String HIBERNATE_ID        = "7";
	
	/**
	 * Map Datasource type's ID.
	 */
	public static final String MAP_DATASOURCE      = "8";
	
	/**
	 * Key for the list of all the datasource names.
	 */
	public static final String ALL_DATASOURCE_NAMES= "allDatasources";
	
	/**
	 * All Alert rule form constant name.
	 */
	public static final String ALERT_MANAGE_RULES_FORM= "alertsManageRulesForm";
	
	/**
	 * All Violation rule form constant name.
	 */
	public static final String VIOLATION_MANAGE_RULES_FORM= "violationManageRulesForm";
	
	
	/**
	 * Method for the retrieval of the desired node
	 * @param document the configuration document
	 * @param expr     XPath expression
	 * @return String  contains the required node value or null
	 * in case of any exception
	 */
	public static String getConfigurationValue(Document document, String expr) throws Exception{
		try{
			return XPath.newInstance(expr).valueOf(document);
		} catch(Exception e) {
			System.err.println(e);
		}
		return null;
	}
	
	/**
	 * This method returns the error message to be displayed to the end user. 
	 * @param dataSourceBeanForm.
	 */
	public static String validateDatabaseDatasource(NewEcoDataSourceBean dataSourceBeanForm,
																HttpServletRequest request){
    	
    	int i=0;
    	StringBuffer dataSourceExistErr = null;
    	
    	/**
    	 * Validating the data entered from Database Datasource page.
    	 */
    	if(StringUtils.isNull(dataSourceBeanForm.getDatasourceName())){
    		dataSourceExistErr = new StringBuffer().append("datasource.noname");
    		return dataSourceExistErr.toString();
    	}
    	
    	if(!StringUtils.isNull(dataSourceBeanForm.getDatasourceName()) 
    			&& MagmaDBUtils.checkforUniqueDatasourceNames(dataSourceBeanForm.getDatasourceName()) > 0){
    		dataSourceExistErr = new StringBuffer().append("datasource.driverName.notunique");
    		return dataSourceExistErr.toString();
    	}
    	
    	if(dataSourceBeanForm.getDatasourceDesc().length() > 499){
    		dataSourceExistErr = new StringBuffer().append("datasource.description.moresize");
    		return dataSourceExistErr.toString();
    	}
    	
		return null;
	}
	
	/**
	 * This method returns the error message to be displayed to the end user. 
	 * @param dataSourceBeanForm.
	 */
	public static String validateShapefileDatasource(NewEcoDataSourceBean dataSourceBeanForm,
																HttpServletRequest request){
    	int i=0;
    	StringBuffer dataSourceExistErr = null;
    	
    	/**
    	 * Validating the data entered from Shapefiles Datasource page.
    	 */
    	if(StringUtils.isNull(dataSourceBeanForm.getDatasourceName())){
    		dataSourceExistErr = new StringBuffer().append("datasource.noname");
    		return dataSourceExistErr.toString();
    	}
    	
    	if(StringUtils.isNull(dataSourceBeanForm.getShapeFile())){
    		dataSourceExistErr = new StringBuffer().append("datasource.shapefile.null");
    		return dataSourceExistErr.toString();
    	}
    	
    	if(dataSourceBeanForm.getDatasourceDesc().length() > 499){
    		dataSourceExistErr = new StringBuffer().append("datasource.description.moresize");
    		return dataSourceExistErr.toString();
    	}
    	
    	if(!StringUtils.isNull(dataSourceBeanForm.getShapeFile())){
    		String shpFileName = dataSourceBeanForm.getShapeFile();
			String fileName =  null;
			int pos = shpFileName.lastIndexOf(".");
			if(pos > 0 && pos <= shpFileName.length()) {
				fileName = shpFileName.substring(0, pos);
			}
			File projectionFile = new File(fileName + ".prj");
			File name = new File(fileName+".dbf");
			/** Check that the .dbf and .prj support files exist next to the ShapeFile.
			 *  If not, return an error.
			 */
			if(!(name.exists() && projectionFile.exists())){
	    		dataSourceExistErr = new StringBuffer()
	    							.append("datasource.shapefiles.supportfiles.notfound");
	    		return dataSourceExistErr.toString();
	    	}
    	}
    	
    	if(!StringUtils.isNull(dataSourceBeanForm.getDatasourceName()) 
    			&& MagmaDBUtils.checkforUniqueDatasourceNames(dataSourceBeanForm.getDatasourceName()) > 0){
    		dataSourceExistErr = new StringBuffer().append("datasource.driverName.notunique");
    		return dataSourceExistErr.toString();
    	}
    	
		return null;
	}
	
	/**
	 * This method returns the error message to be displayed to the end user. 
	 * @param dataSourceBeanForm.
	 */
	public static String validateRSSFeedDatasource(NewEcoDataSourceBean dataSourceBeanForm,
																HttpServletRequest request){
    	int i=0;
    	StringBuffer dataSourceExistErr = null;
    	
    	/**
    	 * Validating the data entered from RSSFeeds Datasource page.
    	 */
    	if(StringUtils.isNull(dataSourceBeanForm.getDatasourceName())){
    		dataSourceExistErr = new StringBuffer().append("datasource.noname");
    		return dataSourceExistErr.toString();
    	}
    	
    	if(StringUtils.isNull(dataSourceBeanForm.getRssfeedUrl())){
    		dataSourceExistErr = new StringBuffer().append("datasource.rssfeedurl.null");
    		return dataSourceExistErr.toString();
    	}
    	
    	if(dataSourceBeanForm.getDatasourceDesc().length() > 499){
    		dataSourceExistErr = new StringBuffer().append("datasource.description.moresize");
    		return dataSourceExistErr.toString();
    	}
    	
    	if(!StringUtils.isNull(dataSourceBeanForm.getRssfeedUrl())){
    		try {
    			RSSFeed rssFeed = new RSSFeed(dataSourceBeanForm.getRssfeedUrl(), false);
    			rssFeed.getFeedType();
    			/** A feed type of zero or less means the URL is not a recognised feed. */
    			if(rssFeed.getFeedType()<=0){
    				dataSourceExistErr = new StringBuffer()
    							.append("datasource.rssfeed.invalid");
    				return dataSourceExistErr.toString();
    			}
			} catch (Exception e) {
				/** A feed that cannot be read is treated as invalid. */
				dataSourceExistErr = new StringBuffer()
				.append("datasource.rssfeed.invalid");
				return dataSourceExistErr.toString();
			}
    	}
    	
    	if(!StringUtils.isNull(dataSourceBeanForm.getDatasourceName()) 
    			&& MagmaDBUtils.checkforUniqueDatasourceNames(dataSourceBeanForm.getDatasourceName()) > 0){
    		dataSourceExistErr = new StringBuffer().append("datasource.driverName.notunique");
    		return dataSourceExistErr.toString();
    	}
    	
		return null;
	}
	
	
	/**
	 * This method returns the error message to be displayed to the end user. 
	 * @param dataSourceBeanForm.
	 */
	public static String validateExcelDatasource(NewEcoDataSourceBean dataSourceBeanForm,
																HttpServletRequest request){
    	int i=0;
    	StringBuffer dataSourceExistErr = null;
    	
    	/**
    	 * Validating the data entered from Excel file Datasource page.
    	 */
    	if(StringUtils.isNull(dataSourceBeanForm.getDatasourceName())){
    		dataSourceExistErr = new StringBuffer().append("datasource.noname");
    		return dataSourceExistErr.toString();
    	}
    	
    	
    	if(dataSourceBeanForm.getDatasourceDesc().length() > 499){
    		dataSourceExistErr = new StringBuffer().append("datasource.description.moresize");
    		return dataSourceExistErr.toString();
    	}
    	
    	if(StringUtils.isNull(dataSourceBeanForm.getExcelName())
    			||!(dataSourceBeanForm.getExcelName().endsWith(".xls"))){
    		dataSourceExistErr = new StringBuffer().append("datasource.excelfile.null");
    		return dataSourceExistErr.toString();
    	}
    	
    	
    	if(!StringUtils.isNull(dataSourceBeanForm.getDatasourceName()) 
    			&& MagmaDBUtils.checkforUniqueDatasourceNames(dataSourceBeanForm.getDatasourceName()) > 0){
    		dataSourceExistErr = new StringBuffer().append("datasource.driverName.notunique");
    		return dataSourceExistErr.toString();
    	}
    	
		return null;
	}
	
	
	/**
	 * This method returns the error message to be displayed to the end user. 
	 * @param dataSourceBeanForm.
	 */
	public static String validateHibernateDatasource(NewEcoDataSourceBean dataSourceBeanForm,
																HttpServletRequest request){
    	int i=0;
    	StringBuffer dataSourceExistErr = null;
    	
    	/**
    	 * Validating the data entered from Hibernate Datasource page.
    	 */
    	if(StringUtils.isNull(dataSourceBeanForm.getDatasourceName())){
    		dataSourceExistErr = new StringBuffer().append("datasource.noname");
    		return dataSourceExistErr.toString();
    	}
    	
    	
    	if(dataSourceBeanForm.getDatasourceDesc().length() > 499){
    		dataSourceExistErr = new StringBuffer().append("datasource.description.moresize");
    		return dataSourceExistErr.toString();
    	}
    	
    	if(!StringUtils.isNull(dataSourceBeanForm.getDatasourceName()) 
    			&& MagmaDBUtils.checkforUniqueDatasourceNames(dataSourceBeanForm.getDatasourceName()) > 0){
    		dataSourceExistErr = new StringBuffer().append("datasource.driverName.notunique");
    		return dataSourceExistErr.toString();
    	}
    	
		return null;
	}
	
}
