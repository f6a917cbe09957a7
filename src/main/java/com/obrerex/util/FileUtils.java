package com.obrerex.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.codec.binary.Base64;

import com.obrerex.exception.EHRuntimeException;

/**
 * File helpers: reading, writing, listing, deleting, downloading and unzipping
 * files, and finding resources on the classpath. Failures come back as
 * EHRuntimeException.
 */
public final class FileUtils {

	private static final String ENCODING = "UTF-8";

	private static final int BUFFER_SIZE = 8192;

	private FileUtils() {
	}

	// ---------------------------------------------------------------- files and directories

	public static boolean exists(String path) {
		return !StringUtils.isNull(path) && new File(path.trim()).exists();
	}

	/**
	 * True when the text can be used as a file system path.
	 */
	public static boolean isValidPath(String path) {
		if (StringUtils.isNull(path)) {
			return false;
		}
		try {
			Paths.get(path.trim());
			new File(path.trim()).getCanonicalPath();
			return true;
		} catch (InvalidPathException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Creates the directory (and its parents); true when it exists afterwards.
	 */
	public static boolean createDirectory(String path) {
		if (StringUtils.isNull(path)) {
			return false;
		}
		File directory = new File(path.trim());
		if (directory.isDirectory()) {
			return true;
		}
		return directory.mkdirs() || directory.isDirectory();
	}

	/**
	 * Deletes the file, or the directory with everything in it; true when it is gone.
	 */
	public static boolean delete(String path) {
		if (StringUtils.isNull(path)) {
			return false;
		}
		return delete(new File(path.trim()));
	}

	private static boolean delete(File file) {
		if (!file.exists()) {
			return true;
		}
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		boolean deleted = file.delete();
		if (!deleted) {
			Logger.warn("Unable to delete [" + file.getAbsolutePath() + "]", FileUtils.class);
		}
		return deleted;
	}

	/**
	 * The name without its last extension, e.g. "model.ecoexpml" gives "model"; null
	 * gives null.
	 */
	public static String trimFileExtension(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		int separator = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return dot > separator ? fileName.substring(0, dot) : fileName;
	}

	// ---------------------------------------------------------------- content

	/**
	 * The content of the file (UTF-8).
	 */
	public static String getContent(String path) {
		return getContent(path, false);
	}

	/**
	 * The content (UTF-8) of the file, or, when fromClasspath is set, of the
	 * file or else the classpath resource or URL of that name.
	 */
	public static String getContent(String path, boolean fromClasspath) {
		if (StringUtils.isNull(path)) {
			throw new EHRuntimeException("No file name given");
		}
		InputStream in = null;
		try {
			if (!fromClasspath) {
				in = new FileInputStream(path.trim());
			} else {
				in = getResourceStream(path.trim());
				if (in == null) {
					throw new IOException("Resource not found [" + path + "]");
				}
			}
			return new String(readAll(in), ENCODING);
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to read [" + path + "]", e);
		} finally {
			close(in);
		}
	}

	/**
	 * Writes the text (UTF-8) to the file, creating its directory; an existing file
	 * is replaced.
	 */
	public static void writeToFile(String path, String content) {
		if (StringUtils.isNull(path)) {
			throw new EHRuntimeException("No file name given");
		}
		File file = new File(path.trim());
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), ENCODING);
			writer.write(content == null ? "" : content);
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to write [" + path + "]", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Logger.warn("Unable to close [" + path + "]", FileUtils.class);
				}
			}
		}
	}

	// ---------------------------------------------------------------- resources

	/**
	 * The file path of a resource: the name itself when such a file exists, else
	 * the path of the classpath resource of that name; null when neither exists.
	 */
	public static String getResource(String name) {
		if (StringUtils.isNull(name)) {
			return null;
		}
		if (exists(name)) {
			return new File(name.trim()).getAbsolutePath();
		}
		URL url = findResource(name.trim());
		if (url == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(url.getProtocol())) {
			try {
				return new File(URLDecoder.decode(url.getPath(), ENCODING)).getAbsolutePath();
			} catch (UnsupportedEncodingException e) {
				return url.getPath();
			}
		}
		return url.toString();
	}

	/**
	 * Opens a resource: the file of that name when it exists, else the classpath
	 * resource; null when neither exists.
	 */
	public static InputStream getResourceStream(String name) {
		if (StringUtils.isNull(name)) {
			return null;
		}
		try {
			if (exists(name) && new File(name.trim()).isFile()) {
				return new FileInputStream(name.trim());
			}
			URL url = findResource(name.trim());
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to open [" + name + "]", e);
		}
	}

	private static URL findResource(String name) {
		String resource = name.replace('\\', '/');
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL url = null;
		if (loader != null) {
			url = loader.getResource(resource.startsWith("/") ? resource.substring(1) : resource);
		}
		if (url == null) {
			url = FileUtils.class.getResource(resource.startsWith("/") ? resource : "/" + resource);
		}
		return url;
	}

	// ---------------------------------------------------------------- listing

	/**
	 * The paths of the files in the directory (not its sub directories) with the
	 * extension.
	 */
	public static String[] getFilePaths(String directory, String extensions) {
		return getFilePaths(directory, extensions, false);
	}

	/**
	 * The paths of the files in the directory with one of the extensions. The
	 * extensions are a String[] or a String separated by ',' or ';' (".kml",
	 * "kml", "*.kml" are the same; "*" or none means every file).
	 */
	public static String[] getFilePaths(String directory, Object extensions, boolean includeSubDirectories) {
		List<File> files = listFiles(directory, extensions, includeSubDirectories);
		if (files == null) {
			return null;
		}
		String[] paths = new String[files.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = files.get(i).getAbsolutePath();
		}
		return paths;
	}

	/**
	 * The names of the files in the directory (not its sub directories) with the
	 * extension.
	 */
	public static String[] getFileNames(String directory, String extensions) {
		return getFileNames(directory, extensions, false);
	}

	/**
	 * The names of the files with one of the extensions (see getFilePaths); files
	 * in sub directories are named by their path relative to the directory.
	 */
	public static String[] getFileNames(String directory, Object extensions, boolean includeSubDirectories) {
		List<File> files = listFiles(directory, extensions, includeSubDirectories);
		if (files == null) {
			return null;
		}
		String root = new File(directory.trim()).getAbsolutePath();
		String[] names = new String[files.size()];
		for (int i = 0; i < names.length; i++) {
			String path = files.get(i).getAbsolutePath();
			names[i] = path.length() > root.length() + 1 && path.startsWith(root) ? path.substring(root.length() + 1)
					.replace(File.separatorChar, '/') : files.get(i).getName();
		}
		return names;
	}

	/**
	 * The files of the directory with the extension.
	 */
	public static File[] filter(String directory, String extension) {
		List<File> files = listFiles(directory, extension, false);
		return files == null ? null : files.toArray(new File[files.size()]);
	}

	/**
	 * The files of the directory that the filter accepts.
	 */
	public static File[] filter(String directory, FileFilter filter) {
		if (StringUtils.isNull(directory)) {
			return null;
		}
		return new File(directory.trim()).listFiles(filter);
	}

	private static List<File> listFiles(String directory, Object extensions, boolean recursive) {
		if (StringUtils.isNull(directory)) {
			return null;
		}
		File dir = new File(directory.trim());
		if (!dir.isDirectory()) {
			return null;
		}
		FileExtensionFilter filter = new FileExtensionFilter(toExtensions(extensions));
		List<File> result = new ArrayList<File>();
		collect(dir, filter, recursive, result);
		return result;
	}

	private static void collect(File dir, FileExtensionFilter filter, boolean recursive, List<File> result) {
		File[] children = dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i].isDirectory()) {
				if (recursive) {
					collect(children[i], filter, recursive, result);
				}
			} else if (filter.accept(children[i])) {
				result.add(children[i]);
			}
		}
	}

	private static String[] toExtensions(Object extensions) {
		if (extensions instanceof String[]) {
			return (String[]) extensions;
		}
		if (extensions == null) {
			return null;
		}
		return StringUtils.split(extensions.toString().replace(';', ','), ',');
	}

	// ---------------------------------------------------------------- downloads

	/**
	 * Downloads the URL into the directory, named after the last part of the URL
	 * path; returns the path of the file.
	 */
	public static String downloadFile(URL url, String directory) {
		return download(url, null, null, directory, null, true);
	}

	/**
	 * Downloads the URL into the directory under the given file name; an existing
	 * file is kept unless overwrite is set. Returns the path of the file.
	 */
	public static String downloadFile(URL url, String directory, String fileName, boolean overwrite) {
		return download(url, null, null, directory, fileName, overwrite);
	}

	/**
	 * Downloads the URL (with basic authentication when a user is given) into the
	 * directory; an existing file is kept unless overwrite is set. Returns the path
	 * of the file.
	 */
	public static String downloadFile(String url, String userId, String password, String directory,
			boolean overwrite) {
		return download(URLUtils.getFileURL(url), userId, password, directory, null, overwrite);
	}

	private static String download(URL url, String userId, String password, String directory, String fileName,
			boolean overwrite) {
		if (url == null || StringUtils.isNull(directory)) {
			throw new EHRuntimeException("No URL or destination directory given");
		}
		createDirectory(directory);
		String name = StringUtils.isNull(fileName) ? getFileName(url) : fileName.trim();
		File target = new File(directory.trim(), name);
		if (target.exists() && !overwrite) {
			Logger.info("File [" + target.getAbsolutePath() + "] exists and is kept", FileUtils.class);
			return target.getAbsolutePath();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			URLConnection connection = url.openConnection();
			if (!StringUtils.isNull(userId)) {
				String credentials = userId + ":" + (password == null ? "" : password);
				connection.setRequestProperty("Authorization", "Basic "
						+ new String(Base64.encodeBase64(credentials.getBytes(ENCODING)), "US-ASCII"));
			}
			in = new BufferedInputStream(connection.getInputStream());
			out = new FileOutputStream(target);
			copy(in, out);
			return target.getAbsolutePath();
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to download [" + url + "] to [" + directory + "]", e);
		} finally {
			close(in);
			close(out);
		}
	}

	private static String getFileName(URL url) {
		String path = url.getPath();
		if (path != null) {
			int index = path.lastIndexOf('/');
			String name = index >= 0 ? path.substring(index + 1) : path;
			if (name.length() > 0) {
				try {
					name = URLDecoder.decode(name, ENCODING);
				} catch (Exception e) {
					// keep the name as given
				}
				name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
				if (name.length() > 0 && !".".equals(name) && !"..".equals(name)) {
					return name;
				}
			}
		}
		return "download_" + System.currentTimeMillis();
	}

	// ---------------------------------------------------------------- zip files

	/**
	 * Extracts a zip file into the directory.
	 * 
	 * @param extractChildDirectories whether the entries in folders of the zip are
	 *            extracted (into the same folders) too; otherwise only the entries
	 *            at its top level are
	 * @param deleteSource whether the zip file is deleted afterwards
	 */
	public static void extractZipfile(String zipFile, String directory, boolean extractChildDirectories,
			boolean deleteSource) {
		if (StringUtils.isNull(zipFile) || StringUtils.isNull(directory)) {
			throw new EHRuntimeException("No zip file or destination directory given");
		}
		File root = new File(directory.trim());
		createDirectory(root.getAbsolutePath());
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile.trim())));
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				String name = entry.getName().replace('\\', '/');
				boolean nested = name.indexOf('/') >= 0 && name.indexOf('/') < name.length() - 1;
				if (nested && !extractChildDirectories) {
					continue;
				}
				File target = getTarget(root, name);
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				if (target.getParentFile() != null) {
					target.getParentFile().mkdirs();
				}
				OutputStream out = new FileOutputStream(target);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
			}
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to extract [" + zipFile + "] to [" + directory + "]", e);
		} finally {
			close(in);
		}
		if (deleteSource) {
			delete(zipFile);
		}
	}

	/**
	 * Extracts the KML document of a KMZ file into the directory; returns the name
	 * (relative to the directory) of the extracted KML file, or null when the file
	 * holds no KML document.
	 */
	public static String extractZipfileKMZ(String kmzFile, String directory) {
		if (StringUtils.isNull(kmzFile) || StringUtils.isNull(directory)) {
			return null;
		}
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new BufferedInputStream(new FileInputStream(kmzFile.trim())));
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".kml")) {
					String baseName = trimFileExtension(new File(kmzFile.trim()).getName());
					String name = baseName + "_" + System.currentTimeMillis() + ".kml";
					createDirectory(directory);
					OutputStream out = new FileOutputStream(new File(directory.trim(), name));
					try {
						copy(in, out);
					} finally {
						out.close();
					}
					return name;
				}
			}
			return null;
		} catch (IOException e) {
			Logger.error("Unable to extract the KMZ file [" + kmzFile + "]", FileUtils.class, e);
			throw new EHRuntimeException("Unable to extract the KMZ file [" + kmzFile + "]", e);
		} finally {
			close(in);
		}
	}

	/**
	 * The file for a zip entry; entries that would leave the directory are refused.
	 */
	private static File getTarget(File root, String name) throws IOException {
		File target = new File(root, name);
		if (!isWithinDirectory(root, target)) {
			throw new IOException("Zip entry outside the target directory [" + name + "]");
		}
		return target;
	}

	/**
	 * True when the file is the directory itself or lies below it, once both paths are made
	 * canonical.
	 */
	public static boolean isWithinDirectory(File directory, File file) throws IOException {
		String base = directory.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	// ---------------------------------------------------------------- streams

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		out.flush();
	}

	static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Logger.debug("Unable to close: " + e.getLocalizedMessage(), FileUtils.class);
			}
		}
	}
}
