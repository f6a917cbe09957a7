/*
 * Serves a remote image that has been rescaled and recoloured through WhiteBlendFilter, keeping
 * results in a static map shared by all requests. doGet reads the file URL, scale, KML-style color
 * and toPNG flag, picks the output format, and looks up the cache key file:scale:color. On a miss
 * it loads the source image, caches it under the bare URL, then filters it, redraws it at the
 * scaled size and caches the result. convertKMLToRGB and getColorFromHex together turn the KML
 * colour into a java.awt.Color.
 */
package com.obrerex.magma.server;

import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.WhiteBlendFilter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.net.URL;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormatImageServlet extends HttpServlet {

	private static final long serialVersionUID = -8285774993751841288L;
	private static final int MAX_CACHED_IMAGES = 100;
	/**
	 * Holds source images keyed by URL and rendered images keyed by file:scale:color in one map;
	 * Hashtable synchronizes each single call.
	 */
	private static Hashtable<String, BufferedImage> imageCache = new Hashtable<String, BufferedImage>();
	
	public void doGet(HttpServletRequest req, HttpServletResponse resp) {
		String file = getParam(req, "file", "");
		
		boolean toPNG = StringUtils.getBoolean(getParam(req, "toPNG", "false"));
		
		// The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
		// whole string is used.
		String extn = file.substring(file.lastIndexOf(".") + 1, file.length());
		double scale = Double.parseDouble(getParam(req, "scale", "1.0"));
		
		// The default FFFFFF stays FFFFFF after the byte-pair reversal, giving white.
		Color color = getColorFromHex(convertKMLToRGB(getParam(req, "color", "FFFFFF")));
		
		if(toPNG){
			extn = "png";
			resp.setContentType("image/png");
		}else if("png".equalsIgnoreCase(extn)){
			resp.setContentType("image/png");
		}else if("gif".equalsIgnoreCase(extn)){
			resp.setContentType("image/gif");
		}else{
			resp.setContentType("image/jpeg");
		}
		
		try{
			// Color's toString is part of the key, so the same file at another scale or colour is
			// cached separately.
			String key = file + ":" +scale + ":" + color;
			BufferedImage img = imageCache.get(key);
			if(img==null){
				// At the limit the whole cache is cleared rather than single entries evicted, and
				// the limit counts source and rendered entries together.
				if(imageCache.size() >= MAX_CACHED_IMAGES){
					imageCache.clear();
				}
				BufferedImage actualImage = imageCache.get(file);
				if(actualImage==null){
					URL url = new URL(file);
					// Only http and https URLs are fetched; any other protocol ends the request
					// with an empty body.
					if(!"http".equalsIgnoreCase(url.getProtocol()) && !"https".equalsIgnoreCase(url.getProtocol())){
						return;
					}
					actualImage = ImageIO.read(url);
					// ImageIO.read returns null when no reader recognises the data, and the
					// request then ends without a body.
					if(actualImage==null){
						return;
					}
					imageCache.put(file, actualImage);
				}
				if(actualImage!=null){
					// Sizes are truncated toward zero; a width of 101 at scale 0.5 gives 50.
					int actualWidth = (int)(actualImage.getWidth()*scale);
					int actualHeight = (int)(actualImage.getHeight()*scale);
					
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					final Image image = toolkit.createImage(new FilteredImageSource(actualImage.getSource(), new WhiteBlendFilter(color)));
					img = createResizedCopy(image, actualWidth, actualHeight);
					imageCache.put(key, img);
				}
			}
			if(img!=null){
				javax.imageio.ImageIO.write(img,extn,resp.getOutputStream());
			}
		}catch(Exception e){
			// Errors are only logged, so the client receives whatever was written before the
			// failure.
			Logger.error("Error[" + e.getLocalizedMessage() +  "] occurred while formatting hte image [" + file + "]", FormatImageServlet.class, e);
		}
	}
	
	
	/**
	 * AlphaComposite.Src replaces the destination pixels, carrying the filtered image's alpha into
	 * the ARGB result.
	 */
	BufferedImage createResizedCopy(Image originalImage, int scaledWidth, int scaledHeight) {
		BufferedImage scaledBImg = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = scaledBImg.createGraphics();
		g2d.setComposite(AlphaComposite.Src);
		g2d.drawImage(originalImage, 0, 0, scaledWidth, scaledHeight, null);
		g2d.dispose();
		return scaledBImg;
	}
	
	 private String getParam(HttpServletRequest req, String key, String defaultValue){
		 String value = req.getParameter(key);
		 if(value==null || "".equals(value))
			 return defaultValue;
		 return value;
	 }
	
	public BufferedImage createBufferedImage(Image unbufferedImage) {
	    BufferedImage image = new BufferedImage(unbufferedImage.getWidth(null),
	        unbufferedImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g = image.createGraphics();
	    g.drawImage(unbufferedImage, 0, 0, null);
	    return image;
	}
	
	/**
	 * Accepts an optional # and six or eight hex digits; with eight, the last two are dropped.
	 * convertKMLToRGB puts the alpha pair last, so for its output these are the alpha digits.
	 */
	private static Color getColorFromHex(String hex){
		if(hex.startsWith("#")){
			hex = hex.substring(1);
		}
		// drop the alpha component
		if(hex.length()==8){
			hex = hex.substring(0, 6);
		}
		return Color.decode("#" + hex);
	}
	
	/**
	 * Reverses the byte pairs of a KML aabbggrr colour: 80FF0000 becomes 0000FF80, which
	 * getColorFromHex reads as blue. With six digits, FF0000 becomes 0000FF. Strings shorter than
	 * six characters throw StringIndexOutOfBoundsException.
	 */
	public static String convertKMLToRGB(String kml){
		if(kml.startsWith("#")){
			kml = kml.substring(1);
		}
		if(kml.length()==8){
			return kml.substring(6, 8) +  kml.substring(4, 6) +  kml.substring(2, 4) +  kml.substring(0, 2);
		}
		return kml.substring(4, 6) +  kml.substring(2, 4) +  kml.substring(0, 2);
	}
	
	@Override
	public void destroy(){
		super.destroy();
		// The static cache is cleared when the servlet is taken out of service.
		imageCache.clear();
	}
	
}
