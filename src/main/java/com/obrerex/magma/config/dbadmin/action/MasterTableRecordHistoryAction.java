/*
 * Shows one row of the history list as caption and value pairs. It reads the GenericTable that
 * MasterTableHistoryAction left in the session as TABLE_ROWS, and the model named by
 * SESSION_MODEL_NAME. Columns whose History field operation is Hide are skipped, and the rest fill
 * the form's FieldValueBean list. Any failure, such as a missing table or a non-numeric
 * selectedId, becomes a business error on the same viewHistoryRecord forward.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.db.util.GenericTable;
import com.obrerex.magma.config.dbadmin.FieldValueBean;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uifieldname;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.magma.config.dbadmin.form.MasterTableRecordHistoryForm;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.web.common.action.BaseAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MasterTableRecordHistoryAction extends BaseAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String tilesName = null;
		try {
			GenericTable rows = (GenericTable) request.getSession().getAttribute("TABLE_ROWS");
			MasterTableRecordHistoryForm historyForm = (MasterTableRecordHistoryForm) form;
			// selectedId is a row index into TABLE_ROWS, so it refers to the page stored by the
			// last history load.
			int selectedId = Integer.parseInt(request.getParameter("selectedId"));
			String[] fieldNames = rows.getFieldNames();
			String modelName = (String) request.getSession().getAttribute("SESSION_MODEL_NAME");
			ModelConfigFileLoader mcfl = ModelConfigFileLoader.getInstance();
			Uimodel uiModel = mcfl.getModel(modelName);
			Object fieldValue = null;
			List<FieldValueBean> fieldValueBeanList = new ArrayList<FieldValueBean>();
			Map<String, String> fieldValues = mcfl.getFieldOperations(modelName, "History", null);
			String operation = null;
			boolean flag = false;
			
			for (int index = 0; index < fieldNames.length; index++) {
				// A column is shown unless its operation is exactly Hide; columns missing from the
				// map, or mapped to null or any other operation, are shown.
				flag = false;
				if (fieldValues.containsKey(fieldNames[index])) {
					operation = fieldValues.get(fieldNames[index]);
					if (operation != null && operation.equals("Hide")) {
						flag = false;
					} else {
						flag = true;
					}
				} else {
					flag = true;
				}

				if (flag) {
					FieldValueBean fieldValueBean = new FieldValueBean();
					fieldValue = rows.getFieldValue(selectedId, fieldNames[index]);
					Uifieldname uifieldNode = getUifieldNode(uiModel, fieldNames[index]);
					String fieldName = "";
					
					// A column without a matching field node or caption gets an empty caption.
					if (uifieldNode != null && uifieldNode.getUicaption() != null) {
						fieldName = uifieldNode.getUicaption().getContent();
					}
					
					fieldValueBean.setFieldName(fieldName);
					String displayValue = mcfl.getDisplayValueByID(uiModel, fieldValue, fieldNames[index], "VIEW_SPECIFIC_REC");
		
					// The display text from getDisplayValueByID takes precedence; when it is
					// empty, the raw value is used, with null shown as an empty string.
					if (StringUtils.isNull(displayValue)) {
						fieldValueBean.setFieldValue(fieldValue == null ? "" : fieldValue);
					} else if (displayValue == "$No data found$") {
						fieldValueBean.setFieldValue("");
					} else {
						fieldValueBean.setFieldValue(displayValue == null ? "" : displayValue);
					}
		
					fieldValueBeanList.add(fieldValueBean);
				}
			}

			historyForm.setFieldValueBeanList(fieldValueBeanList);
			tilesName = "viewHistoryRecord";
		} catch (Exception e) {
			addBusinessError(e.getMessage(), request);
			tilesName = "viewHistoryRecord";
			Logger.error("Error While viewing the data", MasterTableRecordHistoryAction.class, e);
		}

		return mapping.findForward(tilesName);
	}

	/**
	 * Returns the first field node whose name matches ignoring case, or null when none does.
	 */
	private Uifieldname getUifieldNode(Uimodel uimodel, String fieldName) {
		Uifieldname[] fieldNodes = uimodel.getUifieldname();

		for (int index = 0; index < fieldNodes.length; index++) {
			String strAttrName = fieldNodes[index].getName();
			if (fieldName.equalsIgnoreCase(strAttrName)) {
				return fieldNodes[index];
			}
		}
		return null;
	}
}
