/*
 * A plain holder pairing a named expression with the row and column it belongs to, plus an
 * optional attribute descriptor; it has no behaviour beyond its getters and setters.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.utils.DisplayField;

public class ExpressionDefinition implements IExpressionDefinition {

    private static final long serialVersionUID = 3855035991189206736L;

    private String name;
    private String expression;
    private int rowIndex;
    private int columnIndex;
    /**
     * Only setAttribute fills this; neither constructor does, so it stays null until then.
     */
    private DisplayField attribute;

    /**
     * Leaves every field unset: name, expression and attribute null, both indexes 0.
     */
    public ExpressionDefinition() {

    }

    public ExpressionDefinition(String name, String expression, int rowIndex,
            int columnIndex) {
        this.name = name;
        this.expression = expression;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public String getExpression() {
        return expression;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public DisplayField getAttribute() {
        return attribute;
    }

    public void setAttribute(DisplayField attribute) {
        this.attribute = attribute;
    }
}
