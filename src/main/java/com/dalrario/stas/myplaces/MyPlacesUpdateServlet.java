/*
 * Handles a POST that saves or removes a MyPlaces record, chosen by the actionType parameter
 * ignoring case, and each handled action answers with a single data XML element carrying a message
 * and an info or error type. Update parses the posted Ecoconfig XML, optionally runs
 * MyPlacesHelper generation, then inserts or updates the row; a parse or generation failure
 * returns before the database is touched. Delete reads the stored XML for the id, derives the
 * layer file from its name, checks that the file stays under the config root, undeploys, removes
 * the file and then the row. Any other action value writes no response body.
 */
package com.dalrario.stas.myplaces;

import com.obrerex.magma.artifact.ecojavamodel.EcoJavaModelFileGenerator;
import com.obrerex.magma.server.BaseServlet;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.OsUtils;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.XmlTag;
import com.dalrario.db.config.model.MyPlaces;
import com.dalrario.ecoconfig.Ecoconfig;
import com.dalrario.security.bean.UserBean;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MyPlacesUpdateServlet extends BaseServlet {

  private static final long serialVersionUID=-5194281380317612979L;

  private static final String PARAM_ACTION_TYPE = "actionType";
  private static final String PARAM_MYPLACE_ID = "myPlaceId";
  private static final String PARAM_DATAXML = "dataxml";
  private static final String PARAM_DEPLOY = "deploy";

  private static final String ACTION_TYPE_UPDATE = "update";
  private static final String ACTION_TYPE_DELETE = "delete";

  private static final String XML_TAG_DATA = "data";
  private static final String XML_ATTRIBUTE_MESSAGE = "message";
  private static final String XML_ATTRIBUTE_TYPE = "type";
  private static final String MESSAGE_TYPE_ERROR = "error";
  private static final String MESSAGE_TYPE_INFO = "info";
  private static final String MESSAGE_SUCCESS_DEPLOY = "Successfully deployed the layer";
  private static final String MESSAGE_SUCCESS_UNDEPLOY = "Successfully undeployed the layer";
  private static final String SECURITY_USER_BEAN = "stiUser";

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    String actionType = request.getParameter(PARAM_ACTION_TYPE);

    if (ACTION_TYPE_UPDATE.equalsIgnoreCase(actionType)) {
      String dataXml = request.getParameter(PARAM_DATAXML);
      Long myPlaceId = NumberUtils.getLongValue(request.getParameter(PARAM_MYPLACE_ID));
      Long domainId = NumberUtils.getLongValue(request.getParameter("domainId"));
      Long moduleId = NumberUtils.getLongValue(request.getParameter("moduleId"));
      Long languageId = NumberUtils.getLongValue(request.getParameter("languageId"));
      boolean deploy = Boolean.parseBoolean(request.getParameter(PARAM_DEPLOY));

      //deploy only if required
      Ecoconfig ecoconfig=null;
      try{
        // Parsing happens even when deploy is false, so malformed XML is rejected here and nothing
        // is saved.
        ecoconfig = Ecoconfig.unmarshal(new StringReader(dataXml));
        if (deploy) {
          MyPlacesHelper helper = new MyPlacesHelper();
          helper.setArtifactName(ecoconfig.getName());
          helper.setConfigurationName(ecoconfig.getName());
          helper.generate(ecoconfig);
        }
      } catch (Exception e) {
        Logger.error("Error [" + e.getLocalizedMessage() + "] has occurred while updating myplaces for []", MyPlacesUpdateServlet.class,e);
        XmlTag xmlTag = new XmlTag(XML_TAG_DATA);
        xmlTag.addAttribute(XML_ATTRIBUTE_MESSAGE, e.getLocalizedMessage());
        xmlTag.addAttribute(XML_ATTRIBUTE_TYPE, MESSAGE_TYPE_ERROR);
        response.getWriter().print(xmlTag);
        return;
      }


      //Save to the DB
      String userId = ServerUtils.getUserId((UserBean)request.getSession().getAttribute(SECURITY_USER_BEAN));
      MyPlaces myPlaces = new MyPlaces();
      myPlaces.setDomainId(domainId);
      myPlaces.setLanguageId(languageId);
      myPlaces.setUserId(userId);
      myPlaces.setModuleId(moduleId);
      myPlaces.setXmlData(dataXml);
      // The stored file name is the config name plus the extension, e.g. name Sales gives
      // Sales.ecoexpml; MyPlacesUtils.getEcoexpmls later strips it back to Sales.
      myPlaces.setEcoexpml(ecoconfig.getName()+".ecoexpml");
      // An id of 0 means a new record, which gets a creation date and an insert; any other id
      // updates that existing row.
      if (myPlaceId==0) {
        myPlaces.setCreatedDate(new Date());
        myPlaces.insertData();
      } else {
        myPlaces.setId(myPlaceId);
        myPlaces.updateData();
      }
      XmlTag xmlTag = new XmlTag(XML_TAG_DATA);
      xmlTag.addAttribute(XML_ATTRIBUTE_MESSAGE, MESSAGE_SUCCESS_DEPLOY);
      xmlTag.addAttribute(XML_ATTRIBUTE_TYPE, MESSAGE_TYPE_INFO);
      response.getWriter().print(xmlTag);
    } else if (ACTION_TYPE_DELETE.equalsIgnoreCase(actionType)){
      String dataXml = null;
      Long myPlaceId = NumberUtils.getLongValue(request.getParameter(PARAM_MYPLACE_ID));

      MyPlaces myPlaces = new MyPlaces();
      SearchCriteria searchKey = new SearchCriteria();
      searchKey.addCritirea("id", 0, myPlaceId);
      // If several rows match, the loop keeps the XML of the last one; if none match, dataXml
      // stays null and the unmarshal below fails into the error response.
      List myPlacesList = myPlaces.searchData(searchKey);
      for(int i=0; i<myPlacesList.size(); i++){
        MyPlaces myPlaces1 = (MyPlaces)myPlacesList.get(i);
        dataXml = myPlaces1.getXmlData();
      }
      try{
        Ecoconfig ecoconfig = Ecoconfig.unmarshal(new StringReader(dataXml));
        String temp = ecoconfig.getName();
        String ecoexpmlName=temp+".ecoexpml";
        String file = AdminConfigUtils.getConfigRoot()+OsUtils.getFileSeparator()+ecoexpmlName;
        // The path check runs before undeploy and file deletion, so a name that resolves outside
        // the config root aborts with an error and nothing is removed.
        if (!isInsideConfigRoot(file)) {
          throw new IOException("Invalid layer name: " + temp);
        }
        (new EcoJavaModelFileGenerator(null, ecoexpmlName)).undeployEcoJavaFile();
        // A failed file delete is only logged; the database row is still removed afterwards.
        if(!new File(file).delete()){
          Logger.error("Error while deleting directory: ",MyPlacesUpdateServlet.class );
        }
        myPlaces.deleteData(searchKey);
      }catch(Exception e){
        Logger.error("Error [" + e.getLocalizedMessage() + "] has occurred while deleting myplaces for []", MyPlacesUpdateServlet.class,e);
        XmlTag xmlTag = new XmlTag(XML_TAG_DATA);
        xmlTag.addAttribute(XML_ATTRIBUTE_MESSAGE, e.getLocalizedMessage());
        xmlTag.addAttribute(XML_ATTRIBUTE_TYPE, MESSAGE_TYPE_ERROR);
        response.getWriter().print(xmlTag);
        return;
      }
      XmlTag xmlTag = new XmlTag(XML_TAG_DATA);
      xmlTag.addAttribute(XML_ATTRIBUTE_MESSAGE, MESSAGE_SUCCESS_UNDEPLOY);
      xmlTag.addAttribute(XML_ATTRIBUTE_TYPE, MESSAGE_TYPE_INFO);
      response.getWriter().print(xmlTag);
    }
  }

  /**
   * Resolves both paths with getCanonicalFile so parent-directory steps and links are followed
   * before comparing, and the root itself is rejected. Example: root /cfg and layer name ../x give
   * /x, which is outside /cfg, so the result is false.
   */
  private static boolean isInsideConfigRoot(String file) throws IOException {
    File base = new File(AdminConfigUtils.getConfigRoot() + OsUtils.getFileSeparator()).getCanonicalFile();
    File target = new File(file).getCanonicalFile();
    return !target.equals(base) && target.toPath().startsWith(base.toPath());
  }
}
