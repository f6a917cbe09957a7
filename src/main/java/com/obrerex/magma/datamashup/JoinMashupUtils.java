/*
 * Joins rows from two drivers on paired key columns and returns the combined rows as
 * MashupDataRecord objects. Each join follows the same steps. It checks the arguments, passes on
 * search criteria and initializes both drivers. It then reads one side as a list, sorts that list
 * on its key columns and binary-searches it for each row of the other side. Matched rows gain the
 * non-key values of their partner, the combined field list is stored on the scripted driver, and
 * both drivers are closed in a finally block. The generic join keeps only matched rows, the shape
 * file join keeps every record that has coordinates, and the database join keeps every row.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.conversion.shp.ShapeFileRecord;
import com.obrerex.data.DataField;
import com.obrerex.data.IDataEnumerator;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class to perform different formats of data joins
 * 
 * 
 */
public final class JoinMashupUtils {

	/**
	 * Joins given two data drivers data based on the key fields.
	 * 
	 * @param dataDriver
	 *            Driver that receives the meta data of the joined data
	 * @param firstDriver
	 *            The driver used to fetching the first set of data
	 * @param secondDriver
	 *            The driver used to fetching the second set of data
	 * @param sourceKeys
	 *            The key columns from first dataset
	 * @param targetKeys
	 *            The key columns frrom second dataset
	 */
	public static List<IMashupDataRecord> join(ScriptableDataDriver dataDriver, BaseGeoDataDriver firstDriver, BaseGeoDataDriver secondDriver,
			String[] sourceKeys, String[] targetKeys) {
		// Callers get this list even when an argument check fails or the first driver yields no
		// rows, so they see an empty list rather than null.
		ArrayList<IMashupDataRecord> list = new ArrayList<IMashupDataRecord>();
		try {
			// Keys are paired by position, so sourceKeys[i] must name the column matching
			// targetKeys[i]. Unequal lengths or an empty key list skip the join entirely, yet the
			// finally block still closes both drivers.
			if (dataDriver != null && firstDriver != null && secondDriver != null && sourceKeys != null && targetKeys != null && sourceKeys.length > 0
					&& sourceKeys.length == targetKeys.length) {
				// Both drivers take the scripted driver's search criteria before they are
				// initialized or read.
				firstDriver.setSearchCriteria(dataDriver.getSearchCriteria());
				secondDriver.setSearchCriteria(dataDriver.getSearchCriteria());
				// Only a driver not yet initialized is initialized, from its own data source.
				if (!firstDriver.isInitialized()) {
					firstDriver.initialize(firstDriver.getDataSource());
				}
				if (!secondDriver.isInitialized()) {
					secondDriver.initialize(secondDriver.getDataSource());
				}
				List list1 = firstDriver.getData();
				List upperList = secondDriver.getData();
				// A missing second list becomes an empty one so the sort and search below still
				// run; every search then misses and no records are produced.
				if (upperList == null) {
					upperList = new ArrayList();
				}
				if ((list1 == null ? 0 : list1.size()) > 0) {
					DataField[] metaData = firstDriver.getDataMetaData();
					DataField[] dataMetaData = secondDriver.getDataMetaData();
					int count = sourceKeys.length;
					int count1 = targetKeys.length;
					int[] sourceIndexes = new int[count];
					for (int i = 0; i < count; i++) {
						// The key columns are resolved to positions in each driver's metadata, and
						// these positions, not the names, drive every comparison below.
						sourceIndexes[i] = DataField.getMatchedIndex(metaData, sourceKeys[i]);
					}
					int[] targetIndexes = new int[count1];
					for (int i = 0; i < count1; i++) {
						targetIndexes[i] = DataField.getMatchedIndex(dataMetaData, targetKeys[i]);
					}
					// Collections.binarySearch needs a list sorted in the order it searches with,
					// so the second rows are first sorted on their key columns.
					Collections.sort(upperList, new ArrayStringComparator(targetIndexes, targetIndexes));
					int count2 = list1 == null ? 0 : list1.size();
					Object[] array = null;
					Object[] array2 = null;
					int count3 = -1;
					Object oid = null;
					Object oid2 = null;
					String str2 = null;
					for (int i = 0; i < count2; i++) {
						Object o = list1.get(i);
						// A row may be a plain value array or a mashup record; for a record, its
						// coordinates are also taken.
						if (o instanceof Object[]) {
							array = (Object[]) o;
						} else if (o instanceof IMashupDataRecord) {
							array = ((IMashupDataRecord) o).getAttributeValues();
							str2 = ((IMashupDataRecord) o).getCoordinatesAsString();
						}
						// The whole first row is the probe, so the comparator receives both index
						// sets. If several second rows share a key, binarySearch returns one of
						// them, so each first row yields at most one joined record, and unmatched
						// first rows are dropped.
						int index = Collections.binarySearch(upperList, array, new ArrayStringComparator(targetIndexes, sourceIndexes));
						if (index >= 0) {
							Object o2 = upperList.get(index);
							if (o2 instanceof Object[]) {
								array2 = (Object[]) o2;
							} else if (o2 instanceof IMashupDataRecord) {
								array2 = ((IMashupDataRecord) o2).getAttributeValues();
								str2 = ((IMashupDataRecord) o2).getCoordinatesAsString();
							}
							if (array2 != null) {
								// Key columns of the matched row are skipped because the first row
								// already carries those values. Example: a four-column second row
								// keyed at index 1 adds its columns 0, 2 and 3 to the first row's
								// values.
								for (int i2 = 0; i2 < array2.length; i2++) {
									if (!ArrayUtils.contains(targetIndexes, i2)) {
										array = ArrayUtils.add(array, array2[i2], true);
									}
								}
								// Coordinates from a matched second mashup record take precedence
								// over those read from the first record.
								list.add(new MashupDataRecord(str2, array));
							}
						}
					}
					// The joined field list mirrors the value layout. It holds all first fields,
					// then the second driver's non-key fields in column order, so values and field
					// definitions stay aligned.
					DataField[] dFields = metaData;
					if (dataMetaData != null) {
						for (int i = 0; i < dataMetaData.length; i++) {
							if (!ArrayUtils.contains(targetIndexes, i)) {
								dFields = ArrayUtils.add(dFields, dataMetaData[i]);
							}
						}
					}
					dataDriver.setDataMetaData(dFields);
				}
			}
		} finally {
			// Drivers are closed here even when the join throws or is skipped.
			close(firstDriver, secondDriver);
		}
		return list;
	}

	/**
	 * Each driver closes in its own try block, so a failure on the first still lets the second
	 * close; errors are logged as warnings and not rethrown.
	 */
	private static void close(IDataDriver firstDriver, IDataDriver secondDriver) {
		try {
			if (firstDriver != null) {
				firstDriver.close();
			}
		} catch (Exception e) {
			Logger.warn("Error occurred while closing the datadriver [" + firstDriver + "] [" + e.getLocalizedMessage() + "]", JoinMashupUtils.class);
		}
		try {
			if (secondDriver != null) {
				secondDriver.close();
			}
		} catch (Exception e) {
			Logger.warn("Error occurred while closing the datadriver [" + secondDriver + "] [" + e.getLocalizedMessage() + "]", JoinMashupUtils.class);
		}
	}

	/**
	 * Joins given two data drivers data based on the key fields.
	 * 
	 * @param dataDriver
	 *            Driver that receives the meta data of the joined data
	 * @param sDriver
	 *            the shape file data driver
	 * @param geoDafaDriver
	 *            GeoDataDriver returns data in some format extending the BaseGeoDataDriver
	 * @param sourceKeys
	 *            The key columns from shape file
	 * @param targetKeys
	 *            The key columns defined in the GeoDataDriver
	 */
	public static List<IMashupDataRecord> join(ScriptableDataDriver dataDriver, ShapeFileDataDriver sDriver, BaseGeoDataDriver geoDafaDriver,
			String[] sourceKeys, String[] targetKeys) {
		ArrayList<IMashupDataRecord> list = new ArrayList<IMashupDataRecord>();
		try {
			// The argument rules match the generic join: paired keys of equal, non-zero length.
			if (dataDriver != null && sDriver != null && geoDafaDriver != null && sourceKeys != null && targetKeys != null && sourceKeys.length > 0
					&& sourceKeys.length == targetKeys.length) {
				sDriver.setSearchCriteria(dataDriver.getSearchCriteria());
				geoDafaDriver.setSearchCriteria(dataDriver.getSearchCriteria());
				if (!sDriver.isInitialized()) {
					sDriver.initialize(sDriver.getDataSource());
				}
				if (!geoDafaDriver.isInitialized()) {
					geoDafaDriver.initialize(geoDafaDriver.getDataSource());
				}
				// The geo driver supplies the sorted lookup list, while the shape file is streamed
				// record by record through its enumerator.
				List list1 = geoDafaDriver.getData();
				if ((list1 == null ? 0 : list1.size()) > 0) {
					IDataEnumerator dataEnumerator = sDriver.getDataEnumerator();
					Object array = null;
					int count = sourceKeys.length;
					// This array is reused for every shape record and holds only the key values in
					// key order, which is why the comparator below gets no source indexes.
					Object[] sourceObjectArray = new Object[count];
					DataField[] dataMetaData = sDriver.getDataMetaData();
					int[] sourceIndexes = new int[count];
					for (int i = 0; i < count; i++) {
						sourceIndexes[i] = DataField.getMatchedIndex(dataMetaData, sourceKeys[i]);
					}
					int count2 = targetKeys.length;
					DataField[] dataMetaData2 = geoDafaDriver.getDataMetaData();
					int[] targetIndexes = new int[count2];
					for (int i = 0; i < count2; i++) {
						targetIndexes[i] = DataField.getMatchedIndex(dataMetaData2, targetKeys[i]);
					}
					// The list is sorted on its key columns so the binary search below can rely on
					// that order.
					Collections.sort(list1, new ArrayStringComparator(targetIndexes, targetIndexes));
					int count3 = 0;
					Object oid = null;
					Object array2 = null;
					int length = 0;
					Object oid2 = null;
					while (dataEnumerator.hasMoreElements()) {
						ShapeFileRecord shapeFileRecord = (ShapeFileRecord) dataEnumerator.nextElement();
						for (int i = 0; i < count; i++) {
							sourceObjectArray[i] = shapeFileRecord.getAttributeValueObject(sourceIndexes[i]);
						}
						Object[] attrValues = shapeFileRecord.getAttrValues();
						// A shape record finds at most one match. An unmatched record keeps only
						// its own attributes instead of being dropped.
						int index = Collections.binarySearch(list1, sourceObjectArray, new ArrayStringComparator(targetIndexes, null));
						if (index >= 0) {
							Object o = list1.get(index);
							if (o instanceof Object[]) {
								array2 = (Object[]) o;
							} else if (o instanceof IMashupDataRecord) {
								array2 = ((IMashupDataRecord) o).getAttributeValues();
							}
							// length keeps the column count of the latest matched geo row, and the
							// metadata loop after the stream reuses it.
							length = array2 == null ? 0 : ((Object[]) array2).length;
							for (int i = 0; i < length; i++) {
								if (!ArrayUtils.contains(targetIndexes, i)) {
									attrValues = ArrayUtils.add(attrValues, ((Object[]) array2)[i], true);
								}
							}
						}
						// Records whose coordinates are empty per StringUtils.isNull are left out,
						// whether or not they matched.
						if (!StringUtils.isNull(shapeFileRecord.getCoordinatesAsString())) {
							list.add(new MashupDataRecord(shapeFileRecord.getCoordinatesAsString(), attrValues));
						}
					}
					// Because length comes from the last matched row, geo fields are added only if
					// some record matched; with no match the metadata is the shape fields alone.
					DataField[] dFields = dataMetaData;
					for (int i = 0; i < length; i++) {
						if (!ArrayUtils.contains(targetIndexes, i)) {
							dFields = ArrayUtils.add(dFields, dataMetaData2[i]);
						}
					}
					dataDriver.setDataMetaData(dFields);
				}
			}
		} finally {
			close(sDriver, geoDafaDriver);
		}
		return list;
	}

	/**
	 * This form passes the search criteria to both drivers.
	 */
	public static List<IMashupDataRecord> join(ScriptableDataDriver dataDriver, DBDataDriver dbDriver, BaseGeoDataDriver geoDriver, String[] sourceKeys,
			String[] targetKeys) {
		return join(dataDriver, dbDriver, geoDriver, sourceKeys, targetKeys, true, true);
	}

	/**
	 * Joins given two data drivers data based on the key fields.
	 * 
	 * @param dataDriver
	 *            Driver that receives the meta data of the joined data
	 * @param dbDriver
	 *            the database data driver. Note that the driver is closed once the join is done
	 * @param geoDriver
	 *            GeoDataDriver returns data in some format extending the BaseGeoDataDriver
	 * @param sourceKeys
	 *            The key columns from the database data
	 * @param targetKeys
	 *            The key columns defined in the GeoDataDriver
	 * @param setCriteriaToDBDriver
	 *            whether the search criteria is passed to the database driver
	 * @param setCriteriaToGeoDriver
	 *            whether the search criteria is passed to the GeoDataDriver
	 */
	public static List<IMashupDataRecord> join(ScriptableDataDriver dataDriver, DBDataDriver dbDriver, BaseGeoDataDriver geoDriver, String[] sourceKeys,
			String[] targetKeys, boolean setCriteriaToDBDriver, boolean setCriteriaToGeoDriver) {
		ArrayList<IMashupDataRecord> list = new ArrayList<IMashupDataRecord>();
		try {
			if (dataDriver != null && dbDriver != null && geoDriver != null && sourceKeys != null && targetKeys != null && sourceKeys.length > 0
					&& sourceKeys.length == targetKeys.length) {
				// Each driver takes the criteria only when its flag is set, so a caller can leave
				// one side unfiltered.
				if (setCriteriaToDBDriver) {
					dbDriver.setSearchCriteria(dataDriver.getSearchCriteria());
				}
				if (setCriteriaToGeoDriver) {
					geoDriver.setSearchCriteria(dataDriver.getSearchCriteria());
				}
				if (!dbDriver.isInitialized()) {
					dbDriver.initialize(dbDriver.getDataSource());
				}
				if (!geoDriver.isInitialized()) {
					geoDriver.initialize(geoDriver.getDataSource());
				}
				List list1 = geoDriver.getData();
				if ((list1 == null ? 0 : list1.size()) > 0) {
					// Database rows are streamed when the driver offers an enumerator; otherwise
					// its full list is read and walked by index.
					IDataEnumerator dataEnumerator = dbDriver.getDataEnumerator();
					List array = null;
					if (dataEnumerator == null) {
						array = dbDriver.getData();
					}
					int count = sourceKeys.length;
					Object[] objectArray = new Object[count];
					DataField[] dataMetaData = dbDriver.getDataMetaData();
					int[] sourceIndexes = new int[count];
					for (int i = 0; i < count; i++) {
						sourceIndexes[i] = DataField.getMatchedIndex(dataMetaData, sourceKeys[i]);
					}
					int count2 = targetKeys.length;
					DataField[] dataMetaData2 = geoDriver.getDataMetaData();
					int[] targetIndexes = new int[count2];
					for (int i = 0; i < count2; i++) {
						targetIndexes[i] = DataField.getMatchedIndex(dataMetaData2, targetKeys[i]);
					}
					Collections.sort(list1, new ArrayStringComparator(targetIndexes, targetIndexes));
					int count3 = 0;
					Object oid = null;
					Object[] array2 = null;
					int length = 0;
					Object oid2 = null;
					String str2 = null;
					int count4 = array == null ? 0 : array.size();
					int i = 0;
					// The counter i advances on every pass but bounds the loop only in the list
					// case.
					while ((dataEnumerator != null && dataEnumerator.hasMoreElements()) || i < count4) {
						Object obj = null;
						// Resetting per row stops an unmatched row from inheriting the previous
						// match's coordinates.
						str2 = null;
						if (dataEnumerator != null) {
							obj = dataEnumerator.nextElement();
						} else {
							obj = array.get(i);
						}
						// Each database row must be an Object[]; the values at sourceIndexes form
						// the probe, in key order.
						Object[] attrValues = (Object[]) obj;
						for (int i2 = 0; i2 < count; i2++) {
							objectArray[i2] = attrValues[sourceIndexes[i2]];
						}
						Object[] attrValues2 = attrValues;
						int index = Collections.binarySearch(list1, objectArray, new ArrayStringComparator(targetIndexes, null));
						if (index >= 0) {
							Object o = list1.get(index);
							if (o instanceof Object[]) {
								array2 = (Object[]) o;
							} else if (o instanceof IMashupDataRecord) {
								array2 = ((IMashupDataRecord) o).getAttributeValues();
								str2 = ((IMashupDataRecord) o).getCoordinatesAsString();
							}
							length = array2 == null ? 0 : array2.length;
							for (int j = 0; j < length; j++) {
								if (!ArrayUtils.contains(targetIndexes, j)) {
									attrValues2 = ArrayUtils.add(attrValues2, array2[j], true);
								}
							}
						}
						// Every database row is kept. Unmatched rows carry their own values and
						// null coordinates.
						list.add(new MashupDataRecord(str2, attrValues2));
						i++;
					}
					// As in the other joins, the database fields come first, followed by the geo
					// driver's non-key fields.
					DataField[] dFields = dataMetaData;
					for (int j = 0; j < length; j++) {
						if (!ArrayUtils.contains(targetIndexes, j)) {
							dFields = ArrayUtils.add(dFields, dataMetaData2[j]);
						}
					}
					dataDriver.setDataMetaData(dFields);
				}
			}
		} finally {
			close(dbDriver, geoDriver);
		}
		return list;
	}
}
