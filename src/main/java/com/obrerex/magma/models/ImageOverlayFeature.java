package com.obrerex.magma.models;

import com.obrerex.magma.interaction.DefaultLODManager;
import com.obrerex.magma.interaction.LevelOfDetail;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.magma.spatial.utils.BoundingRectangle;
import com.obrerex.util.Logger;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * An image stretched over a box (KML GroundOverlay) into which the features
 * rendered as raster are drawn. With more than one raster the box is also cut
 * into a grid of tiles of the same image size, shown when the view comes close
 * enough (KML Regions): the whole image from the top tile level, the tiles up
 * to the bottom tile level.
 */
public class ImageOverlayFeature extends BuffererdGeoImageFeature {

	private static final long serialVersionUID = -1288658317223698541L;

	/** the longer side of an image sized after its box alone */
	public static final int DEFAULT_SIZE = 1024;

	/** the longest side of an image sized after the camera range */
	public static final int MAX_SIZE = 2048;

	private List<GeoFeature> rasterObjects = new ArrayList<GeoFeature>();

	private int topTileMinPixLevel;

	private int bottomTileMaxPixLevel = -1;

	private int noOfRasters = 1;

	private ImageOverlayFeature[] tiles;

	/**
	 * An overlay of the given image size, times the scale.
	 */
	public ImageOverlayFeature(String name, GeoCanvas canvas, IBoundingBox box, int width, int height, int scale) {
		super(name, canvas);
		setBox(box);
		int s = scale <= 0 ? 1 : scale;
		if (width > 0 && height > 0) {
			setImageWidth(width * s);
			setImageHeight(height * s);
		} else {
			sizeByBox(box, DEFAULT_SIZE * s);
		}
	}

	/**
	 * An overlay whose longer side is {@link #DEFAULT_SIZE} pixels.
	 */
	public ImageOverlayFeature(String name, GeoCanvas canvas, IBoundingBox box) {
		super(name, canvas);
		setBox(box);
		sizeByBox(box, DEFAULT_SIZE);
	}

	/**
	 * An overlay whose resolution matches a view from the given camera range
	 * (metres): about range / {@link #DEFAULT_SIZE} metres a pixel.
	 */
	public ImageOverlayFeature(String name, GeoCanvas canvas, IBoundingBox box, double range) {
		super(name, canvas);
		setBox(box);
		if (box == null || range <= 0) {
			sizeByBox(box, DEFAULT_SIZE);
			return;
		}
		double metresPerPixel = range / DEFAULT_SIZE;
		double groundWidth = new Coordinate(box.getLowX(), box.getLowY()).getDistanceIn2D(
				new Coordinate(box.getHighX(), box.getLowY()));
		double groundHeight = new Coordinate(box.getLowX(), box.getLowY()).getDistanceIn2D(
				new Coordinate(box.getLowX(), box.getHighY()));
		int w = (int) Math.round(groundWidth / metresPerPixel);
		int h = (int) Math.round(groundHeight / metresPerPixel);
		int longest = Math.max(w, h);
		if (longest > MAX_SIZE) {
			w = (int) Math.round((double) w * MAX_SIZE / longest);
			h = (int) Math.round((double) h * MAX_SIZE / longest);
		}
		setImageWidth(Math.max(w, 1));
		setImageHeight(Math.max(h, 1));
	}

	/**
	 * A tile of the given overlay.
	 */
	private ImageOverlayFeature(String name, ImageOverlayFeature overlay, IBoundingBox box) {
		super(name);
		setBox(box);
		setImageWidth(overlay.getImageWidth());
		setImageHeight(overlay.getImageHeight());
		setTransparency(overlay.getTransparency());
		setDrawOrder(overlay.getDrawOrder() + 1);
		setTimeSpan(overlay.getStart(), overlay.getEnd());
		setTimeSliceVariant(overlay.getTimeSliceVariant());
		setVisible(overlay.isVisible());
		this.rasterObjects = overlay.rasterObjects;
	}

	private void setBox(IBoundingBox box) {
		if (box != null) {
			setRegion(box.getHighY(), box.getLowY(), box.getHighX(), box.getLowX());
			setPoint(new Coordinate((box.getLowX() + box.getHighX()) / 2d, (box.getLowY() + box.getHighY()) / 2d));
		}
	}

	private void sizeByBox(IBoundingBox box, int longest) {
		double spanX = box == null ? 1d : Math.abs(box.getHighX() - box.getLowX());
		double spanY = box == null ? 1d : Math.abs(box.getHighY() - box.getLowY());
		// degrees of longitude shrink towards the poles
		double midY = box == null ? 0d : (box.getHighY() + box.getLowY()) / 2d;
		spanX = spanX * Math.cos(Math.toRadians(midY));
		if (spanX <= 0 || spanY <= 0) {
			setImageWidth(longest);
			setImageHeight(longest);
		} else if (spanX >= spanY) {
			setImageWidth(longest);
			setImageHeight(Math.max(1, (int) Math.round(longest * spanY / spanX)));
		} else {
			setImageHeight(longest);
			setImageWidth(Math.max(1, (int) Math.round(longest * spanX / spanY)));
		}
	}

	/**
	 * @return the box the image covers, null when none is known
	 */
	public IBoundingBox getBoundingBox() {
		if (!hasRegion()) {
			return null;
		}
		return new BoundingRectangle(getWest(), getSouth(), getEast(), getNorth());
	}

	/**
	 * Adds a feature to be drawn into the image; features that can not be drawn
	 * and other overlays are left out.
	 * 
	 * @param feature the feature
	 * @param detach true to take the feature out of the feature tree, as the
	 *            image shows it
	 */
	public void addRasterObject(GeoFeature feature, boolean detach) {
		if (feature == null || feature instanceof ImageOverlayFeature || !(feature instanceof IRasterable)) {
			return;
		}
		synchronized (rasterObjects) {
			if (!rasterObjects.contains(feature)) {
				rasterObjects.add(feature);
			}
		}
		if (detach) {
			feature.setParent(null);
		}
	}

	public List<GeoFeature> getRasterObjects() {
		return rasterObjects;
	}

	/**
	 * Draws the raster features; one that fails is logged and left out.
	 */
	protected void paint(Graphics2D g2, int width, int height) throws FeatureRenderingException {
		IBoundingBox box = getBoundingBox();
		if (box == null) {
			throw new FeatureRenderingException("Image overlay [" + getName() + "] has no bounding box");
		}
		GeoFeature[] features;
		synchronized (rasterObjects) {
			features = rasterObjects.toArray(new GeoFeature[rasterObjects.size()]);
		}
		for (int i = 0; i < features.length; i++) {
			try {
				((IRasterable) features[i]).rasterize(g2, box, width, height);
			} catch (FeatureRenderingException e) {
				Logger.error("Error while drawing [" + features[i].getName() + "] into the raster [" + getName()
						+ "]", ImageOverlayFeature.class, e);
			}
		}
	}

	/**
	 * @return the tiles of the overlay, null when it has a single raster
	 */
	public ImageOverlayFeature[] getRasterImageOverlays() {
		if (noOfRasters <= 1 || !hasRegion()) {
			return null;
		}
		if (tiles == null) {
			int grid = (int) Math.ceil(Math.sqrt(noOfRasters));
			double stepX = (getEast() - getWest()) / grid;
			double stepY = (getNorth() - getSouth()) / grid;
			int tileSize = Math.max(getImageWidth(), getImageHeight()) / grid;
			ImageOverlayFeature[] result = new ImageOverlayFeature[grid * grid];
			int index = 0;
			for (int row = 0; row < grid; row++) {
				for (int col = 0; col < grid; col++) {
					double west = getWest() + col * stepX;
					double south = getSouth() + row * stepY;
					ImageOverlayFeature tile = new ImageOverlayFeature(getName() + "_" + row + "_" + col, this,
							new BoundingRectangle(west, south, west + stepX, south + stepY));
					DefaultLODManager lod = new DefaultLODManager();
					lod.setRegion(south + stepY, south, west + stepX, west);
					lod.setLevelOfDetail(new LevelOfDetail(tileSize, bottomTileMaxPixLevel > 0 ? bottomTileMaxPixLevel
							: -1));
					tile.setLodManager(lod);
					result[index++] = tile;
				}
			}
			// the whole image gives way to the tiles once they are shown larger than it
			DefaultLODManager lod = new DefaultLODManager();
			lod.setRegion(getNorth(), getSouth(), getEast(), getWest());
			lod.setLevelOfDetail(new LevelOfDetail(topTileMinPixLevel, Math.max(getImageWidth(), getImageHeight())));
			setLodManager(lod);
			tiles = result;
		}
		return tiles;
	}

	public int getTopTileMinPixLevel() {
		return topTileMinPixLevel;
	}

	public void setTopTileMinPixLevel(int topTileMinPixLevel) {
		this.topTileMinPixLevel = topTileMinPixLevel;
	}

	public int getBottomTileMaxPixLevel() {
		return bottomTileMaxPixLevel;
	}

	public void setBottomTileMaxPixLevel(int bottomTileMaxPixLevel) {
		this.bottomTileMaxPixLevel = bottomTileMaxPixLevel;
	}

	public int getNoOfRasters() {
		return noOfRasters;
	}

	public void setNoOfRasters(int noOfRasters) {
		this.noOfRasters = noOfRasters;
		this.tiles = null;
	}
}
