/*
 * Reads a shape file set: the constructor parses the .shp header, the .cpg code page, the .dbf
 * field descriptors and the .prj projection into fields. The inner Reader walks .shp records and
 * .dbf rows in step and passes the bytes to buildRecord, which decodes geometry and converts it to
 * longitude/latitude. enumerationIndex is shared by two modes: streaming through a live Reader, or
 * indexing the cached list from loadRecords when there is a collater or the records are already
 * loaded. Methods touching reader or records lock the instance, and setSourceProjection discards
 * both so the next access re-reads.
 */
package com.obrerex.conversion.shp;

import com.obrerex.conversion.proj.Projection;
import com.obrerex.conversion.proj.ProjectionUtils;
import com.obrerex.data.IDataEnumerator;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.util.Logger;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * An ESRI shape file: the geometry from the .shp file, the attributes from the .dbf file (in
 * the code page a .cpg file names, else ISO-8859-1) and the coordinate system from the .prj
 * file. Projected coordinates are converted to longitude / latitude, with the projection of the
 * .prj file or the one set with {@link #setSourceProjection(Projection)}.
 * <p>
 * The records are enumerated straight from the files, or read in full with
 * {@link #getRecords()}; a collater given at construction gets the full list first.
 */
public class ShapeFile implements IDataEnumerator, Serializable {

	private static final long serialVersionUID = 3208385402838826040L;

	public static final int SHAPE_NULL = 0;
	public static final int SHAPE_POINT = 1;
	public static final int SHAPE_POLYLINE = 3;
	public static final int SHAPE_POLYGON = 5;
	public static final int SHAPE_MULTIPOINT = 8;
	public static final int SHAPE_POINT_Z = 11;
	public static final int SHAPE_POLYLINE_Z = 13;
	public static final int SHAPE_POLYGON_Z = 15;
	public static final int SHAPE_MULTIPOINT_Z = 18;
	public static final int SHAPE_POINT_M = 21;
	public static final int SHAPE_POLYLINE_M = 23;
	public static final int SHAPE_POLYGON_M = 25;
	public static final int SHAPE_MULTIPOINT_M = 28;
	public static final int SHAPE_MULTIPATCH = 31;

	/**
	 * readHeaders and Reader both consume exactly this many bytes before the first record.
	 */
	private static final int SHP_HEADER_LENGTH = 100;
	/**
	 * Big-endian integer at the start of the .shp file; readHeaders rejects a file where it
	 * differs.
	 */
	private static final int FILE_CODE = 9994;

	private String basePath;
	private IShapeFileCollater collater;
	private int shapeType;
	/**
	 * Four little-endian doubles from header offsets 36 to 67, in file order; they are not
	 * converted by the projection.
	 */
	private double[] bounds = new double[4];
	private String[] attributeNames = new String[0];
	private Class[] attributeTypes = new Class[0];
	private char[] fieldTypes = new char[0];
	private int[] fieldLengths = new int[0];
	private int[] fieldDecimals = new int[0];
	private int dbfHeaderLength;
	private int dbfRecordLength;
	private int dbfRecordCount;
	private String charset = "ISO-8859-1";
	/**
	 * Null leaves coordinates as stored; set from a PROJCS .prj or setSourceProjection and applied
	 * to each record in buildRecord.
	 */
	private Projection sourceProjection;

	private transient List<ShapeFileRecord> records;
	private transient Reader reader;
	/**
	 * In list mode the index of the next cached record; in streaming mode a nonzero value with no
	 * reader means the enumeration has ended.
	 */
	private int enumerationIndex = 0;

	/**
	 * @param fileName
	 *            the path of the .shp file, with or without the extension
	 */
	public ShapeFile(String fileName) {
		this(fileName, (IShapeFileCollater) null);
	}

	public ShapeFile(String fileName, IShapeFileCollater collater) {
		this.basePath = getBasePath(fileName);
		this.collater = collater;
		// Headers are read at once, so a missing or invalid .shp file fails here, not at first
		// enumeration.
		readHeaders();
	}

	public ShapeFile(String directory, String fileName) {
		this(directory, fileName, null);
	}

	public ShapeFile(String directory, String fileName, IShapeFileCollater collater) {
		this(new File(directory, fileName).getPath(), collater);
	}

	/**
	 * The ESRI type of the shapes (1 point, 3 polyline, 5 polygon, 8 multipoint, plus 10 for the
	 * Z and 20 for the M variants).
	 */
	public int getShapeType() {
		return shapeType;
	}

	public String[] getAttributeNames() {
		return attributeNames;
	}

	/**
	 * The type of each attribute: String, Long (numbers without decimals), Double, Boolean or
	 * Date.
	 */
	public Class[] getAttributeTypes() {
		return attributeTypes;
	}

	/**
	 * The projection the coordinates are stored in; they are converted to longitude / latitude
	 * while read. Replaces the projection of the .prj file.
	 */
	public synchronized void setSourceProjection(Projection projection) {
		this.sourceProjection = projection;
		// Dropping the cache and open reader and rewinding makes the next access re-read with the
		// new projection; records already handed out keep their old coordinates.
		this.records = null;
		closeReader();
		enumerationIndex = 0;
	}

	public synchronized ShapeFileRecord[] getRecords() {
		List<ShapeFileRecord> list = loadRecords();
		return list.toArray(new ShapeFileRecord[list.size()]);
	}

	public synchronized List getRecordsAsList() {
		return new ArrayList<ShapeFileRecord>(loadRecords());
	}

	public synchronized boolean hasMoreElements() {
		// An open reader keeps streaming even if records were loaded meanwhile; with no reader, a
		// collater or a cache means the list is indexed instead of reopening the files.
		if (reader == null && (collater != null || records != null)) {
			return enumerationIndex < loadRecords().size();
		}
		try {
			if (reader == null) {
				// Streaming already ended and closed its reader; without this check a new Reader
				// would start again from the first record.
				if (enumerationIndex > 0) {
					return false;
				}
				reader = new Reader();
			}
			if (reader.hasNext()) {
				return true;
			}
		} catch (IOException e) {
			closeReader();
			throw new EHRuntimeException("Error reading the shape file [" + basePath + "]: " + e.getLocalizedMessage(), e);
		}
		// The files close right after the last record, and the nonzero index makes later calls
		// return false.
		closeReader();
		return false;
	}

	/**
	 * The next record, or null after the last.
	 */
	public synchronized ShapeFileRecord nextElement() {
		if (!hasMoreElements()) {
			return null;
		}
		if (reader == null) {
			return loadRecords().get(enumerationIndex++);
		}
		try {
			// Counted before reading, so hasMoreElements sees a nonzero index once the reader has
			// closed.
			enumerationIndex++;
			return reader.next();
		} catch (IOException e) {
			closeReader();
			throw new EHRuntimeException("Error reading the shape file [" + basePath + "]: " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Ends the enumeration and closes the files.
	 */
	public synchronized void close() {
		closeReader();
	}

	/**
	 * Searches the polygons for one holding the point {longitude, latitude} (on its edge
	 * counts). Holes are respected.
	 */
	public ShapeSearchResultRecord insideBoundary(double[] location) {
		if (location == null || location.length < 2) {
			return new ShapeSearchResultRecord(null);
		}
		double x = location[0];
		double y = location[1];
		List<ShapeFileRecord> list;
		synchronized (this) {
			// Only the load is locked: the list is unmodifiable and setSourceProjection replaces
			// the field rather than changing it, so the local reference stays consistent.
			list = loadRecords();
		}
		// The first polygon in list order, collated order when there is a collater, wins; points
		// and lines are skipped.
		for (int i = 0; i < list.size(); i++) {
			ShapeFileRecord record = list.get(i);
			int type = record.getShapeType();
			if ((type == SHAPE_POLYGON || type == SHAPE_POLYGON_Z || type == SHAPE_POLYGON_M) && contains(record, x, y)) {
				return new ShapeSearchResultRecord(record);
			}
		}
		return new ShapeSearchResultRecord(null);
	}

	private List<ShapeFileRecord> loadRecords() {
		if (records == null) {
			List<ShapeFileRecord> list = new ArrayList<ShapeFileRecord>();
			Reader all = null;
			try {
				// A separate Reader, closed in finally, so an enumeration in progress keeps its
				// own position.
				all = new Reader();
				while (all.hasNext()) {
					list.add(all.next());
				}
			} catch (IOException e) {
				throw new EHRuntimeException("Error reading the shape file [" + basePath + "]: " + e.getLocalizedMessage(), e);
			} finally {
				if (all != null) {
					all.close();
				}
			}
			if (collater != null) {
				// The collater's elements are cast one by one into a new list; a null result gives
				// an empty list.
				List collated = collater.collate(list);
				list = new ArrayList<ShapeFileRecord>();
				if (collated != null) {
					for (Object o : collated) {
						list.add((ShapeFileRecord) o);
					}
				}
			}
			records = Collections.unmodifiableList(list);
		}
		return records;
	}

	private void closeReader() {
		if (reader != null) {
			reader.close();
			reader = null;
		}
	}

	private static boolean contains(ShapeFileRecord record, double x, double y) {
		Coordinate[] points = record.getCoordinates();
		int[] parts = record.getParts();
		boolean inside = false;
		// Even-odd test over all rings together: a point inside an outer ring and inside a hole
		// crosses both and ends outside. A ring runs from its start index to the next part's start
		// or the end of the points.
		for (int p = 0; p < parts.length; p++) {
			int start = parts[p];
			int end = (p + 1 < parts.length) ? parts[p + 1] : points.length;
			// j trails i, starting at the ring's last point, so the closing edge from last to
			// first point is tested too.
			for (int i = start, j = end - 1; i < end; j = i++) {
				Coordinate a = points[i];
				Coordinate b = points[j];
				if (onEdge(a, b, x, y)) {
					return true;
				}
				// Counts crossings of a ray toward +x: one end strictly above y, which also keeps
				// b.y - a.y nonzero, and the crossing right of the point. Edge (0,0)-(0,10) with
				// point (-1,5) crosses at x 0 > -1 and toggles.
				if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
					inside = !inside;
				}
			}
		}
		return inside;
	}

	private static boolean onEdge(Coordinate a, Coordinate b, double x, double y) {
		// A near-zero cross product puts the point on the line through a and b; the min/max checks
		// keep it on the segment. a (0,0), b (2,2), point (1,1): 2*1 - 2*1 = 0, so true. The 1e-12
		// tolerance is absolute.
		double cross = (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x);
		return Math.abs(cross) < 1e-12 && x >= Math.min(a.x, b.x) && x <= Math.max(a.x, b.x) && y >= Math.min(a.y, b.y)
				&& y <= Math.max(a.y, b.y);
	}

	private static String getBasePath(String fileName) {
		if (fileName == null) {
			throw new EHRuntimeException("Shape file name can not be null");
		}
		String name = fileName.trim();
		String lower = name.toLowerCase();
		// Any of the four extensions is stripped in any case, e.g. "roads.SHP" gives "roads", so
		// every sibling file is found from one base.
		if (lower.endsWith(".shp") || lower.endsWith(".dbf") || lower.endsWith(".shx") || lower.endsWith(".prj")) {
			name = name.substring(0, name.length() - 4);
		}
		return name;
	}

	/**
	 * The file with the given extension, in lower or upper case.
	 */
	private File getFile(String extension) {
		// Falls back to the upper-case extension; when neither exists the lower-case File is
		// returned, so callers still check exists().
		File file = new File(basePath + "." + extension);
		if (!file.exists()) {
			File upper = new File(basePath + "." + extension.toUpperCase());
			if (upper.exists()) {
				return upper;
			}
		}
		return file;
	}

	private void readHeaders() {
		File shp = getFile("shp");
		if (!shp.exists()) {
			throw new EHRuntimeException("Shape file [" + shp.getPath() + "] does not exist");
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(shp)));
			byte[] header = new byte[SHP_HEADER_LENGTH];
			in.readFully(header);
			// The file code is big-endian, while the shape type at 32 and the bounds from 36 are
			// little-endian.
			if (bigInt(header, 0) != FILE_CODE) {
				throw new EHRuntimeException("[" + shp.getPath() + "] is not a shape file");
			}
			shapeType = littleInt(header, 32);
			for (int i = 0; i < 4; i++) {
				bounds[i] = littleDouble(header, 36 + i * 8);
			}
		} catch (IOException e) {
			throw new EHRuntimeException("Error reading the shape file [" + shp.getPath() + "]: " + e.getLocalizedMessage(), e);
		} finally {
			close(in);
		}
		// The code page must be known before readDbfHeader decodes field names with it.
		readCodePage();
		readDbfHeader();
		readProjection();
	}

	private void readCodePage() {
		File cpg = getFile("cpg");
		if (cpg.exists()) {
			String text = readText(cpg);
			if (text != null) {
				String name = text.trim();
				// A bare number names a Windows code page, e.g. "1252" becomes "windows-1252"; an
				// unsupported name keeps ISO-8859-1.
				if (name.matches("\\d+")) {
					name = "windows-" + name;
				}
				if (Charset.isSupported(name)) {
					charset = name;
				}
			}
		}
	}

	private void readDbfHeader() {
		File dbf = getFile("dbf");
		if (!dbf.exists()) {
			return;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(dbf)));
			byte[] header = new byte[32];
			in.readFully(header);
			dbfRecordCount = littleInt(header, 4);
			dbfHeaderLength = littleShort(header, 8);
			dbfRecordLength = littleShort(header, 10);
			// A 32-byte header, 32 bytes per field, then a one-byte terminator: a header length of
			// 97 gives (97 - 33) / 32 = 2 fields. The loop also stops at 0x0D or end of file.
			int fieldCount = (dbfHeaderLength - 33) / 32;
			List<String> names = new ArrayList<String>();
			List<Character> types = new ArrayList<Character>();
			List<Integer> lengths = new ArrayList<Integer>();
			List<Integer> decimals = new ArrayList<Integer>();
			byte[] descriptor = new byte[32];
			for (int i = 0; i < fieldCount; i++) {
				int first = in.read();
				if (first == 0x0D || first < 0) {
					break;
				}
				descriptor[0] = (byte) first;
				in.readFully(descriptor, 1, 31);
				int end = 0;
				while (end < 11 && descriptor[end] != 0) {
					end++;
				}
				names.add(new String(descriptor, 0, end, charset).trim());
				// Type letter at byte 11, length at 16 and decimals at 17, read unsigned so values
				// up to 255 stay positive; names end at the first zero within 11 bytes.
				types.add(Character.valueOf(Character.toUpperCase((char) (descriptor[11] & 0xFF))));
				lengths.add(Integer.valueOf(descriptor[16] & 0xFF));
				decimals.add(Integer.valueOf(descriptor[17] & 0xFF));
			}
			int count = names.size();
			attributeNames = names.toArray(new String[count]);
			attributeTypes = new Class[count];
			fieldTypes = new char[count];
			fieldLengths = new int[count];
			fieldDecimals = new int[count];
			for (int i = 0; i < count; i++) {
				fieldTypes[i] = types.get(i).charValue();
				fieldLengths[i] = lengths.get(i).intValue();
				fieldDecimals[i] = decimals.get(i).intValue();
				attributeTypes[i] = getJavaType(fieldTypes[i], fieldLengths[i], fieldDecimals[i]);
			}
		} catch (IOException e) {
			throw new EHRuntimeException("Error reading the attribute file [" + dbf.getPath() + "]: " + e.getLocalizedMessage(), e);
		} finally {
			close(in);
		}
	}

	private void readProjection() {
		File prj = getFile("prj");
		if (!prj.exists()) {
			return;
		}
		String wkt = readText(prj);
		if (wkt == null || !wkt.trim().toUpperCase().startsWith("PROJCS")) {
			// geographic coordinates need no conversion
			return;
		}
		try {
			// A projection that cannot be built is logged and coordinates stay as stored;
			// construction does not fail.
			sourceProjection = new Projection(wkt.trim(), null);
		} catch (RuntimeException e) {
			Logger.warn("The projection of [" + prj.getPath() + "] is not supported, coordinates are used as stored: "
					+ e.getLocalizedMessage(), ShapeFile.class);
		}
	}

	private static Class getJavaType(char type, int length, int decimals) {
		switch (type) {
		case 'N':
		case 'F':
			// Up to 18 digits fit in a long: N(10,0) gives Long, N(10,2) or N(19,0) gives Double.
			return (decimals == 0 && length < 19) ? Long.class : Double.class;
		case 'L':
			return Boolean.class;
		case 'D':
			return Date.class;
		default:
			return String.class;
		}
	}

	private Object toValue(int field, String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		// A bad number, including bad date digits, gives null instead of failing the read.
		try {
			switch (fieldTypes[field]) {
			case 'N':
			case 'F':
				// A value starting with '*' holds no number and gives null.
				if (text.startsWith("*")) {
					return null;
				}
				if (attributeTypes[field] == Long.class) {
					// Long fields drop any fraction at the point: "42.00" gives 42.
					return Long.valueOf(text.indexOf('.') >= 0 ? text.substring(0, text.indexOf('.')) : text);
				}
				return Double.valueOf(text);
			case 'L':
				// Only the first character counts: T or Y true, F or N false, anything else null.
				char c = Character.toUpperCase(text.charAt(0));
				if (c == 'T' || c == 'Y') {
					return Boolean.TRUE;
				}
				return (c == 'F' || c == 'N') ? Boolean.FALSE : null;
			case 'D':
				if (text.length() < 8) {
					return null;
				}
				// Characters 0-3 are the year, 4-5 the month (1-based, so minus one for Calendar)
				// and 6-7 the day, giving midnight in the default time zone.
				Calendar cal = new GregorianCalendar(Integer.parseInt(text.substring(0, 4)),
						Integer.parseInt(text.substring(4, 6)) - 1, Integer.parseInt(text.substring(6, 8)));
				return cal.getTime();
			default:
				return text;
			}
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String readText(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// A short read stops at end of stream and only the bytes read are decoded, one byte
			// per character.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, "ISO-8859-1");
		} catch (IOException e) {
			Logger.warn("Could not read [" + file.getPath() + "]", ShapeFile.class);
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to release
			}
		}
	}

	private static int bigInt(byte[] b, int off) {
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}

	private static int littleInt(byte[] b, int off) {
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
	}

	private static int littleShort(byte[] b, int off) {
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
	}

	private static double littleDouble(byte[] b, int off) {
		long bits = 0;
		// The byte at off + 7 is shifted in first and ends most significant, turning little-endian
		// bytes into the double's bits.
		for (int i = 7; i >= 0; i--) {
			bits = (bits << 8) | (b[off + i] & 0xFF);
		}
		return Double.longBitsToDouble(bits);
	}

	/**
	 * Reads the .shp and .dbf files side by side, one record at a time.
	 */
	private final class Reader {

		private DataInputStream shp;
		private DataInputStream dbf;
		private byte[] nextContent;
		private int nextNumber;
		private int dbfIndex = 0;

		Reader() throws IOException {
			shp = new DataInputStream(new BufferedInputStream(new FileInputStream(getFile("shp"))));
			// Both headers are skipped so each stream starts at its first record or row.
			shp.readFully(new byte[SHP_HEADER_LENGTH]);
			File dbfFile = getFile("dbf");
			// dbfHeaderLength stays zero when no .dbf was found, so records then carry no
			// attribute values.
			if (dbfFile.exists() && dbfHeaderLength > 0) {
				dbf = new DataInputStream(new BufferedInputStream(new FileInputStream(dbfFile)));
				dbf.readFully(new byte[dbfHeaderLength]);
			}
		}

		boolean hasNext() throws IOException {
			if (nextContent == null && shp != null) {
				try {
					// DataInputStream reads big-endian, as the record header stores it; end of
					// file at the record number means no more records.
					nextNumber = shp.readInt();
				} catch (EOFException e) {
					return false;
				}
				// The length is in 16-bit words: 10 words give 20 bytes, a plain point's type, x
				// and y. Buffering it lets hasNext be called repeatedly without consuming records.
				int length = shp.readInt() * 2;
				nextContent = new byte[length];
				shp.readFully(nextContent);
			}
			return nextContent != null;
		}

		ShapeFileRecord next() throws IOException {
			if (!hasNext()) {
				return null;
			}
			byte[] content = nextContent;
			nextContent = null;
			String[] texts = new String[attributeNames.length];
			Object[] values = new Object[attributeNames.length];
			readAttributes(texts, values);
			return buildRecord(nextNumber, content, values, texts);
		}

		private void readAttributes(String[] texts, Object[] values) throws IOException {
			// Without a .dbf or once its rows run out, texts and values stay null for the record.
			if (dbf == null || dbfIndex >= dbfRecordCount) {
				return;
			}
			byte[] data = new byte[dbfRecordLength];
			// deleted rows still take their place, so rows stay aligned with the shapes
			dbf.readFully(data);
			dbfIndex++;
			// Byte 0 of each row is the deletion flag; the fields follow back to back in
			// descriptor order.
			int offset = 1;
			for (int i = 0; i < texts.length; i++) {
				// Clipped to the row, so a field running past the end gives shorter or empty text
				// instead of an exception.
				int length = Math.min(fieldLengths[i], data.length - offset);
				String text = length > 0 ? new String(data, offset, length, charset).trim() : "";
				offset += fieldLengths[i];
				texts[i] = text;
				values[i] = toValue(i, text);
			}
		}

		void close() {
			ShapeFile.close(shp);
			ShapeFile.close(dbf);
			shp = null;
			dbf = null;
		}
	}

	private ShapeFileRecord buildRecord(int number, byte[] c, Object[] values, String[] texts) {
		// Content under four bytes counts as a null shape with no points.
		int type = c.length >= 4 ? littleInt(c, 0) : SHAPE_NULL;
		Coordinate[] points;
		int[] parts = new int[] {0};
		switch (type) {
		case SHAPE_POINT:
		case SHAPE_POINT_M:
			// x at 4 and y at 12; the M value of M points is not read.
			points = new Coordinate[] {new Coordinate(littleDouble(c, 4), littleDouble(c, 12))};
			break;
		case SHAPE_POINT_Z:
			points = new Coordinate[] {new Coordinate(littleDouble(c, 4), littleDouble(c, 12), littleDouble(c, 20))};
			break;
		case SHAPE_MULTIPOINT:
		case SHAPE_MULTIPOINT_M:
		case SHAPE_MULTIPOINT_Z: {
			// The 32-byte box from offset 4 is skipped: count at 36, points from 40.
			int count = littleInt(c, 36);
			points = readPoints(c, 40, count);
			if (type == SHAPE_MULTIPOINT_Z) {
				// A 16-byte Z range follows the points, then the Z values: 3 points put them at 40
				// + 48 + 16 = 104.
				readZ(c, 40 + count * 16 + 16, points);
			}
			break;
		}
		case SHAPE_POLYLINE:
		case SHAPE_POLYGON:
		case SHAPE_POLYLINE_M:
		case SHAPE_POLYGON_M:
		case SHAPE_POLYLINE_Z:
		case SHAPE_POLYGON_Z:
		case SHAPE_MULTIPATCH: {
			// Part count at 36, point count at 40, then one start index per part from 44.
			int partCount = littleInt(c, 36);
			int count = littleInt(c, 40);
			parts = new int[partCount];
			for (int i = 0; i < partCount; i++) {
				parts[i] = littleInt(c, 44 + i * 4);
			}
			int offset = 44 + partCount * 4;
			// Multipatch stores one part type per part after the start indexes, so its points
			// begin one array later.
			if (type == SHAPE_MULTIPATCH) {
				offset += partCount * 4;
			}
			points = readPoints(c, offset, count);
			if (type == SHAPE_POLYLINE_Z || type == SHAPE_POLYGON_Z || type == SHAPE_MULTIPATCH) {
				readZ(c, offset + count * 16 + 16, points);
			}
			break;
		}
		default:
			points = new Coordinate[0];
		}
		if (sourceProjection != null && points.length > 0) {
			// Projected x and y become longitude and latitude; z is kept.
			points = ProjectionUtils.inverseTransform(sourceProjection, points);
		}
		// A shape with no parts still gets one part starting at 0.
		if (parts.length == 0) {
			parts = new int[] {0};
		}
		return new ShapeFileRecord(number, type, points, parts, values, texts);
	}

	private static Coordinate[] readPoints(byte[] c, int offset, int count) {
		Coordinate[] points = new Coordinate[count];
		for (int i = 0; i < count; i++) {
			points[i] = new Coordinate(littleDouble(c, offset + i * 16), littleDouble(c, offset + i * 16 + 8));
		}
		return points;
	}

	private static void readZ(byte[] c, int offset, Coordinate[] points) {
		// Content too short for all Z values leaves z unset rather than reading past the end.
		if (offset + points.length * 8 > c.length) {
			return;
		}
		for (int i = 0; i < points.length; i++) {
			points[i].z = littleDouble(c, offset + i * 8);
		}
	}
}
