/*
 * Joins the records of two other data drivers into one geo data set. initialize resolves both
 * drivers from names stored in a JoinMashupDataSource and initializes them. It then turns the
 * mapping text into paired join column lists, copies geo data-element names onto the join source
 * and builds the combined metadata. getData hands both drivers and the column pairs to
 * JoinMashupUtils.join on each call, and getDataElementValue unwraps joined records so the
 * inherited lookup sees their attribute values. The geo names and metadata are set only when both
 * drivers resolve.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.stas.datasource.GenericDatasourceManager;

import java.util.List;

public class JoinMashupDataDriver extends ScriptableDataDriver {
	/**
	 * Drivers for the first and second joined sources, resolved in initialize; getData casts both
	 * to BaseGeoDataDriver.
	 */
	private IDataDriver dataDriver1 = null;
	private IDataDriver dataDriver2 = null;
	/**
	 * Parallel join column lists: entry i of columns1ToJoin, from the first source, is matched
	 * with entry i of columns2ToJoin, from the second.
	 */
	private String[] columns1ToJoin = null;
	private String[] columns2ToJoin = null;

	public JoinMashupDataDriver(JoinMashupDataSource dataSource) {
		super(dataSource);
	}

	public void initialize(IDataSource dataSource1) {
		if (dataSource1 == null) {
			dataSource1 = getDataSource();
		}

		if (dataSource1 != null) {
			JoinMashupDataSource dataSource = (JoinMashupDataSource) dataSource1;
			dataDriver1 = GenericDatasourceManager.getInstance().getDataDriver(
					dataSource.getDatasource1());
			dataDriver2 = GenericDatasourceManager.getInstance().getDataDriver(
					dataSource.getDatasource2());

			if (dataDriver1 != null && dataDriver2 != null) {
				// Each underlying driver is initialized against its own configured source before
				// its metadata and source are read below.
				dataDriver1.initialize(dataDriver1.getDataSource());
				dataDriver2.initialize(dataDriver2.getDataSource());
			}

			// Each mapping entry has the form first:second; for example "id:code" appends "id" to
			// columns1ToJoin and "code" to columns2ToJoin. Entries without exactly two non-empty
			// parts are skipped, so both lists stay the same length.
			String[] joinColumns = StringUtils.split(dataSource.getMapping());
			int mappings = joinColumns == null ? 0 : joinColumns.length;
			String[] columns = null;
			for (int i = 0; i < mappings; i++) {
				columns = StringUtils.split(joinColumns[i], ":");
				if (columns != null && columns.length == 2
						&& !StringUtils.isNull(columns[0])
						&& !StringUtils.isNull(columns[1])) {
					columns1ToJoin = ArrayUtils.add(columns1ToJoin, columns[0]);
					columns2ToJoin = ArrayUtils.add(columns2ToJoin, columns[1]);
				}
			}

			if (dataDriver1 != null && dataDriver2 != null) {
				// FIXME: This is assuming Geo DataDriver. Get Super class and
				// work.
				String latitudeDataElement = null;
				String longitudeDataElement = null;

				// Both drivers' sources must implement IGeoDataSource, or these casts throw
				// ClassCastException.
				IGeoDataSource dataSource1GeoDataSource = (IGeoDataSource) dataDriver1
						.getDataSource();
				IGeoDataSource dataSource2GeoDataSource = (IGeoDataSource) dataDriver2
						.getDataSource();

				// Each element name comes from the first source unless StringUtils.isNull reports
				// it empty, and then from the second; for example, latitude unset in the first
				// source and "lat" in the second gives "lat".
				latitudeDataElement = StringUtils
						.isNull(dataSource1GeoDataSource
								.getLatitudeDataElement()) ? dataSource2GeoDataSource
						.getLatitudeDataElement()
						: dataSource1GeoDataSource.getLatitudeDataElement();

				longitudeDataElement = StringUtils
						.isNull(dataSource1GeoDataSource
								.getLongitudeDataElement()) ? dataSource2GeoDataSource
						.getLongitudeDataElement()
						: dataSource1GeoDataSource.getLongitudeDataElement();

				String altitudeDataElement = StringUtils
						.isNull(dataSource1GeoDataSource
								.getAltitudeDataElement()) ? dataSource2GeoDataSource
						.getAltitudeDataElement()
						: dataSource1GeoDataSource.getAltitudeDataElement();

				String coordinatesDataElement = StringUtils
						.isNull(dataSource1GeoDataSource
								.getCoordinatesDataElement()) ? dataSource2GeoDataSource
						.getCoordinatesDataElement()
						: dataSource1GeoDataSource.getCoordinatesDataElement();

				String addressDataElement = StringUtils
						.isNull(dataSource1GeoDataSource
								.getAddressDataElement()) ? dataSource2GeoDataSource
						.getAddressDataElement()
						: dataSource1GeoDataSource.getAddressDataElement();

				String cityDataElement = StringUtils
						.isNull(dataSource1GeoDataSource.getCityDataElement()) ? dataSource2GeoDataSource
						.getCityDataElement()
						: dataSource1GeoDataSource.getCityDataElement();

				String countryDataElement = StringUtils
						.isNull(dataSource1GeoDataSource
								.getCountryDataElement()) ? dataSource2GeoDataSource
						.getCountryDataElement()
						: dataSource1GeoDataSource.getCountryDataElement();

				String zipcodeDataElement = StringUtils
						.isNull(dataSource1GeoDataSource
								.getZipcodeDataElement()) ? dataSource2GeoDataSource
						.getZipcodeDataElement()
						: dataSource1GeoDataSource.getZipcodeDataElement();

				String stateDataElement = StringUtils
						.isNull(dataSource1GeoDataSource.getStateDataElement()) ? dataSource2GeoDataSource
						.getStateDataElement()
						: dataSource1GeoDataSource.getStateDataElement();
				String countyDataElement = StringUtils
						.isNull(dataSource1GeoDataSource.getCountyDataElement()) ? dataSource2GeoDataSource
						.getCountyDataElement()
						: dataSource1GeoDataSource.getCountyDataElement();

				dataSource.setLatitudeDataElement(latitudeDataElement);
				dataSource.setLongitudeDataElement(longitudeDataElement);
				dataSource.setAltitudeDataElement(altitudeDataElement);
				dataSource.setCoordinatesDataElement(coordinatesDataElement);
				dataSource.setAddressDataElement(addressDataElement);
				dataSource.setCityDataElement(cityDataElement);
				dataSource.setCountryDataElement(countryDataElement);
				dataSource.setZipcodeDataElement(zipcodeDataElement);
				dataSource.setStateDataElement(stateDataElement);
				dataSource.setCountyDataElement(countyDataElement);

				if (Logger.isInfoEnabled(JoinMashupDataDriver.class)) {
					Logger.info("Latitude = ["
							+ dataSource.getLatitudeDataElement()
							+ "], Longitude = ["
							+ dataSource.getLongitudeDataElement()
							+ "], Coordinates = ["
							+ dataSource.getCoordinatesDataElement() + "], ",
							JoinMashupDataDriver.class);
				}

				// Combined metadata lists all of the first driver's fields, followed by the second
				// driver's fields after DataField.filter is applied with the second side's join
				// columns.
				setDataMetaData(ArrayUtils.add(
						dataDriver1.getDataMetaData(),
						DataField.filter(dataDriver2.getDataMetaData(),
								columns2ToJoin)), false);
				if (Logger.isInfoEnabled(JoinMashupDataDriver.class)) {
					Logger.info("No of metadata elements = ["
							+ getMetaDataLength() + "]",
							JoinMashupDataDriver.class);
				}
			}
		}
		// Runs even when no source was found, so base initialization happens on every call.
		super.initialize(dataSource1);
	}

	public Object getDataElementValue(String dataElementName, Object obj) {
		// Joined records can arrive as MashupDataRecord; the base lookup then receives the
		// record's attribute value array instead of the wrapper.
		if (obj instanceof MashupDataRecord) {
			obj = ((MashupDataRecord) obj).getAttributeValues();
		}
		return super.getDataElementValue(dataElementName, obj);
	}

	public List getData() {
		// The join is recomputed on every call and nothing is cached here; both drivers must be
		// BaseGeoDataDriver instances for these casts to succeed.
		return JoinMashupUtils.join(this, (BaseGeoDataDriver) dataDriver1,
				(BaseGeoDataDriver) dataDriver2, columns1ToJoin, columns2ToJoin);
	}
}
