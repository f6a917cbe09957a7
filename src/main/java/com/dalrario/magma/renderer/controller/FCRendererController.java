package com.dalrario.magma.renderer.controller;

import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.dalrario.magma.fusionchart.renderer.FCSingleSeriesArtifactRenderer;
import com.dalrario.magma.renderer.IDashboardRenderer;
import com.dalrario.magma.renderer.IDashboardRendererConstants;
import com.dalrario.magma.renderer.exception.RendererException;
import com.dalrario.magma.renderer.exception.TransformationException;

import java.util.Map;

/**
 * This is a controller class. Based on the inputs provided in the map, this
 * controller class instantiate the specific renderer. This class also passes on
 * the model to the renderer for a specific chart context.
 * 
 * 
 */
public class FCRendererController {

	private static String DEFAULT_FUSIONCHART_RENDERER = FCSingleSeriesArtifactRenderer.class.getName();

	/**
	 * @description provides handles to create contents based on the input
	 *              parameters and transform into requested format.
	 * @param model
	 * @return the rendered content, or null if rendering failed
	 */
	public Object generateChartContent(Map<String, String> model) {
		// pick default renderer if its not provided.
		String rendererName = model
				.get("datarenderer");
		if (rendererName == null)
			rendererName = DEFAULT_FUSIONCHART_RENDERER;
		try {
			// Obtain the renderer for this request
			ReflectionUtilsWrapper utils = ReflectionUtilsWrapper.getInstance();
			IDashboardRenderer dashboardRenderer = (IDashboardRenderer) utils
					.getInstance(rendererName);
			if (dashboardRenderer != null) {
				return dashboardRenderer.renderModel(model);
			} else {
				Logger.error(IDashboardRendererConstants.ERROR_INVALID_RENDERER_INPUT
						+ " " + rendererName, FCRendererController.class);
			}
		} catch (TransformationException trans) {
			trans.printStackTrace();
			Logger.error(trans.getLocalizedMessage(),
					FCRendererController.class);
		} catch (RendererException re) {
			re.printStackTrace();
			Logger.error(re.getLocalizedMessage(), FCRendererController.class);
		} catch (Exception r) {
			r.printStackTrace();
			Logger.error(r.getLocalizedMessage(), FCRendererController.class);
		}
		return null;
	}

}
