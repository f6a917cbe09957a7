/*
 * Walks a DOM tree of "ecocategory" elements and writes each one as an EcoexpmlCategoryModule,
 * choosing update, delete or insert from its action attribute. Nested categories are handled by
 * recursing into each element's children. A deleted category passes its deletion down to every
 * category beneath it. Elements with any other name are skipped together with their whole subtree,
 * because the loop continues before it recurses.
 */
package com.dalrario.admin.ecoweb;

import com.obrerex.util.NumberUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EcoGroupMappingUpdateHelper {

  public static void extractCategories(NodeList nodeList, Long domainId, Long projectId, Long moduleId,
      Long languageId, boolean isDeleted) {

    EcoexpmlCategoryModule ecoexpmlCategory = null;
    String action = null;
    // Set once from the caller, so a deleted parent forces "deleted" on every sibling at this
    // level.
    boolean isDeletedOfParent = isDeleted;

    for (int rowId = 0; nodeList != null && rowId < nodeList.getLength(); rowId++) {

      Node childNode = nodeList.item(rowId);

      if (!childNode.getNodeName().equals("ecocategory") || childNode.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }

      ecoexpmlCategory = new EcoexpmlCategoryModule();

      Element e1 = (Element) childNode;

      Long id = NumberUtils.getLongValue(e1.getAttribute("id"));
      action = e1.getAttribute("action");

      // Cascade from a deleted ancestor; this overrides whatever action the element declares.
      if (isDeletedOfParent) {
        action = "deleted";
      }

      // DOM getAttribute gives "" for a missing attribute, so an element without an action is not
      // written, but its children are still visited below.
      if (action != null && !action.equals("")) {

        // The parent's id attribute links the row to its parent category; when the parent is not
        // an element (for example the document node), the value stays 0.
        Node parentNode = e1.getParentNode();
        long parentCategoryId = 0;
        if (parentNode != null && parentNode.getNodeType() == Node.ELEMENT_NODE) {
          parentCategoryId = NumberUtils.getLongValue(((Element) parentNode)
              .getAttribute("id"));
        }

        ecoexpmlCategory.setId(id);

        ecoexpmlCategory.setName(e1.getAttribute("name"));
        ecoexpmlCategory.setParentCategoryId(parentCategoryId);
        ecoexpmlCategory.setDomainId(domainId);
        ecoexpmlCategory.setLanguageId(languageId);
        ecoexpmlCategory.setModuleId(moduleId);

        ecoexpmlCategory.setIconURI(e1.getAttribute("icon"));

        ecoexpmlCategory.setStyle(e1.getAttribute("style"));
        ecoexpmlCategory.setChildStyle(StringUtils.isNull(e1.getAttribute("childStyle")) ? 
                                                  "checkbox" : e1.getAttribute("childStyle"));


        // Any action other than these three fills the object but persists nothing.
        if (action.equals("changed")) {
          ecoexpmlCategory.updateData();
        } else if (action.equals("deleted")) {
          ecoexpmlCategory.deleteData();
        } else if (action.equals("new")) {
          ecoexpmlCategory.insertData();
        }
      }
      // Children are marked deleted only when this element's own final action is "deleted",
      // including one inherited from its parent.
      NodeList childNodes = e1.getChildNodes();
      extractCategories(childNodes, domainId, projectId, moduleId, languageId,
          "deleted".equals(action));
    }
  }
}
