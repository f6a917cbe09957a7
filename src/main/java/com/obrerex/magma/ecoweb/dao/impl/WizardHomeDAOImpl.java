/*
 * Builds WizardHomeBean values for the wizard home screen. setParams turns a "back" operation into
 * the previous one, writing it back to the form. It copies the operation into every type field,
 * clears the status and copies the paging values. getAllParams wraps each request parameter in its
 * own bean.
 */
package com.obrerex.magma.ecoweb.dao.impl;

import com.obrerex.magma.ecoweb.bean.WizardHomeBean;
import com.obrerex.magma.ecoweb.dao.WizardHomeDAO;
import com.obrerex.magma.ecoweb.form.WizardHomeForm;
import com.obrerex.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WizardHomeDAOImpl implements WizardHomeDAO {
	public WizardHomeBean setParams(WizardHomeForm wizardHomeForm) {

		WizardHomeBean wizardHomeBean = new WizardHomeBean();
		
		wizardHomeBean.setPageId(wizardHomeForm.getPageId());
		
		String operation = "";		
		// Case-insensitive match, so a null operation throws. The form is updated too, so later
		// readers of the form see the resolved operation rather than "back".
		if (wizardHomeForm.getOperation().equalsIgnoreCase("back")){
			operation = wizardHomeForm.getPreviousOperation();
			wizardHomeForm.setOperation(operation);
		}
		
		// Unlike NewEcoDataSourceDAOImpl, the ecosystem type here also receives the operation
		// value, so all four type fields are the same.
		wizardHomeBean.setEcosystemType(wizardHomeForm.getOperation());
		wizardHomeBean.setDatasourceType(wizardHomeForm.getOperation());
		wizardHomeBean.setEcofeatureType(wizardHomeForm.getOperation());
		wizardHomeBean.setEcoartifactType(wizardHomeForm.getOperation());
		wizardHomeBean.setFileName(wizardHomeForm.getFileName());
		wizardHomeBean.setOperation(wizardHomeForm.getOperation());
		wizardHomeBean.setResultStatus("");
		int currentPageNo = 1;
		if (StringUtils.getInt(wizardHomeBean.getTotalNoOfPages()) <1){
			currentPageNo = 1;
		}
		// Both paging values are copied unchanged from the form, with no range check between page
		// number and page count.
		wizardHomeBean.setPageNo(wizardHomeForm.getPageNo());
		wizardHomeBean.setTotalNoOfPages(wizardHomeForm.getTotalNoOfPages());
		
		return wizardHomeBean;
		
		
	}
	
	public Collection getAllParams(HttpServletRequest request, HttpServletResponse response){
		Collection params = new ArrayList();
		
		Enumeration reqParam = request.getParameterNames();
		
		int ctr = 0;
		// getParameter returns the first value of a repeated parameter, which is then trimmed; the
		// order of the beans follows the order in which the request lists parameter names.
		while(reqParam.hasMoreElements()) {
	         Object key = reqParam.nextElement();
	         WizardHomeBean wb = new WizardHomeBean();
	         wb.setParamName(key.toString());
	         wb.setParamValue(request.getParameter(key.toString()).trim());
	         params.add(wb);         
		}
		return params;
	}
}
