/*
 * Turns a DataTable into a Chartdataroot of date series for charting. transform stores the table
 * and calls renderModel, which reaches buildChartData; buildChartData resolves the time, type,
 * value, value2 and detail columns to indexes, picks one of two getChartaData overloads depending
 * on whether a type column was found, and then sets the chart's min and max dates. Without a type
 * column, each value column becomes one series. With a type column, series are keyed by the type
 * cell text, plus the value column label when there are several value columns. The dateFieldFormat
 * and detailFieldColIndices fields are set in buildChartData and read by getDate and the
 * overloads, so they must be set before either overload runs.
 */
package com.dalrario.analytics.renderer;

import com.obrerex.chartdata.model.Chartdata;
import com.obrerex.chartdata.model.Chartdataroot;
import com.obrerex.chartdata.model.Dateseriesdata;
import com.obrerex.magma.renderer.chart.BaseChartDataXMLRenderer;
import com.obrerex.util.DateRange;
import com.obrerex.util.DateUtils;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.datatable.ColumnDescription;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.value.Value;
import com.dalrario.analytics.DataTableUtils;
import com.dalrario.config.dashboard.model.Attribute;
import com.dalrario.config.dashboard.model.Baseattributedashboardtype;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DataTableChartXMLRenderer extends BaseChartDataXMLRenderer implements IDataTableResponseRenderer {

	/**
	 * Set by transform; buildChartData returns null while it is still null.
	 */
	protected DataTable dataTable = null;
	/**
	 * Pattern for time cells that hold text; assigned in buildChartData and read by getDate.
	 */
	private String dateFieldFormat = null;
	/**
	 * Request parameter with the value column names, split by StringUtils.split; when that yields
	 * null, getValueColumnNames supplies the columns instead.
	 */
	private static final String  PARAM_VALUE_FIELD = "valueField";
	/**
	 * Request parameter with the secondary value column names; no fallback applies, so without it
	 * no point gets a value1.
	 */
	private static final String  PARAM_VALUE2_FIELD = "value2Field";
	
	public Object transform(Map requestParams, DataTable dataTable) {
		this.dataTable = dataTable;
		return renderModel(requestParams);
	}
	
	@Override
	protected Chartdataroot buildChartData(Map params, String userId, Date minDate,
            Date maxDate, String[] uids, int interval) {
		if(dataTable != null) {
			//resolve the time, type, value and value2 columns.
			String timeFieldName = null;
			String typeFieldName = null;
			String[] valueFields = null;
			String[] value2Fields = null;
	        timeFieldName = getTimeColumnName();
	        typeFieldName = getTypeColumnName();
	        String valueFieldName = (String) params.get(PARAM_VALUE_FIELD);
	        String value2FieldName = (String) params.get(PARAM_VALUE2_FIELD);
	        valueFields = StringUtils.split(valueFieldName);
	        if(valueFields == null) {
	            valueFields = getValueColumnNames();
	        }
	        // -1 stands for a time or type column that has no configured name.
	        int timeFieldIndex = -1;
	        int typeFieldIndex = -1;
	        if(!StringUtils.isNull(timeFieldName)) {
	            timeFieldIndex = this.dataTable.getColumnIndex(timeFieldName);
	        }
	        if(!StringUtils.isNull(typeFieldName)) {
	            typeFieldIndex = this.dataTable.getColumnIndex(typeFieldName);
	        }
	        // value2 indexes pair with value indexes by position: value2FieldIndexes[i] supplies
	        // value1 for the series of valueFields[i], and extra value2 entries are never read.
	        int valueFieldLength = valueFields == null ? 0 : valueFields.length;
	        int[] valueFieldIndexes = new int[valueFieldLength];
	        for(int cnt = 0; cnt < valueFieldLength; cnt++) {
	            valueFieldIndexes[cnt] = this.dataTable.getColumnIndex(valueFields[cnt]);
	        }
	        value2Fields = StringUtils.split(value2FieldName);
	        int value2FieldLength = value2Fields == null ? 0 : value2Fields.length;
	        int[] value2FieldIndexes = new int[value2FieldLength];
	        for(int cnt = 0; cnt < value2FieldLength; cnt++) {
	            value2FieldIndexes[cnt] = this.dataTable.getColumnIndex(value2Fields[cnt]);
	        }
	        // detailFieldColIndices is rebuilt on every call from detailFieldNames, so the
	        // overloads read indexes that match the current table.
	        int detailFieldLength = detailFieldNames == null ? 0 : detailFieldNames.length;
            detailFieldColIndices = new int[detailFieldLength];
            for(int pos = 0; pos < detailFieldLength; pos++) {
                detailFieldColIndices[pos] = this.dataTable.getColumnIndex(detailFieldNames[pos]);
            }
	        this.dateFieldFormat = getDateFieldFormat(); 
	        Chartdataroot chartdataroot;
	        // A negative type index selects the overload with one series per value column; a found
	        // type column, for example at index 2, selects the grouping overload.
	        if(typeFieldIndex < 0) {
	            chartdataroot = getChartaData(this.dataTable, timeFieldIndex,
	                    valueFieldIndexes, value2FieldIndexes);
	        } else {
	            chartdataroot = getChartaData(this.dataTable, timeFieldIndex,
	                    typeFieldIndex,
	                    valueFieldIndexes,
	                    value2FieldIndexes);
	        }
			// A null result (no usable time column or no value columns) makes the whole method
			// return null, and dashboard configuration is not added.
			if(chartdataroot != null) {
				addDashboardConfiguration(chartdataroot);
				// Explicit minDate and maxDate arguments take priority; otherwise the range comes
				// from the table's time column, parsed with dateFieldFormat.
				if(minDate != null && maxDate != null) {
					chartdataroot.setMaxdate(getChartDate(maxDate));
					chartdataroot.setMindate(getChartDate(minDate));	
				} else { //if mindate or maxdate is null, set overall min and max dates of timefield
					DateRange dtRange = DataTableRendererUtils.getDateRange(this.dataTable, getTimeColumnName(), this.dateFieldFormat);
					if(dtRange != null && dtRange != null) {
					    chartdataroot.setMaxdate(getChartDate(dtRange.getMaxDate()));
					    chartdataroot.setMindate(getChartDate(dtRange.getMinDate()));
					    // The time attribute's options decide whether the range shown on the chart
					    // is shifted to the user's time zone.
					    Baseattributedashboardtype dashboard = (Baseattributedashboardtype)this.dashboardType;
	                    //use the user's time zone when the time attribute asks for it
	                    String prop = null;
	                    Attribute attribute = null;
					    // Looks for the attribute whose name equals the time column and whose type
					    // is java.util.Date; the first such attribute whose isConsiderUserTimeZone
					    // option reads true, ignoring case, replaces both dates with their
					    // time-zone forms and ends the loop.
					    for(Attribute attr : dashboard.getAttributes().getAttribute()) {
					        if(getTimeColumnName().equals(attr.getName()) && 
					                attr.getType().equals(java.util.Date.class.getName())) {
					            String options = attr.getOptions();
					            if(!StringUtils.isNull(options)) {
					                prop = StringUtils.getPropertyValue("isConsiderUserTimeZone", ",", options);
					                if(Boolean.TRUE.toString().equalsIgnoreCase(prop)) {
					                    chartdataroot.setMaxdate(getChartDate(getDateInTimeZone(dtRange.getMaxDate())));
					                    chartdataroot.setMindate(getChartDate(getDateInTimeZone(dtRange.getMinDate())));
					                    break;    
					                }
					            }
					        }
					    }
					}
				}
			} else {
				return null;
			}
			return chartdataroot;
			
		}
		return null;
	}
	
	/**
	 * Builds one Chartdata per found value column, named by the column id, and adds one
	 * Dateseriesdata to each of them for every row whose time cell resolves to a date. Returns
	 * null when the time index is negative or there are no value columns; rows whose date is null
	 * add no points at all.
	 */
	protected Chartdataroot getChartaData(DataTable dataTable, int timeColIndex,
            int[] valueColIndices, int[] value2ColIndices) {
		if(timeColIndex >= 0) {
			int valueColLen = valueColIndices == null ? 0 : valueColIndices.length;
			int value2ColLen = value2ColIndices == null ? 0 : value2ColIndices.length;
			if(valueColLen > 0) {
				Chartdataroot chartdataroot = new Chartdataroot();
		        Chartdata[] chartdataArr = new Chartdata[valueColLen];
		        int rowCount = dataTable.getNumberOfRows();
		        Chartdata chartdata = null;
		        for(int pos = 0; pos < valueColLen; pos++) {
		            // A value column without an index leaves a null slot in chartdataArr that the
		            // row loop skips, so positions still line up with value2ColIndices.
		            if(valueColIndices[pos] != -1) {
		                chartdataArr[pos] = new Chartdata();
		                ColumnDescription colDesc = dataTable.getColumnDescription(valueColIndices[pos]);
		                if(colDesc != null) {
		                    chartdataArr[pos].setName(colDesc.getId());
		                    chartdataroot.addChartdata(chartdataArr[pos]);		                
		                }
		            }
		        }
		        Dateseriesdata dateseriesdata;
		        Date timeValue = null;
		        Value value;
		        Object javaObject;
		        int att = -1;
		        int detailFieldLength = detailFieldColIndices == null ? 0 : detailFieldColIndices.length;
		        com.obrerex.chartdata.model.Attribute attr = null;
		        for(int rowCnt = 0; rowCnt < rowCount; rowCnt++) {
		            // getDate resolves the cell to a Date or to null, and a null drops the whole
		            // row.
		            timeValue = getDate(dataTable.getValue(rowCnt, timeColIndex));
		            if(timeValue != null) {
		                for(int colCnt = 0; colCnt < valueColLen; colCnt++) {
		                    if(chartdataArr[colCnt] != null) {
		                        value = dataTable.getValue(rowCnt, valueColIndices[colCnt]);
		                        dateseriesdata = new Dateseriesdata();
		                        javaObject = DataTableUtils.getJavaObject(value);
		                        dateseriesdata.setDate(getChartDate(timeValue));
		                        // A null cell value becomes an empty string, so every point
		                        // carries a value.
		                        dateseriesdata.setValue(javaObject == null ? "" : javaObject.toString());
		                        Baseattributedashboardtype dashboard = (Baseattributedashboardtype)this.baseChartDashboardModel;
		                        //use the user's time zone when the time attribute asks for it
		                        String prop = null;
		                        // The time-zone option is checked again for every point; each
		                        // matching attribute whose option reads true replaces the point's
		                        // date with the converted one.
		                        for(Attribute attr1 : dashboard.getAttributes().getAttribute()) {
		                            if(getTimeColumnName().equals(attr1.getName()) && 
		                                    attr1.getType().equals(java.util.Date.class.getName())) {
		                                String options = attr1.getOptions();
		                                if(!StringUtils.isNull(options)) {
		                                    prop = StringUtils.getPropertyValue
		                                    ("isConsiderUserTimeZone", ",", options);
		                                    if(Boolean.TRUE.toString().equalsIgnoreCase(prop)) {
		                                        dateseriesdata.setDate(getChartDate(getDateInTimeZone(timeValue)));
		                                    }
		                                }
		                            }
		                        }
		                        // value1 is filled only when a value2 column exists at the same
		                        // position and has a non-negative index; for example, valueFields
		                        // [a, b] with value2Fields [c] gives value1 only to series a.
		                        if(colCnt < value2ColLen && value2ColIndices[colCnt] >= 0) {
		                            javaObject = DataTableUtils.getJavaObject(dataTable.getValue(rowCnt, value2ColIndices[colCnt]));
		                            dateseriesdata.setValue1(javaObject == null ? "" : javaObject.toString());
		                        }
		                        // Each detail column becomes an Attribute on the point, named by
		                        // detailFieldNames; when ignoreNullDetailValues is set, values
		                        // that StringUtils.isNull reports as null are left out instead of
		                        // being written as empty strings.
		                        for(int pos = 0; pos < detailFieldLength; pos++) {
		                            javaObject = DataTableUtils.getJavaObject(dataTable.getValue(rowCnt,
		                                    detailFieldColIndices[pos]));
		                            if(ignoreNullDetailValues && StringUtils.isNull(javaObject)) {
		                                continue;
		                            }
		                            attr = new com.obrerex.chartdata.model.Attribute();
		                            attr.setName(detailFieldNames[pos]);
		                            attr.setValue(javaObject == null ? "" : javaObject.toString());
		                            dateseriesdata.addAttribute(attr);
		                        }
		                        chartdataArr[colCnt].addDateseriesdata(dateseriesdata);
		                    }
		                }
		            }
		        }
		        return chartdataroot;
			}
		}
		return null;
	}
	
	/**
	 * Returns a Date cell as it is, parses a String cell with dateFieldFormat, and returns null
	 * for a null value, for any other type, or for text when no format is set.
	 */
	protected Date getDate(Value value) {
	    if(value != null) {
	        Object obj = DataTableUtils.getJavaObject(value);
	        if(obj instanceof Date) {
	            return (Date)obj;
	        } else if(obj instanceof String && dateFieldFormat != null) {
	            return DateUtils.getDate((String)obj, dateFieldFormat);
	        }
	    }
	    return null;
	}


	/**
	 * Groups rows by the type column. Each distinct type text, joined with a value label when
	 * there are several value columns, names one Chartdata; it is created and added to the root on
	 * first sight and reused through chartDataMap. For example, type "east" with value columns
	 * "sales" and "cost" gives the series "east/sales" and "east/cost", and with one value column
	 * just "east". Returns null unless both the time and type indexes are non-negative and at
	 * least one value column is given.
	 */
	protected Chartdataroot getChartaData(DataTable dataTable, int timeColIndex, int typeColIndex,
            int[] valueColIndices, int[] value2ColIndices) {
		if(timeColIndex >= 0 && typeColIndex >= 0) {
			int valueColLen = valueColIndices == null ? 0 : valueColIndices.length;
			int value2ColLen = value2ColIndices == null ? 0 : value2ColIndices.length;
			if(valueColLen > 0) {
				Chartdataroot chartdataroot = new Chartdataroot();
		        Map chartDataMap = new HashMap();
		        int rowCount = dataTable.getNumberOfRows();
		        Chartdata chartdata = null;
		        String[] valueLabels = new String[valueColLen];
		        for(int pos = 0; pos < valueColLen; pos++) {
		            if(valueColIndices[pos] != -1) {
		                ColumnDescription colDesc = dataTable.getColumnDescription(valueColIndices[pos]);
		                if(colDesc != null) {
		                    // The label is preferred over the id for series names; a column
		                    // without an index or description keeps a null label, and the row loop
		                    // skips it.
		                    valueLabels[pos] = StringUtils.isNull(colDesc.getLabel()) ? colDesc.getId() : colDesc.getLabel();	                
		                }
		            }
		        }
		        Dateseriesdata dateseriesdata;
		        String chartDataName = null;
		        Date timeValue = null;
		        Value value;
		        Object javaObject;
		        int att = -1;
		        int detailFieldLength = detailFieldColIndices == null ? 0 : detailFieldColIndices.length;
		        com.obrerex.chartdata.model.Attribute attr = null;
		        for(int rowCnt = 0; rowCnt < rowCount; rowCnt++) {
		            timeValue = getDate(dataTable.getValue(rowCnt, timeColIndex));
		            if(timeValue != null) {	
		                value = dataTable.getValue(rowCnt, typeColIndex);
		                // Rows with a null type value add no points.
		                if(value != null) {
		                    for(int colCnt = 0; colCnt < valueColLen; colCnt++) {
		                        if(valueLabels[colCnt] != null) {
		                            // With several value columns the label keeps series from
		                            // different columns apart under the same type value.
		                            chartDataName = valueColLen > 1 ? value.toString() + "/" + valueLabels[colCnt] : value.toString();
		                            chartdata = (Chartdata)chartDataMap.get(chartDataName);
		                            if(chartdata == null) {
		                                chartdata = new Chartdata();
		                                chartdata.setName(chartDataName);
		                                chartDataMap.put(chartDataName, chartdata);
		                                chartdataroot.addChartdata(chartdata);
		                            }
		                            Value cellValue = dataTable.getValue(rowCnt, valueColIndices[colCnt]);
		                            dateseriesdata = new Dateseriesdata();
		    	                    javaObject = DataTableUtils.getJavaObject(cellValue);
		                            dateseriesdata.setDate(getChartDate(timeValue));
		                            dateseriesdata.setValue(javaObject == null ? "" : javaObject.toString());
		                            Baseattributedashboardtype dashboard = (Baseattributedashboardtype)this.baseChartDashboardModel;
		                            //use the user's time zone when the time attribute asks for it
		                            String prop = null;
		                            for(Attribute attr1 : dashboard.getAttributes().getAttribute()) {
		                                if(getTimeColumnName().equals(attr1.getName()) && 
		                                        attr1.getType().equals(java.util.Date.class.getName())) {
		                                    String options = attr1.getOptions();
		                                    // As in the other overload, the flag is read from the
		                                    // comma-separated options.
		                                    if(!StringUtils.isNull(options)) {
		                                        prop = StringUtils.getPropertyValue("isConsiderUserTimeZone", ",", options);
		                                        if(Boolean.TRUE.toString().equalsIgnoreCase(prop)) {
		                                            dateseriesdata.setDate(getChartDate(getDateInTimeZone(timeValue)));
		                                            // Stops at the first matching attribute whose option
		                                            // reads true.
		                                            break;    
		                                        }
		                                    }
		                                }
		                            }
		                            if(colCnt < value2ColLen && value2ColIndices[colCnt] >= 0) {
		                                javaObject = DataTableUtils.getJavaObject(dataTable.getValue(rowCnt, value2ColIndices[colCnt]));
		                                dateseriesdata.setValue1(javaObject == null ? "" : javaObject.toString());
		                            }
		                            for(int pos = 0; pos < detailFieldLength; pos++) {
		                                javaObject = DataTableUtils.getJavaObject(dataTable.getValue(rowCnt,
		                                        detailFieldColIndices[pos]));
		                                if(ignoreNullDetailValues && StringUtils.isNull(javaObject)) {
		    	                            continue;
		    	                        }
		                                attr = new com.obrerex.chartdata.model.Attribute();
		                                attr.setName(detailFieldNames[pos]);
		                                attr.setValue(javaObject == null ? "" : javaObject.toString());
		                                dateseriesdata.addAttribute(attr);
		                            }
		                            chartdata.addDateseriesdata(dateseriesdata);
		                        }
		                    }
		                }
		            }
		        }
		        return chartdataroot;
			}
		}
		return null;
	}

	/**
	 * Contents are not built here, since the chart data comes from the DataTable.
	 */
	@Override
	protected Object[][] getContents(Map params, Date minDate, Date maxDate) {
		return null;
	}
}
