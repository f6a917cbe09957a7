/*
 * Accepts an Excel file, either as a multipart upload or as a path already on the server, and
 * answers with an XML description of its columns. service first calls saveFile, which resolves the
 * file path and rejects any path that AdminConfigUtils does not place inside the upload directory.
 * The file is then opened with ExcelFile, and each header name and type becomes a column element
 * under an excelmeta root. For uploads, getUploadPath supplies the target directory from the form
 * field named uploadPath.
 */
package com.obrerex.magma.server;

import com.obrerex.excel.ExcelFile;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.XmlTag;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class ExcelMetaServlet extends HttpServlet {

    private static final long	serialVersionUID	= 2117683663532478463L;

    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String filePath = saveFile(request, response);

        // Header names and types come from the same ExcelFile and are indexed in parallel below,
        // so headerTypes must be at least as long as headerNames.
        ExcelFile excelFile = new ExcelFile(filePath, 0);
        String[] headerNames = excelFile.getHeaderNames();
        Class[] headerTypes = excelFile.getHeaderTypes();

        // push the file name
        XmlTag excelMetaTag = new XmlTag("excelmeta");
        // Only the bare file name goes into the reply, not the server directory; for uploads/a.xls
        // the attribute is a.xls.
        excelMetaTag.addAttribute("filename", new File(filePath).getName());

        XmlTag headersTag = new XmlTag("header");
        excelMetaTag.addChild(headersTag);

        // A null header array yields an empty header element rather than a failure.
        int headerSize = headerNames == null ? 0 : headerNames.length;
        for (int index = 0; index < headerSize; index++) {
            XmlTag headerTag = new XmlTag("column");
            headerTag.addAttribute("name", headerNames[index]);
            // getCanonicalName gives the fully qualified type, such as java.lang.String.
            headerTag.addAttribute("type", headerTypes[index].getCanonicalName());
            headersTag.addChild(headerTag);
        }

        response.setContentType("application/xml");
        response.getWriter().write(excelMetaTag.toString());
        response.getWriter().flush();
    }

    /**
     * Returns the path of the file to read, or an empty string when a multipart request carries no
     * file part. Any failure while parsing or writing the upload, including the upload-directory
     * check, is logged and rethrown as ServletException.
     */
    private String saveFile(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String filePath = "";
        if (ServletFileUpload.isMultipartContent(request)) {
            ServletFileUpload servletFileUpload = new ServletFileUpload(new DiskFileItemFactory());
            List fileItemsList = null;
            try {
                fileItemsList = servletFileUpload.parseRequest(request);
                // The directory is resolved from the whole parsed list before any file is written,
                // so the position of the uploadPath field in the form does not matter.
                String uploadPath = getUploadPath(fileItemsList);
                Iterator it = fileItemsList.iterator();
                // only the first uploaded file is saved
                while (it.hasNext()) {
                    FileItem fileItem = (FileItem) it.next();
                    if (fileItem.isFormField())
                        continue;
                    // Wrapping the client name in a File and taking getName again keeps only its
                    // last component, so dir/a.xls is saved as a.xls.
                    File file = new File(uploadPath, new File(fileItem.getName()).getName());
                    // The check runs before write, so a file outside the upload directory is never
                    // written.
                    checkWithinUploadDirectory(file);
                    fileItem.write(file);
                    filePath = file.getPath();
                    if (Logger.isDebugEnabled(ExcelMetaServlet.class))
                        Logger.debug(" FILENAME " + fileItem.getName() + fileItem.getFieldName(), ExcelMetaServlet.class);
                    break;
                }
            } catch (Exception e) {
                Logger.error("Error", ExcelMetaServlet.class, e);
                throw new ServletException("Error", e);
            }
        } else {
            // Without a multipart body the file is expected to exist already, named by the
            // uploadPath and fileName request parameters.
            String uploadPath = request.getParameter("uploadPath");
            String fileName = request.getParameter("fileName");
            filePath = new File(uploadPath, fileName).getPath();
            // On this path the IOException from the check is not wrapped and reaches the container
            // directly.
            checkWithinUploadDirectory(new File(filePath));
        }
        return filePath;
    }

    /**
     * Ensures the Excel file lies inside the configured upload directory
     */
    private static void checkWithinUploadDirectory(File file) throws IOException {
        if (!AdminConfigUtils.isInUploadDirectory(file)) {
            throw new IOException("The file [" + file + "] is not inside the upload directory");
        }
    }

    /**
     * Returns the value of the first form field named uploadPath, or null when there is none; new
     * File(null, name) then resolves the name alone.
     */
    private String getUploadPath(List fileItemsList) {
        Iterator it = fileItemsList.iterator();
        while (it.hasNext()) {
            FileItem fileItem = (FileItem) it.next();
            if (fileItem.isFormField()) {
                String fieldName = fileItem.getFieldName();
                if (fieldName != null && fieldName.equals("uploadPath")) {
                    return fileItem.getString();
                }
            }
        }
        return null;
    }
}
