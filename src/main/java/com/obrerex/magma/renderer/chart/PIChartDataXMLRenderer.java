/*
 * Turns PI data rows into chart model data. render reads the parameter map and opens a PI data
 * access. buildSearchCriteria then turns the tag, value filter, time range, date format, data
 * point count and table parameters into a PIDataSearchCriteria, using the inherited dashboard
 * model where parameters are absent. The fetched PIData rows go to buildChartData, which groups
 * them into one Chartdata series per tag and tracks overall min/max dates and values. The instance
 * carries state between these steps: sdf is chosen in buildSearchCriteria and used by getDate, and
 * timeOffset is set as a side effect of isTimeCoversionRequired before the conversion code reads
 * it.
 */
package com.obrerex.magma.renderer.chart;

import com.obrerex.chartdata.model.Chartdata;
import com.obrerex.chartdata.model.Chartdataroot;
import com.obrerex.chartdata.model.Dateseriesdata;
import com.obrerex.constants.CommonConstants;
import com.obrerex.dbutils.DBAccess;
import com.obrerex.pi.IPIConstants;
import com.obrerex.pi.PIData;
import com.obrerex.pi.PIDataFetcher;
import com.obrerex.pi.PIDataSearchCriteria;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.config.dashboard.model.Attribute;
import com.dalrario.config.dashboard.model.Baseattributedashboardtype;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PIChartDataXMLRenderer extends ChartDataXMLRenderer {
	
	public static final String PARAM_SHOW_ALL_DATA = "showalldata" ;
	
	public static final String PARAM_TABLE_NAME = "tablename" ;
	
	public static final String PARAM_TIMESTEP = "timestep" ;
	
	/**
	 * Parser and formatter for getDate and getDateString; set only when a date format is applied
	 * in buildSearchCriteria, otherwise lazily set to DEFAULT_DATE_FORMAT on first use, and kept
	 * for later calls on the same instance.
	 */
	private SimpleDateFormat sdf = null ;
	
	/**
	 * Uses '.' before milliseconds, matching what addMilliSeconds produces from the start and end
	 * time strings.
	 */
	private String DEFAULT_DATE_FORMAT_STR = "d-MMM-yy HH:mm:ss.SSS" ;
		
	private SimpleDateFormat DEFAULT_DATE_FORMAT = 
										new SimpleDateFormat(DEFAULT_DATE_FORMAT_STR,CommonConstants.DEFAULT_LOCALE) ;
	
	private boolean isTagAsName = true ;

	/**
	 * Datasource time zone offset from the TIME attribute options, written by
	 * isTimeCoversionRequired; when null, buildChartData converts with getDateInTimeZone instead
	 * of DateUtils.convertDate.
	 */
	private String timeOffset = null;
	
	
	public PIChartDataXMLRenderer() {
		super() ;		
	}

	
	/**
	 * Returns an empty Chartdataroot when neither seriesname nor tag is given, otherwise the
	 * grouped chart data built from the fetched rows.
	 */
	@Override
	public Object render(Map params) {
		
		boolean isLoadMetadata = StringUtils.getBoolean( 
				(String)params.get(IChartRendererConstants.PARAM_LOAD_PI_METADATA)) ;
		
		// create data access for pi db
		DBAccess da = getDBAccess(params,3) ;
		
		PIDataFetcher piFetcher = new PIDataFetcher(da,isLoadMetadata) ;
		
		PIDataSearchCriteria piSearchCriteria = buildSearchCriteria(piFetcher,params) ;
		
		if( piSearchCriteria == null ) {
			// tag or seriesname parameter is null 
			return new Chartdataroot() ;
		}
		
		// get data from PI
		
		piFetcher.setSearchCriteria(piSearchCriteria) ;
		
		
		// Prefers tag over seriesname, the reverse of buildSearchCriteria's order; here the value
		// only decides whether tag columns are fetched.
		String tag = (String)params.get(IChartRendererConstants.PARAM_TAG) ;
		
		
		if( StringUtils.isNull(tag) ){			
			// trying to get from series name, if tag is null
			tag =  (String)params.get(IChartRendererConstants.PARAM_SERIES_NAME) ;
		}
		
		
		if( !StringUtils.isNull(tag) || ( tag != null && tag.indexOf("")  > 0) ) {
			// need tag name for this
			piFetcher.setColumnsToFetch(IPIConstants.PICOMP_DEFAULT_TAG_DATA_COLUMNS) ;
		}
		
		//fetch from the database
		PIData[] datas = piFetcher.fetchData(piSearchCriteria); 
		
		// Read after fetching and before building, so isTagAsName() reflects the current request's
		// parameter.
		isTagAsName = StringUtils.getBoolean( 
				(String)params.get(IChartRendererConstants.PARAM_TAG_AS_NAME)) ;
		
		return buildChartData(datas) ;
	}
	
	protected boolean isTagAsName(){
		return isTagAsName ;
	}
	
	/**
	 * this is to build the chart data 
	 * @param datas
	 * @return
	 */
	protected Chartdataroot buildChartData(PIData[] datas) {
		// Series are added to the root in order of each tag's first appearance; chartDataMap only
		// maps tags to their Chartdata during the loop.
		Chartdataroot chartDataRoot = new Chartdataroot() ;

		int size = 0 ;

		if( datas != null ){
			size = datas.length ;			
		}
		
		Chartdata chartData = null ;
		Dateseriesdata dateseriesdata = null ;
		
		Map chartDataMap = new HashMap() ;
		
		Date minDate = null , maxDate = null ;
		double minValue = 0 , maxValue = 0 ;
		
		String currentDate = null , date = null ;
		Date tempDate = null ;
		String convertedDate = null ;
		
		// Evaluated once before the loop; the call also refreshes timeOffset, which the conversion
		// branch reads.
		boolean isTimeCoversionRequired = isTimeCoversionRequired() ;		
		
		String tag = null ;
		
		for( int i=0;i<size;i++ ){		
			
			tag = datas[i].getTag();
			
			if( chartDataMap.containsKey(tag) ){
				chartData = (Chartdata)chartDataMap.get(tag) ;
			} else {
				chartData = new Chartdata() ;
				
				chartData.setName(getName(tag)) ;
				
				chartDataRoot.addChartdata(chartData) ;
				
				chartDataMap.put(tag,chartData) ;
			}
			
			
			dateseriesdata = new Dateseriesdata() ;
			
			tempDate = datas[i].getTime();
			
			// Shifts each row from the datasource time zone to the user's time zone, either
			// through the inherited getDateInTimeZone or by formatting, converting and reparsing
			// with the configured offset.
			if(isTimeCoversionRequired){
				
				if(getTimeOffset() == null){
					
					tempDate = getDateInTimeZone(datas[i].getTime());
				}
				else{
					convertedDate = DateUtils.convertDate(
							getChartDate(datas[i].getTime()), getTimeOffset(),
							getUserTimeZone(), "MM/dd/yyyy HH:mm:ss,SSS",
							"MM/dd/yyyy HH:mm:ss,SSS");
					tempDate = DateUtils.getDate(convertedDate,
							"MM/dd/yyyy HH:mm:ss,SSS");
				}
			}						
			
			 date = getChartDate(tempDate); 							
			
			// A row is dropped only when it has the same formatted date as the last kept row and a
			// zero value; for (10:00, 5), (10:00, 0), (10:00, 3) only the second is skipped.
			// currentDate is not reset per tag, so the comparison spans series.
			if( currentDate == null || (!currentDate.equals(date)) || datas[i].getValue() != 0 ){
				
				// The first kept row seeds the min/max values and dates, and later kept rows only
				// widen them; the bounds use the converted tempDate, so they match the plotted
				// dates.
				if( i != 0 && minDate != null ){
					minValue = Math.min(minValue, datas[i].getValue()) ;
					maxValue = Math.max(maxValue, datas[i].getValue()) ;	
					
					if( minDate.after(tempDate) ){
						minDate = tempDate ;
					}
					
					if( maxDate.before(tempDate) ){
						maxDate = tempDate ;
					}
				} else {
					// Min max conversion through converted dates instead datas[i].getDate()				
					minValue = datas[i].getValue() ;
					maxValue = datas[i].getValue() ;
					minDate = tempDate ;
					maxDate = tempDate ;
				}
							
				currentDate = date ;
				
				dateseriesdata.setDate(currentDate) ;
				
				dateseriesdata.setValue(String.valueOf(datas[i].getValue())) ;
				
				chartData.addDateseriesdata(dateseriesdata) ;
			}	
		}
		
		chartDataMap.clear() ;
		
		if( minDate != null ){
			chartDataRoot.setMindate(getChartDate(minDate)) ;
			chartDataRoot.setMaxdate(getChartDate(maxDate)) ;
			
		}
		
		// With no rows, both values stay 0 and no dates are set.
		chartDataRoot.setMaxvalue(maxValue) ;
		
		chartDataRoot.setMinvalue(minValue) ;
		
		return chartDataRoot ;
		
	}
	
	/**
	 * Hook for a tag's series name; returns the tag unchanged.
	 */
	protected String getName(String tag) {
		return tag ;
	}
	
	/**
	 * this is to build the search criteria with the info passed by params
	 * @param piFetcher
	 * @param params
	 * @return
	 */
	protected PIDataSearchCriteria buildSearchCriteria(PIDataFetcher piFetcher,Map params) {
		
		PIDataSearchCriteria piSearchCriteria = null ;
		
		piSearchCriteria = new PIDataSearchCriteria() ;
		
		// seriesname wins over tag; either may hold a comma-separated list.
		String tag = (String)params.get(IChartRendererConstants.PARAM_SERIES_NAME) ;
		
		if( StringUtils.isNull(tag) ){
			tag = (String)params.get(IChartRendererConstants.PARAM_TAG) ;
		}
		
		if( StringUtils.isNull(tag) ){
			Logger.warn("tag or seriesname parameter is null", PIChartDataXMLRenderer.class) ;
			return null ;
		}
		
		// comma separated tags are queried as a list
		piSearchCriteria.setTag(tag , tag.indexOf(',')>0?7:0) ;
		
		// optional value filter
		String value = (String)params.get(IChartRendererConstants.PARAM_VALUE) ;
		
		if( !StringUtils.isNull(value) ){
			piSearchCriteria.setValue(StringUtils.getDouble(value), 0);
		}
		
		// time is not explicitly specified
		boolean applyDefaultDateFormat = true ;
		
		// An explicit starttime or endtime turns off applyDefaultDateFormat, so the dateformat
		// setting is honoured only when both times come from the dashboard model or are absent.
		String startTime = (String)params.get(IChartRendererConstants.PARAM_START_TIME) ;
		if( StringUtils.isNull(startTime) ){
			if( baseChartDashboardModel != null ){
				startTime = baseChartDashboardModel.getStarttime() ;		
			}
		} else {
			applyDefaultDateFormat = false ;
		}
		
		if( !StringUtils.isNull(startTime) ){
			// Stored normalised, e.g. '11-Jan-08 18:19:32' becomes '11-Jan-08 18:19:32.000'.
			piSearchCriteria.setStartTime(addMilliSeconds(startTime), 4) ;
		}
		
		String endTime = (String)params.get(IChartRendererConstants.PARAM_END_TIME) ;
		if( StringUtils.isNull(endTime) ){
			if( baseChartDashboardModel != null ){
				endTime = baseChartDashboardModel.getEndtime() ;		
			}
		} else {
			applyDefaultDateFormat = false ;
		}
		
		if( !StringUtils.isNull(endTime) ){
			piSearchCriteria.setEndTime(addMilliSeconds(endTime), 5) ;
		}	
		
		
		String dateFormat = null ;
		
		if( applyDefaultDateFormat ){
			// get the date format for ex: MM/dd/yyyy HH:mm:ss		
			dateFormat = (String)params.get(IChartRendererConstants.PARAM_DATE_FORMAT) ;
			
			if( StringUtils.isNull(dateFormat) && baseChartDashboardModel != null ){
				dateFormat = baseChartDashboardModel.getDateformat() ;
			}
			
			if( !StringUtils.isNull(dateFormat) ){
				// A pattern that SimpleDateFormat rejects is logged and dropped, so getDate falls
				// back to DEFAULT_DATE_FORMAT and no write-back happens below.
				try {
					sdf = new SimpleDateFormat(dateFormat,CommonConstants.DEFAULT_LOCALE) ;			
				} catch(Exception e){				
					Logger.error("Invalid date format " + dateFormat, PIChartDataXMLRenderer.class) ;
					sdf = null ;
					dateFormat = null ;
				}
			} 
		}
		
		// need to reset the time to default date foramtter, because startTime and endtime are represented in the same format
		
		Date startDate = getDate(piSearchCriteria.getStartTime());
		Date endDate = getDate(piSearchCriteria.getEndTime());
		
		// Reparses the stored strings with the chosen format, or DEFAULT_DATE_FORMAT_STR, using
		// the offset; dateFormat is then non-null, so the converted dates are written back below.
		if(isTimeCoversionRequired() && startDate != null && endDate != null) {
			
			if(dateFormat == null){
				dateFormat = DEFAULT_DATE_FORMAT_STR;
			}
			
			startDate = getDateInTimeZone(piSearchCriteria.getStartTime(),dateFormat,getTimeOffset());
			endDate = getDateInTimeZone(piSearchCriteria.getEndTime(),dateFormat,getTimeOffset());
		}
		if( startDate == null || endDate == null ){
			if(Logger.isDebugEnabled(PIChartDataXMLRenderer.class)){
				Logger.debug("Start Date and End Date is not specified", PIChartDataXMLRenderer.class);
			}
		} else if( startDate.getTime() >= endDate.getTime() ){
			Logger.error("Start Date = ["+ startDate + "] is greater than End Date = [" +endDate + "]" , PIChartDataXMLRenderer.class);
		}
		
		// set start and end time to default format
		if( !StringUtils.isNull(dateFormat) ){
			if( startDate != null )
				piSearchCriteria.setStartTime(startDate,4) ;
			if( endDate != null )
				piSearchCriteria.setEndTime(endDate,5) ;
		}
		
		if(Logger.isDebugEnabled(PIChartDataXMLRenderer.class)){
			Logger.debug("Start Time = ["+piSearchCriteria.getStartTime()+"], End Time = [" + piSearchCriteria.getEndTime() + 
					"], Date Format = [" + dateFormat + "]", PIChartDataXMLRenderer.class) ;
		}
		
		// this is to indicate the time step to be used
		double timeStep = 0;
		
		// Taken from chartdatapoints, then the dashboard model; a zero, negative or missing count
		// becomes 50.
		int noOfDatapoints = 0 ;  
		
		String noOfDatapointsStr = (String)params.get(IChartRendererConstants.PARAM_CHART_DATAPOINTS) ;
		
		// getting the no min data points to be fetched
		if( StringUtils.isNull(noOfDatapointsStr) ){
			if( baseChartDashboardModel != null ){
				noOfDatapoints = baseChartDashboardModel.getNoofdatapoints() ;
			}
		} else {
			noOfDatapoints = StringUtils.getInt(noOfDatapointsStr) ;
		}
		
		if( noOfDatapoints <= 0 ){
			noOfDatapoints = IChartRendererConstants.DEFAULT_CHART_DATA_POINTS ;
		}
		
		// -1 means all data points are fetched
		String showAllData = (String)params.get(PARAM_SHOW_ALL_DATA) ;
		
		// Any non-empty value, even 'false', forces -1, which leaves timeStep at 0 and the table
		// unchanged unless a timestep parameter is given.
		if( !StringUtils.isNull(showAllData) ){
			noOfDatapoints = -1 ;
		}
		
		int datapointsPerSecond = StringUtils.getInt( 
				(String)params.get(IChartRendererConstants.PARAM_DATAPOINTS_PER_SECOND)) ;
		
		if( datapointsPerSecond <= 0 ){
			// no of min data points per second to be used, by default is 30
			datapointsPerSecond = 30 ;
		}
		
		// Seconds per data point: a one-day span (86400 s) with 50 points gives 1728.
		if( startDate != null && endDate != null && noOfDatapoints != -1 ){
			// seconds per data point
			timeStep = (endDate.getTime() - startDate.getTime()) / 1000.0 / noOfDatapoints ; 
		}		
		
			// The status filter is set only for non-digital tags without a '%' wildcard.
			if( piSearchCriteria.getTag() != null && 
				(!piFetcher.isTagDigital(piSearchCriteria.getTag())) && 
						 (piSearchCriteria.getTag().indexOf("%") < 0 ) ){
				piSearchCriteria.setStatus(0, 0) ;
			}
		
		String tablename = (String)params.get(PARAM_TABLE_NAME) ;
		
		if( !StringUtils.isNull(tablename) ){
			piSearchCriteria.setTableName(tablename) ;
		}
		
		// if total time is greater thatn chart data points allowed to be rendered
		// use interp instead of picomp
		if( timeStep != 0 && 
			timeStep > (((double)noOfDatapoints * 1.0) / datapointsPerSecond) ){			
			
			// Reached when seconds per point exceed noOfDatapoints / datapointsPerSecond; with 50
			// points and the default 30, that limit is about 1.67 s, so the one-day example
			// switches a blank or PICOMP table to PIINTERP, while any other table name is kept.
			if( StringUtils.isNull(piSearchCriteria.getTableName()) ||
				"PICOMP".equalsIgnoreCase(piSearchCriteria.getTableName()) ){
				piSearchCriteria.setTableName("PIINTERP") ;
			}	
			
			// PIDataFetcher picks a unit for the step in seconds and turns the seconds value into
			// a step for that unit before rounding.
			char timeStepUnit = PIDataFetcher.getTimeStepUnit(timeStep) ;
			
			timeStep = PIDataFetcher.getTimeStep(timeStep) ;
			
			timeStep = NumberUtils.roundDouble(timeStep) ;
		
			piSearchCriteria.setTimeStep(timeStepUnit,timeStep) ;			
		}	
		
		String timeStepStr = (String)params.get(PARAM_TIMESTEP) ;
		// An explicit timestep applies the same table switch and is stored as a string alongside
		// any computed step, even with showalldata.
		if( !StringUtils.isNull(timeStepStr) ){
			if( StringUtils.isNull(piSearchCriteria.getTableName()) ||
					"PICOMP".equalsIgnoreCase(piSearchCriteria.getTableName()) ){
					piSearchCriteria.setTableName("PIINTERP") ;
			}					
			piSearchCriteria.setTimeStepStr(timeStepStr);
		}
		if(Logger.isDebugEnabled(PIChartDataXMLRenderer.class))
			Logger.debug("timeStep = ["+timeStep+"]" , PIChartDataXMLRenderer.class) ;
			
		return piSearchCriteria ;
	}
	
	/**
	 * Replaces ',' with '.' and pads the digits after the last '.' to three, or appends '.000'
	 * when there is no '.'; e.g. '1-Jan-08 10:00:00,5' becomes '1-Jan-08 10:00:00.500'. Three or
	 * more digits are left as they are.
	 */
	private String addMilliSeconds(String timeStr) {
		
		timeStr = timeStr.replace(',','.') ;
		
		int index = timeStr.lastIndexOf('.') ;
		int len = 0 ;
		
		StringBuffer sb = new StringBuffer(timeStr) ;		
		
		if( index > 0 ){
			timeStr = timeStr.substring(index + 1) ;	
			
			len = timeStr.length() ;
			
			for(int i=len;i<3;i++) {
				sb.append("0") ;
			}				
		} else {
			sb.append(".000") ;
		}
		 
		return sb.toString();
	}
	
	/**
	 * Parses with sdf, setting it to DEFAULT_DATE_FORMAT if unset; a parse error, including a null
	 * string, is logged and gives null.
	 */
	private Date getDate(String dtStr) {
		if( sdf == null ){
			sdf = DEFAULT_DATE_FORMAT ;
		}
		Date d = null ;
		
		try {			
			if( sdf != null ){
				d = sdf.parse(dtStr) ;				
			}
		} catch(Exception e){
			Logger.error("Error while parsing the date " + dtStr, PIChartDataXMLRenderer.class) ;
		}
		
		return d ;
	}
	
	/**
	 * Formatting counterpart of getDate with the same lazy default; returns null when formatting
	 * fails.
	 */
	private String getDateString(Date dt) {
		if( sdf == null ){
			sdf = DEFAULT_DATE_FORMAT ;
		}
		String s = null ;
		
		try {
			if( sdf != null ){				
				s = sdf.format(dt) ;
			}
		} catch(Exception e){
			Logger.error("Error while parsing the date " + dt, PIChartDataXMLRenderer.class) ;
		}
		
		return s ;
	}
	
	/**
	 * Enabled only by an attribute named TIME (any case) of type java.util.Date whose
	 * comma-separated options set isConsiderUserTimeZone to true; that attribute's
	 * datasourceTimeZoneOffset is then stored in timeOffset. In every other case it returns false
	 * and leaves timeOffset unchanged.
	 */
	private boolean isTimeCoversionRequired() {
		Baseattributedashboardtype bAttrModel = baseChartDashboardModel;
		String options  = null;
		String isConsiderUserTimeZone = null;
		boolean isTimeCoversionRequired = false;
		if(bAttrModel!=null && bAttrModel.getAttributes() != null){
			
			for( Attribute timeAttribute : bAttrModel.getAttributes().getAttribute() ){				
				
				if( "TIME".equalsIgnoreCase(timeAttribute.getName())) {
									
					if( Date.class.getName().equals(timeAttribute.getType()) ) {
						options = timeAttribute.getOptions();
						
						if(!StringUtils.isNull(options)){
							isConsiderUserTimeZone = StringUtils.getPropertyValue("isConsiderUserTimeZone", "," ,options );
							
							if(Boolean.TRUE.toString().equalsIgnoreCase(isConsiderUserTimeZone)){
							
								isTimeCoversionRequired = true;
								this.setTimeOffset(StringUtils.getPropertyValue("datasourceTimeZoneOffset", "," , options));
								break;
							}
							
						}
					}
				}
			}
		}
		
		
		return isTimeCoversionRequired;
	}
	
	/**
	 * Prints the unit and rounded step that PIDataFetcher derives when the span between two sample
	 * times is split into 100 points.
	 */
	public static void main(String[] args) {
		String startStr = "11-Jan-00 17:49:32" ;
		String endStr = "11-Jan-08 18:19:32" ;
		
		PIChartDataXMLRenderer pixmlr = new PIChartDataXMLRenderer() ;
		
		Date startDate = pixmlr.getDate(startStr) ;
		Date endDate = pixmlr.getDate(endStr) ; 
		
		double noOfDatapoints = 0 ;
		double timeStep = 0 ;
		
		if( startDate != null && endDate != null ){
			double diffInSec = (endDate.getTime() - startDate.getTime()) / 1000.0 ;
			
			double tempTimeStep = diffInSec / 100.0 ;
					
			char c = PIDataFetcher.getTimeStepUnit(tempTimeStep) ;
			
			System.out.println (c) ;
			
			timeStep = NumberUtils.roundDouble(PIDataFetcher.getTimeStep(tempTimeStep)) ;
			
			System.out.println ("timeDiffInSecs = " +diffInSec) ;
		
			System.out.println ("timeStep = " + timeStep) ;
			
			System.out.println (3.3333333333333335) ;
			
		}		
		
	}


	public String getTimeOffset() {
		return timeOffset;
	}


	/**
	 * isTimeCoversionRequired overwrites any value set here whenever it finds conversion enabled.
	 */
	public void setTimeOffset(String timeOffset) {
		this.timeOffset = timeOffset;
	}

}
