package com.obrerex.magma.drivers.googleearth;

import com.obrerex.googleearth.Document;
import com.obrerex.googleearth.Kml;
import com.obrerex.googleearth.NetworkLink;
import com.obrerex.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Writes KML documents as KML or KMZ (a zip holding the document and the local files it links),
 * reads the links of a document, and names the parameters the client adds to the requests of
 * network links to the server.
 */
public class KMLUtils {

	/**
	 * The client parameters of a request (KML httpQuery): client name, client version, language
	 * and KML version.
	 */
	public static final String[] HTTP_QUERY_PARAMS = new String[] { "clientName", "clientVersion", "language",
			"kmlVersion" };

	/** the view box of a request (KML viewFormat): west, south, east, north */
	public static final String[] BBOX_PARAMS = new String[] { "bboxWest", "bboxSouth", "bboxEast", "bboxNorth" };

	/**
	 * The camera of a request (KML viewFormat): longitude, latitude, range, tilt and heading looked
	 * at.
	 */
	public static final String[] CAMERA_PARAMS = new String[] { "lookatLon", "lookatLat", "lookatRange",
			"lookatTilt", "lookatHeading" };

	/** the name of the document in a KMZ when none is given */
	public static final String DEFAULT_DOCUMENT_NAME = "doc";

	public static final String ENCODING = "UTF-8";

	private static final String HREF = "href";

	private KMLUtils() {
	}

	/**
	 * @return the KML viewFormat sending {@link #BBOX_PARAMS} and {@link #CAMERA_PARAMS}
	 */
	public static String getViewFormat() {
		String[] values = new String[] { "[bboxWest]", "[bboxSouth]", "[bboxEast]", "[bboxNorth]", "[lookatLon]",
				"[lookatLat]", "[lookatRange]", "[lookatTilt]", "[lookatHeading]" };
		StringBuilder format = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			String name = i < BBOX_PARAMS.length ? BBOX_PARAMS[i] : CAMERA_PARAMS[i - BBOX_PARAMS.length];
			format.append(i == 0 ? "" : "&").append(name).append('=').append(values[i]);
		}
		return format.toString();
	}

	/**
	 * @return the KML httpQuery sending {@link #HTTP_QUERY_PARAMS}
	 */
	public static String getHttpQuery() {
		String[] values = new String[] { "[clientName]", "[clientVersion]", "[language]", "[kmlVersion]" };
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			query.append(i == 0 ? "" : "&").append(HTTP_QUERY_PARAMS[i]).append('=').append(values[i]);
		}
		return query.toString();
	}

	// ------------------------------------------------------------------------
	// KML
	// ------------------------------------------------------------------------

	/**
	 * Writes the document as KML (UTF-8) to the stream, which is flushed and left open.
	 */
	public static void writeKML(OutputStream stream, Kml kml) throws IOException {
		write(stream, getKmlElement(kml));
	}

	/**
	 * Writes the document as a KML file. The links of the images written by the renderer (starting
	 * with {@link RenderKML#SYSTEM_GENERATED_IMAGES_PREFIX}) are made relative to the file.
	 */
	public static void writeKML(String fileName, Kml kml) throws IOException {
		File file = new File(fileName);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Element element = (Element) getKmlElement(kml).clone();
		File directory = file.getAbsoluteFile().getParentFile();
		for (Element href : getHrefs(element)) {
			String link = href.getTextTrim();
			if (link.startsWith(RenderKML.SYSTEM_GENERATED_IMAGES_PREFIX)
					&& !new File(directory, link).exists()) {
				String path = link.substring(RenderKML.SYSTEM_GENERATED_IMAGES_PREFIX.length());
				if (new File(directory, path).exists()) {
					href.setText(path);
				}
			}
		}
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			write(out, element);
		} finally {
			out.close();
		}
	}

	/**
	 * Writes the document as KML.
	 */
	public static void write(Writer writer, Kml kml) throws IOException {
		write(writer, getKmlElement(kml));
	}

	private static void write(OutputStream stream, Element kml) throws IOException {
		Writer writer = new OutputStreamWriter(stream, ENCODING);
		write(writer, kml);
	}

	private static void write(Writer writer, Element kml) throws IOException {
		XMLOutputter outputter = new XMLOutputter(Format.getRawFormat().setEncoding(ENCODING));
		writer.write("<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>\n");
		outputter.output(kml, writer);
		writer.flush();
	}

	// ------------------------------------------------------------------------
	// KMZ
	// ------------------------------------------------------------------------

	/**
	 * Writes the document as a KMZ to the stream, which is finished and left open. The images
	 * written by the renderer go in the KMZ.
	 */
	public static void writeKMZ(OutputStream stream, Kml kml) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(stream);
		writeDocumentWithImages(zip, kml, DEFAULT_DOCUMENT_NAME, null);
		zip.finish();
		zip.flush();
	}

	/**
	 * Writes the document as a KMZ file, the document named after docName and the images written
	 * by the renderer in it.
	 */
	public static void writeKMZ(String fileName, Kml kml, String docName) throws IOException {
		File file = new File(fileName);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			writeDocumentWithImages(zip, kml, docName, file.getAbsoluteFile().getParentFile());
		} finally {
			zip.close();
		}
	}

	/**
	 * Writes the document as a KMZ file, with the given files.
	 * 
	 * @param fileName the KMZ file; ".kmz" is added when it has no extension
	 * @param baseDirectory the directory the files (and the local links of the document) are
	 *            relative to; they keep that relative path in the KMZ
	 * @param docName the name of the document in the KMZ
	 * @param includeLinkedFiles true to add the local files the network links of the document load
	 * @param files the files to add, relative to the base directory
	 */
	public static void writeKMZ(String fileName, String baseDirectory, Kml kml, String docName,
			boolean includeLinkedFiles, String[] files) throws IOException {
		File file = new File(fileName.indexOf('.', fileName.lastIndexOf(File.separatorChar) + 1) > 0 ? fileName
				: fileName + ".kmz");
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		File base = new File(baseDirectory == null ? "." : baseDirectory);
		Element element = getKmlElement(kml);
		Map<String, File> entries = new LinkedHashMap<String, File>();
		if (includeLinkedFiles) {
			for (Iterator<?> it = element.getDescendants(new ElementFilter("Link", RenderKML.KML_NAMESPACE)); it
					.hasNext();) {
				String href = ((Element) it.next()).getChildTextTrim(HREF, RenderKML.KML_NAMESPACE);
				if (isLocal(href)) {
					addEntry(entries, base, href);
				}
			}
		}
		int count = files == null ? 0 : files.length;
		for (int i = 0; i < count; i++) {
			if (files[i] != null) {
				addEntry(entries, base, files[i]);
			}
		}
		ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			writeDocument(zip, element, docName);
			for (Map.Entry<String, File> entry : entries.entrySet()) {
				writeFile(zip, entry.getKey(), entry.getValue());
			}
		} finally {
			zip.close();
		}
	}

	private static void addEntry(Map<String, File> entries, File base, String path) {
		String name = path.replace('\\', '/');
		while (name.startsWith("./")) {
			name = name.substring(2);
		}
		File source = new File(base, name);
		if (!source.isFile()) {
			Logger.warn("The file [" + source + "] is not found, it is left out of the KMZ", KMLUtils.class);
			return;
		}
		if (!entries.containsKey(name)) {
			entries.put(name, source);
		}
	}

	/**
	 * Writes the document with the images written by the renderer: each goes in the KMZ under its
	 * link without the prefix, the link changed to match.
	 * 
	 * @param directory the directory of the KMZ, searched first for the images
	 */
	private static void writeDocumentWithImages(ZipOutputStream zip, Kml kml, String docName, File directory)
			throws IOException {
		Element element = (Element) getKmlElement(kml).clone();
		Map<String, File> images = new LinkedHashMap<String, File>();
		for (Element href : getHrefs(element)) {
			String link = href.getTextTrim();
			if (!link.startsWith(RenderKML.SYSTEM_GENERATED_IMAGES_PREFIX)) {
				continue;
			}
			String path = link.substring(RenderKML.SYSTEM_GENERATED_IMAGES_PREFIX.length());
			File image = findImage(path, directory);
			if (image != null) {
				images.put(path, image);
				href.setText(path);
			}
		}
		writeDocument(zip, element, docName);
		for (Map.Entry<String, File> entry : images.entrySet()) {
			writeFile(zip, entry.getKey(), entry.getValue());
		}
	}

	private static File findImage(String path, File directory) {
		List<File> candidates = new ArrayList<File>();
		if (directory != null) {
			candidates.add(new File(directory, path));
		}
		if (RenderKML.getImageBaseDirectory() != null) {
			candidates.add(new File(RenderKML.getImageBaseDirectory(), path));
		}
		if (directory != null && directory.getParentFile() != null) {
			candidates.add(new File(directory.getParentFile(), path));
		}
		for (File candidate : candidates) {
			if (candidate.isFile()) {
				return candidate;
			}
		}
		Logger.warn("The image [" + path + "] is not found, it is left out of the KMZ", KMLUtils.class);
		return null;
	}

	private static void writeDocument(ZipOutputStream zip, Element kml, String docName) throws IOException {
		String name = docName == null || docName.trim().length() == 0 ? DEFAULT_DOCUMENT_NAME : docName.trim();
		if (!name.toLowerCase().endsWith(".kml")) {
			name = name + ".kml";
		}
		zip.putNextEntry(new ZipEntry(name));
		Writer writer = new OutputStreamWriter(zip, ENCODING);
		write(writer, kml);
		zip.closeEntry();
	}

	private static void writeFile(ZipOutputStream zip, String name, File file) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				zip.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		zip.closeEntry();
	}

	// ------------------------------------------------------------------------
	// links
	// ------------------------------------------------------------------------

	/**
	 * Adds the links of the document that start with the prefix, without it, to the set: those
	 * naming a file of the directory.
	 * 
	 * @return the set, a new one when none is given
	 */
	public static HashSet getLinkUrls(String directory, Kml kml, HashSet links, String prefix) {
		HashSet result = links == null ? new HashSet() : links;
		if (kml == null) {
			return result;
		}
		String start = prefix == null ? "" : prefix;
		File base = new File(directory == null ? "." : directory);
		Set<String> seen = new HashSet<String>();
		for (Element href : getHrefs(getKmlElement(kml))) {
			String link = href.getTextTrim();
			if (link.length() <= start.length() || !link.startsWith(start) || !seen.add(link)) {
				continue;
			}
			String path = link.substring(start.length());
			if (new File(base, path).isFile()) {
				result.add(path);
			} else if (Logger.isDebugEnabled(KMLUtils.class)) {
				Logger.debug("The linked file [" + path + "] is not in [" + base + "]", KMLUtils.class);
			}
		}
		return result;
	}

	/**
	 * @return the href elements of the document
	 */
	private static List<Element> getHrefs(Element kml) {
		List<Element> hrefs = new ArrayList<Element>();
		for (Iterator<?> it = kml.getDescendants(new ElementFilter(HREF)); it.hasNext();) {
			hrefs.add((Element) it.next());
		}
		return hrefs;
	}

	private static boolean isLocal(String href) {
		return href != null && href.length() > 0 && href.indexOf("://") < 0 && !href.startsWith("/")
				&& !href.startsWith("#") && !href.startsWith("..");
	}

	/**
	 * @return the kml element of a rendered document, or the one of the document bean (its network
	 *         links) for any other
	 */
	static Element getKmlElement(Kml kml) {
		if (kml instanceof RenderedKml && ((RenderedKml) kml).getKmlElement() != null) {
			return ((RenderedKml) kml).getKmlElement();
		}
		Element element = new Element("kml", RenderKML.KML_NAMESPACE);
		Element documentElement = RenderKML.element("Document");
		documentElement.setAttribute("id", RenderKML.DOCUMENT_ID);
		element.addContent(documentElement);
		Document document = kml == null ? null : kml.getDocument();
		int count = document == null ? 0 : document.getNetworkLinkCount();
		for (int i = 0; i < count; i++) {
			NetworkLink networkLink = document.getNetworkLink(i);
			Element networkLinkElement = RenderKML.element("NetworkLink");
			Element link = RenderKML.element("Link");
			RenderKML.addText(link, HREF, networkLink.getLink() == null || networkLink.getLink().getHref() == null ? ""
					: networkLink.getLink().getHref());
			networkLinkElement.addContent(link);
			documentElement.addContent(networkLinkElement);
		}
		return element;
	}
}
