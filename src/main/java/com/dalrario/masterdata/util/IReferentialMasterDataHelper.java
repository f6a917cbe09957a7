package com.dalrario.masterdata.util;

/**
 * The <b>IReferentialMasterDataHelper</b> provides support to get
 * hql query for the <code>field</code>.
 * 
 */
public interface IReferentialMasterDataHelper {
	/**
	 * The <code>getReferentialHql</code> method returns the hql query for the
	 * <code>field</code>.
	 * 
	 * @param modelName The modelName having field.
	 * @param field The field to get the hql query.
	 * @param object The object having reference of the <code>field</code>.
	 * @return The hql query for the <code>field</code>.
	 */
	public String getReferentialHql(String modelName, String field, Object object);
}
