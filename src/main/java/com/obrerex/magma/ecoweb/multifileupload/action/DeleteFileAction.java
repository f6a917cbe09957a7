/*
 * Lists the files under the upload directory and deletes the ones chosen on a form. execute stores
 * the directory in the dirPath field; a "delete" request then passes the selected relative names
 * to deleteFiles, which returns either a readable status message or the NO_FILE_CREDN key as a
 * sentinel. In both modes execute then calls getFileList, which reads the same dirPath field, so
 * that field must be set first. isInsideDirectory compares canonical paths so that a selected name
 * cannot resolve to a file outside the directory.
 */
package com.obrerex.magma.ecoweb.multifileupload.action;

import com.obrerex.magma.ecoweb.multifileupload.bean.FileDetailBean;
import com.obrerex.magma.ecoweb.multifileupload.form.DeleteFileForm;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.objects.ResourceItem;
import com.obrerex.util.Logger;
import com.dalrario.stas.utils.ResourceManager;
import com.dalrario.web.common.action.BaseAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Description: Class used to list uploaded files and delete the selected ones.
 */
public class DeleteFileAction extends BaseAction {

    /**
     * Instance state written on each execute call and read by getFileList; calling getFileList
     * before execute leaves it null.
     */
    String dirPath = null;
    String extns  = null;

    private static final String FLAG = "flag";
    private static final String DELETE = "delete";
    private static final String FILENAME = "fileName";
    /**
     * Serves both as the business-error key shown to the user and as the value deleteFiles returns
     * to signal a missing or out-of-directory file.
     */
    private static final String NO_FILE_CREDN = "delete.nocredential";
    private static final String FILE_LIST = "fileList";
    private static final String SUCCESS = "success";
    private static final String ERROR_IN_DEL_FILE = "Error in Deleting File";
    private static final String ERROR_IN_DEL_FILES = "Error in Deleting File(s) ";
    private static final String DELETED_SUCCESSFULLY = " deleted successfully.";
    private static final String FILE_STATUS = "File Status ";
    private static final String ERROR_IN_FILE_HANDLING = "Error in File handling ";
    private static final String FILES_SUCCESSFULLY_FETCHED = "File(s) successfully fetched from directory ";
    private static final String NO_FILE_FOUND = "No file is found ";
    private static final String ERROR_IN_FETCHING_FILES_FROM_DIR = "Error in fetching files from directory ";
    private static final String FULLSTOP = ".";
    private static final String COMMA = ",";
    private static final String COMMA_SPACE = ", ";
    private static final String FORWARD_SLASH = "/";

    /**
     * Execute method for DeleteFile Action.
     *
     * @param mapping  The mapping used to process this request
     * @param form     filled up form from jsp page
     * @param request  incoming request/parameter to servlet
     * @param response outgoing response from servlet
     * @return ActionForward page
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String strMode = request.getParameter(FLAG);
        String[] selFiles = null;
        dirPath = AdminConfigUtils.getUploadDirectory();

        // Any letter case of "delete" triggers deletion; every other mode only lists files.
        if (strMode != null && strMode.equalsIgnoreCase(DELETE)) {
            selFiles = ((DeleteFileForm) form).getSelFile();
            String result = "";

                if (selFiles != null) {
                    result = deleteFiles(selFiles, dirPath);

                    // The sentinel is told apart from a status message by exact string equality.
                    if (NO_FILE_CREDN.equals(result))
                        addBusinessError(NO_FILE_CREDN, request);
                    else
                        request.setAttribute(FILENAME, result);

                } else
                    addBusinessError(NO_FILE_CREDN, request);

        }

        // The listing is rebuilt after any deletion, so the page shows the directory as it is now.
        ArrayList files = getFileList();

        // An empty listing leaves the fileList attribute unset rather than setting an empty list.
        if (files.size() == 0) {
            files = null;
        } else {
            request.setAttribute(FILE_LIST, files);
        }
        return mapping.findForward(SUCCESS);

    }

    /***
     * This method is used to delete the files
     *
     * @param fileList names of the files to delete, relative to dirPath
     * @param dirPath  directory containing the files
     * @return status message, or the no-credential key if a file does not exist
     */
    public String deleteFiles(String[] fileList, String dirPath) {
        StringBuffer deletedStr = new StringBuffer("");
        StringBuffer notDeletedStr = new StringBuffer("");
        try {
            // Names are handled in array order, and each one either succeeds, fails quietly, or
            // ends the whole call.
            for (int i = 0; i < fileList.length; i++) {
                boolean deleteFlag = false;
                boolean errorFlag = false;
                // delete file
                try {
                    File ckFile = new File(dirPath + fileList[i]);
                    // A name that does not exist or resolves outside dirPath is not deleted.
                    if (ckFile.exists() && isInsideDirectory(new File(dirPath), ckFile)) {
                        deleteFlag = ckFile.delete();
                    }else{
                        Logger.error(ERROR_IN_DEL_FILE+fileList[i].substring(fileList[i].lastIndexOf
                                (FORWARD_SLASH)+1), DeleteFileAction.class);
                        // This early return drops the message built so far, while files deleted
                        // earlier in the loop stay deleted.
                        return NO_FILE_CREDN;
                    }
                } catch (Exception exp) {
                    // errorFlag marks that the name was already added to notDeletedStr, so the
                    // branch below does not add it again.
                    errorFlag = true;
                    String notDeletedFileName = fileList[i].substring(fileList[i].lastIndexOf(FORWARD_SLASH) + 1);
                    notDeletedStr.append(notDeletedFileName).append(COMMA_SPACE);
                    Logger.error(ERROR_IN_DEL_FILE+notDeletedFileName,DeleteFileAction.class);
                }

                // The reported name keeps only the part after the last "/"; with no slash
                // lastIndexOf gives -1, so +1 keeps the whole name.
                if (deleteFlag) {
                    deletedStr.append(fileList[i].substring(fileList[i].lastIndexOf(FORWARD_SLASH) + 1)).append(COMMA_SPACE);
                } else if (!errorFlag){
                    notDeletedStr.append(fileList[i].substring(fileList[i].lastIndexOf(FORWARD_SLASH) + 1)).append(COMMA_SPACE);
                }

            }
            if (deletedStr.length() != 0) {
                // Trims the trailing ", " by cutting at the last comma, e.g. "x.txt, y.txt, "
                // becomes "x.txt, y.txt".
                deletedStr = new StringBuffer(deletedStr.substring(0, deletedStr.lastIndexOf(COMMA)));
                deletedStr.append(DELETED_SUCCESSFULLY);
                if (notDeletedStr.length() != 0) {
                    StringBuffer s1 = new StringBuffer(notDeletedStr.substring(0, notDeletedStr
                            .lastIndexOf(COMMA)));
                    // With x.txt deleted and y.txt not, the result is "x.txt deleted
                    // successfully.Error in Deleting Filey.txt.".
                    deletedStr.append(ERROR_IN_DEL_FILE).append(s1).append(FULLSTOP);
                }

            } else if (notDeletedStr.length() != 0) {
                StringBuffer s1 = new StringBuffer(notDeletedStr.substring(0, notDeletedStr
                        .lastIndexOf(COMMA)));
                // With nothing deleted and y.txt failing, the result is "Error in Deleting File(s)
                // y.txt.".
                deletedStr.append(ERROR_IN_DEL_FILES).append(s1).append(FULLSTOP);
            }

            if (Logger.isDebugEnabled(DeleteFileAction.class))
                Logger.debug(FILE_STATUS + deletedStr, DeleteFileAction.class);
        } catch (Exception exp) {
            // An unexpected failure is logged and whatever deletedStr holds at that point is
            // returned.
            Logger.error(ERROR_IN_FILE_HANDLING, DeleteFileAction.class);
            if (Logger.isDebugEnabled(DeleteFileAction.class))
                Logger.debug("Exception occurred in DeleteFileAction:" + exp.getMessage(), DeleteFileAction.class);

        }
        return deletedStr.toString();
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links, so "up/../etc/x" is compared by where
     * it really points.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        // The trailing separator keeps "/data/up" from matching a sibling such as
        // "/data/up2/file".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /***
     * Method to get the file details from the directory
     *
     * @return list of file details found under the upload directory
     */
    public ArrayList getFileList() {
        java.util.ArrayList<FileDetailBean> filelist = new java.util.ArrayList<FileDetailBean>();
        try {
            java.util.ArrayList<ResourceItem> materialList = new java.util.ArrayList<ResourceItem>();

            if (extns == null || extns.length() == 0)
                extns = "";

            // The directory is read as a tree of ResourceItem objects and flattened into
            // materialList with its children.
            ResourceItem resourceItem = ResourceManager.getAsResourceItem(new File(dirPath), null, dirPath, false);

            List materials = ResourceItem.getRecursiveChildren(resourceItem.getChildren(), materialList);

            if (materials != null) {
                for (int i = 0; i < materials.size(); i++) {
                    String fileName = ((ResourceItem) materials.get(i)).getPath();
                    // Paths ending in "/" leave an empty last segment and are not listed.
                    if (fileName.substring(fileName.lastIndexOf(FORWARD_SLASH) + 1).length() != 0) {
                        // The display name drops everything up to and including the first "/",
                        // e.g. "up/sub/a.txt" is shown as "sub/a.txt" while the full path is kept
                        // as well.
                        filelist.add(new FileDetailBean(fileName, fileName.substring(fileName.indexOf(FORWARD_SLASH) + 1)));
                    }
                }

                if (Logger.isDebugEnabled(DeleteFileAction.class))
                    Logger.debug(FILES_SUCCESSFULLY_FETCHED, DeleteFileAction.class);
            } else {
                if (Logger.isDebugEnabled(DeleteFileAction.class))
                    Logger.debug(NO_FILE_FOUND, DeleteFileAction.class);
            }

        } catch (Exception exp) {
            // On failure the entries collected so far are still returned, possibly none.
            Logger.error(ERROR_IN_FETCHING_FILES_FROM_DIR, DeleteFileAction.class);
        }
        return filelist;
    }
}
