package com.dalrario.services.dashboard.renderer;

import com.obrerex.magma.renderer.BaseArtifactXMLRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class renders the remote service to fill the selected IDs in the session which were selected in a
 * dashboard.
 *
 *
 */
public class ArtifactSelectionSyncDashboardService extends BaseArtifactXMLRenderer {
    /**
     * Key to be used in the session: Value will be the collection of the selected artifact Ids.
     * List of String. 
     */
    public static final String ARTIFACT_SELECTION_DASHBOARD_SELECTED_ARTIFACT_IDS = 
        "$ARTIFACT_SELECTION_DASHBOARD_SELECTED_ARTIFACT_IDS$";
    
    /** Selected artifact ids. */
    private static final String PARAM_SELECTED_ARTIFACTS_IDS = "selectedArtifactIds";
    
    /** Success key in response. */
    private static final String SUCCESS = "success";
    /**
     * {@inheritDoc}
     */
    public Object render(Map options) {
       
        Object presentation = null;
        
        // The existing session list is cleared and reused in place. Each call therefore replaces
        // the previous selection instead of adding to it, and anyone holding the same list sees
        // the change.
        List selectedIds = (List) this.getSession(sessionId).
            get(ARTIFACT_SELECTION_DASHBOARD_SELECTED_ARTIFACT_IDS);
        if (selectedIds == null) {
            selectedIds = new ArrayList();
        } else {
            selectedIds.clear();
        }
        if  (options.get(PARAM_SELECTED_ARTIFACTS_IDS) != null) {  
            // The option must be an Object array. Each ID is stored as its toString value, because
            // readers cast the entries to String.
            Object[] selectedIdObjs = (Object[]) options.get(PARAM_SELECTED_ARTIFACTS_IDS);    
            for (Object id : selectedIdObjs) {
                selectedIds.add(id.toString());
            }
        }
        // The list is stored again so that a list created on the first call also ends up in the
        // session.
        this.getSession(sessionId).put(ARTIFACT_SELECTION_DASHBOARD_SELECTED_ARTIFACT_IDS, 
            selectedIds);
        Map map = new HashMap();
        // This always reports true. Failures surface only as exceptions thrown from the code
        // above.
        map.put(SUCCESS, Boolean.TRUE);
        presentation = map;
        return presentation;
    }
   
}
