package com.obrerex.magma.server.util;

import com.obrerex.magma.interaction.IDescriptionRenderer;
import com.obrerex.magma.models.util.FlashDescriptionRenderer;
import com.obrerex.magma.models.util.VideoDescriptionRenderer;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;

/**
 * This class represents the artifact description utility functions.</p> 
 *
 */
public class DescriptionUtils
{
	private static final String DEFAULT_FLASH_TEMPLATE_5 = "flash_5.template";
	private static final String DEFAULT_VIDEO_TEMPLATE_5 = "video_5.template";
	private static final String DEFAULT_DASHBOARD_TEMPLATE = "dashboard.template";
	/**
	 * Public, unlike the other template names.
	 */
	public static final String DEFAULT_FCDASHBOARD_TEMPLATE = "fcdashboard.template";

	/**
	 * The pixel defaults apply at template version 5 or above, and whenever the final size is not
	 * positive.
	 */
	private static final int DEFAULT_WIDTH = 600;
	private static final int DEFAULT_HEIGHT = 600;
	/**
	 * The percentage defaults apply only for template versions below 0.
	 */
	private static final int DEFAULT_PERCENT_WIDTH = 100;
	private static final int DEFAULT_PERCENT_HEIGHT = 100;
	private static final String FEATURE_EXPLORER_URL ="swf/FeatureExplorer.swf";
	private static final String EXPRESSION_BUILDER_URL ="swf/ExpressionBuilder.swf";
	private static final String LOGGER_DASHBOARD_URL ="swf/LoggerDashboard.swf";
	private static final String DASHBOARD_URL ="swf/Dashboard.swf";

	/**
	 * Placeholders filled by getDescriptionHyperLink.
	 */
	private static final String LINK_NAME_TAG = "<LINK_NAME>";
	private static final String SERVER_URL_TAG = "<SERVER_URL>";
	private static final String QUERY_STRING_TAG = "<QUERY_STRING>";
	private static final String FLASH_HYPER_LINK = "<a href='<SERVER_URL>ui/showflashdescription.jsp<QUERY_STRING>'><LINK_NAME></a>";	
	/**
	 * Appends Math.random(), so each generated URL has a different query string.
	 */
	private static final String PARAM_RANDVALUE = "&randvalue=";
	
    /**
     * This overload always builds a flash renderer, never a video one.
     */
    public static FlashDescriptionRenderer getFlashDescriptionRenderer(final String ipDisplayId, final String ipLineName,
            final int ipLineId, final String ipEcoexpml, final String ipSessionId, final String ipUrl,
            final int ipWidth, final int ipHeight, final boolean ipPercent, final String[][] ipExtraParams,
            final double ipTemplateVersion, boolean ipNeedsBoundingBox, final String ipEncoding, final String ipCustomJsUrl)
    {
        return getFlashDescriptionRenderer(ipDisplayId, ipLineName, ipLineId, ipEcoexpml, ipSessionId,
                ipUrl, ipWidth, ipHeight, ipPercent, ipExtraParams, ipTemplateVersion, false, ipNeedsBoundingBox, 
                ipEncoding, ipCustomJsUrl);
    }

    /**
     * This method gets the {@link FlashDescriptionRenderer} object.</p>
     *
     * @param ipDisplayId of the renderer.
     * @param ipLineName of the renderer.
     * @param ipLineId of the renderer.
     * @param ipEcoexpml of the renderer.
     * @param ipSessionId of the renderer.
     * @param ipUrl of the renderer.
     * @param ipWidth of the renderer.
     * @param ipHeight of the renderer.
     * @param ipPercent of the renderer.
     * @param ipExtraParams of the renderer.
     * @param ipTemplateVersion of the renderer.
     * @param ipVideoDesc - a boolean indicating whether it is a video description.
     * @param ipNeedsBoundingBox - a boolean indicating whether Description renderer needs the bounding box of the visible portion of the map.
     * @param ipEncoding to be used for encoding the string.
     * 
     *  @return {@link FlashDescriptionRenderer} from the corresponding values.
     */
    public static FlashDescriptionRenderer getFlashDescriptionRenderer(final String ipDisplayId, final String ipLineName,
            final int ipLineId, final String ipEcoexpml, final String ipSessionId, final String ipUrl,
            final int ipWidth, final int ipHeight, final boolean ipPercent, final String[][] ipExtraParams,
            final double ipTemplateVersion, boolean ipVideoDesc, boolean ipNeedsBoundingBox, final String ipEncoding, 
            final String ipCustomJsUrl)
    {
        IDescriptionRenderer objDescription = null;

        // All the casts below require a VideoDescriptionRenderer to also be a
        // FlashDescriptionRenderer.
        if(!ipVideoDesc)
        {
            objDescription = new FlashDescriptionRenderer();
        }
        else
        {
            objDescription = new VideoDescriptionRenderer();
        }
        ((FlashDescriptionRenderer)objDescription).setName(URLUtils.encode(ipLineId +"_"+ ipDisplayId));
        ((FlashDescriptionRenderer)objDescription).setServerUrl(ServerUtils.getServerBaseUrl());
        // The custom script URL is set only when present, and it is URL-encoded.
        if(!StringUtils.isNull(ipCustomJsUrl))
        {
            ((FlashDescriptionRenderer)objDescription).setCustomJSUrl(URLUtils.encode(ipCustomJsUrl));
        }

        String desc_url = ipUrl;

        // Only a URL that URLUtils.exists rejects is made relative to the server base URL and
        // given query parameters; any other URL is used as given, and ipExtraParams is then
        // ignored.
        if( !URLUtils.exists(desc_url) )
        {
            desc_url = ServerUtils.getServerBaseUrl() + desc_url;

            // The parameters go in this order: the caller's parameters, then serverUrl, then
            // ecosid, ecoexpmodel, theme and needsbbox, each only when present.
            String[][] extraparams = ArrayUtils.add(
                                        ipExtraParams, new String[]{"serverUrl", ServerUtils.getServerBaseUrl()});
            if( !StringUtils.isNull(ipSessionId) )
            {
                extraparams = ArrayUtils.add(extraparams, new String[]{"ecosid", ipSessionId});
            }
            if( !StringUtils.isNull(ipEcoexpml) )
            {
                extraparams = ArrayUtils.add(extraparams, new String[]{"ecoexpmodel", ipEcoexpml});
            }
            if( !StringUtils.isNull(AdminConfigUtils.getApplicationTheme()) )
            {
                extraparams = ArrayUtils.add(extraparams, new String[]{"theme", AdminConfigUtils.getApplicationTheme()});
            }

            if(ipNeedsBoundingBox)
            {
                extraparams = ArrayUtils.add(extraparams, new String[]{"needsbbox", "true"});
            }

            // For example, the base URL plus "swf/Dashboard.swf" plus the query string plus
            // "&randvalue=0.4271".
            desc_url += ServerUtils.getQueryString(extraparams, ipEncoding) + PARAM_RANDVALUE + Math.random();
        }

        int width = ipWidth;
        int height = ipHeight;

        // At version 5 or above, any width or height of 100 or less, including -1, becomes 600
        // pixels, so 80 becomes 600 while 800 stays 800; percentage sizing is always off here.
        if(ipTemplateVersion >= 5)
        {
           width = width <= DEFAULT_PERCENT_WIDTH ? DEFAULT_WIDTH : width;
           height = height <= DEFAULT_PERCENT_HEIGHT ? DEFAULT_HEIGHT : height;

           ((FlashDescriptionRenderer)objDescription).setPercentage(false);
           ((FlashDescriptionRenderer)objDescription).setUrl(desc_url);
           ((FlashDescriptionRenderer)objDescription).setTemplate(ipVideoDesc ? DEFAULT_VIDEO_TEMPLATE_5 : DEFAULT_FLASH_TEMPLATE_5);
        }
        else if(ipTemplateVersion < 0 )
        {
           // Below version 0, non-positive sizes become 100 and the caller's percentage flag is
           // used; the URL is encoded for flash but not for video. Versions from 0 up to but not
           // including 5 match neither branch, so no template or URL is set for them.
           width = ipWidth <= 0 ? DEFAULT_PERCENT_WIDTH : width;
           height = ipHeight <= 0 ? DEFAULT_PERCENT_HEIGHT : height;
           ((FlashDescriptionRenderer)objDescription).setTemplate(ipVideoDesc ? DEFAULT_VIDEO_TEMPLATE_5 : DEFAULT_DASHBOARD_TEMPLATE);
           ((FlashDescriptionRenderer)objDescription).setUrl(ipVideoDesc ? desc_url : URLUtils.encode(desc_url, ipEncoding));
           ((FlashDescriptionRenderer)objDescription).setPercentage(ipPercent);
        }

        ((FlashDescriptionRenderer)objDescription).setWidth(width  <= 0 ? DEFAULT_WIDTH : width);
        ((FlashDescriptionRenderer)objDescription).setHeight(height <= 0 ? DEFAULT_HEIGHT : height);

        // Whatever branch ran, a width or height that is still not positive has already been
        // replaced by 600.
        return (FlashDescriptionRenderer)objDescription;
     }
     
    /**
     * This method gets the {@link VideoDescriptionRenderer} object.</p>
     *
     * @param ipDisplayId of the renderer.
     * @param ipLineName of the renderer.
     * @param ipLineId of the renderer.
     * @param ipEcoexpml of the renderer.
     * @param ipSessionId of the renderer.
     * @param ipUrl of the renderer.
     * @param ipWidth of the renderer.
     * @param ipHeight of the renderer.
     * @param ipPercent of the renderer.
     * @param ipExtraParams of the renderer.
     * @param ipTemplateVersion of the renderer.
     * @param ipNeedsBoundingBox - a boolean indicating whether Description renderer needs the bounding box of the visible portion of the map.
     * @param ipEncoding to be used for encoding the string.
     * 
     *  @return {@link VideoDescriptionRenderer} from the corresponding values.
     */
    public static VideoDescriptionRenderer getVideoDescriptionRenderer(final String ipDisplayId, final String ipLineName,
            final int ipLineId, final String ipEcoexpml, final String ipSessionId, final String ipUrl,
            final int ipWidth, final int ipHeight, final boolean ipPercent, final String[][] ipExtraParams,
            final double ipTemplateVersion, final boolean ipNeedsBoundingBox, final String ipEncoding, final String ipCustomJsUrl)
    {
        // ipVideoDesc is passed as true, so the object built is a VideoDescriptionRenderer and
        // this cast holds.
        return (VideoDescriptionRenderer)getFlashDescriptionRenderer(ipDisplayId, ipLineName, ipLineId, ipEcoexpml, ipSessionId,
                ipUrl, ipWidth, ipHeight, ipPercent, ipExtraParams, ipTemplateVersion, true, ipNeedsBoundingBox, 
                ipEncoding, ipCustomJsUrl);
    }
	
    /**
     * This method get the feature explorer Renderer corresponding to information.</p>
     *
     * @param ipDisplayId of the renderer.
     * @param ipSessionId of the renderer.
     * @param ipLineName of the renderer.
     * @param ipLineId of the renderer.
     * @param ipArtefactName of the renderer.
     * @param ipEcoexpml of the renderer.
     * @param ipTemplateVersion of the renderer.
     * @param ipPercent of the renderer.
     * @param ipEncoding to be used for encoding the string.
     * 
     *  @return {@link FlashDescriptionRenderer} from the corresponding values.
     */
	public static FlashDescriptionRenderer getFeatureExplorerRenderer(String ipDisplayId, String ipSessionId, String ipLineName, int ipLineId,
                                                                      String ipArtefactName, String ipEcoexpml,
                                                                      double ipTemplateVersion, boolean ipPercent, final String ipEncoding, final String ipCustomJsUrl)
	{
		// A null line name becomes "", but a null artefact name is passed on as null.
		String extraParams[][] = new String[4][2];
		extraParams[0][0]="artefactname";
		extraParams[0][1]=ipArtefactName;
		extraParams[1][0]="autorefresh";
		extraParams[1][1]="false";
		extraParams[2][0]="layername";
		extraParams[2][1]= ipLineName == null ? "" : ipLineName;
		extraParams[3][0]="layerid";
		extraParams[3][1]=String.valueOf(ipLineId);
		
		// The -1 width and height leave sizing to the template-version rules: 600 by 600 pixels at
		// version 5 or above, 100 by 100 below 0.
		return getFlashDescriptionRenderer(ipDisplayId,ipLineName,ipLineId,ipEcoexpml, ipSessionId,
                                           FEATURE_EXPLORER_URL, -1, -1, true, extraParams, ipTemplateVersion,
                                           ipPercent, ipEncoding, ipCustomJsUrl);
	}

    /**
     * This method get the Expression builder corresponding to information.</p>
     *
     * @param ipDisplayId of the renderer.
     * @param ipLineName of the renderer.
     * @param ipLineId of the renderer.
     * @param ipEcoexpml of the renderer.
     * @param ipSessionId of the renderer.
     * @param ipArtefactName of the renderer.
     * @param ipTemplateVersion of the renderer.
     * @param ipPercent for percentage.
     * @param ipEncoding to be used for encoding the string.
     * 
     *  @return {@link FlashDescriptionRenderer} from the corresponding values.
     */
	public static FlashDescriptionRenderer getExpressionBuilder(String ipDisplayId, String ipLineName, int ipLineId, 
			                                                    String ipEcoexpml, String ipSessionId, String ipArtefactName, 
			                                                    double ipTemplateVersion, boolean ipPercent, final String ipEncoding,
                                                                final String ipCustomJsUrl)
	{
		// Same layer parameters as the feature explorer, except that there is no autorefresh
		// entry.
		String extraParams[][] = new String[3][2];
		extraParams[0][0]="artefactname";
		extraParams[0][1]=ipArtefactName;
		extraParams[1][0]="layername";
		extraParams[1][1]= ipLineName == null ? "" : ipLineName;
		extraParams[2][0]="layerid";
		extraParams[2][1]=String.valueOf(ipLineId);
		
		// The -1 sizes resolve the same way as for the feature explorer.
		return getFlashDescriptionRenderer(ipDisplayId,ipLineName,ipLineId,ipEcoexpml, ipSessionId,
                                           EXPRESSION_BUILDER_URL, -1, -1, true, extraParams, ipTemplateVersion,
                                           ipPercent, ipEncoding, ipCustomJsUrl);
		
	}
	
    /**
     * This method get the Logger Description Renderer corresponding to information.</p>
     *
     * @param ipDisplayId of the renderer.
     * @param ipLineName of the renderer.
     * @param ipLineId of the renderer.
     * @param ipEcoexpml of the renderer.
     * @param ipSessionId of the renderer.
     * @param ipTemplateVersion of the renderer.
     * @param ipPercent for percentage.
     * @param ipEncoding to be used for encoding the string.
     * 
     *  @return {@link FlashDescriptionRenderer} from the corresponding values.
     */
    public static FlashDescriptionRenderer getLoggerDescriptionRenderer(String ipDisplayId, String ipLineName, int ipLineId, 
                                                                        String ipEcoexpml, String ipSessionId, double ipTemplateVersion, 
                                                                        boolean ipPercent, final String ipEncoding, final String ipCustomJsUrl)
    {
        // With null extra parameters, only the generated parameters such as serverUrl and ecosid
        // go on the URL.
        return getFlashDescriptionRenderer(ipDisplayId, ipLineName, ipLineId, ipEcoexpml, ipSessionId, LOGGER_DASHBOARD_URL, -1, -1,
                                           true, (String[][]) null, ipTemplateVersion, ipPercent, ipEncoding, ipCustomJsUrl);
    }
	
	
    /**
     * This method gets the {@link FlashDescriptionRenderer} object.</p>
     *
     * @param ipDisplayId of the renderer.
     * @param ipLineName of the renderer.
     * @param ipLineId of the renderer.
     * @param ipEcoexpml of the renderer.
     * @param ipSessionId of the renderer.
     * @param ipArtefactName of the renderer.
     * @param ipExtraParams of the renderer.
     * @param ipTemplateVersion of the renderer.
     * @param ipPercent for percentage.
     * @param ipEncoding to be used for encoding the string.
     * 
     *  @return {@link FlashDescriptionRenderer} from the corresponding values.
     */
	public static FlashDescriptionRenderer getDashboardDescriptionRenderer(String ipDisplayId, String ipLineName, int ipLineId, 
			                                                               String ipEcoexpml, String ipSessionId,String ipArtefactName,
			                                                               String[][] ipExtraParams,
			                                                               double ipTemplateVersion, boolean ipPercent, final String ipEncoding,
                                                                           final String ipCustomJsUrl)
	{
		String extraParams[][] = new String[3][2];
		extraParams[0][0]="artefactname";
		extraParams[0][1]=ipArtefactName;
		extraParams[1][0]="layername";
		extraParams[1][1]= ipLineName == null ? "" : ipLineName;
		extraParams[2][0]="layerid";
		extraParams[2][1]=String.valueOf(ipLineId);
		// The three layer parameters are combined with the caller's ipExtraParams through
		// ArrayUtils.add.
		extraParams = ArrayUtils.add(ipExtraParams, extraParams);
		
		return getFlashDescriptionRenderer(ipDisplayId, ipLineName, ipLineId, ipEcoexpml, ipSessionId, DASHBOARD_URL,
				                           -1, -1, true, extraParams, ipTemplateVersion, ipPercent, ipEncoding, ipCustomJsUrl);
	}
	
    /**
     * This method gets the {@link IDescriptionRenderer} object by given information.</p>
     *
     * @param ipLinkName Link name.
     * @param ipDescription {@link IDescriptionRenderer}.
     * @param ipEncoding to be used for encoding the string.
     * @return {@link String}.
     */
	public static String getDescriptionHyperLink(String ipLinkName, IDescriptionRenderer ipDescription, final String ipEncoding)
	{
		String link = null;
		
		// Returns null for any renderer that is not a FlashDescriptionRenderer, video renderers
		// included.
		if(ipDescription != null && ipDescription instanceof FlashDescriptionRenderer)
		{
			FlashDescriptionRenderer flashDescription = (FlashDescriptionRenderer)ipDescription;
			// The width, height, background color and URL of the renderer are passed as query
			// parameters to the description page.
			link = FLASH_HYPER_LINK.replace(LINK_NAME_TAG, ipLinkName).replaceAll(SERVER_URL_TAG, ServerUtils.getServerBaseUrl()).replaceAll(QUERY_STRING_TAG, ServerUtils.getQueryString(new String[][]{
					{"width", String.valueOf(flashDescription.getWidth())},
					{"height", String.valueOf(flashDescription.getHeight())},
					{"bgcolor", flashDescription.getBgColor()},
					{"url", flashDescription.getUrl()},                                                                   
			}, ipEncoding));
		}
		
		return link;
	}
}
