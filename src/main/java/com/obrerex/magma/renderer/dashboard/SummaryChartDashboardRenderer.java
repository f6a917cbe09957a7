/*
 * Builds the tabular data that the base chart renderer plots. Each row stands for one artifact:
 * column 0 holds the date, column 1 the category when one is configured, and then there is one
 * column per value field. Request params name the date, category and value fields and the date
 * format, and any blank one falls back to baseChartDashboardModel. An optional Castor-marshalled
 * Filtercriteria narrows the layer's artifacts after Date filters are shifted by updateFilter; the
 * map bounding box and the session's selected-artifact ids then drop further rows. getContents
 * must run first, because it sets the fields that getDate and the column-index callbacks read.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.renderer.chart.BaseChartDataXMLRenderer;
import com.obrerex.magma.renderer.chart.ExcelChartDataXMLRenderer;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.SearchUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.DisplayField;
import com.dalrario.config.dashboard.model.Chartseries;
import com.dalrario.config.dashboard.model.Chartseriesconfig;
import com.dalrario.config.dashboard.model.types.ChartseriessourceType;
import com.dalrario.dashboard.search.Filtercriteria;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SummaryChartDashboardRenderer extends BaseChartDataXMLRenderer
{
	/**
	 * Keys read from the params map at the start of getContents.
	 */
	private static final String PARAM_DATE_FIELD = "dateField";
	private static final String PARAM_DATE_FORMAT = "dateFormat";
	private static final String PARAM_VALUE_FIELD = "valueField";
	private static final String PARAM_CATEGORY_FIELD = "categoryField";

	private String dateField = null;
	private String dateFormatStr = null;
	private String[] valueFields = null;
	private String categoryField = null;
	private SimpleDateFormat dateFormat = null;
	private String searchCriteria = null;
	/**
	 * The default of 2 leaves room for the date at 0 and the category at 1; getContents lowers it
	 * to 1 when no category field resolves.
	 */
	private int valueColumnStartIndex = 2;
	
	/**
	 * Unmarshalled from the "searchcriteria" param and kept on the instance, where updateFilter
	 * rewrites its Date values in place.
	 */
	Filtercriteria filterCriteria = null;

	/*========== IMPLEMENTATION OF METHODS =============================*/

	protected Object[][] getContents(Map params, Date startDate, Date endDate)
	{
		IArtifactLayer layer = getArtifactLayer();
		if (layer != null) {
			dateField = (String) params.get(PARAM_DATE_FIELD);
			String valueFieldsStr = (String) params.get(PARAM_VALUE_FIELD);
			dateFormatStr = (String) params.get(PARAM_DATE_FORMAT);
			categoryField = (String) params.get(PARAM_CATEGORY_FIELD);
			valueFields = StringUtils.split(valueFieldsStr);
			// override atributes according to global config
			if (baseChartDashboardModel != null) {
				if (StringUtils.isNull(dateField))
					dateField = baseChartDashboardModel.getDatefield();
				if (StringUtils.isNull(dateFormatStr))
					dateFormatStr = baseChartDashboardModel.getDatefieldformat();
				// The category falls back to the model's series-type field only when series come
				// from rows (ChartseriessourceType.ROW).
				if (StringUtils.isNull(categoryField)
						&& ChartseriessourceType.ROW.equals(baseChartDashboardModel
								.getChartseriessource()))
					categoryField = baseChartDashboardModel.getChartseriestypefield();
				// With no value fields in the params, one series is taken per Chartseriesconfig
				// name; for example configs "sales" and "cost" give valueFields {"sales","cost"},
				// which is 4 columns per row with a category.
				if (valueFields == null || valueFields.length == 0) {
					Chartseries series = baseChartDashboardModel.getChartseries();
					if (series != null && series.getChartseriesconfig() != null) {
						Chartseriesconfig[] seriesConfigs = series.getChartseriesconfig();
						int length = seriesConfigs == null ? 0 : seriesConfigs.length;
						valueFields = new String[length];
						for (int i = 0; i < length; i++) {
							valueFields[i] = seriesConfigs[i].getName();
						}
					}
				}
			}
			// Without a category the value columns move left: the date stays at 0 and the first
			// value goes to 1.
			if (StringUtils.isNull(categoryField))
				valueColumnStartIndex = 1;

			// An invalid pattern is logged, and the default pattern is used instead.
			if (dateFormatStr != null) {
				try {
					dateFormat = new SimpleDateFormat(dateFormatStr);
				} catch (Exception e) {
					Logger.error("Not a valid dateformat = [" + dateFormatStr + "]",
							ExcelChartDataXMLRenderer.class);
					dateFormatStr = "MM/dd/yyyy";
					dateFormat = new SimpleDateFormat("MM/dd/yyyy");
				}
			} else {
				dateFormatStr = "MM/dd/yyyy";
				dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			}

			int noOfSeries = valueFields == null ? 0 : valueFields.length;

			// Zero series is treated as an error, not an empty chart.
			if (noOfSeries <= 0)
				throw new EHRuntimeException("No series to show");

			List artefacts = layer.getArtefacts();
			List searchedArtefacts = null;
			Object artefact = null;
			int size = artefacts == null ? 0 : artefacts.size();

			if (!StringUtils.isNull((String) params.get("searchcriteria"))) {
				searchedArtefacts = new ArrayList();
				searchCriteria = (String) params.get("searchcriteria");
				filterCriteria = CastorUtils.unmarshalString(
						searchCriteria, Filtercriteria.class);
				
				// Date filter values are converted before the criteria are built, so the matches
				// below compare against the converted values.
				updateFilter(filterCriteria, dateFormatStr, dateFormatStr);

				// The criteria combine the ecosid and artefactname params with the parsed filter.
				ArtefictSearchCriteria criteria = SearchUtils.buildSearchCriteria(
						(String) params.get("ecosid"),
						(String) params.get("artefactname"), filterCriteria);
				for (int i = 0; i < size; i++) {
					if (SearchUtils.matchesSearchCriteria(criteria,
							(IArtifact) artefacts.get(i), false)
							&& !StringUtils.isNull(searchCriteria)) {
						searchedArtefacts.add(artefacts.get(i));
					}
				}
				// From here size counts only matched artifacts, and the row loop reads from
				// searchedArtefacts.
				size = searchedArtefacts.size();
			}
			if (size > 0) {
				List contentsList = new ArrayList();
				IArtifact artifact = null;
				IGeoArtifact geoArtifact = null;
				boolean highlightSelection = false;
				// A non-empty list of ids stored in the session under this key restricts the rows
				// to those artifacts.
				List selectedArtifactIds = (List) session
						.get("$ARTIFACT_SELECTION_DASHBOARD_SELECTED_ARTIFACT_IDS$");
				if (selectedArtifactIds != null && selectedArtifactIds.size() > 0) {
					highlightSelection = true;
				}
				for (int i = 0; i < size; i++) {
					// A fresh row for each artifact; any cell whose field is not found stays null.
					Object[] contents = new Object[noOfSeries + valueColumnStartIndex];
					// After a search, rows are read from the filtered list so that index i stays
					// within the reduced size.
					if (searchCriteria != null) {
						artefacts = searchedArtefacts;
					}

					if (artefacts.get(i) instanceof IArtifact) {
						artifact = (IArtifact) artefacts.get(i);

						// Artifacts outside the bounding box or absent from the selection are
						// skipped and add no row, so the table can have fewer rows than size.
						if ((artifact instanceof IGeoArtifact && bboxCoordinates != null && !((IGeoArtifact) artifact)
								.within(bboxCoordinates))
								|| (highlightSelection && !selectedArtifactIds
										.contains(artifact.getId())))
							continue;
						ClassField[] fields = ArtifactUtils.getAttributeDefinitions(artifact);
						int fieldLength = fields == null ? 0 : fields.length;
						Object value = null;
						Object seriesValue = null;
						Object categoryValue = null;
						for (int j = 0; j < fieldLength; j++) {
							// The raw value is stored first; it is replaced by getDateInTimeZone
							// only when the matching display field's comma-separated options set
							// isConsiderUserTimeZone to true.
							if (fields[j].getName().equals(dateField)) {
								contents[0] = fields[j].getValue();
								List<DisplayField> displayFields = java.util.Arrays.asList(getArtifactLayer()
										.getAttributeMetaData());
	
								for (DisplayField displayField : displayFields) {
									if (displayField.getName().equals(
											fields[j].getName())) {
										String options = displayField.getOptions();
										if (!StringUtils.isNull(options)) {
											String consTimeZone = StringUtils
													.getPropertyValue(
															"isConsiderUserTimeZone",
															",",
															options);
											if (Boolean.TRUE.toString().equalsIgnoreCase(
													consTimeZone)) {
												contents[0] = getDateInTimeZone((Date) fields[j]
														.getValue());
												// Stops at the first converting display field, so
												// one conversion is applied.
												break;
											}
										}
									}
								}
							} else if (categoryField != null
									&& fields[j].getName().equals(categoryField)) {
								contents[1] = fields[j].getValue();
							}
							// Runs for every attribute, so a field that is also the date or
							// category field can still fill a value column.
							for (int k = 0; k < noOfSeries; k++) {
								if (fields[j].getName().equals(valueFields[k])) {
									value = fields[j].getValue();
									contents[k + valueColumnStartIndex] = value;
								}
							}
						}
					}
					// An element that is not an IArtifact still adds a row, with all cells null.
					contentsList.add(contents);
				}

				// Every row has the same width, noOfSeries + valueColumnStartIndex.
				Object[][] retObject = (Object[][]) contentsList
						.toArray(new Object[contentsList.size()][(noOfSeries + valueColumnStartIndex)]);
				return retObject;
			}
		}
		// Null when there is no layer or no artifact is left after the search.
		return (Object[][]) null;
	}

	/**
	 * Date values pass through unchanged; other values are parsed from their string form with the
	 * format set by the last getContents; null input gives null.
	 */
	protected Date getDate(Object dateVal)
	{
		Date date = null;
		if (dateVal != null) {
			if (dateVal instanceof Date) {
				date = (Date) dateVal;
			} else if (dateFormat != null) {
				date = DateUtils.getDate(dateVal.toString(), dateFormat);
			}
		}
		return date;
	}
	
	/**
	 * The date is always column 0.
	 */
	protected int getTimeColumnIndex(Map params)
	{
		return 0;
	}
	protected int getTypeColumnIndex(Map params)
	{
		// -1 tells the caller that no category column exists.
		return StringUtils.isNull(categoryField) ? -1 : 1;
	}
	
	/**
	 * For example, three value fields with a start index of 2 give {2, 3, 4}.
	 */
	protected int[] getValueColumnIndices(Map params)
	{
		int index[];
		int length = valueFields == null ? 0 : valueFields.length;
		index = new int[length];
		for (int i = 0; i < index.length; i++) {
			index[i] = i + valueColumnStartIndex;
		}
		return index;
	}
	
	/**
	 * Reverses getValueColumnIndices: column 3 with a start of 2 maps to valueFields[1]; an index
	 * past the last field gives null.
	 */
	protected String getValueColumnName(int index)
	{
		String name = null;
		
		index -= valueColumnStartIndex;
		int length = valueFields == null ? 0 : valueFields.length;
		if (length > 0 && index < length)
			name = valueFields[index];
			
		return name;
	}
	/**
	 * Converts the comparator value of Date-typed filters whose field options set
	 * isConsiderUserTimeZone=true, using datasourceTimeZoneOffset and the user's time zone. Every
	 * such filter is converted.
	 */
	private void updateFilter(Filtercriteria filterCriteria, String dateFormat, String dateFormatStr) {
		for(int i = 0; i < filterCriteria.getFilterbeanCount(); i++ ) {
			// Only filters whose property type is the java.util.Date class name are considered.
			if(filterCriteria.getFilterbean(i).getPropertytype().equals(Date.class.getName())) {
				DisplayField displayField1 =  null;
				List<DisplayField> displayFields = java.util.Arrays.asList(getArtifactLayer().getAttributeMetaData());
				for (DisplayField displayField : displayFields) {
					// Takes the first display field with the filter's property name.
					if (displayField.getName().equals(filterCriteria.getFilterbean(i).getPropertyname())) {
						displayField1 =  displayField;
						break;
					}
				}
				Date dateFilter=null;Date dateFilter1=null;Date returnDateFilter=null;
				// With no matching display field, options is null and the filter value is left
				// unchanged.
				String options = displayField1 == null ? null : displayField1.getOptions();
				if (!StringUtils.isNull(options)) {
					String consTimeZone = StringUtils
							.getPropertyValue(
									"isConsiderUserTimeZone",
									",",
									options);
					if (Boolean.TRUE.toString().equalsIgnoreCase(
							consTimeZone)) {
						String dataSourceTimeZoneOffset = StringUtils
						.getPropertyValue(
								"datasourceTimeZoneOffset",
								",",
								options);
						// The offset comes from the same options string; the comparator value is
						// replaced in place on the shared filterCriteria.
						filterCriteria.getFilterbean(i).setComparatorvalue(getServerDate(filterCriteria.getFilterbean(i).getComparatorvalue(),dataSourceTimeZoneOffset,getUserTimeZone(),dateFormat,dateFormatStr));
					}
				}
				
			}
		}
	}
}
