/*
 * Contract for wizard home screens: copy the form into a WizardHomeBean, and wrap each request
 * parameter in its own bean for display.
 */
package com.obrerex.magma.ecoweb.dao;

import com.obrerex.magma.ecoweb.bean.WizardHomeBean;
import com.obrerex.magma.ecoweb.form.WizardHomeForm;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface WizardHomeDAO {
	public WizardHomeBean setParams(WizardHomeForm wizardHomeForm);
	
	public Collection getAllParams(HttpServletRequest request, HttpServletResponse response);
}
