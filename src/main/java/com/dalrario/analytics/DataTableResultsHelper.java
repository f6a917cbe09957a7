/*
 * Converts a DataTable query result into a two-dimensional array of plain values, with one inner
 * array per row and one entry per cell. A single shared instance, returned by getInstace, serves
 * every caller and keeps no state.
 */
package com.dalrario.analytics;

import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableCell;
import com.google.visualization.datasource.datatable.TableRow;

import java.util.List;

/**
 * Utility class to understand / read a result object from the query / filter executions on the
 * datatable based analytical engine.
 * 
 */
public final class DataTableResultsHelper implements IResultsDataHelper {

    private static DataTableResultsHelper instance = new DataTableResultsHelper();

    private DataTableResultsHelper() {

    }

    public static DataTableResultsHelper getInstace() {
        return instance;
    }

    /**
     * Returns null, not an empty array, when the result is not a DataTable or has no rows. Each
     * inner array is sized from its own row, and each entry is the cell value's getObjectToFormat
     * result.
     */
    @Override
    public Object[][] getResultsAsArray(Object resultObject) {
        Object[][] results = null;
        if (resultObject instanceof DataTable) {
            DataTable dataTable = (DataTable)resultObject;

            List<TableRow> tableRows = dataTable.getRows();
            int rowCount = tableRows == null ? 0 : tableRows.size();
            List<TableCell> cells = null;
            int cellCount = 0;
            TableRow row = null;
            if (rowCount > 0) {
                results = new Object[rowCount][];
                for (int i = 0; i < rowCount; i++) {

                    row = tableRows.get(i);

                    cells = row.getCells();
                    cellCount = cells == null ? 0 : cells.size();

                    results[i] = new Object[cellCount];
                    for (int j = 0; j < cellCount; j++) {
                        TableCell cell = cells.get(j);
                        results[i][j] = cell.getValue().getObjectToFormat();
                    }
                }
            }
        }
        return results;
    }

}
