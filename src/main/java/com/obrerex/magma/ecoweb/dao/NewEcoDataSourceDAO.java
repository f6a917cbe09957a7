/*
 * Contract for new-datasource screens: copy the form into a bean, turn a save outcome into a
 * status bean, and wrap each request parameter in its own bean.
 */
package com.obrerex.magma.ecoweb.dao;

import com.obrerex.magma.ecoweb.bean.NewEcoDataSourceBean;
import com.obrerex.magma.ecoweb.form.NewEcoDataSourceForm;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface NewEcoDataSourceDAO {
	public NewEcoDataSourceBean setParams(NewEcoDataSourceForm ecoDataSourceForm);
	
	public NewEcoDataSourceBean getResult(boolean result);
	
	public Collection getAllParams(HttpServletRequest request, HttpServletResponse response);
}
