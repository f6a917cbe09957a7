/*
 * Turns rendered features into image bytes and draws simple labelled circle images. The servlet
 * entry point fills in a default image type, sets the response content type, and hands buffered
 * features to an overload. The overload sizes an ImageCanvas, lets the feature draw with the
 * canvas graphics, then commits the result to the stream. Afterwards the entry point clears the
 * feature and closes the response stream, whether or not writing succeeded. drawCircle works on
 * its own: it estimates the text width, draws a white disc sized to fit, and writes it as PNG.
 */
package com.obrerex.magma.server.util;

import com.obrerex.magma.drivers.ImageCanvas;
import com.obrerex.magma.drivers.RenderingException;
import com.obrerex.magma.models.BuffererdGeoImageFeature;
import com.obrerex.magma.models.BuffererdImageFeature;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.FeatureRenderingException;
import com.obrerex.magma.models.GeoImageFeature;
import com.obrerex.magma.models.ImageFeature;
import com.obrerex.util.FontUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

public class ImageUtils {

	/**
	 * Combined with the lower-cased image type, e.g. type "PNG" gives content type "image/png".
	 */
	public static final String IMAGE_PREFIX = "image/";

	/**
	 * Fixed estimates, in pixels, of one character's width and height; drawCircle uses them
	 * instead of measuring the font.
	 */
	private static final int DEFAULT_TEXT_WIDTH = 9;

	private static final int DEFAULT_TEXT_HEIGHT = 16;

	public static final String DEFAULT_FONT = "Verdana";

	public static final int DEFAULT_FONT_SIZE = 12;

	/**
	 * Padding added to the circle diameter.
	 */
	private static final int OFFSET = 10;

	/**
	 * A null feature writes nothing, but the response stream is still closed. An image feature
	 * that is neither buffered subtype gets its content type set but no image bytes.
	 */
	public static void write(HttpServletResponse response, Feature feature)
			throws Exception {

		try {
			if (feature != null) {
				String imageType = null;
				if (feature instanceof ImageFeature) {
					String type = ((ImageFeature) feature).getType();
					// The default is stored back on the feature, so the overloads, which read
					// feature.getType(), see "PNG" as well.
					imageType  = (type == null) ? "PNG" : type;
					((ImageFeature) feature).setType(imageType);
				} else if (feature instanceof GeoImageFeature) {
					String type = ((GeoImageFeature) feature).getType();
					imageType  = (type == null) ? "PNG" : type;
					((GeoImageFeature) feature).setType(imageType);
				}

				if (Logger.isDebugEnabled(ImageUtils.class)) {
					Logger.debug("Image type " + imageType, ImageUtils.class);
				}

				if (!StringUtils.isNull(imageType)) {
					response.setContentType(IMAGE_PREFIX
							+ imageType.toLowerCase());
					if (feature instanceof BuffererdImageFeature) {
						write(response.getOutputStream(),
								(BuffererdImageFeature) feature);
					} else if (feature instanceof BuffererdGeoImageFeature) {
						write(response.getOutputStream(),
								(BuffererdGeoImageFeature) feature);
					} 

					if (Logger.isDebugEnabled(ImageUtils.class)) {
						Logger.debug("After writing the image for the feature "
								+ feature.getUid(), ImageUtils.class);
					}
				}
			}
		} catch (Exception e) {
			// Rethrown unchanged; the finally block still clears the feature and closes the stream
			// first.
			throw e;
		} finally {
			// Cleanup errors are swallowed so they cannot replace an exception already on its way
			// to the caller.
			try {
				if (feature instanceof BuffererdImageFeature) {
					((BuffererdImageFeature) feature).clear();
				} else if (feature instanceof BuffererdGeoImageFeature) {
					((BuffererdGeoImageFeature) feature).clear();
				} 

				response.getOutputStream().close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * The canvas is given size, resolution and type before its graphics object is passed to the
	 * feature. generate() draws with those graphics, and the canvas is then initialized with the
	 * feature's buffered image and committed to the stream.
	 */
	public static void write(OutputStream stream,
			BuffererdImageFeature feature) throws RenderingException,
			FeatureRenderingException {

		ImageCanvas c = new ImageCanvas();
		c.setHeight(feature.getHeight());
		c.setWidth(feature.getWidth());
		c.setXresolution(feature.getXresolution());
		c.setYresolution(feature.getYresolution());
		c.setType(feature.getType());

		feature.setGraphics(c.getG2());
		c.setType(feature.getType());

		feature.generate();

		c.initialize(feature.getBufferedImage());
		c.setBi(feature.getBufferedImage());
		c.commit(stream);
	}

	/**
	 * Same steps as the overload above, but the canvas size comes from
	 * getImageHeight/getImageWidth.
	 */
	public static void write(OutputStream stream,
			BuffererdGeoImageFeature feature) throws RenderingException,
			FeatureRenderingException {

		ImageCanvas c = new ImageCanvas();
		c.setHeight(feature.getImageHeight());
		c.setWidth(feature.getImageWidth());
		c.setXresolution(feature.getXresolution());
		c.setYresolution(feature.getYresolution());
		c.setType(feature.getType());

		feature.setGraphics(c.getG2());
		c.setType(feature.getType());

		feature.generate();

		c.initialize(feature.getBufferedImage());
		c.setBi(feature.getBufferedImage());
		c.commit(stream);
	}



	/**
	 * Worked example: "Oak" has 3 characters, so textWidth is 27 and radius is 3. That gives w = h
	 * = 3*9+10 = 37, and the text starts at x = 18-13 = 5, y = 18+4 = 22. A null name becomes ""
	 * and gives the same 37-pixel circle, with nothing drawn at x = 18.
	 */
	public static void drawCircle(String objectName, OutputStream stream)
			throws IOException {

		objectName = (objectName == null) ? "" : objectName.trim();

		Font font = new Font(DEFAULT_FONT, Font.BOLD, DEFAULT_FONT_SIZE);

		int strlen = objectName.toCharArray().length;

		int textWidth = strlen * DEFAULT_TEXT_WIDTH;
		// Names shorter than 3 characters still get a 37-pixel circle.
		int radius = (strlen < 3) ? 3 : strlen;
		int w = radius * DEFAULT_TEXT_WIDTH + OFFSET;
		int h = w;

		Ellipse2D.Float ellipse = new Ellipse2D.Float(0, 0, w, h);

		// A new ARGB image starts fully transparent, so the corners outside the ellipse stay
		// clear.
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bi.createGraphics();
		g2d.setPaint(java.awt.Color.white);
		g2d.draw(ellipse);
		g2d.setPaint(java.awt.Color.white);
		g2d.fill(ellipse);

		// These hints are set after the ellipse is drawn, so they affect only the text.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

		g2d.setComposite(AlphaComposite.SrcOver);
		g2d.setColor(Color.black);

		// If the check fails for Verdana, FontUtils chooses another font family, kept at the same
		// bold style and size.
		if (!FontUtils.isFontValidForDisplay(DEFAULT_FONT, objectName)) {
			font = new Font(FontUtils.getDisplayFont(objectName), Font.BOLD,
					DEFAULT_FONT_SIZE);
			g2d.setFont(font);
		} else {
			g2d.setFont(font);
		}

		// The text is centred by the estimated width rather than a measured one. The baseline sits
		// a quarter of the text height (4 pixels) below the centre.
		g2d.drawString(objectName, w / 2 - (textWidth / 2), h / 2
				+ (DEFAULT_TEXT_HEIGHT / 4));
		// The output is always PNG, and the stream is left open for the caller.
		ImageIO.write(bi, "PNG", stream);
	}

}
