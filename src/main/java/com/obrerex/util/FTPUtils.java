package com.obrerex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import com.obrerex.exception.EHRuntimeException;

/**
 * Downloads files from FTP URLs with commons-net. A URL naming a file downloads
 * that file; a URL naming a directory downloads the files in it.
 */
public final class FTPUtils {

	private static final String ANONYMOUS = "anonymous";

	private FTPUtils() {
	}

	/**
	 * Downloads the file or the files of the directory the URL names (not those of
	 * its sub directories).
	 * 
	 * @return the paths of the downloaded files below the directory, each beginning with a
	 *         separator, so that the directory's path followed by one names the file
	 */
	public static List downloadURL(String url, String userId, String password, String directory, boolean overwrite) {
		return downloadURL(url, userId, password, directory, overwrite, false);
	}

	/**
	 * Downloads the file or the files of the directory the URL names.
	 * 
	 * @param overwrite whether existing files are replaced (otherwise they are skipped)
	 * @param includeChildDirectories whether the sub directories are downloaded too
	 *            (into sub directories of the same names)
	 * @return the paths of the downloaded files below the directory, each beginning with a
	 *         separator, so that the directory's path followed by one names the file
	 */
	public static List downloadURL(String url, String userId, String password, String directory, boolean overwrite,
			boolean includeChildDirectories) {
		if (StringUtils.isNull(url) || StringUtils.isNull(directory)) {
			throw new EHRuntimeException("No FTP URL or destination directory given");
		}
		FTPClient client = new FTPClient();
		try {
			URL ftpUrl = new URL(url.trim());
			String user = userId;
			String pass = password;
			if (StringUtils.isNull(user) && ftpUrl.getUserInfo() != null) {
				String[] info = ftpUrl.getUserInfo().split(":", 2);
				user = URLDecoder.decode(info[0], "UTF-8");
				pass = info.length > 1 ? URLDecoder.decode(info[1], "UTF-8") : "";
			}
			if (StringUtils.isNull(user)) {
				user = ANONYMOUS;
				pass = pass == null ? "" : pass;
			}
			client.connect(ftpUrl.getHost(), ftpUrl.getPort() > 0 ? ftpUrl.getPort() : FTP.DEFAULT_PORT);
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				throw new IOException("FTP server refused the connection: " + client.getReplyString());
			}
			if (!client.login(user, pass == null ? "" : pass)) {
				throw new IOException("FTP login failed for [" + user + "]: " + client.getReplyString());
			}
			client.enterLocalPassiveMode();
			client.setFileType(FTP.BINARY_FILE_TYPE);
			String path = URLDecoder.decode(ftpUrl.getPath(), "UTF-8");
			List<String> downloaded = new ArrayList<String>();
			File root = new File(directory.trim());
			FileUtils.createDirectory(root.getAbsolutePath());
			if (path.length() == 0 || path.endsWith("/") || client.changeWorkingDirectory(path)) {
				if (path.length() > 0 && !client.changeWorkingDirectory(path)) {
					throw new IOException("Unable to change to [" + path + "]: " + client.getReplyString());
				}
				downloadDirectory(client, client.printWorkingDirectory(), root, "", overwrite, includeChildDirectories,
						downloaded);
			} else {
				String name = path.substring(path.lastIndexOf('/') + 1);
				if (downloadFile(client, path, new File(root, name), overwrite)) {
					downloaded.add(File.separator + name);
				}
			}
			client.logout();
			return downloaded;
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to download [" + url + "] to [" + directory + "]: "
					+ e.getLocalizedMessage(), e);
		} finally {
			if (client.isConnected()) {
				try {
					client.disconnect();
				} catch (IOException e) {
					Logger.debug("Unable to disconnect from the FTP server", FTPUtils.class);
				}
			}
		}
	}

	private static void downloadDirectory(FTPClient client, String remoteDirectory, File localDirectory,
			String relativePath, boolean overwrite, boolean recursive, List<String> downloaded) throws IOException {
		FTPFile[] files = client.listFiles(remoteDirectory);
		for (int i = 0; files != null && i < files.length; i++) {
			FTPFile file = files[i];
			if (file == null || ".".equals(file.getName()) || "..".equals(file.getName())
					|| file.getName().indexOf('/') >= 0 || file.getName().indexOf('\\') >= 0) {
				continue;
			}
			String remotePath = remoteDirectory.endsWith("/") ? remoteDirectory + file.getName() : remoteDirectory
					+ "/" + file.getName();
			String relativeName = relativePath.length() == 0 ? file.getName() : relativePath + "/" + file.getName();
			if (file.isDirectory()) {
				if (recursive) {
					File child = new File(localDirectory, file.getName());
					child.mkdirs();
					downloadDirectory(client, remotePath, child, relativeName, overwrite, recursive, downloaded);
				}
			} else if (file.isFile()) {
				if (downloadFile(client, remotePath, new File(localDirectory, file.getName()), overwrite)) {
					downloaded.add(File.separator + relativeName);
				}
			}
		}
	}

	private static boolean downloadFile(FTPClient client, String remotePath, File target, boolean overwrite)
			throws IOException {
		if (target.exists() && !overwrite) {
			Logger.info("File [" + target.getAbsolutePath() + "] exists and is kept", FTPUtils.class);
			return false;
		}
		OutputStream out = new FileOutputStream(target);
		boolean retrieved = false;
		try {
			if (!client.retrieveFile(remotePath, out)) {
				throw new IOException("Unable to retrieve [" + remotePath + "]: " + client.getReplyString());
			}
			retrieved = true;
		} finally {
			out.close();
			if (!retrieved) {
				target.delete();
			}
		}
		return true;
	}
}
