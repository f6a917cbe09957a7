/*
 * Holds string constants for request parameter names, input control types, layer URL pieces, query
 * ordering clauses, My Places labels and error messages. Its layer URL prefix and suffix are
 * declared again, with the same values, in IParserKMLContants.
 */
package com.obrerex.magma.server.util;

/**
 * This interface provides constants required for validation
 * 
 *
 */
public interface IParamConstants {
	
	public static final String PARAM_USER_ID = "userId";
	public static final String PARAM_USER_GROUP_ID = "groupId";
	public static final String PARAM_ROLE_ID = "roleId";
	public static final String PARAM_MODULE_ID = "moduleId";
	public static final String PARAM_DOMAIN_ID = "domainId";
	
	public static final String CHECKBOX = "checkbox";
	public static final String RADIOBOX = "radio";
	
	/**
	 * A class that implements both this interface and IParserKMLContants gets an
	 * ambiguous-reference compile error on these two names unless it qualifies them with the
	 * interface name.
	 */
	public static final String DEFAULT_ECOMODEL_LAYER_SUFFIX = "MAGMARequestHandler?ecoexpmodel=";
	/**
	 * The value starts with the literal text "[serverurl]", followed by the suffix.
	 */
	public static final String DEFAULT_LAYER_PREFIX = "[serverurl]" + DEFAULT_ECOMODEL_LAYER_SUFFIX;
	
	/**
	 * Both clauses start with a space so they can be appended directly to the end of a query
	 * string.
	 */
	public static final String ORDER_BY_CLAUSE = " order by ecoexpmlOrder";
	public static final String ORDER_BY_CLAUSE_CATEGORY = " order by categoryOrder";
	
	public static final String CATEGORY_MY_LAYERS = "My Layers";
	/**
	 * Joined in front of an identifier, e.g. "MP_" + "7" gives "MP_7".
	 */
	public static final String MYPLACES_ID_PREFIX = "MP_";
	
	public static final String EXCEPTION_OCCURED_WHILE_PARSING_KML_FOR_MY_PLACES =  "Exception occured while parsing KML for my places";
	public static final String EXCEPTION_OCCURED_WHILE_BUILDING_MY_PLACES_NODE =  "Exception occured while building my places node";
 	
}
