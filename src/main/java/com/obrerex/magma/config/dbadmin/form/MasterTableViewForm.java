/*
 * Struts form bean for viewing a master table one page at a time. It holds the model name and
 * display label, field names, a GenericTable, the current row list, paging counters, the chosen
 * record id, a per-field operation map and a save/update/delete message. It has the same fields as
 * MasterTableHistoryForm except for parentId. Callers fill it through the setters and the view
 * reads the values back; reset and validate do nothing, so values survive between populations and
 * validation always passes.
 */
package com.obrerex.magma.config.dbadmin.form;

import com.obrerex.db.util.GenericTable;

import java.util.ArrayList;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class MasterTableViewForm extends ActionForm {

	private static final long serialVersionUID = 1061726093714366958L;
	private String modelName = null;
	private String displayModelName = null;
	/**
	 * Stored and returned by reference, not copied.
	 */
	private String fileds[] = null;
	private GenericTable genericTable = null;
	private int size = 0;
	private ArrayList list = null;

	private int totalNoOfPages = 0;
	/**
	 * Paging starts at page 1 with 0 total pages, and no setter keeps pageNo within range.
	 */
	private int pageNo = 1;
	private String selectedRecordId = null;
	private String compositeFiledNames = null;
	/**
	 * A raw Map with no element types, so whatever keys and values a caller puts in reach the view
	 * unchecked.
	 */
	private Map fieldOperationMap = null;
	private String saveOrUpdOrDelMsg = null;
	/**
	 * Unlike the other string fields it has no explicit null initializer, but Java still defaults
	 * it to null.
	 */
	private String screenCategory;
	
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public GenericTable getGenericTable() {
		return genericTable;
	}

	public void setGenericTable(GenericTable genericTable) {
		this.genericTable = genericTable;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {
	}

	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();

		return errors;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String[] getFileds() {
		return fileds;
	}

	public void setFileds(String[] fileds) {
		this.fileds = fileds;
	}

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getTotalNoOfPages() {
		return totalNoOfPages;
	}

	public void setTotalNoOfPages(int totalNoOfPages) {
		this.totalNoOfPages = totalNoOfPages;
	}

	public String getSelectedRecordId() {
		return selectedRecordId;
	}

	public void setSelectedRecordId(String selectedRecordId) {
		this.selectedRecordId = selectedRecordId;
	}

	public Map getFieldOperationMap() {
		return fieldOperationMap;
	}

	public void setFieldOperationMap(Map fieldOperationMap) {
		this.fieldOperationMap = fieldOperationMap;
	}

	public String getDisplayModelName() {
		return displayModelName;
	}

	public void setDisplayModelName(String displayModelName) {
		this.displayModelName = displayModelName;
	}

	public String getSaveOrUpdOrDelMsg() {
		return saveOrUpdOrDelMsg;
	}

	public void setSaveOrUpdOrDelMsg(String saveOrUpdOrDelMsg) {
		this.saveOrUpdOrDelMsg = saveOrUpdOrDelMsg;
	}

	public String getScreenCategory() {
		return screenCategory;
	}

	public void setScreenCategory(String screenCategory) {
		this.screenCategory = screenCategory;
	}

	public String getCompositeFiledNames() {

		return compositeFiledNames;
	}

	public void setCompositeFiledNames(String compositeFiledNames) {
		this.compositeFiledNames = compositeFiledNames;
	}

}
