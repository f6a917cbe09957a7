/*
 * Saves each file part of a multipart request into the server's configured upload directory, then
 * forwards to the main page. Plain form fields in the request are ignored. A request that is not
 * multipart skips parsing entirely and goes straight to the forward. If parsing or writing a part
 * fails, the exception is logged, the response status is set to 500 and null is returned, so no
 * page is forwarded.
 */
package com.dalrario.admin.fileupload.action;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.dalrario.web.common.action.BaseAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class for FlexMultiFileUploader.
 */

public class FlexMultiFileUploadAction extends BaseAction {

  /**
   * For constant error.
   **/
  private static final String ERROR = "Error :";

  /**
   * For constant filename.
   **/
  private static final String FILENAME = "Filename=";

  /**
   * Forward name of the main page.
   **/
  private static final String MAIN_PAGE = "mainpage";

  /*
   * (non-Javadoc)
   * @see com.dalrario.web.common.action.BaseAction#execute
   * (org.apache.struts.action.ActionMapping,
   * org.apache.struts.action.ActionForm,
   * javax.servlet.http.HttpServletRequest,
   * javax.servlet.http.HttpServletResponse)
   */
  public ActionForward execute(final ActionMapping mapping,
      final ActionForm form, final HttpServletRequest request,
      final HttpServletResponse response) {

    /* Creating ArrayList class object */
    final List fileItemsList = new ArrayList();
    // The configured directory is read once per request and reused as the prefix for every saved
    // file.
    final String directory = AdminConfigUtils.getUploadDirectory();
    if (Logger.isInfoEnabled(FlexMultiFileUploadAction.class)) {
      Logger.info("Enter to FlexMultiComponent: ActionForward " + "execute():",
          FlexMultiFileUploadAction.class);
      Logger
          .info("uploading the file in the diredtory.." + directory + "",
              FlexMultiFileUploadAction.class);
    }
    /*
     * Checking enctype is set or not
     */
    final boolean isMultipart =
        ServletFileUpload.isMultipartContent(request);
    // Only multipart bodies can be parsed into file items, so every other request falls through to
    // the main-page forward untouched.
    if (isMultipart) {
      final FileItemFactory factory = new DiskFileItemFactory();
      final ServletFileUpload upload = new ServletFileUpload(factory);
      /*
       * Set encoding as per the language, to read filename in different
       * language
       */
      upload.setHeaderEncoding(ServerUtils.getLanguageCharSet(request));
      try {
        /* parse requests */
        final List items = upload.parseRequest(request);
        // Holds the most recent file part seen in the loop.
        FileItem fileItem = null;
        final Iterator iter = items.iterator();
        while (iter.hasNext()) {
          final FileItem item = (FileItem) iter.next();
          /* checking for file field in JSP */
          if (!item.isFormField()) {
            // Only the last path element of the client-supplied name is kept, so a name like
            // "docs/a.txt" becomes "a.txt".
            final String filename = new File(item.getName()).getName();
            fileItem = item;
            fileItemsList.add(fileItem);
            /* Setting the path of directory in servr to upload file */
            item.write(new File(directory + filename));
            if (Logger.isDebugEnabled(FlexMultiFileUploadAction.class)) {
              Logger.debug(" FILENAME " + item.getName()
                  + item.getFieldName(), FlexMultiFileUploadAction.class);
            }
          }
        }
      } catch (final Exception e) {
        Logger.error("Error :", FlexMultiFileUploadAction.class, e);
        // Returning null after setting status 500 tells Struts not to forward, so the client sees
        // only the error status.
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        return null;
      }
    }
    // Reached after a successful upload and also for requests that are not multipart.
    return mapping.findForward(MAIN_PAGE);
  }
}
