/*
 * Takes a POST carrying an edited tree of eco categories and models as XML and stores it. It first
 * renumbers the "order" attribute of every element, then unmarshals the XML into Ecocategory
 * objects and marks categories that have no action as changed. It then walks the tree depth-first,
 * persisting each category and model by its action and passing deletes down to descendants.
 * Deleting a model also removes it from rubberband regions, dashboard favorites and group access.
 * Checked models are gathered into a static list, which processGroupAccess uses to replace the
 * group's access rows. Because that list and the enable flag are static, doPost does all of this
 * while holding the class lock.
 */
package com.dalrario.admin.ecoweb;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.util.XmlTag;
import com.dalrario.admin.ecogroupmap.Ecocategory;
import com.dalrario.admin.ecogroupmap.Ecomodel;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;
import com.dalrario.db.config.model.EcoexpmlGroupAccess;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.dashboard.model.DashboardFavorites;
import com.dalrario.db.model.util.UserPreferenecsHelper;
import com.dalrario.rubberbandregions.Rubberbandregion;
import com.dalrario.rubberbandregions.Rubberbandregions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EcoGroupMappingUpdateServlet extends HttpServlet {

  private static final long serialVersionUID = 5436073039730071758L;

  /**
   * Reset at the start of each request and filled by processModel; processGroupAccess reads it
   * afterwards. It is only consistent while the class lock in doPost is held.
   */
  private static List<EcoexpmlGroupAccess> ecoexpmlGroupAccessList = null;

  /**
   * Read by processModel when a new model is inserted, to decide whether every group mapped to the
   * module gets access.
   */
  private static boolean isEnableAccees = true;

  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest
   * , javax.servlet.http.HttpServletResponse)
   */
  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
      IOException {

    ServerUtils.setContentEncodingType(request, response);
    String dataXML = request.getParameter("dataxml");
    Long domainId = NumberUtils.getLongValue(request.getParameter("domainId"));
    Long projectId = NumberUtils.getLongValue(request.getParameter("groupId"));
    Long moduleId = NumberUtils.getLongValue(request.getParameter("moduleId"));
    Long languageId = NumberUtils.getLongValue(request.getParameter("languageId"));
    // Both static fields are written and read during the pass, so concurrent posts are serialized
    // on the class object.
    synchronized (EcoGroupMappingUpdateServlet.class) {
    // Boolean.valueOf(String) is true only for "true" in any case, so a missing parameter gives
    // false.
    isEnableAccees = Boolean.valueOf(request.getParameter("enableAccess"));
    Boolean isAccessSave = Boolean.valueOf(request.getParameter("isAccessSave"));

    ecoexpmlGroupAccessList = new ArrayList<EcoexpmlGroupAccess>();

    /** Below logic reside here to maintain the sequence order */
    try {
      // Order attributes are stamped before unmarshalling because processCategories and
      // processModel parse them as numbers. If reordering fails, the raw XML is used as-is.
      Ecocategory root = Ecocategory.unmarshal(new StringReader(getXmlWithOrder(dataXML)));
      
      // Must run before processCategories, otherwise categories sent without an action would be
      // skipped instead of updated.
      appendAction(root);
      processCategories(root, 0l, domainId, projectId, moduleId, languageId, false);

      // Runs after the tree walk, because the walk is what fills ecoexpmlGroupAccessList.
      if (isAccessSave) {
        /** UpdateEcoeGroupAccess Updating the group Module */
        processGroupAccess(projectId, moduleId);
      }
      
      XmlTag tag = new XmlTag("data");
      tag.addAttribute("message", "admin.ecogroupmapping.message.success");
      tag.addAttribute("type", "info");
      response.getWriter().print(tag);
    } catch (Exception e) {
      Logger.error("Error", EcoGroupMappingUpdateServlet.class, e);
      XmlTag tag = new XmlTag("data");
      tag.addAttribute("message", e.getMessage());
      tag.addAttribute("type", "error");
      response.getWriter().print(tag);
    }
    }
  }

  /**
   * The same access object is reused, and only its group id changes between saveData calls, once
   * for each ModuleGroupMap row of the module.
   */
  private static void processEnableAccessGroupModule(Long moduleId, EcoexpmlGroupAccess ecoexpmlGroupAccess) {

    ModuleGroupMap moduleMap = new ModuleGroupMap();
    moduleMap.setModuleId(moduleId);
    List retrieve = moduleMap.retrieve();

    if (retrieve != null && retrieve.size() > 0) {
      for (Object object : retrieve) {
        ModuleGroupMap mGroupMap = (ModuleGroupMap) object;
        ecoexpmlGroupAccess.setGroupId(mGroupMap.getGroupId());
        ecoexpmlGroupAccess.saveData();
      }
    }
  }

  /**
   * Replaces the access rows of one group and module with the list collected during the tree walk.
   */
  private void processGroupAccess(Long projectId, Long moduleId) {
    String sql = "from EcoexpmlGroupAccess a,EcoexpmlModuleMap b where a.ecoModuleId=b.id "
        + "and a.groupId=:groupId and b.moduleId= :moduleId";
    List<EcoexpmlGroupAccess> oldAccessRecords = new ArrayList<EcoexpmlGroupAccess>();
    // With a zero group or module id no old rows are loaded, so nothing is deleted below and new
    // rows are only added.
    if (projectId != 0 && moduleId != 0) {
      HibernateUtils.getSessionFactory().getCurrentSession().beginTransaction();
      Query query = HibernateUtils.getSessionFactory().getCurrentSession().createQuery(sql);
      query.setParameter("groupId", projectId);
      query.setParameter("moduleId", moduleId);
      List list = query.list();
      // The transaction is opened only for the read, so it is rolled back rather than committed.
      HibernateUtils.getSessionFactory().getCurrentSession().getTransaction().rollback();

      for (Object object : list) {
        Object[] row = (Object[]) object;
        if (row != null && row.length > 0) {
          // Each result row of the two-entity join is an array, and its first element is the
          // access entity.
          if (row[0] instanceof EcoexpmlGroupAccess) {
            oldAccessRecords.add((EcoexpmlGroupAccess) row[0]);
          }
        }
      }
    }

    // Old rows are deleted before the new ones are inserted, so an entry that is still checked
    // ends up stored exactly once.
    if (ecoexpmlGroupAccessList != null && ecoexpmlGroupAccessList.size() > 0) {
      EcoexpmlGroupAccess ecoexpmlGroupAccess = new EcoexpmlGroupAccess();
      ecoexpmlGroupAccess.deleteData(oldAccessRecords);
      ecoexpmlGroupAccess.insertData(ecoexpmlGroupAccessList);
    } else if (ecoexpmlGroupAccessList != null && ecoexpmlGroupAccessList.size() == 0) {
      /**
       * means user clicking the save button with out checking any ecomodel
       */
      new EcoexpmlGroupAccess().deleteData(oldAccessRecords);
    }

  }
  
  /**
   * Marks every non-root category without an action as changed, recursively.
   * 
   * @param cat
   */
  public static void appendAction(Ecocategory cat) {
    
    // Only the category named "root" is left without an action; for example, a child with action
    // "" becomes "changed", while one with "new" keeps it.
    String action = cat.getAction();
    if ((action == null || action.equals(""))   
        && !"root".equals(cat.getName())) {
      cat.setAction("changed");
    }
    
    for (int i = 0; i < cat.getEcocategoryCount(); i++) {
      appendAction(cat.getEcocategory(i)); 
    }  
  }

  /**
   * Persists the category according to its action, then its sub categories and models.
   * 
   * @param cat
   * @param parentCatId
   * @param domainId
   * @param projectId
   * @param moduleId
   * @param languageId
   * @param isDeleted
   */
  public static void processCategories(Ecocategory cat, Long parentCatId, Long domainId, 
      Long projectId, Long moduleId, Long languageId, boolean isDeleted) {

    // First process cat.
    String action = cat.getAction();
    Long catId = NumberUtils.getLongValue(cat.getId());
    // A new item under a deleted parent was never stored, so it and its whole subtree are skipped.
    if (isDeleted && action != null && action.equals("new")) {
      return;
    }

    if (isDeleted) {
      // Cascading the deleted action
      action = "deleted";
    }

    // A category without an action writes nothing, but its children still get its id as their
    // parent.
    if (action != null && !action.equals("")) {
      EcoexpmlCategoryModule ecoexpmlCategory = new EcoexpmlCategoryModule();
      ecoexpmlCategory.setId(catId);
      ecoexpmlCategory.setName(cat.getName());

      ecoexpmlCategory.setIconURI(cat.getIcon());
      ecoexpmlCategory.setStyle(cat.getStyle());
      ecoexpmlCategory.setChildStyle(StringUtils.isNull(cat.getChildStyle()) ? 
                                            "checkbox" : cat.getChildStyle());
      ecoexpmlCategory.setParentCategoryId(parentCatId);
      ecoexpmlCategory.setDomainId(domainId);
      ecoexpmlCategory.setLanguageId(languageId);
      ecoexpmlCategory.setModuleId(moduleId);
      // A null or non-numeric order throws here and aborts the rest of the request.
      ecoexpmlCategory.setCategoryOrder(Long.parseLong(cat.getOrder()));

      // An id of 0 marks a category that is not yet stored, so both dates are set; a deleted row
      // gets no modified date.
      if (catId == 0) {
        ecoexpmlCategory.setCreatedDate(new Date());
        ecoexpmlCategory.setModifiedDate(new Date());  
      } else if (!action.equals("deleted")) {
        ecoexpmlCategory.setModifiedDate(new Date());
      }

      if (action.equals("changed")) {
        ecoexpmlCategory.updateData();
      } else if (action.equals("deleted")) {
        ecoexpmlCategory.deleteData();
        // Switching the flag here passes the deletion down to every sub-category and model below.
        isDeleted = true;
      } else if (action.equals("new")) {
        ecoexpmlCategory.insertData();
        // Children must reference the id held after insertData, not the 0 that was submitted.
        catId = ecoexpmlCategory.getId();
      }
    }

    // Sub-categories are processed before this category's models.
    for (int i = 0; i < cat.getEcocategoryCount(); i++) {
      processCategories(cat.getEcocategory(i), catId, domainId, projectId, moduleId, languageId, isDeleted);
    }

    for (int i = 0; i < cat.getEcomodelCount(); i++) {
      processModel(cat.getEcomodel(i), catId, domainId, projectId, moduleId, languageId, Integer.parseInt(cat
          .getEcomodel(i).getOrder()), isDeleted);
    }
  }

  /**
   * Persists the model according to its action and collects the checked group access entries.
   * 
   * @param model
   * @param parentCatId
   * @param domainId
   * @param projectId
   * @param moduleId
   * @param languageId
   * @param order
   * @param isDeleted
   */
  public static void processModel(Ecomodel model, Long parentCatId, Long domainId, Long projectId, Long moduleId,
      Long languageId, int order, boolean isDeleted) {
    String action = model.getAction();
    Long modelId = NumberUtils.getLongValue(model.getId());
    
    if (isDeleted && action != null && action.equals("new")) {
      return;
    }

    if (isDeleted) {
      action = "deleted";
    }
    
    // Models have no appendAction pass, so a missing action defaults to "changed" here.
    if (action == null || action.equals("")) {
      action = "changed";
    }
    
    EcoexpmlModuleMap ecoexpmlModuleMap = new EcoexpmlModuleMap();

    ecoexpmlModuleMap.setId(modelId);
    ecoexpmlModuleMap.setEcoexpml(model.getModel());
    ecoexpmlModuleMap.setEcoDisplayName(model.getName());
    ecoexpmlModuleMap.setEcoCategory(parentCatId);
    ecoexpmlModuleMap.setEcoexpmlOrder(order);
    ecoexpmlModuleMap.setEcoParameters(model.getParameters());
    ecoexpmlModuleMap.setServerUrl(model.getServerurl());
    ecoexpmlModuleMap.setSelected(model.getSelected());
    ecoexpmlModuleMap.setDomainId(domainId);

    ecoexpmlModuleMap.setLanguageId(languageId);
    ecoexpmlModuleMap.setModuleId(moduleId);

    ecoexpmlModuleMap.setIconURI(model.getIcon());
    ecoexpmlModuleMap.setStyle(model.getStyle());

    if (action.equals("changed")) {
      ecoexpmlModuleMap.updateData();
    } else if (action.equals("deleted")) {
      // After the row is removed, the model id is also stripped from regions, favorites and group
      // access.
      ecoexpmlModuleMap.deleteData();

      // Delete rubberband regions / locations
      deleteRubberbandRegions(domainId, moduleId, languageId, modelId);

      // Delete corresponding entries in Favorites
      deleteDashboardFavorites(modelId);
      
      // Delete ecouser group permission
      deleteEcoUserGroupPermission(ecoexpmlModuleMap.getId());

    } else if (action.equals("new")) {
      ecoexpmlModuleMap.setCreatedDate(new Date());
      ecoexpmlModuleMap.insertData();
      // With the enable flag set, a new model gets an access row for each group mapped to its
      // module.
      if (isEnableAccees) {
        EcoexpmlGroupAccess gAccess = new EcoexpmlGroupAccess();
        gAccess.setEcoModuleId(ecoexpmlModuleMap.getId());
        gAccess.setDomainId(domainId);
        gAccess.setLanguageId(languageId);
        processEnableAccessGroupModule(moduleId, gAccess);
      }
    }
    // Deleted models never reach the list, so processGroupAccess drops their old access rows
    // without adding new ones.
    if (action.equals("changed") || action.equals("new")) {
      if (projectId != 0 && model.getChecked()) {
        EcoexpmlGroupAccess ecoexpmlGroupAccess = new EcoexpmlGroupAccess();
        ecoexpmlGroupAccess.setGroupId(projectId);
        ecoexpmlGroupAccess.setEcoModuleId(ecoexpmlModuleMap.getId());
        ecoexpmlGroupAccess.setDomainId(domainId);
        ecoexpmlGroupAccess.setLanguageId(languageId);
        ecoexpmlGroupAccessList.add(ecoexpmlGroupAccess);
      }
    }
  }
  /**
   * Deletes all group access entries of the given eco module.
   * 
   * @param ecoModuleId
   */
  private static void deleteEcoUserGroupPermission(Long ecoModuleId) {
    // Uses the object as a query example keyed by module id, then deletes every row it returns.
    EcoexpmlGroupAccess ecoexpmlGroupAccess = new EcoexpmlGroupAccess();
    ecoexpmlGroupAccess.setEcoModuleId(ecoModuleId);
    List groupAccessList = ecoexpmlGroupAccess.retrieve();
    ecoexpmlGroupAccess.deleteData(groupAccessList);
  }

  /**
   * Removes the model id from the rubberband regions stored in the user preferences.
   * 
   * @param domainId
   * @param moduleId
   * @param languageId
   * @param modelId
   */
  @SuppressWarnings("unchecked")
  private static void deleteRubberbandRegions(Long domainId, Long moduleId, Long languageId, Long modelId) {
    UserPreferences[] userPreferences = UserPreferenecsHelper
        .getAllUserPreferences(domainId.intValue(), languageId.intValue(), moduleId.intValue(),
        		3);

    // Every preference fetched is marshalled and updated, even when none of its regions held the
    // model id.
    for (int i = 0; i < userPreferences.length; i++) {
      Rubberbandregions rubberBandRegions = UserPreferenecsHelper.getUserRBRegions(userPreferences[i]);

      int count = 0;
      Rubberbandregion[] rubberbandregionArr = rubberBandRegions.getRubberbandregion();
      for (int j = 0; j < rubberbandregionArr.length; j++) {

        String ecoMapIds = rubberbandregionArr[j].getEcoexpmlIds();
        StringBuffer sb = new StringBuffer();
        // For example, "12,34,56" with model id 34 becomes "12,56,", and each kept id is followed
        // by a comma. The match is an exact string compare, so " 34" with a leading space is kept.
        String[] splittedEcoArr = ecoMapIds.split(",");

        // Delete corresponding entries in Rubber band Regions
        for (int k = 0; k < splittedEcoArr.length; k++) {
          if (!modelId.toString().equals(splittedEcoArr[k])) {
            sb.append(splittedEcoArr[k] + ",");
          }
        }

        rubberbandregionArr[j].setEcoexpmlIds(sb + "");
      }

      // Persist changes to user preferences.
      userPreferences[i].setPreferenceValue(CastorUtils.marshal(rubberBandRegions));
      userPreferences[i].updateData();
    }
  }

  /**
   * Deletes the dashboard favorites of the given layer.
   * 
   * @param layerId
   */
  private static void deleteDashboardFavorites(Long layerId) {
    List<DashboardFavorites> dbFavoritesList = new ArrayList<DashboardFavorites>();
    DashboardFavorites dbobj = new DashboardFavorites();
    Collection conditionCollection = new ArrayList();

    try {
      // Favorites are matched by layerId, and this method is called with the model id as the layer
      // id.
      conditionCollection.add(Restrictions.eq("layerId", layerId));
      dbFavoritesList.addAll(dbobj.retrieve(conditionCollection));
      if (dbFavoritesList != null && dbFavoritesList.size() > 0) {
        dbobj.deleteData(dbFavoritesList);
      }
    } catch (Exception e) {
      Logger.error("Unable to delete dashboard favorites basis on layer id", EcoGroupMappingUpdateServlet.class,
          e);
    }

  }
  
  /**
   * Updates XML with sequence order.
   * 
   * @param xmlDataStr
   * @throws Exception
   * @return String
   */
  private String getXmlWithOrder(String xmlDataStr) throws Exception {

    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder dBuilder;

    Transformer transformer;
    Source input;
    Result output;
    String xmlData = "";
    try {
      // Reject DOCTYPE declarations so no external entities are resolved
      dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      dBuilder = dbFactory.newDocumentBuilder();
      // The bytes use the platform default charset, which is the charset the parser then reads.
      Document doc = dBuilder.parse(new ByteArrayInputStream(StringUtils.getEncodedString(xmlDataStr).getBytes()));

      doc.getDocumentElement().normalize();
      // Starting from the document's children means the root element gets order 0.
      NodeList nList = doc.getChildNodes();
      updateOrderAttrib(nList, 0);
      transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      input = new DOMSource(doc);
      output = new StreamResult(new StringWriter());
      transformer.transform(input, output);
      xmlData = ((StreamResult) output).getWriter().toString();
    } catch (Exception e) {
      Logger.error("Error while parsing the Updated eco group map xml while ordering:",
          EcoGroupMappingUpdateServlet.class, e);
      // On any parse or transform failure, the unmodified input is returned, so the request
      // continues with whatever order values the client sent.
      xmlData = xmlDataStr;
    }
    return xmlData;
  }

  /**
   * This method ascents through the recursion to set the sequential order into child nodes in each parent
   * node.
   * 
   * @param nList
   * @param nodeOrder
   */
  private void updateOrderAttrib(NodeList nList, int nodeOrder) {
    // Each sibling list keeps its own counter. The top call starts at 0 and nested calls start at
    // 1, so in a list like text, category, text, model the two elements get 1 and 2. Text nodes do
    // not advance the counter, and categories and models share one sequence.
    for (int j = 0; j < nList.getLength(); j++) {

      Node nNode = nList.item(j);

      if (nNode.getNodeType() == Node.ELEMENT_NODE) {
        Element eElement = (Element) nNode;
        eElement.setAttribute("order", String.valueOf(nodeOrder++));
        if (nNode.hasChildNodes()) {
          updateOrderAttrib(nNode.getChildNodes(), 1);
        }
      }
    }
  }
}
