/*
 * Declares the configuration vocabulary as interface constants. Most settings are a String array
 * of one or more section names. Each array is paired with a key field that Java computes once, at
 * interface initialization, by passing the array to StringUtils.tokenize; the *_NODES_KEY variants
 * then append CACHE_KEY_NODE_STR to that result. Many arrays are built from the first element of
 * earlier arrays, so their text follows those arrays, and because initializers run in the order
 * written, each part must be declared before any composite that reads it. Plain String constants
 * name dashboard types, constraint kinds, placemark locations, parameter names and icon paths, and
 * a group of string pieces is assembled into XPath-style filters over section elements named
 * folder.
 */
package com.obrerex.magma.server.util;

import com.obrerex.util.StringUtils;

/**
 * Interface containing tags/labels of XML configuration schema
 */

public interface IConfigurationConstants extends IScriptPropertyTypes {

	/**
	 * A compile-time constant, so Java copies its text into every class that reads it, and
	 * changing it takes effect there only after those classes are recompiled. Every *_NODES_KEY
	 * below appends it to a tokenize result. Because the suffix is not empty, such a key can never
	 * equal the bare tokenize result of the same array: SECTION_LAYOUT_NODES_KEY is tokenize of
	 * the layout array followed by NODE, which is always longer.
	 */
	public static final String CACHE_KEY_NODE_STR = "NODE";

	/**
	 * Four names in a fixed order. Latitude, longitude and coordinates are also the single names
	 * held by SECTION_LATITUDE, SECTION_LONGITUDE and SECTION_COORDINATES further down, while id
	 * has no SECTION_ array of its own in this interface. All four entries are literals, not reads
	 * of those arrays, so editing one side leaves the other unchanged.
	 */
	public static final String[] RESERVED_FIELDS = new String[] { "id", "latitude", "longitude",
			"coordinates" };

	/**
	 * The single element of this array is read as SECTION_ARTEFACT[0] by SECTION_ARTEFACT_NAMES
	 * and by SECTION_FOLDERS. Changing the text here therefore changes what tokenize receives for
	 * both of their keys as well as for the two keys derived directly from this array.
	 */
	public static final String[] SECTION_ARTEFACT = new String[] { "artefact" };

	/**
	 * A method call makes this a non-constant field. It is evaluated when the interface is
	 * initialized, and so is every other tokenize-based key, one call per field in declaration
	 * order. If tokenize threw during that pass, Java would report an ExceptionInInitializerError,
	 * and every later access to the interface's non-constant fields would fail as well.
	 */
	public static final String SECTION_ARTEFACT_NODES_KEY = StringUtils
			.tokenize(SECTION_ARTEFACT)
			+ CACHE_KEY_NODE_STR;

	/**
	 * Two names, artefact then name, where the first is read from SECTION_ARTEFACT[0]. Java
	 * accepts that simple-name read only because SECTION_ARTEFACT is declared above it. Moving
	 * this declaration above that field would be rejected at compile time as an illegal forward
	 * reference.
	 */
	public static final String[] SECTION_ARTEFACT_NAMES = new String[] {
			SECTION_ARTEFACT[0], "name" };

	/**
	 * Unlike the one-name keys, this key is computed from a two-element array, so tokenize
	 * receives artefact and name in that order. Swapping the entries would hand it a different
	 * input, and any key stored under the old order would no longer match.
	 */
	public static final String SECTION_ARTEFACT_NAMES_KEY = StringUtils
			.tokenize(SECTION_ARTEFACT_NAMES);

	/**
	 * From here on, plain settings follow one pattern: a single-element array holding the section
	 * name, then a _KEY field computed as tokenize of exactly that array, with no suffix appended.
	 */
	public static final String[] SECTION_ENABLELOGGING = new String[] { "enablelogging" };

	public static final String SECTION_ENABLELOGGING_KEY = StringUtils
			.tokenize(SECTION_ENABLELOGGING);

	public static final String[] SECTION_NAME_SPACE = new String[] { "namespace" };

	public static final String SECTION_NAME_SPACE_KEY = StringUtils
			.tokenize(SECTION_NAME_SPACE);

	/**
	 * Holds artefacts, which differs from SECTION_ARTEFACT by a trailing s. The two arrays and
	 * their keys are separate, and neither array reads the other.
	 */
	public static final String[] SECTION_ARTEFACTS = new String[] { "artefacts" };

	public static final String SECTION_ARTEFACTS_KEY = StringUtils
			.tokenize(SECTION_ARTEFACTS);

	/**
	 * The scriptor method, body and fields arrays share the first name scriptor and differ only in
	 * the second. Their keys therefore come from inputs that agree on the first element. All three
	 * write scriptor as a separate literal rather than reading one shared field, so renaming it
	 * means editing each of them.
	 */
	public static final String[] SECTION_SCRIPTOR_METHOD = new String[] {
			"scriptor", "method" };

	public static final String SECTION_SCRIPTOR_METHOD_KEY = StringUtils
			.tokenize(SECTION_SCRIPTOR_METHOD);

	public static final String[] SECTION_SCRIPTOR_BODY = new String[] {
			"scriptor", "body" };

	public static final String SECTION_SCRIPTOR_BODY_KEY = StringUtils
			.tokenize(SECTION_SCRIPTOR_BODY);

	public static final String[] SECTION_SCRIPTOR_FIELDS = new String[] {
			"scriptor", "fields" };

	public static final String SECTION_SCRIPTOR_FIELDS_KEY = StringUtils
			.tokenize(SECTION_SCRIPTOR_FIELDS);

	/**
	 * Plural labels. The singular label lives in SECTION_LABEL further down, and the folder filter
	 * strings at the end of the interface read the singular array, not this one.
	 */
	public static final String[] SECTION_LABELS = new String[] { "labels" };

	public static final String SECTION_LABELS_KEY = StringUtils
			.tokenize(SECTION_LABELS);

	/**
	 * Holds type, the same single name as SECTION_AXIS_TYPE further down. The two are distinct
	 * array objects with equal contents, so their keys are computed from identical input.
	 */
	public static final String[] SECTION_TYPE = new String[] { "type" };

	public static final String SECTION_TYPE_KEY = StringUtils
			.tokenize(SECTION_TYPE);

	/**
	 * Holds outputtype as one word. Its key is built from that single name and is unrelated to the
	 * key of SECTION_TYPE, even though the field names overlap.
	 */
	public static final String[] SECTION_OUTPUT_TYPE = new String[] { "outputtype" };

	public static final String SECTION_OUTPUT_TYPE_KEY = StringUtils
			.tokenize(SECTION_OUTPUT_TYPE);

	/**
	 * Spelled with artifact, while SECTION_ARTEFACT and SECTION_ARTEFACT_LINKS use artefact. Both
	 * spellings occur in this interface as different strings, so a name must be matched with the
	 * exact spelling its array holds.
	 */
	public static final String[] SECTION_PARENT_ARTIFACT = new String[] { "parentartifact" };

	public static final String SECTION_PARENT_ARTIFACT_KEY = StringUtils
			.tokenize(SECTION_PARENT_ARTIFACT);

	public static final String[] SECTION_SCRIPT = new String[] { "script" };

	public static final String SECTION_SCRIPT_KEY = StringUtils
			.tokenize(SECTION_SCRIPT);

	/**
	 * The layout name is read as the middle entry of SECTION_FOLDERS. Only a NODES key is derived
	 * from this array; there is no plain SECTION_LAYOUT_KEY.
	 */
	public static final String[] SECTION_LAYOUT = new String[] { "layout" };

	public static final String SECTION_LAYOUT_NODES_KEY = StringUtils
			.tokenize(SECTION_LAYOUT)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_AUTOZOOM = new String[] { "autozoom" };

	public static final String SECTION_AUTOZOOM_KEY = StringUtils
			.tokenize(SECTION_AUTOZOOM);

	/**
	 * Like layout, this array only gets a NODES key. The artefactlinks text is a single word, not
	 * a pairing of the artefact and link names.
	 */
	public static final String[] SECTION_ARTEFACT_LINKS = new String[] { "artefactlinks" };

	public static final String SECTION_ARTEFACT_LINKS_NODES_KEY = StringUtils
			.tokenize(SECTION_ARTEFACT_LINKS)
			+ CACHE_KEY_NODE_STR;

	/**
	 * The folder text is read through SECTION_FOLDER[0] by SECTION_LEGENDS,
	 * SECTION_CAMERA_SENSITIVE_FOLDER, SECTION_TIME_SENSITIVE_FOLDER, SECTION_FOLDERS,
	 * FOLDER_EXPRESSION and FOLDER_EXPRESSION_NO_FEATURES, so this one literal sets what all of
	 * them contain. It also has only a NODES key.
	 */
	public static final String[] SECTION_FOLDER = new String[] { "folder" };

	public static final String SECTION_FOLDER_NODES_KEY = StringUtils
			.tokenize(SECTION_FOLDER)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_SELECTED = new String[] { "selected" };

	public static final String SECTION_SELECTED_KEY = StringUtils
			.tokenize(SECTION_SELECTED);

	public static final String[] SECTION_EXPAND = new String[] { "expand" };

	public static final String SECTION_EXPAND_KEY = StringUtils
			.tokenize(SECTION_EXPAND);

	/**
	 * starttime and endtime are two independent one-name sections. Neither reads the other, and
	 * SECTION_DATE_FORMAT just below is a third separate name rather than part of either.
	 */
	public static final String[] SECTION_START_TIME = new String[] { "starttime" };

	public static final String SECTION_START_TIME_KEY = StringUtils
			.tokenize(SECTION_START_TIME);

	public static final String[] SECTION_END_TIME = new String[] { "endtime" };

	public static final String SECTION_END_TIME_KEY = StringUtils
			.tokenize(SECTION_END_TIME);

	public static final String[] SECTION_DATE_FORMAT = new String[] { "dateformat" };

	public static final String SECTION_DATE_FORMAT_KEY = StringUtils
			.tokenize(SECTION_DATE_FORMAT);

	public static final String[] SECTION_NAME = new String[] { "name" };

	public static final String SECTION_NAME_KEY = StringUtils
			.tokenize(SECTION_NAME);

	/**
	 * artifactid and artifactname are single words, distinct from the id entry in RESERVED_FIELDS
	 * and from the two-name artefact/name pair in SECTION_ARTEFACT_NAMES.
	 */
	public static final String[] SECTION_ARTIFACT_ID = new String[] { "artifactid" };

	public static final String SECTION_ARTIFACT_ID_KEY = StringUtils
			.tokenize(SECTION_ARTIFACT_ID);

	public static final String[] SECTION_ARTIFACT_NAME = new String[] { "artifactname" };

	public static final String SECTION_ARTIFACT_NAME_KEY = StringUtils
			.tokenize(SECTION_ARTIFACT_NAME);

	public static final String[] SECTION_LABEL = new String[] { "label" };

	public static final String SECTION_LABEL_KEY = StringUtils
			.tokenize(SECTION_LABEL);

	public static final String[] SECTION_DESCRIPTION = new String[] { "description" };

	public static final String SECTION_DESCRIPTION_KEY = StringUtils
			.tokenize(SECTION_DESCRIPTION);

	/**
	 * generatelegend is separate from isgeneratelegend further down (SECTION_IS_GENERATE_LEGEND),
	 * which differs by the is prefix. Each has its own key, so the two names are not
	 * interchangeable.
	 */
	public static final String[] SECTION_GENERATE_LEGEND = new String[] { "generatelegend" };

	public static final String SECTION_GENERATE_LEGEND_KEY = StringUtils
			.tokenize(SECTION_GENERATE_LEGEND);

	public static final String[] SECTION_LEGEND_NAME = new String[] { "legendname" };

	public static final String SECTION_LEGEND_NAME_KEY = StringUtils
			.tokenize(SECTION_LEGEND_NAME);

	/**
	 * One long single word, fetchdescriptionatruntime. The field name splits it into parts, but
	 * the array passes it to tokenize whole.
	 */
	public static final String[] SECTION_FETCH_DESCRIPTION_AT_RUNTIME = new String[] { "fetchdescriptionatruntime" };

	public static final String SECTION_FETCH_DESCRIPTION_AT_RUNTIME_KEY = StringUtils
			.tokenize(SECTION_FETCH_DESCRIPTION_AT_RUNTIME);

	public static final String[] SECTION_DESCRIPTION_TYPE = new String[] { "descriptiontype" };

	public static final String SECTION_DESCRIPTION_TYPE_KEY = StringUtils
			.tokenize(SECTION_DESCRIPTION_TYPE);

	/**
	 * The folder filters compare the value under this section with the text false and with the
	 * text true. In Java, the boolean literals concatenated there become exactly those lowercase
	 * strings, so a folder passes the runtime test only when its value is written in that form.
	 */
	public static final String[] SECTION_IS_RUNTIME_ACCESSIBLE = new String[] { "isruntimeaccessible" };

	public static final String SECTION_IS_RUNTIME_ACCESSIBLE_KEY = StringUtils
			.tokenize(SECTION_IS_RUNTIME_ACCESSIBLE);

	/**
	 * Only FOLDER_EXPRESSION_NO_FEATURES reads this name. There, a runtime-accessible folder that
	 * has a label section is kept only when this section's value is true.
	 */
	public static final String[] SECTION_IS_DEFAULT = new String[] { "isdefault" };

	public static final String SECTION_IS_DEFAULT_KEY = StringUtils
			.tokenize(SECTION_IS_DEFAULT);

	public static final String[] SECTION_HEIGHT = new String[] { "height" };

	public static final String SECTION_HEIGHT_KEY = StringUtils
			.tokenize(SECTION_HEIGHT);

	public static final String[] SECTION_EXTRUDE = new String[] { "extrude" };

	public static final String SECTION_EXTRUDE_KEY = StringUtils
			.tokenize(SECTION_EXTRUDE);

	public static final String[] SECTION_TESSELLATE = new String[] { "tessellate" };

	public static final String SECTION_TESSELLATE_KEY = StringUtils
			.tokenize(SECTION_TESSELLATE);

	public static final String[] SECTION_SCALE = new String[] { "scale" };

	public static final String SECTION_SCALE_KEY = StringUtils
			.tokenize(SECTION_SCALE);

	public static final String[] SECTION_ORIENTATION = new String[] { "orientation" };

	public static final String SECTION_ORIENTATION_KEY = StringUtils
			.tokenize(SECTION_ORIENTATION);

	public static final String[] SECTION_IMAGETRANSFORM = new String[] { "imagetransform" };

	public static final String SECTION_IMAGETRANSFORM_KEY = StringUtils
			.tokenize(SECTION_IMAGETRANSFORM);

	public static final String[] SECTION_RADIUS = new String[] { "radius" };

	public static final String SECTION_RADIUS_KEY = StringUtils
			.tokenize(SECTION_RADIUS);

	/**
	 * The field name says SIDES, but the section text is noofsides, in the same no-of style as
	 * noofrasters and noofcontrolpoints further down.
	 */
	public static final String[] SECTION_SIDES = new String[] { "noofsides" };

	public static final String SECTION_SIDES_KEY = StringUtils
			.tokenize(SECTION_SIDES);

	public static final String[] SECTION_MAJOR_AXIS = new String[] { "majoraxis" };

	public static final String SECTION_MAJOR_AXIS_KEY = StringUtils
			.tokenize(SECTION_MAJOR_AXIS);

	public static final String[] SECTION_MINOR_AXIS = new String[] { "minoraxis" };

	public static final String SECTION_MINOR_AXIS_KEY = StringUtils
			.tokenize(SECTION_MINOR_AXIS);

	/**
	 * axisunits is a single name for the major and minor axis group. It is separate from the
	 * units, offsetunits and legposunits names declared later.
	 */
	public static final String[] SECTION_AXIS_UNITS = new String[] { "axisunits" };

	public static final String SECTION_AXIS_UNITS_KEY = StringUtils
			.tokenize(SECTION_AXIS_UNITS);

	public static final String[] SECTION_ANGLE = new String[] { "angle" };

	public static final String SECTION_ANGLE_KEY = StringUtils
			.tokenize(SECTION_ANGLE);

	public static final String[] SECTION_STARTING_ANGLE = new String[] { "startingangle" };

	public static final String SECTION_STARTING_ANGLE_KEY = StringUtils
			.tokenize(SECTION_STARTING_ANGLE);

	public static final String[] SECTION_ENDING_ANGLE = new String[] { "endingangle" };

	public static final String SECTION_ENDING_ANGLE_KEY = StringUtils
			.tokenize(SECTION_ENDING_ANGLE);

	/**
	 * The style text is also read through SECTION_STYLE[0] as the second entry of
	 * SECTION_GLOBALSTYLE. Like layout and folder, this array itself only gets a NODES key.
	 */
	public static final String[] SECTION_STYLE = new String[] { "style" };

	public static final String SECTION_STYLE_NODES_KEY = StringUtils
			.tokenize(SECTION_STYLE)
			+ CACHE_KEY_NODE_STR;

	/**
	 * The single element here is the second entry of every *_COLOR_TRANSPARENCY array below, each
	 * of which pairs a color name with this one. For example, SECTION_ICON_COLOR_TRANSPARENCY
	 * becomes iconcolor followed by transparency. SECTION_TRANSPARENCY_KEY itself is tokenize of
	 * this name alone.
	 */
	public static final String[] SECTION_TRANSPARENCY = new String[] { "transparency" };

	public static final String SECTION_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_TRANSPARENCY);

	public static final String[] SECTION_ICON_SCALE = new String[] { "iconscale" };

	public static final String SECTION_ICON_SCALE_KEY = StringUtils
			.tokenize(SECTION_ICON_SCALE);

	public static final String[] SECTION_ICON_HEADING = new String[] { "iconheading" };

	public static final String SECTION_ICON_HEADING_KEY = StringUtils
			.tokenize(SECTION_ICON_HEADING);

	public static final String[] SECTION_ICON_COLOR = new String[] { "iconcolor" };

	public static final String SECTION_ICON_COLOR_KEY = StringUtils
			.tokenize(SECTION_ICON_COLOR);

	/**
	 * Reads SECTION_ICON_COLOR[0] and SECTION_TRANSPARENCY[0], both declared above, so the pair
	 * carries the current text of those two arrays. Its key is computed from the two-element
	 * array, not by combining SECTION_ICON_COLOR_KEY and SECTION_TRANSPARENCY_KEY.
	 */
	public static final String[] SECTION_ICON_COLOR_TRANSPARENCY = new String[] {
			SECTION_ICON_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_ICON_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_ICON_COLOR_TRANSPARENCY);

	/**
	 * A single combined literal, not a pair. Unlike the transparency entry, the shader variant
	 * writes iconcolorshader out in full and does not read SECTION_ICON_COLOR, so renaming
	 * iconcolor would not reach it.
	 */
	public static final String[] SECTION_ICON_COLOR_SHADER = new String[] { "iconcolorshader" };

	public static final String SECTION_ICON_COLOR_SHADER_KEY = StringUtils
			.tokenize(SECTION_ICON_COLOR_SHADER);

	public static final String[] SECTION_ICON_URL = new String[] { "iconurl" };

	public static final String SECTION_ICON_URL_KEY = StringUtils
			.tokenize(SECTION_ICON_URL);

	/**
	 * listtype and listiconurl are separate names. The second is its own literal and is not built
	 * from SECTION_ICON_URL.
	 */
	public static final String[] SECTION_LIST_TYPE = new String[] { "listtype" };

	public static final String SECTION_LIST_TYPE_KEY = StringUtils
			.tokenize(SECTION_LIST_TYPE);

	public static final String[] SECTION_LIST_ICON_URL = new String[] { "listiconurl" };

	public static final String SECTION_LIST_ICON_URL_KEY = StringUtils
			.tokenize(SECTION_LIST_ICON_URL);

	public static final String[] SECTION_BALLOON_TEXT = new String[] { "balloontext" };

	public static final String SECTION_BALLOON_TEXT_KEY = StringUtils
			.tokenize(SECTION_BALLOON_TEXT);

	/**
	 * showhighlightstyles is one name. The highlight settings that follow are each their own
	 * arrays and are not nested under it in any array.
	 */
	public static final String[] SECTION_SHOW_HIGHLIGHT_STYLES = new String[] { "showhighlightstyles" };

	public static final String SECTION_SHOW_HIGHLIGHT_STYLES_KEY = StringUtils
			.tokenize(SECTION_SHOW_HIGHLIGHT_STYLES);

	public static final String[] SECTION_LABEL_COLOR = new String[] { "labelcolor" };

	public static final String SECTION_LABEL_COLOR_KEY = StringUtils
			.tokenize(SECTION_LABEL_COLOR);

	/**
	 * The same two-part pattern as the icon pair: labelcolor read from SECTION_LABEL_COLOR[0],
	 * followed by transparency. Both source arrays sit above, as the forward-reference rule
	 * requires.
	 */
	public static final String[] SECTION_LABEL_COLOR_TRANSPARENCY = new String[] {
			SECTION_LABEL_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_LABEL_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_LABEL_COLOR_TRANSPARENCY);

	public static final String[] SECTION_LABEL_COLOR_SHADER = new String[] { "labelcolorshader" };

	public static final String SECTION_LABEL_COLOR_SHADER_KEY = StringUtils
			.tokenize(SECTION_LABEL_COLOR_SHADER);

	public static final String[] SECTION_LABEL_SCALE = new String[] { "labelscale" };

	public static final String SECTION_LABEL_SCALE_KEY = StringUtils
			.tokenize(SECTION_LABEL_SCALE);

	/*
	 * Line关键字
	 */
	public static final String[] SECTION_LINE_WIDTH = new String[] { "linewidth" };

	/**
	 * Key for linewidth alone. SECTION_HIGHLIGHT_LINE_WIDTH further down is a separate single
	 * name, highlightlinewidth, not a composite built from this array.
	 */
	public static final String SECTION_LINE_WIDTH_KEY = StringUtils
			.tokenize(SECTION_LINE_WIDTH);

	public static final String[] SECTION_LINE_COLOR = new String[] { "linecolor" };

	public static final String SECTION_LINE_COLOR_KEY = StringUtils
			.tokenize(SECTION_LINE_COLOR);

	/**
	 * Pairs linecolor, read from SECTION_LINE_COLOR[0], with transparency. Its key differs from
	 * SECTION_LINE_COLOR_KEY because tokenize receives two entries instead of one.
	 */
	public static final String[] SECTION_LINE_COLOR_TRANSPARENCY = new String[] {
			SECTION_LINE_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_LINE_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_LINE_COLOR_TRANSPARENCY);

	public static final String[] SECTION_LINE_COLOR_SHADER = new String[] { "linecolorshader" };

	public static final String SECTION_LINE_COLOR_SHADER_KEY = StringUtils
			.tokenize(SECTION_LINE_COLOR_SHADER);

	public static final String[] SECTION_FILL_COLOR = new String[] { "fillcolor" };

	public static final String SECTION_FILL_COLOR_KEY = StringUtils
			.tokenize(SECTION_FILL_COLOR);

	/**
	 * Same construction for fill: fillcolor from SECTION_FILL_COLOR[0], then transparency. The
	 * fill shader below is again a standalone literal.
	 */
	public static final String[] SECTION_FILL_COLOR_TRANSPARENCY = new String[] {
			SECTION_FILL_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_FILL_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_FILL_COLOR_TRANSPARENCY);

	public static final String[] SECTION_FILL_COLOR_SHADER = new String[] { "fillcolorshader" };

	public static final String SECTION_FILL_COLOR_SHADER_KEY = StringUtils
			.tokenize(SECTION_FILL_COLOR_SHADER);

	/**
	 * The highlight group repeats the icon, label, line and fill settings with highlight written
	 * into each literal. Within the group, only the *_TRANSPARENCY pairs read from other arrays;
	 * renaming a base name such as iconscale does not rename its highlight form.
	 */
	public static final String[] SECTION_HIGHLIGHT_ICON_SCALE = new String[] { "highlighticonscale" };

	public static final String SECTION_HIGHLIGHT_ICON_SCALE_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_ICON_SCALE);

	public static final String[] SECTION_HIGHLIGHT_ICON_HEADING = new String[] { "highlighticonheading" };

	public static final String SECTION_HIGHLIGHT_ICON_HEADING_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_ICON_HEADING);

	public static final String[] SECTION_EDITABLE = new String[] { "editable" };

	public static final String SECTION_EDITABLE_KEY = StringUtils
			.tokenize(SECTION_EDITABLE);

	public static final String[] SECTION_SORT_CHILDREN = new String[] { "sortchildren" };

	public static final String SECTION_SORT_CHILDREN_KEY = StringUtils
			.tokenize(SECTION_SORT_CHILDREN);

	public static final String[] SECTION_HIGHLIGHT_ICON_COLOR = new String[] { "highlighticoncolor" };

	public static final String SECTION_HIGHLIGHT_ICON_COLOR_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_ICON_COLOR);

	/**
	 * Reads the highlight icon color array declared just above. The pair is therefore
	 * highlighticoncolor followed by transparency, which shares its second entry with every other
	 * color transparency pair.
	 */
	public static final String[] SECTION_HIGHLIGHT_ICON_COLOR_TRANSPARENCY = new String[] {
			SECTION_HIGHLIGHT_ICON_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_HIGHLIGHT_ICON_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_ICON_COLOR_TRANSPARENCY);

	public static final String[] SECTION_HIGHLIGHT_ICON_COLOR_SHADER = new String[] { "highlighticoncolorshader" };

	public static final String SECTION_HIGHLIGHT_ICON_COLOR_SHADER_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_ICON_COLOR_SHADER);

	public static final String[] SECTION_HIGHLIGHT_ICON_URL = new String[] { "highlighticonurl" };

	public static final String SECTION_HIGHLIGHT_ICON_URL_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_ICON_URL);

	public static final String[] SECTION_HIGHLIGHT_LABEL_COLOR = new String[] { "highlightlabelcolor" };

	public static final String SECTION_HIGHLIGHT_LABEL_COLOR_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_LABEL_COLOR);

	public static final String[] SECTION_HIGHLIGHT_LABEL_COLOR_TRANSPARENCY = new String[] {
			SECTION_HIGHLIGHT_LABEL_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_HIGHLIGHT_LABEL_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_LABEL_COLOR_TRANSPARENCY);

	public static final String[] SECTION_HIGHLIGHT_LABEL_COLOR_SHADER = new String[] { "highlightlabelcolorshader" };

	public static final String SECTION_HIGHLIGHT_LABEL_COLOR_SHADER_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_LABEL_COLOR_SHADER);

	public static final String[] SECTION_HIGHLIGHT_LABEL_SCALE = new String[] { "highlightlabelscale" };

	public static final String SECTION_HIGHLIGHT_LABEL_SCALE_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_LABEL_SCALE);

	/**
	 * highlightlinewidth has no transparency or shader partner, unlike the highlight colors around
	 * it.
	 */
	public static final String[] SECTION_HIGHLIGHT_LINE_WIDTH = new String[] { "highlightlinewidth" };

	public static final String SECTION_HIGHLIGHT_LINE_WIDTH_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_LINE_WIDTH);

	public static final String[] SECTION_HIGHLIGHT_LINE_COLOR = new String[] { "highlightlinecolor" };

	public static final String SECTION_HIGHLIGHT_LINE_COLOR_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_LINE_COLOR);

	public static final String[] SECTION_HIGHLIGHT_LINE_COLOR_TRANSPARENCY = new String[] {
			SECTION_HIGHLIGHT_LINE_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_HIGHLIGHT_LINE_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_LINE_COLOR_TRANSPARENCY);

	public static final String[] SECTION_HIGHLIGHT_LINE_COLOR_SHADER = new String[] { "highlightlinecolorshader" };

	public static final String SECTION_HIGHLIGHT_LINE_COLOR_SHADER_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_LINE_COLOR_SHADER);

	public static final String[] SECTION_HIGHLIGHT_FILL_COLOR = new String[] { "highlightfillcolor" };

	public static final String SECTION_HIGHLIGHT_FILL_COLOR_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_FILL_COLOR);

	public static final String[] SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY = new String[] {
			SECTION_HIGHLIGHT_FILL_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_FILL_COLOR_TRANSPARENCY);

	public static final String[] SECTION_HIGHLIGHT_FILL_COLOR_SHADER = new String[] { "highlightfillcolorshader" };

	public static final String SECTION_HIGHLIGHT_FILL_COLOR_SHADER_KEY = StringUtils
			.tokenize(SECTION_HIGHLIGHT_FILL_COLOR_SHADER);

	/**
	 * globalstyleid, makeasglobalstyle and styleid are three separate single names. None of them
	 * reads SECTION_GLOBALSTYLE or SECTION_STYLE.
	 */
	public static final String[] SECTION_GLOBAL_STYLE_ID = new String[] { "globalstyleid" };

	public static final String SECTION_GLOBAL_STYLE_ID_KEY = StringUtils
			.tokenize(SECTION_GLOBAL_STYLE_ID);

	public static final String[] SECTION_MAKE_AS_GLOBAL_STYLE = new String[] { "makeasglobalstyle" };

	public static final String SECTION_MAKE_AS_GLOBAL_STYLE_KEY = StringUtils
			.tokenize(SECTION_MAKE_AS_GLOBAL_STYLE);

	public static final String[] SECTION_STYLE_ID = new String[] { "styleid" };

	public static final String SECTION_STYLE_ID_KEY = StringUtils
			.tokenize(SECTION_STYLE_ID);

	/**
	 * Two names, constraints then constraint, combined into one NODES key. The *_CONSTRAINT
	 * strings near the end of the interface are plain text, not arrays, and none of them is read
	 * here.
	 */
	public static final String[] SECTION_CONSTRAINTS = new String[] {
			"constraints", "constraint" };

	public static final String SECTION_CONSTRAINTS_NODES_KEY = StringUtils
			.tokenize(SECTION_CONSTRAINTS)
			+ CACHE_KEY_NODE_STR;

	/**
	 * Holds the same text as RANGE_CONSTRAINT. SECTION_TILT, SECTION_BOUNDARY and
	 * SECTION_CAMERA_BOUNDARY likewise match TILT_CONSTRAINT, BOUNDARY_CONSTRAINT and
	 * CAMERA_BOUNDARY_CONSTRAINT. Each pair is written twice as literals, so editing one side
	 * leaves the other as it was.
	 */
	public static final String[] SECTION_RANGE = new String[] { "range" };

	public static final String SECTION_RANGE_KEY = StringUtils
			.tokenize(SECTION_RANGE);

	public static final String[] SECTION_TILT = new String[] { "tilt" };

	public static final String SECTION_TILT_KEY = StringUtils
			.tokenize(SECTION_TILT);

	/**
	 * The trailing comma inside the braces is allowed by Java and adds no element, so this is
	 * still a one-name array. Its name is read by SECTION_DATASOURCE_PREPROCESSOR and
	 * SECTION_DRIVER_PREPROCESSOR, which is why it is declared before them.
	 */
	public static final String[] SECTION_PRE_PROCESSOR = new String[] {
			"preprocessor", };
	public static final String SECTION_PRE_PROCESSOR_NODES_KEY = StringUtils
			.tokenize(SECTION_PRE_PROCESSOR)
			+ CACHE_KEY_NODE_STR;

	/**
	 * Same trailing-comma form as the preprocessor array. The postprocessor text is read by
	 * SECTION_DATASOURCE_POSTPROCESSOR and SECTION_DRIVER_POSTPROCESSOR further down.
	 */
	public static final String[] SECTION_POST_PROCESSOR = new String[] {
			"postprocessor", };
	public static final String SECTION_POST_PROCESSOR_NODES_KEY = StringUtils
			.tokenize(SECTION_POST_PROCESSOR)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_MIN_ALTITUDE = new String[] { "minaltitude" };

	public static final String SECTION_MIN_ALTITUDE_KEY = StringUtils
			.tokenize(SECTION_MIN_ALTITUDE);

	public static final String[] SECTION_MAX_ALTITUDE = new String[] { "maxaltitude" };

	public static final String SECTION_MAX_ALTITUDE_KEY = StringUtils
			.tokenize(SECTION_MAX_ALTITUDE);

	/**
	 * minartifactcount and maxartifactcount mirror minaltitude and maxaltitude as separate names.
	 * Each bound has its own key; no array holds a min/max pair together.
	 */
	public static final String[] SECTION_MIN_ARTIFACT_COUNT = new String[] { "minartifactcount" };

	public static final String SECTION_MIN_ARTIFACT_COUNT_KEY = StringUtils
			.tokenize(SECTION_MIN_ARTIFACT_COUNT);

	public static final String[] SECTION_MAX_ARTIFACT_COUNT = new String[] { "maxartifactcount" };

	public static final String SECTION_MAX_ARTIFACT_COUNT_KEY = StringUtils
			.tokenize(SECTION_MAX_ARTIFACT_COUNT);

	public static final String[] SECTION_NO_OF_RASTERS = new String[] { "noofrasters" };

	public static final String SECTION_NO_OF_RASTERS_KEY = StringUtils
			.tokenize(SECTION_NO_OF_RASTERS);

	/**
	 * toptileminpixellevel and bottomtilemaxpixellevel are single words. Their keys are unrelated
	 * to those of SECTION_MIN_PIXELS and SECTION_MAX_PIXELS below.
	 */
	public static final String[] SECTION_TOP_TILE_MIN_PIXEL_LEVEL = new String[] { "toptileminpixellevel" };

	public static final String SECTION_TOP_TILE_MIN_PIXEL_LEVEL_KEY = StringUtils
			.tokenize(SECTION_TOP_TILE_MIN_PIXEL_LEVEL);

	public static final String[] SECTION_BOTTOM_TILE_MAX_PIXEL_LEVEL = new String[] { "bottomtilemaxpixellevel" };

	public static final String SECTION_BOTTOM_TILE_MAX_PIXEL_LEVEL_KEY = StringUtils
			.tokenize(SECTION_BOTTOM_TILE_MAX_PIXEL_LEVEL);

	/**
	 * accessgroups and accessusers are independent one-name sections, each with its own key.
	 */
	public static final String[] SECTION_ACCESS_GROUPS = new String[] { "accessgroups" };

	public static final String SECTION_ACCESS_GROUPS_KEY = StringUtils
			.tokenize(SECTION_ACCESS_GROUPS);

	public static final String[] SECTION_ACCESS_USERS = new String[] { "accessusers" };

	public static final String SECTION_ACCESS_USERS_KEY = StringUtils
			.tokenize(SECTION_ACCESS_USERS);

	public static final String[] SECTION_ERROR_MESSAGE = new String[] { "errormessage" };

	public static final String SECTION_ERROR_MESSAGE_KEY = StringUtils
			.tokenize(SECTION_ERROR_MESSAGE);

	public static final String[] SECTION_IS_AUTO_COMPUTE_REGION = new String[] { "isautocomputeregion" };

	public static final String SECTION_IS_AUTO_COMPUTE_REGION_KEY = StringUtils
			.tokenize(SECTION_IS_AUTO_COMPUTE_REGION);

	public static final String[] SECTION_MIN_PIXELS = new String[] { "minpixels" };

	public static final String SECTION_MIN_PIXELS_KEY = StringUtils
			.tokenize(SECTION_MIN_PIXELS);

	public static final String[] SECTION_MAX_PIXELS = new String[] { "maxpixels" };

	public static final String SECTION_MAX_PIXELS_KEY = StringUtils
			.tokenize(SECTION_MAX_PIXELS);

	public static final String[] SECTION_MIN_FADE_EXTENT = new String[] { "minfadeextent" };

	public static final String SECTION_MIN_FADE_EXTENT_KEY = StringUtils
			.tokenize(SECTION_MIN_FADE_EXTENT);

	public static final String[] SECTION_MAX_FADE_EXTENT = new String[] { "maxfadeextent" };

	public static final String SECTION_MAX_FADE_EXTENT_KEY = StringUtils
			.tokenize(SECTION_MAX_FADE_EXTENT);

	/**
	 * north, south, east and west are four independent one-name sections. None of them is combined
	 * with SECTION_BOUNDARY or SECTION_CAMERA_BOUNDARY in any array here.
	 */
	public static final String[] SECTION_NORTH = new String[] { "north" };

	public static final String SECTION_NORTH_KEY = StringUtils
			.tokenize(SECTION_NORTH);

	public static final String[] SECTION_SOUTH = new String[] { "south" };

	public static final String SECTION_SOUTH_KEY = StringUtils
			.tokenize(SECTION_SOUTH);

	public static final String[] SECTION_EAST = new String[] { "east" };

	public static final String SECTION_EAST_KEY = StringUtils
			.tokenize(SECTION_EAST);

	public static final String[] SECTION_WEST = new String[] { "west" };

	public static final String SECTION_WEST_KEY = StringUtils
			.tokenize(SECTION_WEST);

	/**
	 * Only a NODES key is derived from cameraboundary, whose text equals
	 * CAMERA_BOUNDARY_CONSTRAINT. SECTION_BOUNDARY below, by contrast, gets a plain key.
	 */
	public static final String[] SECTION_CAMERA_BOUNDARY = new String[] { "cameraboundary" };

	public static final String SECTION_CAMERA_BOUNDARY_NODES_KEY = StringUtils
			.tokenize(SECTION_CAMERA_BOUNDARY)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_BOUNDARY = new String[] { "boundary" };

	public static final String SECTION_BOUNDARY_KEY = StringUtils
			.tokenize(SECTION_BOUNDARY);

	/**
	 * coordinates, latitude and longitude below are the same texts as three of the four
	 * RESERVED_FIELDS entries, written here as separate literals.
	 */
	public static final String[] SECTION_COORDINATES = new String[] { "coordinates" };

	public static final String SECTION_COORDINATES_KEY = StringUtils
			.tokenize(SECTION_COORDINATES);

	public static final String[] SECTION_LATITUDE = new String[] { "latitude" };

	public static final String SECTION_LATITUDE_KEY = StringUtils
			.tokenize(SECTION_LATITUDE);

	public static final String[] SECTION_LONGITUDE = new String[] { "longitude" };

	public static final String SECTION_LONGITUDE_KEY = StringUtils
			.tokenize(SECTION_LONGITUDE);

	public static final String[] SECTION_ALTITUDE = new String[] { "altitude" };

	public static final String SECTION_ALTITUDE_KEY = StringUtils
			.tokenize(SECTION_ALTITUDE);

	public static final String[] SECTION_HEADING = new String[] { "heading" };

	public static final String SECTION_HEADING_KEY = StringUtils
			.tokenize(SECTION_HEADING);

	/**
	 * Unlike its all-lowercase neighbours, this text has a capital M. The array holds altitudeMode
	 * exactly as written, so tokenize receives that mixed-case string.
	 */
	public static final String[] SECTION_ALTITUDE_MODE = new String[] { "altitudeMode" };

	public static final String SECTION_ALTITUDE_MODE_KEY = StringUtils
			.tokenize(SECTION_ALTITUDE_MODE);

	/**
	 * The field name puts OFFSET first, while the section text puts offset last (latitudeoffset),
	 * and the same holds for longitudeoffset. offsetleft, offsettop, offsetspacing and offsetunits
	 * lead with offset instead.
	 */
	public static final String[] SECTION_OFFSET_LATITUDE = new String[] { "latitudeoffset" };

	public static final String SECTION_OFFSET_LATITUDE_KEY = StringUtils
			.tokenize(SECTION_OFFSET_LATITUDE);

	public static final String[] SECTION_OFFSET_LONGITUDE = new String[] { "longitudeoffset" };

	public static final String SECTION_OFFSET_LONGITUDE_KEY = StringUtils
			.tokenize(SECTION_OFFSET_LONGITUDE);

	public static final String[] SECTION_OFFSET_LEFT = new String[] { "offsetleft" };

	public static final String SECTION_OFFSET_LEFT_KEY = StringUtils
			.tokenize(SECTION_OFFSET_LEFT);

	public static final String[] SECTION_FONT_STYLE = new String[] { "fontstyle" };

	public static final String SECTION_FONT_STYLE_KEY = StringUtils
			.tokenize(SECTION_FONT_STYLE);

	public static final String[] SECTION_OFFSET_TOP = new String[] { "offsettop" };

	public static final String SECTION_OFFSET_TOP_KEY = StringUtils
			.tokenize(SECTION_OFFSET_TOP);

	public static final String[] SECTION_OFFSET_SPACING = new String[] { "offsetspacing" };

	public static final String SECTION_OFFSET_SPACING_KEY = StringUtils
			.tokenize(SECTION_OFFSET_SPACING);

	public static final String[] SECTION_OFFSET_UNITS = new String[] { "offsetunits" };

	public static final String SECTION_OFFSET_UNITS_KEY = StringUtils
			.tokenize(SECTION_OFFSET_UNITS);

	/**
	 * The singular legend. The plural legends appears only inside SECTION_LEGENDS, paired with
	 * folder, and is not an array of its own.
	 */
	public static final String[] SECTION_LEGEND = new String[] { "legend" };

	public static final String SECTION_LEGEND_KEY = StringUtils
			.tokenize(SECTION_LEGEND);

	public static final String[] SECTION_SPLINE_TYPE = new String[] { "splinetype" };

	public static final String SECTION_SPLINE_TYPE_KEY = StringUtils
			.tokenize(SECTION_SPLINE_TYPE);

	public static final String[] SECTION_NO_OF_CONTROL_POINTS = new String[] { "noofcontrolpoints" };

	public static final String SECTION_NO_OF_CONTROL_POINTS_KEY = StringUtils
			.tokenize(SECTION_NO_OF_CONTROL_POINTS);

	/**
	 * centerpointexaggeration, wirelength, dashlength, spacelength, barwidth and barangle are each
	 * single names with their own keys. None of them is combined with SECTION_SPLINE_TYPE or with
	 * the control-point count above.
	 */
	public static final String[] SECTION_CENTER_POINT_EXAGGERATION = new String[] { "centerpointexaggeration" };

	public static final String SECTION_CENTER_POINT_EXAGGERATION_KEY = StringUtils
			.tokenize(SECTION_CENTER_POINT_EXAGGERATION);

	public static final String[] SECTION_WIRE_LENGTH = new String[] { "wirelength" };

	public static final String SECTION_WIRE_LENGTH_KEY = StringUtils
			.tokenize(SECTION_WIRE_LENGTH);

	public static final String[] SECTION_DASH_LENGTH = new String[] { "dashlength" };

	public static final String SECTION_DASH_LENGTH_KEY = StringUtils
			.tokenize(SECTION_DASH_LENGTH);

	public static final String[] SECTION_SPACE_LENGTH = new String[] { "spacelength" };

	public static final String SECTION_SPACE_LENGTH_KEY = StringUtils
			.tokenize(SECTION_SPACE_LENGTH);

	public static final String[] SECTION_BAR_WIDTH = new String[] { "barwidth" };

	public static final String SECTION_BAR_WIDTH_KEY = StringUtils
			.tokenize(SECTION_BAR_WIDTH);

	public static final String[] SECTION_BAR_ANGLE = new String[] { "barangle" };

	public static final String SECTION_BAR_ANGLE_KEY = StringUtils
			.tokenize(SECTION_BAR_ANGLE);

	/**
	 * Pairs legends with the folder name read from SECTION_FOLDER[0]. The NODES key derived below
	 * therefore changes whenever the folder text changes.
	 */
	public static final String[] SECTION_LEGENDS = new String[] { "legends",
			SECTION_FOLDER[0] };

	public static final String SECTION_LEGENDS_NODES_KEY = StringUtils
			.tokenize(SECTION_LEGENDS)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_LEGEND_STYLE = new String[] { "legendstyle" };

	public static final String SECTION_LEGEND_STYLE_KEY = StringUtils
			.tokenize(SECTION_LEGEND_STYLE);

	/**
	 * labelPosition keeps a capital P, which sets it apart from the lowercase texts around it; its
	 * array passes it to tokenize in that mixed case.
	 */
	public static final String[] SECTION_LABEL_POSITION = new String[] { "labelPosition" };

	public static final String SECTION_LABEL_POSITION_KEY = StringUtils
			.tokenize(SECTION_LABEL_POSITION);

	public static final String[] SECTION_SHOW_LEGEND = new String[] { "showlegend" };

	public static final String SECTION_SHOW_LEGEND_KEY = StringUtils
			.tokenize(SECTION_SHOW_LEGEND);

	public static final String[] SECTION_NAME_FIELD = new String[] { "namefield" };

	public static final String SECTION_NAME_FIELD_KEY = StringUtils
			.tokenize(SECTION_NAME_FIELD);

	public static final String[] SECTION_VALUE_FIELD = new String[] { "valuefield" };

	public static final String SECTION_VALUE_FIELD_KEY = StringUtils
			.tokenize(SECTION_VALUE_FIELD);

	/**
	 * showLegends has a capital L, while SECTION_SHOW_LEGEND above holds the lowercase showlegend.
	 * The two differ in the final s and in case, so they are different strings.
	 */
	public static final String[] SECTION_SHOW_LEGENDS = new String[] { "showLegends" };

	public static final String SECTION_SHOW_LEGENDS_KEY = StringUtils
			.tokenize(SECTION_SHOW_LEGENDS);

	public static final String[] SECTION_LEGEND_FONT_SIZE = new String[] { "legendfontsize" };

	public static final String SECTION_LEGEND_FONT_SIZE_KEY = StringUtils
			.tokenize(SECTION_LEGEND_FONT_SIZE);

	public static final String[] SECTION_LEGEND_DIRECTION = new String[] { "legenddirection" };

	public static final String SECTION_LEGEND_DIRECTION_KEY = StringUtils
			.tokenize(SECTION_LEGEND_DIRECTION);

	public static final String[] SECTION_LEGEND_TYPE = new String[] { "legendtype" };

	public static final String SECTION_LEGEND_TYPE_KEY = StringUtils
			.tokenize(SECTION_LEGEND_TYPE);

	/**
	 * mintrackcolor and maxtrackcolor get no transparency pair, unlike the icon, label, line and
	 * fill colors; only their single-name keys are derived.
	 */
	public static final String[] SECTION_MIN_TRACK_COLOR = new String[] { "mintrackcolor" };

	public static final String SECTION_MIN_TRACK_COLOR_KEY = StringUtils
			.tokenize(SECTION_MIN_TRACK_COLOR);

	public static final String[] SECTION_MAX_TRACK_COLOR = new String[] { "maxtrackcolor" };

	public static final String SECTION_MAX_TRACK_COLOR_KEY = StringUtils
			.tokenize(SECTION_MAX_TRACK_COLOR);

	public static final String[] SECTION_DIAL_COLOR = new String[] { "dialcolor" };

	public static final String SECTION_DIAL_COLOR_KEY = StringUtils
			.tokenize(SECTION_DIAL_COLOR);

	public static final String[] SECTION_DIAL_BORDER_COLOR = new String[] { "dialbordercolor" };

	public static final String SECTION_DIAL_BORDER_COLOR_KEY = StringUtils
			.tokenize(SECTION_DIAL_BORDER_COLOR);

	public static final String[] SECTION_DIAL_TEXT_COLOR = new String[] { "dialtextcolor" };

	public static final String SECTION_DIAL_TEXT_COLOR_KEY = StringUtils
			.tokenize(SECTION_DIAL_TEXT_COLOR);

	public static final String[] SECTION_TRACK_ORIENTATION = new String[] { "trackorientation" };

	public static final String SECTION_TRACK_ORIENTATION_KEY = StringUtils
			.tokenize(SECTION_TRACK_ORIENTATION);

	/**
	 * inheritparentsession and attachtoparentsession are separate names. Nothing in this interface
	 * combines them.
	 */
	public static final String[] SECTION_INHERIT_PARENT_SESSION = new String[] { "inheritparentsession" };

	public static final String SECTION_INHERIT_PARENT_SESSION_KEY = StringUtils
			.tokenize(SECTION_INHERIT_PARENT_SESSION);

	public static final String[] SECTION_ATTACH_TO_PARENT_SESSION = new String[] { "attachtoparentsession" };

	public static final String SECTION_ATTACH_TO_PARENT_SESSION_KEY = StringUtils
			.tokenize(SECTION_ATTACH_TO_PARENT_SESSION);

	public static final String[] SECTION_DRAW_NEEDLE_LABEL = new String[] { "drawneedlelabel" };

	public static final String SECTION_DRAW_NEEDLE_LABEL_KEY = StringUtils
			.tokenize(SECTION_DRAW_NEEDLE_LABEL);

	public static final String[] SECTION_LABEL_TYPE = new String[] { "labeltype" };

	public static final String SECTION_LABEL_TYPE_KEY = StringUtils
			.tokenize(SECTION_LABEL_TYPE);
	/**
	 * Its first element starts both SECTION_CAMERA_SENSITIVE_FOLDER and
	 * SECTION_TIME_SENSITIVE_FOLDER, so it must stay declared above them. This array itself gets
	 * only a NODES key.
	 */
	public static final String[] SECTION_EXPERIENCE_DEF = new String[] { "experiencedef" };
	public static final String SECTION_EXPERIENCE_DEF_NODES_KEY = StringUtils
			.tokenize(SECTION_EXPERIENCE_DEF)
			+ CACHE_KEY_NODE_STR;
	public static final String[] SECTION_CAMERA_SENSITIVE = new String[] { "camerasensitive" };
	public static final String SECTION_CAMERA_SENSITIVE_KEY = StringUtils
			.tokenize(SECTION_CAMERA_SENSITIVE);
	/**
	 * Three names read from three earlier arrays: experiencedef, folder, camerasensitive.
	 * SECTION_CAMERA_SENSITIVE_FOLDER_KEY therefore differs from SECTION_CAMERA_SENSITIVE_KEY,
	 * which is built from the last name alone, and from SECTION_IS_CAMERA_SENSITIVE_KEY, whose
	 * text is iscamerasensitive.
	 */
	public static final String[] SECTION_CAMERA_SENSITIVE_FOLDER = new String[] {
			SECTION_EXPERIENCE_DEF[0], SECTION_FOLDER[0],
			SECTION_CAMERA_SENSITIVE[0] };
	public static final String SECTION_CAMERA_SENSITIVE_FOLDER_KEY = StringUtils
			.tokenize(SECTION_CAMERA_SENSITIVE_FOLDER);
	public static final String[] SECTION_TIME_SENSITIVE = new String[] { "timesensitive" };
	public static final String SECTION_TIME_SENSITIVE_KEY = StringUtils
			.tokenize(SECTION_TIME_SENSITIVE);
	/**
	 * Parallel to the camera-sensitive path: experiencedef, folder, timesensitive. The three names
	 * are read from SECTION_EXPERIENCE_DEF, SECTION_FOLDER and SECTION_TIME_SENSITIVE, all
	 * declared above.
	 */
	public static final String[] SECTION_TIME_SENSITIVE_FOLDER = new String[] {
			SECTION_EXPERIENCE_DEF[0], SECTION_FOLDER[0],
			SECTION_TIME_SENSITIVE[0] };
	public static final String SECTION_TIME_SENSITIVE_FOLDER_KEY = StringUtils
			.tokenize(SECTION_TIME_SENSITIVE_FOLDER);

	public static final String[] SECTION_TYPES = new String[] { "types" };
	public static final String SECTION_TYPES_KEY = StringUtils
			.tokenize(SECTION_TYPES);

	public static final String[] SECTION_VALUES = new String[] { "values" };
	public static final String SECTION_VALUES_KEY = StringUtils
			.tokenize(SECTION_VALUES);

	/**
	 * min here and max below hold the same single names as SECTION_AXIS_MIN and SECTION_AXIS_MAX
	 * further down, so the two key pairs are computed from identical input.
	 */
	public static final String[] SECTION_MIN = new String[] { "min" };
	public static final String SECTION_MIN_KEY = StringUtils
			.tokenize(SECTION_MIN);

	public static final String[] SECTION_MAX = new String[] { "max" };
	public static final String SECTION_MAX_KEY = StringUtils
			.tokenize(SECTION_MAX);

	/**
	 * Pairs globalstyle with style, read from SECTION_STYLE[0]. SECTION_GLOBAL_STYLE_ID and
	 * SECTION_MAKE_AS_GLOBAL_STYLE above are unrelated single words and do not read this array.
	 */
	public static final String[] SECTION_GLOBALSTYLE = new String[] {
			"globalstyle", SECTION_STYLE[0] };
	public static final String SECTION_GLOBALSTYLE_NODES_KEY = StringUtils
			.tokenize(SECTION_GLOBALSTYLE)
			+ CACHE_KEY_NODE_STR;

	/**
	 * Two names, datamashups then datamashup. The second is also the only entry of
	 * SECTION_DATAMASHUP below, written there again as a literal rather than read from this array.
	 */
	public static final String[] SECTION_DATAMASHUPS = new String[] {
			"datamashups", "datamashup" };

	public static final String SECTION_DATAMASHUPS_NODES_KEY = StringUtils
			.tokenize(SECTION_DATAMASHUPS)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_DATAMASHUP = new String[] { "datamashup" };
	public static final String SECTION_DATAMASHUP_KEY = StringUtils
			.tokenize(SECTION_DATAMASHUP);

	/**
	 * datarendertype differs from datarenderertype in SECTION_DATA_RENDERER_TYPE further down by
	 * the letters er. The two are separate names with separate keys.
	 */
	public static final String[] SECTION_DATARENDERTYPE = new String[] {
			"datarendertype" };
	public static final String SECTION_DATARENDERTYPE_KEY = StringUtils
			.tokenize(SECTION_DATARENDERTYPE);

	/**
	 * The first name is globalservices, although the field name says DATASERVICES. The second
	 * name, dataservice, is also the only entry of SECTION_DATASERVICE below, where it is repeated
	 * as a literal.
	 */
	public static final String[] SECTION_DATASERVICES = new String[] {
			"globalservices", "dataservice" };

	public static final String SECTION_DATASERVICES_NODES_KEY = StringUtils
			.tokenize(SECTION_DATASERVICES)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_DATASERVICE = new String[] { "dataservice" };
	public static final String SECTION_DATASERVICE_KEY = StringUtils
			.tokenize(SECTION_DATASERVICE);

	/**
	 * This array and SECTION_EXT_DATABINDING both end with bindingdefinition and differ only in
	 * the first name. Their NODES keys come from inputs that share the second entry.
	 */
	public static final String[] SECTION_DATABINDING = new String[] {
			"databinding", "bindingdefinition" };

	public static final String SECTION_DATABINDING_NODES_KEY = StringUtils
			.tokenize(SECTION_DATABINDING)
			+ CACHE_KEY_NODE_STR;

	/**
	 * The same words as SECTION_ARTIFACT_DATASOURCE_MAPPINGS, in the opposite order. The strings
	 * differ, so the two keys are computed from different input.
	 */
	public static final String[] SECTION_DATASOURCE_ARTIFACT_MAPPINGS = new String[] { "datasourceartifactmappings" };

	public static final String SECTION_DATASOURCE_ARTIFACT_MAPPINGS_KEY = StringUtils
			.tokenize(SECTION_DATASOURCE_ARTIFACT_MAPPINGS);

	public static final String[] SECTION_EXT_DATABINDING = new String[] {
			"externaldatabinding", "bindingdefinition" };

	public static final String SECTION_EXT_DATABINDING_NODES_KEY = StringUtils
			.tokenize(SECTION_EXT_DATABINDING)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_CACHE = new String[] { "cache" };
	public static final String SECTION_CACHE_KEY = StringUtils
			.tokenize(SECTION_CACHE);

	public static final String[] SECTION_IS_RESET_CACHE = new String[] { "isresetcache" };
	public static final String SECTION_IS_RESET_CACHE_KEY = StringUtils
			.tokenize(SECTION_IS_RESET_CACHE);

	/**
	 * row gets a plain key, while column below gets a NODES key. Both are one-name arrays, but
	 * each gets a different kind of key.
	 */
	public static final String[] SECTION_TABLE_ROW_DATA_ROW = new String[] { "row" };
	public static final String SECTION_TABLE_ROW_DATA_ROW_KEY = StringUtils
			.tokenize(SECTION_TABLE_ROW_DATA_ROW);

	public static final String[] SECTION_TABLE_ROW_DATA_COLUMN = new String[] { "column" };
	public static final String SECTION_TABLE_ROW_DATA_COLUMN_NODES_KEY = StringUtils
			.tokenize(SECTION_TABLE_ROW_DATA_COLUMN) + CACHE_KEY_NODE_STR;

	public static final String[] SECTION_ISINDEXED = new String[] { "isindexed" };
	public static final String SECTION_ISINDEXED_KEY = StringUtils
			.tokenize(SECTION_ISINDEXED);

	public static final String[] SECTION_ISFILTER_SEARCH_RESULTS = new String[] { "isfiltersearchresults" };
	public static final String SECTION_ISFILTER_SEARCH_RESULTS_KEY = StringUtils
			.tokenize(SECTION_ISFILTER_SEARCH_RESULTS);

	/**
	 * globalsearchablefields, globalsearchresulttitle and globalsearchresultfields are separate
	 * from searchablefields below; the global prefix is written into each literal.
	 */
	public static final String[] SECTION_GLOBAL_SEARCHABLE_FIELDS = new String[] { "globalsearchablefields" };
	public static final String SECTION_GLOBAL_SEARCHABLE_FIELDS_KEY = StringUtils
			.tokenize(SECTION_GLOBAL_SEARCHABLE_FIELDS);

	public static final String[] SECTION_GLOBAL_SEARCH_RESULT_TITLE = new String[] { "globalsearchresulttitle" };
	public static final String SECTION_GLOBAL_SEARCH_RESULT_TITLE_KEY = StringUtils
			.tokenize(SECTION_GLOBAL_SEARCH_RESULT_TITLE);

	public static final String[] SECTION_GLOBAL_SEARCH_RESULT_FIELDS = new String[] { "globalsearchresultfields" };
	public static final String SECTION_GLOBAL_SEARCH_RESULT_FIELDS_KEY = StringUtils
			.tokenize(SECTION_GLOBAL_SEARCH_RESULT_FIELDS);

	public static final String[] SECTION_SEARCHABLE_FIELDS = new String[] { "searchablefields" };
	public static final String SECTION_SEARCHABLE_FIELDS_KEY = StringUtils
			.tokenize(SECTION_SEARCHABLE_FIELDS);

	public static final String[] SECTION_ENABLE_EXPRESSIONS = new String[] { "enableexpressions" };
	public static final String SECTION_ENABLE_EXPRESSIONS_KEY = StringUtils
			.tokenize(SECTION_ENABLE_EXPRESSIONS);

	/**
	 * The field names spell ATTRIBTUES, while the section texts spell attributes. Code must refer
	 * to these fields by the spelling shown, and the aggregatable, groupable and sortable arrays
	 * all follow it.
	 */
	public static final String[] SECTION_AGGREGATABLE_ATTRIBTUES = new String[] { "aggregatableattributes" };
	public static final String SECTION_AGGREGATABLE_ATTRIBTUES_KEY = StringUtils
			.tokenize(SECTION_AGGREGATABLE_ATTRIBTUES);

	public static final String[] SECTION_GROUPABLE_ATTRIBTUES = new String[] { "groupableattributes" };
	public static final String SECTION_GROUPABLE_ATTRIBTUES_KEY = StringUtils
			.tokenize(SECTION_GROUPABLE_ATTRIBTUES);

	public static final String[] SECTION_SORTABLE_ATTRIBTUES = new String[] { "sortableattributes" };
	public static final String SECTION_SORTABLE_ATTRIBTUES_KEY = StringUtils
			.tokenize(SECTION_SORTABLE_ATTRIBTUES);

	public static final String[] SECTION_FILTER_CRITERIA = new String[] { "filtercriteria" };
	public static final String SECTION_FILTER_CRITERIA_KEY = StringUtils
			.tokenize(SECTION_FILTER_CRITERIA);

	public static final String[] SECTION_ATTRIBTUES = new String[] { "attributes" };
	public static final String SECTION_ATTRIBTUES_KEY = StringUtils
			.tokenize(SECTION_ATTRIBTUES);

	public static final String[] SECTION_CACHE_TYPE = new String[] { "cachetype" };
	public static final String SECTION_CACHE_TYPE_KEY = StringUtils
			.tokenize(SECTION_CACHE_TYPE);

	/**
	 * driver is this one-name array and also the first entry of three others.
	 * SECTION_DRIVER_METADATA repeats it as a literal, whereas SECTION_DRIVER_PREPROCESSOR and
	 * SECTION_DRIVER_POSTPROCESSOR read SECTION_DRIVER[0], so only the latter two follow a change
	 * to this text.
	 */
	public static final String[] SECTION_DRIVER = new String[] { "driver" };
	public static final String SECTION_DRIVER_KEY = StringUtils
			.tokenize(SECTION_DRIVER);

	public static final String[] SECTION_VALUE = new String[] { "value" };
	public static final String SECTION_VALUE_KEY = StringUtils
			.tokenize(SECTION_VALUE);

	/**
	 * Read through SECTION_DATASOURCE[0] by the script-params, params, preprocessor and
	 * postprocessor arrays below, so it must be declared before all of them. The trailing comma
	 * adds no element.
	 */
	public static final String[] SECTION_DATASOURCE = new String[] {
			"datasource", };
	public static final String SECTION_DATASOURCE_KEY = StringUtils
			.tokenize(SECTION_DATASOURCE);

	public static final String[] SECTION_DRIVER_METADATA = new String[] {
			"driver", "metadata" };
	public static final String SECTION_DRIVER_METADATA_KEY = StringUtils
			.tokenize(SECTION_DRIVER_METADATA);

	public static final String[] SECTION_DATA_INPUT = new String[] {
			"datainput", };
	public static final String SECTION_DATA_INPUT_KEY = StringUtils
			.tokenize(SECTION_DATA_INPUT);

	/**
	 * The field name says GENERIC_DATASOURCE_HELPER, but the section text is outputdatahelper. It
	 * is unrelated to the genericdatasource name just below.
	 */
	public static final String[] SECTION_GENERIC_DATASOURCE_HELPER = new String[] { "outputdatahelper", };
	public static final String SECTION_GENERIC_DATASOURCE_HELPER_KEY = StringUtils
			.tokenize(SECTION_GENERIC_DATASOURCE_HELPER);

	public static final String[] SECTION_GENERIC_DATASOURCE = new String[] { "genericdatasource", };
	public static final String SECTION_GENERIC_DATASOURCE_KEY = StringUtils
			.tokenize(SECTION_GENERIC_DATASOURCE);

	public static final String[] SECTION_ARTIFACT_DATASOURCE_MAPPINGS = new String[] { "artifactdatasourcemappings" };
	public static final String SECTION_ARTIFACT_DATASOURCE_MAPPINGS_KEY = StringUtils
			.tokenize(SECTION_ARTIFACT_DATASOURCE_MAPPINGS);

	// Datasource script parameters
	public static final String[] SECTION_DATA_SOURCE_SCRIPT_PARAMS = new String[] {
			SECTION_DATASOURCE[0], "params" };
	/**
	 * Built from the two entries datasource and params. That is a prefix of
	 * SECTION_DATA_SOURCE_PARAMS, which adds param, so the two keys come from different inputs
	 * that share their first two entries.
	 */
	public static final String SECTION_DATA_SOURCE_SCRIPT_PARAMS_KEY = StringUtils
			.tokenize(SECTION_DATA_SOURCE_SCRIPT_PARAMS);

	/**
	 * Uses the short array-initializer form without new String[], which Java allows in a field
	 * declaration. The result is datasource followed by preprocessor, taken from the [0] entries
	 * of two earlier arrays.
	 */
	public static final String[] SECTION_DATASOURCE_PREPROCESSOR = {
			SECTION_DATASOURCE[0], SECTION_PRE_PROCESSOR[0] };
	/**
	 * Gets a NODES key from the two-name array, so it differs from
	 * SECTION_PRE_PROCESSOR_NODES_KEY, which is computed from preprocessor alone.
	 */
	public static final String SECTION_DATASOURCE_PREPROCESSOR_NODES_KEY = StringUtils
			.tokenize(SECTION_DATASOURCE_PREPROCESSOR)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_DATASOURCE_POSTPROCESSOR = {
			SECTION_DATASOURCE[0], SECTION_POST_PROCESSOR[0] };
	public static final String SECTION_DATASOURCE_POSTPROCESSOR_NODES_KEY = StringUtils
			.tokenize(SECTION_DATASOURCE_POSTPROCESSOR)
			+ CACHE_KEY_NODE_STR;

	/**
	 * Same construction as the datasource variant, but led by driver from SECTION_DRIVER[0]. The
	 * two preprocessor keys therefore differ only through their first entry.
	 */
	public static final String[] SECTION_DRIVER_PREPROCESSOR = {
			SECTION_DRIVER[0], SECTION_PRE_PROCESSOR[0] };
	public static final String SECTION_DRIVER_PREPROCESSOR_NODES_KEY = StringUtils
			.tokenize(SECTION_DRIVER_PREPROCESSOR)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_DRIVER_POSTPROCESSOR = {
			SECTION_DRIVER[0], SECTION_POST_PROCESSOR[0] };
	public static final String SECTION_DRIVER_POSTPROCESSOR_NODES_KEY = StringUtils
			.tokenize(SECTION_DRIVER_POSTPROCESSOR)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_DATA_SOURCE_PARAMS = new String[] {
			SECTION_DATASOURCE[0], "params", "param" };
	/**
	 * Three names: datasource, params, param. Tokenize receives all three in that order.
	 */
	public static final String SECTION_DATA_SOURCE_PARAMS_KEY = StringUtils
			.tokenize(SECTION_DATA_SOURCE_PARAMS);

	// Data input parameters
	public static final String[] SECTION_DATA_INPUT_PARAMS = new String[] {
			SECTION_DATA_INPUT[0], "params", "param" };
	/**
	 * Built from datainput, params and param. Only the first entry is read from
	 * SECTION_DATA_INPUT; params and param are literals here, as in the datasource version.
	 */
	public static final String SECTION_DATA_INPUT_PARAMS_KEY = StringUtils
			.tokenize(SECTION_DATA_INPUT_PARAMS);

	// Script parameters
	public static final String[] SECTION_PARAMETERS = new String[] { "params",
			"param" };
	/**
	 * The pair params, param is the tail of both SECTION_DATA_SOURCE_PARAMS and
	 * SECTION_DATA_INPUT_PARAMS. Its second entry equals the PARAM constant declared further down,
	 * though no array reads that constant.
	 */
	public static final String SECTION_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_PARAMETERS);

	// Dashboard parameters
	public static final String[] SECTION_DASHBOARD_PARAMETERS = new String[] {
			"dashboardparameters", "param" };
	/**
	 * dashboardparameters followed by param. This follows the same two-entry shape as the flash,
	 * video, chart-service and custom-property parameter arrays later on.
	 */
	public static final String SECTION_DASHBOARD_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_DASHBOARD_PARAMETERS);

	// Dashboard icon URL
	public static final String[] SECTION_DASHBOARD_ICON_URL = new String[] { "dashboardiconurl" };
	/**
	 * The section name for a dashboard icon. The fallback and named icon paths are the
	 * DASHBOARD_ICON_URL_* strings near the end, which are plain text rather than arrays.
	 */
	public static final String SECTION_DASHBOARD_ICON_URL_KEY = StringUtils
			.tokenize(SECTION_DASHBOARD_ICON_URL);

	public static final String[] SECTION_ENTRYPOINT_NAME = new String[] { "entrypoint" };
	public static final String SECTION_ENTRYPOINT_NAME_KEY = StringUtils
			.tokenize(SECTION_ENTRYPOINT_NAME);

	public static final String[] SECTION_VIEW_REFRESH_RATE = new String[] { "viewrefreshrate" };
	public static final String SECTION_VIEW_REFRESH_RATE_KEY = StringUtils
			.tokenize(SECTION_VIEW_REFRESH_RATE);

	/**
	 * periodicrefreshrate and periodicrefreshrateunits are separate arrays. The units name is not
	 * built from the rate name, so renaming one leaves the other as written.
	 */
	public static final String[] SECTION_PERIODIC_REFRESH_RATE = new String[] { "periodicrefreshrate" };
	public static final String SECTION_PERIODIC_REFRESH_RATE_KEY = StringUtils
			.tokenize(SECTION_PERIODIC_REFRESH_RATE);

	public static final String[] SECTION_PERIODIC_REFRESH_RATE_UNITS = new String[] { "periodicrefreshrateunits" };
	public static final String SECTION_PERIODIC_REFRESH_RATE_UNITS_KEY = StringUtils
			.tokenize(SECTION_PERIODIC_REFRESH_RATE_UNITS);

	public static final String[] SECTION_REFRESH_TYPE_NAME = new String[] { "refreshtype" };
	public static final String SECTION_REFRESH_TYPE_NAME_KEY = StringUtils
			.tokenize(SECTION_REFRESH_TYPE_NAME);

	public static final String[] SECTION_RELOAD = new String[] { "reload" };
	public static final String SECTION_RELOAD_KEY = StringUtils
			.tokenize(SECTION_RELOAD);

	public static final String[] SECTION_SHADER_VALUE = new String[] { "shadervalue" };
	public static final String SECTION_SHADER_VALUE_KEY = StringUtils
			.tokenize(SECTION_SHADER_VALUE);

	/**
	 * shaderminvalue and shadermaxvalue are distinct from minvalue and maxvalue further down; the
	 * shader prefix is written into each literal.
	 */
	public static final String[] SECTION_SHADER_MIN_VALUE = new String[] { "shaderminvalue" };
	public static final String SECTION_SHADER_MIN_VALUE_KEY = StringUtils
			.tokenize(SECTION_SHADER_MIN_VALUE);

	public static final String[] SECTION_SHADER_MAX_VALUE = new String[] { "shadermaxvalue" };
	public static final String SECTION_SHADER_MAX_VALUE_KEY = StringUtils
			.tokenize(SECTION_SHADER_MAX_VALUE);

	public static final String[] SECTION_SHADER_MIN_COLOR = new String[] { "shadermincolor" };
	public static final String SECTION_SHADER_MIN_COLOR_KEY = StringUtils
			.tokenize(SECTION_SHADER_MIN_COLOR);

	/**
	 * Pairs shadermincolor, read from the array just above, with transparency. The max color pair
	 * below uses the same construction.
	 */
	public static final String[] SECTION_SHADER_MIN_COLOR_TRANSPARENCY = new String[] {
			SECTION_SHADER_MIN_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_SHADER_MIN_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_SHADER_MIN_COLOR_TRANSPARENCY);

	public static final String[] SECTION_SHADER_MAX_COLOR = new String[] { "shadermaxcolor" };
	public static final String SECTION_SHADER_MAX_COLOR_KEY = StringUtils
			.tokenize(SECTION_SHADER_MAX_COLOR);

	public static final String[] SECTION_SHADER_MAX_COLOR_TRANSPARENCY = new String[] {
			SECTION_SHADER_MAX_COLOR[0], SECTION_TRANSPARENCY[0] };
	public static final String SECTION_SHADER_MAX_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_SHADER_MAX_COLOR_TRANSPARENCY);

	public static final String[] SECTION_SHADER_TYPE = new String[] { "shadertype" };
	public static final String SECTION_SHADER_TYPE_KEY = StringUtils
			.tokenize(SECTION_SHADER_TYPE);

	/**
	 * url, iconurl, listiconurl, flashurl, videourl, smartarturl, externalurl and customjsurl are
	 * all separate literals. None of them is formed from this one.
	 */
	public static final String[] SECTION_URL = new String[] { "url" };
	public static final String SECTION_URL_KEY = StringUtils
			.tokenize(SECTION_URL);

	public static final String[] SECTION_RESOURCE_MAPPINGS = new String[] { "resourcemappings" };
	public static final String SECTION_RESOURCE_MAPPINGS_KEY = StringUtils
			.tokenize(SECTION_RESOURCE_MAPPINGS);

	public static final String[] SECTION_X_POS = new String[] { "xpos" };
	public static final String SECTION_X_POS_KEY = StringUtils
			.tokenize(SECTION_X_POS);

	public static final String[] SECTION_Y_POS = new String[] { "ypos" };
	public static final String SECTION_Y_POS_KEY = StringUtils
			.tokenize(SECTION_Y_POS);

	/**
	 * xscale and yscale put the axis letter first. The scalex, scaley and scalez names further
	 * down put it last, so xscale and scalex are different strings.
	 */
	public static final String[] SECTION_X_SCALE = new String[] { "xscale" };
	public static final String SECTION_X_SCALE_KEY = StringUtils
			.tokenize(SECTION_X_SCALE);

	public static final String[] SECTION_Y_SCALE = new String[] { "yscale" };
	public static final String SECTION_Y_SCALE_KEY = StringUtils
			.tokenize(SECTION_Y_SCALE);

	public static final String[] SECTION_UNITS = new String[] { "units" };
	public static final String SECTION_UNITS_KEY = StringUtils
			.tokenize(SECTION_UNITS);

	/**
	 * The section text shortens legend to leg, giving legposunits. It is a different string from
	 * legendunits just below.
	 */
	public static final String[] SECTION_LEGEND_POS_UNITS = new String[] { "legposunits" };
	public static final String SECTION_LEGEND_POS_UNITS_KEY = StringUtils
			.tokenize(SECTION_LEGEND_POS_UNITS);

	public static final String[] SECTION_LEGEND_UNITS = new String[] { "legendunits" };
	public static final String SECTION_LEGEND_UNITS_KEY = StringUtils
			.tokenize(SECTION_LEGEND_UNITS);

	public static final String[] SECTION_NO_OF_LEGENDS = new String[] { "nooflegends" };
	public static final String SECTION_NO_OF_LEGENDS_KEY = StringUtils
			.tokenize(SECTION_NO_OF_LEGENDS);

	public static final String[] SECTION_LEGEND_SHAPE = new String[] { "legendshape" };
	public static final String SECTION_LEGEND_SHAPE_KEY = StringUtils
			.tokenize(SECTION_LEGEND_SHAPE);

	public static final String[] SECTION_BG_COLOR = new String[] { "bgcolor" };
	public static final String SECTION_BG_COLOR_KEY = StringUtils
			.tokenize(SECTION_BG_COLOR);

	/**
	 * Pairs bgcolor with transparency. Both entries are read from the arrays declared above, as
	 * with every other color transparency pair.
	 */
	public static final String[] SECTION_BG_COLOR_TRANSPARENCY = new String[] {
			SECTION_BG_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_BG_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_BG_COLOR_TRANSPARENCY);

	public static final String[] SECTION_FONT_COLOR = new String[] { "fontcolor" };
	public static final String SECTION_FONT_COLOR_KEY = StringUtils
			.tokenize(SECTION_FONT_COLOR);

	public static final String[] SECTION_FONT_COLOR_TRANSPARENCY = new String[] {
			SECTION_FONT_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_FONT_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_FONT_COLOR_TRANSPARENCY);

	public static final String[] SECTION_FONT_SIZE = new String[] { "fontsize" };
	public static final String SECTION_FONT_SIZE_KEY = StringUtils
			.tokenize(SECTION_FONT_SIZE);

	public static final String[] SECTION_TICK_LABEL_COLOR = new String[] { "ticklabelcolor" };

	public static final String SECTION_TICK_LABEL_COLOR_KEY = StringUtils
			.tokenize(SECTION_TICK_LABEL_COLOR);

	/**
	 * Pairs ticklabelcolor with transparency. ticklabelsize, tickstrokesize and ticksize below
	 * have no such pair.
	 */
	public static final String[] SECTION_TICK_LABEL_COLOR_TRANSPARENCY = new String[] {
			SECTION_TICK_LABEL_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_TICK_LABEL_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_TICK_LABEL_COLOR_TRANSPARENCY);

	public static final String[] SECTION_TICK_LABEL_SIZE = new String[] { "ticklabelsize" };

	public static final String SECTION_TICK_LABEL_SIZE_KEY = StringUtils
			.tokenize(SECTION_TICK_LABEL_SIZE);

	public static final String[] SECTION_TICK_STROKE_SIZE = new String[] { "tickstrokesize" };

	public static final String SECTION_TICK_STROKE_SIZE_KEY = StringUtils
			.tokenize(SECTION_TICK_STROKE_SIZE);

	public static final String[] SECTION_TICK_SIZE = new String[] { "ticksize" };

	public static final String SECTION_TICK_SIZE_KEY = StringUtils
			.tokenize(SECTION_TICK_SIZE);

	public static final String[] SECTION_PROPERTY = new String[] { "property" };
	public static final String SECTION_PROPERTY_KEY = StringUtils
			.tokenize(SECTION_PROPERTY);

	/**
	 * legendproperties is one name. No array nests property under it; SECTION_PROPERTY just above
	 * is separate.
	 */
	public static final String[] SECTION_LEGEND_PROPERTIES = new String[] { "legendproperties" };

	public static final String SECTION_LEGEND_PROPERTIES_KEY = StringUtils
			.tokenize(SECTION_LEGEND_PROPERTIES);

	public static final String[] SECTION_INTERVAL = new String[] { "interval" };

	public static final String SECTION_INTERVAL_KEY = StringUtils
			.tokenize(SECTION_INTERVAL);

	/**
	 * Pairs intervals with interval, read from SECTION_INTERVAL[0], which is why SECTION_INTERVAL
	 * is declared just above. SECTION_AXIS_INTERVAL further down holds the same single name again
	 * as a literal.
	 */
	public static final String[] SECTION_INTERVALS = new String[] { "intervals",
			SECTION_INTERVAL[0] };
	public static final String SECTION_INTERVALS_NODES_KEY = StringUtils
			.tokenize(SECTION_INTERVALS)
			+ CACHE_KEY_NODE_STR;

	/**
	 * low and high here hold the same texts as SECTION_LOW_COLUMN_VALUE and
	 * SECTION_HIGH_COLUMN_VALUE further down, so those key pairs are computed from identical
	 * input.
	 */
	public static final String[] SECTION_LOW = new String[] { "low" };

	public static final String SECTION_LOW_KEY = StringUtils
			.tokenize(SECTION_LOW);

	public static final String[] SECTION_HIGH = new String[] { "high" };

	public static final String SECTION_HIGH_KEY = StringUtils
			.tokenize(SECTION_HIGH);

	public static final String[] SECTION_COLOR = new String[] { "color" };

	public static final String SECTION_COLOR_KEY = StringUtils
			.tokenize(SECTION_COLOR);

	/**
	 * The generic color pair: color from SECTION_COLOR[0], then transparency. Every other
	 * *_COLOR_TRANSPARENCY array ends with the same second entry.
	 */
	public static final String[] SECTION_COLOR_TRANSPARENCY = new String[] {
			SECTION_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_COLOR_TRANSPARENCY);

	public static final String[] SECTION_COLORS = new String[] { "colors" };
	public static final String SECTION_COLORS_KEY = StringUtils
			.tokenize(SECTION_COLORS);

	public static final String[] SECTION_CHART_TYPE = new String[] { "charttype" };
	public static final String SECTION_CHART_TYPE_KEY = StringUtils
			.tokenize(SECTION_CHART_TYPE);

	public static final String[] SECTION_IS_ATTRIBUTE_LINK = new String[] { "isattributelink" };

	public static final String SECTION_IS_ATTRIBUTE_LINK_KEY = StringUtils
			.tokenize(SECTION_IS_ATTRIBUTE_LINK);

	public static final String[] SECTION_SHOW_CHART_AS_LINK = new String[] { "showchartaslink" };
	public static final String SECTION_SHOW_CHART_AS_LINK_KEY = StringUtils
			.tokenize(SECTION_SHOW_CHART_AS_LINK);

	public static final String[] SECTION_SHOW_CHART_LINK_NAME = new String[] { "chartlinkname" };
	public static final String SECTION_SHOW_CHART_LINK_NAME_KEY = StringUtils
			.tokenize(SECTION_SHOW_CHART_LINK_NAME);

	/**
	 * The field names say SHOW_CHART_LINK, but the texts are chartlinkname and
	 * chartlinkattributename; only showchartaslink above carries show.
	 */
	public static final String[] SECTION_SHOW_CHART_LINK_ATTRIBUTE_NAME = new String[] { "chartlinkattributename" };
	public static final String SECTION_SHOW_CHART_LINK_ATTRIBUTE_NAME_KEY = StringUtils
			.tokenize(SECTION_SHOW_CHART_LINK_ATTRIBUTE_NAME);

	public static final String[] SECTION_DASHBOARD_TITLE = new String[] { "dashboardtitle" };
	public static final String SECTION_DASHBOARD_TITLE_KEY = StringUtils
			.tokenize(SECTION_DASHBOARD_TITLE);

	public static final String[] SECTION_ARROW_WIDTH = new String[] { "arrowwidth" };
	public static final String SECTION_ARROW_WIDTH_KEY = StringUtils
			.tokenize(SECTION_ARROW_WIDTH);

	public static final String[] SECTION_ARROW_HEIGHT = new String[] { "arrowheight" };
	public static final String SECTION_ARROW_HEIGHT_KEY = StringUtils
			.tokenize(SECTION_ARROW_HEIGHT);

	public static final String[] SECTION_ARROW_COLOR = new String[] { "arrowcolor" };
	public static final String SECTION_ARROW_COLOR_KEY = StringUtils
			.tokenize(SECTION_ARROW_COLOR);

	public static final String[] SECTION_ARROW_COLOR_TRANSPARENCY = new String[] {
			SECTION_ARROW_COLOR[0], SECTION_TRANSPARENCY[0] };

	public static final String SECTION_ARROW_COLOR_TRANSPARENCY_KEY = StringUtils
			.tokenize(SECTION_ARROW_COLOR_TRANSPARENCY);

	/**
	 * The field name has USE_, but the section text is arrowcolorshader with no use prefix.
	 */
	public static final String[] SECTION_USE_ARROW_COLOR_SHADER = new String[] { "arrowcolorshader" };

	public static final String SECTION_USE_ARROW_COLOR_SHADER_KEY = StringUtils
			.tokenize(SECTION_USE_ARROW_COLOR_SHADER);

	/**
	 * A compile-time constant whose text equals the last entry of every params or param style
	 * array here, such as SECTION_PARAMETERS, SECTION_DASHBOARD_PARAMETERS, SECTION_SMART_ART_DATA
	 * and SECTION_CUSTOM_PROPERTIES. None of those arrays reads it, so changing this value does
	 * not change their keys.
	 */
	public static final String PARAM = "param";

	public static final String[] SECTION_IS_DISPLAY_VALUE = new String[] { "isdisplayvalue" };
	public static final String SECTION_IS_DISPLAY_VALUE_KEY = StringUtils
			.tokenize(SECTION_IS_DISPLAY_VALUE);

	public static final String[] SECTION_WIDTH = new String[] { "width" };

	public static final String SECTION_WIDTH_KEY = StringUtils
			.tokenize(SECTION_WIDTH);

	/**
	 * cmin and cmax are kept as written. They are separate from min, max, minvalue and maxvalue
	 * elsewhere in this interface.
	 */
	public static final String[] SECTION_C_MIN = new String[] { "cmin" };

	public static final String SECTION_C_MIN_KEY = StringUtils
			.tokenize(SECTION_C_MIN);

	public static final String[] SECTION_C_MAX = new String[] { "cmax" };

	public static final String SECTION_C_MAX_KEY = StringUtils
			.tokenize(SECTION_C_MAX);

	/**
	 * The rotate and scale triples put the axis letter at the end of the text (rotatex). Each axis
	 * is its own one-name array; no array groups the three together.
	 */
	public static final String[] SECTION_ROTATE_X = new String[] { "rotatex" };

	public static final String SECTION_ROTATE_X_KEY = StringUtils
			.tokenize(SECTION_ROTATE_X);

	public static final String[] SECTION_ROTATE_Y = new String[] { "rotatey" };

	public static final String SECTION_ROTATE_Y_KEY = StringUtils
			.tokenize(SECTION_ROTATE_Y);

	public static final String[] SECTION_ROTATE_Z = new String[] { "rotatez" };

	public static final String SECTION_ROTATE_Z_KEY = StringUtils
			.tokenize(SECTION_ROTATE_Z);

	public static final String[] SECTION_SCALE_X = new String[] { "scalex" };

	public static final String SECTION_SCALE_X_KEY = StringUtils
			.tokenize(SECTION_SCALE_X);

	public static final String[] SECTION_SCALE_Y = new String[] { "scaley" };

	public static final String SECTION_SCALE_Y_KEY = StringUtils
			.tokenize(SECTION_SCALE_Y);

	public static final String[] SECTION_SCALE_Z = new String[] { "scalez" };

	public static final String SECTION_SCALE_Z_KEY = StringUtils
			.tokenize(SECTION_SCALE_Z);

	public static final String[] SECTION_DRAW_ORDER = new String[] { "draworder" };

	public static final String SECTION_DRAW_ORDER_KEY = StringUtils
			.tokenize(SECTION_DRAW_ORDER);

	/**
	 * Two names, listeners then listener, with a NODES key, following the same
	 * plural-then-singular shape as constraints and intervals.
	 */
	public static final String[] SECTION_LISTENERS = new String[] { "listeners",
			"listener" };
	public static final String SECTION_LISTENERS_NODES_KEY = StringUtils
			.tokenize(SECTION_LISTENERS)
			+ CACHE_KEY_NODE_STR;

	/**
	 * Despite the single-word field name, this array holds two names: event, then script. The
	 * script entry matches SECTION_SCRIPT[0] but is written as a literal, and the key is built
	 * from both entries.
	 */
	public static final String[] SECTION_EVENT = new String[] { "event" , "script"};

	public static final String SECTION_EVENT_KEY = StringUtils
			.tokenize(SECTION_EVENT);

	/**
	 * ispercentage is a lone flag. It is unrelated to the percentagealtitude name used for
	 * placemark locations further down.
	 */
	public static final String[] SECTION_IS_PERCENTAGE = new String[] { "ispercentage" };

	public static final String SECTION_IS_PERCENTAGE_KEY = StringUtils
			.tokenize(SECTION_IS_PERCENTAGE);

	/**
	 * flashwidth, flashheight and flashurl form one group, and videowidth, videoheight and
	 * videourl a parallel one. Every entry is its own literal, and SECTION_FLASH_PARAMETERS and
	 * SECTION_VIDEO_PARAMETERS below are separate two-name arrays.
	 */
	public static final String[] SECTION_FLASH_WIDTH = new String[] { "flashwidth" };

	public static final String SECTION_FLASH_WIDTH_KEY = StringUtils
			.tokenize(SECTION_FLASH_WIDTH);

	public static final String[] SECTION_FLASH_HEIGHT = new String[] { "flashheight" };

	public static final String SECTION_FLASH_HEIGHT_KEY = StringUtils
			.tokenize(SECTION_FLASH_HEIGHT);

	public static final String[] SECTION_FLASH_URL = new String[] { "flashurl" };

	public static final String SECTION_FLASH_URL_KEY = StringUtils
			.tokenize(SECTION_FLASH_URL);

	public static final String[] SECTION_VIDEO_WIDTH = new String[] { "videowidth" };

	public static final String SECTION_VIDEO_WIDTH_KEY = StringUtils
			.tokenize(SECTION_VIDEO_WIDTH);

	public static final String[] SECTION_VIDEO_HEIGHT = new String[] { "videoheight" };

	public static final String SECTION_VIDEO_HEIGHT_KEY = StringUtils
			.tokenize(SECTION_VIDEO_HEIGHT);

	public static final String[] SECTION_VIDEO_URL = new String[] { "videourl" };

	public static final String SECTION_VIDEO_URL_KEY = StringUtils
			.tokenize(SECTION_VIDEO_URL);

	public static final String[] SECTION_SERVICEID = new String[] { "serviceid" };

	public static final String SECTION_SERVICEID_KEY = StringUtils
			.tokenize(SECTION_SERVICEID);

	/**
	 * from, to, cc, bcc, subject, body and attachments are separate one-name sections, each with
	 * its own key.
	 */
	public static final String[] SECTION_FROM = new String[] { "from" };

	public static final String SECTION_FROM_KEY = StringUtils
			.tokenize(SECTION_FROM);

	public static final String[] SECTION_TO = new String[] { "to" };

	public static final String SECTION_TO_KEY = StringUtils
			.tokenize(SECTION_TO);

	public static final String[] SECTION_CC = new String[] { "cc" };

	public static final String SECTION_CC_KEY = StringUtils
			.tokenize(SECTION_CC);

	public static final String[] SECTION_BCC = new String[] { "bcc" };

	public static final String SECTION_BCC_KEY = StringUtils
			.tokenize(SECTION_BCC);

	public static final String[] SECTION_SUBJECT = new String[] { "subject" };

	public static final String SECTION_SUBJECT_KEY = StringUtils
			.tokenize(SECTION_SUBJECT);

	/**
	 * This body is a single name and differs from SECTION_SCRIPTOR_BODY, which pairs scriptor with
	 * body. Their keys come from different inputs even though both contain body.
	 */
	public static final String[] SECTION_BODY = new String[] { "body" };

	public static final String SECTION_BODY_KEY = StringUtils
			.tokenize(SECTION_BODY);

	public static final String[] SECTION_ATTACHMENTS = new String[] { "attachments" };

	public static final String SECTION_ATTACHMENTS_KEY = StringUtils
			.tokenize(SECTION_ATTACHMENTS);

	public static final String[] SECTION_SHAPE = new String[] { "shape" };

	public static final String SECTION_SHAPE_KEY = StringUtils
			.tokenize(SECTION_SHAPE);

	public static final String[] SECTION_GRID_ORIGIN = new String[] { "gridorigin" };

	public static final String SECTION_GRID_ORIGIN_KEY = StringUtils
			.tokenize(SECTION_GRID_ORIGIN);

	public static final String[] SECTION_MAX_HEIGHT = new String[] { "maxheight" };

	public static final String SECTION_MAX_HEIGHT_KEY = StringUtils
			.tokenize(SECTION_MAX_HEIGHT);

	public static final String[] SECTION_MAX_WIDTH = new String[] { "maxwidth" };

	public static final String SECTION_MAX_WIDTH_KEY = StringUtils
			.tokenize(SECTION_MAX_WIDTH);

	public static final String[] SECTION_TILE_SIZE = new String[] { "tilesize" };

	public static final String SECTION_TILE_SIZE_KEY = StringUtils
			.tokenize(SECTION_TILE_SIZE);

	/**
	 * left, top, right and bottom are four one-name sections. top and bottom are the same texts as
	 * PLACEMARK_LOCATION_TOP and PLACEMARK_LOCATION_BOTTOM, which are plain strings defined
	 * separately.
	 */
	public static final String[] SECTION_LEFT = new String[] { "left" };

	public static final String SECTION_LEFT_KEY = StringUtils
			.tokenize(SECTION_LEFT);

	public static final String[] SECTION_TOP = new String[] { "top" };

	public static final String SECTION_TOP_KEY = StringUtils
			.tokenize(SECTION_TOP);

	public static final String[] SECTION_RIGHT = new String[] { "right" };

	public static final String SECTION_RIGHT_KEY = StringUtils
			.tokenize(SECTION_RIGHT);

	public static final String[] SECTION_BOTTOM = new String[] { "bottom" };

	public static final String SECTION_BOTTOM_KEY = StringUtils
			.tokenize(SECTION_BOTTOM);

	public static final String[] SECTION_NEAR = new String[] { "near" };

	public static final String SECTION_NEAR_KEY = StringUtils
			.tokenize(SECTION_NEAR);

	/**
	 * text and mimetype are single names. SECTION_BALLOON_TEXT above carries balloontext and is
	 * not built from this array.
	 */
	public static final String[] SECTION_TEXT = new String[] { "text" };

	public static final String SECTION_TEXT_KEY = StringUtils
			.tokenize(SECTION_TEXT);

	public static final String[] SECTION_MIMETYPE = new String[] { "mimetype" };

	public static final String SECTION_MIMETYPE_KEY = StringUtils
			.tokenize(SECTION_MIMETYPE);

	/**
	 * generateplacemark, placemarkglobalstyleid and placemarklocation are separate literals. The
	 * allowed location strings are the PLACEMARK_LOCATION_* constants further down, which no array
	 * reads.
	 */
	public static final String[] SECTION_GENERATE_PLACEMARK = new String[] { "generateplacemark" };
	public static final String SECTION_GENERATE_PLACEMARK_KEY = StringUtils
			.tokenize(SECTION_GENERATE_PLACEMARK);

	public static final String[] SECTION_PLACEMARK_GLOBALSTYLE_ID = new String[] { "placemarkglobalstyleid" };
	public static final String SECTION_PLACEMARK_GLOBALSTYLE_ID_KEY = StringUtils
			.tokenize(SECTION_PLACEMARK_GLOBALSTYLE_ID);

	public static final String[] SECTION_PLACEMARK_LOCATION = new String[] { "placemarklocation" };
	public static final String SECTION_PLACEMARK_LOCATION_KEY = StringUtils
			.tokenize(SECTION_PLACEMARK_LOCATION);

	/**
	 * The field name says SHP, but the text is shapefile. cacheshapefile below is its own literal.
	 */
	public static final String[] SECTION_SHP_FILE = new String[] { "shapefile" };
	public static final String SECTION_SHP_FILE_KEY = StringUtils
			.tokenize(SECTION_SHP_FILE);

	public static final String[] SECTION_CACHE_SHAPE_FILE = new String[] { "cacheshapefile" };
	public static final String SECTION_CACHE_SHAPE_FILE_KEY = StringUtils
			.tokenize(SECTION_CACHE_SHAPE_FILE);

	// for Smart Art
	public static final String[] SECTION_SMART_ART_URL = new String[] { "smartarturl" };
	/**
	 * The Smart Art URL is a single name. The data array below pairs smartartdata with param
	 * instead of reading this one.
	 */
	public static final String SECTION_SMART_ART_URL_KEY = StringUtils
			.tokenize(SECTION_SMART_ART_URL);

	public static final String[] SECTION_SMART_ART_DATA = new String[] {
			"smartartdata", "param" };
	public static final String SECTION_SMART_ART_DATA_KEY = StringUtils
			.tokenize(SECTION_SMART_ART_DATA);

	/**
	 * extendeddata followed by param, the same two-entry shape as the other parameter arrays.
	 */
	public static final String[] SECTION_EXTENDED_DATA = new String[] {
			"extendeddata", "param" };
	public static final String SECTION_EXTENDED_DATA_KEY = StringUtils
			.tokenize(SECTION_EXTENDED_DATA);

	public static final String[] SECTION_IS_TOURABLE = new String[] { "istourable" };
	public static final String SECTION_IS_TOURABLE_KEY = StringUtils
			.tokenize(SECTION_IS_TOURABLE);

	public static final String[] SECTION_FLY_TO_MODE = new String[] { "flytomode" };
	public static final String SECTION_FLY_TO_MODE_KEY = StringUtils
			.tokenize(SECTION_FLY_TO_MODE);

	/**
	 * The field name says FLY_TO_DURATION, but the section text is isflytolocation. The array just
	 * below carries flytoduration under the similar field name SECTION_FLY_TO_DURATION.
	 */
	public static final String[] SECTION_IS_FLY_TO_DURATION = new String[] { "isflytolocation" };
	public static final String SECTION_IS_FLY_TO_DURATION_KEY = StringUtils
			.tokenize(SECTION_IS_FLY_TO_DURATION);

	public static final String[] SECTION_FLY_TO_DURATION = new String[] { "flytoduration" };
	public static final String SECTION_FLY_TO_DURATION_KEY = StringUtils
			.tokenize(SECTION_FLY_TO_DURATION);

	public static final String[] SECTION_WAIT_DURATION = new String[] { "waitduration" };
	public static final String SECTION_WAIT_DURATION_KEY = StringUtils
			.tokenize(SECTION_WAIT_DURATION);

	public static final String[] SECTION_FAVORITE = new String[] { "favorite" };
	public static final String SECTION_FAVORITE_KEY = StringUtils
			.tokenize(SECTION_FAVORITE);

	public static final String[] SECTION_NAVIGATION_STYLE = new String[] { "navigationstylename" };
	public static final String SECTION_NAVIGATION_STYLE_KEY = StringUtils
			.tokenize(SECTION_NAVIGATION_STYLE);

	// Flash dashboard section
	public static final String[] SECTION_FLASH_PARAMETERS = new String[] {
			"flashparameters", "param" };
	/**
	 * flashparameters followed by param. Its key is computed from both entries, in the same way as
	 * the video and chart-service variants below.
	 */
	public static final String SECTION_FLASH_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_FLASH_PARAMETERS);

	public static final String[] SECTION_VIDEO_PARAMETERS = new String[] {
			"videoparameters", "param" };
	public static final String SECTION_VIDEO_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_VIDEO_PARAMETERS);

	public static final String[] SECTION_CHART_SERVICE_PARAMETERS = new String[] {
			"chartserviceparameters", "param" };
	public static final String SECTION_CHART_SERVICE_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_CHART_SERVICE_PARAMETERS);

	/**
	 * The trailing 2 is part of the section text, chartserviceparameters2.
	 * PARAM_CHART_SERVICE_NAMES2 and PARAM_CHART_SERVICE_VALUES2 further down mirror that split.
	 */
	public static final String[] SECTION_CHART_SERVICE_PARAMETERS2 = new String[] {
			"chartserviceparameters2", "param" };
	public static final String SECTION_CHART_SERVICE_PARAMETERS2_KEY = StringUtils
			.tokenize(SECTION_CHART_SERVICE_PARAMETERS2);
	
	public static final String[] SECTION_MULTI_NEEDLE_METER_CHART_PARAMETERS = new String[] {
			"multineedlemeterchartparameters", "param" };
	public static final String SECTION_MULTI_NEEDLE_METER_CHART_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_MULTI_NEEDLE_METER_CHART_PARAMETERS);
	
	/**
	 * A one-name array, with no param entry, unlike the multi-needle parameters array above.
	 */
	public static final String[] SECTION_MULTI_NEEDLE_METER_CHART_VALUES_PARAMETERS = new String[] {
			"multineedlemeterchartvalues" };
	public static final String SECTION_MULTI_NEEDLE_METER_CHART_VALUES_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_MULTI_NEEDLE_METER_CHART_VALUES_PARAMETERS);
	
	/**
	 * The field name mentions PIE_METER, but the section text is piechartvalues.
	 */
	public static final String[] SECTION_PIE_METER_CHART_VALUES_PARAMETERS = new String[] {
			"piechartvalues" };
	public static final String SECTION_PIE_METER_CHART_VALUES_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_PIE_METER_CHART_VALUES_PARAMETERS);
	
	/**
	 * Holds only the first name of SECTION_MULTI_NEEDLE_METER_CHART_COLOR_PARAMETERS, which adds
	 * param. Both write the long name as separate literals, so a spelling change must be copied to
	 * the other.
	 */
	public static final String[] SECTION_MULTI_NEEDLE_METER_CHART_COLOR = new String[] {
			"multineedlemeterchartcolorparameters" };
	public static final String SECTION_MULTI_NEEDLE_METER_CHART_COLOR_KEY = StringUtils
			.tokenize(SECTION_MULTI_NEEDLE_METER_CHART_COLOR);
	
	public static final String[] SECTION_MULTI_NEEDLE_METER_CHART_COLOR_PARAMETERS = new String[] {
			"multineedlemeterchartcolorparameters", "param" };
	public static final String SECTION_MULTI_NEEDLE_METER_CHART_COLOR_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_MULTI_NEEDLE_METER_CHART_COLOR_PARAMETERS);
	
	public static final String[] SECTION_PIE_CHART_DASHBOARD_PARAMETERS = new String[] {
			"piechartparameters", "param" };
	public static final String SECTION_PIE_CHART_DASHBOARD_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_PIE_CHART_DASHBOARD_PARAMETERS);

	/**
	 * These six parameter names are bare strings with no derived key. The multi-needle ones pair
	 * needle names with needle values, and needle color names with needle color values; the pie
	 * chart ones pair names with values.
	 */
	public static final String PARAM_MULTI_NEEDLE_METER_CHART_NEEDLE_NAMES = "multineedlemeterchartneedlenames";
	public static final String PARAM_MULTI_NEEDLE_METER_CHART_NEEDLE_VALUES = "multineedlemeterchartneedlevalues";
	public static final String PARAM_MULTI_NEEDLE_METER_CHART_NEEDLE_COLOR_NAMES = "multineedlemeterchartneedlecolornames";
	public static final String PARAM_MULTI_NEEDLE_METER_CHART_NEEDLE_COLOR_VALUES = "multineedlemeterchartneedlecolorvalues";
	public static final String PARAM_PIE_CHART_DASHBOARD_NAMES = "piechartdashboardnames";
	public static final String PARAM_PIE_CHART_DASHBOARD_VALUES = "piechartdashboardvalues";
	
	/**
	 * Three dashboard type strings placed apart from the other DASHBOARD_TYPE_* strings after
	 * SECTION_DASHBOARD_TYPE. All are compile-time constants, so their position in the file does
	 * not affect initialization order.
	 */
	public static final String DASHBOARD_TYPE_TEMPORAL_CALIBRATOR_DASHBOARD = "temporalcalibratordashboard";
	public static final String DASHBOARD_TYPE_ARTIFACT_SELECTION_DASHBOARD = "artifactselectiondashboard";
	public static final String DASHBOARD_TYPE_ADVANCED_SEARCH_DASHBOARD = "advancedsearchdashboard";

	/**
	 * Alert settings follow, each a one-name array. SECTION_ALERT_LOCATION carries the plain text
	 * location rather than an alert-prefixed one, and SECTION_ALERT_SOURCE_OBJECT_GUID carries
	 * sourceobjectguid with no alert prefix either.
	 */
	public static final String[] SECTION_ALERT_MESSAGE = new String[] { "alertmessage" };
	public static final String SECTION_ALERT_MESSAGE_KEY = StringUtils
			.tokenize(SECTION_ALERT_MESSAGE);

	public static final String[] SECTION_ALERT_NAME = new String[] { "alertname" };
	public static final String SECTION_ALERT_NAME_KEY = StringUtils
			.tokenize(SECTION_ALERT_NAME);

	public static final String[] SECTION_ALERT_DESCRIPTION = new String[] { "alertdescription" };
	public static final String SECTION_ALERT_DESCRIPTION_KEY = StringUtils
			.tokenize(SECTION_ALERT_DESCRIPTION);

	public static final String[] SECTION_ALERT_MESSAGE_COLOR = new String[] { "alertmessagecolor" };
	public static final String SECTION_ALERT_MESSAGE_COLOR_KEY = StringUtils
			.tokenize(SECTION_ALERT_MESSAGE_COLOR);

	public static final String[] SECTION_ALERT_MESSAGE_PRIORITY = new String[] { "alertmessagepriority" };
	public static final String SECTION_ALERT_MESSAGE_PRIORITY_KEY = StringUtils
			.tokenize(SECTION_ALERT_MESSAGE_PRIORITY);

	public static final String[] SECTION_ALERT_MESSAGE_EVENTID = new String[] { "alerteventid" };
	public static final String SECTION_ALERT_MESSAGE_EVENTID_KEY = StringUtils
			.tokenize(SECTION_ALERT_MESSAGE_EVENTID);

	public static final String[] SECTION_ALERT_EVENT_DATE = new String[] { "alerteventdate" };
	public static final String SECTION_ALERT_EVENT_DATE_KEY = StringUtils
			.tokenize(SECTION_ALERT_EVENT_DATE);

	public static final String[] SECTION_ALERT_TIME = new String[] { "alerttime" };
	public static final String SECTION_ALERT_TIME_KEY = StringUtils
			.tokenize(SECTION_ALERT_TIME);

	public static final String[] SECTION_ALERT_SOURCE_TYPE = new String[] { "alertsourcetype" };
	public static final String SECTION_ALERT_SOURCE_TYPE_KEY = StringUtils
			.tokenize(SECTION_ALERT_SOURCE_TYPE);

	public static final String[] SECTION_ALERT_SOURCE_OBJECT_GUID = new String[] { "sourceobjectguid" };
	public static final String SECTION_ALERT_SOURCE_OBJECT_GUID_KEY = StringUtils
			.tokenize(SECTION_ALERT_SOURCE_OBJECT_GUID);

	public static final String[] SECTION_ALERT_LOCATION = new String[] { "location" };
	public static final String SECTION_ALERT_LOCATION_KEY = StringUtils
			.tokenize(SECTION_ALERT_LOCATION);

	public static final String[] SECTION_ALERT_JAVASCRIPT = new String[] { "alertjavascript" };
	public static final String SECTION_ALERT_JAVASCRIPT_KEY = StringUtils
			.tokenize(SECTION_ALERT_JAVASCRIPT);

	/**
	 * The field name says TOURSCRIPT, but the text is tourjavascript.
	 */
	public static final String[] SECTION_ALERT_TOURSCRIPT = new String[] { "tourjavascript" };
	public static final String SECTION_ALERT_TOURSCRIPT_KEY = StringUtils
			.tokenize(SECTION_ALERT_TOURSCRIPT);

	/**
	 * The section text is tourwaitime, as written. A configuration that spells waittime in full
	 * would be a different string.
	 */
	public static final String[] SECTION_ALERT_TOUR_WAIT_TIME = new String[] { "tourwaitime" };
	public static final String SECTION_ALERT_TOUR_WAIT_TIME_KEY = StringUtils
			.tokenize(SECTION_ALERT_TOUR_WAIT_TIME);

	/**
	 * Eight constraint kind strings. The first four equal section names declared above (range,
	 * tilt, boundary, cameraboundary), while visibility, security, overload and lod have no
	 * SECTION_ array in this interface.
	 */
	public static final String RANGE_CONSTRAINT = "range";
	public static final String TILT_CONSTRAINT = "tilt";
	public static final String BOUNDARY_CONSTRAINT = "boundary";
	public static final String CAMERA_BOUNDARY_CONSTRAINT = "cameraboundary";
	public static final String VISIBILITY_CONSTRAINT = "visibility";
	public static final String SECURITY_CONSTRAINT = "security";
	public static final String OVERLOAD_CONSTRAINT = "overload";
	public static final String LOD_CONSTRAINT = "lod";

	/**
	 * These four parameter names use camel case (chartServiceParamNames and so on), unlike the
	 * lowercase section texts. The 2 variants pair with SECTION_CHART_SERVICE_PARAMETERS2 by name
	 * only; nothing here links them.
	 */
	public static final String PARAM_CHART_SERVICE_NAMES = "chartServiceParamNames";
	public static final String PARAM_CHART_SERVICE_VALUES = "chartServiceParamValues";
	public static final String PARAM_CHART_SERVICE_NAMES2 = "chartServiceParamNames2";
	public static final String PARAM_CHART_SERVICE_VALUES2 = "chartServiceParamValues2";

	/**
	 * start, end, top, bottom, ataltitude, center, startend and everypoint are location choices
	 * written as plain constants. The percentagealtitude array sits between them and is the only
	 * entry in this group with a derived key.
	 */
	public static final String PLACEMARK_LOCATION_START = "start";
	public static final String PLACEMARK_LOCATION_END = "end";
	public static final String PLACEMARK_LOCATION_TOP = "top";
	public static final String PLACEMARK_LOCATION_BOTTOM = "bottom";
	public static final String PLACEMARK_LOCATION_AT_ALTITUDE = "ataltitude";
	/**
	 * A one-name array placed inside the run of PLACEMARK_LOCATION_* strings. Unlike its
	 * neighbours, it has a key computed at initialization.
	 */
	public static final String[] SECTION_PLACEMARK_LOCATION_PERCENTAGE_ALTITUDE = new String[] { "percentagealtitude" };
	public static final String SECTION_PLACEMARK_LOCATION_PERCENTAGE_ALTITUDE_KEY = StringUtils
			.tokenize(SECTION_PLACEMARK_LOCATION_PERCENTAGE_ALTITUDE);
	public static final String PLACEMARK_LOCATION_CENTER = "center";
	public static final String PLACEMARK_LOCATION_START_END = "startend";
	public static final String PLACEMARK_LOCATION_EVERY_POINT = "everypoint";

	/**
	 * Three names read from earlier arrays: artefact, layout, folder. Reading them by [0] requires
	 * all three to be declared above, which they are, and the key changes whenever any of those
	 * texts changes.
	 */
	public static final String[] SECTION_FOLDERS = new String[] {
			SECTION_ARTEFACT[0], SECTION_LAYOUT[0], SECTION_FOLDER[0] };

	public static final String SECTION_FOLDERS_KEY = StringUtils
			.tokenize(SECTION_FOLDERS);

	// Feature names
	public static final String FEATURE_NAME_FEATURE_EXPLORER = "Feature Explorer";
	/**
	 * Feature names contain spaces and capitals, unlike the section texts. The icon paths
	 * DASHBOARD_ICON_URL_FEATURE_EXPLORER and DASHBOARD_ICON_URL_EXPRESSION_BUILDER below name the
	 * same pair of features.
	 */
	public static final String FEATURE_NAME_EXPRESSION_BUILDER = "Expression Builder";

	/**
	 * line, fill and icon match the leading words of names such as linecolor, fillcolor and
	 * iconcolor. They are separate constants, however, and no array reads them.
	 */
	public static final String STYLE_NAME_LINE = "line";
	public static final String STYLE_NAME_FILL = "fill";
	public static final String STYLE_NAME_ICON = "icon";

	/**
	 * Relative paths with no leading slash, all under images/dashboards/. The default icon sits
	 * beside the search, feature explorer and expression builder icons, and all four are
	 * compile-time constants inlined into their readers.
	 */
	public static final String DASHBOARD_ICON_URL_DEFAULT = "images/dashboards/icon_defaultdashboard.png";
	public static final String DASHBOARD_ICON_URL_SEARCH = "images/dashboards/icon_search.png";
	public static final String DASHBOARD_ICON_URL_FEATURE_EXPLORER = "images/dashboards/icon_featureexplorer.png";
	public static final String DASHBOARD_ICON_URL_EXPRESSION_BUILDER = "images/dashboards/icon_expressionbuilder.png";

	/**
	 * The three characters form one delimiter string that includes a comma. Splitting on a lone
	 * comma would cut it apart, so it must be matched as a whole.
	 */
	public static final String CHART_DATA_SEPARATOR = ":,:";

	// Dashboard constants
	public static final String[] SECTION_DASHBOARD_TYPE = new String[] { "dashboardtype" };
	/**
	 * Key for the dashboardtype section. The type values themselves are the plain DASHBOARD_TYPE_*
	 * strings just below and above, which have no keys.
	 */
	public static final String SECTION_DASHBOARD_TYPE_KEY = StringUtils
			.tokenize(SECTION_DASHBOARD_TYPE);
	
	/**
	 * Ten more dashboard type strings, all ending in dashboard. The multi-needle one keeps the
	 * MUTLINEEDLE spelling in its field name, while its text is multineedlemeterchartdashboard.
	 */
	public static final String DASHBOARD_TYPE_SUMMARY_DASHBOARD = "summarydashboard";
	public static final String DASHBOARD_TYPE_PIVOT_DASHBOARD = "pivotdashboard";
	public static final String DASHBOARD_TYPE_TREEMAP_DASHBOARD = "treemapdashboard";
	public static final String DASHBOARD_TYPE_RADARCHART_DASHBOARD = "radarchartdashboard";
	public static final String DASHBOARD_TYPE_METERCHART_DASHBOARD = "meterchartdashboard";
	public static final String DASHBOARD_TYPE_CUSTOM_DASHBOARD = "customdashboard";
	public static final String DASHBOARD_TYPE_PIECHART_DASHBOARD = "piechartdashboard";
	public static final String DASHBOARD_TYPE_MUTLINEEDLE_METERCHART_DASHBOARD = "multineedlemeterchartdashboard";
	public static final String DASHBOARD_TYPE_DATE_SERIES_CHART_DASHBOARD = "dateserieschartdashboard";
	public static final String DASHBOARD_TYPE_SIMPLE_CHART_DASHBOARD = "simplechartdashboard";

	/**
	 * Trailing commas in these attribute arrays add no element. Each array still holds exactly one
	 * name, and its key is tokenize of that single name.
	 */
	public static final String[] SECTION_DASHBOARD_ATTRIBUTES = new String[] {
			"dashboardattributes", };
	public static final String SECTION_DASHBOARD_ATTRIBUTES_KEY = StringUtils
			.tokenize(SECTION_DASHBOARD_ATTRIBUTES);

	public static final String[] SECTION_SUMMARY_ATTRIBUTES = new String[] {
			"summaryattributes", };
	public static final String SECTION_SUMMARY_ATTRIBUTES_KEY = StringUtils
			.tokenize(SECTION_SUMMARY_ATTRIBUTES);

	public static final String[] SECTION_GROUP_ATTRIBUTES = new String[] {
			"groupattributes", };
	public static final String SECTION_GROUP_ATTRIBUTES_KEY = StringUtils
			.tokenize(SECTION_GROUP_ATTRIBUTES);

	public static final String[] SECTION_DIMENSION_ATTRIBUTES = new String[] {
			"dimensionattributes", };
	public static final String SECTION_DIMENSION_ATTRIBUTES_KEY = StringUtils
			.tokenize(SECTION_DIMENSION_ATTRIBUTES);

	public static final String[] SECTION_MEASURE_ATTRIBUTES = new String[] {
			"measureattributes", };
	public static final String SECTION_MEASURE_ATTRIBUTES_KEY = StringUtils
			.tokenize(SECTION_MEASURE_ATTRIBUTES);

	public static final String[] SECTION_METERCHART_ATTRIBUTES = new String[] {
			"meterchartattributes", };
	public static final String SECTION_METERCHART_ATTRIBUTES_KEY = StringUtils
			.tokenize(SECTION_METERCHART_ATTRIBUTES);

	public static final String[] SECTION_CUSTOM_DASHBOARD_PROPERTIES = new String[] {
			"customdashboardproperties", };
	public static final String SECTION_CUSTOM_DASHBOARD_PROPERTIES_KEY = StringUtils
			.tokenize(SECTION_CUSTOM_DASHBOARD_PROPERTIES);

	public static final String[] SECTION_SIZE_ATTRIBUTE = new String[] {
			"sizeattribute", };
	public static final String SECTION_SIZE_ATTRIBUTE_KEY = StringUtils
			.tokenize(SECTION_SIZE_ATTRIBUTE);

	public static final String[] SECTION_COLOR_ATTRIBUTE = new String[] {
			"colorattribute", };
	public static final String SECTION_COLOR_ATTRIBUTE_KEY = StringUtils
			.tokenize(SECTION_COLOR_ATTRIBUTE);
	
	/**
	 * isinvertsize and isinvertcolor pair up with sizeattribute and colorattribute above by name
	 * only; no array links a flag to its attribute.
	 */
	public static final String[] SECTION_IS_INVERT_SIZE = new String[] {
		"isinvertsize", };
	public static final String SECTION_IS_INVERT_SIZE_KEY = StringUtils
			.tokenize(SECTION_IS_INVERT_SIZE);
	
	public static final String[] SECTION_IS_INVERT_COLOR = new String[] {
			"isinvertcolor", };
	public static final String SECTION_IS_INVERT_COLOR_KEY = StringUtils
			.tokenize(SECTION_IS_INVERT_COLOR);

	public static final String[] SECTION_LABEL_ATTRIBUTE = new String[] {
			"labelattribute", };
	public static final String SECTION_LABEL_ATTRIBUTE_KEY = StringUtils
			.tokenize(SECTION_LABEL_ATTRIBUTE);

	/**
	 * The field name says AXIS_ATTRIBUTE, but the text is axiscategoryattribute.
	 */
	public static final String[] SECTION_AXIS_ATTRIBUTE = new String[] {
			"axiscategoryattribute", };
	public static final String SECTION_AXIS_ATTRIBUTE_KEY = StringUtils
			.tokenize(SECTION_AXIS_ATTRIBUTE);

	public static final String[] SECTION_GROUP_ATTRIBUTE = new String[] {
			"groupattribute", };
	public static final String SECTION_GROUP_ATTRIBUTE_KEY = StringUtils
			.tokenize(SECTION_GROUP_ATTRIBUTE);

	public static final String[] SECTION_DATA_ATTRIBUTE = new String[] {
			"dataattribute", };
	public static final String SECTION_DATA_ATTRIBUTE_KEY = StringUtils
			.tokenize(SECTION_DATA_ATTRIBUTE);

	public static final String[] SECTION_AGGREGATE_TYPE = new String[] {
			"aggregatetype", };
	public static final String SECTION_AGGREGATE_TYPE_KEY = StringUtils
			.tokenize(SECTION_AGGREGATE_TYPE);

	public static final String[] SECTION_NO_OF_COLUMNS = new String[] {
			"noofcolumns", };
	public static final String SECTION_NO_OF_COLUMNS_KEY = StringUtils
			.tokenize(SECTION_NO_OF_COLUMNS);

	/**
	 * needsauthorization, authtype, authuserid, authpassword and ispasswordencrypted are five
	 * independent one-name sections, each with its own key; no array groups them.
	 */
	public static final String[] SECTION_NEEDS_AUTHORIZATION = new String[] { "needsauthorization" };
	public static final String SECTION_NEEDS_AUTHORIZATION_KEY = StringUtils
			.tokenize(SECTION_NEEDS_AUTHORIZATION);

	public static final String[] SECTION_AUTH_TYPE = new String[] { "authtype" };
	public static final String SECTION_AUTH_TYPE_KEY = StringUtils
			.tokenize(SECTION_AUTH_TYPE);

	public static final String[] SECTION_AUTH_USERID = new String[] { "authuserid" };
	public static final String SECTION_AUTH_USERID_KEY = StringUtils
			.tokenize(SECTION_AUTH_USERID);

	public static final String[] SECTION_AUTH_PASSWORD = new String[] { "authpassword" };
	public static final String SECTION_AUTH_PASSWORD_KEY = StringUtils
			.tokenize(SECTION_AUTH_PASSWORD);

	public static final String[] SECTION_IS_PASSWORD_ENCRYPTED = new String[] { "ispasswordencrypted" };
	public static final String SECTION_IS_PASSWORD_ENCRYPTED_KEY = StringUtils
			.tokenize(SECTION_IS_PASSWORD_ENCRYPTED);

	public static final String[] SECTION_RESET_CHILD_LINKS = new String[] { "resetchildlinks" };
	public static final String SECTION_RESET_CHILD_LINKS_KEY = StringUtils
			.tokenize(SECTION_RESET_CHILD_LINKS);

	/**
	 * camera only gets a NODES key. roll just below is a separate plain name, not nested under
	 * camera in any array.
	 */
	public static final String[] SECTION_CAMERA = new String[] { "camera" };

	public static final String SECTION_CAMERA_NODES_KEY = StringUtils
			.tokenize(SECTION_CAMERA)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_ROLL = new String[] { "roll" };

	public static final String SECTION_ROLL_KEY = StringUtils
			.tokenize(SECTION_ROLL);

	/**
	 * customproperties followed by param, the same shape as the other parameter arrays.
	 */
	public static final String[] SECTION_CUSTOM_PROPERTIES = new String[] {
			"customproperties", "param" };
	public static final String SECTION_CUSTOM_PROPERTIES_KEY = StringUtils
			.tokenize(SECTION_CUSTOM_PROPERTIES);

	public static final String[] SECTION_ALIGNMENT_ANGLE = new String[] { "alignmentangle" };

	public static final String SECTION_ALIGNMENT_ANGLE_KEY = StringUtils
			.tokenize(SECTION_ALIGNMENT_ANGLE);

	public static final String[] SECTION_ALIGNMENT_DISTANCE = new String[] { "alignmentdistance" };

	public static final String SECTION_ALIGNMENT_DISTANCE_KEY = StringUtils
			.tokenize(SECTION_ALIGNMENT_DISTANCE);

	/**
	 * isblink, blinkrate, blinkloopcount and blinkstyles are four separate names. blinkstyles is
	 * not built from SECTION_STYLE.
	 */
	public static final String[] SECTION_IS_BLINK = new String[] { "isblink" };

	public static final String SECTION_IS_BLINK_KEY = StringUtils
			.tokenize(SECTION_IS_BLINK);

	public static final String[] SECTION_BLINK_RATE = new String[] { "blinkrate" };

	public static final String SECTION_BLINK_RATE_KEY = StringUtils
			.tokenize(SECTION_BLINK_RATE);

	public static final String[] SECTION_BLINK_LOOP_COUNT = new String[] { "blinkloopcount" };

	public static final String SECTION_BLINK_LOOP_COUNT_KEY = StringUtils
			.tokenize(SECTION_BLINK_LOOP_COUNT);

	public static final String[] SECTION_BLINK_STYLES = new String[] { "blinkstyles" };

	public static final String SECTION_BLINK_STYLES_KEY = StringUtils
			.tokenize(SECTION_BLINK_STYLES);

	/**
	 * runtimeattributes followed by attributegroup, with a NODES key. The second entry is a
	 * literal and is unrelated to SECTION_ATTRIBTUES.
	 */
	public static final String[] SECTION_RUNTIME_ATTRIBUTES = new String[] {
			"runtimeattributes", "attributegroup" };

	public static final String SECTION_RUNTIME_ATTRIBUTES_NODES_KEY = StringUtils
			.tokenize(SECTION_RUNTIME_ATTRIBUTES)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_DASHBOARD_DATASOURCE = new String[] { "dashboarddatasource" };

	public static final String SECTION_DASHBOARD_DATASOURCE_KEY = StringUtils
			.tokenize(SECTION_DASHBOARD_DATASOURCE);

	public static final String[] SECTION_DATATABLE_QUERY = new String[] { "datatablequery" };

	public static final String SECTION_DATATABLE_QUERY_KEY = StringUtils
			.tokenize(SECTION_DATATABLE_QUERY);

	public static final String[] SECTION_DASHBOARD_METADATA = new String[] { "dashboardmetadata" };

	public static final String SECTION_DASHBOARD_METADATA_KEY = StringUtils
			.tokenize(SECTION_DASHBOARD_METADATA);

	/**
	 * dashboarddata only gets a NODES key, while dashboarddataparameters further down gets a plain
	 * key of its own.
	 */
	public static final String[] SECTION_DASHBOARD_DATA = new String[] { "dashboarddata" };

	public static final String SECTION_DASHBOARD_DATA_NODES_KEY = StringUtils
			.tokenize(SECTION_DASHBOARD_DATA)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_DATASOURCE_TYPE = new String[] { "datasourcetype" };

	public static final String SECTION_DATASOURCE_TYPE_KEY = StringUtils
			.tokenize(SECTION_DATASOURCE_TYPE);

	public static final String[] SECTION_DATA_RENDERER = new String[] { "datarenderer" };

	public static final String SECTION_DATA_RENDERER_KEY = StringUtils
			.tokenize(SECTION_DATA_RENDERER);

	public static final String[] SECTION_DATATABLE_RENDERER = new String[] { "datatablerenderer" };

	public static final String SECTION_DATATABLE_RENDERER_KEY = StringUtils
			.tokenize(SECTION_DATATABLE_RENDERER);

	public static final String[] SECTION_IS_STORE_AS_DATATABLE = new String[] { "isstoreasdatatable" };

	/**
	 * The key derived from SECTION_IS_STORE_AS_DATATABLE is published under this doubled
	 * SECTION_SECTION_ name. Code that reads it must use this exact field name.
	 */
	public static final String SECTION_SECTION_IS_STORE_AS_DATATABLE_KEY = StringUtils
			.tokenize(SECTION_IS_STORE_AS_DATATABLE);

	public static final String[] SECTION_EXTERNAL_URL = new String[] { "externalurl" };

	public static final String SECTION_EXTERNAL_URL_KEY = StringUtils
			.tokenize(SECTION_EXTERNAL_URL);

	/**
	 * iscamerasensitive and istimesensitive below are flags distinct from the camerasensitive and
	 * timesensitive names used in the experiencedef folder paths.
	 */
	public static final String[] SECTION_IS_CAMERA_SENSITIVE = new String[] { "iscamerasensitive" };

	public static final String SECTION_IS_CAMERA_SENSITIVE_KEY = StringUtils
			.tokenize(SECTION_IS_CAMERA_SENSITIVE);

	public static final String[] SECTION_IS_TIME_SENSITIVE = new String[] { "istimesensitive" };

	public static final String SECTION_IS_TIME_SENSITIVE_KEY = StringUtils
			.tokenize(SECTION_IS_TIME_SENSITIVE);

	public static final String[] SECTION_IS_SHOW_CONTROLBAR = new String[] { "isshowcontrolbar" };

	public static final String SECTION_IS_SHOW_CONTROLBAR_KEY = StringUtils
			.tokenize(SECTION_IS_SHOW_CONTROLBAR);

	/**
	 * The section text is ishidedashoardbutton, exactly as written. A configuration that spells
	 * dashboard in full would use a different string.
	 */
	public static final String[] SECTION_IS_HIDE_DASHBOARD_BUTTON = new String[] { "ishidedashoardbutton" };

	public static final String SECTION_IS_HIDE_DASHBOARD_BUTTON_KEY = StringUtils
			.tokenize(SECTION_IS_HIDE_DASHBOARD_BUTTON);

	/**
	 * The field name has IS_, but the text is loadbydefault, with no is prefix.
	 */
	public static final String[] SECTION_IS_LOAD_BY_DEFAULT = new String[] { "loadbydefault" };

	public static final String SECTION_IS_LOAD_BY_DEFAULT_KEY = StringUtils
			.tokenize(SECTION_IS_LOAD_BY_DEFAULT);

	public static final String[] SECTION_IS_RELOAD_CONFIGURATION = new String[] { "isreloadconfiguration" };

	public static final String SECTION_IS_RELOAD_CONFIGURATION_KEY = StringUtils
			.tokenize(SECTION_IS_RELOAD_CONFIGURATION);

	public static final String[] SECTION_CUSTOM_JS_URL = new String[] { "customjsurl" };

	public static final String SECTION_CUSTOM_JS_URL_KEY = StringUtils
			.tokenize(SECTION_CUSTOM_JS_URL);

	public static final String[] SECTION_HELP_CONTENT = new String[] { "helpcontent" };

	public static final String SECTION_HELP_CONTENT_KEY = StringUtils
			.tokenize(SECTION_HELP_CONTENT);

	public static final String[] SECTION_IS_RESET_APPLICATION_TIMESPAN = new String[] { "isresetapplicationtimespan" };

	public static final String SECTION_IS_RESET_APPLICATION_TIMESPAN_KEY = StringUtils
			.tokenize(SECTION_IS_RESET_APPLICATION_TIMESPAN);

	public static final String[] SECTION_DASHBOARD_DATA_PARAMETERS = new String[] { "dashboarddataparameters" };

	public static final String SECTION_DASHBOARD_DATA_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_DASHBOARD_DATA_PARAMETERS);

	/**
	 * The field name says ANNOTATION_PARAMETERS, but the text is annotationproviderparameters.
	 * SECTION_ANNOTATION_PROVIDER further down holds annotationprovider alone.
	 */
	public static final String[] SECTION_DASHBOARD_ANNOTATION_PARAMETERS = new String[] { "annotationproviderparameters" };

	public static final String SECTION_DASHBOARD_ANNOTATION_PARAMETERS_KEY = StringUtils
			.tokenize(SECTION_DASHBOARD_ANNOTATION_PARAMETERS);

	public static final String[] SECTION_IS_ALLOW_TIME_SELECTION = new String[] { "isallowtimeselection" };

	public static final String SECTION_IS_ALLOW_TIME_SELECTION_KEY = StringUtils
			.tokenize(SECTION_IS_ALLOW_TIME_SELECTION);

	public static final String[] SECTION_IS_AUTO_TIME_SELECTION = new String[] { "isautotimeselection" };

	public static final String SECTION_IS_AUTO_TIME_SELECTION_KEY = StringUtils
			.tokenize(SECTION_IS_AUTO_TIME_SELECTION);

	/**
	 * timegap and timegapunits are separate literals, following the same value-plus-units split as
	 * periodicrefreshrate.
	 */
	public static final String[] SECTION_TIMEGAP = new String[] { "timegap" };

	public static final String SECTION_TIMEGAP_KEY = StringUtils
			.tokenize(SECTION_TIMEGAP);

	public static final String[] SECTION_TIMEGAP_UNITS = new String[] { "timegapunits" };

	public static final String SECTION_TIMEGAP_UNITS_KEY = StringUtils
			.tokenize(SECTION_TIMEGAP_UNITS);

	public static final String[] SECTION_CHART_TITLE = new String[] { "charttitle" };

	public static final String SECTION_CHART_TITLE_KEY = StringUtils
			.tokenize(SECTION_CHART_TITLE);

	public static final String[] SECTION_DATE_FIELD = new String[] { "datefield" };

	public static final String SECTION_DATE_FIELD_KEY = StringUtils
			.tokenize(SECTION_DATE_FIELD);

	/**
	 * datefielddateformat differs from datefieldformat in SECTION_AXIS_DATE_FIELD_FORMAT and from
	 * dateformat in SECTION_DATE_FORMAT. All three are distinct strings with distinct keys.
	 */
	public static final String[] SECTION_DATE_FIELD_DATEFORMAT = new String[] { "datefielddateformat" };

	public static final String SECTION_DATE_FIELD_DATEFORMAT_KEY = StringUtils
			.tokenize(SECTION_DATE_FIELD_DATEFORMAT);

	public static final String[] SECTION_CHART_SERIES_SOURCE = new String[] { "chartseriessource" };

	public static final String SECTION_CHART_SERIES_SOURCE_KEY = StringUtils
			.tokenize(SECTION_CHART_SERIES_SOURCE);

	/**
	 * defaultchartseries, chartseriesnames, chartseriescolors and chartseriestypefield are each
	 * single words. The chartseries prefix is written into every literal.
	 */
	public static final String[] SECTION_DEFAULT_CHART_SERIES = new String[] { "defaultchartseries" };

	public static final String SECTION_DEFAULT_CHART_SERIES_KEY = StringUtils
			.tokenize(SECTION_DEFAULT_CHART_SERIES);

	public static final String[] SECTION_CHART_SERIES_NAMES = new String[] { "chartseriesnames" };

	public static final String SECTION_CHART_SERIES_NAMES_KEY = StringUtils
			.tokenize(SECTION_CHART_SERIES_NAMES);

	public static final String[] SECTION_CHART_SERIES_COLORS = new String[] { "chartseriescolors" };

	public static final String SECTION_CHART_SERIES_COLORS_KEY = StringUtils
			.tokenize(SECTION_CHART_SERIES_COLORS);

	public static final String[] SECTION_CHART_SERIES_TYPE_FIELD = new String[] { "chartseriestypefield" };

	public static final String SECTION_CHART_SERIES_TYPE_FIELD_KEY = StringUtils
			.tokenize(SECTION_CHART_SERIES_TYPE_FIELD);

	public static final String[] SECTION_IS_GENERATE_LEGEND = new String[] { "isgeneratelegend" };

	public static final String SECTION_IS_GENERATE_LEGEND_KEY = StringUtils
			.tokenize(SECTION_IS_GENERATE_LEGEND);

	public static final String[] SECTION_NO_OF_DATAPOINTS = new String[] { "noofdatapoints" };

	public static final String SECTION_NO_OF_DATAPOINTS_KEY = StringUtils
			.tokenize(SECTION_NO_OF_DATAPOINTS);

	public static final String[] SECTION_IS_SHOW_CHART_GRIDS = new String[] { "isshowchartgrids" };

	public static final String SECTION_IS_SHOW_CHART_GRIDS_KEY = StringUtils
			.tokenize(SECTION_IS_SHOW_CHART_GRIDS);

	public static final String[] SECTION_CHART_DATA_EFFECT = new String[] { "chartdataeffect" };

	public static final String SECTION_CHART_DATA_EFFECT_KEY = StringUtils
			.tokenize(SECTION_CHART_DATA_EFFECT);

	public static final String[] SECTION_CHART_DATA_EFFECT_DURATION = new String[] { "chartdataeffectduration" };

	public static final String SECTION_CHART_DATA_EFFECT_DURATION_KEY = StringUtils
			.tokenize(SECTION_CHART_DATA_EFFECT_DURATION);

	/**
	 * xfield, minfield, radiusfield and the open, close, low and high field names below all end in
	 * field. They are distinct from the bare open, close, low and high column texts further down.
	 */
	public static final String[] SECTION_X_FIELD = new String[] { "xfield" };

	public static final String SECTION_X_FIELD_KEY = StringUtils
			.tokenize(SECTION_X_FIELD);

	public static final String[] SECTION_MIN_FIELD = new String[] { "minfield" };

	public static final String SECTION_MIN_FIELD_KEY = StringUtils
			.tokenize(SECTION_MIN_FIELD);

	public static final String[] SECTION_RADIUS_FIELD = new String[] { "radiusfield" };

	public static final String SECTION_RADIUS_FIELD_KEY = StringUtils
			.tokenize(SECTION_RADIUS_FIELD);

	public static final String[] SECTION_PLOT_RADIUS = new String[] { "plotradius" };

	public static final String SECTION_PLOT_RADIUS_KEY = StringUtils
			.tokenize(SECTION_PLOT_RADIUS);

	public static final String[] SECTION_OPEN_FIELD = new String[] { "openfield" };

	public static final String SECTION_OPEN_FIELD_KEY = StringUtils
			.tokenize(SECTION_OPEN_FIELD);

	public static final String[] SECTION_CLOSE_FIELD = new String[] { "closefield" };

	public static final String SECTION_CLOSE_FIELD_KEY = StringUtils
			.tokenize(SECTION_CLOSE_FIELD);

	public static final String[] SECTION_LOW_FIELD = new String[] { "lowfield" };

	public static final String SECTION_LOW_FIELD_KEY = StringUtils
			.tokenize(SECTION_LOW_FIELD);

	public static final String[] SECTION_HIGH_FIELD = new String[] { "highfield" };

	public static final String SECTION_HIGH_FIELD_KEY = StringUtils
			.tokenize(SECTION_HIGH_FIELD);

	public static final String[] SECTION_IS_INTERPOLATE = new String[] { "isinterpolate" };

	public static final String SECTION_IS_INTERPOLATE_KEY = StringUtils
			.tokenize(SECTION_IS_INTERPOLATE);

	public static final String[] SECTION_CHART_SERIES_FORM = new String[] { "chartseriesform" };

	public static final String SECTION_CHART_SERIES_FORM_KEY = StringUtils
			.tokenize(SECTION_CHART_SERIES_FORM);

	public static final String[] SECTION_CHART_SERIES_TYPE = new String[] { "chartseriestype" };

	public static final String SECTION_CHART_SERIES_TYPE_KEY = StringUtils
			.tokenize(SECTION_CHART_SERIES_TYPE);

	public static final String[] SECTION_XAXIS = new String[] { "xaxis" };

	/**
	 * xaxis, yaxis and yaxis2 get only NODES keys, while hasyaxis2 between them gets a plain key.
	 */
	public static final String SECTION_XAXIS_NODES_KEY = StringUtils
			.tokenize(SECTION_XAXIS)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_YAXIS = new String[] { "yaxis" };

	public static final String SECTION_YAXIS_NODES_KEY = StringUtils
			.tokenize(SECTION_YAXIS)
			+ CACHE_KEY_NODE_STR;

	public static final String[] SECTION_HAS_YAXIS2 = new String[] { "hasyaxis2" };

	public static final String SECTION_HAS_YAXIS2_KEY = StringUtils
			.tokenize(SECTION_HAS_YAXIS2);

	public static final String[] SECTION_YAXIS2 = new String[] { "yaxis2" };

	public static final String SECTION_YAXIS2_NODES_KEY = StringUtils
			.tokenize(SECTION_YAXIS2)
			+ CACHE_KEY_NODE_STR;

	/**
	 * Holds label, the same text as SECTION_LABEL. The axis arrays that follow (type, min, max,
	 * interval) likewise repeat names that already have arrays above, as separate objects.
	 */
	public static final String[] SECTION_AXIS_LABEL = new String[] { "label" };

	public static final String SECTION_AXIS_LABEL_KEY = StringUtils
			.tokenize(SECTION_AXIS_LABEL);

	/**
	 * position is used only here. SECTION_LABEL_POSITION above holds labelPosition, a different
	 * string.
	 */
	public static final String[] SECTION_AXIS_POSITION = new String[] { "position" };

	public static final String SECTION_AXIS_POSITION_KEY = StringUtils
			.tokenize(SECTION_AXIS_POSITION);

	public static final String[] SECTION_AXIS_LABEL_ANGLE = new String[] { "labelangle" };

	public static final String SECTION_AXIS_LABEL_ANGLE_KEY = StringUtils
			.tokenize(SECTION_AXIS_LABEL_ANGLE);

	public static final String[] SECTION_AXIS_TYPE = new String[] { "type" };

	public static final String SECTION_AXIS_TYPE_KEY = StringUtils
			.tokenize(SECTION_AXIS_TYPE);

	public static final String[] SECTION_AXIS_CATEGORIES = new String[] { "categories" };

	public static final String SECTION_AXIS_CATEGORIES_KEY = StringUtils
			.tokenize(SECTION_AXIS_CATEGORIES);

	public static final String[] SECTION_AXIS_MIN = new String[] { "min" };

	public static final String SECTION_AXIS_MIN_KEY = StringUtils
			.tokenize(SECTION_AXIS_MIN);

	public static final String[] SECTION_AXIS_MAX = new String[] { "max" };

	public static final String SECTION_AXIS_MAX_KEY = StringUtils
			.tokenize(SECTION_AXIS_MAX);

	public static final String[] SECTION_AXIS_INTERVAL = new String[] { "interval" };

	public static final String SECTION_AXIS_INTERVAL_KEY = StringUtils
			.tokenize(SECTION_AXIS_INTERVAL);

	public static final String[] SECTION_AXIS_DATE_UNITS = new String[] { "dateunits" };

	public static final String SECTION_AXIS_DATE_UNITS_KEY = StringUtils
			.tokenize(SECTION_AXIS_DATE_UNITS);

	public static final String[] SECTION_MIN_VALUE = new String[] { "minvalue" };

	public static final String SECTION_MIN_VALUE_KEY = StringUtils
			.tokenize(SECTION_MIN_VALUE);

	public static final String[] SECTION_MAX_VALUE = new String[] { "maxvalue" };

	public static final String SECTION_MAX_VALUE_KEY = StringUtils
			.tokenize(SECTION_MAX_VALUE);

	public static final String[] SECTION_MIN_TRACK_VALUE = new String[] { "mintrackvalue" };

	public static final String SECTION_MIN_TRACK_VALUE_KEY = StringUtils
			.tokenize(SECTION_MIN_TRACK_VALUE);

	public static final String[] SECTION_MAX_TRACK_VALUE = new String[] { "maxtrackvalue" };

	public static final String SECTION_MAX_TRACK_VALUE_KEY = StringUtils
			.tokenize(SECTION_MAX_TRACK_VALUE);

	/**
	 * datefieldformat is a third date-format name, distinct from dateformat and
	 * datefielddateformat.
	 */
	public static final String[] SECTION_AXIS_DATE_FIELD_FORMAT = new String[] { "datefieldformat" };

	public static final String SECTION_AXIS_DATE_FIELD_FORMAT_KEY = StringUtils
			.tokenize(SECTION_AXIS_DATE_FIELD_FORMAT);

	/**
	 * high and low repeat SECTION_HIGH and SECTION_LOW. open, close, volume and date are bare
	 * column texts, unlike openfield and closefield above.
	 */
	public static final String[] SECTION_HIGH_COLUMN_VALUE = new String[] { "high" };

	public static final String SECTION_HIGH_COLUMN_VALUE_KEY = StringUtils
			.tokenize(SECTION_HIGH_COLUMN_VALUE);

	public static final String[] SECTION_LOW_COLUMN_VALUE = new String[] { "low" };

	public static final String SECTION_LOW_COLUMN_VALUE_KEY = StringUtils
			.tokenize(SECTION_LOW_COLUMN_VALUE);

	public static final String[] SECTION_OPEN_COLUMN_VALUE = new String[] { "open" };

	public static final String SECTION_OPEN_COLUMN_VALUE_KEY = StringUtils
			.tokenize(SECTION_OPEN_COLUMN_VALUE);

	public static final String[] SECTION_CLOSE_COLUMN_VALUE = new String[] { "close" };

	public static final String SECTION_CLOSE_COLUMN_VALUE_KEY = StringUtils
			.tokenize(SECTION_CLOSE_COLUMN_VALUE);

	public static final String[] SECTION_VOLUME_COLUME_VALUE = new String[] { "volume" };

	public static final String SECTION_VOLUME_COLUME_VALUE_KEY = StringUtils
			.tokenize(SECTION_VOLUME_COLUME_VALUE);

	public static final String[] SECTION_DATE_COLUMN_VALUE = new String[] { "date" };

	public static final String SECTION_DATE_COLUMN_VALUE_KEY = StringUtils
			.tokenize(SECTION_DATE_COLUMN_VALUE);

	/**
	 * linefield and barfield are single names, separate from linewidth and barwidth.
	 */
	public static final String[] SECTION_LINEFIELD_VALUE = new String[] { "linefield" };

	public static final String SECTION_LINEFIELD_VALUE_KEY = StringUtils
			.tokenize(SECTION_LINEFIELD_VALUE);

	public static final String[] SECTION_BARFIELD_VALUE = new String[] { "barfield" };

	public static final String SECTION_BARFIELD_VALUE_KEY = StringUtils
			.tokenize(SECTION_BARFIELD_VALUE);

	public static final String[] SECTION_SELECTION_MAX = new String[] { "selectionmax" };

	public static final String SECTION_SELECTION_MAX_KEY = StringUtils
			.tokenize(SECTION_SELECTION_MAX);

	public static final String[] SECTION_SYNC_SERVICE = new String[] { "syncservice" };

	public static final String SECTION_SYNC_SERVICE_KEY = StringUtils
			.tokenize(SECTION_SYNC_SERVICE);

	public static final String[] SECTION_ANNOTATION_PROVIDER = new String[] { "annotationprovider" };

	public static final String SECTION_ANNOTATION_PROVIDER_KEY = StringUtils
			.tokenize(SECTION_ANNOTATION_PROVIDER);

	/**
	 * showDataToolTip keeps capitals D, T and T. Its array passes that mixed-case text to tokenize
	 * as written.
	 */
	public static final String[] SECTION_SHOW_DATA_TOOL_TIP = new String[] { "showDataToolTip" };

	public static final String SECTION_SHOW_DATA_TOOL_TIP_KEY = StringUtils
			.tokenize(SECTION_SHOW_DATA_TOOL_TIP);

	/**
	 * A plain constant, ChartLink, with a capital C and capital L. No array reads it, and it
	 * differs from the chartlink-prefixed section texts above.
	 */
	public static final String DEFAULT_CHART_LINK_ATTRIBUTE = "ChartLink";

	/**
	 * datarenderertype differs from SECTION_DATARENDERTYPE's datarendertype by the letters er, and
	 * from datarenderer in SECTION_DATA_RENDERER.
	 */
	public static final String[] SECTION_DATA_RENDERER_TYPE = new String[] { "datarenderertype" };

	public static final String SECTION_DATA_RENDERER_TYPE_KEY = StringUtils
			.tokenize(SECTION_DATA_RENDERER_TYPE);

	/**
	 * xaxisfield, yaxisfield, xaxislabel and yaxislabel are single words. None is nested under the
	 * xaxis or yaxis NODES arrays.
	 */
	public static final String[] SECTION_XAXIS_FIELD = new String[] { "xaxisfield" };

	public static final String SECTION_XAXIS_FIELD_KEY = StringUtils
			.tokenize(SECTION_XAXIS_FIELD);

	public static final String[] SECTION_YAXIS_FIELD = new String[] { "yaxisfield" };

	public static final String SECTION_YAXIS_FIELD_KEY = StringUtils
			.tokenize(SECTION_YAXIS_FIELD);

	public static final String[] SECTION_XAXIS_LABEL = new String[] { "xaxislabel" };

	public static final String SECTION_XAXIS_LABEL_KEY = StringUtils
			.tokenize(SECTION_XAXIS_LABEL);

	public static final String[] SECTION_YAXIS_LABEL = new String[] { "yaxislabel" };

	public static final String SECTION_YAXIS_LABEL_KEY = StringUtils
			.tokenize(SECTION_YAXIS_LABEL);

	public static final String[] SECTION_COLOR_FIELD = new String[] { "colorfield" };

	public static final String SECTION_COLOR_FIELD_KEY = StringUtils
			.tokenize(SECTION_COLOR_FIELD);

	public static final String FOLDER_EXPRESSION = "(section[@name='"
			+ IConfigurationConstants.SECTION_FOLDER[0]
			+ "'])[not(section[@name='"
			+ IConfigurationConstants.SECTION_LABEL[0]
			+ "']) or (section[@name='"
			+ IConfigurationConstants.SECTION_IS_RUNTIME_ACCESSIBLE[0]
			+ "']/value='" + false + "') or " + "(section[@name='"
			+ IConfigurationConstants.SECTION_IS_RUNTIME_ACCESSIBLE[0]
			+ "']/value='" + true + "' and (";

	public static final String FOLDER_EXPRESSION_LABEL = "section[@name='"
			+ IConfigurationConstants.SECTION_LABEL[0]
			+ "']/value='";

	/**
	 * Two parentheses close the label group and the isruntimeaccessible-true group that
	 * FOLDER_EXPRESSION left open, and the bracket closes its predicate. With no label clause
	 * between them, the text would contain and () followed by close, which is not a valid
	 * expression, so at least one label clause must sit in between.
	 */
	public static final String FOLDER_EXPRESSION_CLOSE = "))]";

	/**
	 * A complete expression needing no further pieces. It keeps the first two alternatives of
	 * FOLDER_EXPRESSION but replaces the label test with a requirement that the isdefault
	 * section's value be true. The true in that final part is written directly in the literal,
	 * while the earlier ones come from boolean concatenation; both produce the same text.
	 */
	public static final String FOLDER_EXPRESSION_NO_FEATURES = "(section[@name='"
			+ IConfigurationConstants.SECTION_FOLDER[0]
			+ "'])[not(section[@name='"
			+ IConfigurationConstants.SECTION_LABEL[0]
			+ "']) or (section[@name='"
			+ IConfigurationConstants.SECTION_IS_RUNTIME_ACCESSIBLE[0]
			+ "']/value='"
			+ false
			+ "') or "
			+ "(section[@name='"
			+ IConfigurationConstants.SECTION_IS_RUNTIME_ACCESSIBLE[0]
			+ "']/value='"
			+ true
			+ "' and (section[@name='"
			+ IConfigurationConstants.SECTION_IS_DEFAULT[0]
			+ "']/value='true'))]";

	/**
	 * Surrounded by spaces, it goes between label clauses only, never before the first or after
	 * the last. Placing it at either end would leave an or without an operand next to an open or
	 * closing parenthesis.
	 */
	public static final String FOLDER_EXPRESSION_OR = " or ";

	/**
	 * refreshonevent and actionevents are single words. Neither reads SECTION_EVENT, which holds
	 * the event and script pair.
	 */
	public static final String[] SECTION_REFRESH_EVENT = new String[] { "refreshonevent" };
	public static final String SECTION_REFRESH_EVENT_KEY = StringUtils
			.tokenize(SECTION_REFRESH_EVENT);

	public static final String[] SECTION_ACTION_EVENT = new String[] { "actionevents" };
	public static final String SECTION_ACTION_EVENT_KEY = StringUtils
			.tokenize(SECTION_ACTION_EVENT);

	/**
	 * isprogressive, isapplytoartifact and isapplytodashboard are separate flags. The SEARCH_ in
	 * the field names does not appear in their texts.
	 */
	public static final String[] SECTION_SEARCH_IS_PROGRESSIVE = new String[] { "isprogressive" };
	public static final String SECTION_SEARCH_IS_PROGRESSIVE_KEY = StringUtils
			.tokenize(SECTION_SEARCH_IS_PROGRESSIVE);

	public static final String[] SECTION_SEARCH_IS_APPLY_TO_ARTIFACT = new String[] { "isapplytoartifact" };
	public static final String SECTION_SEARCH_IS_APPLY_TO_ARTIFACT_KEY = StringUtils
			.tokenize(SECTION_SEARCH_IS_APPLY_TO_ARTIFACT);

	public static final String[] SECTION_SEARCH_IS_APPLY_TO_DASHBOARD = new String[] { "isapplytodashboard" };
	public static final String SECTION_SEARCH_IS_APPLY_TO_DASHBOARD_KEY = StringUtils
			.tokenize(SECTION_SEARCH_IS_APPLY_TO_DASHBOARD);

	/**
	 * searchfields differs from searchablefields in SECTION_SEARCHABLE_FIELDS and from
	 * globalsearchablefields, so each has its own key.
	 */
	public static final String[] SECTION_SEARCH_FIELDS = new String[] { "searchfields" };
	public static final String SECTION_SEARCH_FIELDS_KEY = StringUtils
			.tokenize(SECTION_SEARCH_FIELDS);
}
