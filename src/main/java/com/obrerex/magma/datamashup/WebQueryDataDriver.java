/*
 * Fetches data through the external service handler using the settings of a WebQueryDataSource and
 * adapts the reply to the driver interface. getData passes every query setting, plus Properties
 * loaded from the configured file, and then reads the reply according to the return type. For
 * Collection it unpacks rows and column names and registers the column metadata before returning
 * the rows; for File it only logs whether saving succeeded.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.magma.dataservice.YahooExternalServiceHandler;
import com.obrerex.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class WebQueryDataDriver extends BaseGeoDataDriver{
	public WebQueryDataDriver(WebQueryDataSource source) {
		super(source);
	}
	public List getData() {
		
		WebQueryDataSource source=(WebQueryDataSource )getDataSource();
		// Returns null when no source is set.
		if( source==null){
			return null;
		}
		String propertiesFile=source.getPropertiesFile();
		String webServiceUrl=source.getEndPointReference();
		String resourceType = source.getResourceType();
		String returnType = source.getReturnType();
		String saveAsFileName = source.getSaveAsFileName();
		String selectParams = source.getSelectParams();
		String directQueryString = source.getDirectQueryFilter();
		String compQueryString = source.getCompleteQuery();
		String queryString = source.getXPathQueryFilter();
		
		
		
		Object response = YahooExternalServiceHandler.invokeExternalService(
				webServiceUrl, resourceType, selectParams,
				directQueryString, compQueryString,
				initializePropertiesFile(propertiesFile), returnType,
				saveAsFileName,queryString);
		// The return type must be set whenever the service replies. It is matched ignoring case
		// and surrounding spaces, and any type other than Collection or File gives null.
		if (response != null) {
			if (returnType.trim().equalsIgnoreCase("Collection")) {
				// This returns Object[][] data
				Object[][] rawData = null;
				try {
					// A Collection reply must be a Hashtable with an Object[][] under feedData and
					// a String[] under feedMetaData. Column metadata is set only when rows exist.
					// A cast failure is logged, and rows read before the failure are still
					// returned.
					Hashtable returnData = (Hashtable) response;
					
					if (returnData != null) {
						rawData = (Object[][]) returnData.get("feedData");
						if (rawData != null){
							
							String metaData[]=(String[]) returnData.get("feedMetaData");
							com.obrerex.data.DataField[] dataMetaData=getDataMetaData(metaData, null);
							setDataMetaData(dataMetaData, false);
						}
					}
				} catch (Exception e) {
					Logger.error("Exception while retrieve Collection from YQL Object response ", WebQueryDataSource.class,e);
				}
				// Arrays.asList gives a fixed-size list backed by the row array.
				return rawData!=null?Arrays.asList(rawData):null;
			} else if (returnType.trim().equalsIgnoreCase("File")) {
				try {
					// A File reply is a Boolean telling whether the output was saved; the method
					// returns null either way.
					if (((Boolean) response).booleanValue()) {
						if(Logger.isDebugEnabled(WebQueryDataSource.class)){
							Logger.debug(
								"Yahoo Server YQL output has been saved successfully to file: "
										+ saveAsFileName, WebQueryDataSource.class);
						}
					} else {
						Logger
								.error("Couldnot save the file to hard disc: "
										+ saveAsFileName +webServiceUrl, WebQueryDataSource.class);
					}
				} catch (Exception e) {
					Logger.error("Exception while retrieve Boolean from YQL Object response ", WebQueryDataSource.class,e);
				}				
				return null;
			}
		}
				
				
				
		return null;
			 
 	}
	private Properties initializePropertiesFile(String propertiesFile) {
		// Returns null for a null path. A read failure is printed and the Properties come back
		// empty or partly loaded, and the stream is closed in every case.
		Properties prop=null;
		if(propertiesFile!=null){
			prop = new Properties();
	         FileInputStream st = null;
	       
	         try{
	                st = new FileInputStream(propertiesFile);
	                prop.load(st);          
	         }catch(IOException ioExp){
	        	 ioExp.printStackTrace();
	                               
	         }finally {
	                 try {
	                         if (st != null)
	                                 st.close();
	                 } catch (IOException e) {
	                         e.printStackTrace();
	                 }
	         }
		}
        
		return prop;
	}
	public static void main(String args[]){
		// This demo queries a web page for a term as a Collection and discards the result.
		String resourceType="GEO_URL";
		String endPoint="http://en.wikipedia.org/wiki/United_States_cities_by_crime_rate";
		String returnType="Collection";
		String queryString="Chicago";
		
		
		WebQueryDataSource source=new WebQueryDataSource();
		source.setEndPointReference(endPoint);
		source.setXPathQueryFilter(queryString);
		source.setResourceType(resourceType);
		source.setReturnType(returnType);
		WebQueryDataDriver driver=new WebQueryDataDriver(source);
		driver.getData();
		
	}
}
