package com.dalrario.analytics.renderer;

import com.google.visualization.datasource.datatable.DataTable;

import java.util.Map;

/**
 * This interface represents a class whose object will render the contents of a given DataTable object to an
 * output depending on the output format, for example XML.
 */
public interface IDataTableResponseRenderer {

    /**
     * Transforms a given <code>DataTable</code> object into a response.
     * 
     * @param properties
     *            The properties given as part of the request.
     * @param dataTable
     *            <code>DataTable</code> object to render.
     * @return The rendered contents of the <code>DataTable</code> object.
     */

    Object transform(Map properties, DataTable dataTable);

}
