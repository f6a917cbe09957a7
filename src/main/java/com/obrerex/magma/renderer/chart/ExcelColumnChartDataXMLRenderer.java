/*
 * Treats several file columns as separate chart series instead of reading the type from a single
 * column. getContents reads the file through the parent class, then parses '#'-separated type
 * column indexes and names, filling missing names from the header row or a numbered default.
 * filterContentsByTimeAndType uses those fields, so it depends on getContents having run first,
 * and with no type indexes it defers to the parent logic. The filtered rows are grouped by type
 * name.
 */
package com.obrerex.magma.renderer.chart;

import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class ExcelColumnChartDataXMLRenderer extends
        ExcelChartDataXMLRenderer {

    protected static final String PARAM_TYPE_COLUMN_INDEXES = "typecolumnindexes";
    protected static final String PARAM_TYPE_COLUMN_NAMES = "typecolumnnames";

    private static final String DEFAULT_TYPE_STR = "TYPE";
    
    /**
     * Parallel arrays: typeNames[i] labels the series read from column typeIndexes[i].
     */
    private int[] typeIndexes = new int[0];
    private String[] typeNames = new String[0];
    
    public Object[][] getContents(Map params, Date startDate, Date endDate) {
        Object[][] contents = super.getContents(params, startDate, endDate);
        
        String columnIndexStr = (String) params.get(PARAM_TYPE_COLUMN_INDEXES);
        typeIndexes = ArrayUtils.getIntArray(
                StringUtils.split(columnIndexStr, "#"));
        String typeNameStrs = (String) params.get(PARAM_TYPE_COLUMN_NAMES);
        typeNames = StringUtils.split(typeNameStrs, "#");
        // Example: typecolumnindexes "2#3#4" with typecolumnnames "Sales" pads the names to three
        // entries. The two blanks take the header names at columns 3 and 4 when the header row is
        // long enough, and TYPE2 and TYPE3 otherwise.
        int typeCount = (typeIndexes == null ? 0 : typeIndexes.length);
        if (typeCount > 0) {
            int typeNameCount = (typeNames == null ? 0 : typeNames.length);
            if (typeNameCount == 0) {
                typeNames = new String[typeCount];
            } else if (typeNames != null && typeNameCount < typeCount) {
                // Padding appends null entries so that every index has a name slot.
                typeNames = ArrayUtils.add(typeNames, new String[typeCount - typeNames.length]);
            }
            for (int i = 0; i < typeCount; i++) {
                if (StringUtils.isNull(typeNames[i])) {
                    typeNames[i] = (headerNames != null && headerNames.length > typeIndexes[i] 
                     		? headerNames[typeIndexes[i]] : DEFAULT_TYPE_STR + (i + 1));
                }
            }
        }
        
        return contents;
    }
    
    /**
     * These overrides ignore their parameters: the type index is always -1 and the value indices
     * are always a single -1.
     */
    protected int getTypeColumnIndex(Map params) {
        return -1;
    }
    
    protected int[] getValueColumnIndices(Map params) {
        return new int[]{-1};
    }
    
    protected Map filterContentsByTimeAndType(Object[][] contents,
            int timeColIndex, int typeColIndex, int[] typeFilterColIndices, 
            int[] valueColIndices, Date startDate, Date endDate,
            String[] columnTypes) {
        int typeCount = (typeIndexes == null ? 0 : typeIndexes.length);
        if (typeCount == 0) {
            return super.filterContentsByTimeAndType(contents, timeColIndex, typeColIndex, 
                    typeFilterColIndices, valueColIndices, startDate, endDate, columnTypes);
        }
        // A TreeMap keyed by type name, so the series come back sorted by name.
        Map contentByDate = new TreeMap();
        int contentSize = (contents == null ? 0 : contents.length);
        Date date = null;
        Object typeObj = null;
        Object valObj = null;
        String type = null;
        Object[][] dataStrProps = null;
        int valueColCount = (valueColIndices == null ? 0 : valueColIndices.length);
        int addDataCount = (detailFieldColIndices == null ? 0 : detailFieldColIndices.length);
        for (int row = 0; row < contentSize; row++) {
            for (int typeIndex = 0; typeIndex < typeCount; typeIndex++) {
                type = typeNames[typeIndex];
                // A type is skipped when a columnTypes filter is given and does not list it.
                if (columnTypes == null || ArrayUtils.contains(columnTypes, type, true)) {
                    date = getDate(contents[row][timeColIndex]);
                    typeObj = contents[row][typeIndexes[typeIndex]];
                    valObj = null;
                    // A value is read only when valueColIndices has an entry at the same position
                    // as the type; otherwise the value stays null.
                    if (typeIndex < valueColCount) {
                        valObj = contents[row][valueColIndices[typeIndex]];
                    }
                    // Both bounds are inclusive; a row whose date is null passes only when both
                    // bounds are null.
                    if ((startDate == null || (date != null && (date.after(startDate) || date.equals(startDate))))
                            && (endDate == null || (date != null && (date.before(endDate) || date.equals(endDate))))) {
                        dataStrProps = (Object[][]) contentByDate.get(type);
                        // Each row adds a {date, type cell, value} entry to its type's list,
                        // followed by one single-element entry for each detail field column.
                        dataStrProps = ArrayUtils.add(dataStrProps, 
                                new Object[]{date, typeObj, valObj});
                        for (int i = 0; i < addDataCount; i++) {
                            dataStrProps = ArrayUtils.add(dataStrProps, 
                                    new Object[]{contents[row][detailFieldColIndices[i]]});
                        }
                        contentByDate.put(type, dataStrProps);
                    }
                }
            }
        }
        return contentByDate;
    }
    
}
