/*
 * Takes session ids from the ecosids parameter and emits one busysessionid element for each id
 * that SessionManager reports as busy. The elements go under the sessionstatus root.
 */
package com.obrerex.magma.renderer;

import com.obrerex.magma.server.SessionManager;
import com.obrerex.util.StringUtils;

import java.util.Map;

/**
 * Renders an XML with session ids of busy sessions
 */
public class SessionStatusXMLRenderer extends BaseXMLTagRenderer {
    // -- Fixed values
    private static final String ROOT_NODE = "sessionstatus";
    private static final String PARAM_SESSION_IDS = "ecosids";
    
    //--Constant strings related to XML generation
    private static final String ELEMENT_SESSION_ID = "busysessionid";

    @Override
    protected StringBuffer render(Map parameters) {
        String[] idList = StringUtils.split((String)parameters.get(PARAM_SESSION_IDS));
        // If split returns null, no id is checked and an empty buffer is returned.
        int count = (idList == null) ? 0 : idList.length;
        StringBuffer xmlBuffer = new StringBuffer();
        
        for (int loop = 0; loop < count; loop++) {
            // Ids that are not busy are left out, so the output lists only the busy subset, in
            // input order.
            if(SessionManager.getInstance().isBusy(idList[loop])){
                addElement(xmlBuffer, ELEMENT_SESSION_ID, idList[loop]);
            }
        }
        return xmlBuffer;
    }

    @Override
    protected String getRootNode() {
        return ROOT_NODE;
    }
}
