package com.dalrario.admin.exportimport.action;

import com.obrerex.exception.ExceptionUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.admin.exportimport.forms.ImportForm;
import com.dalrario.data.initializers.MasterDataInitializer;
import com.dalrario.db.masterdata.model.MasterData;
import com.dalrario.loadmasterdata.LoadMasterData;
import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.hibernate.Session;

/**
 * This class imports selected tables data from XML into tables.
 */
public class ImportMasterDataAction extends BaseAction {

  /*
   * (non-Javadoc)
   * @see org.apache.struts.action.Action#execute(org.apache.struts.action.
   * ActionMapping,
   * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
   * javax.servlet.http.HttpServletResponse)
   */
  public ActionForward execute(final ActionMapping mapping,
      final ActionForm form, final HttpServletRequest request,
      final HttpServletResponse response) throws Exception {

    /* Variable declaration */
    final LoadMasterData loadMasterData = LoadMasterData.getInstance();
    Session session = null;
    /* creating ImportForm class object */
    final ImportForm myform = (ImportForm) form;
    final FormFile myFile = myform.getMyFile();
    MasterData masterData = new MasterData();
    /* get importing file name */
    final String fileName = myFile.getFileName();

    session = masterData.beginTransaction();


    try {
      if (Logger.isInfoEnabled(MasterDataInitializer.class)) {
        Logger.info("START of processing for Import Data file = [" + fileName + "]",
            ImportMasterDataAction.class);
      }
      /* Call function to load the class attributes form XML file */
      loadMasterData.loadXMLFileStream(myFile.getInputStream());
      if (loadMasterData.isReLoadable()) {
        if (!loadMasterData.dataAlreadyInserted(session, fileName)) {
          /* Call function to insert file data into tables */
          loadMasterData.insertData(session);
          /* Call function to insert file name into masterdata table */
          loadMasterData.insertIntoMasterData(session, fileName);
        } else {
          /* Call function to insert file data into tables */
          loadMasterData.insertData(session);
        }
      } else {
        if (!loadMasterData.dataAlreadyInserted(session, fileName)) {
          /* Call function to insert file data into tables */
          loadMasterData.insertData(session);
          /* Call function to insert file name into masterdata table */
          loadMasterData.insertIntoMasterData(session, fileName);
        }
      }

    } catch (Exception e) {
      String lStrErrMsg = ExceptionUtils.getEHStackRootCauseMessage(e);
      if (StringUtils.isNull(lStrErrMsg) || lStrErrMsg.trim().length() == 0) {
        lStrErrMsg = e.getMessage();
      }
      addBusinessError("import.errorMsg", lStrErrMsg, request);
      if (Logger.isInfoEnabled(MasterDataInitializer.class)) {
        Logger.error("Error while importing data from file = \""
            + "[" + fileName + "\"]", ImportMasterDataAction.class);
      }
      masterData.endTransaction(false);
      return mapping.findForward("errorToImport");
    }
    // Adding business messages to a page.
    addBusinessMessage("import.successMsg", request);

    if (Logger.isInfoEnabled(MasterDataInitializer.class)) {
      Logger.info("END of processing for Import Data file = \"[" + fileName + "\"]",
          ImportMasterDataAction.class);
    }
    masterData.endTransaction(true);
    return mapping.findForward("errorToImport");
  }
}
