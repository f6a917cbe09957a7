package com.obrerex.magma.server.util;

import com.obrerex.util.URLUtils;

/**
 * This class represents the DescriptionTemplates.</p>
 *
 */
public class DescriptionTemplates 
{
    /**
     * Placeholder markers in the template below; each one is replaced as a whole text.
     */
    private static final String SERVER_URL_TAG = "</SERVER_URL>";
    private static final String ARTEFACT_ID_TAG = "</ARTEFACT_ID>";
    private static final String ARTEFACT_NAME_TAG = "</ARTEFACT_NAME>";
    private static final String SESSION_ID_TAG = "</SESSION_ID>";
       
    /**
     * Every placeholder except the last three parameters appears twice, in the data attribute and
     * in the movie parameter, and replace fills both.
     */
    private static final String OPENLASZLO_DESC_TEMPLATE = "<object type=\"application/x-shockwave-flash\" data=\"</SERVER_URL>lzx/artefactprops.lzx?lzt=swf&debug=false&lzr=swf8&ecosid=</SESSION_ID>&artefactname=</ARTEFACT_NAME>&artefactid=</ARTEFACT_ID>\" width=\"350\" height=\"390\">" +
    	 " <param name=\"movie\" value=\"</SERVER_URL>lzx/artefactprops.lzx?lzt=swf&debug=false&lzr=swf8&ecosid=</SESSION_ID>&artefactname=</ARTEFACT_NAME>&artefactid=</ARTEFACT_ID>\" />" + 
    	 " <param name=\"quality\" value=\"best\" />" +
    	 " <param name=\"scale\" value=\"noscale\" />" + 
    	 " <param name=\"salign\" value=\"LT\" />" +
    	 " <param name=\"menu\" value=\"false\" />" + 
    	 " </object> ";
    
    /**
     *  This method gets the editable description.</p> 
     *
     * @param ipServerUrl the server URL.
     * @param ipSessionId the session Id.
     * @param ipArtefactName the artifact name.
     * @param ipArtefactId the artifact id
     * @return {@link String}.
     */
    public static String getEditableDescription(String ipServerUrl, String ipSessionId, String ipArtefactName, String ipArtefactId)
    {
        // A null argument leaves its placeholder in the returned text unchanged.
        String template = OPENLASZLO_DESC_TEMPLATE;
        if(ipServerUrl != null)
        {
            template = template.replace(SERVER_URL_TAG, ipServerUrl);
        }
        if(ipSessionId != null)
        {
            template = template.replace(SESSION_ID_TAG, ipSessionId);
        }
        if(ipArtefactName != null)
        {
            template = template.replace(ARTEFACT_NAME_TAG, URLUtils.encode(ipArtefactName));
        }     
        if(ipArtefactId != null)
        {
            template = template.replace(ARTEFACT_ID_TAG, ipArtefactId);
        }    
        
        return template;
    }
}
