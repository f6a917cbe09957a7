/*
 * Lists the artifact layer's reserved fields followed by its expression definitions inside an
 * expressions element. Each entry is an element named by ExcelUtils.getHeader of its position. A
 * columnnames element then lists those names comma-separated. Nothing is written when there is no
 * layer, no expression manager, or no reserved field.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.excel.ExcelUtils;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IExpressionDefinition;
import com.obrerex.magma.designtime.artifact.IExpressionManager;

import java.util.Map;

public class ExpressionsXMLRenderer extends BaseDashboardRenderer {
	private static final String ELEMENT_ROOT = "expressionsxmldata";
	private static final String ELEMENT_EXPRESSIONS = "expressions";
	private static final String ELEMENT_COLUMNNAMES = "columnnames";

	protected String getRootNode() {
		return ELEMENT_ROOT;
	}

	protected StringBuffer render(Map paramMap) {
		StringBuffer sb = new StringBuffer();
		IArtifactLayer artifactLayer = getArtifactLayer();
		if (artifactLayer != null) {
			IExpressionManager expMgr = artifactLayer.getExpressionManager();
			if (expMgr != null) {
				String[] reservedFields = expMgr.getReservedFields();
				int iReservedFieldsCount = reservedFields == null ? 0
						: reservedFields.length;
				if (iReservedFieldsCount > 0) {
					StringBuffer expressionscolumns = new StringBuffer();
					IExpressionDefinition[] expressionDefs = null;
					int expressionDefCount = 0;
					String columnName = null;
					addStartTag(sb, ELEMENT_EXPRESSIONS, false);
					// The start tag is closed here so the column elements nest inside it.
					sb.append(">");
					for (int i = 0; i < iReservedFieldsCount; i++) {
						columnName = ExcelUtils.getHeader(i);
						if (i != 0) {
							expressionscolumns.append(',');
						}
						expressionscolumns.append(columnName);
						addElement(sb, columnName, reservedFields[i]);
					}
					expressionDefs = expMgr.getExpressionDefinitions();
					expressionDefCount = expressionDefs == null ? 0
							: expressionDefs.length;
					// Header positions continue after the reserved fields: with 2 reserved fields
					// and 1 expression, the expression is named getHeader(2).
					int count = iReservedFieldsCount;
					for (int iExpressionDef = 0; iExpressionDef < expressionDefCount; iExpressionDef++) {
						columnName = ExcelUtils.getHeader(count);
						// The list already holds at least one reserved column name at this point,
						// so every expression name is preceded by a comma.
						if (iExpressionDef != 0
								|| expressionscolumns.length() != 0) {
							expressionscolumns.append(',');
						}
						expressionscolumns.append(columnName);
						addElement(sb, columnName, expressionDefs[iExpressionDef]
								.getExpression());
						count++;
					}
					addEndTag(sb, ELEMENT_EXPRESSIONS);
					sb.append("<");
					sb.append(ELEMENT_COLUMNNAMES);
					sb.append(">");
					sb.append(expressionscolumns);
					sb.append("</");
					sb.append(ELEMENT_COLUMNNAMES);
					sb.append(">");
				}
			}
		}
		return sb;
	}
}
