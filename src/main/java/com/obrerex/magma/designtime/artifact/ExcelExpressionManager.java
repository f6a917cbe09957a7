/*
 * Keeps spreadsheet formulas as expressions over artifact attributes, using two POI workbooks. The
 * design-time workbook holds the formulas: row 0 of its first sheet is the reserved field names,
 * and each formula cell is registered as a definition keyed by its header. reset() builds a fresh
 * runtime workbook, add(IArtifact) writes each artifact's reserved-field values as a row and
 * copies every registered formula into it, and evaluate reads cells back through the runtime
 * evaluator. Calls must run in that order: reserved fields or a loaded workbook, then definitions,
 * then reset, then artifacts, then evaluate.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.excel.ExcelUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.usermodel.FormulaEvaluator;

public class ExcelExpressionManager implements IExpressionManager {

    /**
     * Keyed by getExpressionHeader text and created on the first add(String, int, int), so it is
     * null, not empty, until then; its insertion order fixes the order of names, definitions and
     * formula copies.
     */
    private Map<String, ExcelExpressionDefinition> expressionDefinitionsMap = null;

    /**
     * Holds the formulas and any extra sheets; it is the only workbook that write() sends out.
     */
    private HSSFWorkbook designtimeWorkbook = null;
    /**
     * Rebuilt by every reset(), which discards all artifact rows written before.
     */
    private HSSFWorkbook runtimeWorkbook = null;

    private HSSFSheet designtimeSheet = null;
    private HSSFSheet runtimeSheet = null;

    /**
     * Written as row 0 of the design sheet and used to pick which attribute values make up each
     * runtime row.
     */
    private String[] reservedFields = null;

    /**
     * Parsing context for formulas read from the design workbook; replaced whenever that workbook
     * is.
     */
    private HSSFEvaluationWorkbook designtimeEvalWorkBook = null;
    private FormulaEvaluator runtimeFormulaEvaluator = null;

    public ExcelExpressionManager() {

    }

    public ExcelExpressionManager(String[] reservedFields) {
        setReservedFields(reservedFields);
    }

    /**
     * Creates the workbook and first sheet only when missing, but rewrites row 0 with the current
     * reserved fields on every call, so new fields replace the header row. Any failure is rethrown
     * unchecked with its message.
     */
    private void initialize() {
        try {
            if (designtimeWorkbook == null) {
                designtimeWorkbook = new HSSFWorkbook();
                designtimeEvalWorkBook = HSSFEvaluationWorkbook
                        .create(designtimeWorkbook);
            }

            if (designtimeSheet == null) {
                designtimeSheet = ExcelUtils.createSheet(designtimeWorkbook, 0);
            }
            ExcelUtils.createRow(designtimeSheet, 0, reservedFields);
        } catch (Exception e) {
            throw new EHRuntimeException("Exception ["+e.getMessage()+"] occurred while initializing the expression engine",e);
        }
    }

    public void reset() {
        runtimeWorkbook = new HSSFWorkbook();
        runtimeSheet = ExcelUtils.createSheet(runtimeWorkbook, 0);
        if (designtimeWorkbook != null) {
            int noOfSheets = designtimeWorkbook.getNumberOfSheets();
            // Starts at 1 because runtime sheet 0 holds the artifact rows; the design workbook's
            // remaining sheets are copied so the runtime workbook carries the same extra sheets.
            for (int i = 1; i < noOfSheets; i++) {
                ExcelUtils.copySheet(runtimeWorkbook.createSheet(),
                        designtimeWorkbook.getSheetAt(i));
            }
        }
        runtimeFormulaEvaluator = runtimeWorkbook.getCreationHelper()
                .createFormulaEvaluator();
    }

    /**
     * Does nothing before reset() or when the attribute values come back null. The row goes at
     * artifact.getIndex(), so artifacts with equal indexes land on the same row index, and each
     * formula goes to its definition's column in that row, whatever row the definition came from.
     */
    public void add(IArtifact artifact) {
        if (artifact != null && runtimeSheet != null) {
            Object[] attributeValues = ArtifactUtils.getAttributeValues(
                    reservedFields, artifact);
            if (attributeValues != null) {
                HSSFRow sheetRow = ExcelUtils.createRow(runtimeSheet, artifact
                        .getIndex(), attributeValues);
                HSSFCell formulaCell = null;
                if (expressionDefinitionsMap != null) {
                    HSSFCell sheetCell = null;
                    for (ExcelExpressionDefinition expDef : expressionDefinitionsMap
                            .values()) {
                        sheetCell = ExcelUtils.createCell(sheetRow, expDef
                                .getColumnIndex(), null);
                        ExcelUtils.copyFormula(designtimeEvalWorkBook, expDef
                                .getReferenceCell(), sheetCell, expDef
                                .getReferencePtg());

                    }
                }
            }
        }
    }

    public String[] getReservedFields() {
        return reservedFields;
    }

    public void setReservedFields(String[] reservedFields) {
        this.reservedFields = reservedFields;
        initialize();
    }

    /**
     * Example: row 4, column 2 gives getHeader(2) followed by " 5", the row shown 1-based; a
     * negative index gives null.
     */
    public String getExpressionHeader(int row, int column) {
        if (row >= 0 && column >= 0) {
            return ExcelUtils.getHeader(column) + " " + (row + 1);
        }
        return null;
    }

    /**
     * Splits on a single space. The first token is turned into a column index. The second token,
     * a 1-based row, is passed less 1 as the row to evaluate(int, int), or 1 when it is absent.
     */
    public Object evaluate(String expressionHeader) {
        if (expressionHeader != null) {
            String[] values = expressionHeader.trim().split(" ");
            if (values.length > 0) {
                int column = ExcelUtils.getHeaderColumnIndex(values[0]);
                int row = 1;
                if (values.length > 1) {
                    row = StringUtils.getInt(values[1]) - 1;
                }
                return evaluate(row, column);
            }
        }
        return null;
    }

    /**
     * Returns null for a negative index, before reset(), or when the row was never written;
     * otherwise the cell, which may be absent, is passed to ExcelUtils.getCellValue with the
     * runtime evaluator.
     */
    public Object evaluate(int row, int column) {
        Object value = null;
        if (row >= 0 && column >= 0 && runtimeSheet != null) {
            HSSFRow sheetRow = runtimeSheet.getRow(row);
            if (sheetRow != null) {
                HSSFCell cell = sheetRow.getCell(column);
                value = ExcelUtils.getCellValue(cell, runtimeFormulaEvaluator);
            }
        }
        return value;
    }

    /**
     * The expression argument is only stored; the tokens come from the formula of the design-sheet
     * cell at row and column, and POI's getCellFormula throws when that cell holds no formula.
     * Nothing is kept for a negative index or an absent cell. designtimeSheet must be set first,
     * by setReservedFields or initialize(InputStream), and a later definition at the same cell
     * replaces the earlier one under the same header.
     */
    public void add(String expression, int row, int column) {
        if (expressionDefinitionsMap == null) {
            expressionDefinitionsMap = Collections
                    .synchronizedMap(new LinkedHashMap<String, ExcelExpressionDefinition>());
        }
        ExcelExpressionDefinition definition = null;
        if (row >= 0 && column >= 0) {
            String header = getExpressionHeader(row, column);
            definition = new ExcelExpressionDefinition(header, expression, row,
                    column);
            HSSFRow designtimeRow = designtimeSheet.getRow(row);
            HSSFCell cell = designtimeRow == null ? null : designtimeRow.getCell(column);
            if (cell != null) {
                definition.setReferenceCell(cell);
                definition
                        .setReferencePtg(FormulaParser.parse(cell
                                .getCellFormula(), designtimeEvalWorkBook));
                expressionDefinitionsMap.put(header, definition);
            }

        }
    }

    public void remove(int row, int column) {
        if (expressionDefinitionsMap != null) {
            expressionDefinitionsMap.remove(getExpressionHeader(row, column));
        }
    }

    public void removeAll() {
        if (expressionDefinitionsMap != null) {
            expressionDefinitionsMap.clear();
        }
    }

    public IExpressionDefinition[] getExpressionDefinitions() {
        // Null if no definition was ever added, an empty array after removeAll().
        return expressionDefinitionsMap == null ? null
                : expressionDefinitionsMap.values().toArray(
                        new IExpressionDefinition[expressionDefinitionsMap
                                .size()]);
    }

    public String[] getExpressionNames() {
        return expressionDefinitionsMap == null ? null
                : expressionDefinitionsMap.keySet().toArray(
                        new String[expressionDefinitionsMap.size()]);
    }

    public int getNoOfExpressions() {
        return expressionDefinitionsMap == null ? 0 : expressionDefinitionsMap
                .size();
    }

    /**
     * Writes nothing when there is no design workbook yet.
     */
    public void write(OutputStream out) throws IOException {
        if (designtimeWorkbook != null) {
            designtimeWorkbook.write(out);
        }
    }

    /**
     * Replaces the design workbook with the stream's contents and rebuilds the definitions from
     * every formula cell on its first sheet. The reserved-field header row is not rewritten here,
     * and the runtime workbook keeps its old sheets until the next reset(). Errors after the
     * workbook is read are rethrown unchecked.
     */
    public void initialize(InputStream in) throws IOException {
        designtimeWorkbook = new HSSFWorkbook(in);
        if (designtimeWorkbook != null) {
            try {
                designtimeEvalWorkBook = HSSFEvaluationWorkbook
                        .create(designtimeWorkbook);
                designtimeSheet = ExcelUtils
                        .createSheet(designtimeWorkbook, 0);
                // Cleared before scanning so definitions from the previous workbook do not
                // survive.
                removeAll();
                HSSFSheet sheet = designtimeWorkbook.getSheetAt(0);
                if (sheet != null) {
                    String formula = null;
                    HSSFRow row = null;
                    HSSFCell cell = null;
                    // getLastRowNum is a 0-based index, so adding 1 makes it a count; missing rows
                    // come back null and are skipped.
                    int noOfRows = sheet.getLastRowNum() + 1;
                    int noOfColumns = 0;
                    for (int rowIndex = 0; rowIndex < noOfRows; rowIndex++) {
                        row = sheet.getRow(rowIndex);
                        if (row != null) {
                            noOfColumns = row.getLastCellNum() + 1;
                            for (int colIndex = 0; colIndex < noOfColumns; colIndex++) {
                                cell = row.getCell(colIndex);
                                if (cell != null
                                        && cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
                                    add(cell.getCellFormula(), rowIndex,
                                            colIndex);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                throw new EHRuntimeException(
                        "Error occurred while initializing the formuals for the workbook",
                        e);
            }

        }
    }
}
