/*
 * Handles one request that changes how a shapefile maps onto a database model, or that exports a
 * model into the database. The "operation" parameter picks the branch. Add and update build a
 * field-to-value mapping from request parameters plus optional collator settings, then pass it
 * with the session user to Shp2DBMappingUtils. Delete removes a shapefile's mapping, and export
 * hands the model to Shp2DBExportUtils. Any failure is logged and turned into an error message,
 * and the forward depends only on whether the operation was export.
 */
package com.dalrario.admin.shapefiletodatabse.action;

import com.obrerex.magma.server.admin.Shp2DBExportUtils;
import com.obrerex.magma.server.admin.Shp2DBMappingUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.security.bean.UserBean;
import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShapeToDataBaseAction extends BaseAction {

    // Following are Params's Name
    private static final String OPERATION = "operation";
    private static final String SHAPE_FILE_NAME = "shapeFileName";
    private static final String DB_MODEL_NAME = "dbModelName";

    // Following are Operation Name
    private static final String ADD = "add";
    private static final String UPDATE = "update";
    private static final String MAPPING = "mapping";
    private static final String CMBCOLLATOR = "cmbCollator";
    private static final String MERGETIELINECOLLATOR = "MergingTieLineCollator";
    private static final String CUSTOM = "custom";
    private static final String TXT_RADIUS = "txtRadius";
    private static final String CMB_COLLATE_BY = "cmbCollateBy";
    private static final String DELETE = "delete";
    private static final String EXPORT = "export";
    private static final String MAPPING_PAGE = "mappingPage";
    private static final String EXPORT_PAGE = "exportPage";

    // UI Labels
    private static final String ERROR_MSG = "shptoDb.errorMsg";
    private static final String SUCCESS_MSG = "shptoDb.successMsg";

    /**
     * Returns exportPage for the export operation and mappingPage otherwise, including when the
     * operation is missing, unknown or failed.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String shpName = null;
        String modelName = null;
        Object[] obj = null;
        HttpSession session = request.getSession(false);
        String operation = request.getParameter(OPERATION);
        String shapeFileName = request.getParameter(SHAPE_FILE_NAME);
        String dbModelName = request.getParameter(DB_MODEL_NAME);
        try {
            if (!StringUtils.isNull(operation)) {
                if (operation.equalsIgnoreCase(ADD) || operation.equalsIgnoreCase(UPDATE)) {
                    // The model's field names set the number of mapping rows; a null list gives
                    // zero rows, so an empty mapping is still passed on to add or update.
                    String[] fields = Shp2DBMappingUtils.getModelFields(dbModelName, MAPPING);
                    int cnt = fields == null ? 0 : fields.length;
                    String[][] mapDef = new String[cnt][2];
                    String fParam = null;
                    String modelField = null;
                    String[][] collatorParam = null;

                    String collatorClassName = request.getParameter(CMBCOLLATOR);
                    // Collator arguments are built only when the chosen class name contains the
                    // marker at an index above zero. Each row pairs a type name with the raw
                    // parameter text, the radius as Double and the collate-by value as Integer;
                    // otherwise collatorParam stays null.
                    if (collatorClassName != null && collatorClassName.indexOf(MERGETIELINECOLLATOR) > 0) {
                        collatorParam = new String[2][2];
                        collatorParam[0][0] = Double.class.getName();
                        collatorParam[0][1] = request.getParameter(TXT_RADIUS);
                        collatorParam[1][0] = Integer.class.getName();
                        collatorParam[1][1] = request.getParameter(CMB_COLLATE_BY);
                    }

                    // Each row holds the model field name and the value the form sent under that
                    // field's name. Choosing custom reads the text box named "txt" plus the field
                    // instead, so field ROAD set to "custom" with txtROAD " abc " stores
                    // "CUSTOM_abc". Custom with an empty text box leaves the value null.
                    for (int i = 0; i < cnt; i++) {
                        mapDef[i][0] = fields[i];
                        modelField = request.getParameter(fields[i]);
                        if (StringUtils.isNull(modelField) || !modelField.equalsIgnoreCase(CUSTOM)) {
                            mapDef[i][1] = modelField;
                        } else {
                            fParam = request.getParameter("txt" + fields[i]);
                            if (!StringUtils.isNull(fParam)) {
                                mapDef[i][1] = "CUSTOM_" + fParam.trim();
                            }
                        }
                    }
                    if (operation.equalsIgnoreCase(ADD)) {
                        Shp2DBMappingUtils.addMappingDefinition(dbModelName, shapeFileName, mapDef, collatorClassName, collatorParam,
                                (UserBean) session.getAttribute("stiUser"));
                    } else {
                        Shp2DBMappingUtils.updateMappingDefinition(dbModelName, shapeFileName, mapDef, collatorClassName, collatorParam,
                                (UserBean) session.getAttribute("stiUser"));
                    }
                } else if (operation.equalsIgnoreCase(DELETE)) {
                    Shp2DBMappingUtils.deleteMappingDefinition(shapeFileName);
                } else if (operation.equalsIgnoreCase(EXPORT)) {
                    Shp2DBExportUtils.exportToDB(dbModelName, Shp2DBMappingUtils.getUseCoordinates(dbModelName));
                }
            }
            // The success message is added whenever no exception escapes, which includes a missing
            // or unrecognised operation that did nothing.
            addBusinessMessage(SUCCESS_MSG, request);
        } catch (Exception e) {
            // Any exception from the branches is caught here, so the request never fails outright;
            // the log names the operation, shapefile and model, and the page gets the error
            // message instead.
            Logger.error("Error occurred while performing " + operation + " for ShapeFile = [" + shapeFileName + "] & DBModel = [" + dbModelName
                    + "]", "processshp2dbmapping.jsp", e);
            addBusinessError(ERROR_MSG, request);
        }
        if (EXPORT.equalsIgnoreCase(operation)) {
            return mapping.findForward(EXPORT_PAGE);
        }
        return mapping.findForward(MAPPING_PAGE);
    }

}
