/*
 * Builds the caption and value list for one row of the record page held in the session, as shown
 * on the restore screen. The execute method reads the GenericTable stored under TABLE_ROWS by
 * MasterTableViewAction, takes the row index from the selectedId parameter and the model name from
 * SESSION_MODEL_NAME, and so depends on the list view having run first in the same session. For
 * each column it drops fields that the Restore field operations mark "Hide", finds the caption
 * through getUifieldNode, and asks the config loader for a display value. The finished list goes
 * on the form, and any failure becomes a business error on the same forward.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.db.util.GenericTable;
import com.obrerex.magma.config.dbadmin.FieldValueBean;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uifieldname;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.magma.config.dbadmin.form.MasterTableRecordRestoreForm;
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

public class MasterTableRecordRestoreAction extends BaseAction {

    public MasterTableRecordRestoreAction() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalrario.web.common.action.BaseAction#execute(org.apache.struts
     * .action.ActionMapping, org.apache.struts.action.ActionForm,
     * javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        String nextRuleKey = null;
        try {
            // This is the page that the list view loaded most recently; if the attribute is
            // absent, the getFieldNames call below throws a NullPointerException, which the catch
            // block handles.
            GenericTable tableRows = (GenericTable) request.getSession().getAttribute("TABLE_ROWS");
            MasterTableRecordRestoreForm masterTableRecordViewForm = (MasterTableRecordRestoreForm) actionForm;
            // The selectedId value is a zero-or-more row index into that stored page; a missing or
            // non-numeric value throws NumberFormatException and ends in the catch block.
            int rowNumber = Integer.parseInt(request.getParameter("selectedId"));

            String[] fieldNames = tableRows.getFieldNames();
            String contextKey = (String) request.getSession().getAttribute("SESSION_MODEL_NAME");

            ModelConfigFileLoader modelConfigFileLoader = ModelConfigFileLoader.getInstance();
            Uimodel uimodel = modelConfigFileLoader.getModel(contextKey);

            List fieldValueBeanList = new ArrayList();
            FieldValueBean fieldValueBean = null;
            Uifieldname uifieldname = null;
            // This maps each field name to its status for the Restore operation; only the exact
            // status "Hide" removes a field, and absent keys or other statuses keep it.
            Map fieldValueMap = modelConfigFileLoader.getFieldOperations(contextKey, "Restore",
                    null);

            for (int ctr = 0; ctr < fieldNames.length; ctr++) {
                boolean showField = true;
                if (fieldValueMap.containsKey(fieldNames[ctr])) {
                    String status = (String) fieldValueMap.get(fieldNames[ctr]);
                    if (status != null && status.equals("Hide"))
                        showField = false;
                }

                if (showField) {

                    fieldValueBean = new FieldValueBean();
                    Object fieldValue = tableRows.getFieldValue(rowNumber, fieldNames[ctr]);
                    // A field with no matching config entry, or with no caption, gets an empty
                    // caption but still appears in the list.
                    uifieldname = getUifieldNode(uimodel, fieldNames[ctr]);
                    String caption = "";
                    if (uifieldname != null && uifieldname.getUicaption() != null)
                        caption = uifieldname.getUicaption().getContent();

                    fieldValueBean.setFieldName(caption);
                    // put the logic to get the corelating field value for the id.
                    String val = modelConfigFileLoader.getDisplayValueByID(uimodel, fieldValue,
                            fieldNames[ctr], "VIEW_SPECIFIC_REC");
                    // If the loader finds no display text for this value, the raw column value is
                    // shown instead, and a null value becomes an empty string.
                    if (StringUtils.isNull(val)) {
                        fieldValueBean.setFieldValue((fieldValue == null) ? "" : fieldValue);
                    } else {
                        if (val == "$No data found$")
                            fieldValueBean.setFieldValue("");
                        else
                            fieldValueBean.setFieldValue((val == null) ? "" : val);
                    }

                    fieldValueBeanList.add(fieldValueBean);
                }

            }

            masterTableRecordViewForm.setFieldValueBeanList(fieldValueBeanList);
            nextRuleKey = "success";

        } catch (Exception ex) {
            // The forward stays "success", so the screen renders with the error message while the
            // form keeps whatever list it had before.
            addBusinessError(ex.getMessage(), request);
            nextRuleKey = "success";
            Logger.error("Error While viewing the data", MasterTableRecordRestoreAction.class, ex);
        }
        return mapping.findForward(nextRuleKey);
    }

    /**
     * A linear scan that returns the first configured field whose name matches ignoring case, or
     * null when none matches; for example, "userId" matches a config entry named "USERID".
     */
    private Uifieldname getUifieldNode(Uimodel uimodel, String fieldName) {
        Uifieldname[] uifieldname = uimodel.getUifieldname();
        for (int ctr = 0; ctr < uifieldname.length; ctr++) {
            if (fieldName.equalsIgnoreCase(uifieldname[ctr].getName())) {
                return uifieldname[ctr];
            }
        }
        return null;
    }
}
