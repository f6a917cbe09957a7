package com.obrerex.magma.server.util;

import com.obrerex.util.StringUtils;

import java.io.Serializable;

/**
 * This class represents the Dash Board helper.</p>
 *
 */
public class DashboardHelper implements Serializable
{	
	/**
	 * Fixed so that serialized helpers stay readable; changing it breaks deserialization of
	 * earlier data.
	 */
	private static final long serialVersionUID = 7005556398141912208L;
	
	private String fieldName;
	private String expression;
	private String displayType;
	
    /**
     * This method gets the display type as string.</p>
     *
     * @return {@link String}.
     */
	public String getDisplayType() 
	{
		return displayType;
	}
	
    /**
     * This method set the display type.</p>
     *
     * @param ipDisplayType {@link String}.
     */
	public void setDisplayType(final String ipDisplayType) 
	{
		// A null or empty value is stored as "" and anything else is trimmed, so once set, the
		// getter never returns null.
		this.displayType = StringUtils.isNull(ipDisplayType)?"":ipDisplayType.trim();
	}
	
    /**
     * This method gets the field name.</p>
     *
     * @return {@link String}.
     */
	public String getFieldName() 
	{
		return fieldName;
	}
	
    /**
     * This method set the corresponding to field name by specifies the field value.</p>
     *
     * @param ipFieldName {@link String}.
     */
	public void setFieldName(final String ipFieldName)
	{
		// Normalized like the display type: "" for null or empty input, otherwise the trimmed
		// value.
		this.fieldName = StringUtils.isNull(ipFieldName)?"":ipFieldName.trim();
	}
	
    /**
     * This method gets the expression.</p>
     *
     * @return {@link String}.
     */
	public String getExpression() 
	{
		return expression;
	}
	
    /**
     * This method set the expression.</p>
     *
     * @param ipExpression {@link String}.
     */
	public void setExpression(final String ipExpression)
	{
		// Unlike the other setters, the expression is stored untrimmed, and null is kept as null.
		this.expression = ipExpression;
	}
}
