package com.obrerex.excel;

import au.com.bytecode.opencsv.CSVReader;

import com.obrerex.data.IDataEnumerator;
import com.obrerex.exception.EHRuntimeException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A delimited text file read as a table. The header row (when its index is 0 or more) gives the
 * column names and the lines below it are the records; lines above it are skipped. A column
 * whose values are all numbers is read as Double, any other as String; empty values are null.
 */
public class CSVFile implements IDataEnumerator {

	private String fileName;
	private String[] headerNames = new String[0];
	private Class[] headerTypes = new Class[0];
	private List<Object[]> records = new ArrayList<Object[]>();
	private int nextIndex = 0;

	/**
	 * @param separator
	 *            the field separator; "\t" or "tab" for a tab, "," when empty
	 * @param headerRowIndex
	 *            the line (0 based) holding the column names, or -1 for none
	 * @param textQualifier
	 *            the quote around values holding separators, '"' when empty
	 */
	public CSVFile(String fileName, String separator, int headerRowIndex, String textQualifier) {
		this.fileName = fileName;
		read(getSeparator(separator), getQuote(textQualifier), headerRowIndex);
	}

	public String[] getHeaderNames() {
		return headerNames;
	}

	public Class[] getHeaderTypes() {
		return headerTypes;
	}

	public Object[][] getContents() {
		return records.toArray(new Object[records.size()][]);
	}

	/**
	 * The records from start to end (0 based, both inclusive). An end below 1 or below the start
	 * means up to the last record.
	 */
	public Object[][] getContents(int start, int end) {
		int first = start < 0 ? 0 : start;
		int last = records.size() - 1;
		if (end >= 1 && end >= start) {
			last = Math.min(last, end);
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = first; i <= last; i++) {
			rows.add(records.get(i));
		}
		return rows.toArray(new Object[rows.size()][]);
	}

	public boolean hasMoreElements() {
		return nextIndex < records.size();
	}

	/**
	 * The next record as Object[], or null after the last.
	 */
	public Object[] nextElement() {
		return hasMoreElements() ? records.get(nextIndex++) : null;
	}

	public void close() {
		records = new ArrayList<Object[]>();
		nextIndex = 0;
	}

	private void read(char separator, char quote, int headerRowIndex) {
		List<String[]> lines = new ArrayList<String[]>();
		CSVReader reader = null;
		try {
			reader = new CSVReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"), separator, quote);
			String[] line;
			int index = 0;
			while ((line = reader.readNext()) != null) {
				if (headerRowIndex >= 0 && index < headerRowIndex) {
					index++;
					continue;
				}
				if (headerRowIndex >= 0 && index == headerRowIndex) {
					headerNames = trim(line);
				} else if (!isBlank(line)) {
					lines.add(line);
				}
				index++;
			}
		} catch (IOException e) {
			throw new EHRuntimeException("CSV file [" + fileName + "] could not be read: " + e.getLocalizedMessage(), e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing left to release
				}
			}
		}

		int columns = headerNames.length;
		if (headerRowIndex < 0) {
			for (int i = 0; i < lines.size(); i++) {
				columns = Math.max(columns, lines.get(i).length);
			}
			headerNames = new String[columns];
			for (int i = 0; i < columns; i++) {
				headerNames[i] = ExcelUtils.getHeader(i);
			}
		}

		headerTypes = new Class[columns];
		for (int c = 0; c < columns; c++) {
			boolean numeric = false;
			boolean other = false;
			for (int r = 0; r < lines.size() && !other; r++) {
				String value = value(lines.get(r), c);
				if (value != null) {
					if (isNumber(value)) {
						numeric = true;
					} else {
						other = true;
					}
				}
			}
			headerTypes[c] = (numeric && !other) ? Double.class : String.class;
		}

		for (int r = 0; r < lines.size(); r++) {
			String[] line = lines.get(r);
			Object[] record = new Object[columns];
			for (int c = 0; c < columns; c++) {
				String value = value(line, c);
				record[c] = (value != null && headerTypes[c] == Double.class) ? Double.valueOf(value) : value;
			}
			records.add(record);
		}
	}

	private static String value(String[] line, int column) {
		if (column >= line.length || line[column] == null) {
			return null;
		}
		String value = line[column].trim();
		return value.length() == 0 ? null : value;
	}

	private static boolean isNumber(String value) {
		try {
			Double.parseDouble(value);
			return !value.endsWith("d") && !value.endsWith("D") && !value.endsWith("f") && !value.endsWith("F");
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean isBlank(String[] line) {
		for (int i = 0; i < line.length; i++) {
			if (line[i] != null && line[i].trim().length() > 0) {
				return false;
			}
		}
		return true;
	}

	private static String[] trim(String[] line) {
		String[] names = new String[line.length];
		for (int i = 0; i < line.length; i++) {
			names[i] = line[i] == null ? null : line[i].trim();
		}
		return names;
	}

	private static char getSeparator(String separator) {
		if (separator == null || separator.length() == 0) {
			return ',';
		}
		if ("\\t".equals(separator) || "tab".equalsIgnoreCase(separator.trim())) {
			return '\t';
		}
		return separator.charAt(0);
	}

	private static char getQuote(String textQualifier) {
		if (textQualifier == null || textQualifier.length() == 0) {
			return '"';
		}
		return textQualifier.charAt(0);
	}
}
