package com.obrerex.magma.datamashup;

import com.obrerex.util.StringUtils;

/**
 * Configuration for HibernateDBDriver: the model class to load, an optional HQL query, a search
 * criteria formatter and ordering.
 */
public class HibernateDataSource extends BaseGeoDataSource {
	private static final long serialVersionUID         = 5830566411183586508L;
	/**
	 * Conventional property names. The driver uses them as defaults for unset data elements when
	 * the model's metadata has a field of that name.
	 */
	public static final String FIELD_LATITUDE          = "latitude";
    public static final String FIELD_LONGITUDE         = "longitude";
    public static final String FIELD_ALTITUDE          = "altitude";
    public static final String FIELD_COORDINATES       = "coordinates";
    public static final String FIELD_ADDRESS           = "address";
    public static final String FIELD_CITY              = "city";
    public static final String FIELD_STATE             = "state";
    public static final String FIELD_COUNTY            = "county";
    public static final String FIELD_COUNTRY           = "country";
    public static final String FIELD_ZIPCODE           = "zipcode";
    public static final String FIELD_ID                = "id";
    public static final String FIELD_ORDER             = "order";

	private String daoName                             = null;
	private String modelName                           = null;
	/**
	 * When set, the driver runs this query instead of a criteria search, and may append its
	 * default order clause to its own copy.
	 */
	private String hqlQuery                            = null;
    /**
     * Class name of an ISearchCriteriaFormatter, created by reflection on each criteria search.
     */
    private String searchCriteriaFormatter             = null;
    /**
     * Both formats are passed only to formatters that implement ISearchCriteriaDateFormatter.
     */
    private String dateFormat                          = null;
    private String dbDateFormat                        = null;
	/**
	 * Turns on ordering and coordinate aggregation in the driver; a named order element has the
	 * same effect.
	 */
	private boolean hasOrder                           = false;

	/**
	 * @return the daoName
	 */
	public String getDaoName() {
		return this.daoName;
	}

	/**
	 * @param daoName
	 *            the daoName to set
	 */
	public void setDaoName(String daoName) {
		this.daoName = daoName;
	}

	/**
	 * @return the modelName
	 */
	public String getModelName() {
		return this.modelName;
	}

    /**
     * @return the searchCriteriaFormatter
     */
    public String getSearchCriteriaFormatter() {
        return this.searchCriteriaFormatter;
    }

    /**
     * @param searchCriteriaFormatter the searchCriteriaFormatter to set
     */
    public void setSearchCriteriaFormatter(String searchCriteriaFormatter) {
        this.searchCriteriaFormatter = searchCriteriaFormatter;
    }

    /**
     * @return the dateFormat
     */
    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * @param dateFormat the dateFormat to set
     */
    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * @return the dbDateFormat
     */
    public String getDbDateFormat() {
        return dbDateFormat;
    }

    /**
     * @param dbDateFormat the dbDateFormat to set
     */
    public void setDbDateFormat(String dbDateFormat) {
        this.dbDateFormat = dbDateFormat;
    }

    /**
	 * @param modelName
	 *            the modelName to set
	 */
	public void setModelName(String modelName) {
		// Must name a BaseModel class that can be created by reflection. The driver wraps any
		// failure in EHRuntimeException.
		this.modelName = modelName;
	}

	/**
	 * @return the hqlQuery
	 */
	public String getHqlQuery() {
		return this.hqlQuery;
	}

	/**
	 * @param hqlQuery
	 *            the hqlQuery to set
	 */
	public void setHqlQuery(String hqlQuery) {
		this.hqlQuery = hqlQuery;
	}

	/**
	 * @return the hasOrder
	 */
	public boolean isHasOrder() {
		return this.hasOrder;
	}

	/**
	 * @param hasOrder
	 *            the hasOrder to set
	 */
	public void setHasOrder(boolean hasOrder) {
		this.hasOrder = hasOrder;
	}

	/**
	 * @param hasOrder
	 *            the hasOrder to set
	 */
	public void setHasOrder(Boolean hasOrder) {
		// A null Boolean counts as false.
		this.hasOrder = (hasOrder == null) ? false : hasOrder.booleanValue();
	}

	/**
	 * @param hasOrder
	 *            the hasOrder to set
	 */
	public void setHasOrder(String hasOrder) {
		// Parsing of the text is left to StringUtils.getBoolean.
		this.setHasOrder(StringUtils.getBoolean(hasOrder));
	}

}
