package com.obrerex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;
import org.xml.sax.InputSource;

import com.obrerex.exception.EHRuntimeException;

/**
 * Marshals beans to XML and unmarshals XML to beans through Castor XML. The
 * beans are plain beans bound by Castor's introspection (element names from the
 * class and property names); validation is off and xsi:type is suppressed, so a
 * document written here reads back into the same classes. Failures come back as
 * EHRuntimeException with the Castor exception as the cause.
 */
public final class CastorUtils {

	private static final String ENCODING = "UTF-8";

	/**
	 * Castor's serializer factory property; Castor's default serializer is the
	 * JDK-internal Xerces copy, which later JDKs do not export, so the one of the
	 * Xerces library is used.
	 */
	private static final String SERIALIZER_FACTORY = "org.exolab.castor.xml.serializer.factory";

	private static final String XERCES_SERIALIZER_FACTORY = "org.exolab.castor.xml.XercesXMLSerializerFactory";

	private static final XMLContext CONTEXT = createContext();

	private CastorUtils() {
	}

	// ---------------------------------------------------------------- marshal

	/**
	 * Marshals the object to an XML document string.
	 */
	public static String marshal(Object object) {
		StringWriter writer = new StringWriter();
		marshal(writer, object, true);
		return writer.toString();
	}

	/**
	 * Marshals the object as an XML document to the writer.
	 */
	public static void marshal(Writer writer, Object object) {
		marshal(writer, object, true);
	}

	/**
	 * Marshals the object to the writer.
	 * 
	 * @param asDocument whether the XML declaration is written
	 */
	public static void marshal(Writer writer, Object object, boolean asDocument) {
		if (writer == null || object == null) {
			throw new EHRuntimeException("Nothing to marshal or no target given");
		}
		try {
			Marshaller marshaller = createMarshaller();
			marshaller.setMarshalAsDocument(asDocument);
			marshaller.setWriter(writer);
			marshaller.marshal(object);
			writer.flush();
		} catch (Exception e) {
			throw new EHRuntimeException("Unable to marshal [" + object.getClass().getName() + "]: "
					+ e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Marshals the object as an UTF-8 XML document to the stream (which is left open).
	 */
	public static void marshal(OutputStream stream, Object object) {
		if (stream == null) {
			throw new EHRuntimeException("No output stream given");
		}
		try {
			Writer writer = new OutputStreamWriter(stream, ENCODING);
			marshal(writer, object, true);
			writer.flush();
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to marshal [" + object + "]", e);
		}
	}

	/**
	 * Marshals the object as an UTF-8 XML document to the file of the given path
	 * (created or replaced).
	 */
	public static void marshal(String filePath, Object object) {
		if (StringUtils.isNull(filePath)) {
			throw new EHRuntimeException("No file name given");
		}
		File file = new File(filePath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			marshal(stream, object);
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to write [" + filePath + "]", e);
		} finally {
			close(stream);
		}
	}

	// ---------------------------------------------------------------- unmarshal

	/**
	 * Unmarshals an XML string to an object of the given class.
	 */
	public static <T> T unmarshalString(String xml, Class<T> clazz) {
		if (StringUtils.isNull(xml)) {
			throw new EHRuntimeException("No XML given to unmarshal [" + (clazz == null ? null : clazz.getName()) + "]");
		}
		return unmarshal(new StringReader(xml.trim()), clazz);
	}

	/**
	 * Unmarshals an XML source to an object of the given class. The source is a
	 * Reader, an InputStream, an InputSource, a File, a URL or a String: XML text
	 * (starting with '&lt;'), a URL (with a protocol) or a file path.
	 */
	public static <T> T unmarshal(Object source, Class<T> clazz) {
		if (source == null || clazz == null) {
			throw new EHRuntimeException("No source or class given to unmarshal");
		}
		if (source instanceof Reader) {
			return unmarshal(new InputSource((Reader) source), clazz);
		}
		if (source instanceof InputSource) {
			return unmarshal((InputSource) source, clazz);
		}
		if (source instanceof InputStream) {
			return unmarshal(new InputSource((InputStream) source), clazz);
		}
		InputStream stream = null;
		try {
			if (source instanceof File) {
				stream = new FileInputStream((File) source);
			} else if (source instanceof URL) {
				stream = ((URL) source).openStream();
			} else {
				String text = source.toString().trim();
				if (text.startsWith("<")) {
					return unmarshalString(text, clazz);
				}
				if (URLUtils.startsWithProtocol(text)) {
					stream = new URL(text).openStream();
				} else {
					stream = new FileInputStream(text);
				}
			}
			return unmarshal(new InputSource(new InputStreamReader(stream, ENCODING)), clazz);
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to read [" + source + "]", e);
		} finally {
			close(stream);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T unmarshal(InputSource source, Class<T> clazz) {
		try {
			Unmarshaller unmarshaller = CONTEXT.createUnmarshaller();
			unmarshaller.setClass(clazz);
			if (clazz.getClassLoader() != null) {
				unmarshaller.setClassLoader(clazz.getClassLoader());
			}
			unmarshaller.setValidation(false);
			unmarshaller.setIgnoreExtraAttributes(true);
			unmarshaller.setIgnoreExtraElements(true);
			return (T) unmarshaller.unmarshal(source);
		} catch (Exception e) {
			throw new EHRuntimeException("Unable to unmarshal [" + clazz.getName() + "]: " + e.getLocalizedMessage(), e);
		}
	}

	// ---------------------------------------------------------------- helpers

	private static XMLContext createContext() {
		XMLContext context = new XMLContext();
		try {
			Class.forName("org.apache.xml.serialize.XMLSerializer", false, CastorUtils.class.getClassLoader());
			context.setProperty(SERIALIZER_FACTORY, XERCES_SERIALIZER_FACTORY);
		} catch (ClassNotFoundException e) {
			Logger.warn("Xerces serializer not found, Castor's default serializer is used", CastorUtils.class);
		}
		return context;
	}

	private static Marshaller createMarshaller() {
		Marshaller marshaller = CONTEXT.createMarshaller();
		marshaller.setValidation(false);
		marshaller.setSuppressXSIType(true);
		return marshaller;
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Logger.debug("Unable to close: " + e.getLocalizedMessage(), CastorUtils.class);
			}
		}
	}
}
