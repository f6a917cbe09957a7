/*
 * Passes the request options to SearchUtils to update the search criteria, and returns a map whose
 * only key, "success", tells whether the update returned normally; an Exception is logged and
 * gives false rather than reaching the caller.
 */
package com.dalrario.services.dashboard.renderer;

import com.obrerex.magma.renderer.BaseArtifactXMLRenderer;
import com.obrerex.magma.server.SearchDataServlet;
import com.obrerex.magma.server.util.SearchUtils;
import com.obrerex.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Update search with in the ecosystem.
 *
 *
 */
public class SearchUpdateService extends BaseArtifactXMLRenderer {

    /**key for success flag.*/
    private static final String SUCCESS = "success";
    /**
     * {@inheritDoc}     
     */
    public Object render(Map options) {
        Object result = null;
        boolean success = false;
        try {
            SearchUtils.updateSearchCriteria(options);
            // This line runs only after the update returns, so any throw leaves the flag false.
            success = true;
        } catch (Exception exp) {
            Logger.error("Error occurred while search update]", SearchDataServlet.class, exp);
        }
        Map map = new HashMap();
        // The primitive is boxed, so the map holds Boolean.TRUE or Boolean.FALSE.
        map.put(SUCCESS, success);
        result = map;
        
        return result;
    }

   }
