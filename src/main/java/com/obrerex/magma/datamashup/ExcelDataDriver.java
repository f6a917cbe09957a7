/*
 * Reads tabular rows from a spreadsheet or a delimited text file described by an ExcelDataSource,
 * and exposes them as a list or an enumerator; for spreadsheets only, it also accepts appended
 * rows. initialize must run first: it picks the format, opens one of excelFile or csvFile, and
 * sets the field metadata from that file's header names and types. getData, getDataEnumerator and
 * write then use whichever file isExcel selects. close releases both handles and nulls them before
 * delegating to the base class.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;
import com.obrerex.data.IDataEnumerator;
import com.obrerex.excel.CSVFile;
import com.obrerex.excel.ExcelFile;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.exception.ExceptionUtils;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ExcelDataDriver extends BaseGeoDataDriver implements
        Serializable {
    private static final long serialVersionUID = -8943690689314070549L;
    private static final String FILE_TYPE_CSV = "CSV";
    /**
     * Starts true and only initialize ever clears it, so a driver with no configured file name
     * stays on the spreadsheet path.
     */
    private boolean isExcel                      = true;
    private ExcelFile excelFile                  = null;
    private CSVFile csvFile                      = null;
    private int headerRowIndex                   = -1;

    public ExcelDataDriver(final ExcelDataSource dataSource) {
        super(dataSource);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // Instances
    // /////////////////////////////////////////////////////////////////////////////
    public void close() {
        // Each handle is closed on its own with errors ignored, then set to null, so a repeated
        // close skips it and the base close always runs.
        if (this.excelFile != null) {
            try {
                this.excelFile.close();
            } catch (Exception e) {
            }
            this.excelFile = null;
        }
        if (this.csvFile != null) {
            try {
                this.csvFile.close();
            } catch (Exception e) {
            }
            this.csvFile = null;
        }
        super.close();
    }

    /**
     * A null argument falls back to the driver's own data source, which must be an ExcelDataSource
     * or the cast fails.
     */
    public void initialize(IDataSource ds) {
        if (ds == null) {
            ds = this.getDataSource();
        }
        if (ds != null) {
            ExcelDataSource xlsDatasource = (ExcelDataSource) ds;
            String fileName = xlsDatasource.getFileName();
            if (fileName != null) {
                // CSV is chosen by a case-insensitive .csv suffix or by a file type of exactly
                // "CSV". For example, "Data.CSV" is read as CSV, while "data.xlsx" with file type
                // "csv" stays a spreadsheet because the type comparison is case-sensitive.
                if ((fileName.toLowerCase().endsWith(".csv"))
                        || (FILE_TYPE_CSV.equals(xlsDatasource.getFileType()))) {
                    this.isExcel = false;
                }
                this.headerRowIndex = xlsDatasource.getHeaderRowIndex();
                if (this.headerRowIndex < 0) {
                    this.headerRowIndex = -1;
                }
                try {
                    if (this.isExcel) {
                        this.excelFile = new ExcelFile(fileName,
                                xlsDatasource.getHeaderRowIndex(),
                                xlsDatasource.getSheetIndex());
                        this.setDataMetaData(this.getDataMetaData(
                                excelFile.getHeaderNames(),
                                excelFile.getHeaderTypes()), false);
                    } else {
                        this.csvFile = new CSVFile(fileName, xlsDatasource
                                .getCsvFieldSeparator(), xlsDatasource
                                .getHeaderRowIndex(), xlsDatasource
                                .getCsvFieldTextQualifier());
                        this.setDataMetaData(this.getDataMetaData(
                                csvFile.getHeaderNames(), csvFile
                                        .getHeaderTypes()), false);
                    }
                } catch (EHRuntimeException e) {
                    // Only EHRuntimeException failures are announced as a configuration-failure
                    // event, and the exception is rethrown, so super.initialize is skipped.
                    SystemEventsManager.getInstance().fireEvent(
                            new SystemEvent(
                                    ESystemEventType.CONFIGURATION_FAILURE
                                            .toString(),
                                    "Issue with loading of '" + fileName
                                            + "' file", "SystemEventsAlert",
                                    ExcelDataDriver.class, new Date()));
                    throw e;
                }
            }
        }
        // Runs even when no file name is set, leaving both handles null.
        super.initialize(ds);
    }

    @SuppressWarnings("unchecked")
    public List getData() {
        Object[][] data = null;
        // Any failure, including a handle that was never opened, is reported as an event and
        // swallowed; data stays null and the method returns null.
        try {
            if (this.isExcel) {
                data = this.excelFile.getContents();
            } else {
                data = this.csvFile.getContents();
            }
        } catch (Throwable th) {
        	SystemEventsManager.getInstance().fireEvent(
                    new SystemEvent(
                            ESystemEventType.CONFIGURATION_FAILURE.toString(),
                            "Error while reading source file"+ExceptionUtils.getEHStackRootCauseMessage(th),
                            "SystemEventsAlert",
                            ExcelDataDriver.class, new Date()));
        }
        // Arrays.asList gives a fixed-size list backed by the array, with one Object[] per row.
        return data == null ? null : Arrays.asList(data);
    }

    public void write(String[] attribs, Object[] values) {
        // Only spreadsheets accept writes; on the CSV path the call does nothing.
        if (this.isExcel) {
            DataField[] fields = this.getDataMetaData();
            int attribCount = attribs == null ? 0
                    : attribs.length;
            int fieldCount = fields == null ? 0 : fields.length;
            if ((attribCount > 0) && (fieldCount > 0)) {
                // Each value lands at the column of its attribute name, unknown names are dropped
                // and unset columns stay null. With fields [name, lat, lon], attribs [lon, name]
                // and values [10, "A"], the row is ["A", null, 10].
                Object[] data = new Object[fieldCount];
                int index;
                for (int ii = 0; ii < attribCount; ii++) {
                    index = this.getMetaDataIndex(attribs[ii]);
                    if (index >= 0) {
                        data[index] = values[ii];
                    }
                }
                this.excelFile.addRow(data);
            }
        }
    }

    public IDataEnumerator getDataEnumerator() {
        if (this.isExcel) {
            // Returns the open file object itself, so it is null before initialize.
            return this.excelFile;
        } else {
            return this.csvFile;
        }
    }
}
