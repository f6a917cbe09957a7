/*
 * Struts form bean for mapping security roles to models, modules and domains. Each reset loads the
 * role list and the domain list through MagmaDBUtils, so both are refreshed before Struts copies
 * request parameters into the form. The other lists and arrays are filled by callers or by request
 * parameters, and the view reads them back. Models appear in three forms: a complete Vector,
 * available and selected ArrayLists, and the updated String arrays posted back from the page.
 */
package com.obrerex.magma.config.forms;

import com.obrerex.magma.config.utils.MagmaDBUtils;

import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class EcoSecurityRoleMapForm extends ActionForm {
	private static final long serialVersionUID = 3869353394417801628L;

	/**
	 * Starts as an empty list so the getter is non-null before the first reset; reset then
	 * replaces it with the database result.
	 */
	private ArrayList userRoles = new ArrayList();
	private String selectedRole = null;

	private String finalSelectedModels=null;
	/**
	 * An int, like mapDomain, so when no value is set it reads as 0 rather than null.
	 */
	private int mapModule;
	private ArrayList modules= new ArrayList();

	
	private Vector completeEcoModels=null;
	private ArrayList availableEcoModels =new ArrayList();
	private ArrayList selectedEcoModels =new ArrayList();
	
	/**
	 * Struts fills a String[] property from every request value sent under its name. Reset does
	 * not clear these arrays, so a form kept across requests holds the last values posted.
	 */
	private String[] updatedSelectedEcoModels= null;
	private String[] updatedAvailableEcoModels= null;

	private  String updateStatusDtls;
	private  String successErrorStatus;
	
	private String categorySource=null;
	/**
	 * The four arrays are set separately; nothing here checks that they have the same length or
	 * line up by index.
	 */
	private String[] ecoDisplayNames= null;
	private String[] ecoParameters= null;
	private String[] ecoCategories= null;
	private String[] ecoSelectFlag= null;

	private String [] serverUrls = null;
	
	private String[] allDomainDtls = null;
	private int mapDomain;
	private ArrayList domains= new ArrayList();

	private ArrayList ecoCategoryPool = new ArrayList();
	
	
	public String getSuccessErrorStatus() {
		return successErrorStatus;
	}
	public void setSuccessErrorStatus(String successErrorStatus) {
		this.successErrorStatus = successErrorStatus;
	}
	public String[] getUpdatedSelectedEcoModels() {
		return updatedSelectedEcoModels;
	}
	public void setUpdatedSelectedEcoModels(String[] updatedSelectedModels) {
		this.updatedSelectedEcoModels = updatedSelectedModels;
	}
	public String[] getUpdatedAvailableEcoModels() {
		return updatedAvailableEcoModels;
	}
	public void setUpdatedAvailableEcoModels(String[] updatedAvailableModels) {
		this.updatedAvailableEcoModels = updatedAvailableModels;
	}
	public ArrayList getAvailableEcoModels() {
		return availableEcoModels;
	}
	public void setAvailableEcoModels(ArrayList availableModels) {
		this.availableEcoModels = availableModels;
	}
	public ArrayList getSelectedEcoModels() {
		return selectedEcoModels;
	}
	public void setSelectedEcoModels(ArrayList selectedModels) {
		this.selectedEcoModels = selectedModels;
	}
	
	public ArrayList getUserRoles() {
		return userRoles;
	}
	public void setUserRoles(ArrayList supplierLocationTypes) {
		this.userRoles = supplierLocationTypes;
	}
	public String getSelectedRole() {
		return selectedRole;
	}
	public void setSelectedRole(String selectedRole) {
		this.selectedRole = selectedRole;
	}

	/**
	 * Runs before Struts populates the form from a request, so every submission re-reads security
	 * groups and domains. A selectedRole or mapDomain posted in the same request is applied
	 * afterwards and keeps its value. Whatever MagmaDBUtils returns, including null, is stored as
	 * it is.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		setUserRoles(MagmaDBUtils.getAllDefinedSecurityGroups());
		setDomains(MagmaDBUtils.getAllDefinedDomains());
	}
	public Vector getCompleteEcoModels() {
		return completeEcoModels;
	}
	public void setCompleteEcoModels(Vector completeModels) {
		this.completeEcoModels = completeModels;
	}
	public String getFinalSelectedModels() {
		return finalSelectedModels;
	}
	public void setFinalSelectedModels(String finalSelectedModels) {
		this.finalSelectedModels = finalSelectedModels;
	}
	public int getMapModule() {
		return mapModule;
	}
	public void setMapModule(int mapModule) {
		this.mapModule = mapModule;
	}
	public ArrayList getModules() {
		return modules;
	}
	public void setModules(ArrayList modules) {
		this.modules = modules;
	}
	public String getUpdateStatusDtls() {
		return updateStatusDtls;
	}
	public void setUpdateStatusDtls(String updateStatusDtls) {
		this.updateStatusDtls = updateStatusDtls;
	}
	
	public String[] getAllDomainDtls() {
		return allDomainDtls;
	}
	/**
	 * The array is stored by reference, so later changes to the caller's array show through.
	 */
	public void setAllDomainDtls(String[] allRecombinantTypesList) {
		this.allDomainDtls = allRecombinantTypesList;
	}
	public int getMapDomain() {
		return mapDomain;
	}
	public void setMapDomain(int recombinantType) {
		this.mapDomain = recombinantType;
	}
	public ArrayList getDomains() {
		return domains;
	}
	/**
	 * Reset also calls this, so a list set here before a later reset is overwritten.
	 */
	public void setDomains(ArrayList domains) {
		this.domains = domains;
	}
	public String[] getEcoDisplayNames() {
		return ecoDisplayNames;
	}
	public void setEcoDisplayNames(String[] ecoDisplayNames) {
		this.ecoDisplayNames = ecoDisplayNames;
	}
	public void setEcoParameters(String[] ecoParameters) {
		this.ecoParameters = ecoParameters;
	}
	public String[] getEcoParameters() {
		return ecoParameters;
	}
	public String[] getEcoCategories() {
		return ecoCategories;
	}
	public void setEcoCategories(String[] ecoCategories) {
		this.ecoCategories = ecoCategories;
	}
	public ArrayList getEcoCategoryPool() {
		return ecoCategoryPool;
	}
	public void setEcoCategoryPool(ArrayList ecoCategoryPool) {
		this.ecoCategoryPool = ecoCategoryPool;
	}
	public String getCategorySource() {
		return categorySource;
	}
	public void setCategorySource(String categorySource) {
		this.categorySource = categorySource;
	}
	public String[] getEcoSelectFlag() {
		return ecoSelectFlag;
	}
	public void setEcoSelectFlag(String[] ecoSelectFlag) {
		this.ecoSelectFlag = ecoSelectFlag;
	}
	public String[] getServerUrls() {
		return serverUrls;
	}
	public void setServerUrls(String[] serverUrls) {
		this.serverUrls = serverUrls;
	}
	
	


}
