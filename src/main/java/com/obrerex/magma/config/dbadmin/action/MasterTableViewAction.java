/*
 * Runs the paged list screen for one configured model and routes every button on it. The execute
 * method resolves the model name from the paramModelName request parameter or the session. When
 * the parameter is present, it records which caller screen opened the list (Security, SGIG or PI)
 * in GO_BACK session attributes. It then either loads data through loadViewData or picks the
 * forward for Back, Modify, Delete, History or Create. The loadViewData method builds the domain
 * and search filter, pages through an EntityManager, and stores the current page under TABLE_ROWS,
 * which the record view and restore actions read by row index. It also stores DISPLAY_ROWS, field
 * operations and field metadata. Any exception sends the user to the create screen with a business
 * error.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.db.util.EntityManager;
import com.obrerex.db.util.GenericTable;
import com.obrerex.magma.config.dbadmin.DbConfigPropertyUtil;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.magma.config.dbadmin.form.MasterTableViewForm;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.web.common.action.BaseAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.criterion.Restrictions;

public class MasterTableViewAction extends BaseAction {
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalrario.web.common.action.BaseAction#execute(org.apache.struts
     * .action.ActionMapping, org.apache.struts.action.ActionForm,
     * javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        String nextRuleKey = null;
        String buttonClicked = null;
        String objectName = null;
        String fromScreen = null;
        String goBack = null;
        String goBackSecurity = null;
        String goBackSGIG = null;
        String goBackPI = null;
        try {
            // Names the submit button pressed on the list page; a null value means the screen is
            // being entered fresh, and it is treated as a plain view.
            buttonClicked = request.getParameter("viewSubmitName");
            objectName = request.getParameter("paramModelName");

            /*
             * the object name passed from external forms will contain the
             * model name else we will have to get the data from the session.
             */
            if (StringUtils.isNull(objectName)) {
                // Without paramModelName, the model chosen on an earlier request is reused from
                // the session.
                objectName = (String) request.getSession().getAttribute("SESSION_MODEL_NAME");
            } else {
                ModelConfigFileLoader modelConfigFileLoader = ModelConfigFileLoader.getInstance();
                Uimodel uimodel = modelConfigFileLoader.getModel(objectName);
                fromScreen = request.getParameter("fromScreen");

                // Each caller branch clears the other callers' create markers and sets GO_BACK, so
                // that Back can later return to that caller; other fromScreen values leave the
                // session untouched.
                if (!StringUtils.isNull(fromScreen)) {

                    if (fromScreen.equals("Security")) {
                        request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
                        request.getSession().removeAttribute("GO_BACK_CREATE_PI");
                        request.getSession().setAttribute("GO_BACK", "FROM_SECURITY");
                    } else if (fromScreen.equals("SGIG")) {
                        request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
                        request.getSession().removeAttribute("GO_BACK_CREATE_PI");
                        request.getSession().setAttribute("GO_BACK", "FROM_SGIG");

                    } else if (fromScreen.equals("PI")) {
                        request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
                        request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
                        request.getSession().setAttribute("GO_BACK", "FROM_PI");

                    }
                }
                // Storing SESSION_MODEL_NAME here is what later requests, loadViewData and the
                // record view and restore actions read; an unknown model makes uimodel.getName()
                // throw, and execution goes to the catch block.
                request.getSession().setAttribute("DISPLAY_MODEL_NAME",
                        uimodel.getName());
                request.getSession().setAttribute("SESSION_MODEL_NAME",
                        objectName);
            }

            // Check for the History
            boolean enableHistory = false;
            ModelConfigFileLoader modelConfigFileLoader = null;
            modelConfigFileLoader = ModelConfigFileLoader.getInstance();
            modelConfigFileLoader = ModelConfigFileLoader.getInstance();
            Uimodel uimodel = modelConfigFileLoader.getModel(objectName);
            // An unknown model leaves history disabled, and the request attribute is only set when
            // history is enabled, so pages can test for its presence.
            if (uimodel != null) {
                enableHistory = uimodel.getEnableHistory();
            }
            if (enableHistory) {
                request.setAttribute("enableHistory", enableHistory);
            }
            // Checks whether the request was forwarded with the FWD_FRM_DEL flag set
            String fwdFrmDelAction = (String) request.getAttribute("FWD_FRM_DEL");
            MasterTableViewForm masterTableViewForm = (MasterTableViewForm) actionForm;
            // Because && binds tighter than ||, data is loaded when the button is null, btnView or
            // btnRestore, or when FWD_FRM_DEL is "YES". The null test comes first, so the later
            // equals calls never run on a null button.
            if (StringUtils.isNull(buttonClicked) || buttonClicked.equals("btnView")
                    || (!StringUtils.isNull(fwdFrmDelAction))
                    && fwdFrmDelAction.equals("YES")
                    || buttonClicked.equals("btnRestore")) {
                // Default case when user is viewing the records
                loadViewData(request, masterTableViewForm, objectName);
                nextRuleKey = "viewRecord";
            } else if (buttonClicked.equals("btnBack")) {
                // The order of checks is: the GO_BACK caller before each create marker, and
                // Security before SGIG before PI before Alerts. Alerts is only reachable through
                // GO_BACK. For example, if GO_BACK is null and GO_BACK_CREATE_SGIG is set, the
                // forward is goToSGIG.
                goBack = (String) request.getSession().getAttribute("GO_BACK");
                goBackSecurity = (String) request.getSession().getAttribute("GO_BACK_CREATE_SECURITY");
                goBackSGIG = (String) request.getSession().getAttribute("GO_BACK_CREATE_SGIG");
                goBackPI = (String) request.getSession().getAttribute("GO_BACK_CREATE_PI");

                if (!StringUtils.isNull(goBack) && goBack.equals("FROM_SECURITY")) {
                    nextRuleKey = "goToSecurity";
                } else if (!StringUtils.isNull(goBackSecurity)
                        && goBackSecurity.equals("GO_BACK_CREATE_SECURITY")) {
                    nextRuleKey = "goToSecurity";
                } else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_SGIG")) {
                    nextRuleKey = "goToSGIG";
                } else if (!StringUtils.isNull(goBackSGIG)
                        && goBackSGIG.equals("GO_BACK_CREATE_SGIG")) {
                    nextRuleKey = "goToSGIG";
                } else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_PI")) {
                    nextRuleKey = "goToPI";
                } else if (!StringUtils.isNull(goBackPI)
                        && goBackPI.equals("GO_BACK_CREATE_PI")) {
                    nextRuleKey = "goToPI";
                } else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_ALERTS")) {
                    nextRuleKey = "goToAlerts";
                } else {
                    nextRuleKey = "goToMasterHome";
                }
                // Only GO_BACK is consumed here; the GO_BACK_CREATE_* markers remain in the
                // session for later Back presses.
                request.getSession().removeAttribute("GO_BACK");
            } else if (buttonClicked.equals("btnModify")) {
                nextRuleKey = "goToModifyModelView";
            } else if (buttonClicked.equals("btnDelete")) {
                nextRuleKey = "goToDeleteRecord";
            } else if (buttonClicked.equals("btnHistory")) {
                // The search text is passed on to the history screen as a request attribute; no
                // query is run here.
                String searchCriteria = request.getParameter("searchCriteria");
                request.setAttribute("searchCriteria", searchCriteria);
                Map namedParam = null;
                if ((searchCriteria != null) && (searchCriteria.length() > 0)) {
                    namedParam = null;
                }
                nextRuleKey = "goToModelHistory";
            }
            else if (buttonClicked.equals("btnCreate")){
                // Create turns the current GO_BACK caller into the matching GO_BACK_CREATE_*
                // marker and clears the others, so the Back branch above can still find the caller
                // after creation; with no caller, GO_BACK becomes TO_DB_VIEW.
                modelConfigFileLoader = ModelConfigFileLoader.getInstance();
                uimodel = modelConfigFileLoader.getModel(objectName);
                request.setAttribute("model",uimodel);
                goBack = (String) request.getSession().getAttribute("GO_BACK");
                
                if (!StringUtils.isNull(goBack) && goBack.equals("FROM_SECURITY")) {
                    request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
                    request.getSession().removeAttribute("GO_BACK_CREATE_PI");
                    request.getSession().removeAttribute("GO_BACK_CREATE_ALERT");
                    request.getSession().setAttribute("GO_BACK_CREATE_SECURITY", "GO_BACK_CREATE_SECURITY");
                } else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_SGIG")) {
                    request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
                    request.getSession().removeAttribute("GO_BACK_CREATE_PI");
                    request.getSession().removeAttribute("GO_BACK_CREATE_ALERT");
                    request.getSession().setAttribute("GO_BACK_CREATE_SGIG", "GO_BACK_CREATE_SGIG");
                } else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_PI")) {
                    request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
                    request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
                    request.getSession().removeAttribute("GO_BACK_CREATE_ALERT");
                    request.getSession().setAttribute("GO_BACK_CREATE_PI", "GO_BACK_CREATE_PI");
                } else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_ALERTS")) {
                    request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
                    request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
                    request.getSession().removeAttribute("GO_BACK_CREATE_PI");
                    request.getSession().setAttribute("GO_BACK_CREATE_ALERT", "GO_BACK_CREATE_ALERT");
                } else {
                    request.getSession().setAttribute("GO_BACK", "TO_DB_VIEW");
                }
                nextRuleKey = "toDbSchemaCreate"; 
            }

        } catch (Exception ex) {

            // On any failure, the create screen is shown for the same model, with
            // masterTableViewAction set so that page can tell where the request came from.
            request.setAttribute("model",ModelConfigFileLoader.getInstance().getModel(objectName));
            request.setAttribute("masterTableViewAction", "masterTableViewAction");
            nextRuleKey = "toDbSchemaCreate"; 
            addBusinessError(ex.getMessage(), request);
        }
        return mapping.findForward(nextRuleKey);
    }

    /**
     * Loads one page of records for the model into the form, request and session; the order of
     * steps matters because paging is adjusted before the display rows are built.
     */
    private void loadViewData(HttpServletRequest request, MasterTableViewForm form,
            String objectName) {

        EntityManager entitymanager = null;

        // The session model name drives the query, while objectName drives the config lookups;
        // execute stores objectName into the session first when it comes from a parameter, so the
        // two normally agree.
        String modelName = (String) request.getSession().getAttribute("SESSION_MODEL_NAME");
        if (StringUtils.isNull(modelName)) {
            modelName = request.getParameter("paramModelName");
        }

        ModelConfigFileLoader modelConfigFileLoader = ModelConfigFileLoader.getInstance();
        Uimodel uimodel = modelConfigFileLoader.getModel(objectName);
        StringBuffer domainSpecificClause = new StringBuffer();
        Collection domainParameters = new ArrayList();
        boolean domainClausePresent = false;
        // Domain-scoped models get the domain filter twice: as SQL text for the search path and as
        // a Criteria restriction for the non-search path.
        if (ReflectionUtils.implementsInterface(modelName, IDomainModel.class)) {

            domainSpecificClause.append(" WHERE ");
            domainSpecificClause.append(" domainId = " + getDomainId(request));
            domainParameters.add(Restrictions.eq("domainId", getDomainId(request)));
            domainClausePresent = true;

        }

        String searchCriteria = request.getParameter("searchCriteria");
        request.setAttribute("searchCriteria", searchCriteria);
        Map namedParam = null;
        String sql = null;
        // The search text is turned into named parameters and into a clause that starts with " and
        // ".
        if ((searchCriteria != null) && (searchCriteria.length() > 0)) {
            namedParam = modelConfigFileLoader.buildNamedParam(searchCriteria, modelName);
            sql = modelConfigFileLoader.buildQuery(searchCriteria, modelName);
            if (domainSpecificClause.length() == 0) {
                // the built query starts with " and ", which is dropped after WHERE
                domainSpecificClause.append(" WHERE ").append(
                        sql.substring(" and ".length()));
            } else {
                // After the domain clause, the leading " and " joins the two conditions, giving
                // for example " WHERE  domainId = 5 and ...".
                domainSpecificClause.append(sql);
            }
        }

        // Three ways to build the manager: a clause with named parameters when they were built, a
        // plain clause otherwise, and the domain restrictions when there is no search.
        if ((searchCriteria != null) && (searchCriteria.length() > 0)) {
            if (namedParam != null) {
                entitymanager = new EntityManager(null, modelName, domainSpecificClause.toString(),
                        uimodel.getNoOfRows(), namedParam);
            } else {
                entitymanager = new EntityManager(modelName, domainSpecificClause.toString(),
                        uimodel.getNoOfRows());
            }
        } else {
            entitymanager = new EntityManager(modelName, domainParameters, uimodel.getNoOfRows());
        }

        request.setAttribute("FIELD_VALUE_MAP", modelConfigFileLoader.getFieldOperations(objectName,
                "View", entitymanager));
        form.setDisplayModelName(DbConfigPropertyUtil.getDisplayModel(request, objectName,
                uimodel.getName()));
        form.setModelName(modelName);
        // The page is fetched with the page number as submitted, and it becomes the TABLE_ROWS
        // that selectedId indexes in the record actions.
        GenericTable tableRows = entitymanager.getPage(form.getPageNo());
        request.getSession().setAttribute("TABLE_ROWS", tableRows);

        String[] originalFields = tableRows.getFieldNames();
        String[] fields = getDisplayFields(originalFields);
        form.setFileds(fields);

        // When the last page reported is empty, the total is reduced by one. For example, 3 pages
        // with page 3 empty gives a total of 2, and a requested page 3 drops to 2.
        if(entitymanager.getPage( entitymanager.getNoOfPages()).getSize() <= 0 )
        {
            form.setTotalNoOfPages(entitymanager.getNoOfPages()-1);
            if(form.getTotalNoOfPages() < form.getPageNo())
            {
                form.setPageNo(form.getTotalNoOfPages());
            }
        }
        else
        {
            form.setTotalNoOfPages(entitymanager.getNoOfPages());
        }

        // A page number of 0 becomes 1 and is then clamped to the total; with a total of 0, the
        // page number ends up as 0.
        if (form.getPageNo() == 0){
            form.setPageNo(1);
        }
        if (form.getTotalNoOfPages() < form.getPageNo()) {
            form.setPageNo(form.getTotalNoOfPages());
        }
        
        //	  Setting the CategoryInfo....
        form.setScreenCategory(uimodel.getCategory());
        // The size is one more than the number of data fields.
        form.setSize(fields.length + 1 );

        // This uses the page number after the adjustments above, whereas TABLE_ROWS was read
        // before them.
        Object tableData = modelConfigFileLoader.constructReturnObject(objectName,
                form.getPageNo(), request, entitymanager);
        request.getSession().setAttribute("DISPLAY_ROWS", tableData);
        request.setAttribute("FIELD_META", modelConfigFileLoader.getFieldDetails(objectName));
    }

    /**
     * Returns header labels in the same order and count as the column names, each converted to
     * sentence case.
     */
    private String[] getDisplayFields(String[] originalFields) {
        String[] displayFields = new String[originalFields.length];

        for (int ctr = 0; ctr < originalFields.length; ctr++) {
            displayFields[ctr] = StringUtils.toSentenceCase(originalFields[ctr]);
        }
        return displayFields;
    }

}
