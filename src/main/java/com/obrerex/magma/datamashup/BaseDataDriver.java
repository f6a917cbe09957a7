package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;
import com.obrerex.data.IDataEnumerator;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.exception.NotSupportedException;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.IServerConstants;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.MapUtils;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.query.Query;
import com.google.visualization.datasource.query.parser.QueryParser;
import com.dalrario.analytics.DataTableController;
import com.dalrario.analytics.DataTableUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * An abstract data driver
 */
public abstract class BaseDataDriver implements IDataDriver, IDataTableRenderable,
        IDataTableRenderableDriver {
    private IDataInput                 dataInput;
    private SearchCriteria             criteria;
    private int                        dataRenderType        = 1;
    // Stores the basic Data Source information in it. It should be used
    // once, during the
    // intialization phase
    private IDataSource                datasource;
    // Holds the column headers
    private DataField[]                metaData;
    // The data element vs attribute map (for mappings)
    private Map<String, String>        dataElementAttributeMap = null;
    // Key to cache the data table per data source
    private String                     dataTableCacheKey;
    // Stores the data table cache scope
    private IServerConstants.ECacheScope dataTableCacheScope;
    // Stores the query for data table, if any
    private Query                      dataTableQuery;
    // Schema definition of the data table columns
    private DataField[]                dataTableColumnDefinitions;
    // Specifies if this driver supports search or not
    private boolean                    supportsSearch        = false;
    // Is this driver initialized?
    private boolean                    isInitialized         = false;
    // Column index for all the data columns
    private Map<String, Integer>       dataColumnIndicesMap  = Collections
                                                                     .synchronizedMap(new HashMap<String, Integer>());
    // Data source specific data table metadata map
    private Map<String, String>        dataSourceDataTableMetadataMap = null;

    /**
     * Constructor
     * 
     * @param oDataSource
     */
    public BaseDataDriver(IDataSource oDataSource) {
        this.datasource = oDataSource;
        // oDataSource must not be null. The cache key and scope are copied from it once, here, so
        // later changes to the source do not reach this driver.
        setDataTableCacheProperties(oDataSource.getDataTableKey(),
                oDataSource.getDataTableScope());
    }

    /**
     * @see IDataDriver#initialize(IDataSource)
     */
    public void initialize(IDataSource oDataSource) {
        this.datasource = oDataSource;
        // This only sets the flag. getDataAsDataTable calls this while the flag is false, and
        // close clears it again.
        this.isInitialized = true;
    }

    /**
     * @see IDataDriver#getDataSource()
     */
    public IDataSource getDataSource() {
        return datasource;
    }

    /**
     * @see IDataDriver#getDataInput()
     */
    public IDataInput getDataInput() {
        return dataInput;
    }

    /**
     * @see IDataDriver#setDataInput(IDataInput)
     */
    public void setDataInput(IDataInput oDataInput) {
        dataInput = oDataInput;
    }

    /**
     * @see IDataDriver#setSupportsSearch(boolean)
     */
    public void setSupportsSearch(boolean bSupport) {
        supportsSearch = bSupport;
    }

    /**
     * @see IDataDriver#supportsSearch()
     */
    public boolean supportsSearch() {
        return supportsSearch;
    }

    /**
     * @see IDataDriver#getSearchCriteria()
     */
    public SearchCriteria getSearchCriteria() {
        return criteria;
    }

    /**
     * @see IDataDriver#setSearchCriteria(SearchCriteria)
     */
    public void setSearchCriteria(SearchCriteria oSearchCriteria) {
        criteria = oSearchCriteria;
    }

    /**
     * @see IDataDriver#setData(Object)
     */
    public void setData(Object pData) {
    }

    /**
     * @see IDataDriver#getDataRenderType()
     */
    public int getDataRenderType() {
        return dataRenderType;
    }

    /**
     * @see IDataDriver#setDataRenderType(int)
     */
    public void setDataRenderType(int iRenderType) {
        dataRenderType = iRenderType;
    }

    /**
     * @see IDataDriver#getDataEnumerator()
     */
    public IDataEnumerator getDataEnumerator() {
        // This is always null in this base class.
        return null;
    }

    /**
     * @see IDataDriver#getMetaData()
     */
    public String[] getMetaData() {
        return getMetaDataNames();
    }

    /**
     * @see IDataDriver#getDataMetaData()
     */
    public DataField[] getDataMetaData() {
        return metaData;
    }

    /**
     * A helper method to retrieve the meta data field object for the given meta
     * data name
     * 
     * @param metaDataElement The meta data element name
     * @return
     */
    protected DataField getDataMetaData(String metaDataElement) {
        Integer dataColumnIndex = getMetaDataIndex(metaDataElement);
        // getMetaDataIndex returns -1 for unknown names, so the range check gives null for them.
        return (dataColumnIndex.intValue() >= 0 && dataColumnIndex.intValue() < metaData.length) ? metaData[dataColumnIndex.intValue()]
                : null;
    }

    /**
     * A helper method to create the data meta data from the given information
     * 
     * @param metaDataNames
     * @param metaDataTypes
     * @return
     */
    protected DataField[] getDataMetaData(String[] metaDataNames,
            Class[] metaDataTypes) {
        // Null arrays count as length zero. The result has one field per name, and a missing or
        // null type falls back to String. For example, 3 names and 1 type give the types [t0,
        // String, String].
        int metaDataNamesLength = (metaDataNames == null) ? 0
                : metaDataNames.length;
        int metaDataTypesLength = (metaDataTypes == null) ? 0
                : metaDataTypes.length;
        DataField[] metaData = new DataField[metaDataNamesLength];
        for (int iIndex = 0; iIndex < metaDataNamesLength; iIndex++) {
            metaData[iIndex] = new DataField(metaDataNames[iIndex],
                    metaDataTypesLength > iIndex && metaDataTypes[iIndex] != null ? metaDataTypes[iIndex]
                            : String.class);
        }
        return metaData;
    }

    /**
     * @see IDataDriver#getDataElementValue(String, Object)
     */
    public Object getDataElementValue(String sDataElementName,
            Object oDataObject) {
        Object cellValue = null;
        // Only Object[] rows are read. Any other row object, a null name, an unknown name or an
        // index past the row's end gives null rather than an exception.
        if (oDataObject != null && sDataElementName != null
                && oDataObject instanceof Object[]) {
            Object[] oDataRow = ((Object[]) oDataObject);
            Integer metaDataIndex = getMetaDataIndex(sDataElementName);
            cellValue = (metaDataIndex != null && metaDataIndex.intValue() >= 0 && metaDataIndex
                    .intValue() < oDataRow.length) ? oDataRow[metaDataIndex
                    .intValue()] : null;
        }
        return cellValue;
    }

    /**
     * @see IDataDriver#getMetaDataIndex(String)
     */
    public int getMetaDataIndex(String sDataElementName) {
        Integer metaDataColumnIndex = null;
        if (sDataElementName != null && dataColumnIndicesMap != null) {
            metaDataColumnIndex = dataColumnIndicesMap.get(sDataElementName);
        }
        // -1 stands for a null or unknown name, so callers range-check instead of catching.
        return metaDataColumnIndex != null ? metaDataColumnIndex.intValue()
                : -1;
    }

    /**
     * A helper module to set the data meta data associated with the data source
     * 
     * @param metaData
     */
    public void setDataMetaData(DataField[] metaData) {
        // The array is held by reference, not copied. If a name appears twice, the later field's
        // index wins.
        this.metaData = metaData;
        // Refresh the data element vs column index map
        dataColumnIndicesMap.clear();
        int length = (metaData == null) ? 0 : metaData.length;
        for (int index = 0; index < length; index++) {
            dataColumnIndicesMap.put(metaData[index].getName(), index);
        }
        // Update the data table related column definitions as well
        setDataTableColumnDefinitions(this.metaData, true);
    }

    /**
     * A helper method to set the data meta data elements into the driver. Most
     * of the drivers may not require to implement this method unless the driver
     * supports dynamic meta data. The reason for this method to exist in the
     * base is, it updates few core attributes of this driver based on the input
     * meta data
     * 
     * @param metaData The new meta data fields
     * @param bUpdateAll Updates the meta data if set to true. else appends the
     *        new entries with the current details
     */
    protected void setDataMetaData(DataField[] metaData,
            boolean bUpdateAll) {
        // true replaces the metadata wholesale. false appends only fields whose name has no index
        // yet, so existing positions never shift.
        if (bUpdateAll) {
            setDataMetaData(metaData);
        } else {
            int length = (metaData == null) ? 0 : metaData.length;
            DataField[] newDataFields = null;
            for (int index = 0; index < length; index++) {
                Integer metaDataColumnIndex = null;
                if (dataColumnIndicesMap != null) {
                    metaDataColumnIndex = dataColumnIndicesMap.get(metaData[index]
                            .getName());
                }
                if (metaDataColumnIndex == null || metaDataColumnIndex.intValue() < 0) {
                    // The new field is indexed at length - 1, its position after appending. For
                    // example, with 3 existing fields a new one gets index 3.
                    this.metaData = ArrayUtils.add(this.metaData,
                            metaData[index]);
                    dataColumnIndicesMap.put(metaData[index].getName(),
                            this.metaData.length - 1);
                }
            }
            // Update the data table related column definitions as well
            setDataTableColumnDefinitions(this.metaData, true);
        }
    }

    /**
     * A helper method to get the meta data length
     * 
     * @return
     */
    public int getMetaDataLength() {
        return (metaData == null) ? 0 : metaData.length;
    }

    // IDataProcessor begins

    /**
     * @see IDataDriver#close()
     */
    public void close() {
        // Reset
        isInitialized = false;
    }

    /**
     * @see com.obrerex.magma.datamashup.IDataDriver#getMetaDataNames()
     */
    public String[] getMetaDataNames() {
        // This goes through the overridable getDataMetaData, not the field. No metadata gives an
        // empty array, not null.
        DataField[] metaData = getDataMetaData();
        int length = (metaData == null) ? 0 : metaData.length;
        String names[] = new String[length];
        for (int index = 0; index < length; index++) {
            names[index] = metaData[index].getName();
        }
        return names;
    }

    /**
     * @see com.obrerex.magma.datamashup.IDataDriver#getMetaDataTypes()
     */
    public Class[] getMetaDataTypes() {
        DataField[] metaData = getDataMetaData();
        int length = (metaData == null) ? 0 : metaData.length;
        Class types[] = new Class[length];
        for (int index = 0; index < length; index++) {
            types[index] = metaData[index].getType();
        }
        return types;
    }

    /**
     * @see com.obrerex.magma.datamashup.IDataDriver#write(String[],
     *      Object[])
     */
    public void write(String[] sDataElementName, Object[] oDataElementValue) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    // IDataProcessor ends

    // IDataTableRendereable starts

    /**
     * Gets the data element vs attribute mapping
     */
    public Map getDataElementAttributeMapping() {
        return dataElementAttributeMap;
    }

    /**
     * To set the data element vs attribute mapping
     * 
     * @param sDataElement
     * @param sDataAttribute
     */
    public void addDataElementAttributeMapping(String sDataElement,
            String sDataAttribute) {
        // A null or empty element or attribute is ignored. The map is keyed by attribute, so a
        // second element for the same attribute replaces the first.
        if (!StringUtils.isNull(sDataElement)
                && !StringUtils.isNull(sDataAttribute)) {
            if (dataElementAttributeMap == null) {
                dataElementAttributeMap = new HashMap<String, String>();
            }
            // Add the data element vs attribute
            dataElementAttributeMap.put(sDataAttribute, sDataElement);
        }
    }

    /**
     * To get the data element by attribute name. null if the data element not
     * found for the given attribute name
     * 
     * @param sDataAttribute
     * @return
     */
    public String getDataElementByAttribute(String sDataAttribute) {
        // With no mappings at all, or an empty attribute, the attribute name passes through
        // unchanged. Once any mapping exists, an unmapped attribute gives null.
        if (dataElementAttributeMap != null
                && !StringUtils.isNull(sDataAttribute)) {
            return dataElementAttributeMap.get(sDataAttribute);
        }
        return sDataAttribute;
    }

    /**
     * To remove a data element vs attribute mapping
     * 
     * @param sDataElement
     */
    public void removeDataElementAttributeMapping(String sDataElement) {
        if (dataElementAttributeMap != null
                && !StringUtils.isNull(sDataElement)) {
            // The element is the map's value, not its key, hence removal by value.
            MapUtils.removeByValue(dataElementAttributeMap, sDataElement);
        }
    }

    // IDataTableRendereable ends

    // IDataTableRenderableDriver starts

    /**
     * Returns the data content in the form of a data table
     */
    public DataTable getDataAsDataTable() {
        // close runs in finally and clears isInitialized, so every call initializes the driver
        // again before reading.
        DataTable oDataTable = null;
        try {
            // Initialize the driver if it has not done already
            if (!isInitialized) {
                // Initialize the driver
                initialize(getDataSource());
            }

            // Create a new data table first based on the column definition
            oDataTable = DataTableController
                    .createDataTable(getDataTableColumnDefinitions());

            // Returns null if the data table has not created successfully
            if (oDataTable == null) {
                // The finally block still closes the driver on this early return.
                Logger.error("Failed to create Datatable ",
                        BaseDataDriver.class);
                return null;
            }

            // Now, add the data
            oDataTable = DataTableController.addRowData(oDataTable, this);
            // Trace Information
            if (Logger.isDebugEnabled(BaseDataDriver.class)) {
                Logger.debug("Datatable successfully created",
                        BaseDataDriver.class);
            }
        } catch (Throwable oException) {
            // Any failure, including an Error, is rethrown as EHRuntimeException.
            throw new EHRuntimeException("Error ["
                    + oException.getLocalizedMessage()
                    + "] occurred while creating teh datatable");
        } finally {
            // A failure in close is only logged, so it cannot replace the returned table or the
            // exception from the try block.
            try {
                // Close the data driver
                close();
            } catch (Throwable oException) {
                Logger.error(
                        "Error [" + oException.getLocalizedMessage()
                                + "] occurred while closing data driver",
                        BaseDataDriver.class);
            }
        }
        return oDataTable;
    }

    /**
     * Overridable method to convert the base data in to a data table specific
     * row format
     * 
     * @param pData
     * @return
     */
    public TableRow convertToTableRow(Object pData) {
        // Cells follow the order of dataTableColumnDefinitions. Each column name is mapped back to
        // its source element before the value lookup. No definitions gives null, not an empty row.
        TableRow tableRow = null;
        // Use the DataTable column definition to create the rows
        int numColumns = (dataTableColumnDefinitions == null) ? 0
                : dataTableColumnDefinitions.length;
        if (numColumns > 0) {
            tableRow = new TableRow();
            for (int index = 0; index < numColumns; index++) {
                // Add a new cell to this row
                DataTableUtils.addCell(
                        tableRow,
                        getDataTableCellValue(
                                getDataElementByDataTableColumn(dataTableColumnDefinitions[index]
                                        .getName()), pData),
                        dataTableColumnDefinitions[index].getType());
            }
        }
        return tableRow;
    }

    /**
     * Overridable method to get the data table cell value
     * 
     * @param sDataElementName
     * @param pData
     * @return
     */
    protected Object getDataTableCellValue(String sDataElementName,
            Object pData) {
        // This is the override point for row shapes that getDataElementValue does not read.
        return getDataElementValue(sDataElementName, pData);
    }

    /**
     * Sets the data table column definitions
     * 
     * @param columnDefinitions The data table column definition fields
     * @param ignorePudField If set to true, rebuilds the definitions with the
     *        column names converted to XML attribute names and records the
     *        source mapping. Or else, uses the given definitions as they are
     */
    protected void setDataTableColumnDefinitions(
            DataField[] columnDefinitions, boolean ignorePudField) {
        // Reset the data source data table metadata
        if (dataSourceDataTableMetadataMap != null) {
            // The map is cleared in both branches before any new entries are added.
            dataSourceDataTableMetadataMap.clear();
        }
        // Use the given definitions as they are
        if (!ignorePudField) {
            // Definitions are stored as given, with no name conversion and no map entries.
            dataTableColumnDefinitions = columnDefinitions;
            return;
        }
        int length = (columnDefinitions == null) ? 0
                : columnDefinitions.length;
        // Null input leaves an empty array, not null.
        dataTableColumnDefinitions = new DataField[length];
        if (length > 0) {
            if (dataSourceDataTableMetadataMap == null) {
                dataSourceDataTableMetadataMap = new HashMap<String, String>();
            }
            for (int index = 0; index < length; index++) {
                // The map records converted name to original name, and
                // getDataElementByDataTableColumn uses it to find the source element. If two
                // source names convert to the same name, only the last mapping stays.
                dataTableColumnDefinitions[index] = new DataField(
                        StringUtils.toXMLAttribute(columnDefinitions[index]
                                .getName()), columnDefinitions[index].getType());
                // This is the source vs target mapping .Required to get the
                // source from the given target
                dataSourceDataTableMetadataMap.put(
                        dataTableColumnDefinitions[index].getName(),
                        columnDefinitions[index].getName());
            }
        }
    }

    /**
     * Adds the given field object to the data table as a column
     * 
     * @param field
     */
    protected void addDataTableColumnDefinition(DataField field) {
        if (field != null && !StringUtils.isNull(field.getName())
                && field.getType() != null) {
            addDataTableColumnDefinition(field.getName(), field.getType());
        }
    }

    /**
     * Adds the given field details to the data table as a column
     * 
     * @param name
     * @param type
     */
    protected void addDataTableColumnDefinition(String name, Class type) {
        // A null or empty name or a null type is ignored. The appended column is read back at
        // length - 1 to key its mapping.
        if (!StringUtils.isNull(name) && type != null) {
            // Add to the column definitions array
            dataTableColumnDefinitions = ArrayUtils.add(
                    dataTableColumnDefinitions,
                    new DataField(StringUtils.toXMLAttribute(name), type));
            // Add to map too
            if (dataSourceDataTableMetadataMap == null) {
                dataSourceDataTableMetadataMap = new HashMap<String, String>();
            }
            // This is the source vs target mapping .Required to get the source
            // from the given target
            dataSourceDataTableMetadataMap.put(dataTableColumnDefinitions[dataTableColumnDefinitions.length - 1]
                    .getName(), name);
        }
    }

    /**
     * To get the data element by data table column definition
     * 
     * @param dataTableColumn
     * @return
     */
    public String getDataElementByDataTableColumn(String dataTableColumn) {
        // This gives null for an unknown column, or when no mapping has been recorded.
        return (dataSourceDataTableMetadataMap != null && dataTableColumn != null) ? dataSourceDataTableMetadataMap
                .get(dataTableColumn) : null;
    }

    /**
     * Returns the schema definitions of the data table columns
     * 
     * @return
     */
    public DataField[] getDataTableColumnDefinitions() {
        return dataTableColumnDefinitions;
    }

    /**
     * Sets the custom property on the given data table
     * 
     * @param property
     * @param value
     * @param dataTable
     */
    protected void setDataTableCustomProperty(String property, String value,
            DataTable dataTable) {
        // A missing argument or a failure in setCustomProperty is logged, never thrown.
        if (property != null && value != null && dataTable != null) {
            try {
                dataTable.setCustomProperty(property, value);
            } catch (Exception exception) {
                Logger.error(
                        "Failed to create custom property for Datatable : "
                                + property, BaseGeoDataDriver.class);
            }
        } else {
            Logger.error("Invalid input to create custom property for Datatable",
                    BaseGeoDataDriver.class);
        }
    }

    /**
     * A Helper method to send the fatal notification
     * 
     * @param info
     * @param oSource
     * @param oThrowable
     */
    public void fatalErrorNotification(String info, Class oSource,
            Throwable oThrowable) {
        // Nothing is logged unless the admin configuration asks for fatal notifications.
        if (AdminConfigUtils.isFatalNotificationRequired()) {
            if (oThrowable != null) {
                Logger.fatal(info, oSource, oThrowable);
            } else {
                Logger.fatal(info, oSource);
            }
        }
    }

    /**
     * @see com.obrerex.magma.datamashup.IDataDriver#getKeyFields()
     */
    public String[] getKeyFields() throws NotSupportedException {
        throw new NotSupportedException();
    }

    /**
     * @see com.obrerex.magma.datamashup.IDataDriver#process(String[],
     *      Object[], EDATA_OPERATION)
     */
    public boolean process(String[] oParameters, Object[] oValues,
            IDataDriver.EDATA_OPERATION eDataOperation) throws NotSupportedException {
        throw new NotSupportedException();
    }

    /**
     * @return the dataTableCacheKey
     */
    public String getDataTableCacheKey() {
        return dataTableCacheKey;
    }

    /**
     * Sets the data table cache key and scope from the given scope name
     * 
     * @param dataTableCacheKey
     * @param dataTableCacheScope
     */
    private void setDataTableCacheProperties(String dataTableCacheKey,
            String dataTableCacheScope) {
        // A null or empty scope name gives a null scope. Any other name must match an ECacheScope
        // constant exactly, or valueOf throws IllegalArgumentException.
        setDataTableCacheProperties(dataTableCacheKey, StringUtils
                .isNull(dataTableCacheScope) ? null : IServerConstants.ECacheScope
                .valueOf(dataTableCacheScope));
    }

    /**
     * Sets the data table cache key and scope
     * 
     * @param dataTableCacheKey
     * @param dataTableCacheScope
     */
    public void setDataTableCacheProperties(String dataTableCacheKey,
            IServerConstants.ECacheScope dataTableCacheScope) {
        this.dataTableCacheKey = dataTableCacheKey;
        this.dataTableCacheScope = dataTableCacheScope;
    }

    /**
     * @see IDataTableRenderableDriver#getDataTableCacheScope()
     */
    public IServerConstants.ECacheScope getDataTableCacheScope() {
        return dataTableCacheScope;
    }

    /**
     * @see IDataTableRenderableDriver#getDataTableQuery()
     */
    public Query getDataTableQuery() {
        return dataTableQuery;
    }

    /**
     * @see IDataTableRenderableDriver#setDataTableQuery(String)
     */
    public void setDataTableQuery(String dataTableQuery) {
        try {
            // A malformed query string surfaces as EHRuntimeException, and the previously held
            // query stays in place.
            setDataTableQuery(QueryParser.parseString(dataTableQuery));
        } catch (Throwable throwable) {
            throw new EHRuntimeException(throwable);
        }
    }

    /**
     * @see IDataTableRenderableDriver#setDataTableQuery(Query)
     */
    public void setDataTableQuery(Query dataTableQuery) {
        // A null query clears the stored query but leaves the column definitions as they were.
        this.dataTableQuery = dataTableQuery;
        // Definitions derived from the query and current metadata are stored as given (false),
        // with no XML name conversion.
        if (this.dataTableQuery != null) {
            // Now, set the column definitions
            setDataTableColumnDefinitions(
                    DataTableController.getColumnDefinitions(
                            this.dataTableQuery, getDataMetaData(), true),
                    false);
        }
    }

    // IDataTableRenderableDriver ends

    // EHDataDriver extension begins

    /**
     * Returns the Ecosystem session
     * 
     * @return
     */
    public Session getEcosystemSession() {
        Session ecosystemSession = null;
        // Only ecosystem data sources carry a session id. Any other source gives null.
        if (datasource instanceof IEcosystemDataSource) {
            ecosystemSession = ArtifactUtils.getSession(((IEcosystemDataSource) datasource)
                    .getEcosystemSessionId());
        }
        return ecosystemSession;
    }

    /**
     * Returns the HttpSession
     * 
     * @return
     */
    public HttpSession getHttpSession() {
        // Get the ecosystem session first
        Session ecosystemSession = getEcosystemSession();
        return ecosystemSession == null ? null : ecosystemSession.getHttpSession();
    }

    /**
     * Returns the artifact layer associated with this data driver
     * 
     * @return
     */
    public IArtifactLayer getArtifactLayer() {
        IArtifactLayer artifactLayer = null;
        // Any source that is not an ecosystem data source gives null. Otherwise the layer is
        // looked up by artifact name in the ecosystem session.
        if (datasource instanceof IEcosystemDataSource) {
            artifactLayer = ArtifactUtils.getLayer(
                    getEcosystemSession(),
                    ((IEcosystemDataSource) datasource)
                            .getArtifactName());
        }
        return artifactLayer;
    }

    // EHDataDriver extension ends

    /**
     * @return the isInitialized
     */
    public boolean isInitialized() {
        return isInitialized;
    }
}
