package com.obrerex.magma.drivers;

import com.obrerex.util.Logger;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * An image drawn in memory and written to a stream in its format (PNG unless set), with its
 * resolution (dots per inch) stored in the image where the format allows it. The image is created
 * at the canvas size the first time its graphics are asked for, or handed over ready drawn.
 */
public class ImageCanvas {

	public static final String DEFAULT_TYPE = "PNG";

	public static final int DEFAULT_RESOLUTION = 72;

	private static final double MM_PER_INCH = 25.4d;

	private int width;

	private int height;

	private int xresolution = DEFAULT_RESOLUTION;

	private int yresolution = DEFAULT_RESOLUTION;

	private String type = DEFAULT_TYPE;

	private BufferedImage bi;

	private Graphics2D g2;

	public ImageCanvas() {
	}

	/**
	 * @return the graphics drawing on the image of the canvas; the image is created at the canvas
	 *         size (at least one pixel) when there is none yet
	 */
	public Graphics2D getG2() {
		if (g2 == null) {
			if (bi == null) {
				bi = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
			}
			g2 = createGraphics(bi);
		}
		return g2;
	}

	/**
	 * Makes the given image the image of the canvas: its size becomes the canvas size and further
	 * drawing goes on it. Null keeps the current image.
	 */
	public void initialize(BufferedImage image) {
		if (image == null) {
			return;
		}
		disposeGraphics();
		this.bi = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
	}

	/**
	 * Writes the image to the stream in the type of the canvas and frees the graphics. The stream
	 * is left open.
	 * 
	 * @throws RenderingException when there is no image or it can not be written
	 */
	public void commit(OutputStream stream) throws RenderingException {
		if (stream == null) {
			throw new RenderingException("No stream to write the image to");
		}
		if (bi == null) {
			throw new RenderingException("The canvas has no image to write");
		}
		disposeGraphics();
		String format = type == null || type.trim().length() == 0 ? DEFAULT_TYPE : type.trim();
		try {
			if (!write(bi, format, stream)) {
				throw new RenderingException("No writer for the image type [" + format + "]");
			}
			stream.flush();
		} catch (IOException e) {
			throw new RenderingException("Error while writing the image as [" + format + "]", e);
		}
	}

	/**
	 * Writes through the first writer of the format, with the resolution in the metadata when the
	 * writer takes it.
	 * 
	 * @return false when the format has no writer
	 */
	private boolean write(BufferedImage image, String format, OutputStream stream) throws IOException {
		BufferedImage output = image;
		if (!"png".equalsIgnoreCase(format) && !"gif".equalsIgnoreCase(format) && image.getColorModel().hasAlpha()) {
			// formats without transparency (e.g. JPEG) get the image on white
			output = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = output.createGraphics();
			g.setColor(java.awt.Color.WHITE);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(format.toLowerCase());
		if (!writers.hasNext()) {
			return false;
		}
		ImageWriter writer = writers.next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(stream);
		try {
			writer.setOutput(ios);
			ImageWriteParam param = writer.getDefaultWriteParam();
			IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(output),
					param);
			setResolution(metadata);
			writer.write(null, new IIOImage(output, null, metadata), param);
		} finally {
			writer.dispose();
			ios.flush();
			ios.close();
		}
		return true;
	}

	/**
	 * Stores the resolution as the pixel size in millimetres (standard image metadata).
	 */
	private void setResolution(IIOMetadata metadata) {
		if (metadata == null || !metadata.isStandardMetadataFormatSupported() || metadata.isReadOnly()
				|| xresolution <= 0 || yresolution <= 0) {
			return;
		}
		IIOMetadataNode horizontal = new IIOMetadataNode("HorizontalPixelSize");
		horizontal.setAttribute("value", Double.toString(MM_PER_INCH / xresolution));
		IIOMetadataNode vertical = new IIOMetadataNode("VerticalPixelSize");
		vertical.setAttribute("value", Double.toString(MM_PER_INCH / yresolution));
		IIOMetadataNode dimension = new IIOMetadataNode("Dimension");
		dimension.appendChild(horizontal);
		dimension.appendChild(vertical);
		IIOMetadataNode root = new IIOMetadataNode(IIOMetadataFormatImpl.standardMetadataFormatName);
		root.appendChild(dimension);
		try {
			metadata.mergeTree(IIOMetadataFormatImpl.standardMetadataFormatName, root);
		} catch (IIOInvalidTreeException e) {
			Logger.warn("The resolution can not be stored in the image", ImageCanvas.class, e);
		}
	}

	private static Graphics2D createGraphics(BufferedImage image) {
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}

	private void disposeGraphics() {
		if (g2 != null) {
			g2.dispose();
			g2 = null;
		}
	}

	/**
	 * @return the image of the canvas, null before one is created or given
	 */
	public BufferedImage getBi() {
		return bi;
	}

	/**
	 * Sets the image written by {@link #commit(OutputStream)}.
	 */
	public void setBi(BufferedImage bi) {
		if (bi != this.bi) {
			disposeGraphics();
		}
		this.bi = bi;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return dots per inch
	 */
	public int getXresolution() {
		return xresolution;
	}

	public void setXresolution(int xresolution) {
		this.xresolution = xresolution;
	}

	public int getYresolution() {
		return yresolution;
	}

	public void setYresolution(int yresolution) {
		this.yresolution = yresolution;
	}

	/**
	 * @return the image format, e.g. PNG
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the image format; null or empty for PNG
	 */
	public void setType(String type) {
		this.type = type == null || type.trim().length() == 0 ? DEFAULT_TYPE : type;
	}
}
