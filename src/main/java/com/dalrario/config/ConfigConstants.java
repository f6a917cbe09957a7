/*
 * String constants for field configuration: input widget kinds, special-character policy, data
 * types, and one key name.
 */
package com.dalrario.config;

public class ConfigConstants 
{
	public static final String INPUT_TEXTFIELD		= "TextField";
	public static final String INPUT_TEXTAREA		= "TextArea";
	public static final String INPUT_DROPDOWN		= "DropDown";
	public static final String INPUT_DATE			= "Date";
	/**
	 * The value is spelled "CheckBOx", and any case-sensitive comparison must use that exact
	 * spelling.
	 */
	public static final String INPUT_CHECKBOX		= "CheckBOx";  
	
	public static final String SPECIAL_CHARACTER_ALLOWED="Allowed";
	public static final String SPECIAL_CHARACTER_NONE="None";
	
	/**
	 * DATETYPE_DATE and INPUT_DATE share the value "Date". The string alone cannot show which
	 * group a value came from.
	 */
	public static final String DATETYPE_DATE		= "Date";
	public static final String DATETYPE_DOUBLE		= "Double";
	public static final String DATETYPE_STRING		= "String";
	public static final String DATETYPE_LONG		= "Long";
	public static final String DATETYPE_TIME		= "Time";
	
	public static final String ATTRIBUTE_CONFIG_TYPES= "ATTRIBUTE_CONFIG_TYPES";
	
}
