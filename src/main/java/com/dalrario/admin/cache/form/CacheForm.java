/*
 * Empty Struts ActionForm subclass with no fields beyond its serial version id.
 */
package com.dalrario.admin.cache.form;

import org.apache.struts.action.ActionForm;

public class CacheForm extends ActionForm {

  /** DO NOT CHANGE serialVersionUID */
  private static final long serialVersionUID = 2830707942741330252L;

}
