package com.dalrario.analytics.renderer;

import com.obrerex.util.DateRange;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.google.visualization.datasource.datatable.DataTable;
import com.dalrario.magma.renderer.dashboard.DatatableDashboardRenderer;
import com.dalrario.security.bean.UserBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * This is generic attribute xml renderer.
 * It holds the min and max dates of the data table and the XML constants used to build attribute nodes.
 * <BR>
 * @packagename - com.dalrario.analytics.renderer
 */
public class BaseDataTableAttributeXMLRenderer extends BaseDataTableXMLRenderer{

	protected static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";
	protected static final String ELEMENT_ATTRIBUTES = "attributes";
	protected static final String ELEMENT_ATTRIBUTE = "attribute";
	protected static final String ATTR_MIN_DATE = "mindate";
	protected static final String ATTR_MAX_DATE = "maxdate";
	protected static final String ATTR_TOTAL_COUNT = "totalcount";
	protected static final String XML_START_TAG = "<";
	protected static final String XML_END_TAG = ">";
	protected static final String XML_END_TAG_START = "</";
	protected static final String XML_END_TAG_END = "/>";
	protected static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	
	protected String minDate = null;
	protected String maxDate = null;

	/**
	 * minDate and maxDate are kept as strings in this pattern, with milliseconds after a comma.
	 */
	protected SimpleDateFormat chartSdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss,SSS");
	
		
	/**
	 * Returns null at this level.
	 */	
	@Override
	public Object transform(Map requestParams, DataTable dataTable) {
		
		return null;
	}

	/**
	 * Returns null at this level.
	 */
	@Override
	protected StringBuffer render(Map requestParams) {
		
		return null;
	}

	/**
	 * Sets minDate and maxDate from the date range of the column named by the
	 * DataTable's 'dateField' custom property, parsed with its 'dateFormat' custom property.
	 * @param dataTable 
	 */	
	protected void initializeDateRange(DataTable dataTable) {
		
		// The column and its parse format come from the DataTable's 'dateField' and 'dateFormat'
		// custom properties. On a null range, minDate and maxDate keep their prior values, which
		// start as null.
		DateRange dtRange = DataTableRendererUtils.getDateRange(dataTable, 
				dataTable.getCustomProperty("dateField"), 
				dataTable.getCustomProperty("dateFormat"));
		
		if(dtRange != null) {
			// A formatting failure is logged, not thrown. If only the second format fails, minDate
			// is set while maxDate stays unchanged.
			try {
				minDate = chartSdf.format(dtRange.getMinDate());
				maxDate = chartSdf.format(dtRange.getMaxDate());

			} catch (Exception ex) {
				Logger.error("Date formats might be mismatching.." + ex, 
						DatatableDashboardRenderer.class, ex);
			}

		}
		
	}
	
	/**
	 * Formats the date in the time zone of the user stored in the http session.
	 * Returns null when the session or the user is not available.
	 */
	@Override
	protected String applyTimeZone(Date date, String outputDateFormat){
		// Stays null unless the session, its HttpSession and the "stiUser" attribute all exist, so
		// callers must accept a null result.
		String applyTimeZone=null;
		if(session !=null && session.getHttpSession() !=null && session.getHttpSession().getAttribute("stiUser") != null ){
			 applyTimeZone=com.obrerex.util.DateUtils.applyTimeZone(date, ((UserBean)session.getHttpSession().getAttribute("stiUser")).getTimeZone(), outputDateFormat);
		}else{
			Logger.error("Error occured while converting timeZone:UserBean/EcosystemSession/HttpSession is null",BaseDataTableAttributeXMLRenderer.class );
		}
		return applyTimeZone;		
	}
}
