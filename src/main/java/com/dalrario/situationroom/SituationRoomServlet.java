/*
 * Serves GET requests with a 600x480 PNG. It reads the four bounding-box edges and a
 * semicolon-separated list of models from the request parameters, and builds the application
 * server base URL from the configured server URL plus the context path. It then hands everything
 * to SituationRoom and writes the result to the response. Failures during rendering are logged and
 * turned into a 500 response.
 */
package com.dalrario.situationroom;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class to render the situation room 
 */
public class SituationRoomServlet extends HttpServlet {


	private static final long serialVersionUID = -7030966917191010290L;


	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String geKey = AdminConfigUtils.getGEKey();		
		StringBuffer url=new StringBuffer();				
		String serverUrl=AdminConfigUtils.getServerUrl();
		url.append(serverUrl).append(req.getContextPath());

		// A semicolon separates models; commas inside each model are split later by SituationRoom.
		String[] ecoExpModels= StringUtils.split(req.getParameter("ecoexpmodels"), ';');
		// The parsing happens outside the try, so a missing or non-numeric edge throws out of
		// doGet instead of reaching the catch.
		double bboxNorth=Double.parseDouble(req.getParameter("bboxNorth"));
		double bboxSouth=Double.parseDouble(req.getParameter("bboxSouth"));
		double bboxEast=Double.parseDouble(req.getParameter("bboxEast"));
		double bboxWest=Double.parseDouble(req.getParameter("bboxWest"));
		int width=600;
		int height=480;
		try {
			SituationRoom sr = new SituationRoom();
			BufferedImage img = sr.getGoogleImage(geKey, url.toString(), ecoExpModels, bboxNorth, bboxSouth, bboxEast, bboxWest, width, height);
			resp.setContentType("image/png");
			ImageIO.write(img, "png", resp.getOutputStream());
		} catch (Exception e) {
			Logger.error("exception occured in SituationRoomServlet :"+e.getLocalizedMessage(), SituationRoomServlet.class, e);
			// Once bytes are committed the status can no longer change, so sendError is only tried
			// before that.
			if (!resp.isCommitted()) {
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}
}
