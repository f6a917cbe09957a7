/*
 * Declares one controller operation that builds a Basedashboardtype model from a JDOM Element, the
 * artifact it belongs to and a DashboardCanvasFeature.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.models.DashboardCanvasFeature;
import com.dalrario.config.dashboard.model.Basedashboardtype;

import org.jdom.Element;

public abstract interface IDashboardController
  extends IArtifactController
{
  public abstract Basedashboardtype getDashboardModel(Element dashboardNode, IArtifact artifact, DashboardCanvasFeature canvasFeature);
}
