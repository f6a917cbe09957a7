/*
 * Static helpers that build a model instance reflectively and hand it to a BaseDAO as the template
 * for counting rows or retrieving rows, optionally one page at a time.
 */
package com.dalrario.security.service;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.model.BaseModel;
import com.obrerex.util.ReflectionUtils;
import com.dalrario.db.model.BaseAuditDomainModel;

import java.util.List;

public class BaseAuditModelUtil {
	
	
	public static int getBaseAuditModelCount(Class clazz){
		Object bs = ReflectionUtils.getInstance(clazz);
		// Returns 0 when the class does not produce a BaseAuditDomainModel.
		if(bs instanceof BaseAuditDomainModel)
		return new BaseDAO((BaseAuditDomainModel)bs).getRowCount();
		return 0;
	}
	
	public static List getBaseAuditModels(Class clazz, int rowsPerPage, int pageNumber,List criterionList){
		BaseModel bs =  (BaseModel)ReflectionUtils.getInstance(clazz);
	
				
		// Pages start at 1: 10 rows per page with page 3 skips 20 rows and returns at most 10.
		return new BaseDAO(bs).retrieve(bs, null, criterionList,rowsPerPage * (pageNumber -1), rowsPerPage,null);
	}
	
	public static List getBaseAuditModels(Class clazz, List criterionList){
		Object bs = ReflectionUtils.getInstance(clazz);
		
		// Yields null rather than an empty list for classes that are not BaseModel.
		if(bs instanceof BaseModel)
		return new BaseDAO((BaseModel)bs).retrieve(criterionList);
		return null;
	}
	

}
