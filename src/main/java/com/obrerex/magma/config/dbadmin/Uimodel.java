/*
 * Bean describing how one model class is kept on the DB admin screens: scalar settings such as
 * className, name, category, crudImpl, history and paging, plus an ordered list of Uifieldname
 * settings and a list of Referecene groups. Both lists are exposed through the same add, indexed
 * get, array get, count and replace-all methods, and each starts empty rather than null.
 */
package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The DB admin screen settings of one model class.
 */
public class Uimodel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String className;
	private String name;
	private String category;
	private String crudImpl;
	/**
	 * Defaults to false; maxHistory below defaults to 0, and nothing here ties the two together.
	 */
	private boolean enableHistory;
	private int maxHistory;
	/**
	 * Rows per page.
	 */
	private int noOfRows = ModelConfigConstants.RESULTS_PER_PAGE;
	private String creatFieldName;
	private String updatFieldName;
	/**
	 * A Boolean object rather than a primitive, so it has three states: null when never set, true
	 * or false.
	 */
	private Boolean confirmPassReq;
	/**
	 * Both lists start empty, so the count getters return 0 and the array getters return
	 * zero-length arrays before any entry is added.
	 */
	private List<Uifieldname> uifieldname = new ArrayList<Uifieldname>();
	private List<Referecene> referecene = new ArrayList<Referecene>();

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCrudImpl() {
		return crudImpl;
	}

	public void setCrudImpl(String crudImpl) {
		this.crudImpl = crudImpl;
	}

	public boolean getEnableHistory() {
		return enableHistory;
	}

	public void setEnableHistory(boolean enableHistory) {
		this.enableHistory = enableHistory;
	}

	public int getMaxHistory() {
		return maxHistory;
	}

	public void setMaxHistory(int maxHistory) {
		this.maxHistory = maxHistory;
	}

	public int getNoOfRows() {
		return noOfRows;
	}

	public void setNoOfRows(int noOfRows) {
		this.noOfRows = noOfRows;
	}

	public String getCreatFieldName() {
		return creatFieldName;
	}

	public void setCreatFieldName(String creatFieldName) {
		this.creatFieldName = creatFieldName;
	}

	public String getUpdatFieldName() {
		return updatFieldName;
	}

	public void setUpdatFieldName(String updatFieldName) {
		this.updatFieldName = updatFieldName;
	}

	public Boolean getConfirmPassReq() {
		return confirmPassReq;
	}

	public void setConfirmPassReq(Boolean confirmPassReq) {
		this.confirmPassReq = confirmPassReq;
	}

	public void addUifieldname(Uifieldname uifieldname) {
		this.uifieldname.add(uifieldname);
	}

	public Uifieldname getUifieldname(int index) {
		return this.uifieldname.get(index);
	}

	/**
	 * Returns a fresh array sized to the list, so edits to it do not reach this model.
	 */
	public Uifieldname[] getUifieldname() {
		return this.uifieldname.toArray(new Uifieldname[this.uifieldname.size()]);
	}

	public int getUifieldnameCount() {
		return this.uifieldname.size();
	}

	/**
	 * Clears before copying, so a null argument removes every field entry; array elements go in
	 * order, nulls included.
	 */
	public void setUifieldname(Uifieldname[] uifieldnameArray) {
		this.uifieldname.clear();
		if (uifieldnameArray != null) {
			for (int i = 0; i < uifieldnameArray.length; i++) {
				this.uifieldname.add(uifieldnameArray[i]);
			}
		}
	}

	public void addReferecene(Referecene referecene) {
		this.referecene.add(referecene);
	}

	public Referecene getReferecene(int index) {
		return this.referecene.get(index);
	}

	public Referecene[] getReferecene() {
		return this.referecene.toArray(new Referecene[this.referecene.size()]);
	}

	public int getRefereceneCount() {
		return this.referecene.size();
	}

	/**
	 * Same replace-all rule as setUifieldname: null clears the list.
	 */
	public void setReferecene(Referecene[] refereceneArray) {
		this.referecene.clear();
		if (refereceneArray != null) {
			for (int i = 0; i < refereceneArray.length; i++) {
				this.referecene.add(refereceneArray[i]);
			}
		}
	}
}
