/*
 * Draws a list of messages into an image: setMessage appends each text and its severity to two
 * lists kept in step by index, and paint walks them in that order below a bold title. Each text is
 * cut into lines by wrap using the font metrics of the graphics. A running y moves down by the
 * line height plus the spacing for every line drawn.
 */
package com.obrerex.magma.models;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages drawn as a screen image: a title followed by the messages, wrapped
 * to the width of the image. Errors ('E') are drawn in red, warnings ('W') in
 * orange, other messages ('N') in the font color.
 */
public class MessageImageFeature extends BuffererdImageFeature {

	private static final long serialVersionUID = -3264097215848212340L;

	public static final int DEFAULT_FONT_SIZE = 12;

	public static final int DEFAULT_OFFSET = 5;

	private String title;

	/**
	 * Parallel to severities: entry i of each list belongs to the same message, and only
	 * setMessage adds to them, so both lists keep the same length.
	 */
	private List<String> messages = new ArrayList<String>();

	private List<Character> severities = new ArrayList<Character>();

	private int offsetLeft = DEFAULT_OFFSET;

	private int offsetTop = DEFAULT_OFFSET;

	/** pixels between two lines */
	private double offsetSpacing;

	private java.awt.Color fontColor;

	private int fontSize;

	private int fontStyle;

	public MessageImageFeature(String name) {
		super(name);
	}

	public MessageImageFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public MessageImageFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * Adds a message.
	 * 
	 * @param message the text
	 * @param severity 'E' error, 'W' warning, 'N' normal
	 */
	public void setMessage(String message, char severity) {
		// A null message is dropped together with its severity, so the two lists never get out of
		// step.
		if (message != null) {
			messages.add(message);
			severities.add(Character.valueOf(severity));
		}
	}

	public String[] getMessages() {
		return messages.toArray(new String[messages.size()]);
	}

	protected void paint(Graphics2D g2, int width, int height) {
		// A font size of zero or below falls back to DEFAULT_FONT_SIZE; fontStyle is passed as it
		// is, 0 being plain.
		Font font = new Font("SansSerif", fontStyle, fontSize > 0 ? fontSize : DEFAULT_FONT_SIZE);
		java.awt.Color textColor = fontColor == null ? java.awt.Color.BLACK : fontColor;
		int left = offsetLeft < 0 ? 0 : offsetLeft;
		// The text width leaves the left offset on both sides, e.g. width 200 and offset 5 give
		// 190; the minimum of 1 keeps a very narrow image from giving a zero or negative width.
		int lineWidth = Math.max(1, width - 2 * left);
		double spacing = offsetSpacing < 0 ? 0 : offsetSpacing;
		double y = offsetTop < 0 ? 0 : offsetTop;
		if (title != null && title.length() > 0) {
			g2.setFont(font.deriveFont(Font.BOLD));
			g2.setPaint(textColor);
			FontMetrics fm = g2.getFontMetrics();
			for (String line : wrap(title, fm, lineWidth)) {
				// drawString takes the baseline, so the ascent is added to the top of the line.
				g2.drawString(line, left, (float) (y + fm.getAscent()));
				y += fm.getHeight() + spacing;
			}
		}
		g2.setFont(font);
		FontMetrics fm = g2.getFontMetrics();
		// The height check is made only before each message, so a message that starts above the
		// bottom draws all of its lines, even past the bottom, and the later messages are skipped.
		for (int i = 0; i < messages.size() && y < height; i++) {
			char severity = severities.get(i).charValue();
			if (severity == 'E') {
				g2.setPaint(java.awt.Color.RED);
			} else if (severity == 'W') {
				g2.setPaint(java.awt.Color.ORANGE);
			} else {
				g2.setPaint(textColor);
			}
			for (String line : wrap(messages.get(i), fm, lineWidth)) {
				g2.drawString(line, left, (float) (y + fm.getAscent()));
				y += fm.getHeight() + spacing;
			}
		}
	}

	/**
	 * Cuts the text into lines no wider than the width, at spaces where it can.
	 */
	private static List<String> wrap(String text, FontMetrics fm, int width) {
		List<String> lines = new ArrayList<String>();
		// Each line break starts a new paragraph, and an empty paragraph still adds one empty
		// line.
		String[] paragraphs = text.split("\r?\n");
		for (String paragraph : paragraphs) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				String candidate = line.length() == 0 ? word : line + " " + word;
				// The empty-line case accepts the first word even when that word alone is wider
				// than the width, so the word gets its own overlong line rather than being cut.
				if (fm.stringWidth(candidate) <= width || line.length() == 0) {
					line.setLength(0);
					line.append(candidate);
				} else {
					lines.add(line.toString());
					line.setLength(0);
					line.append(word);
				}
			}
			lines.add(line.toString());
		}
		return lines;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getOffsetLeft() {
		return offsetLeft;
	}

	public void setOffsetLeft(int offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public int getOffsetTop() {
		return offsetTop;
	}

	public void setOffsetTop(int offsetTop) {
		this.offsetTop = offsetTop;
	}

	public double getOffsetSpacing() {
		return offsetSpacing;
	}

	public void setOffsetSpacing(double offsetSpacing) {
		this.offsetSpacing = offsetSpacing;
	}

	public java.awt.Color getFontColor() {
		return fontColor;
	}

	public void setFontColor(java.awt.Color fontColor) {
		this.fontColor = fontColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}
}
