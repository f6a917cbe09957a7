/*
 * Handles one Struts request against the upload directory, choosing its behaviour from the "flag"
 * parameter. "frmTestAjax" answers with the plain text "true", "show" forwards to a page, and
 * "frmUpload" parses a multipart body and writes each file part into the upload directory. The
 * upload branch records a reported name per file in a list that is stored as a request attribute
 * and then written back as a comma-separated text line. Every path except the first two ends by
 * writing that text line and returning null, so Struts forwards nowhere.
 */
package com.obrerex.magma.ecoweb.multifileupload;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.web.common.action.BaseAction;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Description: Action used to upload multiple files from a multipart request
 * into the server's upload directory.
 */
public class MultiFileUploadAction extends BaseAction {
    // constants
    private static final String ERROR = "Error :";
    private static final String SHOW = "show";
    private static final String FLAG = "flag";
    private static final String FRMUPLOAD = "frmUpload";
    private static final String FILES = "files";
    private static final String BLANK_STRING = "";
    /**
     * FILENAME through WIDTH_HEIGHT_TYPE are the pieces joined, with COMMA, into the text line
     * written to the response after the request is handled.
     */
    private static final String FILENAME = "Filename=";
    private static final String COMMA = ",";
    private static final String UPLOAD = "Upload=";
    private static final String SUBMIT_QUERY = "Submit Query";
    private static final String FILE_EQUAL_TO = "file=";
    private static final String WIDTH_HEIGHT_TYPE = "width=,height=,type=doc";
    private static final String FROMMAINPAGE = "frommainpage";
    private static final String FWDMAINPAGE = "mainpage";
    /**
     * A single quote anywhere in the base file name stops that file from being written.
     */
    private static final String INVALID_CHARACTERS_IN_FILENAME = "\'";
    /**
     * Name reported in place of a file that was rejected or failed, so the reply keeps one entry
     * per file part.
     */
    private static final String INVALID_FILE = "invalidFile.xls";

    /**
     * Method to upload selected file to directory
     *
     * @param actionMapping mapping object refers to ActionMapping object
     * @param actionForm    actionForm object refers to ActionForm object
     * @param request       request object refers to HttpServletRequest object
     * @param response      response object refers to HttpServletResponse object
     * @return ActionForward page.
     */
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        List<FileItem> file = new ArrayList<FileItem>();
        // The file name is appended directly to this path with no separator inserted, so the
        // returned directory string is expected to end with one.
        String dirPath = AdminConfigUtils.getUploadDirectory();
        List<String> fList = new ArrayList<String>();
        boolean fromMainPage = false;
        try {
            String frommainpage = request.getParameter(FROMMAINPAGE);
            // Accepts "true" in any letter case; any other value, or no parameter, leaves the
            // normal "show" forward in effect.
            if (frommainpage != null && frommainpage.equalsIgnoreCase("true"))
                fromMainPage = true;

            // Probe request: it writes "true" and returns before any upload handling or the final
            // reply line.
            if (request.getParameter(FLAG) != null
                    && request.getParameter(FLAG).equalsIgnoreCase("frmTestAjax")) {
                PrintWriter out1 = null;
                try {
                    out1 = response.getWriter();
                } catch (IOException e1) {
                    Logger.error(ERROR, MultiFileUploadAction.class, e1);
                }
                out1.print("true");
                out1.flush();
                out1.close();
                return null;
            } else if (request.getParameter(FLAG) != null
                    && request.getParameter(FLAG).equalsIgnoreCase(SHOW)) {
                // The "show" flag only picks a forward; nothing is parsed or written for it.
                if (!fromMainPage) {
                    return actionMapping.findForward(SHOW);
                } else {
                    return actionMapping.findForward(FWDMAINPAGE);
                }
            } else if (request.getParameter(FLAG) != null
                    && request.getParameter(FLAG).equals(FRMUPLOAD)) {
                boolean isMultipart = ServletFileUpload.isMultipartContent(request);
                // check to see if request is multipart
                if (isMultipart) {
                    // The whole body is parsed into FileItem objects before the loop, so every
                    // part is available by the time the first file is written.
                    ServletFileUpload servletFileUpload = new ServletFileUpload(new DiskFileItemFactory());
                    // The header encoding decides how non-ASCII file names in the part headers are
                    // decoded.
                    servletFileUpload.setHeaderEncoding(ServerUtils.getLanguageCharSet(request));
                    try {
                        // iterate FileItem list and upload each file onto the
                        // destination directory.
                        List<FileItem> uploadedList = servletFileUpload.parseRequest(request);
                        Iterator iterator = uploadedList.iterator();
                        while (iterator.hasNext()) {
                            boolean errorInFileName = false;
                            FileItem fileItem = (FileItem) iterator.next();
                            // Ordinary form fields and file inputs left empty are skipped and add
                            // nothing to the reported list.
                            if (!fileItem.isFormField() && !StringUtils.isNull(fileItem.getName())) {
                                try {
                                // Browsers may send a full client path; new File(...).getName()
                                // keeps only the last segment, so "C:\docs\a'b.txt" is checked as
                                // "a'b.txt" on a Windows server.
                                errorInFileName = isCharactersExist(new File(fileItem.getName()).getName(), INVALID_CHARACTERS_IN_FILENAME);
                                file.add(fileItem);
                                if (!errorInFileName) {
                                    // Only the base name is used on the server side, so the file
                                    // lands directly in dirPath and not in a client subdirectory.
                                    fileItem.write(new File(dirPath + new File(fileItem.getName()).getName()));
                                    String osPath = StringUtils.replaceSplChar(fileItem.getName(), '\\', '/');
                                    // The file is already on disk here; a name containing "(",
                                    // ")", "," or ";" is only reported as INVALID_FILE, while
                                    // other names are reported with backslashes turned into
                                    // forward slashes.
                                    if (osPath.indexOf("(") == -1 && osPath.indexOf(")") == -1 && osPath.indexOf(",") == -1 && osPath.indexOf(";") == -1) {
                                        fList.add(osPath);
                                    } else {
                                        fList.add(INVALID_FILE);
                                    }
                                } else {
                                    fList.add(INVALID_FILE);
                                }
                                if (Logger.isDebugEnabled(MultiFileUploadAction.class))
                                    Logger.debug(
                                            " FILENAME " + fileItem.getName()
                                                    + fileItem.getFieldName(),
                                            MultiFileUploadAction.class);
                                } catch (Exception e2) {
                                    // One failing part adds INVALID_FILE and the loop moves on to
                                    // the next part.
                                    Logger.error(ERROR, MultiFileUploadAction.class, e2);
                                    fList.add(INVALID_FILE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure leaves fList as far as it got, and the attribute below
                        // is still set.
                        Logger.error(ERROR, MultiFileUploadAction.class, e);
                    }
                    request.setAttribute(FILES, fList);
                }
            }
        } catch (Exception e) {
            Logger.error(ERROR, MultiFileUploadAction.class, e);
        }
        PrintWriter out1 = null;
        try {
            out1 = response.getWriter();
        } catch (IOException e1) {
            Logger.error(ERROR, MultiFileUploadAction.class, e1);
        }
        StringBuffer temp = null;
        // For the entry "a.txt" this builds "Filename=a.txt,Upload=Submit
        // Query,file=a.txt,width=,height=,type=doc"; each iteration builds a new buffer into temp.
        for (int j = 0; j < fList.size(); j++) {
            temp = new StringBuffer(FILENAME).append(fList.get(j)).append(COMMA)
                    .append(UPLOAD).append(SUBMIT_QUERY).append(COMMA).append(FILE_EQUAL_TO)
                    .append(fList.get(j)).append(COMMA).append(WIDTH_HEIGHT_TYPE);
        }

        // Concatenating BLANK_STRING turns temp into a String before printing.
        out1.print(temp + BLANK_STRING);
        out1.flush();
        out1.close();
        if (Logger.isDebugEnabled(MultiFileUploadAction.class))
            Logger.debug(temp + BLANK_STRING, MultiFileUploadAction.class);

        return null;
    }

    /**
     * Method to check whether file name contains any of the given characters
     *
     * @param numStr        String
     * @param SPECIAL_CHARS String
     * @return boolean
     */
    public boolean isCharactersExist(String numStr, String SPECIAL_CHARS) {
        // Scans the name for any character of SPECIAL_CHARS and stops at the first hit, e.g.
        // "o'brien.doc" against "'" matches at index 1 and returns true; a name that
        // StringUtils.isNull rejects returns false.
        boolean found = false;
        if (!StringUtils.isNull(numStr)) {
            int len = numStr.length();
            for (int i = 0; i < len && !found; i++) {
                char c = numStr.charAt(i);
                if ((SPECIAL_CHARS.indexOf(c) != -1))
                    found = true;
            }
        }
        return found;
    }
}
