/*
 * Serves each POST by reading the request parameters, finding or creating a Session through
 * SessionManager, resolving the user, and running the chosen entry-point delegate through the
 * session manager to get a GeoCanvas. The canvas is then written in the format named by
 * rendertype: a serialized Kml object, KML, KMZ, GeoRSS, CSV or PNG, with optional saving under
 * the upload directory. When execution or rendering fails, an error canvas is rendered as KML
 * instead. Ecosystem events go to the artifact layer's listeners around rendering and loading,
 * mostly only for requests on an existing session outside the dashboards policy. Sessions that
 * this request created for georss, raster or csv output are closed in finally blocks, as are
 * sessions flagged by save-only requests or the closesession parameter.
 */
package com.obrerex.magma.server;

import com.obrerex.conversion.rss.RSSFeedUtils;
import com.obrerex.exception.ExceptionUtils;
import com.obrerex.googleearth.Kml;
import com.obrerex.magma.artifact.event.EEcosystemEventType;
import com.obrerex.magma.artifact.event.IEcosystemListener;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.drivers.ImageFeatureUtils;
import com.obrerex.magma.drivers.googleearth.KMLRenderingException;
import com.obrerex.magma.drivers.googleearth.KMLUtils;
import com.obrerex.magma.drivers.googleearth.RenderKML;
import com.obrerex.magma.entrypoint.ICallableDelegate;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ArtifactCSVUtils;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.DashboardHelper;
import com.obrerex.magma.server.util.EcosystemUtils;
import com.obrerex.magma.server.util.EntryPointConfigUtils;
import com.obrerex.magma.server.util.EntryPointUtils;
import com.obrerex.magma.server.util.ImageUtils;
import com.obrerex.magma.server.util.LoggerDashboardUtils;
import com.obrerex.magma.server.util.RenderGeoRSS;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.OsUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.events.EcosystemEvent;
import com.dalrario.security.bean.UserBean;
import com.dalrario.server.exception.EcosystemSessionExpiredException;
import com.dalrario.server.exception.UsersessionExpiredException;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.exolab.castor.xml.MarshalException;

/**
 * This servlet is responsible for handling all the magma requests
 */
public class MAGMARequestHandlerServlet extends BaseServlet {
	private static final long serialVersionUID = 9063937761294926056L;

	/**
	 * Base name for output and attachment file names when the ecoexpmodel parameter is absent.
	 */
	private static final String DEFAULT_FILE_NAME = "magmaFile";

	/**
	 * This method is called for each request
	 * 
	 * @param request
	 *            the http servlet request
	 * @param response
	 *            the http servlet response
	 */
	protected void doPost(final HttpServletRequest request,
			final HttpServletResponse response) throws ServletException,
			IOException {
		// These locals are declared before the try because the catch, the finally blocks and the
		// second output phase after the try all read them.
		Session session = null;
		Kml kml = null;
		Object canvasObj = null;
		String renderType = null;
		String renderPolicy = null;
		boolean streamOutput = true;
		String sessid = null;
		String eco_expmodel = null;
		String artifactName = null;
		String uploadDir = null;
		String fileName = null;
		boolean storeOutput = false;
		// Elapsed-time logs divide milliseconds by 1000 using integer division, so 2500 ms is
		// logged as secs [2], millisecs [2500].
		long start = System.currentTimeMillis();
		long end = 0;
		// True only when this request created the session; it suppresses the wrapped event calls
		// and marks georss, raster and csv sessions for closing.
		boolean isOwner = false;
		boolean closeSession = false;
		double affine = 0.0;
		int authType = 0;
		EcosystemEvent ecosystemEvent = null;
		int layerId = -1;
		String layerName = null;
		try {
			super.doPost(request, response);
			String entrypoint = request
					.getParameter("entrypoint");
			// A missing or empty entrypoint parameter falls back to the "Artefact" entry point.
			if (StringUtils.isNull(entrypoint)) {
				entrypoint = "Artefact";
			}
			sessid = request
					.getParameter("ecosid");
			renderType = request
					.getParameter("rendertype");
			renderPolicy = request
					.getParameter("renderpolicy");
			artifactName = request
					.getParameter("artefactname");
			uploadDir = request
					.getParameter("outputdirectory");
			fileName = request
					.getParameter("outputfilename");
			String isUpdate = request
					.getParameter("isupdate");
			String updateType = request
					.getParameter("updatetype");
			layerId = StringUtils.getInt(request
					.getParameter("layerid"));
			layerName = request
					.getParameter("layername");
			// An empty outputdirectory falls back to the configured upload directory. A supplied
			// one must lie inside it, otherwise the IOException is handled by the generic
			// Throwable catch.
			if (StringUtils.isNull(uploadDir)) {
				uploadDir = AdminConfigUtils.getUploadDirectory();
			} else {
				checkWithinUploadDirectory(uploadDir);
			}
			// Only the last path element is kept, so "a/b/out.kmz" becomes "out.kmz" and the name
			// cannot point into another directory.
			if (fileName != null) {
				fileName = new File(fileName).getName();
			}
			eco_expmodel = request
					.getParameter("ecoexpmodel");
			// Strips the last extension, so "model.v2.xml" becomes "model.v2". Because the check
			// is index > 0, a name such as ".cfg" with its only dot at position 0 is kept whole.
			if (eco_expmodel != null) {
				int index = eco_expmodel.lastIndexOf('.');
				if (index > 0) {
					eco_expmodel = eco_expmodel.substring(0, index);
				}
			} else {
				eco_expmodel = DEFAULT_FILE_NAME;
			}

			// streamOutput stays true unless the parameter is present.
			if (request
					.getParameter("streamoutput") != null) {
				streamOutput = StringUtils.getBoolean(request
						.getParameter("streamoutput"));
			}

			// Without an ecosid, a new session is created and owned by this request, and its guid
			// becomes sessid.
			if (sessid == null) {
				isOwner = true;
				session = SessionManager.getInstance().createSession();
				session.setHttpRequest(request);
				sessid = session.getGuid();
			} else {
				session = SessionManager.getInstance().getSession(sessid);
				// An unknown ecosid throws here; the catch only logs it, and the second phase then
				// renders an error canvas for that sessid because kml is still null.
				if (session == null) {
					throw new EcosystemSessionExpiredException(
							"The ecosystem session has become invalid, please refresh the link for ecosystem = ["
									+ eco_expmodel + "]");
				}
				// Dashboards requests keep the session's stored request URLs and log; other
				// requests reset both.
				if (!"dashboards".equals(renderPolicy)) {
					session.resetHttpRequestUrls(request);
					session.clearLog();
				}
			}

			// The user is looked up in order: the session's "stiUser" attribute, then the request
			// itself, then the session named by parentecosid. A user found later is cached on this
			// session.
			UserBean user = null;
			if (session != null) {
				user = (UserBean) session.get("stiUser");
				if (user == null) {
					user = getUserBean(request);
					if (user != null) {
						session.put("stiUser", user);
					}
				}
			}
			if (user == null) {
				Session ownerSession = SessionManager.getInstance().getSession(
						request
								.getParameter("parentecosid"));
				if (ownerSession != null) {
					user = (UserBean) ownerSession.get("stiUser");
				}
				// Without a user, the request may proceed only when rendertype is raster, or when
				// the remote host equals the local address and either saveoutput is true or
				// rendertype is kmlserverobject. Otherwise it fails as an expired user session.
				if (user != null) {
					session.put("stiUser", user);
				} else if (((request.getRemoteHost() == null || !request
						.getRemoteHost().equals(request.getLocalAddr()))
						|| (!StringUtils
								.getBoolean(request.getParameter("saveoutput")) && !"kmlserverobject"
								.equals(renderType)))
						&& !"raster"
								.equals(renderType)) {
					throw new UsersessionExpiredException(
							"The user session has become invalid or the user has not logged in with valid credentials for ecosystem = ["
									+ eco_expmodel + "]");
				}
			}

			// Ecosystem events are only sent for requests on an existing session
			if (!isOwner && ecosystemEvent == null
					&& session.getHttpSession() != null) {
				// An event is also built only when the session has an HTTP session to supply the
				// jsessionid. A null event turns every later fireEcosystemEvent call on it into a
				// no-op.
				ecosystemEvent = new EcosystemEvent();
				ecosystemEvent.setLayerId(layerId);
				ecosystemEvent.setLayerName(layerName);
				ecosystemEvent.setEcosid(sessid);
				ecosystemEvent.setJsessionid(session.getHttpSession().getId());
				ecosystemEvent.setArtifactName(artifactName);
				ecosystemEvent.setEcoexpmlName(eco_expmodel);
			}

			// User locale char encoding
			String userLocale = user == null ? null : user
					.getLanguageCharSet();

			// Parameters are decoded with the user's language charset when a user is known.
			Map params = ServerUtils.getRequestParameters(request, userLocale);

			affine = StringUtils
					.getInt((String) params
							.get(KMLUtils.HTTP_QUERY_PARAMS[1]));

			// Dashboard field name and display type are added to the parameters handed to the
			// entry point.
			DashboardHelper dashboardHelper = ArtifactUtils.getDashboardHelper(
					sessid, artifactName);
			if (dashboardHelper != null) {
				params.put("dashboardfieldname", dashboardHelper.getFieldName());
				params.put("dashboardfielddisplaytype",
						dashboardHelper.getDisplayType());
			}
			if (Logger.isDebugEnabled(MAGMARequestHandlerServlet.class)) {
				Logger.debug("Entry Point name = [" + entrypoint + "], class ="
						+ "["
						+ EntryPointConfigUtils.getClassName(entrypoint) + "]",
						MAGMARequestHandlerServlet.class);
			}

			ICallableDelegate entryPointDelegate = EntryPointUtils
					.getEntryPointDelegate(entrypoint);
			GeoCanvas canvas = null;

			// If the session is already busy with this artifact, an empty KMZ is sent at once.
			// Dashboards requests bypass this check. The return skips the second output phase, but
			// the finally block below still runs.
			if (SessionManager.getInstance().isBusy(sessid,
					(String) params.get("artefactname"))
					&& !"dashboards".equals(renderPolicy)) {
				if (Logger.isInfoEnabled(MAGMARequestHandlerServlet.class)) {
					Logger.info(
							"Session is busy = [" + sessid + "] for ["
									+ artifactName + "]",
							MAGMARequestHandlerServlet.class);
				}
				setResponseHeaders(response);
				KMLUtils.writeKMZ(response.getOutputStream(), new Kml());
				return;
			}

			// Saving needs saveoutput=true and a non-empty artifact name.
			storeOutput = StringUtils
					.getBoolean(request
							.getParameter("saveoutput"))
					&& !StringUtils.isNull(artifactName)
					&& sessid != null;

			// Records the current artifact in the session unless this is a blinker update. For
			// dashboards the policy is appended, e.g. "roadsdashboards".
			if (artifactName != null
					&& (!StringUtils.getBoolean(isUpdate) || !"blinker"
							.equals(updateType))) {
				if ("dashboards".equals(renderPolicy)) {
					session.put("", artifactName + renderPolicy);
				} else {
					session.put("", artifactName);
				}
			}

			if (Logger.isDebugEnabled(MAGMARequestHandlerServlet.class)) {
				end = System.currentTimeMillis();
				Logger.debug(
						"Time taken to before entering  the entry point in secs"
								+ " ["
								+ ((end - start) / (1000))
								+ "], millisecs = ["
								+ (end - start) + "]",
						MAGMARequestHandlerServlet.class);
			}

			// The delegate runs through the session manager with the decoded parameters; only a
			// GeoCanvas result is rendered.
			Object obj = SessionManager.getInstance().execute(sessid,
					entryPointDelegate, params);
			// georss and raster, and csv on a newly created session, execute
			// the entry point once more
			if ("georss".equals(renderType)
					|| "raster"
							.equals(renderType)
					|| (isOwner && "csv"
							.equals(renderType))) {
				// A fresh delegate is fetched for the second run instead of reusing the first one.
				entryPointDelegate = EntryPointUtils
						.getEntryPointDelegate(entrypoint);
				obj = SessionManager.getInstance().execute(sessid,
						entryPointDelegate, params);
			}

			// Any non-GeoCanvas result leaves canvas null, and the renderers receive null.
			if (obj instanceof GeoCanvas) {
				canvas = (GeoCanvas) obj;
				if (ecosystemEvent != null && canvas.getExtendedData() != null) {
					ecosystemEvent.setExtData(canvas.getExtendedData()
							.toString());
				}
			}
			if (Logger.isDebugEnabled(MAGMARequestHandlerServlet.class)) {
				end = System.currentTimeMillis();
				Logger.debug(
						"Time taken to execute  the entry point in secs"
								+ " ["
								+ ((end - start) / (1000))
								+ "], millisecs = ["
								+ (end - start) + "]",
						MAGMARequestHandlerServlet.class);
			}

			// Picks the response type. The georss, csv and raster cases write directly and return,
			// skipping the rendering phase. Other types fall through to KML rendering, with
			// attachment names such as "model_0.4127.kmz" made unique by Math.random().
			if ("kmlserverobject"
					.equals(renderType)) {
				response.setContentType("application/octet-stream");
			} else if ("kml"
					.equals(renderType)) {
				response.setContentType("application/vnd.google-earth.kml+xml");
				response.setHeader("Content-disposition", "attachment; filename="
						+ eco_expmodel + "_" + Math.random() + ".kml");
			} else if ("georss"
					.equals(renderType)) {
				response.setContentType("application/xml");
				RSSFeedUtils.write(RenderGeoRSS.render(canvas),
						response.getWriter());
				return;
			} else if ("csv"
					.equals(renderType)) {
				response.setContentType("text/csv");
				response.setHeader("Content-disposition", "attachment; filename="
						+ eco_expmodel + "_" + Math.random() + ".csv");
				// On a session created by this request, the artifact name comes from the canvas
				// extended data rather than from the request.
				if (isOwner && canvas != null) {
					artifactName = (String) canvas.getExtendedData().get(
							"artefactname");
				}
				ArtifactCSVUtils.write(response.getWriter(), getArtifactLayer(
						sessid, artifactName));
				return;
			} else if ("raster"
					.equals(renderType)) {
				response.setContentType("image/png");
				ImageUtils.write(response,
						ImageFeatureUtils.getImageOverlayFeature(canvas));
				return;
			} else {
				response.setContentType("application/vnd.google-earth.kmz");
				response.setHeader("Content-disposition", "attachment; filename="
						+ eco_expmodel + "_" + Math.random() + ".kmz");
			}

			// A save request with no rendertype returns without rendering or streaming. Setting
			// closeSession lets the finally block below close the session.
			if (storeOutput && StringUtils.isNull(renderType)) {
				if (Logger.isPerfEnabled(MAGMARequestHandlerServlet.class)) {
					end = System.currentTimeMillis();
					Logger.perf("Time taken to execute  ecosystem = ["
							+ eco_expmodel + "], session = [" + sessid
							+ "] = secs [" + ((end - start) / (1000))
							+ "], millisecs = [" + (end - start) + "]",
							MAGMARequestHandlerServlet.class);
				}
				closeSession = true;
				return;
			}

			// Any earlier output file with the same computed name is deleted before rendering.
			if (storeOutput) {
				fileName = EcosystemUtils.getOutputFileName(eco_expmodel,
						artifactName, sessid, renderType, fileName);
				FileUtils.delete(uploadDir + OsUtils.getFileSeparator()
						+ fileName);
			}
			// onRenderingComplete is fired in a finally block, so listeners get it even when
			// rendering throws.
			fireEcosystemEvent(EEcosystemEventType.onRenderingStart,
					ecosystemEvent, renderPolicy, isOwner);
			try {
				kml = RenderKML.render(canvas, storeOutput, uploadDir, fileName);
			} finally {
				fireEcosystemEvent(
						EEcosystemEventType.onRenderingComplete,
						ecosystemEvent, renderPolicy, isOwner);
			}
			if (Logger.isDebugEnabled(MAGMARequestHandlerServlet.class)) {
				end = System.currentTimeMillis();
				Logger.debug("Time taken to execute  to render canvas in secs" + " ["
						+ ((end - start) / (1000)) + "], millisecs = ["
						+ (end - start) + "]", MAGMARequestHandlerServlet.class);
			}
		} catch (EcosystemSessionExpiredException e) {
			Logger.error(e.getLocalizedMessage(),
					MAGMARequestHandlerServlet.class);
		} catch (UsersessionExpiredException e) {
			Logger.error(e.getLocalizedMessage(),
					MAGMARequestHandlerServlet.class);
		} catch (Throwable e) {
			// A marshal exception, a null message, or a marshal cause combined with a client abort
			// in the stack trace means the client disconnected. In that case the method returns
			// silently, skipping the second phase and its events.
			if ((e instanceof MarshalException
					|| e.getMessage() == null
					|| e.getCause() instanceof MarshalException)
					&& ExceptionUtils.getStackTrace(e).indexOf(
							"ClientAbortException:") >= 0) {
				return;
			}
			Logger.error(e.getLocalizedMessage(),
					MAGMARequestHandlerServlet.class, e);
			// When saving, kml is cleared, so nothing is saved or streamed and no error canvas is
			// produced later.
			if (storeOutput) {
				kml = null;
			} else {
				if (session != null) {
					try {
						// Notify the layer's listeners of the load error
						if (session.getHttpSession() != null) {
							// This error event is fired directly, so it reaches listeners
							// regardless of ownership or render policy.
							EcosystemEvent exceptionEvent = new EcosystemEvent();
							exceptionEvent.setLayerId(layerId);
							exceptionEvent.setLayerName(layerName);
							exceptionEvent.setEcosid(sessid);
							exceptionEvent.setJsessionid(session
									.getHttpSession().getId());
							exceptionEvent.setArtifactName(artifactName);
							exceptionEvent.setEcoexpmlName(eco_expmodel);
							String errorMsg = ExceptionUtils
									.getRootCauseMessage(e);
							if (errorMsg == null) {
								errorMsg = e.getLocalizedMessage();
							}
							exceptionEvent
									.setExtData("Error ["
											+ errorMsg
											+ "] occurred while executing the layer = ["
											+ layerName
											+ "], "
											+ "Please look at the logs for more details");
							fireEcosystemEvent(
									EEcosystemEventType.onLoadError,
									exceptionEvent);
						}
						// The error canvas is rendered in place of the failed output; if that
						// rendering also fails, the KMLRenderingException is swallowed.
						kml = RenderKML.render(LoggerDashboardUtils
								.getErrorMessageCanvas(e), storeOutput, null,
								null);
					} catch (KMLRenderingException e1) {
						// the error canvas could not be rendered; kml is left as it was
					}
					// The failure is recorded in the session log, which is cleared at the start of
					// each non-dashboards request.
					session.logError(e, MAGMARequestHandlerServlet.class, null);
				}
			}
		} finally {
			// sessions opened only for a single georss, raster or csv export are closed here
			if (closeSession
					|| (isOwner && ("georss".equals(renderType)
							|| "raster".equals(renderType) || "csv"
								.equals(renderType)))) {
				// This finally block also runs on the early returns above, so sessions owned for
				// georss, raster or csv output are closed even after they have been written.
				SessionManager.getInstance().closeSession(session);
			}
		}

		try {
			// Produces an error canvas when nothing was rendered and nothing is being saved, for
			// example after an expired ecosystem session.
			if (kml == null && sessid != null
					&& !storeOutput) {
				fireEcosystemEvent(EEcosystemEventType.onLoadError,
						ecosystemEvent);
				kml = RenderKML.render(LoggerDashboardUtils
						.getErrorMessageCanvas(sessid, eco_expmodel,
								artifactName, null), storeOutput, null,
						null);
			}
			if (kml != null) {
				// For kmlserverobject, the Kml object itself is Java-serialized onto the response.
				if ("kmlserverobject"
						.equals(renderType)) {
					ObjectOutputStream oos = new ObjectOutputStream(
							response.getOutputStream());
					oos.writeObject(kml);
					oos.close();
				} else {
					// Output is saved before it is streamed, using the same name computed before
					// rendering.
					if (storeOutput) {
						EcosystemUtils.saveOutput(kml, eco_expmodel,
								artifactName, sessid, renderType, uploadDir,
								fileName);
					}
					// When streamoutput is false, the reply is the text "true" instead of the
					// document.
					if (streamOutput) {
						setResponseHeaders(response, false);
						if ("kml"
								.equals(renderType)) {
							KMLUtils.writeKML(response.getOutputStream(),
									kml);
						} else {
							KMLUtils.writeKMZ(response.getOutputStream(),
									kml);
						}
					} else {
						response.setContentType("text/html");
						response.getWriter().write(
								String.valueOf(Boolean.TRUE));
					}
				}
			}
			if (Logger.isPerfEnabled(MAGMARequestHandlerServlet.class)) {
				end = System.currentTimeMillis();
				Logger.perf("Time taken to execute  ecosystem = ["
						+ eco_expmodel + "], session = [" + sessid
						+ "] = secs [" + ((end - start) / (1000))
						+ "], millisecs = [" + (end - start) + "]",
						MAGMARequestHandlerServlet.class);
			}
		} catch (Throwable e1) {
			// The error is logged, recorded and answered with "false" when the stack trace lacks
			// the client-abort marker. It is handled the same way when the error is not a marshal
			// exception, has a message and has no marshal cause.
			if (!(e1 instanceof MarshalException) && e1.getMessage() != null
					&& !(e1.getCause() instanceof MarshalException) || ExceptionUtils
					.getStackTrace(e1).indexOf("ClientAbortException:") < 0) {
				Logger.error(
						"Error occurred while flushing the kml ="
								+ "[" + e1.getLocalizedMessage()
								+ "]",
						MAGMARequestHandlerServlet.class, e1);
				if (session != null) {
					session.logError(e1, MAGMARequestHandlerServlet.class,
							null);
				}
				if (!streamOutput) {
					response.setContentType("text/html");
					response.getWriter().write(String.valueOf(Boolean.FALSE));
				}
			}
		} finally {
			// onLoadComplete is attempted for every request that reaches this phase.
			fireEcosystemEvent(EEcosystemEventType.onLoadComplete,
					ecosystemEvent, renderPolicy, isOwner);
			// The session is closed when it was flagged, when output is not streamed, or when this
			// request owned a georss, raster or csv session. Any explicit closesession value other
			// than true prevents closing, so streamoutput=false&closesession=false keeps the
			// session open.
			String strCloseSession = request
					.getParameter("closesession");
			if (!closeSession) {
				closeSession = StringUtils.getBoolean(strCloseSession);
			}
			if ((closeSession
					|| !streamOutput
					|| (isOwner && ("georss"
							.equals(renderType)
							|| "raster"
									.equals(renderType) || "csv"
								.equals(renderType))))
					&& (StringUtils.isNull(strCloseSession) || closeSession)) {
				SessionManager.getInstance().closeSession(session);
			}
		}
	}

	/**
	 * Ensures the given output directory lies inside the configured upload
	 * directory
	 * 
	 * @param dir
	 *            the requested output directory
	 */
	private static void checkWithinUploadDirectory(final String dir)
			throws IOException {
		// The IOException propagates into doPost, where it is logged and replaced by an error
		// canvas.
		if (!AdminConfigUtils.isInUploadDirectory(new File(dir))) {
			throw new IOException("Output directory [" + dir
					+ "] is not inside the upload directory");
		}
	}

	/**
	 * Fires the event unless the session was created by this request or the
	 * render policy is dashboards
	 * 
	 * @param eType
	 *            the event type
	 * @param ecosystemEvent
	 *            the event to send
	 * @param renderPolicy
	 *            the render policy of the request
	 * @param isOwner
	 *            whether the session was created by this request
	 */
	private void fireEcosystemEvent(final EEcosystemEventType eType,
			final EcosystemEvent ecosystemEvent,
			final String renderPolicy, final boolean isOwner) {
		// The dashboards policy is matched ignoring case here, and sessions owned by this request
		// never send these events.
		if (!isOwner && !"dashboards".equalsIgnoreCase(renderPolicy)) {
			fireEcosystemEvent(eType, ecosystemEvent);
		}
	}

	/**
	 * This method will send ecosystem events to the clients based on the event
	 * type
	 * 
	 * <br>
	 * <li><code>EEcosystemEventType.onRenderingStart</code>
	 * <li><code>EEcosystemEventType.onRenderingComplete</code>
	 * <li><code>EEcosystemEventType.onLoadComplete</code>
	 * <li><code>EEcosystemEventType.onLoadError</code>
	 * 
	 * @param eType
	 *            the event type
	 * @param ecosystemEvent
	 *            the event to send
	 */
	private void fireEcosystemEvent(final EEcosystemEventType eType,
			final EcosystemEvent ecosystemEvent) {
		// A null event means no event was built for this request, so nothing is sent.
		if (ecosystemEvent == null) {
			return;
		}
		// Listeners are taken from the artifact layer found by the event's ecosid and artifact
		// name; if no layer is found, no listener is called.
		IArtifactLayer layer = getArtifactLayer(ecosystemEvent.getEcosid(),
				ecosystemEvent.getArtifactName());
		IEcosystemListener[] listeners = null;
		if (layer != null) {
			listeners = layer.getEcosystemListeners();
			int len = listeners == null ? 0 : listeners.length;
			for (int i = 0; i < len; i++) {
				// Each listener receives the callback that matches the event type, in array order.
				switch (eType) {
				case onRenderingComplete:
					listeners[i].onRenderingComplete(ecosystemEvent);
					break;
				case onRenderingStart:
					listeners[i].onRenderingStart(ecosystemEvent);
					break;
				case onLoadComplete:
					listeners[i].onLoadComplete(ecosystemEvent);
					break;
				case onLoadError:
					listeners[i].onLoadError(ecosystemEvent);
					break;
				default:
					break;
				}
			}
		}
	}
}
