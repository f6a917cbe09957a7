package com.obrerex.magma.server.util;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.StringUtils;

import java.util.Map;

/**
 * This class represents the utility functions related to Dash Board functionalities.</p>
 *
 */
public class DashboardUtils
{	
    /**
     * This method set the dash board helper.</p>
     *
     * @param ipUIParams Map containing artifact name, session id, field name, expression and field display type information.
     * @throws EHRuntimeException
     */
    public static void setDashboardHelper(final Map ipUIParams)
    {
        DashboardHelper dashboardHelper = null; 
        // The keys are the UI parameter names; a null map throws NullPointerException here.
        String artefactName = (String)ipUIParams.get("artefactname"); 
        String sessionId = (String)ipUIParams.get("ecosid");
        String fieldName = (String)ipUIParams.get("dashboardfieldname"); 
        String expression = (String)ipUIParams.get("dashboardexpression");
        String displayType = (String)ipUIParams.get("dashboardfielddisplaytype");

        // Only the session id and the artefact name are required; a missing field name, expression
        // or display type is allowed.
        if(StringUtils.isNull(sessionId) || StringUtils.isNull(artefactName))
        {
            throw new EHRuntimeException("Session id or Artefact name can not be null");
        }
        // A new helper is built on every call and passed to ArtifactUtils under the session id and
        // the artefact name.
        dashboardHelper = new DashboardHelper();
        dashboardHelper.setFieldName(fieldName);
        dashboardHelper.setExpression(expression);
        dashboardHelper.setDisplayType(displayType); 
        ArtifactUtils.setDashboardHelper(sessionId, artefactName, dashboardHelper);
    }	
}
