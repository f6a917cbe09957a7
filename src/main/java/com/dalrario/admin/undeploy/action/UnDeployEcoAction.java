package com.dalrario.admin.undeploy.action;

import com.obrerex.magma.artifact.ecojavamodel.EcoJavaModelFileGenerator;
import com.obrerex.magma.config.actions.EcoGroupMappingHelper;
import com.obrerex.magma.jobs.utils.JobsUtils;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.ConfigurationUtils;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.FileStartWithFilter;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.dalrario.admin.undeploy.bean.FileDetailBean;
import com.dalrario.admin.undeploy.form.UnDeployEcoForm;
import com.dalrario.stas.myplaces.MyPlacesUtils;
import com.dalrario.web.common.action.BaseAction;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class deletes the file of ecoexpml and ecosysfetm
 */
public class UnDeployEcoAction extends BaseAction {

    // Code constants
    private static final String FILE_NAME = "fileName";
    private static final String FILE_LIST = "fileList";
    private static final String SUCCESS = "success";
    private static final String ERROR_IN_UNDEPLOYING = "Error in undeploying ";
    private static final String ERROR_IN_UNDEPLOYING_ECO = "Error in undeploying ecosystem(s)";
    private static final String UNDEPLOYED_SUCCESSFULLY = " undeployed successfully.";
    private static final String ECOSYSTEM_STATUS = "Ecosystem Status ";
    private static final String ECOSYSTEM_SUCCESSFULY_FETCHED_FROM_DIR = "Ecosystem(s) successfully fetched from directory ";
    private static final String NO_ECO_FOUND = "No ecosystem(s) found ";
    private static final String ERROR_IN_FETCHING_FRM_DIR = "Error in fetching ecosystem(s) from directory";
    private static final String REQUEST_PARAM_ERR_MSG = "errorMessage";

    /**
     * This method will return the deployed java model directory.
     *
     * @param fileName Deleted ecosystem file name.
     * @return Deployed Java Model Directory.
     */
    private String getDeployedModelDirectoryPath(String fileName) {
        // Every dot in the package name becomes '/', so package "com.x" maps to subdirectory
        // "com/x".
        String deployedJavaModelsPath = EcoexpmlManager.getInstance().getPacakageName(fileName);

        if (deployedJavaModelsPath != null) {
            deployedJavaModelsPath = AdminConfigUtils.getEcoJavaModelDirectory() + deployedJavaModelsPath.replace('.', '/');
        } else {
            deployedJavaModelsPath = "";
        }

        return deployedJavaModelsPath;
    }

    /**
     * This method is overridden for deleting the ecoexpml and ecosysfetem file based on
     * file name
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) {

        String[] fileNameArray = ((UnDeployEcoForm) form).getSelFile();
        String fileName = "";
        if (fileNameArray != null) {
            String errorMessage = deleteFiles(fileNameArray);


            // deleteFiles returns one combined message. If it mentions any failure, the whole
            // text, including the successes, is shown as the error.
            if (errorMessage.contains(ERROR_IN_UNDEPLOYING_ECO) || errorMessage.contains(ERROR_IN_UNDEPLOYING)) {
                request.setAttribute(FILE_NAME, "");
                request.setAttribute(REQUEST_PARAM_ERR_MSG, errorMessage);
            } else {
                request.setAttribute(REQUEST_PARAM_ERR_MSG, "");
                request.setAttribute(FILE_NAME, errorMessage);
            }

        }

        /** This block is to remove the mapping of those ecosystem(s) from all the eco
         groups in which the ecosystem(s) are present.*/

        if (fileNameArray != null) {
            // Runs for every selected name, including ones whose deletion failed.
            EcoGroupMappingHelper.deleteEcogroupMapping(fileNameArray);

            // Drops the session's model list before the jobs screen is reloaded with defaults.
            request.getSession(false).setAttribute("ecoModelFileList", null);
            JobsUtils.loadScreenWithDefaultValues(request);
        }

        // Call the method to fetch the remaining ecosysfetm files

        ArrayList fileListBean = getFileList();

        // An empty list sets no request attribute, so the page sees no list at all rather than an
        // empty one.
        if (fileListBean.size() == 0) {
            fileListBean = null;
        } else {
            request.setAttribute(FILE_LIST, fileListBean);
        }

        //Forward the page to undeploy screen by the 'success' forward defined in struts cofig file
        return mapping.findForward(SUCCESS);
    }

    /**
     * This method deletes ecoexpml and ecosysfetm files based on file name pass to it
     *
     * @param fileNameArray contains file name
     * @return status message of the undeployment
     */
    public String deleteFiles(String[] fileNameArray) {
        String undeployedFileList = "";
        String unDeployingFailedFile = "";

        FileStartWithFilter fileStartWithFilter = new FileStartWithFilter();

        try {

            for (int i = 0; i < fileNameArray.length; i++) {
                // Stays true only if every matching model file was deleted. It is also true when
                // no file matches.
                boolean deleteInSingleFileIteration = true;
                boolean staticDataFileDeleted = false;
                boolean isDeletionDueToException = false;
                String fileName = fileNameArray[i];
                if (fileName != null && fileName.trim().length() > 0) {
                    try {
                        // Keeps only the base name, so a full path selects the same artifact.
                        fileName = fileName.substring(fileName.lastIndexOf(
                                File.separator) + 1);
                        // Both lookups go through EcoexpmlManager, so they are done before its
                        // entry for this name is deleted below.
                        String deployedJavaModelsPath = getDeployedModelDirectoryPath(fileName);

                        // The trailing dot added by getEcojavamodelFileNames keeps prefix "Foo."
                        // from matching "FooBar.java".
                        fileStartWithFilter.setFileStartWiths(getEcojavamodelFileNames(fileName));

                        // Delete the config
                        EcoexpmlManager.getInstance().delete(fileName);

                        File ecoExpmlFile = new File(
                                AdminConfigUtils.getConfigRoot() + fileName);

                        // A missing config file leaves staticDataFileDeleted false, so the name is
                        // reported as failed even if the model files were removed.
                        if (ecoExpmlFile.isFile()) {
                            staticDataFileDeleted = ecoExpmlFile.delete();
                        }

                        File[] file = FileUtils.filter(deployedJavaModelsPath,
                                fileStartWithFilter);
                        for (int j = 0; file != null && j < file.length; j++) {
                            if (file[j].isFile()) {
                                // Every matching file is deleted, even after an earlier delete
                                // has failed.
                                deleteInSingleFileIteration = (file[j].delete() &&
                                        deleteInSingleFileIteration);
                            }
                        }
                        // Reported under the .ecosystem name, as shown on the undeploy list.
                        fileName = fileName.replace(".ecoexpml", ".ecosystem");

                    } catch (Exception e) {
                        deleteInSingleFileIteration = false;
                        isDeletionDueToException = true;
                        // The name is added here, and isDeletionDueToException stops it being
                        // added twice below. It may still end in .ecoexpml if the failure came
                        // before the rename.
                        unDeployingFailedFile += fileName + ',' + ' ';
                        Logger.error(ERROR_IN_UNDEPLOYING_ECO + unDeployingFailedFile, UnDeployEcoAction.class, e);
                    }

                    // Success needs both the config file and all model files to be gone.
                    if (deleteInSingleFileIteration && staticDataFileDeleted) {

                        undeployedFileList += fileName + ',' + ' ';
                    } else {

                        //If file not deleted due to any exception
                        if (!isDeletionDueToException)
                            unDeployingFailedFile += fileName + ',' + ' ';
                    }

                } else {
                    Logger.debug(
                            "FileName for deletion not found specifically ",
                            UnDeployEcoAction.class);
                }
            }

            String status = "";

            if (undeployedFileList.length() != 0) {

                // Drops the trailing ", " added after each name, e.g. "a, b, " becomes "a, b".
                undeployedFileList = undeployedFileList.substring(0,
                        undeployedFileList.lastIndexOf(','));

                status += undeployedFileList + UNDEPLOYED_SUCCESSFULLY;

                if (unDeployingFailedFile.length() != 0) {

                    unDeployingFailedFile = unDeployingFailedFile.substring(0,
                            unDeployingFailedFile.lastIndexOf(','));

                    // Mixed outcome. The ERROR_IN_UNDEPLOYING text follows the success part
                    // directly, and execute detects it to show the whole message as an error.
                    status += (ERROR_IN_UNDEPLOYING + unDeployingFailedFile) + '.';
                }
            } else {

                if (unDeployingFailedFile.length() != 0) {

                    unDeployingFailedFile = unDeployingFailedFile.substring(0,
                            unDeployingFailedFile.lastIndexOf(','));

                    status += ERROR_IN_UNDEPLOYING_ECO + unDeployingFailedFile + '.';
                }
            }

            if (Logger.isDebugEnabled(com.dalrario.admin.undeploy.action.UnDeployEcoAction.class)) {
                Logger.debug(ECOSYSTEM_STATUS + status,
                        UnDeployEcoAction.class);
            }

            return status;

        } catch (Exception e) {
            Logger.error(ERROR_IN_UNDEPLOYING_ECO,
                    UnDeployEcoAction.class, e);
        }

        // An empty string means nothing was processed or an unexpected error occurred. execute
        // then treats it as success text.
        return "";
    }

    /**
     * This method will return the list of deployed ecosystem files which are not
     * among the my places ecoexpmls.
     *
     * @return list of files
     */
    public ArrayList getFileList() {

        ArrayList fileListBean = new ArrayList();

        try {

            // Fetch the deployed java model files
            String[] javaModelFiles = ConfigurationUtils.getDeployedModelFiles();

            String[] ecoexpmlFileNames = MyPlacesUtils.getEcoexpmls();

            if (javaModelFiles != null) {
                for (int i = 0; i < javaModelFiles.length; i++) {
                    String filePath = javaModelFiles[i];

                    String fileName = filePath.substring(filePath.lastIndexOf(
                            File.separator) + 1);

                    //Verify that the fileName should not be in ecoexpml.
                    boolean isFilePresent = ArrayUtils.contains(ecoexpmlFileNames, fileName.substring(0, fileName.indexOf('.')));

                    if (!isFilePresent &&
                            fileName.length() != 0) {
                        // Keeps the full path for deletion and shows the .ecosystem name.
                        FileDetailBean fileDetailBean = new FileDetailBean(
                                filePath, fileName.replace(".ecoexpml",
                                ".ecosystem"));
                        fileListBean.add(fileDetailBean);
                    }
                }

                if (Logger.isDebugEnabled(com.dalrario.admin.undeploy.action.UnDeployEcoAction.class)) {
                    Logger.debug(ECOSYSTEM_SUCCESSFULY_FETCHED_FROM_DIR,
                            UnDeployEcoAction.class);
                }

            } else {

                if (Logger.isDebugEnabled(com.dalrario.admin.undeploy.action.UnDeployEcoAction.class)) {
                    Logger.debug(NO_ECO_FOUND,
                            UnDeployEcoAction.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(ERROR_IN_FETCHING_FRM_DIR,
                    UnDeployEcoAction.class);
        }

        return fileListBean;
    }

    /**
     * This method return eco java model file which will be deleted while undeploy the ecoexpml or ecosystem.
     *
     * @param fileName
     * @return
     */
    private String[] getEcojavamodelFileNames(String fileName) {
        // One name for each artefact of the model.
        String[] details = EcoexpmlManager.getInstance().getArtifactNames(fileName);
        String[] ecoJavaModelfileNames = new String[details.length];

        for (int i = 0; i < details.length; i++) {
            // The dot limits the prefix match to this exact model name plus an extension.
            ecoJavaModelfileNames[i] = EcoJavaModelFileGenerator.getEcoJavaModelName(fileName, details[i]) + '.';
        }
        return ecoJavaModelfileNames;
    }

}
