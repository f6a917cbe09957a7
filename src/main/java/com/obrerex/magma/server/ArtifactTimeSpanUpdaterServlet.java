/*
 * Handles a POST that applies one start/end time window to a set of artifact layers and records
 * the same window on the caller's user bean. The time parameters are parsed into dates with the
 * given format. The ecosystem ids and artefact names are split into parallel lists, and each pair
 * is resolved to a layer through the inherited getArtifactLayer. Any exception is logged, and the
 * reply is still sent as a small XML document whose result element is true only if every step
 * finished.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.security.bean.ArtifactDataBean;
import com.dalrario.security.bean.UserBean;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Updates the start time and end time for the artifacts in the ecosystem.
 */
public class ArtifactTimeSpanUpdaterServlet extends BaseServlet
{
    private static final long serialVersionUID = -3710565067885047627L;

    protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
            IOException
    {
        boolean result = false;

        try
        {
            // Runs the base setup, which initializes the server base URLs before any parameter is
            // read.
            super.doPost(request, response);
            
            final String startTime = request.getParameter("artifactstarttime");
            final String endTime = request.getParameter("artifactendtime");
            final String timeFormat = request.getParameter("artifacttimeformat");
            final String ecosIds = request.getParameter("ecosid");
            final String artefactNames = request.getParameter("artefactname");

            final Date startDate = DateUtils.getDate(startTime, timeFormat);
            final Date endDate = DateUtils.getDate(endTime, timeFormat);
            final String[] ecosIdArray = StringUtils.split(ecosIds);
            final String[] artefactNameArray = StringUtils.split(artefactNames);
            final int ecosIdCount = ecosIdArray == null ? 0 : ecosIdArray.length;
            final int artefactNameCount = artefactNameArray == null ? 0 : artefactNameArray.length;
            // Ids and names are paired by position, so only the shorter list's length is
            // processed. For example, 3 ids and 2 names update only the first two pairs, and a
            // parameter that splits to null gives a count of 0.
            final int count = ecosIdCount < artefactNameCount ? ecosIdCount : artefactNameCount;

            for (int index = 0; index < count; index++)
            {
                final IArtifactLayer artifactLayer = getArtifactLayer(ecosIdArray[index], artefactNameArray[index]);

                // Pairs whose canvas or layer cannot be found are skipped without failing the
                // request.
                if (artifactLayer != null)
                {
                    artifactLayer.setTimeSpan(startDate, endDate);
                }                            
            }

            // getUserBean may log the caller in from request parameters when no bean is in the
            // session, so the dates can land on a freshly created bean.
            final UserBean userBean = getUserBean(request);

            if (userBean != null)
            {
                ArtifactDataBean artifactDataBean = userBean.getArtifactDataBean();
                
                // Creates a bean when the user has none and stores it back, so the dates stay on
                // the user bean for later reads through getArtifactDataBean.
                if (artifactDataBean == null)
                {
                    artifactDataBean = new ArtifactDataBean();
                }
                
                artifactDataBean.setStartDate(startDate);
                artifactDataBean.setEndDate(endDate);
                
                userBean.setArtifactDataBean(artifactDataBean);
            }
            
            result = true;
        }
        catch (Exception exception)
        {
            Logger.error("Error occurred while processing the url = [" + ServerUtils.getRequestUrl(request) + "]",
                    ArtifactTimeSpanUpdaterServlet.class, exception);
        }
        
        // The response is written after the try block, so a failure still yields a well-formed
        // reply, with result false.
        response.setContentType("application/xml");
        setResponseHeaders(response);
        response.getWriter().write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + result + "</result>");
        response.getWriter().flush();
    }
}
