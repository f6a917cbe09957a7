/*
 * Struts form bean for a master-maintenance home screen: it carries the list of models to show,
 * the id of the one picked and a save message. All three are set and read back through plain
 * accessors.
 */
package com.obrerex.magma.config.dbadmin.form;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class MasterMaintenanceHomeForm extends ActionForm {

	private static final long serialVersionUID = 4672546491650813780L;
	private List modelList;
	private String selectedModelId;
	/**
	 * Starts null, so a page that reads it before any save has been reported sees no message.
	 */
	private String saveMessage=null;

	public List getModelList() {
		return modelList;
	}

	public void setModelList(List modelList) {
		this.modelList = modelList;
	}

	/**
	 * Empty override: Struts clears nothing before it copies in request values, so a form kept
	 * across requests keeps its old values. The empty ActionErrors that validate returns lets
	 * every submission pass.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	}

	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();

		return errors;
	}

	public String getSelectedModelId() {
		return selectedModelId;
	}

	public void setSelectedModelId(String selectedModelId) {
		this.selectedModelId = selectedModelId;
	}

	public String getSaveMessage() {
		return saveMessage;
	}

	public void setSaveMessage(String saveMessage) {
		this.saveMessage = saveMessage;
	}
	

}
