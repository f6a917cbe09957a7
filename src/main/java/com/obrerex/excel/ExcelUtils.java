package com.obrerex.excel;

import com.obrerex.exception.EHRuntimeException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.poi.hssf.record.formula.AreaPtgBase;
import org.apache.poi.hssf.record.formula.Ptg;
import org.apache.poi.hssf.record.formula.RefPtgBase;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.LittleEndianByteArrayInputStream;

/**
 * Helpers for HSSF (.xls) workbooks: column labels, creating rows and cells from values,
 * reading cell values, copying sheets and formulas, and reading or writing a whole sheet.
 */
public final class ExcelUtils {

	/** Date cell style per workbook, so a workbook does not run out of styles. */
	private static final Map<HSSFWorkbook, HSSFCellStyle> DATE_STYLES = new WeakHashMap<HSSFWorkbook, HSSFCellStyle>();

	private ExcelUtils() {
	}

	/**
	 * The column label of a 0 based column index: 0 gives "A", 25 "Z", 26 "AA". A negative
	 * index gives null.
	 */
	public static String getHeader(int column) {
		if (column < 0) {
			return null;
		}
		StringBuffer label = new StringBuffer(3);
		int n = column + 1;
		while (n > 0) {
			int rem = (n - 1) % 26;
			label.insert(0, (char) ('A' + rem));
			n = (n - 1) / 26;
		}
		return label.toString();
	}

	/**
	 * The 0 based column index of a column label, ignoring case: "A" gives 0, "AA" 26. Anything
	 * that is not a label gives -1.
	 */
	public static int getHeaderColumnIndex(String header) {
		if (header == null) {
			return -1;
		}
		String label = header.trim().toUpperCase();
		if (label.length() == 0) {
			return -1;
		}
		int index = 0;
		for (int i = 0; i < label.length(); i++) {
			char c = label.charAt(i);
			if (c < 'A' || c > 'Z') {
				return -1;
			}
			index = index * 26 + (c - 'A' + 1);
		}
		return index - 1;
	}

	/**
	 * The sheet at the given index, creating it (and any missing sheets before it) when needed.
	 */
	public static HSSFSheet createSheet(HSSFWorkbook workbook, int index) {
		while (workbook.getNumberOfSheets() <= index) {
			workbook.createSheet();
		}
		return workbook.getSheetAt(index);
	}

	/**
	 * The row at the given index (created when missing) with one cell per value, starting in
	 * column 0. Null values leave the cell blank.
	 */
	public static HSSFRow createRow(HSSFSheet sheet, int rowIndex, Object[] values) {
		HSSFRow row = sheet.getRow(rowIndex);
		if (row == null) {
			row = sheet.createRow(rowIndex);
		}
		int count = values == null ? 0 : values.length;
		for (int i = 0; i < count; i++) {
			createCell(row, i, values[i]);
		}
		return row;
	}

	/**
	 * The cell at the given column (created when missing) holding the value: numbers, booleans,
	 * dates and calendars as such, anything else as its text, null as a blank cell.
	 */
	public static HSSFCell createCell(HSSFRow row, int column, Object value) {
		HSSFCell cell = row.getCell(column);
		if (cell == null) {
			cell = row.createCell(column);
		}
		if (value == null) {
			cell.setCellType(HSSFCell.CELL_TYPE_BLANK);
		} else if (value instanceof Number) {
			cell.setCellValue(((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			cell.setCellValue(((Boolean) value).booleanValue());
		} else if (value instanceof Date) {
			cell.setCellValue((Date) value);
			cell.setCellStyle(getDateStyle(row.getSheet().getWorkbook()));
		} else if (value instanceof Calendar) {
			cell.setCellValue((Calendar) value);
			cell.setCellStyle(getDateStyle(row.getSheet().getWorkbook()));
		} else {
			cell.setCellValue(new HSSFRichTextString(value.toString()));
		}
		return cell;
	}

	/**
	 * Copies the cells (values and formulas), row heights, column widths and merged regions of
	 * the source sheet into the target sheet. Cell styles are copied when both sheets belong to
	 * the same workbook.
	 */
	public static void copySheet(HSSFSheet target, HSSFSheet source) {
		if (target == null || source == null) {
			return;
		}
		boolean sameWorkbook = target.getWorkbook() == source.getWorkbook();
		int maxColumn = 0;
		for (int r = source.getFirstRowNum(); r <= source.getLastRowNum(); r++) {
			HSSFRow sourceRow = source.getRow(r);
			if (sourceRow == null) {
				continue;
			}
			HSSFRow targetRow = target.getRow(r);
			if (targetRow == null) {
				targetRow = target.createRow(r);
			}
			targetRow.setHeight(sourceRow.getHeight());
			int last = sourceRow.getLastCellNum();
			maxColumn = Math.max(maxColumn, last);
			for (int c = 0; c < last; c++) {
				HSSFCell sourceCell = sourceRow.getCell(c);
				if (sourceCell == null) {
					continue;
				}
				HSSFCell targetCell = targetRow.getCell(c);
				if (targetCell == null) {
					targetCell = targetRow.createCell(c);
				}
				copyCell(sourceCell, targetCell);
				if (sameWorkbook) {
					targetCell.setCellStyle(sourceCell.getCellStyle());
				}
			}
		}
		for (int c = 0; c < maxColumn; c++) {
			target.setColumnWidth(c, source.getColumnWidth(c));
		}
		for (int i = 0; i < source.getNumMergedRegions(); i++) {
			CellRangeAddress region = source.getMergedRegion(i);
			target.addMergedRegion(region.copy());
		}
	}

	/**
	 * Puts the formula of the reference cell into the target cell the way a spread sheet copies
	 * a formula: relative references move by the row and column distance between the two cells,
	 * absolute ones stay. The tokens are those parsed from the reference cell's formula; they are
	 * not changed.
	 */
	public static void copyFormula(HSSFEvaluationWorkbook workbook, HSSFCell referenceCell, HSSFCell targetCell,
			Ptg[] referencePtgs) {
		if (workbook == null || referenceCell == null || targetCell == null || referencePtgs == null) {
			return;
		}
		int rowShift = targetCell.getRowIndex() - referenceCell.getRowIndex();
		int columnShift = targetCell.getColumnIndex() - referenceCell.getColumnIndex();
		Ptg[] ptgs = copy(referencePtgs);
		for (int i = 0; i < ptgs.length; i++) {
			Ptg ptg = ptgs[i];
			if (ptg instanceof RefPtgBase) {
				RefPtgBase ref = (RefPtgBase) ptg;
				if (ref.isRowRelative()) {
					ref.setRow(ref.getRow() + rowShift);
				}
				if (ref.isColRelative()) {
					ref.setColumn(ref.getColumn() + columnShift);
				}
			} else if (ptg instanceof AreaPtgBase) {
				AreaPtgBase area = (AreaPtgBase) ptg;
				if (area.isFirstRowRelative()) {
					area.setFirstRow(area.getFirstRow() + rowShift);
				}
				if (area.isLastRowRelative()) {
					area.setLastRow(area.getLastRow() + rowShift);
				}
				if (area.isFirstColRelative()) {
					area.setFirstColumn(area.getFirstColumn() + columnShift);
				}
				if (area.isLastColRelative()) {
					area.setLastColumn(area.getLastColumn() + columnShift);
				}
			}
		}
		targetCell.setCellFormula(FormulaRenderer.toFormulaString(workbook, ptgs));
	}

	/**
	 * The value of a cell: Double, Date (date formatted numbers), Boolean or String; a formula
	 * is evaluated with the given evaluator (without one its cached result is used). Blank,
	 * error and missing cells give null.
	 */
	public static Object getCellValue(HSSFCell cell, FormulaEvaluator evaluator) {
		if (cell == null) {
			return null;
		}
		switch (cell.getCellType()) {
		case HSSFCell.CELL_TYPE_NUMERIC:
			if (HSSFDateUtil.isCellDateFormatted(cell)) {
				return cell.getDateCellValue();
			}
			return Double.valueOf(cell.getNumericCellValue());
		case HSSFCell.CELL_TYPE_STRING:
			return cell.getRichStringCellValue().getString();
		case HSSFCell.CELL_TYPE_BOOLEAN:
			return Boolean.valueOf(cell.getBooleanCellValue());
		case HSSFCell.CELL_TYPE_FORMULA:
			if (evaluator == null) {
				return getCachedFormulaValue(cell);
			}
			CellValue value = evaluator.evaluate(cell);
			if (value == null) {
				return null;
			}
			switch (value.getCellType()) {
			case HSSFCell.CELL_TYPE_NUMERIC:
				if (HSSFDateUtil.isCellDateFormatted(cell)) {
					return HSSFDateUtil.getJavaDate(value.getNumberValue());
				}
				return Double.valueOf(value.getNumberValue());
			case HSSFCell.CELL_TYPE_STRING:
				return value.getStringValue();
			case HSSFCell.CELL_TYPE_BOOLEAN:
				return Boolean.valueOf(value.getBooleanValue());
			default:
				return null;
			}
		default:
			return null;
		}
	}

	/**
	 * Every row of the first sheet of the file, header row included, as cell values; missing
	 * rows are empty arrays.
	 */
	public static Object[][] readContents(String fileName) {
		HSSFWorkbook workbook = readWorkbook(fileName);
		HSSFSheet sheet = workbook.getNumberOfSheets() > 0 ? workbook.getSheetAt(0) : null;
		if (sheet == null || sheet.getPhysicalNumberOfRows() == 0) {
			return new Object[0][];
		}
		FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
		int rowCount = sheet.getLastRowNum() + 1;
		Object[][] contents = new Object[rowCount][];
		for (int r = 0; r < rowCount; r++) {
			HSSFRow row = sheet.getRow(r);
			int cellCount = (row == null || row.getLastCellNum() < 0) ? 0 : row.getLastCellNum();
			contents[r] = new Object[cellCount];
			for (int c = 0; c < cellCount; c++) {
				contents[r][c] = getCellValue(row.getCell(c), evaluator);
			}
		}
		return contents;
	}

	/**
	 * The number of rows of the first sheet (up to the last used row).
	 */
	public static int getNoOfRows(String fileName) {
		HSSFWorkbook workbook = readWorkbook(fileName);
		if (workbook.getNumberOfSheets() == 0) {
			return 0;
		}
		HSSFSheet sheet = workbook.getSheetAt(0);
		return sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
	}

	/**
	 * Writes the values as the first sheet of a new workbook, one array per row.
	 */
	public static void writeContents(OutputStream out, Object[][] contents) {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		int count = contents == null ? 0 : contents.length;
		for (int r = 0; r < count; r++) {
			createRow(sheet, r, contents[r]);
		}
		try {
			workbook.write(out);
			out.flush();
		} catch (IOException e) {
			throw new EHRuntimeException("Excel data could not be written: " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Writes the values to a new workbook file, replacing an existing one.
	 */
	public static void writeContents(String fileName, String[][] contents) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			writeContents(out, contents);
		} catch (IOException e) {
			throw new EHRuntimeException("Excel file [" + fileName + "] could not be written: " + e.getLocalizedMessage(), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to release
				}
			}
		}
	}

	static HSSFWorkbook readWorkbook(String fileName) {
		InputStream in = null;
		try {
			in = new FileInputStream(fileName);
			return new HSSFWorkbook(in);
		} catch (IOException e) {
			throw new EHRuntimeException("Excel file [" + fileName + "] could not be read: " + e.getLocalizedMessage(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to release
				}
			}
		}
	}

	private static Object getCachedFormulaValue(HSSFCell cell) {
		switch (cell.getCachedFormulaResultType()) {
		case HSSFCell.CELL_TYPE_NUMERIC:
			if (HSSFDateUtil.isCellDateFormatted(cell)) {
				return cell.getDateCellValue();
			}
			return Double.valueOf(cell.getNumericCellValue());
		case HSSFCell.CELL_TYPE_STRING:
			return cell.getRichStringCellValue().getString();
		case HSSFCell.CELL_TYPE_BOOLEAN:
			return Boolean.valueOf(cell.getBooleanCellValue());
		default:
			return null;
		}
	}

	private static void copyCell(HSSFCell source, HSSFCell target) {
		switch (source.getCellType()) {
		case HSSFCell.CELL_TYPE_NUMERIC:
			target.setCellValue(source.getNumericCellValue());
			break;
		case HSSFCell.CELL_TYPE_STRING:
			target.setCellValue(source.getRichStringCellValue());
			break;
		case HSSFCell.CELL_TYPE_BOOLEAN:
			target.setCellValue(source.getBooleanCellValue());
			break;
		case HSSFCell.CELL_TYPE_FORMULA:
			target.setCellFormula(source.getCellFormula());
			break;
		case HSSFCell.CELL_TYPE_ERROR:
			target.setCellErrorValue(source.getErrorCellValue());
			break;
		default:
			target.setCellType(HSSFCell.CELL_TYPE_BLANK);
		}
	}

	/**
	 * A deep copy of the tokens, by writing and reading them back.
	 */
	private static Ptg[] copy(Ptg[] ptgs) {
		int size = Ptg.getEncodedSize(ptgs);
		byte[] data = new byte[size];
		Ptg.serializePtgs(ptgs, data, 0);
		return Ptg.readTokens(Ptg.getEncodedSizeWithoutArrayData(ptgs), new LittleEndianByteArrayInputStream(data));
	}

	private static HSSFCellStyle getDateStyle(HSSFWorkbook workbook) {
		synchronized (DATE_STYLES) {
			HSSFCellStyle style = DATE_STYLES.get(workbook);
			if (style == null) {
				style = workbook.createCellStyle();
				style.setDataFormat(HSSFDataFormat.getBuiltinFormat("m/d/yy h:mm"));
				DATE_STYLES.put(workbook, style);
			}
			return style;
		}
	}
}
