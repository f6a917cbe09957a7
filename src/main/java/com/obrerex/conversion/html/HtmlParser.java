package com.obrerex.conversion.html;

import com.obrerex.exception.EHRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Reads the data of an HTML page: the rows of its tables (tag type "table": rows are TR, cells
 * TD and TH) or the items of its lists (tag type "ul" or "ol": one cell per LI). Cell text has
 * its white space collapsed. Containers are numbered in document order, all together or per
 * nesting level (0 for a container not inside another one of its kind).
 */
public class HtmlParser {

	private static final Pattern CHARSET = Pattern.compile("charset=([\\w\\-]+)", Pattern.CASE_INSENSITIVE);

	private String url;
	private HTML.Tag tagType = HTML.Tag.TABLE;
	private List<Container> containers = null;

	/**
	 * @param url
	 *            the page URL or a file path
	 */
	public HtmlParser(String url) {
		this.url = url;
	}

	/**
	 * The container tag to read: "table" (the default), "ul" or "ol".
	 */
	public void setTagType(String tagType) {
		HTML.Tag tag = (tagType == null) ? null : HTML.getTag(tagType.trim().toLowerCase());
		if (tag != HTML.Tag.TABLE && tag != HTML.Tag.UL && tag != HTML.Tag.OL) {
			throw new EHRuntimeException("Tag type [" + tagType + "] is not supported");
		}
		this.tagType = tag;
		this.containers = null;
	}

	/**
	 * Reads and parses the page.
	 */
	public void initialize() {
		if (url == null || url.trim().length() == 0) {
			throw new EHRuntimeException("Html url can not be empty");
		}
		Reader reader = null;
		try {
			reader = open(url.trim());
			Collector collector = new Collector();
			new ParserDelegator().parse(reader, collector, true);
			containers = collector.found;
		} catch (IOException e) {
			throw new EHRuntimeException("Html page [" + url + "] could not be read: " + e.getLocalizedMessage(), e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing left to release
				}
			}
		}
	}

	/**
	 * The rows of the containers with the given numbers (counted over the whole page), one
	 * after the other. Numbers that do not exist are skipped.
	 */
	public Object[][] getTableData(int[] indices) {
		return getTableData(indices, -1);
	}

	/**
	 * The rows of the containers with the given numbers, counted among those at the given
	 * nesting level.
	 */
	public Object[][] getTableData(int[] indices, int childLevel) {
		if (containers == null) {
			initialize();
		}
		List<Container> candidates = new ArrayList<Container>();
		for (int i = 0; i < containers.size(); i++) {
			if (childLevel < 0 || containers.get(i).level == childLevel) {
				candidates.add(containers.get(i));
			}
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		int count = indices == null ? 0 : indices.length;
		for (int i = 0; i < count; i++) {
			if (indices[i] >= 0 && indices[i] < candidates.size()) {
				List<List<String>> tableRows = candidates.get(indices[i]).rows;
				for (int r = 0; r < tableRows.size(); r++) {
					List<String> cells = tableRows.get(r);
					if (!cells.isEmpty()) {
						rows.add(cells.toArray(new Object[cells.size()]));
					}
				}
			}
		}
		return rows.toArray(new Object[rows.size()][]);
	}

	private static Reader open(String location) throws IOException {
		File file = new File(location);
		if (location.indexOf("://") < 0 && file.exists()) {
			return new InputStreamReader(new FileInputStream(file), "UTF-8");
		}
		URLConnection connection = new URL(location).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(60000);
		String charset = "ISO-8859-1";
		String contentType = connection.getContentType();
		if (contentType != null) {
			Matcher m = CHARSET.matcher(contentType);
			if (m.find()) {
				charset = m.group(1);
			}
		}
		return new InputStreamReader(connection.getInputStream(), charset);
	}

	/**
	 * A table or list: its nesting level and its rows of cell texts.
	 */
	private static final class Container {
		private final int level;
		private final List<List<String>> rows = new ArrayList<List<String>>();
		private StringBuffer cell = null;

		Container(int level) {
			this.level = level;
		}

		List<String> currentRow() {
			if (rows.isEmpty()) {
				rows.add(new ArrayList<String>());
			}
			return rows.get(rows.size() - 1);
		}

		void endCell() {
			if (cell != null) {
				currentRow().add(cell.toString().replaceAll("\\s+", " ").trim());
				cell = null;
			}
		}
	}

	private final class Collector extends HTMLEditorKit.ParserCallback {
		private final List<Container> found = new ArrayList<Container>();
		private final LinkedList<Container> open = new LinkedList<Container>();

		public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
			if (tag == tagType) {
				Container container = new Container(open.size());
				found.add(container);
				open.addFirst(container);
				return;
			}
			Container current = open.peek();
			if (current == null) {
				return;
			}
			if (tagType == HTML.Tag.TABLE) {
				if (tag == HTML.Tag.TR) {
					current.endCell();
					current.rows.add(new ArrayList<String>());
				} else if (tag == HTML.Tag.TD || tag == HTML.Tag.TH) {
					current.endCell();
					current.cell = new StringBuffer();
				}
			} else if (tag == HTML.Tag.LI) {
				current.endCell();
				current.rows.add(new ArrayList<String>());
				current.cell = new StringBuffer();
			}
		}

		public void handleEndTag(HTML.Tag tag, int pos) {
			Container current = open.peek();
			if (current == null) {
				return;
			}
			if (tag == tagType) {
				current.endCell();
				open.removeFirst();
			} else if (tag == HTML.Tag.TD || tag == HTML.Tag.TH || tag == HTML.Tag.LI) {
				current.endCell();
			}
		}

		public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
			Container current = open.peek();
			if (current != null && current.cell != null && tag == HTML.Tag.BR) {
				current.cell.append(' ');
			}
		}

		public void handleText(char[] data, int pos) {
			Container current = open.peek();
			if (current != null && current.cell != null) {
				current.cell.append(data).append(' ');
			}
		}
	}
}
