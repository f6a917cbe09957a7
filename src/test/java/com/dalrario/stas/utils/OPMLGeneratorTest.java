/*
 * Checks the exact XML of a two-level OPML document: the title and the outline text are escaped, &
 * as &amp; and " as &quot;. The child outline sits inside its parent's element within the body.
 */
package com.dalrario.stas.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OPMLGeneratorTest {

	@Test
	public void nestsOutlinesInsideTheBodyAndEscapesTheirText() {
		OPMLGenerator generator = new OPMLGenerator();
		generator.setTitle("R&D Places");
		OPMLOutline parent = new OPMLOutline();
		parent.addParameter("text", "Ports");
		OPMLOutline child = new OPMLOutline();
		child.addParameter("text", "Rotterdam & \"Delft\"");
		parent.addChild(child);
		generator.addOutline(parent);

		// Each outline tag has a space before its closing bracket, and a newline comes before
		// </body>.
		assertEquals("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><opml version=\"1.0\">"
				+ "<head><title>R&amp;D Places</title></head><body><outline text=\"Ports\" >"
				+ "<outline text=\"Rotterdam &amp; &quot;Delft&quot;\" ></outline></outline>\n</body></opml>", generator.generateXML());
	}
}
