/*
 * Turns tabular rows into time series chart data for a dashboard. render reads request parameters
 * and stores them in instance fields. Where the request gives no aggregate type, point count,
 * start time or end time, it uses the dashboard model's value. It then calls buildChartData.
 * buildChartData gets rows from the subclass's getContents and resolves the time, type, value,
 * value2 and detail columns by matching configured names against dashboardAttributeNames. It
 * groups rows into named series with filterContentsByTimeAndType, optionally samples and
 * aggregates each series, and emits one Chartdata per series plus optional constant default
 * series. The column lookups read fields that render sets, so render must run before the build
 * methods within a request.
 */
package com.obrerex.magma.renderer.chart;

import com.obrerex.chartdata.model.Attribute;
import com.obrerex.chartdata.model.Chartdata;
import com.obrerex.chartdata.model.Chartdataroot;
import com.obrerex.chartdata.model.Dateseriesdata;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.dashboard.model.Attributes;
import com.dalrario.config.dashboard.model.Baseattributedashboardtype;
import com.dalrario.config.dashboard.model.Chartseries;
import com.dalrario.config.dashboard.model.Chartseriesconfig;
import com.dalrario.config.dashboard.model.types.ChartseriessourceType;
import com.dalrario.security.bean.UserBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * XML Renderer for time series chart dashboards. This class renders the dashboard by taking the <tt>dashboardid</tt>
 * parameter. <tt>seriesname</tt> parameter is a list of names to be included from the series.
 * <tt>noofdatapoints</tt> parameter allows you to limit the number of data points in each series. The points will
 * be sampled and aggregated according to <tt>aggregatetype</tt> and returned to the client.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseChartDataXMLRenderer extends ChartDataXMLRenderer {
    
    //The default series data time-values both ends.
    private String[] defaultSeriesValues = null;
    // Names for the default series, matched by position to defaultSeriesValues; a value without a
    // label is named "Default".
    private String[] defaultSeriesLabels = null;
    // True only when at least one default series value was supplied; it also turns on tracking of
    // the first and last observed dates in buildChartData.
    private boolean isAddDefaultSeries = false;
    // Prefix for the series names of value columns whose name cannot be found, giving "Type 0",
    // "Type 1" and so on.
    private static final String DEFAULT_TYPE_PREFIX = "Type ";
    // When series come from a type column, appends "/" and the value column name to each series
    // name.
    protected boolean isLongSeriesName = false;
    // Column names of the dashboard, aligned by position with the columns of each content row;
    // every column lookup is a name match in this array.
    protected String[] dashboardAttributeNames = null;
    // Parsed range bounds from the last render call; a null bound leaves that side of the range
    // open.
    protected Date startDate;
    protected Date endDate;
    
    //optional parameters
    private static final String PARAM_VALUE2_FIELD = "value2Field";
    private static final String PARAM_DETAIL_FIELDS = "detailFields";
    private static final String PARAM_IGNORE_NULL_DETAIL_VALUES = "ignoreNullDetailValues";
    
    // Names of the value2 columns, matched by position to the value columns, so the j-th value
    // column pairs with the j-th value2 column.
    protected String[] value2ColNames;
    // Detail column names and their resolved indices share positions; detail values are appended
    // to each point after the value2 slot, from index 3 on.
    protected String[] detailFieldNames = null;
    protected int[] detailFieldColIndices = null;
    // When true, detail attributes whose value StringUtils.isNull rejects are left off a point
    // instead of being emitted with an empty string.
    protected boolean ignoreNullDetailValues = false;

    
    @Override
    public Object render(Map paramMap) {
        
        String dashboardId = (String) paramMap.get("dashboardid");  // Required - Dashboard Id
        
        // Read first, because every column-index lookup later in this call matches against these
        // names.
        dashboardAttributeNames= ArtifactUtils.getDashboardAttributeNames(getArtifactLayer(), dashboardId);
        
        // Optional parameters
        String aggregatetype = null;
        String[] seriesNames = null;
        isLongSeriesName = StringUtils.getBoolean((String)paramMap.get("islongseriesname"));
        
        aggregatetype 	= (String) paramMap.get("aggregatetype");  // Ex: sum, avg, min
        // The request value wins; the model's aggregate type is used only when the request gives
        // none.
        if (StringUtils.isNull(aggregatetype) && baseChartDashboardModel != null &&
        		baseChartDashboardModel.getAggregatetype() != null) {
        	aggregatetype = baseChartDashboardModel.getAggregatetype().toString();
        }
        
        int noofdatapoints = -1;
        String noofdatapointsString 	= (String) paramMap.get("noofdatapoints");
        // Point count precedence is the request value, then the model's value, then 50 when there
        // is no model. A value of zero or less disables sampling, although an aggregate type can
        // still trigger aggregation.
        if (StringUtils.isNull(noofdatapointsString)) {
        	if (baseChartDashboardModel != null) {
        		noofdatapoints = baseChartDashboardModel.getNoofdatapoints();
        	} else {
        		noofdatapoints = 50;
        	}
        } else {
        	noofdatapoints = StringUtils.getInt(noofdatapointsString);
        }
          
        String seriesNameString 		= (String) paramMap.get("seriesname");
        seriesNames = StringUtils.split(seriesNameString);

        //set the default series data time-values both ends.
        defaultSeriesValues = StringUtils.split((String) paramMap.get("defaultseriesvalues"), "#");
        defaultSeriesLabels  = StringUtils.split((String) paramMap.get("defaultserieslabels"), "#");
        isAddDefaultSeries = (defaultSeriesValues != null && defaultSeriesValues.length > 0) ? true : false;
        
        String startTimeString 			= (String) paramMap.get("starttime");  // Optional start time
        String endTimeString   			= (String) paramMap.get("endtime");    // Optional end time
        String timeformatString 		= (String) paramMap.get("timeformat"); // Format in which the start time is represented
        if (StringUtils.isNull(timeformatString)) {
            timeformatString = "d-MMM-yy HH:mm:ss,SSS";
        }

        //read optional parameters e.g. value2 field and additional detail fields
        String value2ColName = (String) paramMap.get(PARAM_VALUE2_FIELD);
        String detailFields = (String) paramMap.get(PARAM_DETAIL_FIELDS);
        String ignoreNullDetailValuesStr = (String) paramMap.get(PARAM_IGNORE_NULL_DETAIL_VALUES);

        ignoreNullDetailValues = StringUtils.getBoolean(ignoreNullDetailValuesStr);
        value2ColNames = StringUtils.split(value2ColName);
        detailFieldNames = StringUtils.split(detailFields);
        // Must follow the split of detailFields, since getDetailColumnIndices reads
        // detailFieldNames; it also needs dashboardAttributeNames from above.
        detailFieldColIndices = getDetailColumnIndices(paramMap);

        
        // A model start or end time also brings the model's time format, which is used only for
        // that date.
        String startFormatString = timeformatString;
        String endFormatString = timeformatString;
        if (StringUtils.isNull(startTimeString) && baseChartDashboardModel != null) {
        	startTimeString   = baseChartDashboardModel.getStarttime();
        	startFormatString = baseChartDashboardModel.getDateformat();
        }
        if (StringUtils.isNull(endTimeString) && baseChartDashboardModel != null) {
        	endTimeString   = baseChartDashboardModel.getEndtime();
        	endFormatString = baseChartDashboardModel.getDateformat();
        }

        // The parsed dates are kept in fields for subclasses and passed down; whenever one is
        // null, filtering leaves that side open and the chart bound comes from observed dates.
        startDate = DateUtils.getDate(startTimeString, startFormatString);
        endDate   = DateUtils.getDate(endTimeString, endFormatString);
        
        // Builds the series, then adds the dashboard configuration to the same root before
        // returning it.
        Chartdataroot chartData = buildChartData(paramMap, aggregatetype, startDate, endDate, seriesNames, noofdatapoints);
        addDashboardConfiguration(chartData);  
        
        return chartData;
    }
    
    
    // Supplies the raw rows, one array per record, with columns in the order of
    // dashboardAttributeNames; the dates are passed so an implementation can narrow its query,
    // although rows are checked again with within.
    protected abstract Object[][] getContents(Map paramMap, Date startDate, Date endDate);
    
    // Resolves the model's date field to a column position; without a model, attribute names or
    // date field it throws, so every render needs a configured time column.
    protected int getTimeColumnIndex(Map paramMap) {
    	if (baseChartDashboardModel != null && getDashboardAttributeNames() != null) {
            String timeColumn   = baseChartDashboardModel.getDatefield();
            if(timeColumn!= null)
            	return ArrayUtils.getMatchedIndex(getDashboardAttributeNames(), timeColumn);	
        }
        
        throw new EHRuntimeException("timecolumnindex parameter can not be null");
    }
    
    protected String getTimeColumnName() {
        if (baseChartDashboardModel != null) {
            return baseChartDashboardModel.getDatefield();
        }
        
        return null;
    }
    
    protected String getDateFieldFormat() {
        if (baseChartDashboardModel != null) {
            return baseChartDashboardModel.getDatefieldformat();
        }
        
        return null;
    }

    // The type column splits rows into series by its values. When no type field is configured and
    // the series source is COLUMN, -1 is returned so that each value column becomes its own
    // series; any other case throws.
    protected int getTypeColumnIndex(Map paramMap) {
    	if (baseChartDashboardModel != null && getDashboardAttributeNames() != null) {
            String typeColumn = baseChartDashboardModel.getChartseriestypefield();
            if (typeColumn != null)
            	return ArrayUtils.getMatchedIndex(getDashboardAttributeNames(), typeColumn);
            
        }
    	//-1 when the series come from the value columns.
    	if (baseChartDashboardModel != null && ChartseriessourceType.COLUMN.equals(baseChartDashboardModel.getChartseriessource()))
    		return -1;
       
        throw new EHRuntimeException("typecolumnindex parameter can not be null");
    }
    
    protected String getTypeColumnName() {
        if (baseChartDashboardModel != null) {
            return baseChartDashboardModel.getChartseriestypefield();
        }
        
        return null;
    }
    
    // Returns null for an index past the end of the names, and getTypeNames turns that into a
    // default "Type n" name.
    protected String getValueColumnName(int index) {
    	String[] names = getDashboardAttributeNames();
    	
    	return (names == null || index >= names.length) ? null : names[index];
    }
    
    protected String[] getDashboardAttributeNames() {
    	return dashboardAttributeNames;
    }

    // One index per configured chart series, in configuration order; a missing model, missing
    // names or an empty series list throws, so a chart always has at least one value column.
    protected int[] getValueColumnIndices(Map paramMap) {
		if (baseChartDashboardModel != null && getDashboardAttributeNames() != null) {
            Chartseries chartSeries = baseChartDashboardModel.getChartseries();
            if (chartSeries != null) {
            	Chartseriesconfig[] series = chartSeries.getChartseriesconfig();
	            int len = series == null ? 0 : series.length;
	            if (len > 0) {
	                int[] valueIndices = new int[len];
	                
	                for (int i = 0; i < len; i++) {
	                    valueIndices[i] = ArrayUtils.getMatchedIndex(getDashboardAttributeNames(), series[i].getName());
	                }
	                return valueIndices;
	            }
            }
        }
        
        throw new EHRuntimeException("valuecolumnindex parameter can not be null");
    }

    // Returns null, not an empty array, when no value2 fields were requested; callers treat null
    // as length zero.
    protected int[] getValue2ColumnIndices(Map paramMap) {
    	if (baseChartDashboardModel != null && getDashboardAttributeNames() != null) {
    		int len = value2ColNames == null ? 0 : value2ColNames.length;
	        if (len > 0) {
	        	int[] valueIndices = new int[len];
	        	
	        	for (int i = 0; i < len; i++) {
	        		valueIndices[i] = ArrayUtils.getMatchedIndex(getDashboardAttributeNames(), 
	        				value2ColNames[i]);
	        	}
	        	return valueIndices;
	        }
        }
    	
    	return null;
    }

    // Called from render once the detail names are known; null means that no detail attributes are
    // attached to points.
    protected int[] getDetailColumnIndices(Map paramMap) {
		if (baseChartDashboardModel != null && getDashboardAttributeNames() != null) {
    		int len = detailFieldNames == null ? 0 : detailFieldNames.length;
	        if (len > 0) {
	        	int[] detailIndices = new int[len];
	        	
	        	for (int i = 0; i < len; i++) {
	        		detailIndices[i] = ArrayUtils.getMatchedIndex(getDashboardAttributeNames(), 
	        				detailFieldNames[i]);
	        	}
	        	return detailIndices;
	        }
        }
    	
    	return null;
    }

    // Same series order as getValueColumnIndices, but the names come straight from the
    // configuration without needing dashboardAttributeNames; null when nothing is configured.
    protected String[] getValueColumnNames() {
    	if (baseChartDashboardModel != null) {
    		Chartseries chartSeries = baseChartDashboardModel.getChartseries();
            if (chartSeries != null) {
            	Chartseriesconfig[] series = chartSeries.getChartseriesconfig();
            	int len = series == null ? 0 : series.length;
	            if (len > 0) {
	                String[] valueColNames = new String[len];
	                
	                for (int i = 0; i < len; i++) {
	                    valueColNames[i] = series[i].getName();
	                }
	                return valueColNames; 
	            }
            }
        }
        
        return null;
    }
       
    
    // Java evaluates the arguments left to right, so getContents runs before the column lookups,
    // and a missing time or value configuration throws only after the rows were fetched.
    protected Chartdataroot buildChartData(Map paramMap, String aggregatetype, Date startDate, Date endDate, String[] seriesNames, int noofdatapoints) {
        return buildChartData(getContents(paramMap, startDate, endDate), 
        		aggregatetype, 
        		getTimeColumnIndex(paramMap),
        		getTypeColumnIndex(paramMap),
        		getValueColumnIndices(paramMap),
        		getValue2ColumnIndices(paramMap),
        		startDate, endDate,
        		seriesNames, 
        		noofdatapoints);      
    }
    
    // Rows inside each series keep the layout [date, value, value2, detail...] built by
    // filterContentsByTimeAndType, and the indexing below depends on it.
    protected Chartdataroot buildChartData(Object[][] contents, String aggregatetype, 
    		   int timeColumnIndex, int typeColumnIndex, int[] valueColumnIndices, 
    		   int[] value2irColumnIndices, Date startDate, Date endDate,
    		   String[] seriesNames, int noofdatapoints) {
        // Value range across every series of the chart; the default series may widen it further
        // down.
        double minvalue       	= 0;
        double maxvalue		  	= 0;
        double value         	= 0;
        Date   mindate        	= null;
        Date   maxdate        	= null;
        Date   pointDate      	= null;
        // Counts only to 1 and marks whether min and max have been seeded.
        int singlePointCount	= 0;

        Object[] timeValue2 	= null; 
        Object rawValue		= null;
        int detailLen			= detailFieldColIndices == null ? 0 : detailFieldColIndices.length;
        Object rawDetailValue	= null;
        Object[][] dataArr  	= null;

        Chartdataroot chartDataRoot = new Chartdataroot();
        Map contentMap = filterContentsByTimeAndType(contents, timeColumnIndex, typeColumnIndex, valueColumnIndices, value2irColumnIndices, startDate, endDate, seriesNames);
        Map.Entry mapEntry = null;
        Chartdata chartData;
        Dateseriesdata dateSeriesData;
        
        // Sampling runs when a point limit is set or an aggregate type is given; with no limit,
        // each row is kept but still passes through the aggregate logic.
        if (noofdatapoints > 0 || !StringUtils.isNull(aggregatetype)) {
            contentMap = aggregateDatapoints(contentMap, noofdatapoints, aggregatetype);
        }
    
        // The TreeMap key order means that series appear sorted by name.
        for (Iterator contentsIter = contentMap.entrySet().iterator(); contentsIter.hasNext();) {
            mapEntry   = (Map.Entry) contentsIter.next();
            dataArr = (Object[][])mapEntry.getValue();
            
            chartData = new Chartdata();
            chartData.setName((String) mapEntry.getKey());
            
            int dataArrLen = (dataArr == null) ? 0 : dataArr.length;
            
            for (int j = 0; j < dataArrLen; j++) {
                dateSeriesData = new Dateseriesdata();
                pointDate   = (Date) dataArr[j][0];
                // Set from getChartDate first; it may be replaced below when user time zone
                // conversion applies.
                dateSeriesData.setDate(getChartDate(pointDate));
                value = getValue(dataArr[j][1]);
                rawValue = dataArr[j][1];
                
                // A null value is sent as an empty string rather than dropped, so the point keeps
                // its date.
                dateSeriesData.setValue(rawValue == null ? "" : rawValue.toString());
                
                timeValue2 = dataArr[j];
                
                // value1 is set only when a value2 column supplied a non-null value.
                if(timeValue2[2]!= null) {
                	dateSeriesData.setValue1(timeValue2[2] == null ? "" : timeValue2[2].toString());
                }
                
                for (int i = 0; i < detailLen; i++) {
                    // Detail values sit at index 3 onwards because filterContentsByTimeAndType
                    // appends them after date, value and value2.
                    if (!ignoreNullDetailValues || !StringUtils.isNull(dataArr[j][3+i]) ) {
                            Attribute attr = new Attribute();
                            attr.setName(detailFieldNames[i]);
                            rawDetailValue = dataArr[j][3+i];
                            attr.setValue(rawDetailValue == null ? "" : rawDetailValue.toString());
                                    
                            dateSeriesData.addAttribute(attr);
                        }
                }

    			// The model's attributes are scanned for each point; the cast requires the model
    			// to be an attribute-bearing dashboard type.
    			com.dalrario.config.dashboard.model.Attribute[] attrList = ((Baseattributedashboardtype)baseChartDashboardModel).
    					getAttributes().getAttribute();
    			for(com.dalrario.config.dashboard.model.Attribute dashboardAttribute : attrList) {
    				//Check & convert the time zone.
    				if(dashboardAttribute.getName().equals(baseChartDashboardModel.
    						getDatefield()) && dashboardAttribute.getType().equals(Date.class.getName())) {
    					String options = dashboardAttribute.getOptions();
    					if(!StringUtils.isNull(options)) {
        					String isConsiderTimeZone = StringUtils
        							.getPropertyValue("isConsiderUserTimeZone", ",", options);
        					if(Boolean.TRUE.toString().equalsIgnoreCase(isConsiderTimeZone)){
        						// A null from getDateInTimeZone, as when no user is on the
        						// session, keeps the original date.
        						Date zonedDate = getDateInTimeZone(pointDate);
        						if (zonedDate != null) {
        							pointDate = zonedDate;
        							dateSeriesData.setDate(applyTimeZone(pointDate, "MM/dd/yyyy HH:mm:ss,SSS"));
        						}
        						// The loop stops at the first matching attribute; the converted
        						// date also feeds the min and max date tracking below.
        						break;
        					}
    					}
    				}    				
    			}


                // The first point of the whole chart, not of each series, seeds min and max, so
                // the range is not pulled toward zero; with no points both stay 0. For example,
                // values 5, 8 and 3 give min 3 and max 8.
                if (singlePointCount == 0) {
                    minvalue = value; 
                    maxvalue = value;
                    singlePointCount++;
                }
                
                minvalue = Math.min(minvalue, value);
                maxvalue = Math.max(maxvalue, value); 
    
                // Observed dates are only tracked when they are needed: to place the default
                // series lines, or to supply a side of the range for which no date was given.
                if (isAddDefaultSeries || startDate == null || endDate == null) {
                    mindate = DateUtils.min(mindate, pointDate);
                    maxdate = DateUtils.max(maxdate, pointDate);
                }
                
                chartData.addDateseriesdata(dateSeriesData); 
            }
            
            chartDataRoot.addChartdata(chartData);
        } 
    
    
        // Default series span the observed dates and their constant values widen the value range;
        // for example, data from 5 to 8 with default "10" gives max 10.
        if (isAddDefaultSeries)	{
            Chartdata[] chartDatas = getDefaultSeriesData(mindate, maxdate); 
            int len = defaultSeriesValues == null ? 0 : defaultSeriesValues.length;
            
            for(int j = 0; j < len; j++) {
            	minvalue = Math.min(minvalue, StringUtils.getDouble(defaultSeriesValues[j]));  
                maxvalue = Math.max(maxvalue, StringUtils.getDouble(defaultSeriesValues[j]));
                chartDataRoot.addChartdata(chartDatas[j]);
            }
        }
    
        chartDataRoot.setMinvalue(minvalue);
        chartDataRoot.setMaxvalue(maxvalue);
   
        // Requested range bounds take precedence over observed dates, so the axis covers the whole
        // requested window even where data is sparse.
        if (startDate != null) {
        	chartDataRoot.setMindate(getChartDate(startDate));
        } else {
        	chartDataRoot.setMindate(getChartDate(mindate));
        }
        
        if (endDate != null) {
        	chartDataRoot.setMaxdate(getChartDate(endDate));
        } else {
        	chartDataRoot.setMaxdate(getChartDate(maxdate));
        }
    
        return chartDataRoot;
    }
    
    // Each default series is a flat line of two points, one at mindate and one at maxdate, both
    // holding the configured value; mindate and maxdate are null when no data point was seen.
    protected Chartdata[] getDefaultSeriesData(Date mindate, Date maxdate) {
    	int len = defaultSeriesValues == null ? 0 : defaultSeriesValues.length;
    	int lblLen = defaultSeriesLabels == null ? 0 : defaultSeriesLabels.length;
    	Chartdata[] chartDatas = new Chartdata[len];
    	Dateseriesdata dseriesdata = null;
        Dateseriesdata dseriesdata1 = null;
        
    	for (int j = 0; j < len; j++) { 
    		chartDatas[j] = new Chartdata();
            chartDatas[j].setName( j < lblLen ? defaultSeriesLabels[j] : "Default");
                       
            //Data series data for type with x range mindate.
            dseriesdata = new Dateseriesdata();
            dseriesdata.setDate(getChartDate(mindate));
            dseriesdata.setValue(String.valueOf(defaultSeriesValues[j]));
            chartDatas[j].addDateseriesdata(dseriesdata);
            
            //Data series data for type with x range maxdate
            dseriesdata1 = new Dateseriesdata();
            dseriesdata1.setDate(getChartDate(maxdate));
            dseriesdata1.setValue(String.valueOf(defaultSeriesValues[j]));
            chartDatas[j].addDateseriesdata(dseriesdata1);
    	}
    	
    	return chartDatas;
    }
    
    // use the value column/header name, else a default name with the index
    protected String[] getTypeNames(int[] valueColIndices) {
        int len = valueColIndices == null ? 0 : valueColIndices.length;
        String[] names = new String[len];
        
        for (int i = 0; i < len; i++) {
            names[i] = getValueColumnName(valueColIndices[i]);
            
            // For example, the third value column gets the name "Type 2" when no name is found for
            // it.
            if (StringUtils.isNull(names[i])) {
                names[i] = DEFAULT_TYPE_PREFIX + i;
            }
        }
        
        return names;
    }

    // get display name of type column as configured in resultobject attributes
    protected String getTypeDisplayName(String typeName) {
        // Falls back to the type name itself when no attribute matches or the match has no display
        // name; the first matching attribute with a display name wins.
        if (typeName != null && dashboardType != null && dashboardType instanceof Baseattributedashboardtype) {
            Attributes attributes = ((Baseattributedashboardtype)dashboardType).getAttributes();
            
            if (attributes != null) {
                com.dalrario.config.dashboard.model.Attribute[] attrs = attributes.getAttribute();
                int len = attrs == null ? 0 : attrs.length;
                
                for (int i = 0; i < len; i++) {
                    if (typeName.equals(attrs[i].getName()) && !StringUtils.isNull(attrs[i].getDisplayname())) {
                        return attrs[i].getDisplayname();
                    }
                }
            }
        }
        
        return typeName;
    }

    /**
     * Filter the contents based on the time, typefield, series name(s), etc. 
     * Accepts a two dimensional object array where the first dimension index corresponds to
     * the record number and the second dimension index corresponds to the field index. The
     * final data objects are divided using the typefield values.
     * @param contents    the contents where typefields are extracted from 
     * @param timeColIndex    the index of the time field
     * @param typeColIndex    the index of the type field
     * @param valueColIndices    the indices of the value columns
     * @param value2ColIndices    the indices of the value2 columns
     * @param startDate    the start date
     * @param endDate     the end date
     * @param seriesNames    names of the series to include
     * @return map of series name to its data points
     */
    protected Map filterContentsByTimeAndType(Object[][] contents, 
            int timeColIndex, 
            int typeColIndex,
            int[] valueColIndices,
            int[] value2ColIndices,
            Date startDate,
            Date endDate,
            String[] seriesNames) {
        
        // Keys are kept in natural string order, and each series maps to an array of rows that
        // grows by one append per point.
        Map map = new TreeMap();
        int len = contents == null ? 0 : contents.length;
        String key             = null;
        String columnName      = null;
        Date   rawDate         = null;
        Object rawValue        = null;
        Object rawValue2       = null;      
        Object[][] existingValue = null;
        Object[] newValue      = null;

        // Subclasses can override getStartIndex to skip leading rows, such as a header row.
        int startIndex = getStartIndex();
        int valueColIndexLen = valueColIndices == null ? 0 : valueColIndices.length;
        int value2ColIndexLen = value2ColIndices == null ? 0 : value2ColIndices.length;
        int detailColLen = detailFieldColIndices == null ? 0 : detailFieldColIndices.length;
        Object singledetailValue = null; 
        
        // Without value columns nothing is grouped and an empty map is returned.
        if (valueColIndexLen > 0) {
            String[] typeNames = getTypeNames(valueColIndices);
            
            //fill in the series to the array
            for (int i = startIndex; i < len; i++) {
                
                // Null rows and rows too short to hold the time column are skipped silently.
                if (contents[i] == null) {
                    continue;
                }
                
                int contentLen = contents[i].length;

                if (timeColIndex >= contentLen) {
                    continue;
                }
                
                for (int j = 0; j < valueColIndexLen; j++) {
                   
                    // Each value column of a row produces its own point, so one row can feed
                    // several series.
                    if (valueColIndices[j] >= contentLen) {
                        continue;
                    }
            
                    columnName = null;
                    
                    // With a type column, the series name is the cell's String.valueOf text, so a
                    // null cell gives the series "null"; with isLongSeriesName, a cell "disk" and
                    // value column "reads" give "disk/reads".
                    if (typeColIndex >=0 && typeColIndex < contentLen) {
                        //this means that series come from type column
                        columnName = String.valueOf(contents[i][typeColIndex]);
                    
                        if (typeNames != null && isLongSeriesName) {
                            columnName += '/' + typeNames[j];
                        }
                    } else if (typeNames != null) {
                        //this means that we have to use value column as series name
                        columnName = typeNames[j];
                    }

                    // An empty name, or one outside the requested seriesNames, drops this point; a
                    // null seriesNames keeps every series.
                    if (StringUtils.isNull(columnName) || 
                            seriesNames != null && !ArrayUtils.contains(seriesNames, columnName, true)) {
                        continue;  //don't add un-needed
                    }
                    
                    // getDate throws for any cell that is not a Date, so one such time value ends
                    // the whole render; subclasses can override it to accept other types.
                    rawDate  = getDate(contents[i][timeColIndex]);
                    
                    if (rawDate == null) {
                        continue;
                    }
                    
                    rawValue = contents[i][valueColIndices[j]];
                    rawValue2 = null;
                    
                    // value2 stays null when this value column has no matching value2 column or
                    // the value2 index is out of range.
                    if (j < value2ColIndexLen && value2ColIndices[j] >= 0 && value2ColIndices[j] < contentLen) {
                        rawValue2 = contents[i][value2ColIndices[j]];
                    }
                    
                    // The range check runs after the row values are read but before anything is
                    // stored.
                    if (!within(rawDate, startDate, endDate)) {
                        continue;
                    }
                    
                    key = columnName;
                    
                    existingValue = (Object[][]) map.get(key);
                    newValue      = new Object[]{rawDate, rawValue, rawValue2};

                    //add detail attributes to the series data
                    for (int ii = 0; ii < detailColLen; ii++) {
                        // A detail column missing from the row still takes a null slot, so detail
                        // positions stay aligned with detailFieldNames.
                        if (detailFieldColIndices[ii] >= 0 && contents[i].length > detailFieldColIndices[ii]) {
                            singledetailValue = contents[i][detailFieldColIndices[ii]];
                        } else {
                            singledetailValue = null;
                        }

                        newValue = ArrayUtils.add(newValue, new Object[]{singledetailValue});
                    }    
                    
                    // The extended array is put back under the same key, because appending has to
                    // build a larger array.
                    existingValue = ArrayUtils.add(existingValue, newValue);   
                    map.put(key, existingValue);
                }
            } 
        }
        
        return map;
    }

    // Both bounds are inclusive and a null bound is open; date itself must not be null.
    protected boolean within(Date date, Date startDate, Date endDate) {
        return (startDate == null || (date.after(startDate) || date.equals(startDate))) && 
                (endDate == null || (date.before(endDate) || date.equals(endDate)));
    }
    
    protected int getStartIndex() {
        return 0;  //by default do not skip the first row
    }
    
    // Only Date instances are accepted; null or any other type throws with the value in the
    // message.
    protected Date getDate(Object obj) {
        if (obj instanceof Date) {
            return (Date) obj;
        }
        
        throw new EHRuntimeException("Value = [" + obj + "] is not a date");
    }
    
    // Each series' array is replaced by its sampled version under the same key; replacing the
    // values of existing keys during iteration does not change the map's structure.
    protected Map aggregateDatapoints(Map datapoints, int noofdatapoints, String aggregatetype) {
        Map.Entry mapEntry = null;
    
        
        for (Iterator dataIter = datapoints.entrySet().iterator(); dataIter.hasNext();)   {
            mapEntry = (Map.Entry) dataIter.next();
            datapoints.put((String) mapEntry.getKey(), 
                    aggregateDatapoints((Object[][]) mapEntry.getValue(), noofdatapoints, aggregatetype));
        }   
        
        return datapoints;
    }
    
    // Sorts by date, then keeps every avgIndex-th row and writes into it the aggregate of the rows
    // seen since the previous kept row. For example, 130 points with a limit of 50 give round(2.6)
    // = 3, keeping rows 0, 3, 6 ... 129, which is 44 points.
    protected Object[][] aggregateDatapoints(Object[][] points, int noofdatapoints, String aggregatetype) {
        int length = points == null ? 0 : points.length; 
        int avgIndex = -1;
        Double aggregatesample = null;
        Double sample = null;
        
        // sort by date
        if (points != null) {
        	points = sortByDate(points);
        }

        // When the series already fits within the limit, avgIndex stays -1 and every row is kept.
        if (length > noofdatapoints && noofdatapoints > 0) {
            avgIndex = Math.round(((float) length * 1 / noofdatapoints));
        } 
        
        ArrayList sampledData = new ArrayList();
        Object[] timevalue = null;
        Date lastStoredTimeValue = null;
        Date sampleDate = null;

        for (int j = 0; j < length; j ++) { 
        	// A null value leaves sample unchanged, so the previous row's number is aggregated
        	// again.
        	if (points[j][1] != null) {
        		sample = (points[j][1] instanceof Double) ? (Double) points[j][1] : Double.valueOf(points[j][1].toString());
        	}
        	
		    aggregatesample = getAggregatedValue(aggregatesample, sample, aggregatetype);
		
		    // j % -1 is always 0, so with avgIndex -1 every row is kept; otherwise avgIndex is at
		    // least 1, so the modulo never divides by zero.
		    if ((j%avgIndex == 0) || avgIndex == -1) {  //beginning of the loop (avgIndex 0 ) or at a point such that (j/avgIndex) is a whole number
		    
		        timevalue  = points[j];
		        sampleDate = (Date)timevalue[0];
		
		        // For avg, the running sum is divided by avgIndex, the nominal bucket size; the
		        // first row is never divided.
		        if ("avg".equalsIgnoreCase(aggregatetype) && aggregatesample != null && j > 0 && avgIndex > 0) {
		            aggregatesample = aggregatesample/avgIndex;
		        }
		
		        // For "none" the row keeps its own sample instead of the running total.
		        if (aggregatesample != null && !"none".equals(aggregatetype)) {
		        	// This changes the row array from contentMap in place. The kept row carries
		        	// the running aggregate.
		        	timevalue[1] = aggregatesample;
		        } else if (sample != null) {
		        	timevalue[1] = sample;
		        }
		
		        if (sampleDate != null) { 
                    // A kept row whose date equals the last stored date is merged into the stored
                    // row, so consecutive output rows never share a date.
                    if (sampleDate.equals(lastStoredTimeValue)) {
                        sample  =  (Double)((Object[])sampledData.get(sampledData.size() - 1))[1];
                        aggregatesample = getAggregatedValue(aggregatesample, sample, aggregatetype);
                        
                        if ("avg".equalsIgnoreCase(aggregatetype)) {
                            aggregatesample = (aggregatesample + sample)/2;
                        }
                        
                        ((Object[])sampledData.get(sampledData.size() - 1))[1] = aggregatesample;
                    } else {
                    	sampledData.add(timevalue);
                    } 
                 
                    lastStoredTimeValue = sampleDate;
                    // Resetting here starts a new bucket; with a null date the aggregate keeps
                    // running into the next kept row.
                    aggregatesample = null;
                }
		    }
        }
        
        return (Object[][]) sampledData.toArray(new Object[sampledData.size()][]) ;
    }
    
    /* sort points on their date */
    private Object[][] sortByDate(Object[][] points) {
		Arrays.sort(points, new Comparator() {
    		public int compare(Object p1, Object p2) {
    			// Null rows and null dates sort first, and other rows follow Date order; the input
    			// array is sorted in place and returned.
    			if (p1 == null) {
    				if (p2 == null) {
    					return 0;
    				} else {
    					return -1;
    				}
    			} else {
    				if (p2 == null) {
    					return 1;
    				} else {
    					Date date1 = (Date) ((Object[]) p1)[0];
    					Date date2 = (Date) ((Object[]) p2)[0];
    					
    					if (date1 == null) {
    	    				if (date2 == null) {
    	    					return 0;
    	    				} else {
    	    					return -1;
    	    				}
    	    			} else {
    	    				if (date2 == null) {
    	    					return 1;
    	    				} else {
    	    					return date1.compareTo(date2);
    	    				}
    	    			} 
    				}
    			}
    		}
    	});
    	
    	return points;
    }
    // For sum, avg and none, non-null samples are added up, starting from 0. Any other type takes
    // the first sample as the seed. After that, "max" keeps the larger value, "min" keeps the
    // smaller, and every other type keeps the latest sample.
    private Double getAggregatedValue(Double aggregatesample, Double sample, String aggregatetype) {
        if ("sum".equalsIgnoreCase(aggregatetype) || 
                "avg".equalsIgnoreCase(aggregatetype) || 
                "none".equals(aggregatetype)) {
            if (sample != null) {
                if (aggregatesample == null) {
                    aggregatesample = new Double(0);
                }
                
                aggregatesample += sample;
            }
        } else if (aggregatesample == null) {
            aggregatesample = sample;
        } else if ("max".equalsIgnoreCase(aggregatetype)) {
            aggregatesample = Math.max(aggregatesample.doubleValue(), sample.doubleValue()); 
        } else if ("min".equalsIgnoreCase(aggregatetype)) {
            aggregatesample = Math.min(aggregatesample.doubleValue(), sample.doubleValue()); 
        } else { // last
            aggregatesample = sample;
        }
    
        return aggregatesample;
    }
    
    @Override
	protected IArtifactLayer getArtifactLayer() {
    	if (!StringUtils.isNull(artifactName)) {
    		ArtifactCanvas canvas = getCanvas();
    		
    		if (canvas != null) {
    			return canvas.getLayer(artifactName);
    		}
   	    }
    	
    	return null;
    }
    
    @Override
	protected ArtifactCanvas getCanvas() {
    	// The canvas is found by sessionId alone; without a sessionId there is no canvas.
    	if (!StringUtils.isNull(sessionId)) {
    		return ArtifactUtils.getCanvas(sessionId);
    	}
    	
    	return null;
    }
    
	@Override
	protected Session getSession(String sessionId) {
		// Sessions come from the SessionManager singleton.
		return SessionManager.getInstance().getSession(sessionId);
	}

	@Override
	protected Date getDateInTimeZone(Date latesttimestamp) {
		// The zone comes from the UserBean stored in the HTTP session attribute "stiUser". If any
		// part is missing, an error is logged and null is returned, and buildChartData then keeps
		// the unconverted date.
		if (session != null && session.getHttpSession() != null
				&& session.getHttpSession().getAttribute("stiUser") != null) {
			return DateUtils.getDateinTimeZone(latesttimestamp, DateUtils
					.getTimeZone(((UserBean) session.getHttpSession()
							.getAttribute("stiUser"))
							.getTimeZone()));
		}
		Logger.error("Error occured while converting timeZone:UserBean/Session is null", BaseChartDataXMLRenderer.class);
		return null;
	}
}
