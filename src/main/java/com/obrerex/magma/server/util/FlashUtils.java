/*
 * Builds browser-side code for showing a SWF movie. getFlashEmbedStr fills placeholders in a fixed
 * object/embed template, and getFlashWindowUrl builds a loadFlash.jsp URL that carries the SWF
 * path, size and extra properties as query parameters. The getFlashEmbedStr overloads all call the
 * four-argument form. That form appends a serverUrl parameter, builds the movie URL, replaces the
 * size and colour placeholders from the caller's pairs, and then falls back to the defaults.
 */
package com.obrerex.magma.server.util;

import com.obrerex.util.ArrayUtils;
import com.obrerex.util.URLUtils;

import java.util.Properties;

public class  FlashUtils
{
  /**
   * The placeholders are replaced with String.replaceAll, so they act as regular expressions;
   * their characters have no special meaning there, so they match literally.
   */
  private final static String  URL_STR	  	= "<URL_STR>";
  private final static String  WIDTH_STR	= "<WIDTH_STR>";
  private final static String  HEIGHT_STR	= "<HEIGHT_STR>";
  private final static String  BG_COLOR_STR	= "<BGCOLOR_STR>";
  private final static String  SERVER_URL	= "serverUrl";
  private final static String  DEFAULT_WIDTH	= "860";
  private final static String  DEFAULT_HEIGHT	= "570";
  private final static String  DEFAULT_BG_COLOR	= "#869ca7";
  
  /**
   * Width and height placeholders appear only in the object tag, while the embed tag is fixed at
   * 100%; the URL and background placeholders each appear twice.
   */
  private final static String  FLASH_EMBED_STR =
		    "<object classid=\"clsid:D27CDB6E-AE6D-11cf-96B8-444553540000\"" +
		    "id=\"magmaswf\" width=\"" + WIDTH_STR + "\" height=\"" + HEIGHT_STR + "\" " +
		    "codebase=\"http://fpdownload.macromedia.com/get/flashplayer/current/swflash.cab\">" +
		    "<param name=\"movie\" value=\"" + URL_STR + "\" />" +
		    "<param name=\"quality\" value=\"high\" />" +
		    "<param name=\"bgcolor\" value=\"" + BG_COLOR_STR + "\" />" +
		    "<param name=\"allowScriptAccess\" value=\"sameDomain\" />" +
		    "<embed src=\"" + URL_STR + "\" quality=\"high\" bgcolor=\"" + BG_COLOR_STR + "\"" +
		    "width=\"" + "100%" + "\" height=\"" + "100%" + "\" name=\"magmaswf\" align=\"left\"" +
		    "play=\"true\"" +
		    "loop=\"false\"" +
		    "quality=\"high\"" +
		    "allowScriptAccess=\"sameDomain\"" +
		    "type=\"application/x-shockwave-flash\"" +
		    "pluginspage=\"http://www.adobe.com/go/getflashplayer\">" +
		    "</embed></object>";
  public FlashUtils()
  {
    // Default constructor
  }

  public static String getFlashEmbedStr(String   swfUrl, String[][] params)
  {
	return getFlashEmbedStr(swfUrl, params, null, null);
  }

  public static String getFlashEmbedStr(String   swfUrl, String[][] params, String  urlParams)
  {
	return getFlashEmbedStr(swfUrl, params, null, urlParams);
  }
  
  public static String getFlashEmbedStr(String   swfUrl, String[][] params, String[][] mapWidthHeight)
  {
	return getFlashEmbedStr(swfUrl, params, mapWidthHeight, null);  
  }
  
  public static String getFlashEmbedStr(String   swfUrl, String[][] params, String[][] mapWidthHeight, String  urlParams)
  {
	int		len		= 0; 
    String  html	= null;

    if ( params == null )
    {
      // A null params argument becomes an empty array, so the serverUrl pair below is the only
      // parameter.
      params	= new String[0][0];
    }
    // The serverUrl pair is always appended as the last parameter.
    params	= ArrayUtils.add( params, new String[] {SERVER_URL,ServerUtils.getServerBaseUrl()} );
  
    html	= ServerUtils.getServerBaseUrl() + swfUrl + ServerUtils.getQueryString( params, urlParams );

    // The random value gives each generated embed a different movie URL.
    html	= FLASH_EMBED_STR.replaceAll( URL_STR, (html + "&randvalue=" + Math.random()) );

    len	= (mapWidthHeight == null) ? 0 : mapWidthHeight.length;
    // Each pair is offered to all three placeholders. For example, {"width","400"} upper-cases to
    // "WIDTH", which is found in "<WIDTH_STR>", so only the width is set; {"str","x"} gives "STR",
    // which is found in all three placeholders. The first pair that matches a placeholder wins,
    // because later pairs no longer find it.
    for ( int  i = 0 ; i < len ; i++ )
    {
      html	= replaceSWFParameters( html, WIDTH_STR, mapWidthHeight[i] );

      html	= replaceSWFParameters( html, HEIGHT_STR, mapWidthHeight[i] );
      
      html	= replaceSWFParameters( html, BG_COLOR_STR, mapWidthHeight[i] );
    }

    // Any placeholder that no pair replaced gets its default, so no pairs gives 860 by 570 with
    // the default colour.
    html	= html.replaceAll( WIDTH_STR, DEFAULT_WIDTH );
    html	= html.replaceAll( HEIGHT_STR, DEFAULT_HEIGHT );
    html	= html.replaceAll( BG_COLOR_STR, DEFAULT_BG_COLOR );
    
    return  html;
  }
  
  private static String replaceSWFParameters(String html, String key, String[] value)
  {
	boolean  matches	= false;
	  
	// Pairs that do not have exactly two non-null entries are skipped.
	if ( (value != null) && (value.length == 2) && (value[0] != null) && (value[1] != null) )
	{
	  // The upper-cased name must be a substring of the placeholder, so the case of the name does
	  // not matter.
	  if ( key.indexOf( value[0].toUpperCase() ) >= 0 )
	  {
	    matches	= true;
	  }
	}
	if ( matches )
	{
	  html	= html.replaceAll( key, value[1] );
	}
	return  html;
  }
  
  /**
   * props must not be null, because its keys are read below without a check.
   */
  public static String getFlashWindowUrl(String swf, int width, int height, Properties  props)
  {
	String[]  keys	= null;
	String    swfUrl	= ServerUtils.getServerBaseUrl();
    
	StringBuffer  buffer = new StringBuffer();
	// Only the SWF path is URL-encoded; the server URL is added as it is, and width and height are
	// added as plain integers.
	buffer.append(swfUrl).append("swf/loadFlash.jsp")
		.append("?").append("swf").append("=").append(URLUtils.encode(swf)).append("&")
		.append(SERVER_URL).append("=").append(swfUrl).append("&")
		.append("width").append("=").append(width).append("&")
		.append("height").append("=").append(height);
	
	// Properties keys must all be Strings for this array conversion, and their order follows the
	// table's iteration order, not the order of insertion.
	keys = props.keySet().toArray(new String[0]);
	
	for(int i=0; i<keys.length; i++){	
		buffer.append("&").append(URLUtils.encode(keys[i])).append("=").append(URLUtils.encode(props.getProperty(keys[i])));	
	}
	
	return  buffer.toString();
  }
}
