package com.obrerex.excel;

import com.obrerex.data.IDataEnumerator;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FormulaEvaluator;

/**
 * A sheet of an .xls workbook read as a table: an optional header row gives the column names,
 * and the rows below it are the records (Object[] of cell values, see
 * {@link ExcelUtils#getCellValue}). Enumerating walks every sheet row after the header (or
 * every row, header included, when the file is opened so), blank rows included as arrays of
 * nulls, so a record's position is its sheet row.
 */
public class ExcelFile implements IDataEnumerator {

	private String fileName = null;
	private HSSFWorkbook workbook = null;
	private FormulaEvaluator evaluator = null;
	private HSSFSheet sheet = null;
	private int sheetIndex = 0;
	/** Sheet row of the column names, or -1 when the sheet has none. */
	private int headerRowIndex = -1;
	/** Whether records start below the header row rather than at the first sheet row. */
	private boolean skipHeader = true;

	private String[] headerNames = null;
	private Class[] headerTypes = null;
	private int nextRowIndex = 0;

	/**
	 * The first sheet, with the column names in the given row (-1 for none).
	 */
	public ExcelFile(String fileName, int headerRowIndex) {
		this(fileName, headerRowIndex, 0);
	}

	public ExcelFile(String fileName, int headerRowIndex, int sheetIndex) {
		this.fileName = fileName;
		this.workbook = ExcelUtils.readWorkbook(fileName);
		initialize(headerRowIndex, sheetIndex);
	}

	/**
	 * The given sheet with the column names in its first row. When skipHeader is not set, the
	 * records start at the first row too, so every sheet row is enumerated.
	 */
	public ExcelFile(String fileName, int sheetIndex, boolean skipHeader) {
		this(fileName, 0, sheetIndex);
		this.skipHeader = skipHeader;
		this.nextRowIndex = getFirstDataRow();
	}

	/**
	 * The first sheet of a workbook read from the stream (which is not closed here); rows added
	 * to it are not saved.
	 */
	public ExcelFile(InputStream in, int headerRowIndex) {
		try {
			this.workbook = new HSSFWorkbook(in);
		} catch (IOException e) {
			throw new EHRuntimeException("Excel data could not be read: " + e.getLocalizedMessage(), e);
		}
		initialize(headerRowIndex, 0);
	}

	private void initialize(int headerRow, int index) {
		this.headerRowIndex = headerRow < 0 ? -1 : headerRow;
		this.evaluator = workbook.getCreationHelper().createFormulaEvaluator();
		setSheetIndex(index);
	}

	/**
	 * Switches to another sheet (creating it when the workbook has none at that index) and
	 * restarts the enumeration there.
	 */
	public void setSheetIndex(int sheetIndex) {
		if (workbook == null) {
			throw new EHRuntimeException("Excel file [" + fileName + "] is closed");
		}
		this.sheetIndex = sheetIndex < 0 ? 0 : sheetIndex;
		this.sheet = ExcelUtils.createSheet(workbook, this.sheetIndex);
		this.headerNames = null;
		this.headerTypes = null;
		this.nextRowIndex = getFirstDataRow();
	}

	/**
	 * The column names from the header row; without a header row the column labels ("A", "B",
	 * ...) of the columns the first record uses. Blank header cells give null.
	 */
	public String[] getHeaderNames() {
		if (headerNames == null) {
			int count = getColumnCount();
			headerNames = new String[count];
			HSSFRow row = headerRowIndex >= 0 ? sheet.getRow(headerRowIndex) : null;
			for (int i = 0; i < count; i++) {
				if (headerRowIndex < 0) {
					headerNames[i] = ExcelUtils.getHeader(i);
				} else {
					Object value = (row == null) ? null : ExcelUtils.getCellValue(row.getCell(i), evaluator);
					headerNames[i] = toName(value);
				}
			}
		}
		return headerNames;
	}

	/**
	 * The Java type of each column, taken from the first record that has a value in it
	 * (Double, Date, Boolean or String); String where no record has one.
	 */
	public Class[] getHeaderTypes() {
		if (headerTypes == null) {
			int count = getColumnCount();
			headerTypes = new Class[count];
			int last = sheet.getLastRowNum();
			int filled = 0;
			for (int r = headerRowIndex + 1; r <= last && filled < count; r++) {
				HSSFRow row = sheet.getRow(r);
				if (row == null) {
					continue;
				}
				for (int c = 0; c < count; c++) {
					if (headerTypes[c] == null) {
						Object value = ExcelUtils.getCellValue(row.getCell(c), evaluator);
						if (value != null) {
							headerTypes[c] = (value instanceof Date) ? Date.class : value.getClass();
							filled++;
						}
					}
				}
			}
			for (int c = 0; c < count; c++) {
				if (headerTypes[c] == null) {
					headerTypes[c] = String.class;
				}
			}
		}
		return headerTypes;
	}

	public HSSFPalette getExcelPalette() {
		return workbook == null ? null : workbook.getCustomPalette();
	}

	/**
	 * The cell of the current sheet at the given sheet row and column, or null.
	 */
	public HSSFCell getExcelCell(int rowIndex, int columnIndex) {
		HSSFRow row = (sheet == null || rowIndex < 0) ? null : sheet.getRow(rowIndex);
		return (row == null || columnIndex < 0) ? null : row.getCell(columnIndex);
	}

	public boolean hasMoreElements() {
		return sheet != null && sheet.getPhysicalNumberOfRows() > 0 && nextRowIndex <= sheet.getLastRowNum();
	}

	/**
	 * The next record as Object[] (an array of nulls for a blank row), or null after the last.
	 */
	public Object[] nextElement() {
		if (!hasMoreElements()) {
			return null;
		}
		return readRow(nextRowIndex++);
	}

	/**
	 * Every record with at least one value.
	 */
	public Object[][] getContents() {
		return getContents(0, -1);
	}

	/**
	 * The records from start to end (0 based record numbers counted from the first record row,
	 * both inclusive) that hold at least one value. An end below 1 or below the
	 * start means up to the last record.
	 */
	public Object[][] getContents(int start, int end) {
		List<Object[]> rows = new ArrayList<Object[]>();
		if (sheet == null || sheet.getPhysicalNumberOfRows() == 0) {
			return new Object[0][];
		}
		int first = getFirstDataRow() + (start < 0 ? 0 : start);
		int last = sheet.getLastRowNum();
		if (end >= 1 && end >= start) {
			last = Math.min(last, getFirstDataRow() + end);
		}
		for (int r = first; r <= last; r++) {
			Object[] row = readRow(r);
			if (!isEmpty(row)) {
				rows.add(row);
			}
		}
		return rows.toArray(new Object[rows.size()][]);
	}

	/**
	 * Appends a record below the last row of the sheet and saves the workbook to its file.
	 */
	public void addRow(Object[] values) {
		if (sheet == null) {
			throw new EHRuntimeException("Excel file [" + fileName + "] is closed");
		}
		int rowIndex = sheet.getPhysicalNumberOfRows() == 0 ? getFirstDataRow() : sheet.getLastRowNum() + 1;
		rowIndex = Math.max(rowIndex, getFirstDataRow());
		ExcelUtils.createRow(sheet, rowIndex, values);
		save();
	}

	/**
	 * Releases the workbook.
	 */
	public void close() {
		workbook = null;
		sheet = null;
		evaluator = null;
	}

	private void save() {
		if (fileName == null) {
			return;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			workbook.write(out);
		} catch (IOException e) {
			throw new EHRuntimeException("Excel file [" + fileName + "] could not be written: " + e.getLocalizedMessage(), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.warn("Error closing [" + fileName + "]", ExcelFile.class);
				}
			}
		}
	}

	private int getFirstDataRow() {
		return skipHeader ? headerRowIndex + 1 : 0;
	}

	/**
	 * Columns of the header row, or without one those of the first record that has cells.
	 */
	private int getColumnCount() {
		if (sheet == null) {
			return 0;
		}
		if (headerRowIndex >= 0) {
			HSSFRow row = sheet.getRow(headerRowIndex);
			return (row == null || row.getLastCellNum() < 0) ? 0 : row.getLastCellNum();
		}
		int last = sheet.getLastRowNum();
		for (int r = 0; r <= last; r++) {
			HSSFRow row = sheet.getRow(r);
			if (row != null && row.getLastCellNum() > 0) {
				return row.getLastCellNum();
			}
		}
		return 0;
	}

	private Object[] readRow(int rowIndex) {
		HSSFRow row = sheet.getRow(rowIndex);
		int count = getColumnCount();
		if (headerRowIndex < 0 && row != null && row.getLastCellNum() > count) {
			count = row.getLastCellNum();
		}
		Object[] values = new Object[count];
		if (row != null) {
			for (int c = 0; c < count; c++) {
				values[c] = ExcelUtils.getCellValue(row.getCell(c), evaluator);
			}
		}
		return values;
	}

	private static boolean isEmpty(Object[] row) {
		for (int i = 0; i < row.length; i++) {
			if (row[i] != null && !(row[i] instanceof String && ((String) row[i]).trim().length() == 0)) {
				return false;
			}
		}
		return true;
	}

	private static String toName(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Double) {
			double d = ((Double) value).doubleValue();
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
		}
		String name = value.toString().trim();
		return name.length() == 0 ? null : name;
	}
}
