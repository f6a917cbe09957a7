/*
 * Builds NewEcoDataSourceBean values for the new-datasource screen. setParams first turns a "back"
 * operation into the previous one, then copies form fields. getAllParams wraps every request
 * parameter in a bean. getResult maps a save outcome to a status message.
 */
package com.obrerex.magma.ecoweb.dao.impl;

import com.obrerex.magma.ecoweb.bean.NewEcoDataSourceBean;
import com.obrerex.magma.ecoweb.dao.NewEcoDataSourceDAO;
import com.obrerex.magma.ecoweb.form.NewEcoDataSourceForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewEcoDataSourceDAOImpl implements NewEcoDataSourceDAO {
	public NewEcoDataSourceBean setParams(NewEcoDataSourceForm ecoDataSourceForm) {
		NewEcoDataSourceBean newEcoDataSourceBean = new NewEcoDataSourceBean();
		String operation = "";		
		// Compared without regard to case, so "Back" and "BACK" match too, and a null operation
		// throws here. The form itself is changed: with operation "back" and previous operation
		// "excel", the form and the bean both end up with "excel".
		if (ecoDataSourceForm.getOperation().equalsIgnoreCase("back")){
			operation = ecoDataSourceForm.getPreviousOperation();
			ecoDataSourceForm.setOperation(operation);
		}
		
		newEcoDataSourceBean.setPageId(ecoDataSourceForm.getPageId());
		// The ecosystem type comes from its own form field, while the next three type fields all
		// take the resolved operation string.
		newEcoDataSourceBean.setEcosystemType(ecoDataSourceForm.getEcosystemType());
		newEcoDataSourceBean.setDatasourceType(ecoDataSourceForm.getOperation());
		newEcoDataSourceBean.setEcofeatureType(ecoDataSourceForm.getOperation());
		newEcoDataSourceBean.setEcoartifactType(ecoDataSourceForm.getOperation());
		newEcoDataSourceBean.setOperation(ecoDataSourceForm.getOperation());
		newEcoDataSourceBean.setFileName(ecoDataSourceForm.getImportFileName());
		
		return newEcoDataSourceBean;
		
		
	}
	
	public Collection getAllParams(HttpServletRequest request, HttpServletResponse response){
		Collection params = new ArrayList();		
		// One bean per parameter name; getParameter returns only the first value of a repeated
		// parameter, and trim removes surrounding whitespace from it.
		Enumeration reqParam = request.getParameterNames();		
		int ctr = 0;
		while(reqParam.hasMoreElements()) {
			Object key = reqParam.nextElement();			
			NewEcoDataSourceBean wb = new NewEcoDataSourceBean();			
			wb.setParamName(key.toString());
			wb.setParamValue(request.getParameter(key.toString()).trim());
			params.add(wb);         
		}
		return params;
	}
	
	/**
	 * true gives a bean whose status is the success message, false gives the failure message; no
	 * other field of the returned bean is set.
	 */
	public NewEcoDataSourceBean getResult(boolean result){
		NewEcoDataSourceBean resultBean = new NewEcoDataSourceBean();
		String resultMsg = "";
		if (result){
			resultMsg = "Successfully Saved the Datasource";
			resultBean.setResultStatus(resultMsg);
		}else{
			resultMsg = "Failed to Saved the Datasource";
			resultBean.setResultStatus(resultMsg);
		}
		
		return resultBean;
	}
	
	
}
