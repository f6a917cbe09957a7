/*
 * Holds the settings ExcelDataDriver uses to open a spreadsheet or delimited file: which sheet and
 * header row to read, an optional file type, and the CSV separator and text qualifier. It also
 * carries column positions for latitude, longitude, coordinates and other attributes, which
 * ExcelDataDriver does not read. Setters store values unchanged with no validation, and the file
 * name comes from FileDataSource.
 */
package com.obrerex.magma.datamashup;

public class ExcelDataSource extends FileDataSource {
    private static final long serialVersionUID    = 9211446116079568829L;
    private int sheetIndex              = 0;
    /**
     * Defaults to -1, and ExcelDataDriver also turns any negative value into -1 for its own copy.
     */
    private int headerRowIndex          = -1;
    private int latitudeColumnIndex     = -1;
    private int longitudeColumnIndex    = -1;
    private int coordinatesColumnIndex    = -1;
    /**
     * The array is stored and returned by reference, so any later reader sees changes a caller
     * makes to it.
     */
    private int[] attributeColumnIndices = null;
    /**
     * ExcelDataDriver treats only the exact value "CSV" as a delimited file; other values fall
     * back to the file-name suffix.
     */
    private String fileType             = null;
    private String csvFieldSeparator    = null;
    private String csvFieldTextQualifier= null;

    public int getSheetIndex() {
        return this.sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public int getHeaderRowIndex() {
        return headerRowIndex;
    }

    public void setHeaderRowIndex(int headerRowIndex) {
        this.headerRowIndex = headerRowIndex;
    }

    public int getLatitudeColumnIndex() {
        return latitudeColumnIndex;
    }

    public void setLatitudeColumnIndex(int latitudeColumnIndex) {
        this.latitudeColumnIndex = latitudeColumnIndex;
    }

    public int getLongitudeColumnIndex() {
        return longitudeColumnIndex;
    }

    public void setLongitudeColumnIndex(int longitudeColumnIndex) {
        this.longitudeColumnIndex = longitudeColumnIndex;
    }

    public int[] getAttributeColumnIndices() {
        return attributeColumnIndices;
    }

    public void setAttributeColumnIndices(int[] attributeColumnIndices) {
        this.attributeColumnIndices = attributeColumnIndices;
    }

    public String getFileType() {
        return this.fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getCsvFieldSeparator() {
        return csvFieldSeparator;
    }

    public void setCsvFieldSeparator(String csvFieldSeparator) {
        this.csvFieldSeparator = csvFieldSeparator;
    }

    public String getCsvFieldTextQualifier() {
        return csvFieldTextQualifier;
    }

    public void setCsvFieldTextQualifier(String csvFieldTextQualifier) {
        this.csvFieldTextQualifier = csvFieldTextQualifier;
    }

	public int getCoordinatesColumnIndex() {
		return coordinatesColumnIndex;
	}

	public void setCoordinatesColumnIndex(int coordinatesColumnIndex) {
		this.coordinatesColumnIndex = coordinatesColumnIndex;
	}
}
