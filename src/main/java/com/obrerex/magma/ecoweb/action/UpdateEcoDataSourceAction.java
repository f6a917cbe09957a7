/*
 * Struts action methods that load data sources of several kinds for editing, save the edits, and
 * delete them. The kinds are database, shapefile, Excel file, RSS feed, Hibernate and join mashup.
 * Every update method branches on the form's action. "view" looks the stored data source up by id
 * through MagmaDBUtils.showDatasourcesById and forwards to a type-specific edit view. Any other
 * value checks the name count and, for most kinds, copies the form into a NewEcoDataSourceBean and
 * validates it with EcoWebUtils. It then builds configuration XML with generateConfiguration and
 * saves it with updateConfiguredDatasources. Outcomes travel to the "success" forward through
 * session attributes (curdStatus, resultBean), and to a redisplayed edit view through request
 * attributes such as ecoDatasourceListData.
 */
package com.obrerex.magma.ecoweb.action;

import com.obrerex.magma.config.utils.MagmaDBUtils;
import com.obrerex.magma.ecoweb.bean.NewEcoDataSourceBean;
import com.obrerex.magma.ecoweb.dao.impl.NewEcoDataSourceDAOImpl;
import com.obrerex.magma.ecoweb.form.NewEcoDataSourceForm;
import com.obrerex.magma.ecoweb.utils.EcoWebUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.admin.server.util.PropertyFileUtils;
import com.dalrario.web.common.action.BaseAction;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * getDomainId, getLanguageId and addBusinessError are called here without being defined, so they
 * are inherited from BaseAction.
 */
public class UpdateEcoDataSourceAction extends BaseAction {
	private boolean isMultipleDataSourceSupported = false;
	
    /**
     * Handles database data sources: "view" loads the stored entry into the "successView" page,
     * and anything else saves the submitted form. A failed validation or a failed save redisplays
     * the form with the submitted bean.
     */
    public ActionForward updateDatabase(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
            Logger.info("Entered into UpdateEcoDataSourceAction: ActionForward UpdateDatabase()",
                    UpdateEcoDataSourceAction.class);
        }
        // getSession(false) does not create a session, so this method needs an existing one;
        // several branches call session.setAttribute without a null check.
        HttpSession session = request.getSession(false);
        NewEcoDataSourceForm ecoForm = (NewEcoDataSourceForm) form;
		if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Action Mode:" + ecoForm.getAction(), UpdateEcoDataSourceAction.class);
		}
		// Set before branching, so both the initial view and any redisplay after a failed save
		// render the page in update mode.
		request.setAttribute("modeType", "update");
		// getAction() must be non-null, because equalsIgnoreCase is called on it directly; the
		// comparison ignores case, so "VIEW" also selects this branch.
		if (ecoForm.getAction().equalsIgnoreCase("view")) {
			
			if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Loading the Data for Datasource Id: " + ecoForm.getDatasourceTypeId(),
						UpdateEcoDataSourceAction.class);
			}
			// Looks the entry up by the form's datasourceTypeId using the datasource properties
			// file; a null result is treated as "not found".
			List ecoDatasourceList = MagmaDBUtils.showDatasourcesById(
					PropertyFileUtils.getDatasourceProperties(),ecoForm.getDatasourceTypeId());
			if (ecoDatasourceList != null) {
				// Only the first element is used, so a non-null list must hold at least one bean,
				// otherwise get(0) throws IndexOutOfBoundsException.
				request.setAttribute("ecoDatasourceListData", ecoDatasourceList.get(0));
				if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
					Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward UpdateDatabase();Action Mode = view  ",
							UpdateEcoDataSourceAction.class);
				}
				return mapping.findForward("successView");
			}
			// The status goes in the session rather than the request, so it survives the forward
			// to the "success" page.
			session.setAttribute("curdStatus", "Datasource Not Found");
			return mapping.findForward("success");
		} else if (!ecoForm.getAction().equalsIgnoreCase("view")) {
	
			if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Updating the Data for Database Datasource Id: " + ecoForm.getDatasourceTypeId(),
						UpdateEcoDataSourceAction.class);
			}
			// BeanUtils.copyProperties(dest, orig) copies each readable form property into the
			// bean property of the same name. The bean is used for validation and redisplay, while
			// the form itself is what later feeds the XML generation.
			NewEcoDataSourceBean ecoDatasourceBean = new NewEcoDataSourceBean();
			BeanUtils.copyProperties(ecoDatasourceBean, ecoForm);

			// Validation runs before the name count check, but its message is examined only after
			// that check passes.
			String validationMessage = EcoWebUtils.validateDatabaseDatasource(ecoDatasourceBean,request);
			
			
			// The submitted name is counted among configured data sources; a count of zero ends
			// the request with an "errorInUpdating" status before any save.
			int datasourceNameCount = MagmaDBUtils.checkforUniqueDatasourceNames(ecoDatasourceBean
					.getDatasourceName());
			if (0 == datasourceNameCount) {
				request.setAttribute("errorInUpdating", "");
				session.setAttribute("curdStatus", "errorInUpdating");
				return mapping.findForward("success");
			}
			
			// Besides a null message, the "datasource.driverName.notunique" key is also accepted
			// as passing, so an update may proceed when only that check fails.
			if (validationMessage == null|| validationMessage.equalsIgnoreCase("datasource.driverName.notunique")) {
							
						
						// Cuts the table name at its last underscore, for example "SALES_2"
						// becomes "SALES" and "A_B_C" becomes "A_B", while "SALES" without an
						// underscore is left unchanged. Only the form is changed; the bean copied
						// earlier keeps the full name.
						if (!StringUtils.isNull(ecoForm.getTableName())) {
							// strip the trailing "_" suffix from the table name
							int startIndex = 0;
							int endIndex = ecoForm.getTableName().lastIndexOf('_');
							if (endIndex >= 0) {
								ecoForm.setTableName(ecoForm.getTableName().substring(startIndex, endIndex));
							}
							
						}
						// The XML is generated from the form, so it sees the shortened table name;
						// a null or empty result skips the save and redisplays the form with the
						// "datasource.configuration.null" message.
						String dsXML = MagmaDBUtils.generateConfiguration("Database", ecoForm, PropertyFileUtils
								.getDatasourceProperties());
						if (!StringUtils.isNull(dsXML)) {
							// Saves the generated XML for this form together with the domain and
							// language ids of the current request and returns whether the save
							// succeeded.
							boolean isUpdated = MagmaDBUtils.updateConfiguredDatasources("Database", ecoForm, dsXML, getDomainId(request),
									getLanguageId(request));

							NewEcoDataSourceDAOImpl datasourceList = new NewEcoDataSourceDAOImpl();
							// resultBean is stored for both outcomes, built from the same boolean
							// that decides the forward below.
							session.setAttribute("resultBean", datasourceList.getResult(isUpdated));

							if (isUpdated) {
								session.setAttribute("curdStatus", "Updated");
								if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
									Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward UpdateDatabase()",
											UpdateEcoDataSourceAction.class);
								}
								return mapping.findForward("success");
							} else {
								// On a failed save the submitted bean is shown again; here the
								// failure text from the eco web properties goes into the request,
								// not the session.
								request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
								request.setAttribute("curdStatus", PropertyFileUtils
										.getEcoWebProperties().getProperty("datasource.update.failure"));
								return mapping.findForward("successView");
							}
						} else {
							// The message comes from the eco web properties under
							// "datasource.configuration.null" and is placed in the request for the
							// redisplayed form.
							request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
							request.setAttribute("curdStatus", PropertyFileUtils
									.getEcoWebProperties().getProperty("datasource.configuration.null"));							
							
							return mapping.findForward("successView");
						}
					
				
			} else {
				// The validation message is registered as a business error and the submitted
				// values are redisplayed so the user can correct them.
				addBusinessError(validationMessage, request);
				request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
				return mapping.findForward("successView");
			}
			
		}
		
		if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward UpdateDatabase();Action Mode = null  ",
					UpdateEcoDataSourceAction.class);
		}
		return null;
	}

	/**
	 * Deletes the data source described by the form and always forwards to "success", with
	 * curdStatus set to "Deleted" or "Not Deleted".
	 */
	public ActionForward deleteDatasource(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Entered into UpdateEcoDataSourceAction: ActionForward DeleteDatasource();",
					UpdateEcoDataSourceAction.class);
		}
		// As in the update methods, an existing session is required because the result is written
		// into it.
		HttpSession session = request.getSession(false);
		NewEcoDataSourceForm ecoForm = (NewEcoDataSourceForm) form;

		boolean isDeleted = MagmaDBUtils.deleteConfiguredDatasources(ecoForm);
		NewEcoDataSourceDAOImpl datasourceList = new NewEcoDataSourceDAOImpl();
		// resultBean is built from the delete outcome before the status text is chosen, so both
		// reflect the same boolean.
		session.setAttribute("resultBean", datasourceList.getResult(isDeleted));

		if (isDeleted) {
			session.setAttribute("curdStatus", "Deleted");
		} else {
			session.setAttribute("curdStatus", "Not Deleted");
		}
		if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward DeleteDatasource();",
					UpdateEcoDataSourceAction.class);
		}
		return mapping.findForward("success");
	}
	
	/**
	 * Shapefile variant of the update flow. It uses the "successShapefileView" page, and it checks
	 * the name count before running validation.
	 */
	public ActionForward updateShapefile(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Entered into UpdateEcoDataSourceAction: ActionForward UpdateShapefile();",
					UpdateEcoDataSourceAction.class);
		}
		HttpSession session = request.getSession(false);
		NewEcoDataSourceForm ecoForm = (NewEcoDataSourceForm) form;
		// Marks the page as update mode for both the view and the redisplay paths.
		request.setAttribute("modeType", "update");
		if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Action Mode:" + ecoForm.getAction(), UpdateEcoDataSourceAction.class);
		}
		// getAction() must be non-null here as well.
		if (ecoForm.getAction().equalsIgnoreCase("view")) {
			
			if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Loading the Data for Datasource Id: " + ecoForm.getDatasourceTypeId(),
						UpdateEcoDataSourceAction.class);
			}
			List ecoDatasourceList = MagmaDBUtils.showDatasourcesById(
					PropertyFileUtils.getDatasourceProperties(),ecoForm.getDatasourceTypeId());
			if (ecoDatasourceList != null) {
				// The first bean of a non-null list is shown; an empty list would make get(0)
				// throw.
				request.setAttribute("ecoDatasourceListData", ecoDatasourceList.get(0));
				if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
					Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward UpdateShapefile();Action Mode = view  ",
							UpdateEcoDataSourceAction.class);
				}
				return mapping.findForward("successShapefileView");
			}
			session.setAttribute("curdStatus", "Datasource Not Found");
			return mapping.findForward("success");
		} else if (!ecoForm.getAction().equalsIgnoreCase("view")) {
	
			if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Updating the Data for Shapefile Datasource Id: " + ecoForm.getDatasourceTypeId(),
						UpdateEcoDataSourceAction.class);
			}
			NewEcoDataSourceBean ecoDatasourceBean = new NewEcoDataSourceBean();
			BeanUtils.copyProperties(ecoDatasourceBean, ecoForm);
			// The form's shapeFile value is copied by hand into the bean's fileName, because
			// copyProperties matches only properties with the same name.
			ecoDatasourceBean.setFileName(ecoForm.getShapeFile());
			
			int datasourceNameCount = MagmaDBUtils.checkforUniqueDatasourceNames(ecoDatasourceBean
					.getDatasourceName());
			// A zero count returns before validation runs, so no business errors are recorded on
			// this path.
			if (0 == datasourceNameCount) {
				request.setAttribute("errorInUpdating", "");
				session.setAttribute("curdStatus", "errorInUpdating");
				return mapping.findForward("success");
			}
			
			
			String validationMessage = EcoWebUtils.validateShapefileDatasource(ecoDatasourceBean,request);
			
			
			// A null message or the driver-name-not-unique key lets the update continue, as in the
			// database flow.
			if (validationMessage == null|| validationMessage.equalsIgnoreCase("datasource.driverName.notunique")) {
					
						// The form is passed unchanged, with no table-name trimming in this flow.
						String dsXML = MagmaDBUtils.generateConfiguration("Shapefile", ecoForm, PropertyFileUtils
								.getDatasourceProperties());
						if (!StringUtils.isNull(dsXML)) {
							boolean isUpdated = MagmaDBUtils.updateConfiguredDatasources("Shapefile", ecoForm, dsXML, getDomainId(request),
									getLanguageId(request));

							NewEcoDataSourceDAOImpl datasourceList = new NewEcoDataSourceDAOImpl();
							// resultBean is stored for both success and failure.
							session.setAttribute("resultBean", datasourceList.getResult(isUpdated));

							if (isUpdated) {
								session.setAttribute("curdStatus", "Updated");
								if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
									Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward UpdateShapefile();",
											UpdateEcoDataSourceAction.class);
								}
								return mapping.findForward("success");
							} else {
								// Unlike the database flow, the failure status is the literal "Not
								// Updated" and is kept in the session.
								session.setAttribute("curdStatus", "Not Updated");
								request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
								return mapping.findForward("successShapefileView");
							}
						} else {
							request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
							// The missing-configuration message is stored in the session here,
							// whereas the database flow puts it on the request.
							session.setAttribute("curdStatus", PropertyFileUtils
									.getEcoWebProperties().getProperty("datasource.configuration.null"));
							return mapping.findForward("successShapefileView");
						}
					
				
			} else {
				// Validation errors are shown on the shapefile edit view with the submitted
				// values.
				addBusinessError(validationMessage, request);
				request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
				return mapping.findForward("successShapefileView");
			}
			
		}
		return null;
	}
	  
	/**
	 * Excel file variant. The view trims the stored description, and the update generates the XML
	 * inline without checking it for an empty result.
	 */
	public ActionForward updateExcelFile(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Entered into UpdateEcoDataSourceAction: ActionForward updateExcelFile();",
					UpdateEcoDataSourceAction.class);
		}
		HttpSession session = request.getSession(false);
		NewEcoDataSourceForm ecoForm = (NewEcoDataSourceForm) form;
		// Update mode is set before branching so both outcomes render as an edit.
		request.setAttribute("modeType", "update");
		if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Action Mode:" + ecoForm.getAction(), UpdateEcoDataSourceAction.class);
		}
		// getAction() must be non-null for this comparison.
		if (ecoForm.getAction().equalsIgnoreCase("view")) {
			
			if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Loading the Data for Datasource Id: " + ecoForm.getDatasourceTypeId(),
						UpdateEcoDataSourceAction.class);
			}
			List ecoDatasList = MagmaDBUtils.showDatasourcesById(
					PropertyFileUtils.getDatasourceProperties(),ecoForm.getDatasourceTypeId());
			if (ecoDatasList != null) {
				// Normalises the stored description, for example "  Sales  " becomes "Sales" and
				// null becomes "", before the bean reaches the page.
				String desc = ((NewEcoDataSourceBean)ecoDatasList.get(0)).getDatasourceDesc();
				if(desc != null){
					desc = desc.trim();
				}else{
					desc = "";
				}
				((NewEcoDataSourceBean)ecoDatasList.get(0)).setDatasourceDesc(desc);
			}
	
			// Tested a second time so that a missing entry falls through to the "Datasource Not
			// Found" status.
			if (ecoDatasList != null) {
				request.setAttribute("ecoDatasourceListData", ecoDatasList.get(0));
				if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
					Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward updateExcelFile();Action Mode = view  ",
							UpdateEcoDataSourceAction.class);
				}
				return mapping.findForward("successExcelfileView");
			}
			session.setAttribute("curdStatus", "Datasource Not Found");
			return mapping.findForward("success");
		} else if (!ecoForm.getAction().equalsIgnoreCase("view")) {
	
			if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Updating the Data for updateExcelFile Datasource Id: " + ecoForm.getDatasourceTypeId(),
						UpdateEcoDataSourceAction.class);
			}
			NewEcoDataSourceBean ecoDatasourceBean = new NewEcoDataSourceBean();
			BeanUtils.copyProperties(ecoDatasourceBean, ecoForm);
			// Sets excelFile on the bean explicitly from the form after the bulk copy.
			ecoDatasourceBean.setExcelFile(ecoForm.getExcelFile());
			
			
			int datasourceNameCount = MagmaDBUtils.checkforUniqueDatasourceNames(ecoDatasourceBean
					.getDatasourceName());
			// A zero count stops the update with "errorInUpdating" before validation.
			if (0 == datasourceNameCount) {
				request.setAttribute("errorInUpdating", "");
				session.setAttribute("curdStatus", "errorInUpdating");
				return mapping.findForward("success");
			}
			
			
			String validationMessage = EcoWebUtils.validateExcelDatasource(ecoDatasourceBean,request);
			// A null message or the driver-name-not-unique key counts as valid.
			if (validationMessage == null|| validationMessage.equalsIgnoreCase("datasource.driverName.notunique")) {
			if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Generate the xml configuration", ConfigureEcoDataSourceAction.class);
			}
			// The XML produced by generateConfiguration goes straight into
			// updateConfiguredDatasources, so a null or empty result is not caught here as it is
			// in the database, shapefile and RSS flows.
			boolean isUpdated = MagmaDBUtils.updateConfiguredDatasources("excelfile", ecoForm, MagmaDBUtils
					.generateConfiguration("excelfile", ecoForm,PropertyFileUtils.getDatasourceProperties()), 
					getDomainId(request),getLanguageId(request));
			NewEcoDataSourceDAOImpl datasourceList = new NewEcoDataSourceDAOImpl();
			// resultBean reflects the save outcome whichever way it goes.
			session.setAttribute("resultBean", datasourceList.getResult(isUpdated));

			if (isUpdated) {
				session.setAttribute("curdStatus", "Updated");
				if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
					Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward UpdateExcelfile();",
							UpdateEcoDataSourceAction.class);
				}
				return mapping.findForward("success");
			} else {
				// Failure keeps "Not Updated" in the session and redisplays the submitted bean on
				// "successExcelfileView".
				session.setAttribute("curdStatus", "Not Updated");
				request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
				return mapping.findForward("successExcelfileView");
			} 
			
			} else {
				addBusinessError(validationMessage, request);
				request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
				// A validation failure forwards to "excelView", a different forward name from the
				// "successExcelfileView" used by the other redisplays in this method.
				return mapping.findForward("excelView");
			}
		}
		return null;
	}

	/**
	 * RSS feed variant of the update flow, using the "successRSSFeedView" page for viewing and for
	 * every redisplay.
	 */
	public ActionForward updateRssFeed(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Entered into UpdateEcoDataSourceAction: ActionForward updateRssFeed();",
					UpdateEcoDataSourceAction.class);
		}
		HttpSession session = request.getSession(false);
		NewEcoDataSourceForm ecoForm = (NewEcoDataSourceForm) form;
		// Update mode applies to both the view and the redisplay.
		request.setAttribute("modeType", "update"); 
		if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Action Mode:" + ecoForm.getAction(), UpdateEcoDataSourceAction.class);
		}
		// getAction() must be non-null.
		if (ecoForm.getAction().equalsIgnoreCase("view")) {
			
			if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Loading the Data for Datasource Id: " + ecoForm.getDatasourceTypeId(),
						UpdateEcoDataSourceAction.class);
			}
			List ecoDatasourceList = MagmaDBUtils.showDatasourcesById(
					PropertyFileUtils.getDatasourceProperties(),ecoForm.getDatasourceTypeId());
			if (ecoDatasourceList != null) {
				// Only the first bean of a non-null result is shown; an empty list would throw.
				request.setAttribute("ecoDatasourceListData", ecoDatasourceList.get(0));
				if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
					Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward updateRssFeed();Action Mode = view  ",
							UpdateEcoDataSourceAction.class);
				}
				return mapping.findForward("successRSSFeedView");
			}
			session.setAttribute("curdStatus", "Datasource Not Found");
			return mapping.findForward("success");
		} else if (!ecoForm.getAction().equalsIgnoreCase("view")) {
	
			if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Updating the Data for updateRssFeed Datasource Id: " + ecoForm.getDatasourceTypeId(),
						UpdateEcoDataSourceAction.class);
			}
			NewEcoDataSourceBean ecoDatasourceBean = new NewEcoDataSourceBean();
			BeanUtils.copyProperties(ecoDatasourceBean, ecoForm);
			// The feed URL is set on the bean explicitly after the bulk copy.
			ecoDatasourceBean.setRssfeedUrl(ecoForm.getRssfeedUrl());
			
			int datasourceNameCount = MagmaDBUtils.checkforUniqueDatasourceNames(ecoDatasourceBean
					.getDatasourceName());
			// A zero count returns "errorInUpdating" before validation runs.
			if (0 == datasourceNameCount) {
				request.setAttribute("errorInUpdating", "");
				session.setAttribute("curdStatus", "errorInUpdating");
				return mapping.findForward("success");
			}
					
			String validationMessage = EcoWebUtils.validateRSSFeedDatasource(ecoDatasourceBean,request);
			if (validationMessage == null|| validationMessage.equalsIgnoreCase("datasource.driverName.notunique")) {
						// The type string is "rssFeed" here, but "RssFeed" in the save call below;
						// the two calls receive different letter case.
						String dsXML = MagmaDBUtils.generateConfiguration("rssFeed", ecoForm, PropertyFileUtils
								.getDatasourceProperties());
						// A null or empty XML result skips the save and redisplays the form with
						// the configuration-null message in the session.
						if (!StringUtils.isNull(dsXML)) {
							boolean isUpdated = MagmaDBUtils.updateConfiguredDatasources("RssFeed", ecoForm, dsXML, getDomainId(request),
									getLanguageId(request));

							NewEcoDataSourceDAOImpl datasourceList = new NewEcoDataSourceDAOImpl();
							// resultBean is stored for both outcomes.
							session.setAttribute("resultBean", datasourceList.getResult(isUpdated));

							if (isUpdated) {
								session.setAttribute("curdStatus", "Updated");
								return mapping.findForward("success");
							} else {
								// Failure keeps "Not Updated" in the session and shows the
								// submitted values again.
								session.setAttribute("curdStatus", "Not Updated");
								request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
								return mapping.findForward("successRSSFeedView");
							}
						} else {
							request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
							session.setAttribute("curdStatus", PropertyFileUtils
									.getEcoWebProperties().getProperty("datasource.configuration.null"));
							return mapping.findForward("successRSSFeedView");
						}
					} else {
						// Validation errors are shown on the RSS edit view with the submitted
						// bean.
						addBusinessError(validationMessage, request);
						request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
						return mapping.findForward("successRSSFeedView");
					}
			}
			return null;
	}
		
	
/**
 * Hibernate variant. A successful save does not return inside the branch; it falls through to the
 * final "success" forward, and every failure returns to "hibernateView".
 */
public ActionForward updateHibernate(ActionMapping mapping, ActionForm form,HttpServletRequest request,
		HttpServletResponse response) throws Exception {
	if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
		Logger.info("Entered into UpdateEcoDataSourceAction: ActionForward updateHibernate();",
				UpdateEcoDataSourceAction.class);
	}
	HttpSession session = request.getSession(false);
	NewEcoDataSourceForm ecoForm = (NewEcoDataSourceForm) form;
	// Update mode is set for both the view and the redisplay paths.
	request.setAttribute("modeType", "update");
	if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
		Logger.info("Action Mode:" + ecoForm.getAction(), UpdateEcoDataSourceAction.class);
	}
	// getAction() must be non-null here too.
	if (ecoForm.getAction().equalsIgnoreCase("view")) {
		
		if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Loading the Data for Datasource Id: " + ecoForm.getDatasourceTypeId(),
					UpdateEcoDataSourceAction.class);
		}
		List ecoDatasourceList = MagmaDBUtils.showDatasourcesById(PropertyFileUtils.getDatasourceProperties(),ecoForm.getDatasourceTypeId());
		if (ecoDatasourceList != null) {
			// The attribute is set before the description is trimmed. This is harmless because the
			// request holds a reference to the same bean object that is changed next.
			request.setAttribute("ecoDatasourceListData", ecoDatasourceList.get(0));
			// Trims the description or replaces null with "", for example " Orders " becomes
			// "Orders".
			String desc = ((NewEcoDataSourceBean)ecoDatasourceList.get(0)).getDatasourceDesc();
			if(desc != null){
				desc = desc.trim();
			}else{
				desc = "";
			}
			((NewEcoDataSourceBean)ecoDatasourceList.get(0)).setDatasourceDesc(desc);
			if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward updateHibernate();Action Mode = view  ",
						UpdateEcoDataSourceAction.class);
			}
			return mapping.findForward("successHibernateView");
		}
		session.setAttribute("curdStatus", "Datasource Not Found");
		return mapping.findForward("success");
	} else if (!ecoForm.getAction().equalsIgnoreCase("view")) {

		if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Updating the Data for updateHibernate Datasource Id: " + ecoForm.getDatasourceTypeId(),
					UpdateEcoDataSourceAction.class);
		}
		NewEcoDataSourceBean ecoDatasourceBean = new NewEcoDataSourceBean();
		BeanUtils.copyProperties(ecoDatasourceBean, ecoForm);
		
		int datasourceNameCount = MagmaDBUtils.checkforUniqueDatasourceNames(ecoDatasourceBean
				.getDatasourceName());
		// A zero count returns "errorInUpdating" before validation.
		if (0 == datasourceNameCount) {
			request.setAttribute("errorInUpdating", "");
			session.setAttribute("curdStatus", "errorInUpdating");
			return mapping.findForward("success");
		}
		
		String validationMessage = EcoWebUtils.validateHibernateDatasource(ecoDatasourceBean,request);
		// A null message or the driver-name-not-unique key lets the save proceed.
		if (validationMessage == null|| validationMessage.equalsIgnoreCase("datasource.driverName.notunique")) {
				if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
					Logger.info("Generate the xml configuration", ConfigureEcoDataSourceAction.class);
				}
				// As in the Excel flow, the generated XML is passed directly to the save with no
				// empty check.
				boolean isUpdated = MagmaDBUtils.updateConfiguredDatasources("hibernate", ecoForm, MagmaDBUtils
				.generateConfiguration("hibernate", ecoForm,PropertyFileUtils.getDatasourceProperties()),
				 getDomainId(request),getLanguageId(request));
				NewEcoDataSourceDAOImpl datasourceList = new NewEcoDataSourceDAOImpl();
				// resultBean is stored for both outcomes.
				session.setAttribute("resultBean", datasourceList.getResult(isUpdated));

				// On success only the status is set; control continues to the "success" forward at
				// the end of the method.
				if (isUpdated) {
					session.setAttribute("curdStatus", "Updated");
				} else {
					// On failure the submitted bean is redisplayed on "hibernateView" with "Not
					// Updated" in the session.
					session.setAttribute("curdStatus", "Not Updated");
					request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
					return mapping.findForward("hibernateView");
				}
			} else {
				addBusinessError(validationMessage, request);
				request.setAttribute("ecoDatasourceListData", ecoDatasourceBean);
				return mapping.findForward("hibernateView");
			}
		}
		// Reached only after a successful save, since the view branch and every failure path
		// return earlier.
		return mapping.findForward("success");
}

/**
 * Join mashup variant. The view also supplies every configured data source, and the update
 * rebuilds the attribute mapping pairs from indexed request parameters. This method does not set
 * modeType, copies no bean and runs no EcoWebUtils validation.
 */
public ActionForward updateJoinDatasource(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Entered into UpdateEcoDataSourceAction: ActionForward updateJoinDatasource()",
					UpdateEcoDataSourceAction.class);
		}
		// An existing session is required because the status and result are written into it.
		HttpSession session = request.getSession(false);
		NewEcoDataSourceForm ecoForm = (NewEcoDataSourceForm) form;
		if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Action Mode:" + ecoForm.getAction(), UpdateEcoDataSourceAction.class);
		}
		
		// getAction() must be non-null.
		if (ecoForm.getAction().equalsIgnoreCase("view")) {
			
			if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Loading the Data for Datasource Id: " + ecoForm.getDatasourceTypeId(),
						UpdateEcoDataSourceAction.class);
			}
			List EcoDatasList = MagmaDBUtils.showDatasourcesById(
					PropertyFileUtils.getDatasourceProperties(),ecoForm.getDatasourceTypeId());
			if (EcoDatasList != null) {
				request.setAttribute("ecoDatasourceListData", EcoDatasList.get(0));
				// Adds the full list from MagmaDBUtils.getAllDatasources alongside the stored
				// entry for the join edit view.
				request.setAttribute("allDatasources", MagmaDBUtils.getAllDatasources());
				if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
					Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward updateJoinDatasource();Action Mode = view  ",
							UpdateEcoDataSourceAction.class);
				}
				return mapping.findForward("successJoinMashupView");
			}
			// A missing entry leaves "Datasource Not Found" in the session for the "success" page.
			session.setAttribute("curdStatus", "Datasource Not Found");
			return mapping.findForward("success");
		} else if (!ecoForm.getAction().equalsIgnoreCase("view")) {
	
			if (Logger.isDebugEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Updating the Data for Join Datasource Id: " + ecoForm.getDatasourceTypeId(),
						UpdateEcoDataSourceAction.class);
			}
			
			// The name is taken from the form directly, since no bean is built in this flow; a
			// zero count stops with "errorInUpdating".
			int datasourceNameCount = MagmaDBUtils.checkforUniqueDatasourceNames(ecoForm
					.getDatasourceName());
			if (0 == datasourceNameCount) {
				request.setAttribute("errorInUpdating", "");
				session.setAttribute("curdStatus", "errorInUpdating");
				return mapping.findForward("success");
			}
			String firstMapAttr=null;
			String secondMapAttr=null;
			List mapFirstAttrLst = new LinkedList();
			List mapSecondAttrLst = new LinkedList();
			
			// mappingCount must be present and numeric, otherwise Integer.valueOf throws
			// NumberFormatException. It caps how many pairs are collected.
			String mappingCountStr = request.getParameter("mappingCount");
			int mappingCount = Integer.valueOf(mappingCountStr);
			// A TreeSet keeps the indexes unique and ascending, so pairs are processed in numeric
			// order whatever order the container lists the parameters in.
			SortedSet<Integer> mappingIndexes = new TreeSet<Integer>();
			Enumeration paramNames = request.getParameterNames();
			while (paramNames.hasMoreElements()) {
				String paramName = (String) paramNames.nextElement();
				// Only names that start with "mapFirstDSNAttr" are examined; the rest of each name
				// must parse as an index.
				if (paramName != null && paramName.startsWith("mapFirstDSNAttr")) {
					try {
						// Non-numeric suffixes such as "mapFirstDSNAttrX" throw
						// NumberFormatException and are skipped by the empty catch.
						int index = Integer.parseInt(paramName.substring("mapFirstDSNAttr".length()));
						// Rejects indexes below 1 and non-canonical forms. For example,
						// "mapFirstDSNAttr01" parses to 1, but "mapFirstDSNAttr1" does not equal
						// it, so it is not added.
						if (index >= 1 && paramName.equals("mapFirstDSNAttr" + index)) {
							mappingIndexes.add(index);
						}
					} catch (NumberFormatException e) {
						// not an indexed attribute parameter
					}
				}
			}
			// skip missing attribute pairs until mappingCount pairs are collected
			for (Integer i : mappingIndexes) {
				// Stops once mappingCount pairs are collected. For example, with mappingCount 2
				// and indexes {1, 3, 4}, if mapWithSecondDSNAttr3 is missing, pairs 1 and 4 are
				// taken.
				if (mapFirstAttrLst.size() >= mappingCount) {
					break;
				}
				firstMapAttr = request.getParameter("mapFirstDSNAttr" + i);
				secondMapAttr = request.getParameter("mapWithSecondDSNAttr" + i);
				// A pair is kept only when both the first and the second attribute are present, so
				// the two lists always grow together and stay the same length.
				if(firstMapAttr!=null && secondMapAttr !=null){
					mapFirstAttrLst.add(firstMapAttr);
					mapSecondAttrLst.add(secondMapAttr);
				}
			}				
			// The collected lists are stored on the form, because the form is what
			// generateConfiguration reads.
			ecoForm.setMapFirstAttrLst(mapFirstAttrLst);
			ecoForm.setMapSecondAttrLst(mapSecondAttrLst);			
			
			boolean isUpdated=false;
			// The XML is generated and saved in one step, with no validation and no empty check.
			isUpdated = MagmaDBUtils.updateConfiguredDatasources("joinMashup", ecoForm, MagmaDBUtils
					.generateConfiguration("joinMashup", ecoForm,PropertyFileUtils.getDatasourceProperties()), 
					getDomainId(request),getLanguageId(request));
			NewEcoDataSourceDAOImpl datasourceList = new NewEcoDataSourceDAOImpl();
			// resultBean reflects the save outcome, and both outcomes forward to "success" with
			// "Updated" or "Not Updated".
			session.setAttribute("resultBean", datasourceList.getResult(isUpdated));
			
			if (isUpdated) {
				session.setAttribute("curdStatus", "Updated");
			} else {
				session.setAttribute("curdStatus", "Not Updated");
			}
			if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
				Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward updateJoinDatasource()",
						UpdateEcoDataSourceAction.class);
			}
			return mapping.findForward("success");
		}
		if (Logger.isInfoEnabled(UpdateEcoDataSourceAction.class)) {
			Logger.info("Exit from UpdateEcoDataSourceAction: ActionForward updateJoinDatasource();Action Mode = null  ",
					UpdateEcoDataSourceAction.class);
		}
		return null;
	}	
}
