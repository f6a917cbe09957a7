/*
 * Loads geo records through a Hibernate-mapped model class named by a HibernateDataSource, either
 * with a fixed HQL query or with search criteria that can be narrowed to the current camera view.
 * It writes records back through new model instances. initialize must run first: it instantiates
 * the model, copies the query, ordering and formatter settings, builds field metadata from the
 * model's properties, and fills in unset data-element names on the data source. When ordering is
 * on, getData merges consecutive rows that share an id into one record whose coordinates string
 * lists every point of that id.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.db.model.BaseModel;
import com.obrerex.db.model.GeoModel;
import com.obrerex.db.util.HibernateUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.nature.Camera;
import com.obrerex.util.ISearchCriteriaDateFormatter;
import com.obrerex.util.ISearchCriteriaFormatter;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.StringUtils;

import java.util.List;

public class HibernateDBDriver extends BaseDBDataDriver {
	/**
	 * Copied from the data source; getData may append the default sort clause once, and the
	 * extended text is kept for later calls.
	 */
	private String hqlQuery      = null;
    private BaseModel model      = null;
    /**
     * True when the source sets hasOrder or names an order data element; it adds the sort clause
     * and turns on coordinate aggregation in getData.
     */
    private boolean hasOrder     = false;
    private String searchCriteriaFormatter = null;
    private String dateFormat    = null;
    private String dbDateFormat  = null;
	/**
	 * The leading space lets the clause be appended directly to a query. Sorting by id and then
	 * order keeps each id's points adjacent and in sequence, which the aggregation in getData
	 * relies on.
	 */
	private static final String DEFAULT_SORT_ORDER_CLUASE = " order by id,order";

	public HibernateDBDriver(final HibernateDataSource dataSource) {
		super(dataSource);
	    this.setSupportsSearch(true);
	}

    /**
     * A null argument falls back to the driver's own data source, which must be a
     * HibernateDataSource.
     */
    public void initialize(IDataSource ds) {
        if (ds == null) {
            ds = this.getDataSource();
        }
        if (ds != null) {
            HibernateDataSource hds = (HibernateDataSource) ds;
            try {
                // The model is created by reflection from its class name. Any failure in this
                // block, including a bad name or cast, is rethrown as an EHRuntimeException naming
                // the DAO and model, and super.initialize is then skipped.
                this.model = (BaseModel) ReflectionUtilsWrapper.getInstance().getInstance(hds.getModelName());
                this.hqlQuery = hds.getHqlQuery();
                this.hasOrder = hds.isHasOrder()
                        || !StringUtils.isNull(hds.getOrderDataElement());
                this.searchCriteriaFormatter = hds
                        .getSearchCriteriaFormatter();
                dateFormat = hds.getDateFormat();
                dbDateFormat = hds.getDbDateFormat();

                // Metadata comes from the mapped property names and their Java types; without a
                // model, no metadata is set here.
                if (this.model != null) {
                    Class<?> dataClass = this.model.getClass();
                    String[] props = HibernateUtils.getProperties(model
                            .getClass());
                    this.setDataMetaData(this.getDataMetaData(props,
                            HibernateUtils.getJavaPropertyTypes(dataClass,
                                    props)));
                }

                // Each unset data element defaults to the conventional property name when the
                // model's metadata, set just above, has a field by that name.
                if (StringUtils.isNull(hds.getCoordinatesDataElement())
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_COORDINATES) >= 0)) {
                    // These setters change the data source object itself, so the chosen names
                    // persist for anyone else reading it.
                    hds
                            .setCoordinatesDataElement(HibernateDataSource.FIELD_COORDINATES);
                }

                if (StringUtils.isNull(hds.getLongitudeDataElement())
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_LONGITUDE) >= 0)) {
                    hds
                            .setLongitudeDataElement(HibernateDataSource.FIELD_LONGITUDE);
                }
                if (StringUtils.isNull(hds.getLatitudeDataElement())
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_LATITUDE) >= 0)) {
                    hds
                            .setLatitudeDataElement(HibernateDataSource.FIELD_LATITUDE);
                }
                if (StringUtils.isNull(hds.getAltitudeDataElement())
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_ALTITUDE) >= 0)) {
                    hds
                            .setAltitudeDataElement(HibernateDataSource.FIELD_ALTITUDE);
                }
                if (StringUtils.isNull(hds.getAddressDataElement())
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_ADDRESS) >= 0)) {
                    hds
                            .setAddressDataElement(HibernateDataSource.FIELD_ADDRESS);
                }
                if (StringUtils.isNull(hds.getCityDataElement())
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_CITY) >= 0)) {
                    hds.setCityDataElement(HibernateDataSource.FIELD_CITY);
                }
                if (StringUtils.isNull(hds.getCountryDataElement())
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_COUNTRY) >= 0)) {
                    hds
                            .setCountryDataElement(HibernateDataSource.FIELD_COUNTRY);
                }
                if (StringUtils.isNull(hds.getCountyDataElement())
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_COUNTY) >= 0)) {
                    hds.setCountyDataElement(HibernateDataSource.FIELD_COUNTY);
                }
                if (StringUtils.isNull(hds.getStateDataElement())
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_STATE) >= 0)) {
                    hds.setStateDataElement(HibernateDataSource.FIELD_STATE);
                }
                if (StringUtils.isNull(hds.getZipcodeDataElement())
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_ZIPCODE) >= 0)) {
                    hds
                            .setZipcodeDataElement(HibernateDataSource.FIELD_ZIPCODE);
                }
                // The order element is defaulted only when ordering is already on, so a model with
                // an order property does not turn ordering on by itself.
                if (this.hasOrder
                        && (StringUtils.isNull(hds.getOrderDataElement()))
                        && (this
                                .getMetaDataIndex(HibernateDataSource.FIELD_ORDER) >= 0)) {
                    hds.setOrderDataElement(HibernateDataSource.FIELD_ORDER);
                }
            } catch (Exception e) {
                throw new EHRuntimeException(
                        "Unable to create the datasource for ["
                                + hds.getDaoName() + "], model = ["
                                + hds.getModelName() + "]", e);
            }
        }
        super.initialize(ds);
    }

    /**
     * Reads a property by calling its getter through reflection; a null record yields null.
     */
    public Object getDataElementValue(String attrName, Object dataElementObject) {
        if (dataElementObject != null) {
            return ReflectionUtilsWrapper.getInstance()
                    .executeGetterMethod(dataElementObject, attrName);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public List getData() {
        // Without a model set by initialize there is nothing to query, and null is returned.
        if (this.model != null) {
            int dataSize = 0;
            List data = null;

            // With no HQL query the rows come from search criteria; otherwise the query is run as
            // given.
            if (StringUtils.isNull(this.hqlQuery)) {
                if (Logger.isDebugEnabled(HibernateDBDriver.class)) {
                    Logger.debug("retrieving all.."
                            + this.isCameraSensitive(),
                            HibernateDBDriver.class);
                }
                SearchCriteria dbCriteria = this.getDBSearchCriteria(null);
                        // In camera-sensitive mode the camera is first transformed to the source
                        // projection. Bounds on the configured latitude and longitude elements are
                        // then merged into any existing criteria, or used alone.
                        if (this.isCameraSensitive()) {
                            IGeoDataSource gdsDS = (IGeoDataSource) this
                                    .getDataSource();
                            Camera camera = this
                                    .transformToSourceProjection(this
                                            .getCamera());
                            // Restrict to the camera's bounding box (6: lower bound, 7: upper bound)
                            SearchCriteria cameraCriteria = new SearchCriteria();
                            cameraCriteria.addCritirea(gdsDS
                                    .getLatitudeDataElement(),
                                    6,
                                    camera.getSouth());
                            cameraCriteria.addCritirea(gdsDS
                                    .getLatitudeDataElement(),
                                    7,
                                    camera.getNorth());
                            cameraCriteria.addCritirea(gdsDS
                                    .getLongitudeDataElement(),
                                    6,
                                    camera.getWest());
                            cameraCriteria.addCritirea(gdsDS
                                    .getLongitudeDataElement(),
                                    7,
                                    camera.getEast());
                            // Records that the camera boundary was applied to this query.
                            this.setAppliedCameraBoundaryConstraint(true);
                            if (dbCriteria != null) {
                                dbCriteria.addCritirea(cameraCriteria);
                            } else {
                                dbCriteria = cameraCriteria;
                            }
                        }

                if (dbCriteria != null) {
                    // The formatter is created by class name on every query, and date formats go
                    // only to date-aware formatters and only when set. If the formatter cannot be
                    // created, the error is logged and the search runs without it.
                    if (!StringUtils.isNull(this.searchCriteriaFormatter)) {
                        try {
                            ISearchCriteriaFormatter formatter = (ISearchCriteriaFormatter) ReflectionUtilsWrapper
                                    .getInstance().getInstance(
                                            this.searchCriteriaFormatter);
                            if (formatter instanceof ISearchCriteriaDateFormatter) {
                                if (!StringUtils.isNull(this.dateFormat)) {
                                    ((ISearchCriteriaDateFormatter) formatter)
                                            .setDateFormat(this.dateFormat);
                                }
                                if (!StringUtils.isNull(this.dbDateFormat)) {
                                    ((ISearchCriteriaDateFormatter) formatter)
                                            .setDbDateFormat(this.dbDateFormat);
                                }
                            }
                            dbCriteria
                                    .setSearchCriteriaFormatter(formatter);
                        } catch (Exception se) {
                            Logger.error("SearchCriteriaFormatter = ["
                                    + this.searchCriteriaFormatter
                                    + "] is not valid ",
                                    HibernateDBDriver.class, se);
                        }
                    }
                    // With ordering on, both the search and retrieveAll are sorted by id and then
                    // order.
                    data = this.model
                            .searchData(
                                    dbCriteria,
                                    this.hasOrder ? HibernateDBDriver.DEFAULT_SORT_ORDER_CLUASE
                                            : null);
                } else {
                    data = this.model
                            .retrieveAll(this.hasOrder ? HibernateDBDriver.DEFAULT_SORT_ORDER_CLUASE
                                    : null);
                }
            } else {
                // The case-insensitive check avoids adding a second order by clause; because the
                // field is updated, later calls find the clause and add nothing.
                if (this.hasOrder
                        && (this.hqlQuery.toLowerCase().indexOf("order by") < 0)) {
                    this.hqlQuery += HibernateDBDriver.DEFAULT_SORT_ORDER_CLUASE;
                }
                if (Logger.isDebugEnabled(HibernateDBDriver.class)) {
                    Logger.debug("retrieving query.. ["
                            + this.hqlQuery + "]", HibernateDBDriver.class);
                }
                data = this.model.retrieve(this.hqlQuery);
            }

            // Aggregate the coordinates
            if (this.hasOrder) {
                // Walks the rows from last to first so that removals do not shift rows still to be
                // visited. Each row's longitude,latitude,altitude is prepended to a buffer, a row
                // whose predecessor has the same id is removed, and the buffer resets when the id
                // changes. For rows id1 (1,2,3), id1 (4,5,6) and id2 (7,8,9), the result is id1
                // with coordinates "1,2,3 4,5,6" and id2 with "7,8,9".
                dataSize = data == null ? 0 : data.size();
                Long currentId = 0L;
                Long prevId = null;
                StringBuffer sb = new StringBuffer();
                GeoModel geoModel = null;
                for ( int ii = (dataSize - 1); ii >= 0; ii-- ) {
                    // Every row must be a GeoModel with a non-null id, and the list must allow
                    // removal.
                    geoModel = (GeoModel)data.get(ii);
                    currentId = geoModel.getId();
                    prevId = ii != 0
                            ? ((GeoModel) data.get(ii - 1)).getId()
                            : currentId;
                    if (sb.length() > 0) {
                        sb.insert(0, ' ');
                    }
                    // The first row is never removed since it has no predecessor. Removed rows
                    // still get a coordinates string, but only the first row of each id group
                    // stays in the list.
                    if (currentId.equals(prevId) && (ii != 0)) {
                        data.remove(ii);
                    }
                    sb.insert(0, geoModel.getLongitude()
                            + ","
                            + geoModel.getLatitude()
                            + ","
                            + geoModel.getAltitude());
                    geoModel.setCoordinates(sb.toString());
                    if (!currentId.equals(prevId)) {
                        sb.setLength(0);
                    }
                }
            }
            return data;
        }
        return null;
    }

    /**
     * Builds a fresh instance of the model class, sets each attribute through its setter, and
     * saves it with insertOrUpdateData; nothing happens without attributes or a model.
     */
    public void write(String[] attribs, Object[] values) {
        int count = attribs == null ? 0 : attribs.length;
        if ((count > 0) && (this.model != null)) {
            BaseModel newModel = (BaseModel) ReflectionUtils
                    .getInstance(this.model.getClass());
            for ( int ii = 0; ii < count; ii++ ) {
            	// Null values are skipped, so those properties keep the new instance's defaults.
            	if (values[ii] != null){
                ReflectionUtilsWrapper.getInstance().executeSetterMethod(
                        newModel, attribs[ii], values[ii]);
            	}
            }
            newModel.insertOrUpdateData();
        }
    }
}
