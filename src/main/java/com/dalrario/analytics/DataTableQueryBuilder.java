/*
 * Turns builder selections and filter settings into query-language text or Query objects for the
 * datatable engine. buildQuery reads the select, aggregate and group fields held by
 * BaseQueryBuilder and assembles a Query with plain columns first, then aggregation columns in the
 * same selection, then an optional group by. The static helpers work on one shared StringBuffer:
 * the filter, bounding-box and date-range helpers append conditions joined with AND,
 * addSelectQuery prefixes the select clause, and addSortQuery and addPaginationQuery append order
 * by, limit and offset. Values are written as quoted text, plain numbers or timestamp literals by
 * the private literal helpers.
 */
package com.dalrario.analytics;

import com.obrerex.data.AggregateDataField;
import com.obrerex.data.AggregateType;
import com.obrerex.data.DataField;
import com.obrerex.magma.server.util.BoundingBoxUtils;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.query.AggregationColumn;
import com.google.visualization.datasource.query.AggregationType;
import com.google.visualization.datasource.query.Query;
import com.google.visualization.datasource.query.QueryGroup;
import com.google.visualization.datasource.query.QuerySelection;
import com.google.visualization.datasource.query.SimpleColumn;
import com.dalrario.dashboard.search.Filtercriteria;

import java.util.Date;

public class DataTableQueryBuilder extends BaseQueryBuilder {

    /**
     * Filter property types are compared with these fully qualified class names, such as
     * java.util.Date.
     */
    private static final String DATA_TYPE_DATE = Date.class.getName();
    private static final String DATA_TYPE_INTEGER = Integer.class.getName();
    private static final String DATA_TYPE_STRING = String.class.getName();
    private static final String DATA_TYPE_DOUBLE = Double.class.getName();

    /**
     * Month first, then day and year, with 24-hour time; filter date values are parsed with this
     * pattern or a prefix of it.
     */
    private static final String DEFAULT_DATE_FILTER_FORMAT = "MM/dd/yyyy HH:mm:ss";

    public DataTableQueryBuilder() {
        super();
    }

    /**
     * Example: select field region, an aggregate Sum on sales and group field region give a
     * selection of region and sum(sales), grouped by region.
     */
    @Override
    public Query buildQuery() {

        Query query = new Query();
        // add select fields - simple column
        addSelectFields(query);

        // add aggregate fields - aggregation column
        addAggregateFields(query);

        // add group by - optional
        addGroupFields(query);

        return query;
    }

    /**
     * Each group field becomes a column by name; with no group fields the query gets no group
     * clause.
     */
    protected void addGroupFields(Query query) {
        if (query != null) {
            DataField[] groupFields = getGroupFields();
            int count = groupFields == null ? 0 : groupFields.length;

            if (count > 0) {
                QueryGroup querygroup = new QueryGroup();
                for (int i = 0; i < count; i++) {
                    querygroup.addColumn(new SimpleColumn(groupFields[i].getName()));
                }
                query.setGroup(querygroup);
            }
        }
    }

    /**
     * Reuses the selection created by addSelectFields when there is one, so aggregation columns
     * are appended after the plain columns rather than replacing them.
     */
    protected void addAggregateFields(Query query) {

        if (query != null) {
            AggregateDataField[] aggregateDataFields = getAggregateFields();
            int count = aggregateDataFields == null ? 0 : aggregateDataFields.length;

            if (count > 0) {

                QuerySelection querySelection = query.getSelection();
                if (querySelection == null) {
                    querySelection = new QuerySelection();
                }

                for (int i = 0; i < count; i++) {
                    querySelection.addColumn(new AggregationColumn(new SimpleColumn(aggregateDataFields[i]
                            .getName()), getAggregationType(aggregateDataFields[i].getAggregateType())));
                }

                query.setSelection(querySelection);
            }
        }
    }

    protected void addSelectFields(Query query) {
        if (query != null) {
            DataField[] selectFields = getSelectFields();
            int count = selectFields == null ? 0 : selectFields.length;

            if (count > 0) {

                QuerySelection querySelection = query.getSelection();
                if (querySelection == null) {
                    querySelection = new QuerySelection();
                }

                for (int i = 0; i < count; i++) {
                    querySelection.addColumn(new SimpleColumn(selectFields[i].getName()));
                }

                query.setSelection(querySelection);
            }
        }
    }

    /**
     * Maps the four named types; every other AggregateType, including null, becomes COUNT.
     */
    private AggregationType getAggregationType(AggregateType at) {
        if (at == AggregateType.Average) {
            return AggregationType.AVG;
        } else if (at == AggregateType.Sum) {
            return AggregationType.SUM;
        } else if (at == AggregateType.Maximum) {
            return AggregationType.MAX;
        } else if (at == AggregateType.Minimum) {
            return AggregationType.MIN;
        } else {
            return AggregationType.COUNT;
        }
    }

    /**
     * Appends limit / offset clauses; the offset is pageIndex * pageSize.
     */
    public static StringBuffer addPaginationQuery(StringBuffer query, int pageIndex, int pageSize) {
        // Nothing is appended to a null or empty buffer, for a negative page index or for a page
        // size below 1. Example: pageIndex 2 and pageSize 25 append " limit 25 offset 50".
        if (query != null && query.length() > 0 && pageIndex >= 0 && pageSize > 0) {

            query.append(" limit ");
            query.append(pageSize);
            query.append(" offset ");
            query.append(pageIndex * pageSize);

        }
        return query;
    }

    /**
     * Appends an order by clause with the given comma separated sort columns.
     */
    public static StringBuffer addSortQuery(StringBuffer query, String[] sortColumns) {
        // Sort columns are written as given, with no backticks or direction added. Example: {"a",
        // "b desc"} appends " order by a,b desc"; a null or empty array appends nothing.
        if (query != null && query.length() > 0) {
            int count = sortColumns == null ? 0 : sortColumns.length;
            if (count > 0) {
                query.append(" order by ");

                for (int i = 0; i < count; i++) {
                    if (i != 0) {
                        query.append(',');
                    }
                    query.append(sortColumns[i]);
                }

            }
        }

        return query;
    }

    /**
     * Appends the conditions of the filter criteria, honouring the include / exclude property lists.
     */
    public static StringBuffer addFilterSearchQuery(StringBuffer query, Filtercriteria filtercriteria,
            String[] includeproperty, String[] excludeproperty) {

        // A bean is skipped if its name is in the exclude list or, when an include list is given,
        // not in it; exclusion is checked first, so a name in both lists is skipped, and null
        // lists impose no limit.
        Object value = null;
        String leftValue = null;
        String operator = null;

        // filtercriteria must not be null, and each bean's type and operator are compared with
        // equals, so they must not be null either.
        for (int i = 0; i < filtercriteria.getFilterbeanCount(); i++) {

            String propertyName = filtercriteria.getFilterbean(i).getPropertyname();
            String dataType = filtercriteria.getFilterbean(i).getPropertytype();

            if (excludeproperty != null && ArrayUtils.contains(excludeproperty, propertyName)) {
                continue;
            }

            if (includeproperty != null && !ArrayUtils.contains(includeproperty, propertyName)) {
                continue;
            }

            operator = filtercriteria.getFilterbean(i).getOperator();
            value = null;

            // The date is parsed into a Date object, which appendFilterCondition later writes as a
            // timestamp literal; a ten-character value is parsed with MM/dd/yyyy.
            if (dataType.equals(DATA_TYPE_DATE)) {
                String dateformat = DEFAULT_DATE_FILTER_FORMAT;

                // shorter values are parsed with the matching prefix of the format
                String comparatorvalue = filtercriteria.getFilterbean(i).getComparatorvalue();
                if (comparatorvalue != null && comparatorvalue.length() < DEFAULT_DATE_FILTER_FORMAT.length()) {
                    dateformat = DEFAULT_DATE_FILTER_FORMAT.substring(0, comparatorvalue.length());
                }

                value = DateUtils.getDate(comparatorvalue, dateformat);

            } else if (dataType.equals(DATA_TYPE_STRING)) {

                // For IN the raw list stays unquoted so it can be split later; other operators get
                // one quoted literal, and String.valueOf turns a null comparator value into the
                // text null before quoting.
                if (operator.equals("IN")) {
                    value = filtercriteria.getFilterbean(i).getComparatorvalue();
                } else {
                    value = quoteLiteral(String.valueOf(filtercriteria.getFilterbean(i).getComparatorvalue()));
                }
            } else if (dataType.equals(DATA_TYPE_INTEGER) || dataType.equals(DATA_TYPE_DOUBLE)) {
                // Non-IN values are kept as written when they parse as a double and quoted as text
                // otherwise; IN lists are converted item by item further down.
                value = filtercriteria.getFilterbean(i).getComparatorvalue();
                if (!operator.equals("IN") && value != null) {
                    value = toNumberLiteral(value.toString());
                }

            }

            // Each operator maps to its query symbol; an operator with no branch here appends
            // nothing.
            if (operator.equals("EQUALS")) {
                leftValue = " = ";
                appendFilterCondition(query, propertyName, value, dataType, leftValue);
            } else if (operator.equals("LIKE")) {
                // The value must be a String here; each * becomes %, so ab* becomes ab%, and for a
                // String type the value is already quoted, so the wildcard sits inside the quotes.
                value = ((String)value).replace("*", "%");
                leftValue = " LIKE ";
                appendFilterCondition(query, propertyName, value, dataType, leftValue);
            } else if (operator.equals("GREATER_THAN_EQUALS")) {
                leftValue = " >= ";
                appendFilterCondition(query, propertyName, value, dataType, leftValue);
            } else if (operator.equals("GREATER_THAN")) {
                leftValue = " > ";
                appendFilterCondition(query, propertyName, value, dataType, leftValue);
            } else if (operator.equals("LESSER_THAN")) {
                leftValue = " < ";
                appendFilterCondition(query, propertyName, value, dataType, leftValue);
            } else if (operator.equals("LESSER_THAN_EQUALS")) {
                leftValue = " <= ";
                appendFilterCondition(query, propertyName, value, dataType, leftValue);
            } else if (operator.equals("NOT_EQUALS")) {
                leftValue = " != ";
                appendFilterCondition(query, propertyName, value, dataType, leftValue);
            } else if (operator.equals("IN")) {
                // Wildcards are replaced before splitting, so each item keeps its %; for numeric
                // types each item is trimmed, then kept if numeric and quoted otherwise.
                if (dataType.equals(DATA_TYPE_STRING) && value.toString().indexOf("*") >= 0) {
                    value = ((String)value).replace("*", "%");
                }

                // IN is expanded into an OR group of equality / LIKE conditions
                value = StringUtils.split(value.toString());
                if (value instanceof String[]
                        && (dataType.equals(DATA_TYPE_INTEGER) || dataType.equals(DATA_TYPE_DOUBLE))) {
                    String[] inValues = (String[])value;
                    for (int j = 0; j < inValues.length; j++) {
                        if (inValues[j] != null) {
                            inValues[j] = toNumberLiteral(inValues[j].trim());
                        }
                    }
                }
                // Passing " OR " as the operator tells appendFilterCondition to build an OR group
                // from the array.
                appendFilterCondition(query, propertyName, value, dataType, " OR ");
            }
        }

        return query;
    }

    /**
     * Appends latitude / longitude range conditions for the given bounding box.
     */
    public static StringBuffer addBoundingBoxQuery(StringBuffer query, String boundingbox, String latitudefield,
            String longitudefield) {

        // Nothing is appended unless all three arguments pass StringUtils.isNull; the box's Y
        // bounds limit the latitude field and its X bounds the longitude field, giving four
        // conditions joined with AND, with values written through toString.
        if (!StringUtils.isNull(boundingbox) && !StringUtils.isNull(latitudefield)
                && !StringUtils.isNull(longitudefield)) {

            final IBoundingBox b = BoundingBoxUtils.getBoundingBox(boundingbox);

            appendFilterCondition(query, latitudefield, b.getLowY(), null, " >= ");

            appendFilterCondition(query, latitudefield, b.getHighY(), null, " <= ");

            appendFilterCondition(query, longitudefield, b.getLowX(), null, " >= ");

            appendFilterCondition(query, longitudefield, b.getHighX(), null, " <= ");

        }

        return query;
    }

    /**
     * Appends a timestamp range condition on the time field; the dates are passed as strings.
     */
    public static StringBuffer addDateRangeQuery(StringBuffer query, String tmbegindate, String tmenddate,
            String timefield) {

        // Both dates are needed. With timefield t, begin B and end E it appends `t` >= timestamp
        // 'B' AND `t` <= timestamp 'E'; a null timefield appends nothing, because
        // appendFilterCondition needs a property name.
        if (tmbegindate != null && tmenddate != null) {
            appendFilterCondition(query, timefield, "timestamp " + quoteLiteral(tmbegindate), null, " >= ");

            appendFilterCondition(query, timefield, "timestamp " + quoteLiteral(tmenddate), null, " <= ");
        }

        return query;
    }

    /**
     * Uses single quotes when the text has none; otherwise it switches to double quotes and drops
     * any double quotes from the text, so O'Neil becomes "O'Neil" and a"b'c becomes "ab'c". s must
     * not be null.
     */
    private static String quoteLiteral(String s) {
        if (s.indexOf('\'') < 0) {
            return "'" + s + "'";
        }
        return "\"" + s.replace("\"", "") + "\"";
    }

    /**
     * Keeps any text that Double.parseDouble accepts, such as 12.5 or 1e3, and quotes anything
     * else, so abc becomes 'abc'.
     */
    private static String toNumberLiteral(String s) {
        try {
            Double.parseDouble(s);
            return s;
        } catch (NumberFormatException e) {
            return quoteLiteral(s);
        }
    }

    /**
     * Returns the formatted date with a leading space, the timestamp keyword and single quotes, or
     * null for a null date.
     */
    public static String toQueryFormat(Date d) {
        if (d != null) {
            return " timestamp '" + DateUtils.format(d, DataTableConstants.DEFAULT_DATE_QUERY_SDF) + "'";
        }
        return null;
    }

    /**
     * Appends a single condition, joined with AND to any existing conditions. The " OR " operator
     * expects a String[] of values and builds an OR group from them.
     * 
     * @param dataType class name of the property type
     */
    public static void appendFilterCondition(StringBuffer stringBuffer, String propertyname, Object value,
            String dataType, String operator) {
        // Nothing is written when the name, value or operator is null; otherwise the AND joiner is
        // written before the branch is chosen.
        if (propertyname != null && value != null && operator != null) {

            if (stringBuffer.length() > 0) {
                stringBuffer.append(" AND ");
            }

            StringBuffer sb = stringBuffer;

            // Text comparisons are made case-insensitive by wrapping the column in upper and
            // upper-casing each value. Example: name with {"ab%", "c"} and a String type gives
            // (upper(`name`) LIKE 'AB%' OR upper(`name`)='C').
            boolean isText = String.class.getName().equals(dataType);

            if (" OR ".equalsIgnoreCase(operator)) {
                if (value instanceof String[]) {
                    String[] inValArray = (String[])value;
                    int inValArrayLen = inValArray == null ? 0 : inValArray.length;
                    for (int i = 0; i < inValArrayLen; i++) {
                        if (i == 0) {
                            sb.append('(');
                        }

                        if (isText) {
                            sb.append("upper");
                            sb.append('(');
                        }
                        sb.append('`');
                        sb.append(propertyname);
                        sb.append('`');
                        if (isText) {
                            sb.append(')');
                        }

                        String v = inValArray[i];
                        // Only text items that contain % use LIKE; every other item uses =, and
                        // non-text items are written unquoted.
                        if (isText && inValArray[i].contains("%")) {

                            sb.append(" LIKE ");
                        } else {
                            sb.append('=');
                        }
                        if (isText) {
                            sb.append(quoteLiteral(v.trim().toUpperCase()));
                        } else {
                            sb.append(v.trim().toUpperCase());
                        }
                        if (i == inValArrayLen - 1) {
                            sb.append(')');
                        } else {
                            sb.append(" OR ");
                        }
                    }
                }
            } else {
                // A single condition is the backticked name, the operator and the value; a Date
                // goes through toQueryFormat and anything else through toString, so string values
                // must already be quoted, as addFilterSearchQuery does.
                sb.append('`');
                sb.append(propertyname);
                sb.append('`');
                sb.append(operator);
                if (value instanceof Date) {
                    sb.append(toQueryFormat((Date)value));
                } else {
                    sb.append(value.toString());
                }
            }
        }
    }

    /**
     * The prefix is inserted at the start, so it can be added after the conditions are written;
     * each call adds it again, so it is called once per query.
     */
    public static StringBuffer addSelectQuery(StringBuffer query) {
        if (query != null) {
            query.insert(0, "select * where ");
        }

        return query;
    }
}
