/*
 * Builds a Categories object for a multi-tab display from only the first row of a DataTable. A
 * single category, named by the tabName property or Attributes by default, receives one text Data
 * entry per column whose label, or id when the label is empty, is non-empty and not in the
 * columnsToExclude list. A table with no rows yields an empty Categories.
 */
package com.dalrario.analytics.renderer;

import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.datatable.ColumnDescription;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.dalrario.analytics.DataTableUtils;
import com.dalrario.config.multitab.category.Categories;
import com.dalrario.config.multitab.category.CategoriesItem;
import com.dalrario.config.multitab.category.Category;
import com.dalrario.config.multitab.category.Data;

import java.util.Map;

/**
 * This class represents the datatable attribute renderer used in conjunction with the Multi tab CCD.
 */
public class MultiTabDataTableAttributeRenderer implements IDataTableResponseRenderer {

	private static final String PARAM_NO_OF_FIELDS_PER_COLUMN = "noOfFieldsPerColumn";
	private static final String PARAM_COLUMNS_TO_EXCLUDE = "columnsToExclude";
	private static final String PARAM_TAB_NAME = "tabName";

	private static final String DEFAULT_VALUE_TYPE = "text";

	/**
     * {@inheritDoc}
     */
	public Object transform(Map properties, DataTable dataTable) {

		int noOfFieldsPerColumn = StringUtils.getInt((String) properties.get(PARAM_NO_OF_FIELDS_PER_COLUMN));
		String[] columnsToExclude = StringUtils.split((String) properties.get(PARAM_COLUMNS_TO_EXCLUDE));
		String tabName = (String) properties.get(PARAM_TAB_NAME);
		if (StringUtils.isNull(tabName))
			tabName = "Attributes";

		Categories categories = new Categories();
		if (dataTable.getNumberOfRows() > 0) {
			int numOfColumns = dataTable.getNumberOfColumns();

			CategoriesItem categoriesItem = new CategoriesItem();
			categories.addCategoriesItem(categoriesItem);

			Category category = new Category();
			category.setName(tabName);
			// A noOfFieldsPerColumn of zero or less falls back to the table's column count, so 0
			// with 5 columns gives 5.
			category.setNumOfFields(noOfFieldsPerColumn > 0 ? noOfFieldsPerColumn : numOfColumns);
			categoriesItem.setCategory(category);

			ColumnDescription colDesc = null;
			String columnName = null;

			TableRow row = dataTable.getRow(0);
			Object obj = null;
			for (int column = 0; column < numOfColumns; column++) {
				colDesc = dataTable.getColumnDescription(column);
				// Exclusion is checked against this display name, so a labelled column must be
				// excluded by its label, while the Data id stays the column id.
				columnName = StringUtils.isNull(colDesc.getLabel())
				        ? colDesc.getId()
				        : colDesc.getLabel();
				if (!StringUtils.isNull(columnName)
				        && (columnsToExclude == null || !ArrayUtils.contains(columnsToExclude, columnName))) {
					Data data = new Data();
					data.setId(colDesc.getId());
					data.setName(columnName);

					obj = DataTableUtils.getJavaObject(row.getCell(column).getValue());
					// A null cell value becomes an empty string rather than the column being
					// skipped.
					if (obj == null) {
						data.setValue("");
					} else {
						data.setValue(obj.toString());
					}
					data.setValueType(DEFAULT_VALUE_TYPE);
					category.addData(data);
				}
			}
		}
		return categories;
	}
}
