package com.obrerex.magma.datamashup;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableCell;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.datatable.value.Value;
import com.dalrario.analytics.DataTableController;

import java.util.List;

/**
 * This is data driver class which be used for retrieving the data from
 * Google Data Tables.  
 * 
 *
 */
public class DataTableDriver extends BaseGeoDataDriver {

	/** IDataDriver object to get data */
	private IDataDriver sourceDriver = null;

	/** DataTable object variable */
	private DataTable dataTable = null;

	/** Constructor for this class */
	public DataTableDriver(final DataTableDataSource dataSource) {
		super(dataSource);
	}

	/**
	 * This method will be used for initializing this class and sets the
	 * IDataDriver object.
	 * 
	 * @param dataSource
	 *            {@link DataTableDataSource} object
	 * @see com.obrerex.magma.datamashup.BaseDataDriver#initialize(com.obrerex.magma.datamashup.IDataSource)
	 */
	public void initialize(IDataSource dataSource) {
		if (sourceDriver == null) {
			initializeSourceDriver();
		}

		// set the data driver model
		if (sourceDriver != null) {
			if (dataSource == null)
				dataSource = getDataSource();

			if (dataSource instanceof DataTableDataSource) {
				DataTableDataSource dataTableDataSource = (DataTableDataSource) dataSource;

				setDataMetaData(DataTableController.getMetaData(dataTableDataSource.getEcosystemSessionId(), (IDataTableRenderable) sourceDriver));

				String datatableQuery = dataTableDataSource.getDataTableQuery();
				if (!StringUtils.isNull(datatableQuery)) {
					setDataMetaData(DataTableController.getColumnDefinitions(datatableQuery, null, true), false);
				}
			}
		}

		super.initialize(dataSource);
	}

	private void initializeSourceDriver() {
		if (sourceDriver == null) {
			IScriptableDataSource scriptableDataSource = getDataSource();
			if (scriptableDataSource instanceof DataTableDataSource) {
				DataTableDataSource dataTableDataSource = (DataTableDataSource) scriptableDataSource;
				sourceDriver = ArtifactUtils.getDataDriver(dataTableDataSource.getEcosystemSessionId(),
						dataTableDataSource.getSourceEcoexpmlName(), dataTableDataSource.getSourceArtifactName(),
						dataTableDataSource.getSourceDatasourceName());
			}
		}
	}

	/**
	 * return the iDataDriver (source driver) for this class
	 * 
	 * @return {@link IDataDriver}
	 */
	public IDataDriver getSourceDriver() {
		initializeSourceDriver();
		return sourceDriver;
	}

	/**
	 * This returns List of data as in row format
	 * 
	 * @return List
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getData() {
		createDataTable();
		return dataTable != null ? dataTable.getRows() : null;
	}

	/**
	 * Creates DataTable object
	 */
	private void createDataTable() {
		DataTableDataSource dataTableDataSource = (DataTableDataSource) getDataSource();

		// initialize this if this is not done from outside
		if (!isInitialized()) {
			initialize(dataTableDataSource);
		}
		if (sourceDriver != null) {
			dataTable = DataTableController.getDataTable(dataTableDataSource.getEcosystemSessionId(), sourceDriver);
			if (dataTable != null) {
				String datatableQuery = dataTableDataSource.getDataTableQuery();
				if (!StringUtils.isNull(datatableQuery)) {
					dataTable = dataTable.clone();
					dataTable = DataTableController.executeQuery(datatableQuery, dataTable);
				}
			}
		}
	}

	/**
	 * This returns the DataTable object
	 * 
	 * @return {@link DataTable}
	 */
	public DataTable getDataAsDataTable() {
		try {
			createDataTable();
			return dataTable;
		} catch (Throwable th) {
			throw new EHRuntimeException("Error [" + th.getLocalizedMessage() + "] occurred while creating teh datatable", th);
		} finally {
			try {
				close();
			} catch (Throwable ex) {
				Logger.error("Error [" + ex.getLocalizedMessage() + "] occurred while closing data driver", DataTableDriver.class);
			}
		}
	}

	/**
	 * This returns the element value (using the column name provided as
	 * parameter), from the DataTable Object.
	 * 
	 * This method can be used to get the element value from DataTable objects.
	 * If row object is not {@link TableRow}, this will use super class method
	 * to get the value.
	 * 
	 * @see com.obrerex.magma.datamashup.BaseDataDriver#getDataElementValue(java.lang.String,
	 *      java.lang.Object)
	 */
	public Object getDataElementValue(final String name, final Object data) {
		if (data instanceof TableRow) {
			TableRow row = (TableRow) data;
			TableCell tableCell = row.getCell(dataTable.getColumnIndex(name));
			Value value = tableCell.getValue();
			return value == null ? null : value.getObjectToFormat();
		}

		return super.getDataElementValue(name, data);
	}

	/**
	 * Used for closing the opened connections.
	 */
	public void close() {
		super.close();
		dataTable = null;
	}
}
