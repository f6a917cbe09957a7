/*
 * Answers data-table requests for a dashboard, taking the dashboard id, model name, artefact name,
 * ecosystem id and an optional data source from request parameters and passing them to
 * DataTableController. If any of the first four is missing, the error is logged and an
 * EHRuntimeException is thrown. An exception while the table is built is logged and rethrown
 * wrapped. A null table is only logged, and null is returned.
 */
package com.dalrario.analytics;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.DataSourceServlet;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.query.Query;
import com.dalrario.magma.renderer.dashboard.DatatableDashboardRenderer;

import javax.servlet.http.HttpServletRequest;

public class DashboardDataTableServlet extends DataSourceServlet {
  private static final long serialVersionUID = 1L;

  @Override
  public DataTable generateDataTable(final Query query, final HttpServletRequest request) {
    DataTable dt = null;
    final String dashboardId = request.getParameter("dashboardid");
    final String esName = request.getParameter("ecoexpmodel");
    final String artefactName = request.getParameter("artefactname");
    final String ecosystemId = request.getParameter("ecosid");
    final String dashboardDataSource = request.getParameter("dashboarddatasource");

    // The data source parameter is not checked and may reach the controller as null.
    if (!StringUtils.isNull(dashboardId)
        && (!StringUtils.isNull(ecosystemId) && !StringUtils.isNull(esName) && !StringUtils
            .isNull(artefactName))) {
      try {
        dt = DataTableController.getDataTableForDashboard(ecosystemId, esName, artefactName,
            dashboardId, dashboardDataSource);
        // A null table is logged but not treated as an error; the method still returns null.
        if (dt == null) {
          Logger.error("Failed to create Datatable " + dashboardId + " For ecosystem: " + esName,
              DatatableDashboardRenderer.class);
        }
      } catch (Exception e) {
        Logger.error(e.getLocalizedMessage()
            + "] occurred while rendering the Datatable DashboardData: " + dashboardId
            + " For ecosystem: " + esName, DatatableDashboardRenderer.class, e);
        throw new EHRuntimeException("Error [" + e.getLocalizedMessage()
            + "] occurred while rendering the Datatable DashboardData ", e);
      }
    } else {
      Logger.error("Insufficient data provided for Datatable creation",
          DatatableDashboardRenderer.class);
      throw new EHRuntimeException("Insufficient data provided for Datatable creation");
    }
    return dt;
  }
}
