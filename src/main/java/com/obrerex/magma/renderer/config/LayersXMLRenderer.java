package com.obrerex.magma.renderer.config;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.config.layers.Node;
import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.magma.server.util.IParamConstants;
import com.obrerex.magma.server.util.ServerURLUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;
import com.dalrario.db.config.model.EcoexpmlGroupAccess;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.config.model.MyPlaces;
import com.dalrario.security.bean.UserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * This class builds the ecosystem layers tree. The layers the user groups have access to are
 * grouped by their categories, and the user's own places are added. All the <code>Node</code> are based on custom model.
 * 
 */

public class LayersXMLRenderer extends BaseXMLRenderImpl implements IParamConstants {

	@Override
	public Class getModelType() {
		return Node.class;
	}

	/**
	 * This method builds the layers tree and returns its root node.
	 * Map object could contain moduleId or domainId and/or groupId
	 */
	@Override
	public Object renderModel(Map map) {
		EcoexpmlModuleMap ecoexpmlModuleMap = null;

		List groupsList = null;

		EcoexpmlCategoryModule ecoCategoryModule = null;
		List categories = null;

		CategoryNode ecoTree = null;

		Long[] groupIds = null;
		Long[] groupEcoIds = null;
		String moduleId = null;
		String domainId = null;
		String userId = null;
		Long myPlaceCategoryId = null;

		/* Validate parameters */
		if (map == null || map.size() <= 0) {
			Logger.warn("Parameter map can not be null", LayersXMLRenderer.class);
			return null;
		}

		try {
			UserBean userBean = getUserbean();
			if (userBean != null) {
				groupIds = userBean.getGroupIds();
			}
			else {
				groupIds = ArrayUtils.getLongArray(StringUtils.split((String) map.get("groupId")));
			}
			moduleId = (String) map.get("moduleId");
			domainId = (String) map.get("domainId");
		   userId = getUserId(map);
			if (StringUtils.isNull(moduleId)) {
				if (Logger.isInfoEnabled(LayersXMLRenderer.class))
					Logger.info("moduleId parameter is null", LayersXMLRenderer.class);
				return null;
			}
			String ecoUrl = AdminConfigUtils.getLayerUrlPrefix();

			/* Create root node for ecosystem layers tree */
			ecoTree = new CategoryNode(Long.valueOf(0), null, "", "", "checkbox");
			if (StringUtils.isNull(ecoUrl)) {
				ecoUrl = "[serverurl]MAGMARequestHandler?ecoexpmodel=";
			}
			if (groupIds != null && groupIds.length == 0) {
				Logger.warn("Group id is null ", LayersXMLRenderer.class);
			}
			else {
				/* Create object datastore for ecosystem layers */
				ecoexpmlModuleMap = new EcoexpmlModuleMap(); // This object will map moduleId to Ecoexpml layer MetaData
				ecoCategoryModule = new EcoexpmlCategoryModule();

				/* Set criteria of persistence data */
				if (!StringUtils.isNull(moduleId)) {
					ecoexpmlModuleMap.setModuleId(StringUtils.getLongObject(moduleId));
					ecoCategoryModule.setModuleId(StringUtils.getLongObject(moduleId));
				}
				if (!StringUtils.isNull(domainId)) {
					ecoexpmlModuleMap.setDomainId(StringUtils.getLongObject(domainId));
					ecoCategoryModule.setDomainId(StringUtils.getLongObject(domainId));
				}
				/* Retrieving layers category from information areas */
				categories = ecoCategoryModule.retrieve(null, null, " order by categoryOrder");

				/* Retrieve ecoexpml information form th datastore */
				List ecoexpmlModuleMapList = ecoexpmlModuleMap.retrieve(null, null, " order by ecoexpmlOrder");

				/* Create layers tag */
				HashMap<Long, ArrayList<Node>> ecoExpmlsMap = new HashMap<Long, ArrayList<Node>>();

				if (ecoexpmlModuleMapList != null && ecoexpmlModuleMapList.size() > 0) {
					/**
					 * First find user group and then check in
					 * ecoexpml_group_access table to get the layers which should
					 * be displayed for this groups Since one group can
					 * correspond to multiple groupEcoId's, the groupEcoId field
					 * is defined to Long[]
					 */
					List<Long> mappedEcoLayers = new ArrayList<Long>();

					/* Perform group access based on the group associated to the module */
					for (ModuleGroupMap mGroupmap : getGroupMappedWithModule(moduleId)) {

						if (!ArrayUtils.contains(groupIds, mGroupmap.getGroupId())) {
							continue;
						}

						HibernateUtils.getSessionFactory().getCurrentSession().beginTransaction();
						try {
							Query query = HibernateUtils.getSessionFactory().getCurrentSession()
									.createQuery("from EcoexpmlGroupAccess a,EcoexpmlModuleMap b where a.ecoModuleId=b.id and a.groupId= :groupId and b.moduleId= :moduleId");
							query.setParameter("groupId", mGroupmap.getGroupId());
							query.setParameter("moduleId", Long.valueOf(moduleId));
							groupsList = query.list();
						}
						finally {
							HibernateUtils.getSessionFactory().getCurrentSession().getTransaction().rollback();
						}

						/* Fill ecoexpml layers access */
						if (groupsList != null && groupsList.size() > 0) {
							groupEcoIds = new Long[groupsList.size()];
							for (int i = 0; i < groupsList.size(); i++) {
								Object[] obj = (Object[]) groupsList.get(i);
								if (obj != null && obj.length > 0 && obj[0] instanceof EcoexpmlGroupAccess) {
									groupEcoIds[i] = ((EcoexpmlGroupAccess) obj[0]).getEcoModuleId();
								}
							}
						}
						else {
							groupEcoIds = null;
						}

						/* Generate ecosystem layers node */
						if (groupEcoIds != null && groupEcoIds.length > 0) {
							processEcoexpml(ecoexpmlModuleMapList, groupEcoIds, ecoUrl, map, myPlaceCategoryId, ecoExpmlsMap, mappedEcoLayers, false);
						}
					}

					/* Render ecosystem layers categories */
					addChildCategoryTagRoot(0, categories, ecoTree, ecoExpmlsMap);
					/* Render on ecosystem layers information */
					ecoTree = addChildCategoryTag(0, categories, ecoTree, ecoExpmlsMap, groupIds);

					/* Add the user my places */
					addMyPlacesNode(ecoTree, (String) map.get("jsessionid"), userId, moduleId, domainId);
				}
				else if (StringUtils.isNull(domainId)) {
					return buildErrorXml("moduleId does not exist");
				}
				else {
					return buildErrorXml("moduleId or domainId does not exist");
				}
			}
			deleteEmptyNodes(ecoTree.getNode());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Logger.error("Error while generating GE Tree ", LayersXMLRenderer.class, ex);
		}

		return (ecoTree == null ? null : ecoTree.getNode());
	}

	/**
	 * 
	 * @param moduleId
	 * @return a list of moduleGroups
	 */

	private List<ModuleGroupMap> getGroupMappedWithModule(String moduleId) {
		ModuleGroupMap ecoexpmlModuleGroupMap = new ModuleGroupMap();
		Collection<Criterion> criterionList = new ArrayList<Criterion>();
		criterionList.add(Restrictions.eq("moduleId", Long.valueOf(moduleId)));
		List<ModuleGroupMap> ecoexpmlModuleGroupMapList = ecoexpmlModuleGroupMap.retrieve(criterionList);
		return ecoexpmlModuleGroupMapList;
	}

	/**
	 * Process ecoexpml layers and puts the generated nodes into the category map
	 * 
	 * @param moduleMaps
	 * @param groupsLayersIds
	 * @param ecoUrl
	 * @param params
	 */
	@SuppressWarnings("unchecked")
	private void processEcoexpml(List moduleMaps, Long[] groupsLayersIds, String ecoUrl, Map params, Long myPlaceCategoryId,
			HashMap<Long, ArrayList<Node>> ecoExpmlsMap, List<Long> mappedEcoLayers, boolean bReturnFirstNode) {
		EcoexpmlModuleMap module = null;
		Node myEcoNode = null;
		Long ecoCategoryId = null;

		for (int i = 0; i < moduleMaps.size(); i++) {
			/* Already mapped */
			module = (EcoexpmlModuleMap) moduleMaps.get(i);
			if (mappedEcoLayers.contains(module.getId())) {
				continue;
			}
			/* Add ecoexpml if group has access */
			if (bReturnFirstNode || ArrayUtils.contains(groupsLayersIds, module.getId())) {
				/*
				 * Only add an ecoexpml that is not specified or is known to the manager
				 */
				if ((module.getEcoexpml() == null || EcoexpmlManager.getInstance().contains(module.getEcoexpml()))) {
					/* Generate node and fill ecoexpml information */
					myEcoNode = LayersXMLRendererHelper.transformToNode(ecoUrl, params, module);
					if (myEcoNode == null) {
						continue;
					}

					/* Put in ecoexpml-tree map */
					ecoCategoryId = module.getEcoCategory();
					if (!ecoExpmlsMap.containsKey(ecoCategoryId)) {
						ecoExpmlsMap.put(ecoCategoryId, new ArrayList<Node>());
					}
					ecoExpmlsMap.get(ecoCategoryId).add(myEcoNode);
					mappedEcoLayers.add(module.getId());
				}
			}
		}
	}

	/**
	 * For creating my places of Ecosystem layer
	 * 
	 * @param ecoTree
	 * @param jsessionid
	 */
	@SuppressWarnings("unchecked")
	private void addMyPlacesNode(CategoryNode ecoTree, String jsessionid, String userId, String moduleId, String domainId) {
		List places = null;
		MyPlaces myPlaces = new MyPlaces();

		// Put only if the user is logged in!
		if (!StringUtils.isNull(userId)) {
			myPlaces.setUserId(userId);

			if (!StringUtils.isNull(moduleId)) {
				myPlaces.setModuleId(Long.valueOf(moduleId));
			}
			if (!StringUtils.isNull(domainId)) {
				myPlaces.setDomainId(Long.valueOf(domainId));
			}
			/* Retrieve user places */
			places = myPlaces.retrieve();
			int nbrPlaces = (places == null ? 0 : places.size());
			if (nbrPlaces > 0) {
				CategoryNode myEcosystemLayers = new CategoryNode(Long.valueOf(Integer.MAX_VALUE), Long.valueOf(0), "My Layers", "", "checkbox");
				ecoTree.addChild(myEcosystemLayers);

				Node myEcosystemPlaces = myEcosystemLayers.getNode(); // Gets the
				// XMl
				// Tag
				Node myPlaceNode = null;
				MyPlaces place = null;
				for (int i = 0; i < nbrPlaces; i++) {
					place = (MyPlaces) places.get(i);
					myPlaceNode = new Node();
					myPlaceNode.setLabel(place.getName());
					// Prefix the id with a dash
					myPlaceNode.setId("-" + place.getId());

					/* Set my places node url */
					StringBuilder url = new StringBuilder("[serverurl]MAGMARequestHandler?ecoexpmodel=");
					url.append(place.getEcoexpml()).append("&").append("layername").append("=").append(URLUtils.encode(myPlaceNode.getLabel())).append("&").append("layerid").append("=").append(myPlaceNode.getId());

					url = new StringBuilder((!StringUtils.isNull(jsessionid) ? ServerURLUtils.embedJSessionId(url.toString(), jsessionid) : url
							.toString()));
					myPlaceNode.setUrl(url.toString());
					myPlaceNode.setIsstatic(false);
					myPlaceNode.setIstimesensitive(false);
					myPlaceNode.setIscamerasensitive(false);
					myEcosystemPlaces.addNode(myPlaceNode);
				}
			}
		}
	}

	/**
	 * Adds the layers mapped to the given category directly to the tree node.
	 * 
	 * @param currentCategoryId
	 *            --> category ID whose layers are added.
	 */
	private void addChildCategoryTagRoot(long currentCategoryId, List<EcoexpmlCategoryModule> ecoexpmlCategoryModuleList, CategoryNode ecoTree,
			HashMap<Long, ArrayList<Node>> ecoExpmlsMap) {
		ArrayList<Node> ecoLayers = ecoExpmlsMap.get(currentCategoryId);
		if (ecoLayers != null) {
			ecoTree.addChilds(ecoLayers);
		}
	}

	/**
	 * 
	 * method recurrently through all categoryModules to get the leaf which have
	 * no child categories.
	 * 
	 * @param iCurrentCategoryId
	 *            --> for all categories which have parent category ID equal to
	 *            this ID.
	 */
	private CategoryNode addChildCategoryTag(long iCurrentCategoryId, List<EcoexpmlCategoryModule> ecoexpmlCategoryModuleList, CategoryNode ecoTree,
			HashMap<Long, ArrayList<Node>> ecoExpmlsMap, Long[] groupEcoIds) {
		CategoryNode currentNode = null;
		CategoryNode childCategoryNode = null;
		EcoexpmlCategoryModule ecoexpmlCategoryModule = null;
		Iterator<EcoexpmlCategoryModule> iterator = ecoexpmlCategoryModuleList.iterator();
		NodeSorter sorter = new NodeSorter();
		while (iterator.hasNext()) {
			ecoexpmlCategoryModule = iterator.next();
			if (ecoexpmlCategoryModule.getParentCategoryId() == iCurrentCategoryId) {
				currentNode = new CategoryNode(ecoexpmlCategoryModule);
				currentNode.getNode().setOrder(String.valueOf(ecoexpmlCategoryModule.getCategoryOrder()));

				if (ecoExpmlsMap.containsKey(ecoexpmlCategoryModule.getId())) {
					currentNode.addChilds(ecoExpmlsMap.get(ecoexpmlCategoryModule.getId()));
				}
				childCategoryNode = addChildCategoryTag(currentNode.getCategoryId(), ecoexpmlCategoryModuleList, currentNode, ecoExpmlsMap,
						groupEcoIds);

				if (ecoTree.getNode().getNode().length > 0) {
					sorter.mergeXmlTag(ecoTree.getNode(), childCategoryNode.getNode());
					sorter.sortXmlTag(ecoTree.getNode());
				}
				else {
					ecoTree.addChild(currentNode);
				}
			}
		}

		return ecoTree;
	}

	private static class CategoryNode {
		private Long categoryId;
		private Long parentCategoryId;
		private Node categoryNode;
		private ArrayList<Long> childrenCategories;

		public CategoryNode(EcoexpmlCategoryModule categoryModule) {
			this(categoryModule.getId(), categoryModule.getParentCategoryId(), categoryModule.getName(), categoryModule.getIconURI(),
					categoryModule.getStyle());
		}

		public CategoryNode(Long categoryId, Long parentCategoryId, String name, String iconURI, String style) {
			categoryNode = new Node();
			this.categoryId = categoryId;
			this.parentCategoryId = parentCategoryId;
			categoryNode.setLabel(name);
			String icon = (StringUtils.isNull(iconURI) ? "imgCategoryCls" : ServerUtils.getServerBaseUrl() + iconURI);
			categoryNode.setIcon(icon);
			categoryNode.setStyle(style);
		}

		public Long getParentCategoryId() {
			return parentCategoryId;
		}

		public Long getCategoryId() {
			return categoryId;
		}

		public Node getNode() {
			return categoryNode;
		}

		public void addChild(CategoryNode child) {
			if (child != null) {
				if (childrenCategories == null) {
					childrenCategories = new ArrayList<Long>();
				}
				if (!childrenCategories.contains(child.categoryId)) {
					categoryNode.addNode(child.getNode());
				}
			}
		}

		public void addChilds(Node child) {
			for (int idx = 0; idx < child.getNode().length; idx++) {
				categoryNode.addNode(child.getNode(idx));
			}
		}

		public void addChilds(ArrayList<Node> childs) {
			for (int idx = 0; idx < childs.size(); idx++) {
				categoryNode.addNode(childs.get(idx));
			}
		}
	}

	private static class NodeSorter implements Comparator<Node>, Serializable {
		public int compare(Node o1, Node o2) {
			return (Integer.parseInt(o1.getOrder()) - Integer.parseInt(o2.getOrder()));
		}

		public void mergeXmlTag(Node dest, Node child) {
			dest.addNode(child);
		}

		public void sortXmlTag(Node tag) {
			List<Node> childrenTags = Arrays.asList(tag.getNode());

			Collections.sort(childrenTags, this);

			tag.setNode(childrenTags.toArray(new Node[] {}));
		}

	}

	/**
	 * 
	 * This is the recursive method to delete all the nodes which does not have any children and url
	 * 
	 * @param tag
	 *            XML Tag
	 */

	private void deleteEmptyNodes(Node tag) {
		if (tag != null) {

			Node[] children = tag.getNode();

			int childrenLength = (children == null ? 0:children.length);

			for (int i = childrenLength - 1; i >= 0; i--) {
				deleteEmptyNodes(children[i]);
				if (isEmptyNode(children[i])) {
					tag.removeNode(i);
				}

			}
		}

	}

	/**
	 * Checks whether the node is empty, removing empty children on the way
	 * 
	 * @param tag
	 *            XML Tag
	 * @return true if it is empty and no children present.
	 */

	private boolean isEmptyNode(Node tag) {
		Node[] children = tag.getNode();
		int noOfChildren =  (children == null ? 0:children.length);

		if (noOfChildren == 0 && StringUtils.isNull(tag.getUrl())) 
			return true;

		if (noOfChildren > 0) {
			for (int i = 0; i < noOfChildren; i++) {
				if (!isEmptyNode(children[i])) {
					return false;
				}
				else {
					tag.removeNode(i);
				}
			}
		}
		return false;
	}
}
