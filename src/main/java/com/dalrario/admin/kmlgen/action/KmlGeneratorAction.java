/*
 * Handles a Struts request that generates KML or KMZ output for a spatial view chosen in a combo
 * box. It reads the radio, combo, parameter, file name and directory fields and folds the extra
 * values into one "&name=value" string. It then resolves and checks the output directory and
 * passes everything to EcosystemUtils.renderEcosystem. The outcome is reported only as a business
 * message or error on the request, and every path, including caught exceptions, returns the same
 * "success" forward.
 */
package com.dalrario.admin.kmlgen.action;

import com.obrerex.googleearth.Kml;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.EcosystemUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.web.common.action.BaseAction;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class KmlGeneratorAction extends BaseAction {
	// RadioButton
	private static final String BTN_KMLKMZ_RADIO = "btnKMLKMZRadio";

	// Combo Box
	private static final String CMB_KML_KMZ = "cmbKmlKmz";
	
	//KmlParams
	private static final String KML_PARAMS = "kmlParams";
	
	/**
	 * Single forward name for both success and error outcomes; the attached business message tells
	 * them apart.
	 */
	private static final String SUCCESS = "success";
	
	// Error Message
	private static final String ERROR_MSG = "kmlGen.errorMsg";	
	//Success Message
	private static final String SUCCESS_MSG = "kmlGen.successMsg";	

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Object kmlObject = null;
		Kml kml = null;
		StringBuffer params = null;
		try {
			// Read the Radio Button value
				String btnRadioKmlKmz = request
						.getParameter(KmlGeneratorAction.BTN_KMLKMZ_RADIO);
				// Read the Combobox Value
				String eCoSpatialViewName = request
						.getParameter(KmlGeneratorAction.CMB_KML_KMZ);
				String kmlGenParams = request.getParameter(KML_PARAMS);
				
				String outputfileName = request.getParameter("outputfilename");
				String outputDir = request.getParameter("outputdirectory");
				
				//Initialize baseurls from a HTTP Servlet REquest
				ServerUtils.initializeBaseUrls(request,request.getSession(false).getServletContext());
							
				// semicolon separated params are passed on as "&name=value" pairs
				if(!StringUtils.isNull(kmlGenParams)){					
					// Example: kmlParams "a=1;b=2" becomes "&a=1&b=2"; each piece is appended
					// unchanged.
					String[] kmlGenArray = StringUtils.split(kmlGenParams, ";");
					params = new StringBuffer();
					for (int i = 0; i < kmlGenArray.length; i++) {
						params.append("&");
						params.append(kmlGenArray[i]);
					}
				}
				//append the output file name, if any
				if(!StringUtils.isNull(outputfileName)){
					// params is created by whichever option appears first, so it stays null when
					// no option is given.
					if(StringUtils.isNull(params))
						params = new StringBuffer();
					
					params.append("&").append("outputfilename=" + outputfileName);
				}
				
				if(!StringUtils.isNull(outputDir)){
					
					File outPutDirectory = new File(outputDir);
					
					// Relative paths are joined to the upload directory as plain strings, e.g.
					// "out" becomes getUploadDirectory() + "out", and must then lie inside it;
					// absolute paths skip that check and are created instead when missing.
					if(!outPutDirectory.isAbsolute()) {
						StringBuffer newOutPutDirectory = new StringBuffer(AdminConfigUtils.getUploadDirectory());
						newOutPutDirectory.append(outputDir);
						outputDir = newOutPutDirectory.toString();						
						// a relative directory stays inside the upload directory
						if(!AdminConfigUtils.isInUploadDirectory(new File(outputDir))) {
							addBusinessError(ERROR_MSG, request);
							return mapping.findForward(SUCCESS);
						}
					} else {
						if(!outPutDirectory.exists()) {
							// mkdirs returns false when the directory could not be created, which
							// ends the request with the error message before any rendering.
							boolean success = outPutDirectory.mkdirs();
							if(!success) {
								addBusinessError(ERROR_MSG, request);
								return mapping.findForward(SUCCESS);
							}
						}
					}
					
					if(StringUtils.isNull(params))
						params = new StringBuffer();
					// The resolved path, not the raw parameter, is passed on, so relative input
					// reaches the renderer prefixed with the upload directory.
					params.append("&").append("outputdirectory=" + outputDir);
				}
				
				String strParams = StringUtils.isNull(params)?null:params.toString();
				
				// The result is null, a Kml object or some other object; only the first two cases
				// are checked below.
				kmlObject = EcosystemUtils.renderEcosystem(eCoSpatialViewName,
						null, null, btnRadioKmlKmz,strParams);
				// if we get null object indicates error
				if (StringUtils.isNull(kmlObject)) {
					Logger.error("Error occurred while Generating KML / KMZ "
							+ eCoSpatialViewName, KmlGeneratorAction.class);
					addBusinessError(KmlGeneratorAction.ERROR_MSG, request);
					return mapping.findForward(SUCCESS);
				}
				// KML IF
				if (kmlObject instanceof Kml) {
					kml = (Kml) kmlObject;

					if (kml.getDocument() == null) {
						Logger.error("Error occurred while Generating KML / KMZ "
								+ eCoSpatialViewName, KmlGeneratorAction.class);
						addBusinessError(KmlGeneratorAction.ERROR_MSG, request);
						return mapping.findForward(SUCCESS);
					}
				}
				addBusinessMessage(KmlGeneratorAction.SUCCESS_MSG,request);
		} catch (Exception e) {
			// Any exception from parameter handling, directory checks or rendering is logged and
			// reported with the same error message as other failures.
			Logger.error("Error occurred while Generating KML / KMZ ",
					"processKmlKmgGenerate.jsp", e);
			addBusinessError(KmlGeneratorAction.ERROR_MSG, request);
		}
		return mapping.findForward(SUCCESS);
	}

}
