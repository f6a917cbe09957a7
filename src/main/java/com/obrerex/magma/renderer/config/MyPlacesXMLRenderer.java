package com.obrerex.magma.renderer.config;

import com.obrerex.magma.config.layers.Node;
import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.util.Logger;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.db.config.model.MyPlaces;

import java.util.List;
import java.util.Map;

/**
 * Renders the places (own layers) a user saved in a module as a layer tree node: one child node per
 * place, whose url runs the place's ecosystem. Parameters: userId (required), domainId, moduleId
 * and languageId.
 */
public class MyPlacesXMLRenderer extends BaseXMLRenderImpl {

	/** the id of the node holding the places */
	public static final String MY_PLACES_NODE_ID = String.valueOf(Integer.MAX_VALUE);

	public static final String MY_PLACES_NODE_LABEL = "My Layers";

	public MyPlacesXMLRenderer() {
	}

	public Class getModelType() {
		return Node.class;
	}

	/**
	 * @return the node of the places, without children when the user has none; an error xml when
	 *         no user is given or the places can not be read
	 */
	public Object renderModel(Map parameters) {
		String userId = parameters == null ? null : (String) parameters.get("userId");
		if (StringUtils.isNull(userId)) {
			return getErrorXML("No user given for the places");
		}
		Node root = new Node();
		root.setId(MY_PLACES_NODE_ID);
		root.setLabel(MY_PLACES_NODE_LABEL);
		root.setStyle("checkbox");
		try {
			MyPlaces example = new MyPlaces();
			example.setUserId(userId);
			Long value = getLong(parameters.get("domainId"));
			if (value != null) {
				example.setDomainId(value);
			}
			value = getLong(parameters.get("moduleId"));
			if (value != null) {
				example.setModuleId(value);
			}
			value = getLong(parameters.get("languageId"));
			if (value != null) {
				example.setLanguageId(value);
			}
			List places = example.retrieve();
			int count = places == null ? 0 : places.size();
			for (int i = 0; i < count; i++) {
				MyPlaces place = (MyPlaces) places.get(i);
				Node node = new Node();
				// the ids of places are negative in the layer tree, as the layers renderer makes them
				node.setId("-" + place.getId());
				node.setLabel(place.getName());
				node.setOrder(String.valueOf(i + 1));
				node.setUrl("[serverurl]MAGMARequestHandler?ecoexpmodel="
						+ URLUtils.encode(place.getEcoexpml()) + "&layername="
						+ URLUtils.encode(place.getName()) + "&layerid=" + node.getId());
				node.setIsstatic(false);
				node.setIstimesensitive(false);
				node.setIscamerasensitive(false);
				root.addNode(node);
			}
		} catch (Throwable t) {
			Logger.error("Error [" + t.getLocalizedMessage() + "] occurred while reading the places of the user = ["
					+ userId + "]", MyPlacesXMLRenderer.class, t);
			return getErrorXML(t);
		}
		return root;
	}

	private static Long getLong(Object value) {
		if (value == null || StringUtils.isNull(value.toString())) {
			return null;
		}
		return NumberUtils.getLongValue(value.toString().trim());
	}
}
