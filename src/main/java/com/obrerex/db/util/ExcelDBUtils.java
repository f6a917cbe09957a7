package com.obrerex.db.util;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.model.BaseModel;
import com.obrerex.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Loads the rows of an Excel sheet into the table of a model.
 */
public class ExcelDBUtils {

	private ExcelDBUtils() {
	}

	/**
	 * Reads the first sheet of the Excel file (a path, or else a classpath resource) and inserts
	 * or updates one row of the helper's model per data row. The helper says whether the first
	 * row names the fields (otherwise the columns follow the fields of the model), whether the
	 * existing rows are deleted first, and which cell gives each field. Returns true when the rows
	 * were stored.
	 */
	public static boolean populateData(String dataFile, BaseDBModelHelper helper) {
		if (dataFile == null || helper == null) {
			return false;
		}
		List rows = null;
		try {
			rows = readRows(dataFile);
		} catch (IOException e) {
			Logger.error("Unable to read the excel file [" + dataFile + "]", ExcelDBUtils.class, e);
			return false;
		}
		if (rows == null) {
			Logger.error("Excel file [" + dataFile + "] not found", ExcelDBUtils.class);
			return false;
		}
		String modelName = helper.getModelName();
		String[] properties = HibernateUtils.getProperties(modelName);
		if (properties == null) {
			Logger.error("Model [" + modelName + "] is not mapped", ExcelDBUtils.class);
			return false;
		}
		int first = 0;
		if (helper.considerFirstRowAsFields()) {
			Object[] header = rows.isEmpty() ? new Object[0] : (Object[]) rows.get(0);
			String[] fields = new String[header.length];
			for (int i = 0; i < header.length; i++) {
				fields[i] = header[i] == null ? null : header[i].toString().trim();
			}
			helper.setFieldNames(fields);
			first = 1;
		} else {
			helper.setFieldNames(properties);
		}

		EntityManager manager = new EntityManager(modelName, (Collection) null, 1);
		List models = new ArrayList();
		for (int i = first; i < rows.size(); i++) {
			Object[] values = (Object[]) rows.get(i);
			Map fieldValues = new HashMap();
			for (int j = 0; j < properties.length; j++) {
				Object value = helper.getModelFieldValue(values, properties[j]);
				if (value != null) {
					fieldValues.put(properties[j], value);
				}
			}
			if (!fieldValues.isEmpty()) {
				models.add(manager.createPoJo(fieldValues, true));
			}
		}

		BaseModel model = null;
		try {
			model = (BaseModel) Class.forName(modelName, true, ExcelDBUtils.class.getClassLoader()).newInstance();
		} catch (Exception e) {
			Logger.error("Unable to create the model [" + modelName + "]", ExcelDBUtils.class, e);
			return false;
		}
		if (helper.isDeleteExistingData() && !new BaseDAO(model).deleteAll()) {
			return false;
		}
		boolean stored = models.isEmpty() || model.insertOrUpdateData(models);
		if (Logger.isInfoEnabled(ExcelDBUtils.class)) {
			Logger.info("Loaded [" + models.size() + "] rows of [" + dataFile + "] into [" + modelName + "]", ExcelDBUtils.class);
		}
		return stored;
	}

	/**
	 * The rows of the first sheet as Object[] of cell values (Double, Date, String, Boolean or
	 * null). Returns null when the file does not exist.
	 */
	private static List readRows(String dataFile) throws IOException {
		InputStream in = null;
		File file = new File(dataFile);
		if (file.isFile()) {
			in = new FileInputStream(file);
		} else {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			in = (loader == null ? ExcelDBUtils.class.getClassLoader() : loader).getResourceAsStream(dataFile);
		}
		if (in == null) {
			return null;
		}
		try {
			HSSFWorkbook workbook = new HSSFWorkbook(in);
			List rows = new ArrayList();
			if (workbook.getNumberOfSheets() == 0) {
				return rows;
			}
			HSSFSheet sheet = workbook.getSheetAt(0);
			for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
				HSSFRow row = sheet.getRow(i);
				int cells = row == null ? 0 : Math.max(row.getLastCellNum(), 0);
				Object[] values = new Object[cells];
				boolean empty = true;
				for (int j = 0; j < cells; j++) {
					values[j] = getCellValue(row.getCell(j));
					empty = empty && values[j] == null;
				}
				if (!empty) {
					rows.add(values);
				}
			}
			return rows;
		} finally {
			in.close();
		}
	}

	private static Object getCellValue(HSSFCell cell) {
		if (cell == null) {
			return null;
		}
		int type = cell.getCellType();
		if (type == HSSFCell.CELL_TYPE_FORMULA) {
			type = cell.getCachedFormulaResultType();
		}
		switch (type) {
			case HSSFCell.CELL_TYPE_NUMERIC:
				if (HSSFDateUtil.isCellDateFormatted(cell)) {
					return cell.getDateCellValue();
				}
				return Double.valueOf(cell.getNumericCellValue());
			case HSSFCell.CELL_TYPE_STRING:
				String text = cell.getRichStringCellValue().getString();
				return text == null || text.trim().length() == 0 ? null : text;
			case HSSFCell.CELL_TYPE_BOOLEAN:
				return Boolean.valueOf(cell.getBooleanCellValue());
			default:
				return null;
		}
	}
}
