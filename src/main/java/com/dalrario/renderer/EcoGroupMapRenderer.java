/*
 * Builds XML strings for an admin view of groups, modules, deployed model, icon and KML files, and
 * eco model mappings arranged in a category tree. renderModel picks a branch from the "model"
 * parameter and wraps each result in a data tag that carries that model name. The two mapping
 * branches keep only module maps whose model file is deployed and bucket them by category. They
 * then hang the buckets under a synthetic root through the recursive addChildCategoryTag, which
 * keeps siblings sorted with XmlTagSorter. Finally verifyCheckedCategories rolls each model's
 * checked flag up the tree, using the access map from getEcoexpmlGroupAccessMap.
 */
package com.dalrario.renderer;

import com.obrerex.magma.config.beans.ModuleBean;
import com.obrerex.magma.config.beans.SecurityRoleBean;
import com.obrerex.magma.config.utils.MagmaDBUtils;
import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.ConfigurationUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.util.XmlTag;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;
import com.dalrario.db.config.model.EcoexpmlGroupAccess;
import com.dalrario.db.config.model.EcoexpmlModuleMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Restrictions;

/**
 * The EcoGroupMapRenderer class definition.
 * Base XML renderer implementation that renders groups, modules, deployed files
 * and eco model group mappings as XML.
 *
 */
public class EcoGroupMapRenderer extends BaseXMLRenderImpl {

  /**
   * Define the model type for this render implementation.
   * @return Class - Model "Class" type to be used in this render implementation
   */
  public Class getModelType() {
    return null;
  }

	/**
	 * All numeric parameters are parsed up front, though each branch uses only some of them.
	 * "model" must be present, because a null value fails at the first equals call, and an
	 * unrecognised value makes the method return null.
	 */
	public Object renderModel(Map params) {
	
		String model = (String) params.get("model");
		long domainId = NumberUtils.getLongValue((String) params.get("domainId"));
		long groupId = NumberUtils.getLongValue((String) params.get("groupId"));
		long languageId = NumberUtils.getLongValue((String) params.get("languageId"));
		long moduleId = NumberUtils.getLongValue((String) params.get("moduleId"));
		if (model.equals("group")) {
			List groupsList = MagmaDBUtils.getGroups(moduleId);
			XmlTag results = new XmlTag("data");
			results.addAttribute("model", model);
			if (groupsList != null) {
				for (int i = 0; i < groupsList.size(); i++) {
					SecurityRoleBean sr = (SecurityRoleBean) groupsList.get(i);
					XmlTag child = new XmlTag("group");
					child.addAttribute("id", sr.getRoleId() + "");
					child.addAttribute("name", sr.getRoleDesc());
					results.addChild(child);
				}
			}
			return results.toString();
		} else if (model.equals("module")) {
			ArrayList modules = MagmaDBUtils.getModulesForEcoGroupMapping(languageId);
			XmlTag results = new XmlTag("data");
			results.addAttribute("model", model);
			for (int i = 0; i < modules.size(); i++) {
				ModuleBean sr = (ModuleBean) modules.get(i);
				XmlTag child = new XmlTag("module");
				child.addAttribute("id", sr.getModuleId() + "");
				child.addAttribute("name", sr.getModuleName());
				results.addChild(child);
			}
			return results.toString();
		} else if (model.equals("ecogroupmap")) {
			EcoexpmlGroupAccess egga = new EcoexpmlGroupAccess();
			// Access rows for the requested group, keyed by module-map id; when the group has
			// none, the map is empty rather than null.
			Map eggaMap = this.getEcoexpmlGroupAccessMap(groupId);
			List ecos = MagmaDBUtils.getEcoCategories(new Long(languageId), new Long(domainId), new Long(moduleId));
			XmlTag results = new XmlTag("data");
			results.addAttribute("model", model);
			List ems = MagmaDBUtils.getEcoModuleMaps((int) moduleId, (int) domainId, languageId);
			String[] deployedModels = ConfigurationUtils.getDeployedModelFileNames();
			HashMap categories = new HashMap();
			for (int j = 0; j < ems.size(); j++) {
				EcoexpmlModuleMap emm = (EcoexpmlModuleMap) ems.get(j);
				// Module maps whose model file is not among the deployed model file names are
				// dropped here and never rendered.
				if (ArrayUtils.contains(deployedModels, emm.getEcoexpml())) {

					XmlTag mapChild = new XmlTag("ecomodel");
					mapChild.addAttribute("id", emm.getId() + "");
					mapChild.addAttribute("model", emm.getEcoexpml());
					mapChild.addAttribute("order", emm.getEcoexpmlOrder() + "");
					mapChild.addAttribute("name", emm.getEcoDisplayName());
					mapChild.addAttribute("parameters", emm.getEcoParameters());
					mapChild.addAttribute("selected", emm.getSelected().booleanValue() ? "true" : "false");
					mapChild.addAttribute("serverurl", emm.getServerUrl());
					if (eggaMap != null && eggaMap.size() > 0) {
						// The lookup key is the string form of the map id. A hit marks the model
						// checked=1, while a miss leaves it with no checked attribute, which
						// verifyCheckedCategories treats as not selected.
						EcoexpmlGroupAccess eg = (EcoexpmlGroupAccess) eggaMap.get(String.valueOf(emm.getId()));
						if (eg != null) {
							mapChild.addAttribute("checked", "1");
						}
					}
					mapChild.addAttribute("icon", emm.getIconURI());
					mapChild.addAttribute("style", emm.getStyle());
					// Tags are bucketed by category id so that addChildCategoryTag can attach each
					// bucket under its category tag; a bucket whose id matches no category record
					// is never attached.
					Long categoryId = emm.getEcoCategory();
					if (!categories.containsKey(categoryId)) {
						categories.put(categoryId, new ArrayList());
					}
					ArrayList tags = (ArrayList) categories.get(categoryId);
					tags.add(mapChild);
				}
			}
			// A synthetic root with id 0 and parent -1 is appended so the tree walk can start at
			// -1; categories with parent 0 and module maps in category 0 end up under it. The add
			// changes the list returned by getEcoCategories.
			EcoexpmlCategoryModule ecoExpCat = new EcoexpmlCategoryModule();
			ecoExpCat.setId(new Long(0));
			ecoExpCat.setName("root");
			ecoExpCat.setCategoryOrder(new Long(0));
			ecoExpCat.setParentCategoryId(new Long(-1));
			ecos.add(ecoExpCat);
			addChildCategoryTag(-1, ecos, results, categories);
			// This must run after the tree is complete, because it derives each category's checked
			// state from its finished children.
			verifyCheckedCategories(results);
			return results.toString();
		} else if (model.equals("ecoexpml")) {
			String[] ecoexpmlFiles = ConfigurationUtils.getDeployedModelFileNames();
			XmlTag results = new XmlTag("data");
			results.addAttribute("model", model);
			for (int i = 0; i < ecoexpmlFiles.length; i++) {
				String sr = ecoexpmlFiles[i];
				XmlTag child = new XmlTag("ecoexpml");
				child.addAttribute("name", sr);
				results.addChild(child);
			}
			return results.toString();
		} else if (model.equals("ico")) {
			String[] ecoIcoFiles = ConfigurationUtils.getDeployedIconFileNames();
			XmlTag results = new XmlTag("data");
			results.addAttribute("model", model);
			for (int i = 0; i < ecoIcoFiles.length; i++) {
				String sr = ecoIcoFiles[i];
				XmlTag child = new XmlTag("ico");
				child.addAttribute("name", sr);
				results.addChild(child);
			}
			return results.toString();
		} else if (model.equals("kmlkmz")) {
			String[] kml = ConfigurationUtils.getKMLFiles();
			XmlTag results = new XmlTag("data");
			results.addAttribute("model", model);
			for (int i = 0; i < kml.length; i++) {
				XmlTag child = new XmlTag("kmz");
				String appName = AdminConfigUtils.getUploadDirectory();
				// Removes every occurrence of the upload directory path, so a file "/up/a.kmz"
				// with upload directory "/up/" is sent as "a.kmz".
				String name = kml[i].replace(appName, "");
				child.addAttribute("name", name);
				results.addChild(child);
			}
			return results.toString();
		} else if (model.equals("groupAccess")) {
			EcoexpmlGroupAccess egga = new EcoexpmlGroupAccess();
			Map eggaMap = this.getEcoexpmlGroupAccessMap(groupId);
			List ecos = MagmaDBUtils.getEcoCategories(new Long(languageId), new Long(domainId), new Long(moduleId));
			XmlTag results = new XmlTag("data");
			results.addAttribute("model", model);
			List ems = MagmaDBUtils.getEcoModuleMaps((int) moduleId, (int) domainId, languageId);
			String[] deployedModels = ConfigurationUtils.getDeployedModelFileNames();
			HashMap categories = new HashMap();
			for (int j = 0; j < ems.size(); j++) {
				EcoexpmlModuleMap emm = (EcoexpmlModuleMap) ems.get(j);
				if (ArrayUtils.contains(deployedModels, emm.getEcoexpml())) {

					XmlTag mapChild = new XmlTag("ecomodel");
					mapChild.addAttribute("id", emm.getId() + "");
					mapChild.addAttribute("model", emm.getEcoexpml());
					mapChild.addAttribute("order", emm.getEcoexpmlOrder() + "");
					mapChild.addAttribute("name", emm.getEcoDisplayName());
					mapChild.addAttribute("parameters", emm.getEcoParameters());
					mapChild.addAttribute("selected", emm.getSelected().booleanValue() ? "true" : "false");
					mapChild.addAttribute("serverurl", emm.getServerUrl());
					if (eggaMap != null && eggaMap.size() > 0) {
						// Here the map is queried with the id object as getId returns it; a hit
						// marks the model checked=1.
						EcoexpmlGroupAccess eg = (EcoexpmlGroupAccess) eggaMap.get(emm.getId());
						if (eg != null) {
							mapChild.addAttribute("checked", "1");
						}
					}
					mapChild.addAttribute("icon", emm.getIconURI());
					mapChild.addAttribute("style", emm.getStyle());
					Long categoryId = emm.getEcoCategory();
					if (!categories.containsKey(categoryId)) {
						categories.put(categoryId, new ArrayList());
					}
					ArrayList tags = (ArrayList) categories.get(categoryId);
					tags.add(mapChild);
				}
			}
			EcoexpmlCategoryModule ecoExpCat = new EcoexpmlCategoryModule();
			ecoExpCat.setId(new Long(0));
			ecoExpCat.setName("root");
			ecoExpCat.setCategoryOrder(new Long(0));
			ecoExpCat.setParentCategoryId(new Long(-1));
			ecos.add(ecoExpCat);
			addChildCategoryTag(-1, ecos, results, categories);
			verifyCheckedCategories(results);
			return results.toString();
		}
		return null;
	}

	/**
	 * Post-order pass that settles each category's children before the category itself. Categories
	 * start at checked=1, and models have either 1 or no flag. The result is 1 when every child is
	 * 1, 2 when only some are selected, and 0 when none are. Example: children [1, none] turn the
	 * category to 0 in the recursive call, then hasSelectedChild returns true and it becomes 2.
	 */
	private void verifyCheckedCategories(XmlTag r) {
		List children = r.getChildList();
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			XmlTag element = (XmlTag) iter.next();
			if (element.hasChildren()) {
				verifyCheckedCategories(element);
				boolean selected = hasSelectedChild(element.getChildList());
				if (selected) {
					element.addAttribute("checked","2");  //partial selected
				}
			} else {
				// A childless tag without a model attribute is an empty category, so it is marked
				// not selected; childless model tags keep whatever flag they already had.
				if (element.getAttributeValue("model") == null) {
					element.addAttribute("checked","0"); 	//not selected
				}
			}
			String checked  = element.getAttributeValue("checked");
			// Any child that is neither fully nor partly selected sets this parent to 0; the
			// caller's hasSelectedChild check may later raise the parent to 2.
			if (!(checked != null && (checked == "1" || checked == "2"))) {
				r.addAttribute("checked","0"); //not selected
			}
		}
	}
	/**
	 * Returns true when at least one child is 1 or 2, but false once every child is 1, so a fully
	 * selected category keeps its 1 rather than becoming 2. Example: [1,1] reaches count 2 at the
	 * second child and returns false, while [1,0] returns true. An empty list returns false.
	 */
	private boolean hasSelectedChild(List list) {
		boolean re = false;
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			XmlTag child = (XmlTag) list.get(i);
			String checked = child.getAttributeValue("checked");
			if (checked == "1") {
				re = true;
				count++;
			} else if (checked == "2") {
				re = true;
			}
			if(count == list.size())
				return false;
		}
		return re;
	}
	/**
	 * Fetches group-access rows through a groupId equality criterion and indexes them by module
	 * id; when two rows share a module id, the later one replaces the earlier.
	 */
	private Map getEcoexpmlGroupAccessMap(long groupId) {
		EcoexpmlGroupAccess egga = new EcoexpmlGroupAccess();
		Collection aCriterions = new ArrayList();
		aCriterions.add(Restrictions.eq("groupId", groupId));
		List lres = egga.retrieve(aCriterions);
		Map map = new HashMap();
		if (lres != null && lres.size() > 0) {
			for (int i = 0; i < lres.size(); i++) {
				EcoexpmlGroupAccess g = (EcoexpmlGroupAccess) lres.get(i);
				map.put(g.getEcoModuleId(), g);
			}
		}
		return map;
	}
	
	/**
	 * Orders tags by their numeric "order" attribute. Every compared tag needs a value that
	 * Integer.parseInt accepts, or a NumberFormatException is thrown.
	 */
	private static class XmlTagSorter implements Comparator, Serializable {
	    /**
	     * Compare the given two nodes based on their order attributes
	     * @param obj1
	     * @param obj2
	     * @return difference of the two order values
	     */
	    public int compare(Object obj1, Object obj2) {
	        XmlTag node1 = (XmlTag)obj1;
	        XmlTag node2 = (XmlTag)obj2;
	        String sequence1 = node1.getAttributeValue("order");
	        String sequence2 = node2.getAttributeValue("order");
	        int mySequence1 = Integer.parseInt(sequence1);
	        int mySequence2 = Integer.parseInt(sequence2);
	        // Subtraction gives ascending order; for example, orders 3 and 5 yield -2, so the tag
	        // with order 3 comes first.
	        return (mySequence1 - mySequence2); // Ascending
	    }

	    /**
	     * Merge the two nodes
	     * @param parent XmlTag to add the merged nodes
	     * @param child XmlTag to be merge with the parent
	     */
	    public void mergeXmlTag(XmlTag parent, XmlTag child) {
	        parent.addChild(child);
	    }

	    /**
	     * Sort the children of the given tag based on their order
	     * @param parent
	     */
	    public void sortXmlTag(XmlTag parent) {
	        List<XmlTag> sequenceList = parent.getChildList();
	        // Sorts the list returned by getChildList in place with this comparator.
	        Collections.sort(sequenceList,this);
	    } 
	}
	
	/**
	 * Recursively builds a category tag for each entry whose parent id equals parentId, scanning
	 * the whole list at every level. Each category first receives its own module-map tags, then
	 * its subcategories through the recursive call, and is then added to results. Parent links
	 * must form a tree, because an entry that is its own ancestor would recurse without end.
	 * Returns results.
	 */
	private XmlTag addChildCategoryTag(long parentId, List ecos, XmlTag results, HashMap childRecords) {
		XmlTagSorter ms = null;
		for (Iterator iter = ecos.iterator(); iter.hasNext();) {
			EcoexpmlCategoryModule element = (EcoexpmlCategoryModule) iter.next();
			if (element.getParentCategoryId().longValue() == parentId) {
				XmlTag mapChild = new XmlTag("ecocategory");
				mapChild.addAttribute("id", element.getId() + "");
				mapChild.addAttribute("name", element.getName());
				mapChild.addAttribute("icon", element.getIconURI());
				mapChild.addAttribute("style", element.getStyle());
				mapChild.addAttribute("childStyle", StringUtils.isNull(element.getChildStyle()) ? "checkbox" : element.getChildStyle());
				mapChild.addAttribute("order", element.getCategoryOrder() + "");
				// Categories start as fully selected; verifyCheckedCategories later lowers this to
				// 2 or 0 according to the children.
				mapChild.addAttribute("checked", "1");
				if (childRecords.containsKey(element.getId())) {
					ArrayList tags = (ArrayList) childRecords.get(element.getId());
					mapChild.addChildren((XmlTag[]) tags.toArray(new XmlTag[0]));
				}
				this.addChildCategoryTag(element.getId(), ecos, mapChild, childRecords);
				// Once results already has children, the new tag is appended and all children,
				// module tags included, are resorted by order; a first child needs no sort.
				if(results.getChidren().length > 0){
					ms = new XmlTagSorter();
					ms.mergeXmlTag(results, mapChild);
					ms.sortXmlTag(results);
				}
				else
					results.addChild(mapChild);
			}
		}		
		return results;
	}

	
}
