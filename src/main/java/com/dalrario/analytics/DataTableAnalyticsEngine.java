/*
 * Keeps an in-memory table whose columns come from DataField definitions and whose rows come from
 * IAnalyticalData records, and runs visualization queries over it. addDefinition and
 * setDefinitions build the column layout, which is held in step across four fields: the table's
 * columns, a name-keyed definition map in insertion order, and parallel name and value-type
 * arrays. addData reads each defined name from a record, converts the value to the column's type
 * and appends a row, and removeDefinition rebuilds the table and type array without the dropped
 * column. Queries, given as text or as a parsed Query, run against the current table; failures are
 * logged and give null. clear drops definitions and rows, so the next addDefinition starts afresh.
 */
package com.dalrario.analytics;

import com.obrerex.data.DataField;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.base.TypeMismatchException;
import com.google.visualization.datasource.datatable.ColumnDescription;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.datatable.value.DateTimeValue;
import com.google.visualization.datasource.datatable.value.DateValue;
import com.google.visualization.datasource.datatable.value.TimeOfDayValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.google.visualization.datasource.datatable.value.ValueType;
import com.google.visualization.datasource.query.Query;
import com.google.visualization.datasource.query.engine.QueryEngine;
import com.google.visualization.datasource.query.parser.QueryBuilder;
import com.ibm.icu.util.ULocale;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The implementation of the IAnalyticalEngine used for data table based analytics for doing Analytics on the data apis. Can
 * be referred to as DataFrame in other Analytical terms.
 * 
 */
public class DataTableAnalyticsEngine implements IAnalyticalEngine {

    /**
     * Created by the first non-null addDefinition and set back to null by clear; while it is null,
     * addData and executeQuery do nothing.
     */
    private DataTable datatable = null;
    /**
     * Keyed by field name; the LinkedHashMap keeps insertion order, so its key order matches the
     * table's column order.
     */
    private Map<String, DataField> dataDefinitionsMap = null;
    /**
     * Snapshot of the map keys, rebuilt after every add or remove; entry i names column i of
     * datatable.
     */
    private String[] dataDefinitionNames = null;
    /**
     * Column value types parallel to dataDefinitionNames; addData picks the conversion for column
     * i from entry i.
     */
    private ValueType[] dataValueTypes = null;

    /**
     * Adds a column whose id and label are both the field name, with its type from
     * DataTableUtils.getValueType; a null field or a name already defined is ignored, so the first
     * definition of a name wins.
     */
    @Override
    public void addDefinition(DataField field) {
        if (field != null) {
            // The table and the map are created together, so later code can test either one for
            // null.
            if (this.datatable == null) {
                this.datatable = new DataTable();
                this.dataDefinitionsMap = Collections.synchronizedMap(new LinkedHashMap<String, DataField>());
            }
            if (!this.dataDefinitionsMap.containsKey(field.getName())) {
                ValueType vt = DataTableUtils.getValueType(field);
                this.datatable.addColumn(new ColumnDescription(field.getName(), vt, field.getName()));
                this.dataDefinitionsMap.put(field.getName(), field);
                // Re-snapshotting the keys and appending vt in the same step keeps the names
                // array, the types array and the table columns the same length and order.
                this.dataDefinitionNames = this.dataDefinitionsMap.keySet().toArray(
                        new String[this.dataDefinitionsMap.size()]);
                this.dataValueTypes = ArrayUtils.add(this.dataValueTypes, vt);
            }
        }
    }

    /**
     * Adds each field in array order through addDefinition, so nulls and repeated names are
     * skipped; definitions already present are kept, and a null array adds nothing.
     */
    @Override
    public void setDefinitions(DataField[] fields) {
        int count = fields == null ? 0 : fields.length;
        for (int i = 0; i < count; i++) {
            addDefinition(fields[i]);
        }
    }

    /**
     * Rebuilds the table without the named column by copying column descriptions and cells while
     * skipping one index. Example: columns a, b, c with b removed gives index 1; each row [a1, b1,
     * c1] becomes [a1, c1], and the types shrink from three entries to two.
     */
    @Override
    public void removeDefinition(DataField field) {
        if (this.dataDefinitionsMap != null && field != null && this.dataDefinitionsMap.containsKey(field.getName())) {
            // The index is read before the map entry is removed, while the old table still holds
            // the column.
            int index = this.datatable.getColumnIndex(field.getName());
            this.dataDefinitionsMap.remove(field.getName());
            this.dataDefinitionNames = this.dataDefinitionsMap.keySet().toArray(
                    new String[this.dataDefinitionsMap.size()]);
            DataTable table = new DataTable();
            // Sized from the new names array, which has one entry fewer than the old table has
            // columns, so j fills it exactly.
            ValueType[] types = new ValueType[this.dataDefinitionNames.length];
            for (int i = 0, j = 0; i < this.datatable.getNumberOfColumns(); i++) {
                if (i != index) {
                    ColumnDescription cd = this.datatable.getColumnDescription(i);
                    table.addColumn(cd);
                    types[j++] = cd.getType();
                }
            }
            // The whole copy loop is inside the try, so a TypeMismatchException stops copying; it
            // is logged, and the new table, holding the rows copied so far, still replaces the old
            // one.
            try {
                for (TableRow row : this.datatable.getRows()) {
                    TableRow newRow = new TableRow();
                    for (int i = 0; i < row.getCells().size(); i++) {
                        if (i != index) {
                            newRow.addCell(row.getCell(i));
                        }
                    }
                    table.addRow(newRow);
                }
            } catch (TypeMismatchException e) {
                Logger.warn("Error [" + e.getLocalizedMessage() + "] occurred while removing the definition",
                        DataTableAnalyticsEngine.class);
            }
            this.datatable = table;
            this.dataValueTypes = types;
        }
    }

    /**
     * Returns the definitions in the order they were added, as a new array; the result is null
     * before the first definition and after clear, and empty once every definition has been
     * removed.
     */
    @Override
    public DataField[] getDefinitions() {
        DataField[] values = null;
        if (this.dataDefinitionsMap != null) {
            values = this.dataDefinitionsMap.values().toArray(new DataField[this.dataDefinitionsMap.size()]);
        }
        return values;
    }

    /**
     * Builds one row with one cell per defined column, reading the record by column name and
     * converting to that column's type. A record value that is null, fails conversion, or is of a
     * type with no branch here gets a typed null cell instead. Example: columns name TEXT and
     * score NUMBER with the record {name: 7, score: "x"} give the text cell "7" through toString,
     * and a null number cell for score if StringUtils.getDoubleObject returns null for "x".
     */
    @Override
    public void addData(IAnalyticalData data) {
        if (this.datatable != null && data != null & this.dataDefinitionNames != null) {
            int count = this.dataDefinitionNames.length;
            // When every definition has been removed, count is 0 and no row is added.
            if (count > 0) {
                TableRow row = new TableRow();
                Value v = null;
                String tempString = null;
                Double tempDouble = null;
                Boolean tempBoolean = null;
                boolean isValuePresent = false;
                Object currentValue = null;
                for (int i = 0; i < count; i++) {
                    isValuePresent = false;
                    currentValue = data.getValue(this.dataDefinitionNames[i]);
                    if (currentValue != null) {
                        if (this.dataValueTypes[i] == ValueType.TEXT) {
                            tempString = getTextValue(currentValue);
                            if (tempString != null) {
                                row.addCell(tempString);
                                isValuePresent = true;
                            }
                        } else if (this.dataValueTypes[i] == ValueType.NUMBER) {
                            tempDouble = getNumberValue(currentValue);
                            if (tempDouble != null) {
                                row.addCell(tempDouble.doubleValue());
                                isValuePresent = true;
                            }
                        } else if (this.dataValueTypes[i] == ValueType.BOOLEAN) {
                            tempBoolean = getBooleanValue(currentValue);
                            if (tempBoolean != null) {
                                row.addCell(tempBoolean.booleanValue());
                                isValuePresent = true;
                            }
                        } else if (isDateValueType(this.dataValueTypes[i]) && currentValue instanceof Date) {
                            v = getDateValue(this.dataValueTypes[i], (Date)currentValue);
                            if (v != null) {
                                row.addCell(v);
                                isValuePresent = true;
                            }
                        }
                    }
                    if (!isValuePresent) {
                        // keep the row aligned with the columns by adding a typed null cell
                        v = Value.getNullValueFromValueType(this.dataValueTypes[i]);
                        row.addCell(v);
                    }
                }
                // A row the table rejects with a TypeMismatchException is logged and dropped, and
                // the method does not throw.
                try {
                    this.datatable.addRow(row);
                } catch (TypeMismatchException e) {
                    Logger.warn("Error [" + e.getLocalizedMessage() + "] occurred while adding the data",
                            DataTableAnalyticsEngine.class);
                }
            }
        }
    }

    private String getTextValue(Object value) {
        if (value == null) {
            return null;
        }
        return value instanceof String ? (String)value : value.toString();
    }

    /**
     * Double values pass through unchanged; anything else, including Integer or Long, is converted
     * from its string form by StringUtils.getDoubleObject, and a null result makes addData store a
     * null cell.
     */
    private Double getNumberValue(Object value) {
        if (value == null) {
            return null;
        }
        return value instanceof Double ? (Double)value : StringUtils.getDoubleObject(value.toString());
    }

    /**
     * Boolean values pass through unchanged; other values are converted from their string form by
     * StringUtils.getBoolean.
     */
    private Boolean getBooleanValue(Object value) {
        if (value == null) {
            return null;
        }
        return value instanceof Boolean ? (Boolean)value : StringUtils.getBoolean(value.toString());
    }

    private boolean isDateValueType(ValueType vt) {
        return vt == ValueType.DATE || vt == ValueType.DATETIME || vt == ValueType.TIMEOFDAY;
    }

    /**
     * The date's fields are read through a Calendar in the JVM's default time zone, so the same
     * instant can give different cell values on hosts with different zones.
     */
    private Value getDateValue(ValueType vt, Date d) {
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return getDateValue(vt, c);
    }

    /**
     * Calendar.MONTH is zero-based, January being 0, as are the months DateValue and DateTimeValue
     * take, so the value is passed on without adjustment; any other type returns null.
     */
    private Value getDateValue(ValueType vt, Calendar c) {
        if (vt == ValueType.DATE) {
            return new DateValue(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        } else if (vt == ValueType.DATETIME) {
            return new DateTimeValue(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), c
                    .get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c
                    .get(Calendar.MILLISECOND));
        } else if (vt == ValueType.TIMEOFDAY) {
            return new TimeOfDayValue(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                    c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
        }
        return null;
    }

    @Override
    public void removeData(IAnalyticalData data) {
        // not supported
    }

    /**
     * Replaces the rows with an empty list and keeps the columns and definitions, so addData can
     * go on filling the same layout; an exception is logged, not thrown.
     */
    @Override
    public void removeAllData() {
        try {
            if (this.datatable != null) {
                this.datatable.setRows(new ArrayList<TableRow>(0));
            }
        } catch (Exception e) {
            Logger.error("Error [" + e.getLocalizedMessage()
                    + "] occurred while removing all the data from the analytics engine",
                    DataTableAnalyticsEngine.class, e);
        }
    }

    /**
     * Parses the text with the visualization query parser and runs the result through
     * executeQuery(Object); a parse error or any other exception is logged with the query text and
     * gives null.
     */
    public Object executeQuery(String queryText) {
        try {
            Query query = QueryBuilder.getInstance().parseQuery(queryText);
            return executeQuery(query);
        } catch (Exception e) {
            Logger.error("Error [" + e.getLocalizedMessage() + "] occurred while executing the query = ["
                    + queryText + "]", DataTableAnalyticsEngine.class, e);
            return null;
        }
    }

    /**
     * Each call returns a new DataTableQueryBuilder, whose buildQuery produces a Query that
     * executeQuery(Object) accepts.
     */
    @Override
    public IQueryBuilder getQueryBuilder() {
        return new DataTableQueryBuilder();
    }

    /**
     * Only a Query instance is run, against the whole current table in the ENGLISH locale; any
     * other object, or a call before the first definition, returns null without logging.
     * isQueryObject lets the error log use toQueryString only once the cast is known to succeed.
     */
    @Override
    public Object executeQuery(Object query) {
        boolean isQueryObject = false;
        try {
            if (this.datatable != null && query instanceof Query) {
                isQueryObject = true;
                return QueryEngine.executeQuery((Query)query, this.datatable, ULocale.ENGLISH);
            }
        } catch (Exception e) {
            Logger.error("Error [" + e.getLocalizedMessage() + "] occurred while executing the query = ["
                    + (isQueryObject ? ((Query)query).toQueryString() : query) + "]",
                    DataTableAnalyticsEngine.class, e);
        }
        return null;
    }

    /**
     * The helper is a shared singleton; its getResultsAsArray reads the DataTable that
     * executeQuery returns.
     */
    @Override
    public IResultsDataHelper getResultsDataHelper() {
        return DataTableResultsHelper.getInstace();
    }

    /**
     * removeAllData runs before the table reference is dropped; afterwards the next addDefinition
     * creates a new table and map, as on a fresh engine.
     */
    @Override
    public void clear() {
        if (this.dataDefinitionsMap != null) {
            this.dataDefinitionsMap.clear();
        }
        this.dataDefinitionsMap = null;
        this.dataDefinitionNames = null;
        this.dataValueTypes = null;
        removeAllData();
        this.datatable = null;
    }

}
