package com.obrerex.magma.ecoweb.multifileupload.form;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form holding the uploaded file list and the files selected for deletion.
 *
 */
public class DeleteFileForm extends ActionForm {
    private static final long serialVersionUID = 4315298858713782578L;
    private ArrayList fileList = new ArrayList();
    private String[] selFile;

    /**
     * Overrides to validate the form for validation errors.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        return null;

    }

    /**
     * Overrides to reset the form bean.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
    }

    /**
     * Gets the list of uploaded files.
     *
     * @return ArrayList refers to the collection of uploaded files
     */
    public ArrayList getFileList() {
        return fileList;
    }

    /**
     * Sets the file List of all uploaded files for display in Jsp page
     *
     * @param fileList
     */
    public void setFileList(java.util.ArrayList fileList) {
        this.fileList = fileList;
    }

    /**
     * Gets the array of selected file from the Jsp page.
     *
     * @return String[] refers to the array of selected file listed in the jsp
     *         page
     */
    public String[] getSelFile() {
        return selFile;
    }

    /**
     * Sets the array of selected file from the Jsp page.
     *
     * @param selectedFile : refers to the array of selected file listed in the
     *                     jsp page
     */
    public void setSelFile(String[] selectedFile) {
        selFile = selectedFile;
    }
}
