package com.dalrario.admin.exportimport.action;

import com.obrerex.db.model.BaseModel;
import com.obrerex.exception.ExceptionUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.DatabaseConfigurations;
import com.dalrario.db.config.model.Datasource;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.scheduler.model.JobTriggerMap;
import com.dalrario.db.scheduler.model.StiJob;
import com.dalrario.db.scheduler.model.StiTrigger;
import com.dalrario.db.scheduler.model.StiTriggerCron;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.masterdata.util.MasterDataHelper;
import com.dalrario.security.bean.UserBean;
import com.dalrario.web.common.action.BaseAction;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class exports seleted tables data into XML
 */
public class ExportMasterDataAction extends BaseAction {

  /** UserBean object. **/
  private UserBean userBean;

  /* Message keys */
  private static final String ERROR_NO_DATA = "export.errorNoData";
  private static final String ERROR_MSG = "export.errorMsg";
  private static final String ERROR_FILTER = "export.errorMsgFilter";

  /*
   * (non-Javadoc)
   * @see
   * com.dalrario.web.common.action.BaseAction#execute(org.apache
   * .struts.action.ActionMapping, org.apache.struts.action.ActionForm,
   * javax.servlet.http.HttpServletRequest,
   * javax.servlet.http.HttpServletResponse)
   */
  @Override
  public ActionForward execute(final ActionMapping mapping,
			     final ActionForm form,
			     final HttpServletRequest request,
			     final HttpServletResponse response) throws Exception {
    /* Variable declaration */
    String customModel = null;
    BaseModel[] baseModelArr = null;
    String fileName = null;
    String whereClause = null;
    try {
      /* Method variables */
      int choice = convertToInteger(request
          .getParameter("btnExportData"));
      customModel = request.getParameter("customModel");
      whereClause = request.getParameter("whereClause");
      synchronized (this) {
        /* get user bean object */
        userBean = (UserBean) request.getSession()
            .getAttribute("stiUser");

        /* Creating class objects */
        if (choice == 0) {
          baseModelArr = generateSecurityXml();
          fileName = "masterdata_securitymodels.xml";
        } else if (choice == 1) {
          baseModelArr = generateJobsXml();
          fileName = "masterdata_jobs.xml";
        } else if (choice == 2) {
          baseModelArr = generateDataSourcesXml();
          fileName = "masterdata_datasources.xml";
        } else if (!StringUtils.isNull(customModel)) {
          baseModelArr = generateCustomModelXml(customModel);
          fileName = "masterdata_custommodels.xml";
        }
      }
      /* baseModelArr if is null then quit the workflow */
      if (baseModelArr == null) {
        return null;
      }

      /* generate the data */
      final MasterDataHelper masterDataHelper = new MasterDataHelper(
          baseModelArr);
      if (!StringUtils.isNull(whereClause)) {
        masterDataHelper.setWhereClause(whereClause);
      }
      masterDataHelper.generate();
      /* write the results */
      if (masterDataHelper.hasResults()) {
        response.setHeader("Content-Disposition", "attachment;"
            + " fileName=" + fileName);
        response.setContentType("text/xml");
        masterDataHelper.setOStream(response.getOutputStream());
        masterDataHelper.writeResults();
        return null;
      } else {
        addBusinessError(ERROR_NO_DATA, request);
        return mapping.findForward("errorToExport");
      }
    } catch (final Exception e) {
      String lStrErrMsg = ExceptionUtils.getEHStackRootCauseMessage(e);
      if (StringUtils.isNull(lStrErrMsg) || lStrErrMsg.trim().length() == 0) {
        lStrErrMsg = e.getMessage();
      }
      if (!StringUtils.isNull(whereClause) && !StringUtils.isNull(customModel)
          && baseModelArr != null) {
        addBusinessError(ERROR_FILTER, lStrErrMsg, request);
      } else if (!StringUtils.isNull(whereClause)
          && !StringUtils.isNull(customModel) && baseModelArr == null) {
        addBusinessError(ERROR_MSG, lStrErrMsg, request);
      } else if (!StringUtils.isNull(whereClause)) {
        addBusinessError(ERROR_FILTER, lStrErrMsg, request);
      } else {
        addBusinessError(ERROR_MSG, lStrErrMsg, request);
      }
      Logger.error(" Exception reported while exporting data into Xml file",
          ExportMasterDataAction.class, e);
      return mapping.findForward("errorToExport");
    }
  }


  /**
   * Function to convert the String value to an int.
   * @param parameter
   *          string value
   * @return int value
   */
  private int convertToInteger(final String parameter) {
    return Integer.parseInt(parameter);
  }


  /**
   * Returns base models related to security.
   * @return base models objects.
   */
  private BaseModel[] generateSecurityXml() {
    /* base models related to export data */
    final BaseModel[] baseModel = new BaseModel[7];
    baseModel[0] = addUserModel();
    baseModel[1] = addGroupModel();
    baseModel[2] = addUserGroupModel();
    baseModel[3] = addModuleModel();
    baseModel[4] = addModuleGroupMapModel();
    baseModel[5] = addEcoexpmlCategoryModel();
    baseModel[6] = addEcoexpmlGroupMapModel();
    return baseModel;
  }


  /**
   * add user model object.
   * @return base model
   */
  private BaseModel addUserModel() {
    final User userDomain = new User();
    userDomain.setDomainId(userBean.getDomainId());
    userDomain.setLanguageId(userBean.getLanguageId());
    return userDomain;
  }


  /**
   * add group model object.
   * @return base model
   */
  private BaseModel addGroupModel() {
    final Group groupDomain = new Group();
    groupDomain.setDomainId(userBean.getDomainId());
    groupDomain.setLanguageId(userBean.getLanguageId());
    return groupDomain;
  }


  /**
   * add user group model object.
   * @return base model
   */
  private BaseModel addUserGroupModel() {
    final UserGroup userGroupDomain = new UserGroup();
    userGroupDomain.setDomainId(userBean.getDomainId());
    userGroupDomain.setLanguageId(userBean.getLanguageId());
    return userGroupDomain;
  }


  /**
   * add module model object.
   * @return base model
   */
  private BaseModel addModuleModel() {
    final Module moduleDomain = new Module();
    moduleDomain.setDomainId(userBean.getDomainId());
    moduleDomain.setLanguageId(userBean.getLanguageId());
    return moduleDomain;
  }


  /**
   * add modulegroup map model object.
   * @return base model
   */
  private BaseModel addModuleGroupMapModel() {
    final ModuleGroupMap moduleGroupMapDomain = new ModuleGroupMap();
    moduleGroupMapDomain.setDomainId(userBean.getDomainId());
    moduleGroupMapDomain.setLanguageId(userBean.getLanguageId());
    return moduleGroupMapDomain;
  }


  /**
   * add ecoexpml module model object.
   * @return base model
   */
  private BaseModel addEcoexpmlCategoryModel() {
    final EcoexpmlCategoryModule ecoexpmlCategoryModuleDomain =
        new EcoexpmlCategoryModule();
    ecoexpmlCategoryModuleDomain.setDomainId(userBean.getDomainId());
    ecoexpmlCategoryModuleDomain.setLanguageId(userBean.getLanguageId());
    return ecoexpmlCategoryModuleDomain;
  }


  /**
   * add ecoexpml group map model object.
   * @return base model
   */
  private BaseModel addEcoexpmlGroupMapModel() {
    final EcoexpmlModuleMap ecoexpmlModuleMapDomain = new EcoexpmlModuleMap();
    ecoexpmlModuleMapDomain.setDomainId(userBean.getDomainId());
    ecoexpmlModuleMapDomain.setLanguageId(userBean.getLanguageId());
    return ecoexpmlModuleMapDomain;
  }


  /**
   * Generate jobs xml.
   * @return base models objects.
   */
  private BaseModel[] generateJobsXml() {
    /* base models related to export data */
    final BaseModel[] baseModel = new BaseModel[4];
    baseModel[0] = new StiJob();
    baseModel[1] = new StiTrigger();
    baseModel[2] = new JobTriggerMap();
    baseModel[3] = new StiTriggerCron();
    return baseModel;
  }


  /**
   * Generate dataSources xml.
   * @return base models objects.
   */
  private BaseModel[] generateDataSourcesXml() {
    /* base models related to export data */
    final BaseModel[] baseModel = new BaseModel[2];
    final Datasource datasourceDomain = new Datasource();
    final DatabaseConfigurations configurations =
        new DatabaseConfigurations();
    datasourceDomain.setDomainId(userBean.getDomainId());
    datasourceDomain.setLanguageId(userBean.getLanguageId());
    baseModel[0] = datasourceDomain;
    baseModel[1] = configurations;
    return baseModel;
  }


  /**
   * Generate custom xml.
   * @param modelName
   *          name of the Custom module.
   * @return base models objects
   */
  private BaseModel[] generateCustomModelXml(final String modelName) {

    /* Tokenize the class names */
    final StringTokenizer stringTokenizer = new StringTokenizer(modelName,
        ";");
    /* base models related to export data */
    final BaseModel[] baseModel = new BaseModel[stringTokenizer.countTokens()];
    /* Counter */
    int count = 0;
    /* Traverse through the class names and create the class objects */
    while (stringTokenizer.hasMoreTokens()) {
      /* Get the class instances */
      baseModel[count] =
          (BaseModel) ReflectionUtilsWrapper.getInstance().getInstance(
              stringTokenizer.nextToken());
      /* Increment the counter value */
      count++;
    }
    /* Return the object */
    return baseModel;
  }
}
