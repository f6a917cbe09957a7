/*
 * Builds the XML for a global artifact search by passing itself to GlobalSearchController as the
 * result handler and collecting what the controller reports back. Each searched artifact type
 * needs its calls in order: beginSearch sets up the field list and resets the per-type buffer and
 * count, matchFound is called once per match, and endSearch writes a result set into the shared
 * buffer. render returns that shared buffer, which builds up across all types. When nothing was
 * written, render returns a no-match error element instead.
 */
package com.obrerex.magma.renderer;

import com.obrerex.magma.artifact.search.GlobalSearchController;
import com.obrerex.magma.artifact.search.IGlobalSearchResultHandler;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.DisplayField;

import java.util.Map;

/**
 * <p>
 * Renderer to convert all the global search results in to XML format.
 * </p>
 * 
 */

public class GlobalArtifactSearchRenderer extends BaseXMLTagRenderer implements
		IGlobalSearchResultHandler {

	// -- Fixed values
	private static final String ROOT_NODE = "globalsearchxmldata";
	private static final String PARAM_SEARCH_STRING = "searchstring";

	// -- Storage variables
	private StringBuffer buff = new StringBuffer();;
	/**
	 * Attribute names written for every match and described by an rd element; null is treated as
	 * no fields.
	 */
	private String[] searchFields = null;
	/**
	 * Matches seen for the current type; endSearch writes a result set only when this is above
	 * zero.
	 */
	private int matchCount = 0;
	/**
	 * Results for the current type are held apart because the result set's start tag, which
	 * carries the match count, has to be written to buff before them.
	 */
	private StringBuffer resultsBuff;

	// --Constant strings related to XML generation
	private static final String ELEMENT_RESULTSET = "rs";
	private static final String ELEMENT_RESULT = "r";
	private static final String ELEMENT_RESULT_DEF = "rd";
	private static final String ATTRIBUTE_NAME = "name";
	private static final String ATTRIBUTE_DISPLAY_NAME = "displayname";
	private static final String ATTRIBUTE_COUNT = "count";
	private static final String ATTRIBUTE_COORDINATES = "coordinates";
	private static final String ELEMENT_ERROR_MESSAGE = "errormessage";
	private static final String ERROR_MESSAGE_NO_MATCH = "No matches found."
			+ "Please search using a different value.";

	/**
	 * Reread from admin config on every render, so a match gets a coordinates attribute only while
	 * autozoom is enabled.
	 */
	private boolean needCoordinates = true;

	protected String getRootNode() {
		return ROOT_NODE;
	}

	protected StringBuffer render(Map parameters) {
		String searchString = (String) parameters.get(PARAM_SEARCH_STRING);
		needCoordinates = AdminConfigUtils.getGSEnableAutozoom();

		// -- Start the search now
		if (!StringUtils.isNull(searchString))
			GlobalSearchController.getInstance().search(searchString, this);
		// An empty buffer means either the search string was null or no searched type had a match.
		if (buff.length() == 0) {
			addElement(buff, ELEMENT_ERROR_MESSAGE,
					getResourceString(ERROR_MESSAGE_NO_MATCH));
		}
		return buff;
	}

	/* IGlobalSearchResultHandler: Methods */

	public void beginSearch(String type, String name, String[] fields) {
		// -- Fields
		searchFields = ArrayUtils.add(fields, EcoexpmlManager.getInstance()
				.getGlobalSearchResultFields(
						ArtifactUtils.getCacheKey(type, name)));
		searchFields = ArrayUtils.getUniques(searchFields);
		// -- Buffers
		resultsBuff = new StringBuffer();
		// -- Variable reset
		matchCount = 0;
	}

	public void endSearch(String type, String name, String[] fields) {
		if (matchCount > 0) {
			// -- Artifact title
			String artifactTitle = EcoexpmlManager.getInstance()
					.getGlobalSearchResultTitle(
							ArtifactUtils.getCacheKey(type, name));
			// Used when no title is configured for the type, so the set is named after the
			// artifact name in word case.
			if (StringUtils.isNull(artifactTitle))
				artifactTitle = StringUtils.toWordCase(name);

			addStartTag(buff, ELEMENT_RESULTSET, false);
			addAttribute(buff, ATTRIBUTE_NAME, artifactTitle);
			addAttribute(buff, ATTRIBUTE_COUNT, matchCount);

			// Closes the start tag that was left open so the name and count attributes could be
			// added first.
			buff.append(">");

			// -- Write result definitions
			String name1;
			int fieldCount = (searchFields == null) ? 0 : searchFields.length;
			if (fieldCount > 0) {
				ClassField[] fieldDefs = EcoexpmlManager.getInstance()
						.getAttributeDefinitions(type, name);
				int index = 0;
				name1 = null;
				for (int count = 0; count < fieldCount; count++) {
					name1 = null;
					addStartTag(buff, ELEMENT_RESULT_DEF, false);
					addAttribute(buff, ATTRIBUTE_NAME, searchFields[count]);

					// A field gets its display name only if its definition is a DisplayField whose
					// name is not null; otherwise the raw field name is used, so a field "status"
					// with no definition gets displayname "status".
					index = ClassField.getMatchedIndex(fieldDefs,
							searchFields[count]);
					if (index >= 0 && fieldDefs[index] instanceof DisplayField) {
						name1 = ((DisplayField) fieldDefs[index])
								.getDisplayName();
					}

					if (StringUtils.isNull(name1))
						name1 = searchFields[count];

					addAttribute(buff, ATTRIBUTE_DISPLAY_NAME, name1);
					addEndTag(buff);
				}
			}
			// -- Append results
			buff.append(resultsBuff);

			addEndTag(buff, ELEMENT_RESULTSET);
		}
	}

	/**
	 * No work is needed at these points, since all output is built in beginSearch, matchFound and
	 * endSearch.
	 */
	public void startedSearch() {
	}

	public void finishedSearch() {
	}

	public void matchFound(IArtifact match) {
		int fieldCount = 0;
		matchCount++;
		addStartTag(resultsBuff, ELEMENT_RESULT, false);
		// -- Write field values
		fieldCount = (searchFields == null) ? 0 : searchFields.length;
		for (int count = 0; count < fieldCount; count++) {
			addAttribute(resultsBuff, searchFields[count], ArtifactUtils
					.getAttributeValue(searchFields[count], match));
		}
		// Only the first coordinate is written, and only when it is not null.
		if (needCoordinates && match instanceof IGeoArtifact) {
			Coordinate[] coords = ((IGeoArtifact) match).getCoordinates();
			if (coords != null && coords.length > 0 && coords[0] != null) {
				addAttribute(resultsBuff, ATTRIBUTE_COORDINATES, coords[0]
						.toString());
			}
		}
		addEndTag(resultsBuff);
	}

	public void clear() {
	}
}
