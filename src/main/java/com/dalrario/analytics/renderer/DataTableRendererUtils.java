package com.dalrario.analytics.renderer;

import com.obrerex.util.DateRange;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.dalrario.analytics.DataTableController;
import com.dalrario.analytics.DataTableUtils;
import com.dalrario.magma.renderer.dashboard.DatatableDashboardRenderer;

import java.util.Date;

/**
 * This is a utility class rendering a datatable.
 */

final public class DataTableRendererUtils {

	/**
	 * Utility method to get the min and max range of the date column.
	 * 
	 * @param dataTable
	 * @param dateColumn
	 * @param dateFormat format used to parse the min and max values when they are strings
	 * @return the date range, or null if it cannot be determined
	 */
	public static DateRange getDateRange(DataTable dataTable, String dateColumn,
	        String dateFormat) {
		DateRange daterange = null;
		if ((null != dataTable) && !StringUtils.isNull(dateColumn)) {
			try {
				// The min/max query runs against a clone, so the caller's table is not the one
				// handed to executeQuery.
				dataTable = dataTable.clone();
				// Backquotes let column ids with spaces or reserved words be used in the query.
				DataTable dt = DataTableController.executeQuery(
				        "Select min(`" + dateColumn + "`),max(`"
				                + dateColumn + "`) ", dataTable);
				if ((null != dt) && (dt.getNumberOfRows() > 0)) {
					// The aggregate query yields a single row: cell 0 holds the minimum and cell 1
					// the maximum.
					TableRow row = dt.getRows().iterator().next();
					if (null != row) {
						Object minDate = DataTableUtils.getJavaObject(
						        row.getCell((0)).getValue());
						Object maxDate = DataTableUtils.getJavaObject(
						        row.getCell(1).getValue());
						if ((minDate instanceof Date)
						        && (maxDate instanceof Date)) {
							daterange = new DateRange((Date) minDate,
							        (Date) maxDate);
						} else if (!StringUtils.isNull(dateFormat)) {
							// Only reached when the two values are not both Dates and a format is
							// given. If either value is still not a Date after parsing, the range
							// stays null.
							if (minDate instanceof String) {
								minDate = DateUtils.getDate((String) minDate,
								        dateFormat);
							}
							if (maxDate instanceof String) {
								maxDate = DateUtils.getDate((String) maxDate,
								        dateFormat);
							}

							if ((minDate instanceof Date)
							        && (maxDate instanceof Date)) {
								daterange = new DateRange(
								        (Date) minDate,
								        (Date) maxDate);
							}
						}
					}
				}
			} catch (Throwable t) {
				// Any failure, including an Error, is only logged, and null is returned.
				Logger.error(
				        "Error ["
				                + t.getLocalizedMessage()
				                + "] occurred while getting teh date range for ["
				                + dateColumn + "]",
				        DatatableDashboardRenderer.class, t);
			}
		}
		return daterange;
	}
}
