/*
 * Builds one raster picture of a bounding box. It picks a zoom level from the box's width and
 * height, then fetches a static map background, reusing a cached copy when the same request URL
 * was seen before. Over that background it draws one raster layer per model string, each fetched
 * from the application server's MAGMARequestHandler. getRequiredZoomLevel and StaticMapUtils work
 * out the center, the zoom and a recomputed box that is sent with every layer request, so the
 * layers line up with the background. The cache is static, so every instance and every request
 * shares it.
 */
package com.dalrario.situationroom;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Situation Room
 */
public class SituationRoom {
	//holds the instance for the maps where the key is the url of the map and
	// the value is the corresponding rendered image
	private static Map<String,BufferedImage> mapCache;

	static{
		// The map is synchronized so concurrent requests can share it; entries are only ever
		// added, keyed by the full static map URL, API key included.
		mapCache = Collections.synchronizedMap(new HashMap<String,BufferedImage>());
	}

	/**
	 * Gets rendered image
	 *
	 * @param gApiKey google api key
	 * @param appServerUrl server url
	 * @param ecoModels eco models
	 * @param bboxNorth
	 * @param bboxSouth
	 * @param bboxEast
	 * @param bboxWeast
	 * @param width
	 * @param height
	 * @return image
	 * @throws Exception
	 */
	public BufferedImage getGoogleImage(String gApiKey, String appServerUrl,
			String[] ecoModels, double bboxNorth, double bboxSouth,
			double bboxEast, double bboxWeast, int width, int height)
			throws Exception {
		String url = appServerUrl + "/" + "MAGMARequestHandler";
		String mapType[] = { "roadmap", "satellite",
				"terrain","hybrid" };


		Coordinate nw = new Coordinate(bboxWeast, bboxNorth);
		Coordinate sE = new Coordinate(bboxEast, bboxSouth);
		// The center is the great-circle midpoint of the north-west and south-east corners.
		Coordinate center = StaticMapUtils.midpoint(nw, sE);
		// hLevel measures the box along the center latitude against the width, and vLevel measures
		// it along the center longitude against the height.
		int hLevel = getRequiredZoomLevel(new Coordinate(bboxWeast, center.y), new Coordinate(
				bboxEast, center.y), width);
		int vLevel = getRequiredZoomLevel(new Coordinate(center.x, bboxNorth), new Coordinate(
				center.x, bboxSouth), height);

		// The lower level shows more ground per pixel, so taking it fits both dimensions.
		int zoomLevel = (hLevel < vLevel) ? hLevel : vLevel;

		// Stepping out one more level gives the box a margin; levels 0 and 1 stay as they are. For
		// example, hLevel 14 and vLevel 12 give 12, then 11. If both dimensions are degenerate,
		// Integer.MAX_VALUE drops by one and is then clamped to 21.
		if (zoomLevel > 1) {
			zoomLevel = zoomLevel - 1;
		}
		if (zoomLevel > 21) {
			zoomLevel = 21;

		}

		// meters per pixel at the center for the chosen zoom level
		double sync_resolution = StaticMapUtils.metersPerPixel(center.y, zoomLevel);
		// Half the image height in meters at this resolution, truncated to whole meters by the int
		// cast, is turned into degrees either side of the center; the same is done for the width
		// on the next lines.
		double rbboxNorth = StaticMapUtils.getLatitudeAtDistance(center, (int) (sync_resolution * height / 2.0), 1);
		double rbboxSouth = StaticMapUtils.getLatitudeAtDistance(center, -(int) (sync_resolution * height / 2.0),
				-1);
		double rbboxEast = StaticMapUtils.getLongitudeAtDistance(center, (int) (sync_resolution * width / 2.0), -1);
		double rbboxWeast = StaticMapUtils.getLongitudeAtDistance(center, -(int) (sync_resolution * width / 2.0), 1);
		String staticMapUrl = AdminConfigUtils.getStaticMapUrl();
		// An empty configured URL falls back to the public Google static map endpoint; the center
		// is sent as latitude then longitude, that is y then x.
		String gUrl = (StringUtils.isNull(staticMapUrl) ? "http://maps.google.com/maps/api/staticmap" : staticMapUrl) + "?center="
				+ center.y + "," + center.x + "" + "&zoom=" + zoomLevel + ""
				+ "&size=" + width + "x" + height;

		gUrl += "&key=" + ((!StringUtils.isNull(gApiKey)) ? gApiKey : "");
		gUrl += "&sensor=false" + "&maptype=" + mapType[3];

		BufferedImage img = null;
		if(Logger.isDebugEnabled(SituationRoom.class)){
			// The key is masked so the debug log never shows it.
			String logUrl = (gApiKey == null || gApiKey.length() == 0) ? gUrl
					: gUrl.replace("&key=" + gApiKey, "&key=****");
			Logger.debug(" google maps url :" + logUrl, SituationRoom.class);
		}

		//render the map if not found in cache
		if(!mapCache.containsKey(gUrl)){
			img = ImageIO.read(new URL(gUrl));
			//cache to the map cache
			mapCache.put(gUrl, img);
		}else{
			//get the image from the cache
			img = mapCache.get(gUrl);
		}

		// Layer requests carry the recomputed box, not the caller's box, so they match the area
		// the background actually covers.
		String surl = "rendertype=raster";
		surl = url + "?" + surl;
		surl += "&bboxNorth=" + rbboxNorth;
		surl += "&bboxSouth=" + rbboxSouth;
		surl += "&bboxEast=" + rbboxEast;
		surl += "&bboxWest=" + rbboxWeast;
		surl += "&width=" + width;
		surl += "&height=" + height;
		// The background is drawn first, then each layer in array order, so later layers cover
		// earlier ones.
		BufferedImage renderedImg = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = renderedImg.createGraphics();
		g.drawImage(img, null, 0, 0);




		for (int index = 0; index < ecoModels.length; index++) {
			try {
				// The first comma field is the model name, which is URL-encoded; the rest are
				// appended as-is as query parameters, so "m1,a=1,b=2" becomes
				// "&ecoexpmodel=m1&a=1&b=2".
				String[] temp = StringUtils.split(ecoModels[index], ',');
				StringBuffer ecoUrl = new StringBuffer();
				ecoUrl.append(surl).append("&ecoexpmodel=").append(URLUtils.encode(temp[0]));

				for (int i = 1; i < temp.length; i++) {
					ecoUrl.append("&").append(temp[i]);
				}
				if(Logger.isDebugEnabled(SituationRoom.class)){
					Logger.debug(" ecoUrl :" + ecoUrl, SituationRoom.class);
				}
				BufferedImage ecoImage = ImageIO.read(new URL(ecoUrl.toString()));
				g.drawImage(ecoImage, null, 0, 0);
			} catch (Exception e) {
				// A failure on any one layer aborts the whole picture.
				throw new EHRuntimeException("Error Occurred getGoogleImage(String,String ,String[],double,double,double,double,int,int) ", e);
			}
		}

		return renderedImg;
	}

	/**
	 * Computes the world circumference at the mid-latitude times the pixel length, divided by the
	 * distance times 256, then counts halvings until the ratio is 1 or less. For a 10 km span at
	 * the equator over 600 px the ratio is about 9392, which gives 14 halvings. A zero distance
	 * gives infinity and returns Integer.MAX_VALUE, so the other dimension decides the zoom.
	 */
	private static int getRequiredZoomLevel(Coordinate pointA, Coordinate pointB, int pixelLength) {
		int currentZoomLevel = 0;
		double distance = StaticMapUtils.distanceBetween( pointA,pointB);
		double midLat = StaticMapUtils.midpoint(pointA, pointB).y;
		double earthCircumference = 40075016.68557849 * Math.cos(StaticMapUtils.degToRad(midLat));
		double metersPerPixel = (earthCircumference*pixelLength) / (distance * 256.0) ;
		if (Double.isInfinite(metersPerPixel)) {
			return Integer.MAX_VALUE;
		}
		double ratio = metersPerPixel;
		while (ratio > 1) {
			ratio = ratio / 2.0;
			currentZoomLevel++;
		}
		return currentZoomLevel;
	}


}
