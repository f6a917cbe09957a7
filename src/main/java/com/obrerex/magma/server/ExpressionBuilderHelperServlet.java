/*
 * Lets a client download all expressions of one artifact as an Excel workbook, or upload such a
 * workbook to load them. doPost looks up the artifact layer from the ecosid and artefactname
 * parameters through the inherited getArtifactLayer and takes its expression manager. It then
 * branches on datarequesttype: download streams expressionManager.write to the response, and
 * upload passes each uploaded file to expressionManager.initialize. When the layer or manager is
 * missing, or the request type matches neither value, nothing is written after the headers.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IExpressionManager;
import com.obrerex.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * provides the helper services for the expression builder/manager for each of the artifact type. for the time being,
 * it supports facility to download all expressions of an artifact type as Excel and upload the expression excel file 
 * to update the expressions for an artifact type 
 *
 */
public class ExpressionBuilderHelperServlet extends BaseServlet {
    /**
     * Names the request parameter whose value, download or upload, selects the branch in doPost.
     */
    private static final String PARAM_DATA_REQUEST_TYPE  = "datarequesttype";
    private static final String DATA_REQUEST_TYPE_DOWNLOAD    = "download";
    private static final String DATA_REQUEST_TYPE_UPLOAD    = "upload";
    private static final	long	serialVersionUID	= -3577865073433547406L;

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Headers are set before the lookup, so they apply even when no body follows.
        setResponseHeaders(resp);

        String ecosId = req.getParameter("ecosid");
        String artefactName = req.getParameter("artefactname");
        String dataRequestType = req.getParameter(PARAM_DATA_REQUEST_TYPE);

        IArtifactLayer artifactLayer = getArtifactLayer(ecosId, artefactName);
        IExpressionManager expressionManager = null;
        if(artifactLayer != null)
            expressionManager = artifactLayer.getExpressionManager();
        if(expressionManager != null) {
            if(DATA_REQUEST_TYPE_DOWNLOAD.equals(dataRequestType)) {
                // The stream is obtained before the try, so the finally block can flush and close
                // it even when write throws.
                ServletOutputStream outputStream = resp.getOutputStream();
                try {
                    resp.setContentType("application/octet-stream");
                    // The download is named after the artifact; artefactname Orders gives
                    // Orders.xls.
                    resp.setHeader("Content-disposition", "attachment; filename=\"" + artefactName + ".xls\"");
                    expressionManager.write(outputStream);
                }
                finally {
                    outputStream.flush();
                    outputStream.close();
                }
            }
            else if(DATA_REQUEST_TYPE_UPLOAD.equals(dataRequestType)) {
                // An upload request that is not multipart is ignored without any error response.
                if(ServletFileUpload.isMultipartContent(req)) {
                    ServletFileUpload servletFileUpload = new ServletFileUpload(new DiskFileItemFactory());
                    try {
                        List filesList = servletFileUpload.parseRequest(req);
                        Iterator filesListIterator = filesList.iterator();
                        // initialize is called once for each file part, in request order; form
                        // fields are skipped.
                        while(filesListIterator.hasNext()) {
                            FileItem fileItem = (FileItem) filesListIterator.next();
                            if(fileItem.isFormField())
                                continue;
                            InputStream inputStream = fileItem.getInputStream();
                            try {
                                expressionManager.initialize(inputStream);
                            }
                            finally {
                                // Closing in finally releases the part's stream even if initialize
                                // fails.
                                inputStream.close();
                            }
                        }
                    }
                    catch(Exception e) {
                        // A parse or initialize failure stops processing of later parts and
                        // becomes a 500 response.
                        Logger.error("Error occurred while upload the expression file for the artifact = [" + artefactName + "]", ExpressionBuilderHelperServlet.class, e);
                        resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                    }
                }
            }
        }
    }
}
