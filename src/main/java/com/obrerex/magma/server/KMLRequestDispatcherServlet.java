package com.obrerex.magma.server;

import com.obrerex.googleearth.Kml;
import com.obrerex.magma.drivers.googleearth.RenderKML;
import com.obrerex.magma.models.GeoCanvas;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base class that provides utility methods to service the incoming
 * HttpRequest as a KML response.
 */
public abstract class KMLRequestDispatcherServlet extends BaseServlet
{
    /**
     * Exceptions from buildGeoCanvas propagate to the caller. Render or write failures are
     * rethrown to the caller as a ServletException.
     */
    protected void doPost (final HttpServletRequest request,
                           final HttpServletResponse response)
        throws ServletException, IOException
    {
        GeoCanvas   geoCanvas = buildGeoCanvas();
        try {
            Kml kml = RenderKML.render(geoCanvas);
            postRenderKML(request, kml);
            // The content type is set before getWriter so that the writer picks up its encoding.
            response.setContentType("application/keyhole");
            setResponseHeaders(response);
            kml.marshal(response.getWriter());
        } catch (Exception ex) {
            ex.printStackTrace();            
            throw new ServletException(ex);
        }
    }

    /**
     * Subclasses need to implement this method to return 
     * an instance of the geo canvas
     * @return Instance of the GeoCanvas
     */
    protected abstract GeoCanvas buildGeoCanvas ();

    /**
     * This hook runs before any header is set and may modify the KML. By default it does nothing.
     */
    protected void postRenderKML (final HttpServletRequest request,
                                  final Kml                kml) {
    }
}
