/*
 * Handles the database-admin Excel screen, dispatching on the "submitName" button parameter. One
 * button shows the upload page, remembering the chosen model in the form bean, and the next
 * request, the upload, loads the sent .xls file into that model's table through
 * Excel2DBUtils.updateDBFromExcel, scoped by the user's domain and language. Another button
 * streams the model's data as an Excel attachment, and the rest just navigate. After an import,
 * models implementing ICacheableModel have their cached data refreshed.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.magma.config.dbadmin.bd.DBDelegate;
import com.obrerex.magma.config.dbadmin.form.ModelFileExportImportForm;
import com.obrerex.magma.server.admin.Excel2DBUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.ICacheableModel;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.web.common.action.BaseAction;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.hibernate.exception.ConstraintViolationException;

public class ModelFileExportImportAction extends BaseAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
	        HttpServletRequest request, HttpServletResponse response)
	        throws Exception {

		String forward = null;
		String submitType = request.getParameter("submitName");
		String modelFileName = request.getParameter("selectedModelId");
		ModelFileExportImportForm modelFileForm = (ModelFileExportImportForm)form;
		if (!StringUtils.isNull(submitType)
		        && submitType.equals("btnImport2Excel")) {
			// The upload page posts back without selectedModelId, so the model is kept in the form
			// bean for the btnUpload branch.
			modelFileForm.setModelFileName(modelFileName);
			forward = "viewUploadPage";

		}
		else if (submitType.equals("btnUpload")) {
			try {
				FormFile excelFile = modelFileForm.getExcelFile();
				String excelFileName = excelFile.getFileName();
				// Accepts any name with ".xls" after the first character, so "data.xls" and
				// "data.xlsx" pass but ".xls" alone does not.
				if (excelFileName.indexOf(".xls") > 0) {
					modelFileName = modelFileForm.getModelFileName();

					Map modelMetadata = DBDelegate
					        .getClassModelMetadata(modelFileName);
					String domainId = String.valueOf(getDomainId(request));
					String languageId = String.valueOf(getLanguageId(request));
					boolean flag = Excel2DBUtils.updateDBFromExcel(excelFile
					        .getInputStream(), modelFileName, modelMetadata,
					        domainId, languageId);
					// The refresh runs whether or not the import reported consistent data.
					if (ReflectionUtils.implementsInterface(modelFileName,
					        ICacheableModel.class))
						DataModelsCache.getInstance()
						        .refresh(modelFileName);
					if (flag) {
						forward = "success";
						addBusinessMessage("message.upload.success", request);
					}
					else {
						forward = "viewUploadPage";
						addBusinessError(
						        "dbconfig.upload.excelfile.data.inconsistent",
						        request);
					}

				}
				else {
					forward = "viewUploadPage";
					addBusinessError("dbconfig.import.error", request);
				}
			}
			catch (Exception e) {
				// Both a direct and a wrapped constraint violation map to the duplicate-data
				// message.
				if (e instanceof ConstraintViolationException
				        || e.getCause() instanceof ConstraintViolationException)
					addBusinessError("dbconfig.duplicate.error", request);
				else
					addBusinessError("dbconfig.import.error", request);
				Logger.error("execute()", ModelFileExportImportAction.class, e);
				return mapping.findForward("viewUploadPage");
			}

		}
		else if (submitType.equals("btnExportFromExcel")) {
			// Only an empty selection is rejected here; the error is also put in "errormsg" for
			// the page.
			if ("".equals(modelFileName)) {
				request.setAttribute("actionName",
				        "ModelFileExportImportAction");
				request.removeAttribute("screenCategory");
				forward = "success";
				addBusinessError("dbconfig.invalidModel.error", request);
				request.setAttribute("errormsg", "dbconfig.invalidModel.error");

			}
			else {
				// The response body becomes the Excel stream written by download, so no page
				// forward is chosen.
				forward = null;
				addBusinessMessage("message.upload.success", request);
				download(response, modelFileName);
			}

		}
		else if (submitType.equals("btnBack")) {
			forward = "success";

		}
		else if (submitType.equals("btnHome")) {
			forward = "toAdminHome";
		}
		// A button value that matches no branch leaves forward null.
		return mapping.findForward(forward);
	}

	private void download(HttpServletResponse response, String modelName) {
		String modelFileName = modelName;
		// Only the last dotted segment names the file, so "com.x.Country" downloads as
		// "Country.xls" and a name without a dot is used whole.
		int tempName = modelName.lastIndexOf(".");
		if (tempName > 0)
			modelFileName = modelName.substring(tempName + 1);
		response.setContentType("application/download");
		response.setHeader("Content-disposition",
		        "attachment;filename=" + modelFileName + ".xls");

		try {
			OutputStream out = response.getOutputStream();
			Excel2DBUtils.exportToExcel(out, modelName);
		}
		catch (IOException e) {
			// A failure while writing is only logged; the headers may already be sent by then.
			Logger.error("download()", ModelFileExportImportAction.class, e);
		}

	}

	/**
	 * Column validation of the uploaded file; currently accepts every file.
	 */
	private boolean validateColumns(String modelName, FormFile formFile) {
		return true;
	}

}
