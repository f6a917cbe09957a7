package com.obrerex.magma.ecoweb.action;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.FileUtils;

/**
 * This is the class contains the method,actions related to images
 * of ECO wizard
 */

public class EcoWebWizardHelper
{
	
	
	 /**
     * This method will return an array of Strings of image names from the Upload Directory
     * @return An array of Strings of image names from the Upload Directory
     */
    public static String[] getImagesListFromUploadDirectory() {
        // The directory is looked up on every call rather than kept in a field.
        String uploadDir = AdminConfigUtils.getUploadDirectory();
        // The file names are filtered by the png, gif and JPG extensions.
        return FileUtils.getFileNames(uploadDir,new String[]{"png","gif","JPG"}, true);
    }
    
}
