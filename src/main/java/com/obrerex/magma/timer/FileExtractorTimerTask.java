/*
 * Downloads every URL listed under downloadUrls into the configured destination directory and,
 * when isExtract is true, unzips what was downloaded there. FTP URLs go through FTPUtils, which
 * can return several files, while any other URL is fetched as one file with
 * FileUtils.downloadFile. A missing destination directory throws IllegalArgumentException, which
 * BaseTimerTask.run logs. A failure on a single URL is logged inside the loop, and the remaining
 * URLs are still tried.
 */
package com.obrerex.magma.timer;

import com.obrerex.util.FTPUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;

import java.net.URL;
import java.util.List;

/**
 * FileExtractor timer task.
 */
public class FileExtractorTimerTask extends BaseTimerTask {

	private static final String CONFIG_DESTINATION_DIRETORY = "destinationDirectory";
	private static final String CONFIG_DOWNLOAD_URLS = "downloadUrls";
	private static final String CONFIG_IS_EXTRACT = "isExtract";
	/**
	 * These are read beneath downloadUrls, so one user id, password and overwrite flag apply to
	 * every URL.
	 */
	private static final String[] CONFIG_USER_ID = new String[] { CONFIG_DOWNLOAD_URLS, "userId" };
	private static final String[] CONFIG_PASSWORD = new String[] { CONFIG_DOWNLOAD_URLS, "password" };
	private static final String[] CONFIG_OVERWRITE = new String[] { CONFIG_DOWNLOAD_URLS, "overwrite" };
	/**
	 * These two options sit beneath isExtract and are passed to every extraction.
	 */
	private static final String[] CONFIG_IS_EXTRACT_CHILD_DIRECTORY = new String[] { CONFIG_IS_EXTRACT, "isExtractChildDirectory" };
	private static final String[] CONFIG_IS_DELETE_SOURCE_FILE = new String[] { CONFIG_IS_EXTRACT, "isDeleteSourceFile" };

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obrerex.magma.timer.BaseTimerTask#runTimer()
	 */
	@Override
	public void runTimer() {

		String destinationDirectory = getConfigValue(CONFIG_DESTINATION_DIRETORY);

		if (StringUtils.isNull(destinationDirectory)) {
			throw new IllegalArgumentException("[" + CONFIG_DESTINATION_DIRETORY + "] is not defined in [" + this.configFile + "]");
		}

		//create the directory if it does not exist.
		FileUtils.createDirectory(destinationDirectory);

		String urls[] = getConfigValues(CONFIG_DOWNLOAD_URLS);
		int len = urls == null ? 0 : urls.length;

		// The destination directory has already been created at this point, even when nothing is
		// downloaded.
		if (len == 0) {
			Logger.warn("No urls to download for = [" + this.configFile + "]", FileExtractorTimerTask.class);
			return;
		}

		boolean extract = StringUtils.getBoolean(getConfigValue(CONFIG_IS_EXTRACT));
		boolean extractChildDirecotry = StringUtils.getBoolean(getConfigValue(CONFIG_IS_EXTRACT_CHILD_DIRECTORY));
		boolean isDelete = StringUtils.getBoolean(getConfigValue(CONFIG_IS_DELETE_SOURCE_FILE));
		boolean overwrite = StringUtils.getBoolean(getConfigValue(CONFIG_OVERWRITE));
		String userId = getConfigValue(CONFIG_USER_ID);
		String password = getConfigValue(CONFIG_PASSWORD);
		String fileName = null;

		for (int i = 0; i < len; i++) {

			//only the file downloaded for this url may be extracted.
			fileName = null;

			try {

				if (URLUtils.isFTP(urls[i])) {

					List files = FTPUtils.downloadURL(urls[i], userId, password, destinationDirectory, overwrite);
					for (int j = 0; extract && files != null && j < files.size(); j++) {
						// FTP files are extracted here, one for each returned name. fileName stays
						// null on this path, so the check after the branch doesn't extract them a
						// second time.
						FileUtils.extractZipfile(destinationDirectory + files.get(j), destinationDirectory, extractChildDirecotry, isDelete);
					}
				} else {

					fileName = FileUtils.downloadFile(new URL(urls[i]), destinationDirectory);
				}

				if (fileName != null && extract) {
					FileUtils.extractZipfile(fileName, destinationDirectory, extractChildDirecotry, isDelete);
				}
			} catch (Exception e) {

				Logger.error("Exception occurred while downloading the url = [" + urls[i] + "] to [" + destinationDirectory + "] for =[" + this.configFile + "]", FileExtractorTimerTask.class, e);
			}
		}
	}
}
