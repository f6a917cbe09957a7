package com.obrerex.magma.server.util;

/**
 * 
 * This interface provides constants required for value types defined in script properties  
 *
 */
public interface IScriptPropertyTypes {
	/**
	 * Value type codes run from 0 to 4, and 0 means the property has no value type. Codes must
	 * stay distinct.
	 */
	public static final int PROPERTY_VALUE_TYPE_NONE = 0;
	public static final int PROPERTY_VALUE_TYPE_SCRIPT_METHOD = 1;
	public static final int PROPERTY_VALUE_TYPE_ATTRIBUTE = 2;
	public static final int PROPERTY_VALUE_TYPE_EXPRESSION = 3;
	public static final int PROPERTY_VALUE_TYPE_JAVA_EXPRESSION = 4;
}
