/*
 * Expression definition that also carries a POI formula token array and an HSSF cell, alongside
 * the cell name, expression and row range handed to the parent constructor.
 */
package com.obrerex.magma.designtime.artifact;

import org.apache.poi.hssf.record.formula.Ptg;
import org.apache.poi.hssf.usermodel.HSSFCell;

public class ExcelExpressionDefinition extends ExpressionDefinition {

	private static final long serialVersionUID = 1753567821415327049L;
	private Ptg referencePtg[];
	private HSSFCell referenceCell;

	public ExcelExpressionDefinition() {
	}

	public ExcelExpressionDefinition(final String cellName, final String expression, final int startRowIndex,
			final int endRowIndex) {
		super(cellName, expression, startRowIndex, endRowIndex);
	}

	public Ptg[] getReferencePtg() {
		return referencePtg;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later edits to it show here.
	 */
	public void setReferencePtg(final Ptg referencePtg[]) {
		this.referencePtg = referencePtg;
	}

	public HSSFCell getReferenceCell() {
		return referenceCell;
	}

	public void setReferenceCell(final HSSFCell referenceCell) {
		this.referenceCell = referenceCell;
	}
}
