/*
 * Carries the settings of a data-extraction job as Struts form properties beyond the scheduling
 * fields of BaseJobForm: a chosen data source and the list it is picked from, tag, query and
 * custom text, a metadata-loading switch, a cache key, a listener value and a common-job flag. All
 * are plain strings except the source list, and Struts copies request values into them through the
 * setters. validate returns null, so Struts sees no errors, and reset clears nothing.
 */
package com.obrerex.magma.jobs.forms;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class PIDataExtractorForm extends BaseJobForm{

	private static final long serialVersionUID = 7454897336871620047L;
	private String dataSource;
	/**
	 * Initialised empty so the page can list sources before any setter runs.
	 */
	private ArrayList dataSourceList = new ArrayList();
	private String tags;
	private String query;
	private String tagQuery;
	private String custom;
	private String loadMetaData;
	private String cacheKey;
	private String pilistener;
	private String commonJobFlag;
	
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		
		return null;
	}
	
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public ArrayList getDataSourceList() {
		return dataSourceList;
	}

	public void setDataSourceList(ArrayList dataSourceList) {
		this.dataSourceList = dataSourceList;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Both this getter and getTagQuery below read the same tagQuery field, so the value is
	 * available under either property name.
	 */
	public String getTagquery() {
		return tagQuery;
	}

	public void setTagQuery(String tagQuery) {
		this.tagQuery = tagQuery;
	}

	public String getLoadMetaData() {
		return loadMetaData;
	}

	public void setLoadMetaData(String loadMetaData) {
		this.loadMetaData = loadMetaData;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getTagQuery() {
		return tagQuery;
	}


	/**
	 * @return the pilistener
	 */
	public String getPilistener() {
		return pilistener;
	}

	/**
	 * @param pilistener the pilistener to set
	 */
	public void setPilistener(String pilistener) {
		this.pilistener = pilistener;
	}

	/**
	 * @return the commonJobFlag
	 */
	public String getCommonJobFlag() {
		return commonJobFlag;
	}

	/**
	 * @param commonJobFlag the commonJobFlag to set
	 */
	public void setCommonJobFlag(String commonJobFlag) {
		this.commonJobFlag = commonJobFlag;
	}

	/**
	 * @return the custom
	 */
	public String getCustom() {
		return custom;
	}

	/**
	 * @param custom the custom to set
	 */
	public void setCustom(String custom) {
		this.custom = custom;
	}
}
