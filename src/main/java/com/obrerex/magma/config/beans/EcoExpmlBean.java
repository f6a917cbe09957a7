package com.obrerex.magma.config.beans;

import com.dalrario.web.common.form.BaseObject;

/**
 * @Name EcoExpmlBean
 * @Description VO that aids in passing the eco group data to/from mvc layers of eco group mapping
 * 
 */
public class EcoExpmlBean extends BaseObject {
	private static final long serialVersionUID = -5345088222944507894L;
	/**
	 * unique name of the eco group + path
	 */
	private String ecoExpmlFileName;
	/**
	 * only the eco group file name or eco group name
	 */
	private String displayName;
	/**
	 * parameter details for this eco group
	 */
	private String parameterDetails;
	/**
	 * default constructor
	 */
	public EcoExpmlBean() {
		// All three fields start null and stay null until a setter or another constructor fills
		// them.
		super();
		this.ecoExpmlFileName = null;
		this.displayName = null;
		this.parameterDetails = null;
	}
	
	/**
	 * constructor to initialize the Eco expml name
	 * @param ecoExpmlFileName
	 */
	public EcoExpmlBean(String ecoExpmlFileName) {
		// Only the file name is set. displayName and parameterDetails stay null, so callers must
		// allow for nulls there.
		this(ecoExpmlFileName, null, null);
	}

	/**
	 * constructor to initialize the Eco value object
	 * @param ecoExpmlFileName
	 * @param displayName
	 * @param parameterDetails
	 */
	public EcoExpmlBean(String ecoExpmlFileName, String displayName, String parameterDetails) {
		// Fields are plain assignments with no checks, so null or empty values are stored as
		// given.
		super();
		this.displayName = displayName;
		this.parameterDetails = parameterDetails;
		this.ecoExpmlFileName = ecoExpmlFileName;
	}

	/**
	 * @return the ecoExpmlFileName
	 */
	public String getEcoExpmlFileName() {
		return ecoExpmlFileName;
	}

	/**
	 * @param ecoExpmlFileName the ecoExpmlFileName to set
	 */
	public void setEcoExpmlFileName(String ecoExpmlFileName) {
		this.ecoExpmlFileName = ecoExpmlFileName;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the parameterDetails
	 */
	public String getParameterDetails() {
		return parameterDetails;
	}

	/**
	 * @param parameterDetails the parameterDetails to set
	 */
	public void setParameterDetails(String parameterDetails) {
		this.parameterDetails = parameterDetails;
	}
}
