package com.dalrario.magma.dbadmin;

import com.obrerex.db.model.BaseModel;

import java.io.Serializable;
import java.util.Map;

/**
 * What the DB admin screens pass to the create, read, update and delete hooks of a model:
 * the model name, the column values entered, the model object, and the error key a hook sets
 * to stop the operation.
 */
public class ModelMaintenanceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modelName;
	private Map columnValues;
	private BaseModel baseModel;
	/**
	 * Set by a hook to stop the operation; its text is the message key shown.
	 */
	private Object errorObject;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public Map getColumnValues() {
		return columnValues;
	}

	public void setColumnValues(Map columnValues) {
		this.columnValues = columnValues;
	}

	public BaseModel getBaseModel() {
		return baseModel;
	}

	public void setBaseModel(BaseModel baseModel) {
		this.baseModel = baseModel;
	}

	public Object getErrorObject() {
		return errorObject;
	}

	public void setErrorObject(Object errorObject) {
		this.errorObject = errorObject;
	}
}
