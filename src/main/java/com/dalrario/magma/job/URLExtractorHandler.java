package com.dalrario.magma.job;

import com.obrerex.util.FTPUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;

import java.util.List;

/**
 * Downloads one URL and optionally extracts it. The outcome is recorded in executionStatus (0 not
 * started, 1 running, 2 done, 3 failed) and in errorMessage, which the submitting job reads after
 * the pool finishes.
 */
public class URLExtractorHandler implements Runnable {
		private String url = null;
		private String userId = null;
		private String password = null;
		private String destinationDirectory = null;
		private String destinationFileName = null;
		private boolean isOverwrite = false;
		private String errorMessage = null;
		private boolean isFileToExtract = false ;
		private boolean isExtractChildDirectory = false;
		private boolean isDeleteSourceFile = false;
		private int executionStatus = 0;
		private static String FILE_TYPE_ZIP	= ".zip";

		/**
		 * These extensions count as archives only on the FTP path. The single-file path checks for
		 * ".zip" alone.
		 */
		private static String[] ZIP_EXTENSIONS = {FILE_TYPE_ZIP , ".jar" , ".war" , ".ear"};
		
		/**
		 * 
		 * @param url
		 * @param userId
		 * @param password
		 * @param destinationDirectory
		 * @param isOverwrite
		 * @param isFileToExtract
		 * @param isExtractChildDirectory
		 * @param isDeleteSourceFile
		 */
		public URLExtractorHandler(String url, String userId, String password, String destinationDirectory, boolean isOverwrite ,  boolean isFileToExtract ,boolean isExtractChildDirectory , boolean isDeleteSourceFile ) 
		{
			this.url = url;
			this.userId = userId ;
			this.password = password;
			this.destinationDirectory = destinationDirectory;
			this.isOverwrite = isOverwrite;
			this.isFileToExtract = isFileToExtract;
			this.isExtractChildDirectory = isExtractChildDirectory;
			this.isDeleteSourceFile = isDeleteSourceFile;
		}

		/**
		 * 
		 * @param url
		 * @param userId
		 * @param password
		 * @param destinationFileName
		 * @param destinationDirectory
		 * @param isOverwrite
		 * @param isFileToExtract
		 * @param isExtractChildDirectory
		 * @param isDeleteSourceFile
		 */
		public URLExtractorHandler(String url, String userId, String password, String destinationFileName , String destinationDirectory, boolean isOverwrite ,  boolean isFileToExtract ,boolean isExtractChildDirectory , boolean isDeleteSourceFile ) 
		{
			this.url = url;
			this.userId = userId ;
			this.password = password;
			this.destinationFileName = destinationFileName;
			this.destinationDirectory = destinationDirectory;
			this.isOverwrite = isOverwrite;
			this.isFileToExtract = isFileToExtract;
			this.isExtractChildDirectory = isExtractChildDirectory;
			this.isDeleteSourceFile = isDeleteSourceFile;
		}


		/**
		 * run method
		 */
		public void run(){
			extract();
		}

		/**
		 * method to extract the url, and extract the file if required
		 *
		 */
		public void extract ()
        {
		    String downloadedFile = null ;
            
		    try
			{
				executionStatus = 1;
				
				if(Logger.isDebugEnabled(URLExtractorHandler.class)) {
					Logger.debug("invoking URL: " + url, URLExtractorHandler.class);
				}
				
				// A null url skips the FTP branch and goes to the single-file download below.
				if (url != null && URLUtils.isFTP(url)) {
					
					List downloadedFiles = FTPUtils.downloadURL (this.url,this.userId ,  this.password  , this.destinationDirectory, this.isOverwrite ,this.isExtractChildDirectory);
					
					// downloadedFile stays null on this branch, so the ".zip" check after the
					// download never applies to FTP results.
					if (downloadedFiles != null && isFileToExtract ) {
						for(int i = 0 ; i < downloadedFiles.size() ; i++ )
						{
							// findZip returns false for archive names, so only entries ending in a
							// ZIP_EXTENSIONS suffix are extracted. The returned name is appended
							// to destinationDirectory with no separator added.
							if(!findZip((String)downloadedFiles.get(i))) {
								FileUtils.extractZipfile(this.destinationDirectory + downloadedFiles.get(i), this.destinationDirectory, this.isExtractChildDirectory, this.isDeleteSourceFile);
							}
						}
					}
				} else {
					
					// destinationFileName is set only by the second constructor. With the first
					// constructor this is null, and the credentialed download is used.
					if(!StringUtils.isNull(this.destinationFileName)) {
						downloadedFile = FileUtils.downloadFile(URLUtils.getFileURL(this.url), this.destinationDirectory, this.destinationFileName, this.isOverwrite);
					} else {
						downloadedFile = FileUtils.downloadFile (this.url , this.userId, this.password , this.destinationDirectory, this.isOverwrite);
					}
				}
					
				if(Logger.isDebugEnabled(URLExtractorHandler.class)) {
					Logger.debug("downloaed URL: " + url, URLExtractorHandler.class);
				}
				
				if (downloadedFile != null && isFileToExtract && downloadedFile.endsWith(FILE_TYPE_ZIP)) {
					FileUtils.extractZipfile(downloadedFile, this.destinationDirectory, this.isExtractChildDirectory, this.isDeleteSourceFile);
				}
				
				// Set before the pause below, so the job sees 2 even while this thread is still
				// sleeping.
				executionStatus = 2;
				
			}catch(Exception e) {
				// The exception detail goes only to the log. errorMessage carries just the URL and
				// destination.
				executionStatus = 3;
				Logger.error("Exception occurred while downloading the url = ["+this.url+"] to ["+this.destinationDirectory+"] " , URLExtractorHandler.class, e);
				this.errorMessage = "Exception occurred while downloading the url = ["+this.url+"] to ["+this.destinationDirectory+"] " ;
			}
          // short pause after each download attempt
          long th = 3000;
            
            // Runs after both success and failure. It keeps the pool thread busy for 3 seconds,
            // which counts against the job's awaitTermination timeout. An interrupt is swallowed,
            // and catching it clears the thread's interrupt status.
            try {
                Thread.sleep(th);
            } catch(Exception e) {
                ;
            } 
        }

		
		/**
		 * method to get the error-message
		 *
		 */
		public String getErrorMessage()
		{
			return this.errorMessage;
		}

		/**
		 * method to set the error-message
		 *
		 */
		public void setErrorMessage(String errorMessage)
		{
			this.errorMessage = errorMessage;
		}


		/**
		 * method to get the execution status, valid values can be as follows, 
		 * 0 - initial status, 1- thread started , 2 - thread completed , 3 - 
		 * thread completed with error.
		 * @return The execution status <br/>
		 */
		public int getExecutionStatus() {
			return this.executionStatus ;
		}

		/**
		 * method to set the execution status
		 * @param executionStatus
		 */
		public void setExecutionStatus(int executionStatus) {
			this.executionStatus = executionStatus ;
		}
		/**
		 * Returns false when the file name has a zip extension, true otherwise
		 * @param fileName
		 * @return
		 */
		private static boolean findZip(String fileName){
			// Null or empty names are treated as non-archives.
			if(!StringUtils.isNull(fileName) && isZip (fileName)) {
				return false;
			}
			return true;
		}
		/**
		 * Check whether the file name ends with one of the zip extensions
		 * @param fileName
		 * @return true if the file name has a zip extension
		 */
		private static boolean isZip (String fileName) {
			for(int i=0 ; i < ZIP_EXTENSIONS.length ; i++) {
				if(fileName.endsWith(ZIP_EXTENSIONS[i])) {
					return true;
				}
			}
			return false;
		}
	}
