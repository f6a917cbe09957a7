/*
 * Moves files between the client and the server's upload area. service dispatches on the func
 * parameter: send streams one file back, and any other value, or none, stores the uploaded files.
 * Both directions confine paths with AdminConfigUtils.isInUploadDirectory. Uploads check the
 * target directory taken from the uploadPath form field, and downloads check the requested file.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class FileTransferServlet extends HttpServlet {

	private static final long	serialVersionUID	= -4169865553771860089L;

	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String op = req.getParameter("func");
		if (op != null && op.equals("send"))
			sendFile(req, resp);
		else 
		    saveFile(req, resp);
	}
	
	/**
	 * Stores every file part of a multipart request in the uploadPath directory and answers done.
	 * A non-multipart request gets no body. Failures are logged and reported as 500 only if the
	 * response is not yet committed.
	 */
	private void saveFile(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		if (ServletFileUpload.isMultipartContent(req)) {

			ServletFileUpload servletFileUpload = new ServletFileUpload(new DiskFileItemFactory());
			List fileItemsList = null;
			try {
				fileItemsList = servletFileUpload.parseRequest(req);
				String uploadPath = getUploadPath(fileItemsList);
				// A missing uploadPath field makes new File(null) throw NullPointerException,
				// which the catch turns into a 500.
				if (!AdminConfigUtils.isInUploadDirectory(new File(uploadPath))) {
					throw new IOException("The directory [" + uploadPath + "] is not inside the upload directory");
				}

				// create the directory if it does not exist
				if(!new File(uploadPath).exists()) {
					boolean isDirectoryCreated = new File(uploadPath).mkdirs();
					// A failed mkdirs is only logged, and processing continues.
					if(!isDirectoryCreated) {
						Logger.error("Error while creating directory: ", FileTransferServlet.class);
					}
				}

				Iterator it = fileItemsList.iterator();
				// Unlike the Excel upload, every file part is written, not just the first.
				while (it.hasNext()) {
					FileItem fileItem = (FileItem) it.next();
					if (fileItem.isFormField())
						continue;
					// Only the last component of the client file name is kept, so dir/a.txt is
					// stored as a.txt.
					fileItem.write(new File(uploadPath, new File(fileItem.getName()).getName()));
					if(Logger.isDebugEnabled(FileTransferServlet.class))
					    Logger.debug(" FILENAME " + fileItem.getName() + fileItem.getFieldName(), FileTransferServlet.class);					
				}
				// done is written only after every part has been written without an exception.
				resp.getWriter().write("done");    
			} catch (Exception e) {
				Logger.error("Error", FileTransferServlet.class, e);
				if (!resp.isCommitted())
					resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	} 
	
    private String getUploadPath(List fileItemsList) {
        Iterator it = fileItemsList.iterator();
        while (it.hasNext()) {
            FileItem fileItem = (FileItem) it.next();
            if(fileItem.isFormField()) {
                String fieldName = fileItem.getFieldName();
                if(fieldName != null && fieldName.equals("uploadPath")) {
                    return fileItem.getString();
                }
            }
        }
        return null;
    } 

    private void sendFile(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String filePath = req.getParameter("file");
        File file = new File(filePath);
        // Files outside the upload directory are refused with 403 before anything is written.
        if (!AdminConfigUtils.isInUploadDirectory(file)) {
            resp.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        byte[] buffer = null;
        DataInputStream is;
        int dataAvailable = 0;
        ServletOutputStream ostream = resp.getOutputStream();
        // The MIME type comes from the servlet context's mapping for the file name, and unknown
        // extensions fall back to application/octet-stream.
        String mimeType = this.getServletConfig().getServletContext().getMimeType(filePath);

        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        resp.setContentType(mimeType);
        resp.setContentLength((int) file.length());
        resp.setHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");

        // Copies in 1 KB chunks; a 2500-byte file takes reads of 1024, 1024 and 452 bytes before
        // read returns -1.
        int BUFF_LENGTH = 1 * 1024;
        buffer = new byte[BUFF_LENGTH];
        is = new DataInputStream(new FileInputStream(file));
        try {
            while (is != null && (dataAvailable = is.read(buffer)) != -1)
                ostream.write(buffer, 0, dataAvailable);
        } finally {
            // The file stream is closed even when copying fails, while the output stream is
            // flushed and closed only after a full copy.
            is.close();
        }
        ostream.flush();
        ostream.close();
    }	
}
