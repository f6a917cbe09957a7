/*
 * Supplies text values for named tags from a NewEcoDataSourceForm, as an ITemplateBuilder. The
 * constructor stores the form, and getTagValue maps one tag name to one form getter. Two cases are
 * derived rather than copied: the driver name is trimmed at its last underscore, and the mapping
 * tag is built from two parallel attribute lists. An unknown tag yields null, and getLoopTagValues
 * yields null for every tag, so this builder supplies no loop values.
 */
package com.dalrario.magma.config.templatebuilder;

import com.obrerex.magma.ecoweb.form.NewEcoDataSourceForm;
import com.obrerex.template.ITemplateBuilder;
import com.obrerex.util.StringUtils;

import java.util.Properties;

/**
 * This class will do the get method for tag values. This is used to replace the
 * value with corresponding tag.
 */
public class DatabaseTemplateBuilder implements ITemplateBuilder {

    /**
     * Tag names recognised by getTagValue are compared with equals, so matching is exact and
     * case-sensitive; a name that differs only in case falls through to null.
     */
    private static final String TAG_DATASOURCE_NAME = "DATASOURCE_NAME";

    private static final String TAG_QUERY = "QUERY";

    private static final String TAG_PASSWORD = "PASSWORD";

    private static final String TAG_TABLE_NAME = "TABLE_NAME";

    private static final String TAG_LATITUDE_COLUMN = "LATITUDE_COLUMN";

    private static final String TAG_LONGITUDE_COLUMN = "LONGITUDE_COLUMN";

    private static final String TAG_ORDER_COLUMN = "ORDER_COLUMN";

    private static final String TAG_DRIVER_NAME = "DRIVER_NAME";

    private static final String TAG_URL = "URL";

    private static final String TAG_USERID = "USERID";

    private static final String TAG_COORDINATES = "COORDINATES";

    private static final String TAG_DATABASE_TYPE_ID = "DATABASE_TYPE_ID";

    private static final String TAG_PRIMARY_DATASOURCE_ID = "PRIMARY_DATASOURCE_ID";

    private static final String TAG_SECONDARY_DATASOURCE_ID = "SECONDARY_DATASOURCE_ID";

    private static final String TAG_DATA_RENDER_TYPE = "DATA_RENDER_TYPE";

    private static final String TAG_SRC_PRJ_DEF = "SRC_PRJ_DEF";

    private static final String TAG_SRC_PRJ_UNITS = "SRC_PRJ_UNITS";

    private static final String TAG_SHAPEFILE = "SHAPEFILE";

    private static final String TAG_EXCELNAME = "EXCELNAME";

    private static final String TAG_EXCELLONGITUDE = "EXCELLONGITUDE";

    private static final String TAG_EXCELLATITUDE = "EXCELLATITUDE";

    private static final String TAG_EXCELCOORDINATES = "EXCELCOORDINATES";

    private static final String TAG_HQLQUERY = "HQLQUERY";

    private static final String TAG_HIBORDER = "HIBORDER";

    private static final String TAG_HIBERNATEMODELNAME = "HIBERNATEMODELNAME";

    private static final String TAG_HIBERNATELATITUDE = "HIBERNATELATITUDE";

    private static final String TAG_HIBERNATELONGITUDE = "HIBERNATELONGITUDE";

    private static final String TAG_HIBERNATECOORDINATES = "HIBERNATECOORDINATES";

    private static final String TAG_HIBERNATEORDER = "HIBERNATEORDER";

    private static final String TAG_ADD_STATE = "ADD_STATE";

    private static final String TAG_ADDRESS = "ADDRESS";

    private static final String TAG_ADD_COUNTRY = "ADD_COUNTRY";

    private static final String TAG_ADD_CITY = "ADD_CITY";

    private static final String TAG_ADD_COUNTY = "ADD_COUNTY";

    private static final String TAG_ADD_ZIPCODE = "ADD_ZIPCODE";

    private static final String TAG_FIRST_DSN = "FIRST_DSN";

    private static final String TAG_SECOND_DSN = "SECOND_DSN";

    private static final String TAG_MAPPING = "MAPPING";

    private static final String TAG_RSSFEEDURL = "RSSFEEDURL";

    /**
     * The form that every tag value is read from. It is read only when getTagValue runs, not at
     * construction. If it is null, any recognised tag throws NullPointerException, while unknown
     * tags still return null.
     */
    NewEcoDataSourceForm configureDataSources = null;

    /**
     * This is the constructor.
     * 
     * @param newEcoDataSourceForm
     *                ecoDataSourceForm
     * @param properties
     *                configProperties (not used)
     */
    public DatabaseTemplateBuilder(NewEcoDataSourceForm newEcoDataSourceForm,
            Properties properties) {
        // The properties argument is ignored; only the form reference is kept.
        configureDataSources = newEcoDataSourceForm;
    }

    /**
     * This method is to get the tagValues for the corresponding loop tags for
     * the given tagName.
     * 
     * @param tagName
     *                Name of the tag.
     * @param ids
     *                Array of Id's.
     * @return null.
     */
    @Override
    public String[][] getLoopTagValues(String tagName, String[] ids) {

        // No loop tag is supported. Every tagName and ids array, including nulls, gives null, so
        // this builder contributes no rows.
        return null;
    }

    /**
     * This method is to get the tagValue for the given tagName.
     * 
     * @param tagName
     *                Name of the tag.
     * @return the tag value, or null if the tag is unknown.
     */
    @Override
    public String getTagValue(String tagName) {
        // Stays null when no branch matches, including for a null tagName, since equals(null) on
        // each constant is false; this null is the result for unknown tags.
        String tagValue = null;
        // Branches are tried top to bottom and the first equal constant wins. No two constants
        // hold the same text, so the order only affects how many comparisons a lookup costs.
        if (TAG_QUERY.equals(tagName)) {
            tagValue = configureDataSources.getQuery();
        } else if (TAG_ADD_STATE.equals(tagName)) {
            tagValue = configureDataSources.getAddState();
        } else if (TAG_ADDRESS.equals(tagName)) {
            tagValue = configureDataSources.getAddress();
        } else if (TAG_ADD_COUNTRY.equals(tagName)) {
            tagValue = configureDataSources.getAddCountry();
        } else if (TAG_ADD_CITY.equals(tagName)) {
            tagValue = configureDataSources.getAddCity();
        } else if (TAG_ADD_COUNTY.equals(tagName)) {
            tagValue = configureDataSources.getAddCounty();
        } else if (TAG_ADD_ZIPCODE.equals(tagName)) {
            tagValue = configureDataSources.getAddZipCode();
        } else if (TAG_PASSWORD.equals(tagName)) {
            tagValue = configureDataSources.getDbPwd();
        } else if (TAG_DRIVER_NAME.equals(tagName)) {
            // the driver name is stored with a "_" suffix which is cut off
            String dbDriverName = configureDataSources.getDbDriverName();
            // The stored name must be non-null and contain '_'. With no '_', lastIndexOf returns
            // -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
            int index = dbDriverName.lastIndexOf('_');
            // Only the text from the last underscore on is dropped: "abc_1" gives "abc" and
            // "a_b_c" gives "a_b".
            tagValue = dbDriverName.substring(0, index);
        } else if (TAG_DATABASE_TYPE_ID.equals(tagName)) {
            tagValue = configureDataSources.getDatasourceDatabaseTypeId();
        } else if (TAG_LATITUDE_COLUMN.equals(tagName)) {
            tagValue = configureDataSources.getLatitude();
        } else if (TAG_LONGITUDE_COLUMN.equals(tagName)) {
            tagValue = configureDataSources.getLongitude();
        } else if (TAG_ORDER_COLUMN.equals(tagName)) {
            tagValue = configureDataSources.getOrder();
        } else if (TAG_TABLE_NAME.equals(tagName)) {
            tagValue = configureDataSources.getTableName();
        } else if (TAG_URL.equals(tagName)) {
            tagValue = configureDataSources.getDbUrl();
        } else if (TAG_USERID.equals(tagName)) {
            tagValue = configureDataSources.getDbuserId();
        } else if (TAG_DATASOURCE_NAME.equals(tagName)) {
            tagValue = configureDataSources.getDatasourceName();
        } else if (TAG_DATA_RENDER_TYPE.equals(tagName)) {
            tagValue = configureDataSources.getDataRenderTypeId();
        } else if (TAG_SRC_PRJ_DEF.equals(tagName)) {
            tagValue = configureDataSources.getSrcPrjDefinition();
        } else if (TAG_SRC_PRJ_UNITS.equals(tagName)) {
            tagValue = configureDataSources.getSrcPrjUnits();
        } else if (TAG_SHAPEFILE.equals(tagName)) {
            tagValue = configureDataSources.getShapeFile();
        } else if (TAG_COORDINATES.equals(tagName)) {
            tagValue = configureDataSources.getCoordinates();
        } else if (TAG_EXCELNAME.equals(tagName)) {
            tagValue = configureDataSources.getExcelName();
        } else if (TAG_EXCELLONGITUDE.equals(tagName)) {
            tagValue = configureDataSources.getExcelLongitude();
        } else if (TAG_EXCELLATITUDE.equals(tagName)) {
            tagValue = configureDataSources.getExcelLatitude();
        } else if (TAG_EXCELCOORDINATES.equals(tagName)) {
            tagValue = configureDataSources.getExcelCoordinates();
        } else if (TAG_RSSFEEDURL.equals(tagName)) {
            tagValue = configureDataSources.getRssfeedUrl();
        } else if (TAG_HQLQUERY.equals(tagName)) {
            tagValue = configureDataSources.getHibernateQuery();
        } else if (TAG_HIBERNATEMODELNAME.equals(tagName)) {
            tagValue = configureDataSources.getHibernateName();
        } else if (TAG_HIBERNATELATITUDE.equals(tagName)) {
            tagValue = configureDataSources.getHibernateLatitude();
        } else if (TAG_HIBERNATELONGITUDE.equals(tagName)) {
            tagValue = configureDataSources.getHibernateLongitude();
        } else if (TAG_HIBERNATECOORDINATES.equals(tagName)) {
            tagValue = configureDataSources.getHibernateCoordinates();
        } else if (TAG_HIBERNATEORDER.equals(tagName)) {
            tagValue = configureDataSources.getHibernateOrder();
        } else if (TAG_FIRST_DSN.equals(tagName)) {
            tagValue = configureDataSources.getMapFirstDSN();
        } else if (TAG_SECOND_DSN.equals(tagName)) {
            tagValue = configureDataSources.getMapWithSecondDSN();
        } else if (TAG_MAPPING.equals(tagName)) {
            // builds "first:second" pairs separated by commas
            String firstAttribute = null;
            String secondAttribute = null;
            StringBuffer attribute = new StringBuffer("");
            // The first list sets the count, and the second list is read at the same index. The
            // second list must hold at least as many entries or get(i) throws; extra entries in it
            // are ignored. An empty first list yields an empty string.
            for (int i = 0; i < configureDataSources.getMapFirstAttrLst().size(); i++) {
                // Elements are cast to String, so a non-String entry in either list throws
                // ClassCastException.
                firstAttribute = (String) configureDataSources.getMapFirstAttrLst().get(i);
                secondAttribute = (String) configureDataSources.getMapSecondAttrLst().get(i);
                // A pair is written only when StringUtils.isNull is false for both sides. A
                // skipped pair adds neither text nor a comma, and the index still advances in both
                // lists, so later pairs stay aligned.
                if (!StringUtils.isNull(firstAttribute) && !StringUtils.isNull(secondAttribute)) {
                    // Every written pair except the first is preceded by a comma. For first
                    // ["a","b"] and second ["x","y"] the value is "a:x,b:y".
                    if (attribute.length() > 0) {
                        attribute.append(",");
                    }
                    attribute.append(firstAttribute).append(":").append(secondAttribute);
                }
            }
            // With no pair written this is "", not null, so a mapping tag with no usable pairs
            // still differs from an unknown tag.
            tagValue = attribute.toString();
        } else if (TAG_PRIMARY_DATASOURCE_ID.equals(tagName)) {
            tagValue = configureDataSources.getPrimaryDatasourceName();
        } else if (TAG_SECONDARY_DATASOURCE_ID.equals(tagName)) {
            tagValue = configureDataSources.getSecondaryDatasourceName();
        }
        // Values come straight from the form getters, so a recognised tag can also return null if
        // its getter does, and that result looks the same as an unknown tag.
        return tagValue;
    }

}
