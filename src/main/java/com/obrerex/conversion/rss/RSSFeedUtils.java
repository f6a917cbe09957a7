/*
 * Builds an RSS 2.0 document in memory from an RSSOutputFeed, with one item per record, and
 * serialises it pretty-printed to the given writer.
 */
package com.obrerex.conversion.rss;

import com.obrerex.magma.models.util.Coordinate;

import java.io.IOException;
import java.io.PrintWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Writes feeds.
 */
public final class RSSFeedUtils {

	/**
	 * Declared on the root so point and elev elements are written with the georss prefix.
	 */
	private static final Namespace GEORSS = Namespace.getNamespace("georss", "http://www.georss.org/georss");

	private RSSFeedUtils() {
	}

	/**
	 * Writes the feed as RSS 2.0 with a GeoRSS point ("latitude longitude") for every item that
	 * has a coordinate, and flushes the writer.
	 */
	public static void write(RSSOutputFeed feed, PrintWriter writer) throws IOException {
		Element rss = new Element("rss");
		rss.setAttribute("version", "2.0");
		rss.addNamespaceDeclaration(GEORSS);
		Element channel = new Element("channel");
		rss.addContent(channel);
		// A null title is written as empty text; the same text is used for the channel title and
		// the description.
		String title = feed.getTitle() == null ? "" : feed.getTitle().toString();
		channel.addContent(new Element("title").setText(title));
		channel.addContent(new Element("description").setText(title));
		RSSOutputFeedRecord[] records = feed.getRecords();
		for (int i = 0; i < records.length; i++) {
			Element item = new Element("item");
			if (records[i].getTitle() != null) {
				item.addContent(new Element("title").setText(records[i].getTitle().toString()));
			}
			if (records[i].getDescription() != null) {
				item.addContent(new Element("description").setText(records[i].getDescription().toString()));
			}
			Coordinate c = records[i].getCoordinate();
			if (c != null) {
				// Latitude comes first: y then x, so x -73.6, y 45.5 is written as "45.5 -73.6".
				item.addContent(new Element("point", GEORSS).setText(c.y + " " + c.x));
				// A z of 0 is not written, matching RSSFeed, which reads a missing elev as 0.
				if (c.z != 0 && !Double.isNaN(c.z)) {
					item.addContent(new Element("elev", GEORSS).setText(String.valueOf(c.z)));
				}
			}
			channel.addContent(item);
		}
		// The encoding names UTF-8 in the XML declaration; the writer's own character encoding is
		// not changed by it.
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8"));
		outputter.output(new Document(rss), writer);
		writer.flush();
	}
}
