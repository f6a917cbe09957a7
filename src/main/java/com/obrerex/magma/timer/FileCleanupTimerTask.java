package com.obrerex.magma.timer;

import com.obrerex.util.FileUtils;
import com.obrerex.util.StringUtils;

/**
 * Timer to cleanup files in a specific directory.
 */
public class FileCleanupTimerTask extends BaseTimerTask {
	
	//root directory for deleting the files.
	private static final String CONFIG_DIRECTORY = "directory";
	//for specifying the file extensions.
	private static final String CONFIG_FILE_EXTENSIONS = "fileextensions";
	//true - if the file deletion has to span child directories.
	private static final String CONFIG_INCLUDE_SUB_DIRECTORIES = "includesubdirectories";
	
	public FileCleanupTimerTask(){
	}
	
	/* (non-Javadoc)
	 * @see com.obrerex.magma.timer.BaseTimerTask#runTimer()
	 */
	protected void runTimer(){
		String directory = getConfigValue(CONFIG_DIRECTORY);
		String[] fileExtensions = getConfigValues(CONFIG_FILE_EXTENSIONS);
		boolean includeSubDirs = StringUtils.getBoolean(getConfigValue(CONFIG_INCLUDE_SUB_DIRECTORIES));
		
		//get the actual files that should given a chance for deletion.
		String[] filesToVerify = FileUtils.getFilePaths(directory, fileExtensions, includeSubDirs);
		int len = filesToVerify == null ? 0 : filesToVerify.length;
		
		//loop thru and delete only valid files.
		for(int i = 0; i < len; i++){
			if(canDelete(filesToVerify[i]))
				FileUtils.delete(filesToVerify[i]);
		}
	}
	
	/**
	 * Override this method to verify if the file should be deleted.
	 * 
	 * @param filePath
	 * @return
	 */
	protected boolean canDelete(String filePath){
		// Every matched file is deleted unless a subclass overrides this to filter.
		return true;
	}
}
