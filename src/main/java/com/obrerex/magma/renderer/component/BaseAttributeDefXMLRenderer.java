/*
 * Builds the Attributes model that describes the searchable fields of an artefact class. Field
 * definitions come from the class, optionally narrowed and relabelled by a searchable-field list,
 * and each attribute gets its current search value from the search criteria. render drives the
 * sequence: addAttributes puts each Attribute into the full list and, for list, combo and
 * number-range display types, also into a nominal list, then addDefaultValues fills the nominal
 * ones. Both lists hold the same objects, so the defaults show up in the sorted result.
 */
package com.obrerex.magma.renderer.component;

import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.flash.model.Attribute;
import com.obrerex.magma.flash.model.Attributes;
import com.obrerex.magma.renderer.BaseArtifactXMLRenderer;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.SearchCriteriaHelper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.DisplayField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * <p>
 * Description: Used to generate XML adhere to AttributeDef Object
 * </p>
 */
public class BaseAttributeDefXMLRenderer extends BaseArtifactXMLRenderer {

	public static final String DEFAULT_TYPE = "string";

	public static final String DEFAULT_DISPLAY_TYPE = "default";

	/**
	 * Separates default values: list defaults start with it, and range defaults put it between the
	 * min and the max.
	 */
	public static final String DEFAULT_VALUE_SEPARATOR = ":,:";
	public static final String DEFAULT_VALUE_TYPE_LIST = "list";
	public static final String DEFAULT_VALUE_TYPE_COMBO = "combo";
	public static final String DEFAULT_VALUE_TYPE_NUMBER_RANGE = "numberrange";
	/**
	 * The display types that count as nominal and receive default values.
	 */
	public static final String[] DEFUALT_VALUE_TYPES = new String[] {
			DEFAULT_VALUE_TYPE_LIST, DEFAULT_VALUE_TYPE_COMBO,
			DEFAULT_VALUE_TYPE_NUMBER_RANGE };

	/**
	 * Renders the XML for Attributes using the input data
	 * 
	 * 
	 * Parameters: classname - Class name of the object containers the
	 * fields that needs to be returned.
	 * 
	 * searchablefields - Name of the fields to be considered for search other
	 * fields are ignored
	 * 
	 * artefactname - used to look up the current search values of the fields
	 * 
	 * ecoexpmodel - model used to look up the attribute definitions
	 */
	public Object render(Map params) {
		String className = (String) params.get("classname");
		String artefactName = (String) params.get("artefactname");
		String searchableFields = (String) params
				.get("searchablefields");
		String expModel = (String) params.get("ecoexpmodel");

		// Criteria are looked up with the renderer's sessionId, not with a value from params.
		ArtefictSearchCriteria criteria = ArtifactUtils.getSearchCriteria(sessionId,
				artefactName);

		ArrayList attributes = new ArrayList();
		ArrayList nominalAttributes = new ArrayList();

		// A failure here is logged, and rendering carries on with any attributes added before it,
		// possibly none.
		try {
			if (!StringUtils.isNull(className)) {
				Object artifactObject = ReflectionUtilsWrapper.getInstance()
						.getInstance(className);

				boolean isGeoArtifact = artifactObject instanceof GeoArtifact;

				ClassField[] classFields = ArtifactUtils.getAttributeDefinitions(
								(IArtifact) artifactObject, expModel,
								artefactName);

				addAttributes(attributes, nominalAttributes, classFields,
						isGeoArtifact, criteria, searchableFields);
			}
		} catch (Exception e) {
			Logger.error("Error occurred while rendering the model for the class = ["
							+ className + "]", AttributeDefXMLRenderer.class, e);
		}

		addDefaultValues(sessionId, artefactName, nominalAttributes);

		Attributes attrib = new Attributes();

		// Attributes are ordered by display name, compared case-sensitively by String.compareTo.
		Collections.sort(attributes, new Comparator() {

			public int compare(Object obj1, Object obj2) {
				Attribute attr1 = (Attribute) obj1;
				Attribute attr2 = (Attribute) obj2;

				return attr1.getDisplayname().compareTo(attr2.getDisplayname());
			}

		});

		attrib.setAttribute((Attribute[]) attributes.toArray(new Attribute[attributes == null ? 0
						: attributes.size()]));
		return attrib;
	}

	protected void addDefaultValues(String sessionId, String artefactName,
			ArrayList<Attribute> attributes) {
		IArtifactLayer layer = getArtifactLayer();

		if (layer != null) {
			List artefacts = layer.getArtefacts();
			int noOfArtefacts = artefacts == null ? 0 : artefacts.size();

			int noOfAttributes = attributes == null ? 0 : attributes.size();

			if (noOfArtefacts > 0 && noOfAttributes > 0) {
				// One sorted set per attribute collects its distinct non-null values across all
				// artefacts, so the values must be mutually comparable for the TreeSet.
				SortedSet[] data = new SortedSet[noOfAttributes];

				GeoArtifact artifact = null;
				Object value = null;

				for (int i = 0; i < noOfArtefacts; i++) {
					// Every artefact of the layer is cast to GeoArtifact.
					artifact = (GeoArtifact) artefacts.get(i);

					if (artifact != null) {
						for (int j = 0; j < noOfAttributes; j++) {
							if (data[j] == null) {
								data[j] = new TreeSet();
							}

							value = ArtifactUtils
									.getAttributeValue(
											attributes.get(j)
													.getName(), artifact);

							if (value != null) {
								data[j].add(value);
							}
						}
					}
				}

				StringBuffer buff = new StringBuffer();
				Attribute attrib = null;

				for (int i = 0; i < noOfAttributes; i++) {
					Iterator iter = null;

					attrib = attributes.get(i);
					buff.setLength(0);

					// An attribute with no collected values keeps its current default.
					if (data[i].size() > 0) {
						// A range keeps only the smallest and largest value: for values 3, 7 and 9
						// it gives 3:,:9.
						if (DEFAULT_VALUE_TYPE_NUMBER_RANGE.equals(attrib
								.getDisplaytype())) {
							buff.append(data[i].first());
							buff.append(DEFAULT_VALUE_SEPARATOR);
							buff.append(data[i].last());
						} else {
							// Other types list every distinct value in sorted order, each one
							// after the separator.
							iter = data[i].iterator();

							while (iter.hasNext()) {
								buff.append(DEFAULT_VALUE_SEPARATOR);
								buff.append(iter.next());
							}
						}

						attrib.setDefaultvalues(buff.toString());
					}
				}
			}
		}
	}

	protected void addAttributes(ArrayList attributes,
			ArrayList nominalAttributes, ClassField[] classFields,
			boolean isGeoArtifact, SearchCriteria criteria,
			String searchableFields) {
		int count = classFields == null ? 0 : classFields.length;

		String name = null;
		String type = null;

		// This is null when no searchable list is given, and then every class field becomes an
		// attribute.
		Map searchables = getSearchableFieldDefinitions(searchableFields);
		boolean hasSearchables = (searchables == null ? 0 : searchables.size()) > 0;

		for (int i = 0; i < count; i++) {
			name = classFields[i].getName();

			if (hasSearchables && !searchables.containsKey(name)) {
				//the current field is not available in the list of seachable
				// fields
				continue;
			}

			// The field's own display name is copied into its searchable definition, which
			// addAttribute later prefers over the field name.
			if (classFields[i] instanceof DisplayField && hasSearchables) {
				((SearchableFeidDef) searchables.get(name))
						.setDisplayName(((DisplayField) classFields[i])
								.getDisplayName());
			}

			if (classFields[i].getType() != null) {
				type = classFields[i].getTypeString();
			} else {
				type = DEFAULT_TYPE;
			}

			// The field name is passed as the display name, and it is replaced when a searchable
			// definition exists.
			addAttribute(attributes, nominalAttributes, name, type, name,
					isGeoArtifact, criteria, searchables);

			// remove it from the searchables list
			if (searchables != null) {
				// Removal runs after addAttribute, which still needs the definition. What stays in
				// the map are searchable names with no matching class field.
				searchables.remove(name);
			}
		}

		// if any searchables are left add them without checking expmodel
		if ((searchables == null ? 0 : searchables.size()) > 0) {
			SearchableFeidDef[] searchablesArray = (SearchableFeidDef[]) searchables
					.values().toArray(new SearchableFeidDef[0]);

			for (int i = 0; i < searchablesArray.length; i++) {
				name = searchablesArray[i].getName();

				// For these leftover names the type is derived from the display type, since no
				// class field supplies one.
				type = getType(searchablesArray[i].getDisplayType());
				if (type == null) {
					type = DEFAULT_TYPE;
				}

				addAttribute(attributes, nominalAttributes, name, type,
						searchablesArray[i].getDisplayName(), isGeoArtifact,
						criteria, searchables);
			}
		}
	}

	protected Map getSearchableFieldDefinitions(String searchableFields) {
		Map searchables = null;

		if (!StringUtils.isNull(searchableFields)) {
			String[] array = StringUtils.split(searchableFields);

			int count = array == null ? 0 : array.length;

			if (count > 0) {
				searchables = new HashMap();
				SearchableFeidDef feidDef = null;

				// Each token is parsed by SearchableFeidDef. Tokens with no name are dropped, and
				// a repeated name replaces the earlier entry.
				for (int i = 0; i < count; i++) {
					feidDef = new SearchableFeidDef(array[i]);

					if (!StringUtils.isNull(feidDef.getName())) {
						searchables.put(feidDef.getName(), feidDef);
					}
				}
			}
		}

		return searchables;
	}

	protected void addAttribute(ArrayList<Attribute> attributes,
			ArrayList<Attribute> nominalAttributes, String name, String type,
			String displayName, boolean isGeoArtifact, SearchCriteria criteria,
			Map searchables) {
		// Reserved names are dropped only for geo artefacts.
		if (isGeoArtifact && ArtifactUtils.isReserved(name)) {
			return;
		}

		Attribute attrib = new Attribute();

		attrib.setName(name);
		attrib.setValue(getValue(name, criteria));
		// The type is normalised again here, so a class name like java.lang.Integer becomes
		// integer.
		attrib.setType(getType(type));

		SearchableFeidDef feidDef = searchables == null ? null : (SearchableFeidDef) searchables.get(name);

		if (feidDef != null) {
			displayName = feidDef.getDisplayName();

			if (StringUtils.isNull(feidDef.getDisplayType())) {
				// A blank display type is written back into the shared definition as default.
				feidDef.setDisplayType(DEFAULT_DISPLAY_TYPE);
			}

			attrib.setDisplaytype(feidDef.getDisplayType());
		}

		if (!StringUtils.isNull(displayName)) {
			// Underscores become spaces before StringUtils.toWordCase is applied.
			displayName = displayName.replaceAll("_", " ");
		}

		attrib.setDisplayname(StringUtils.toWordCase(displayName));

		if (attributes != null) {
			attributes.add(attrib);
		}

		// Only attributes with a searchable definition get a display type here, and only the list,
		// combo and number-range ones go to the nominal list for default values.
		if (ArrayUtils.contains(DEFUALT_VALUE_TYPES, attrib.getDisplaytype())) {
			nominalAttributes.add(attrib);
		}
	}

	protected String getValue(String name, SearchCriteria criteria) {
		String value = null;

		if (criteria != null) {
			SearchCriteriaHelper critera = criteria.getSearchCritera(name);

			if (critera != null) {
				Object[][] condition = critera.getSearchConditions();

				int length = condition == null ? 0 : condition.length;

				// Each condition row holds its type at index 1 and its value at index 2. One row
				// with a value gives that value alone.
				if (length == 1 && condition[0][2] != null) {
					// single value search
					value = getValueString(condition[0][2]);
				} else if (length == 2) {
					// Two rows form a range joined by a comma: types 6 and 7 with values 10 and 20
					// give 10,20, and a missing bound leaves its side empty, as in 10,.
					int type = 0;

					String min = null;
					String max = null;

					// condition types 4 and 6 give the lower bound, 5 and 7 the upper bound
					for (int i = 0; i < length; i++) {
						type = ((Integer) condition[i][1]).intValue();

						if (type == 4
								|| type == 6) {
							if (condition[i][2] != null) {
								min = getValueString(condition[i][2]);
							}
						} else if (type == 5
								|| type == 7) {
							if (condition[i][2] != null) {
								max = getValueString(condition[i][2]);
							}
						}
					}

					min = StringUtils.isNull(min) ? "" : min;
					max = StringUtils.isNull(max) ? "" : max;

					value = min + "," + max;
				}
			}
		}

		// Any other number of conditions, or no criteria, yields an empty string.
		return value == null ? "" : value;
	}

	private static String getValueString(Object obj) {
		if (obj instanceof Date) {
			return DateUtils.format((Date) obj);
		}

		// Arrays are joined with ::, dates go through DateUtils.format, and null becomes an empty
		// string.
		if (obj instanceof Object[]) {
			obj = StringUtils.tokenize((Object[]) obj, "::");
		}

		return obj != null ? obj.toString() : "";
	}

	protected String getType(String dataType) {
		if (!StringUtils.isNull(dataType)) {
			// Keeps the text after the last dot, trimmed and lower-cased, so java.lang.String
			// gives string. A blank input also gives string.
			int index = dataType.lastIndexOf('.');
			String type = index > 0 ? dataType.substring(index + 1) : dataType;
			return type.trim().toLowerCase();
		}

		return DEFAULT_TYPE;
	}

	public Class getModelType() {
		return Attributes.class;
	}

	/**
	 * To get the session
	 */
	protected Session getSession(String sessionId) {
		// Without a session id no lookup is made.
		if (sessionId != null) {
			return SessionManager.getInstance().getSession(sessionId);
		}

		return null;
	}

	// TEST code
	public static void main(String[] args) {
		Hashtable params = new Hashtable();
		params.put("classname",
				"com.obrerex.magma.fpldemo.artefact.Pole");

		// Prints the marshalled model for one sample class name.
		Object obj = new AttributeDefXMLRenderer().renderModel(params);
		System.out.println(CastorUtils.marshal(obj));
	}

}// ~ end of class AttributeDefXMLRenderer
