/*
 * Converts between the application's DataField definitions and Java values on one side and Google
 * Visualization DataTable columns, rows and cells on the other. Column builders give each field a
 * ColumnDescription whose type comes from getValueType, and the append methods then fill the table
 * with rows built from raw arrays. addCell and addNumberCell let callers build a row cell by cell,
 * choosing the conversion from a declared class. getJavaObject turns a table Value back into a
 * Java object. Every method is static and no state is shared.
 */
package com.dalrario.analytics;

import com.obrerex.data.DataField;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.DisplayField;
import com.google.visualization.datasource.base.TypeMismatchException;
import com.google.visualization.datasource.datatable.ColumnDescription;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.datatable.value.BooleanValue;
import com.google.visualization.datasource.datatable.value.DateTimeValue;
import com.google.visualization.datasource.datatable.value.NumberValue;
import com.google.visualization.datasource.datatable.value.TextValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.google.visualization.datasource.datatable.value.ValueType;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DataTableUtils 
{
	/**
	 * The column id is always the field name, and the label falls back to that name when the field
	 * is not a DisplayField or its display name is null or empty per StringUtils.isNull. A null
	 * array yields an empty list.
	 */
	public final static List<ColumnDescription> getColumnDefinitions (DataField[] fields)
	{
		final int len = fields == null ? 0 : fields.length;
		final List<ColumnDescription> cols = new ArrayList<ColumnDescription> (len);
		for (int i = 0; i < len; i++)
		{
			String label = null;
			if (fields[i] instanceof DisplayField)			
			{
				label = ((DisplayField) fields[i]).getDisplayName ();
			}
			
			if (StringUtils.isNull (label))
			{
				label = fields[i].getName ();
			}
			
			cols.add (new ColumnDescription (fields[i].getName (), 
					getValueType (fields[i]), 
					label));
		}
		
		return cols;
	}
	
	/**
	 * Every column is typed TEXT whatever the field's own type, so rows appended with
	 * appendStringRows match these columns.
	 */
	public final static List<ColumnDescription> getColumnStringDefinitions (DataField[] fields)
	{
		final int len = fields == null ? 0 : fields.length;
		final List<ColumnDescription> cols = new ArrayList<ColumnDescription> (len);
		for (int i = 0; i < len; i++)
		{							
			cols.add (new ColumnDescription (fields[i].getName (), ValueType.TEXT, 
					fields[i].getName ()));
		}
		
		return cols;
	}
	
	public final static List<ColumnDescription> getColumnDefinitions (String fieldNames[])
	{
		final int len = fieldNames == null ? 0 : fieldNames.length;
		final List<ColumnDescription> cols = new ArrayList<ColumnDescription> (len);
		for (int i = 0; i < len; i++)
		{							
			cols.add (new ColumnDescription (fieldNames[i], ValueType.TEXT, fieldNames[i]));
		}
		
		return cols;
	}
	
	public final static ValueType getValueType (DataField field)
	{
		if (field == null || field.getType () == null) return ValueType.TEXT;
		return getValueType (field.getType ());
	}
	
	/**
	 * The checks run in a fixed order (number, then boolean, then date), so a class matching
	 * several checks gets the first type. Null or unmatched classes map to TEXT.
	 */
	public final static ValueType getValueType (Class clazz)
	{
		if (clazz == null || clazz.getName () == null) return ValueType.TEXT;						
						
		if (ReflectionUtils.isNumber (clazz.getName ()))
		{
			return ValueType.NUMBER;
		}
		else if (ReflectionUtils.isBoolean (clazz.getName ()))
		{
			return (ValueType.BOOLEAN);
		}
		else if (ReflectionUtils.isDate (clazz))
		{
			//Should change this may be to distinguish Date Columns/Values
			return (ValueType.DATETIME);
		}
		else
		{
			return (ValueType.TEXT);
		}
	}

	/**
	 * NUMBER maps to Double because a NumberValue holds a double. All three temporal types share
	 * Date, and a null or unlisted type gives String.
	 */
	public final static Class getJavaType (ValueType type)
	{
		if (type == null) return String.class;
		
		if (type == ValueType.TEXT)
		{
			return String.class;
		}
		else if (type == ValueType.BOOLEAN)		
		{
			return Boolean.class;
		}
		else if (type == ValueType.NUMBER)		
		{
			return Double.class;
		}
		else if (type == ValueType.DATE)						
		{
			return Date.class;
		}
		else if (type == ValueType.DATETIME)						
		{
			return Date.class;
		}
		else if (type == ValueType.TIMEOFDAY)						
		{
			return Date.class;
		}
		else
		{	
			return String.class;
		}							
	}
	
	/**
	 * Returns the Java object held by the value
	 */
	public final static Object getJavaObject (Value val)
	{		
		if (val == null) return null;
		
		ValueType type = val.getType ();
		
		if (type == ValueType.TEXT)
		{
			return ((TextValue) val).getValue ();
		}
		else if (type == ValueType.BOOLEAN)		
		{
			return ((BooleanValue) val).getValue ();
		}
		else if (type == ValueType.NUMBER)		
		{
			return ((NumberValue) val).getValue ();
		}
		else if (type == ValueType.DATE || type == ValueType.DATETIME || type == ValueType.TIMEOFDAY)						
		{
			String dateStr = val.toString ();
			SimpleDateFormat sdf = DataTableConstants.DEFAULT_DATE_QUERY_SDF;
			// A '.' in the text marks milliseconds, which selects the longer patterns below.
			int idx = dateStr.indexOf ('.');
			if (type == ValueType.TIMEOFDAY)
			{
				sdf = new SimpleDateFormat (idx > 0 ? "HH:mm:ss.SSS" : "HH:mm:ss");
			}
			else if (idx > 0)
			{
				// Date and date-time text with milliseconds returns here and skips the
				// length-based pattern choice.
				return DateUtils.getDate (val.toString (), DataTableConstants.DEFAULT_DATE_QUERY_MILLISECS_SDF);
			}
			else
			{
				// shorter values are parsed with a pattern truncated to the same length
				if (dateStr.length () < "yyyy-MM-dd HH:mm:ss".length ())
				{
					// For example, a 10-character value uses the pattern "yyyy-MM-dd" (the first
					// 10 characters of the full pattern). Text of full length or longer keeps
					// DEFAULT_DATE_QUERY_SDF.
					String pattern = "yyyy-MM-dd HH:mm:ss".substring (0, dateStr.length ());
					sdf = new SimpleDateFormat (pattern);
				}
			}					   
			
			return DateUtils.getDate (val.toString (), sdf);
		}
		else
		{
			return val.getObjectToFormat ();
		}
	}
	
	public final static Date getDate (Value val)
	{
		return null;
	}

    public static boolean appendRows (DataTable table, Object[][] data)
    {
    	boolean status = false;
    	// Only the first row's width is compared with the column count, and an empty or null input
    	// returns false without touching the table.
    	if (table == null || data == null || data.length == 0 || (table.getNumberOfColumns () != data[0].length)) return status;
    	TableRow row = null;
    	for (int i = 0; i < data.length; i++)
    	{
    		// Each object row is first turned into strings, and constructTableRowData then guesses
    		// each cell's type from that text.
    		row = constructTableRowData (toStringArray (data[i]));
    		if (row != null)
    		{
    		    try 
    		    {
    		    	// A row the table rejects for a type mismatch is logged and skipped. The
    		    	// method returns true once at least one row was added.
    		    	table.addRow (row);
    		    	status = true;
    		    } //end of try
    		    catch (TypeMismatchException te)
    		    {
    		    	Logger.warn ("Error [" + te.getLocalizedMessage () + "] while mapping the row datadata", DataTableUtils.class);
    		    } //end of catch (TypeMismatchException te) 		    	
    		} //end of if (row != null)
    	} //end of for (int i = 0; i < data.length; i++)
 
    	return status;
    }
    
    public static boolean appendStringRows (DataTable table, String[][] data)
    {
    	boolean status = false;
    	if (table == null || data == null || data.length == 0 || (table.getNumberOfColumns () != data[0].length)) return status;
    	TableRow row = null;
    	for (int i = 0; i < data.length; i++)
    	{
    		// Cells are added as text only, so this fits tables built from
    		// getColumnStringDefinitions or the String[] overload of getColumnDefinitions.
    		row = constructTableRowStringData (data[i]);
    		if (row != null)
    		{
    		    try 
    		    {
    		    	table.addRow (row);
    		    	status = true;
    		    } //end of try
    		    catch (TypeMismatchException te)
    		    {
    		    	Logger.warn ("Error [" + te.getLocalizedMessage () + "] while mapping the row datadata", DataTableUtils.class);
    		    } //end of catch (TypeMismatchException te) 		    	
    		} //end of if (row != null)
    	} //end of for (int i = 0; i < data.length; i++)
 
    	return status;
    }
    
    private static TableRow constructTableRowData (String values[])
    {
    	TableRow row = null; 

    	row = new TableRow ();    	
    	String value = null;
    	for (int i = 0; i < values.length; i++)		                
		{
			value = values[i];              
			
			// Numeric-looking text becomes an integer cell and "true"/"false"-like text a boolean
			// cell. Anything else stays text.
			if (ReflectionUtils.isNumber (value))
			{
				row.addCell (Integer.parseInt (value));
			}
			else if (ReflectionUtils.isBoolean (value))
			{
				row.addCell (Boolean.parseBoolean (value));
			}
			else
			{
				row.addCell (value);
			}
		}
    	
    	return row;
    }
    
    private static String[] toStringArray (Object[] values)
    {
    	// A String[] is returned as it is rather than copied. Other arrays keep null elements as
    	// null.
    	if (values instanceof String[]) return (String[]) values;
    	String[] strs = new String[values.length];
    	for (int i = 0; i < values.length; i++)
    	{
    		strs[i] = values[i] == null ? null : values[i].toString ();
    	}
    	return strs;
    }
    
    private static TableRow constructTableRowStringData (String values[])
    {
    	TableRow row = null; 

    	row = new TableRow ();    	
    	for (int i = 0; i < values.length; i++)		                
		{
			row.addCell (values[i]);			
		}
    	
    	return row;
    }
    
	/**
	 * Every numeric type is widened to double for the NUMBER cell, and a null value adds a typed
	 * null NUMBER cell. A non-Number adds nothing and returns false, which lets addCell retry
	 * after parsing.
	 */
	public static boolean addNumberCell (TableRow row, Object val)
	{
		boolean isAdded = true;
		if (val == null)
		{
			row.addCell (Value.getNullValueFromValueType (ValueType.NUMBER));
		}
		else if (val instanceof Long)
		{
			row.addCell (((Long)val).doubleValue ());
		}
		else if (val instanceof Float)
		{
			row.addCell (((Float)val).doubleValue ());			
		}
		else if (val instanceof Double)
		{
			row.addCell (((Double)val).doubleValue ());			
		}
		else if (val instanceof Short)
		{
			row.addCell (((Short)val).doubleValue ());
		}
		else if (val instanceof BigInteger)
		{
			row.addCell (((BigInteger)val).doubleValue ());
		}
		else if (val instanceof BigDecimal)
		{
			row.addCell (((BigDecimal)val).doubleValue ());
		}
		else if (val instanceof Integer)
		{
			row.addCell (((Integer)val).doubleValue ());
		}
		else if (val instanceof Number)
		{
			row.addCell (((Number)val).doubleValue ());
		}
		else
		{
			isAdded = false;
		}
		
		return isAdded;
	}
	
	public static boolean addCell (TableRow row, Object val, Class clazz)
	{
		try
		{
			if (row == null) return true;
			if (val == null)
			{                
				row.addCell (Value.getNullValueFromValueType (getValueType (clazz)));
			}
			else
			{
				// With no declared class, the value's runtime class decides the conversion.
				if (clazz == null) clazz = val.getClass ();
				
				if (ReflectionUtils.isNumber (clazz))
				{							
					// A value declared numeric but not a Number, such as the string "12", is
					// converted through ReflectionUtils.getPrimitiveObject and offered once more.
					// The result of that second attempt is not checked.
					if (!addNumberCell (row, val))
					{	
						val = ReflectionUtils.getPrimitiveObject (clazz, val.toString ());							
						addNumberCell (row, val);
					} 								
				}
				else if (ReflectionUtils.isBoolean (clazz.getName ()))
				{
					if (!(val instanceof Boolean))
					{
						// Non-Boolean values are interpreted from their string form via
						// StringUtils.getBoolean.
						row.addCell (StringUtils.getBoolean (val.toString ()));
					}
					else
					{
						row.addCell (((Boolean) val).booleanValue ());
					}					
				} //end of else if (ReflectionUtils.isBoolean (clazz.getName ()))
				else if (ReflectionUtils.isDate (clazz) && val instanceof Date)
				{								
					DateTimeValue dtv = DataTableUtils.getDateTimeCellValue ((Date) val);
					if (dtv != null)
					{
						row.addCell (dtv);							
					}
					else
					{
						row.addCell (Value.getNullValueFromValueType (ValueType.DATETIME));
					}					
				}
				else if (String.class.equals (clazz))  
				{
					if (val instanceof String)
					{
						row.addCell ((String) val);
					}
					else if (val instanceof Coordinate)
					{
						// Coordinates and coordinate arrays get their own string forms so that
						// text columns can hold locations.
						row.addCell (((Coordinate)val).toString ());
					}
					else if (val instanceof Coordinate[])
					{
						row.addCell (CoordinateUtils.getCoordinatesAsString ((Coordinate[]) val));
					}
					else
					{
						row.addCell (val.toString ());
					}
				} 
				else
				{
					// Unsupported classes still add a cell, a null of the matching type, which
					// keeps the row's width equal to the column count.
					row.addCell (Value.getNullValueFromValueType (getValueType (clazz)));
				}
			} //end of else					
		} //end of try
		catch (Throwable t)
		{
			Logger.error ("Error[" + t.getLocalizedMessage () + "] occurred while adding a cell value", 
					DataTableUtils.class);
			
			return false;
		} 
		
		return true;
	}
	
	public static DateTimeValue getDateTimeCellValue (Date dateString)
	{
		DateTimeValue dtv = null;
		try
		{
			if (dateString != null)
			{								
				// The calendar fields are read in the ICU calendar's default time zone.
				// Calendar.MONTH is zero-based, matching the month argument DateTimeValue expects,
				// so it is passed unchanged.
				GregorianCalendar calendar = new GregorianCalendar ();
				calendar.setTime (dateString);  
				
				dtv = new DateTimeValue (calendar.get (Calendar.YEAR),
						calendar.get (Calendar.MONTH), 
						calendar.get (Calendar.DATE),
						calendar.get (Calendar.HOUR_OF_DAY),                						
						calendar.get (Calendar.MINUTE),                						
						calendar.get (Calendar.SECOND),                						
						calendar.get (Calendar.MILLISECOND));
			} 
		}
		catch (Exception ex)
		{
			// On failure the method returns null, and addCell turns that into a null DATETIME
			// cell.
			Logger.error ("Failed to create column data at table row level for Datatable", 
					DataTableUtils.class, ex);
		}
		
		return dtv;
	}    
}
