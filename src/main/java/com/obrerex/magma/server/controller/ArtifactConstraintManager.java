/*
 * Evaluates configured constraint elements (security, visibility, boundary, camera boundary,
 * range, tilt, overload and LOD) against an artifact, a feature and the camera field, and reports
 * whether they pass. Constraint elements are read from a configuration node and grouped by the
 * type name that getScriptableFolderValue returns. The array overload of applyConstraints then
 * runs each group, calling one handler per type. applyArtifactConstraints caches the nodes it
 * evaluates in appliedConstraints; doesNeedtoApplyConstraints later drops the cached range, tilt
 * and security types and re-evaluates the rest, so nothing is filtered until that cache is filled.
 * Some handlers act mainly by side effect: LOD attaches a level-of-detail manager to the feature,
 * overload builds a raster kept in the raster field, and range, tilt and boundary push their
 * limits into features that are IClientViewControllable.
 */
package com.obrerex.magma.server.controller;

import com.obrerex.conversion.ConversionUtils;
import com.obrerex.conversion.shp.ShapeFile;
import com.obrerex.conversion.shp.ShapeSearchResultRecord;
import com.obrerex.magma.artifact.ecojavamodel.IRuntimeArtifactModel;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IConstraintManager;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.designtime.artifact.IRaster;
import com.obrerex.magma.designtime.artifact.Raster;
import com.obrerex.magma.interaction.DefaultLODManager;
import com.obrerex.magma.interaction.IClientViewControllable;
import com.obrerex.magma.interaction.LevelOfDetail;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.IRasterable;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.magma.spatial.utils.BoundingRectangle;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 
 * A class that helps in evaluating constraints
 * 
 */

public class ArtifactConstraintManager extends BaseArtifactController implements IConstraintManager
 {

    /**
     * Types in this list pass as a group if any one element passes: the array evaluator stops at
     * the first success and ignores failures until then.
     */
    private static final String[] OR_GROUP_CONSTRAINTS = new String[] { "boundary" };
    /**
     * Types that count as already applied once cached in appliedConstraints; filterConstraintNodes
     * removes only these names, so visibility, boundary and the others are always re-evaluated.
     */
    private static final String[] ARTIFACT_CONSTRAINTS = new String[] { "range", "tilt", "security" };

    /**
     * Holds the full node list from the last applyArtifactConstraints call that found constraints;
     * null until then, which makes getAppliedConstraintNames return null and filtering a no-op.
     */
    private List appliedConstraints = null;
    /**
     * Last raster built by the overload handler; each successful overload evaluation replaces it.
     */
    private IRaster raster = null;

    /**
     * Intentionally empty; no state here needs preparing before the apply methods are called.
     */
    public void initialize()
    {
    }

    /**
     * Extracts the constraint nodes from the configuration element and delegates to the list
     * overload, so the same grouping and short-circuit rules apply.
     */
    public boolean applyConstraints(Object node, IArtifact artifact, Feature feature)
    {

        return applyConstraints(ConfigurationCacheHelper.getConfigurationNodes((Element) node, SECTION_CONSTRAINTS,
                SECTION_CONSTRAINTS_NODES_KEY), artifact, feature);
    }

    /**
     * Returns true when the list is null or empty. Otherwise every group must pass, and the first
     * failing group ends evaluation with false.
     */
    public boolean applyConstraints(List nodes, IArtifact artifact, Feature feature)
    {
        int noOfNodes = nodes == null ? 0 : nodes.size();
        if (noOfNodes > 0)
        {
            // Groups come from HashMap values, so the order in which constraint types are tried is
            // not fixed; unlike matchesCriteria, no type runs before another here.
            Iterator groups = groupConstraintsByValue(nodes).iterator();
            while (groups.hasNext())
            {
                // each group holds the elements of one constraint type
                if (!applyConstraints((Element[]) groups.next(), artifact, feature))
                {
                    // short-circuit evaluation. dont validate the rest
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Evaluates the node's range, tilt, security and visibility groups through matchesCriteria;
     * all other types are grouped but never run on this path. An absent or empty constraint list
     * passes.
     */
    public boolean applyArtifactConstraints(Object node)
    {
        List nodes = ConfigurationCacheHelper.getConfigurationNodes((Element) node, SECTION_CONSTRAINTS,
                SECTION_CONSTRAINTS_NODES_KEY);
        int noOfNodes = nodes == null ? 0 : nodes.size();
        if (noOfNodes > 0)
        {
            // Cached before evaluation, so the names are recorded even when the constraints fail;
            // doesNeedtoApplyConstraints depends on this cache.
            appliedConstraints = nodes; // cache the values
            // The true flag makes visibility part of the check, unlike the re-evaluation in
            // doesNeedtoApplyConstraints.
            return matchesCriteria(groupConstraintsByValue(nodes), camera, true);
        }
        else
        // no constraints to apply
        {
            return true;
        }
    }

    /**
     * Filters out the already applied constraints and reprocesses the remaining ones.
     * 
     * @return true if constraints have to be applied
     */
    public boolean doesNeedtoApplyConstraints(Object node)
    {
        // Removes range, tilt and security types that the last applyArtifactConstraints call
        // already cached, leaving the rest to evaluate.
        List nodes = filterAppliedConstraints(node);
        int noOfNodes = nodes == null ? 0 : nodes.size();

        // Nothing left after filtering means false, i.e. no need to apply. Otherwise the remaining
        // groups go through matchesCriteria without visibility; because range, tilt and security
        // were just removed when cached, often little is left to check.
        return noOfNodes > 0 ? matchesCriteria(groupConstraintsByValue(nodes), camera, false) : false;
    }

    /**
     * Reads the node's constraint list and returns it without the types already applied; see
     * filterConstraintNodes for the ordering effect.
     */
    public List filterAppliedConstraints(Object node)
    {
        List allConstraints = ConfigurationCacheHelper.getConfigurationNodes((Element) node, SECTION_CONSTRAINTS,
                SECTION_CONSTRAINTS_NODES_KEY);

        return filterConstraintNodes(allConstraints);
    }

    /**
     * When no artifact constraint names are cached, the original list is returned as is (possibly
     * null). Otherwise a new list is built that skips every element whose type is among the cached
     * names.
     */
    private List filterConstraintNodes(List allConstraints)
    {
        // For example, if the cache holds range and visibility nodes, this yields just "range",
        // because visibility is not in ARTIFACT_CONSTRAINTS.
        String[] tobeFilteredOutConstraints = getAppliedConstraintNames();
        if (tobeFilteredOutConstraints == null)
        {
            return allConstraints;
        }
        else
        {
            List filteredNodes = new ArrayList();
            int count = allConstraints == null ? 0 : allConstraints.size();
            // Walks backwards, so the returned list holds the kept nodes in reverse of their
            // configured order.
            for (int i = count - 1; i >= 0; --i)
            {
                Element node = (Element) allConstraints.get(i);
                if (!ArrayUtils.contains(tobeFilteredOutConstraints, getScriptableFolderValue(node, null, null)))
                {
                    filteredNodes.add(allConstraints.get(i));
                }
            }

            return filteredNodes;
        }
    }

    /**
     * Collects the cached constraint type names that appear in ARTIFACT_CONSTRAINTS, keeping
     * duplicates; stays null if there are none.
     */
    private String[] getAppliedConstraintNames()
    {
        int count = appliedConstraints == null ? 0 : appliedConstraints.size();
        String[] currentAppliedConstraints = null;
        for (int i = 0; i < count; ++i)
        {
            Element node = (Element) appliedConstraints.get(i);
            String constraint = getScriptableFolderValue(node, null, null);
            if (ArrayUtils.contains(ARTIFACT_CONSTRAINTS, constraint))
            {
                // The array starts as null and grows one name per matching node through
                // ArrayUtils.add.
                currentAppliedConstraints = ArrayUtils.add(currentAppliedConstraints, constraint);
            }
        }

        return currentAppliedConstraints;
    }

    /**
     * Picks out the range, visibility, tilt and security groups by the type of each group's first
     * element and ignores every other type. It then evaluates them in the fixed order range, tilt,
     * security and, if requested, visibility, stopping at the first failure.
     */
    private boolean matchesCriteria(Collection groups, Camera camera, boolean checkVisibilityConstraint)
    {
        if (groups != null)
        {
            Element[] rangeConstraints = null;
            Element[] visibilityConstraints = null;
            Element[] tiltConstraints = null;
            Element[] securityConstraints = null;
            Iterator elements = groups.iterator();
            while (elements.hasNext())
            {
                // Each element array is one group from groupConstraintsByValue, so all its
                // elements share the type read from the first one.
                Element[] elt = (Element[]) elements.next();
                if (elt != null && elt.length > 0)
                {
                    Element e = elt[0];
                    String constraint = getScriptableFolderValue(e, null, null);
                    // Matching ignores case while grouping does not, so groups such as "Range" and
                    // "range" are separate; the one iterated last replaces the earlier here.
                    if ("range".equalsIgnoreCase(constraint))
                    {
                        rangeConstraints = elt;
                    }
                    else if ("visibility".equalsIgnoreCase(constraint))
                    {
                        visibilityConstraints = elt;
                    }
                    else if ("tilt".equalsIgnoreCase(constraint))
                    {
                        tiltConstraints = elt;
                    }
                    else if ("security".equalsIgnoreCase(constraint))
                    {
                        securityConstraints = elt;
                    }
                }
            }

            // now apply them in a certain order
            boolean result = applyConstraints(rangeConstraints, null, null);
            // A type with no group leaves its array null, and the array evaluator returns true for
            // a null array, so missing types never fail the match.
            if (result)
            {
                result = applyConstraints(tiltConstraints, null, null);
            }

            if (result)
            {
                result = applyConstraints(securityConstraints, null, null);
            }

            if (result && checkVisibilityConstraint)
            {
                // for runtime changes, we donot need to bother about visibility argument
                result = applyConstraints(visibilityConstraints, null, null);
            }

            // The logged result covers the whole combined match, not one artefact.
            if (Logger.isDebugEnabled(ArtifactConstraintManager.class))
                Logger.debug("Constraint matches for the first artefact? = " + result, ArtifactConstraintManager.class);

            return result;
        }
        else
        {
            // A null collection cannot come from groupConstraintsByValue, which always returns a
            // map's values; this branch only guards direct callers.
            return true; // no constraints apply
        }
    }

    /**
     * Builds a map from type name to the array of elements of that type and returns the map's
     * values. Elements whose type name is null per StringUtils.isNull are dropped, so they are
     * never evaluated.
     */
    private Collection groupConstraintsByValue(List nodes)
    {
        int noOfNodes = nodes == null ? 0 : nodes.size();
        Map groups = new HashMap();
        for (int i = 0; i < noOfNodes; ++i)
        {
            Element node = (Element) nodes.get(i);
            String key = getScriptableFolderValue(node, null, null);
            // Keys keep their original case, so grouping is case-sensitive even though the
            // evaluators compare names ignoring case.
            if (!StringUtils.isNull(key))
            {
                Element[] constraintElements = (Element[]) groups.get(key);
                constraintElements = ArrayUtils.add(constraintElements, node);
                groups.put(key, constraintElements);
            }

        }

        // Returned as the map's value view, so iteration follows HashMap order, not configuration
        // order.
        return groups.values();
    }

    /**
     * Runs the elements of one group in order and returns the result of the last one evaluated. A
     * null or empty array yields true. For a non-OR type, the first false stops the loop and
     * returns false. For boundary, failures are skipped until one passes, so [false, true] gives
     * true and [false, false] gives false.
     */
    public boolean applyConstraints(Object[] nodes, IArtifact artifact, Feature feature)
    {
        // The cast needs an Element[] at runtime; groupConstraintsByValue and matchesCriteria
        // supply exactly that type.
        Element[] constraints = (Element[]) nodes;
        boolean evaluation = true;
        int noOfConstraints = constraints == null ? 0 : constraints.length;
        for (int i = 0; i < noOfConstraints; ++i)
        {
            Element node = constraints[i];
            String constraint = getScriptableFolderValue(node, null, null);
            if ("security".equalsIgnoreCase(constraint))
            {
                evaluation = applySecurityConstraint(node, artifact, feature, camera);
            }
            else if ("visibility".equalsIgnoreCase(constraint))
            {
                evaluation = applyVisibilityConstraint(node, artifact, feature, camera);
            }
            else if ("boundary".equalsIgnoreCase(constraint))
            {
                evaluation = applyBoundaryConstraint(node, artifact, feature);
            }
            else if ("cameraboundary".equalsIgnoreCase(constraint))
            {
                evaluation = applyCameraBoundaryConstraint(node, artifact, camera);
            }
            else if ("range".equalsIgnoreCase(constraint))
            {
                evaluation = applyRangeConstraint(node, camera, feature);
            }
            else if ("tilt".equalsIgnoreCase(constraint))
            {
                evaluation = applyTiltConstraint(node, camera, feature);
            }
            else if ("overload".equalsIgnoreCase(constraint))
            {
                evaluation = applyOverloadConstraint(node, camera, feature);
            }
            else if ("lod".equalsIgnoreCase(constraint))
            {
                evaluation = applyLodConstraint(node, artifact, feature, camera);
            }
            else
            {
                // An unknown type is logged and counts as a failure, so it stops the group.
                Logger.error("Constraint = [" + constraint + "] not supported", ArtifactConstraintManager.class);
                evaluation = false;
            }

            // or group. only one from the or group is sufficient
            if (ArrayUtils.contains(OR_GROUP_CONSTRAINTS, constraint) && evaluation)
            {
                break;
            }

            // any false evaluation implies a break from rest
            if (!evaluation && !ArrayUtils.contains(OR_GROUP_CONSTRAINTS, constraint))
            {
                break;

            }
        }

        // Because the loop stops on the first failure of a non-OR type, a false here always comes
        // from the element that stopped it or, for boundary, from the last element tried.
        return evaluation;
    }

    /**
     * Checks the visibility constraint.
     * 
     * @return true if constraints apply
     */
    private boolean applyVisibilityConstraint(Element node, IArtifact artifact, Feature feature, Camera camera)
    {
        // visibility constraint only needs the visibility script to be evaluated
        return evaluateScript(node);
    }

    /**
     * Checks the security constraint.
     * 
     * @return true if constraints apply
     */
    private boolean applySecurityConstraint(Element node, IArtifact artifact, Feature feature, Camera camera)
    {

        // Access is granted when the configured group rows contain one of the user's groups, or
        // the configured user rows contain the user name.
        String[] userGroups = getUserGroups();
        String user = getUserName();

        // matches either one of the groups or the user; an unknown user or group set matches nothing
        boolean groupMatch = userGroups != null
            && ArrayUtils.contains(getTableRowData(node, SECTION_ACCESS_GROUPS, SECTION_ACCESS_GROUPS_KEY), userGroups, 0);
        // A null user name skips the user check entirely, and null groups likewise skip the group
        // check; if both are null the constraint fails.
        boolean userMatch = user != null
            && ArrayUtils.contains(getTableRowData(node, SECTION_ACCESS_USERS, SECTION_ACCESS_USERS_KEY), user, 0);

        return groupMatch || userMatch;
    }

    /**
     * Always returns true, so an LOD element never fails its group. When the node and feature are
     * present and the element's script passes, it builds a level-of-detail manager from the
     * element's settings and attaches it to the feature.
     */
    private boolean applyLodConstraint(Element node, IArtifact artifact, Feature feature, Camera camera)
    {
        if (node != null && feature != null)
        {
            // validate the lod constraint
            boolean evaluation = evaluateScript(node);
            if (evaluation)
            {
                DefaultLODManager lodManager = new DefaultLODManager();
                LevelOfDetail lod = new LevelOfDetail();

                // Altitudes stay in the configured units unless converted just below.
                double maxAltitude = StringUtils.getDouble(getScriptableFolderValue(node, SECTION_MAX_ALTITUDE, SECTION_MAX_ALTITUDE_KEY));
                double minAltitude = StringUtils.getDouble(getScriptableFolderValue(node, SECTION_MIN_ALTITUDE, SECTION_MIN_ALTITUDE_KEY));

                String units = getScriptableFolderValue(node, SECTION_UNITS, SECTION_UNITS_KEY);

                // convert the values to meters
                if (units != null && !units.equals("m"))
                {
                    // Conversion runs only when units are given and are not "m"; null units leave
                    // the values as they are, treated as meters.
                    maxAltitude = ConversionUtils.convertToMeters(maxAltitude, units);
                    minAltitude = ConversionUtils.convertToMeters(minAltitude, units);
                }

                lodManager.setMaxAltitude(maxAltitude);
                lodManager.setMinAltitude(minAltitude);

                // setup the lod based on the artifact
                // maxPixels - if this is <= 0, then set it to -1
                double maxPixels = StringUtils.getDouble(getScriptableFolderValue(node, SECTION_MAX_PIXELS, SECTION_MAX_PIXELS_KEY));
                // For example, a configured 0 or a negative value gives -1. A value of 256.7 is
                // truncated to 256 by the int cast below.
                if (maxPixels <= 0)
                {
                    lod.setMaxPixelLevel(-1);
                }
                else
                {
                    lod.setMaxPixelLevel((int) maxPixels);
                }

                lod.setMinPixelLevel((int) StringUtils.getDouble(getScriptableFolderValue(node, SECTION_MIN_PIXELS,
                        SECTION_MIN_PIXELS_KEY)));
                lod.setMaxFadeExtent((int) StringUtils.getDouble(getScriptableFolderValue(node, SECTION_MAX_FADE_EXTENT,
                        SECTION_MAX_FADE_EXTENT_KEY)));
                lod.setMinFadeExtent((int) StringUtils.getDouble(getScriptableFolderValue(node, SECTION_MIN_FADE_EXTENT,
                        SECTION_MIN_FADE_EXTENT_KEY)));

                lodManager.setLevelOfDetail(lod);

                // only if not set to compute region
                boolean computeRegion = StringUtils.getBoolean(getScriptableFolderValue(node, SECTION_IS_AUTO_COMPUTE_REGION,
                        SECTION_IS_AUTO_COMPUTE_REGION_KEY));
                // An explicit north/south/east/west region is set only when auto-compute is off;
                // otherwise the manager keeps whatever region it has by default.
                if (!computeRegion)
                {
                    lodManager.setRegion(StringUtils.getDouble(getScriptableFolderValue(node, SECTION_NORTH, SECTION_NORTH_KEY)),
                            StringUtils.getDouble(getScriptableFolderValue(node, SECTION_SOUTH, SECTION_SOUTH_KEY)), StringUtils
                                    .getDouble(getScriptableFolderValue(node, SECTION_EAST, SECTION_EAST_KEY)), StringUtils
                                    .getDouble(getScriptableFolderValue(node, SECTION_WEST, SECTION_WEST_KEY)));
                }

                // Replaces any LOD manager the feature already had.
                feature.setLodManager(lodManager);
            }
        }

        // Also true when the script fails or the feature is null; in those cases nothing is
        // attached.
        return true;
    }

    /**
     * Checks the range constraint.
     * 
     * @return true if within constraint
     */
    private boolean applyRangeConstraint(Element node, Camera camera, Feature feature)
    {
        // With no camera there is nothing to measure, so the range check passes.
        if (camera == null)
            return true;

        // The camera range is compared in meters; min and max in other units are converted to
        // meters in applyConstraint.
        return applyConstraint("range", node, camera.getRange(), "m", feature);

    }

    /**
     * Checks the tilt constraint.
     * 
     * @return true if within constraint
     */
    private boolean applyTiltConstraint(Element node, Camera camera, Feature feature)
    {
        if (camera == null)
            return true;

        // Tilt is compared in degrees, and null camera passes just as for range.
        return applyConstraint("tilt", node, camera.getTilt(), "deg", feature);

    }

    /**
     * Checks the overload constraint. Is a specialized semantic for a geo-feature
     * @return true if within constraint
     */
    private boolean applyOverloadConstraint(Element node, Camera camera, Feature feature)
    {
        // Always returns true, so overload only decides, by side effect, whether a rasterable
        // feature renders as a raster. Features that are not IRasterable are left untouched.
        if (feature instanceof IRasterable)
        {
            boolean render = false;

            String coordinates = getScriptableFolderValue(node, SECTION_COORDINATES, SECTION_COORDINATES_KEY);

            // Fixed coordinates force rendering without any range check; without them the check
            // needs a camera.
            if (!StringUtils.isNull(coordinates))
            {
                // if coordinates have been specified directly then we just render !
                render = true;
            }
            else if (camera != null)
            {
                // do the arithmetic to figure out rasterization
                render = applyConstraint("overload", node, camera.getRange(), "m", feature);
            }

            // Even after the range check passes, rendering also needs enough artifacts in view
            // when the runtime model reports any. For example, 12 artifacts against a threshold of
            // 20 turns rendering off, while a count of 0 leaves the decision unchanged.
            if (render)
            {
                IRuntimeArtifactModel model = getRuntimeArtifactModel();
                if (model != null)
                {
                    int noOfArtifactsInView = model.getNoOfArtifacts();
                    if (noOfArtifactsInView > 0)
                    {
                        // configured to use #artifacts for fixing range ?
                        int threshold = StringUtils.getInt(getScriptableFolderValue(node, SECTION_MIN_ARTIFACT_COUNT,
                                SECTION_MIN_ARTIFACT_COUNT_KEY));
                        // Ties pass: 20 artifacts against a threshold of 20 still render.
                        render = noOfArtifactsInView >= threshold;
                    }
                }
            }

            if (render)
            {
                // here we are. initialize the renderable.
                Raster raster = new Raster();

                if (!StringUtils.isNull(coordinates))
                {
                    // the raster is being forced to a specific 2d space
                    raster.setBoundingBox(new BoundingRectangle(CoordinateUtils.getCoordinates(coordinates)));
                }

                // All raster settings come from the same element; numbers go through StringUtils
                // parsing.
                raster.setName(getScriptableFolderValue(node, SECTION_NAME, SECTION_NAME_KEY));
                raster.setWidth(StringUtils.getInt(getScriptableFolderValue(node, SECTION_WIDTH, SECTION_WIDTH_KEY)));
                raster.setHeight(StringUtils.getInt(getScriptableFolderValue(node, SECTION_HEIGHT, SECTION_HEIGHT_KEY)));
                raster.setTransparency(StringUtils.getDouble(getScriptableFolderValue(node, SECTION_TRANSPARENCY,
                        SECTION_TRANSPARENCY_KEY)));
                raster.setScale(StringUtils.getDouble(getScriptableFolderValue(node, SECTION_SCALE, SECTION_SCALE_KEY)));
                raster.setNoOfTiles(StringUtils.getInt(getScriptableFolderValue(node, SECTION_NO_OF_RASTERS, SECTION_NO_OF_RASTERS_KEY)));
                raster.setTopTileMinPixLevel(StringUtils.getInt(getScriptableFolderValue(node, SECTION_TOP_TILE_MIN_PIXEL_LEVEL,
                        SECTION_TOP_TILE_MIN_PIXEL_LEVEL_KEY)));
                raster.setBottomTileMaxPixLevel(StringUtils.getInt(getScriptableFolderValue(node, SECTION_BOTTOM_TILE_MAX_PIXEL_LEVEL,
                        SECTION_BOTTOM_TILE_MAX_PIXEL_LEVEL_KEY)));

                // Stored in the raster field for getRaster, replacing any raster from an earlier
                // evaluation.
                setRaster(raster);

                ((GeoFeature) feature).setRenderAsRaster(render);
            }
        }


        // Returned regardless of the render decision, so the group result never depends on
        // overload.
        return true;
    }

    /**
     * Shared range, tilt and overload check. A failing element script means false. With neither
     * min nor max configured, it passes. Values of -1 mean unset and are not converted. For
     * example, range 1500 m with min 1, max 2 and units "km" becomes 1000 and 2000 m and passes
     * because 1000 < 1500 < 2000. Bounds are strict, so 2000 against max 2000 fails.
     */
    private boolean applyConstraint(String constraint, Element node, double value, String units, Feature feature)
    {
        boolean evaluation = evaluateScript(node);

        if (evaluation)
        {
            String min = getScriptableFolderValue(node, SECTION_MIN, SECTION_MIN_KEY);
            String max = getScriptableFolderValue(node, SECTION_MAX, SECTION_MAX_KEY);
            String tempUnits = getScriptableFolderValue(node, SECTION_UNITS, SECTION_UNITS_KEY);

            // Returning here skips both unit conversion and storing limits on the feature.
            if (min == null && max == null)
                return true;

            // Parsing happens before conversion, so the -1 sentinel is tested in the configured
            // units.
            double minRange = StringUtils.getDouble(min);
            double maxRange = StringUtils.getDouble(max);

            // Conversion runs only when units differ from the expected ones; absent units mean the
            // values are already in the expected units.
            if (tempUnits != null && !tempUnits.equals(units))
            {
                // -1 means unset and is not converted
                if (minRange != -1)
                    minRange = ConversionUtils.convert(minRange, tempUnits, units);
                if (maxRange != -1)
                    maxRange = ConversionUtils.convert(maxRange, tempUnits, units);
            }

            // set the values in to the feature if possible
            // this is only to evaluate the constraint when to be handled with camera movement
            if (feature instanceof IClientViewControllable)
            {
                // Only range and tilt limits are stored; for overload nothing is stored, yet the
                // check still passes below.
                if ("range".equals(constraint))
                {
                    ((IClientViewControllable) feature).setMaxRange(maxRange);
                    ((IClientViewControllable) feature).setMinRange(minRange);
                }
                else if ("tilt".equals(constraint))
                {
                    ((IClientViewControllable) feature).setMaxTilt(maxRange);
                    ((IClientViewControllable) feature).setMinTilt(minRange);
                }
                // Controllable features always pass here; the limits are left for the feature to
                // check as the camera moves.
                return true;
            }
            else
            {
                // Both bounds unset means no limit at all.
                if (minRange == -1 && maxRange == -1)
                {
                    return true;
                }
                else if (minRange < value && value < maxRange)
                {
                    // A min of -1 still works as "no lower bound", because -1 is below any
                    // non-negative range or tilt. For example, min -1, max 5000 and value 3000
                    // pass.
                    return true;
                }
                else if (minRange < value && maxRange == -1)
                {
                    // Only a lower bound: value 800 against min 500 with max unset passes.
                    return true;
                }
            }
        }

        // Reached when the script fails or the value lies outside the bounds.
        return false;
    }

    /**
     * Uses the element's coordinate list if present; otherwise it uses a shape file path. Fails
     * when neither yields a match, including when no shape file is named, the artifact is not an
     * IGeoArtifact, or it has no coordinates.
     */
    private boolean applyBoundaryConstraint(Element node, IArtifact artifact, Feature feature)
    {
        String coordinates = getScriptableFolderValue(node, SECTION_COORDINATES, SECTION_COORDINATES_KEY);
        // Coordinates take priority; the shape file is looked up only when no coordinate list is
        // configured.
        if (StringUtils.isNull(coordinates))
        {
            String shpFile = getScriptableFolderValue(node, SECTION_SHP_FILE, SECTION_SHP_FILE_KEY);
            if (!StringUtils.isNull(shpFile))
            {
                // lets use the shape file to get boundary

                ShapeFile sf = null;
                boolean isCacheable = StringUtils.getBoolean(getScriptableFolderValue(node, SECTION_CACHE_SHAPE_FILE,
                        SECTION_CACHE_SHAPE_FILE_KEY));

                if (isCacheable)
                {
                    // The cache key is the shape file path, so all elements naming the same file
                    // share one loaded instance.
                    sf = (ShapeFile) Cache.retrieve(shpFile);
                }

                if (sf == null)
                {
                    // Loaded fresh on a cache miss or when caching is off; only cacheable loads
                    // are stored.
                    sf = new ShapeFile(shpFile);

                    // this needs caching
                    if (isCacheable)
                    {
                        Cache.store(shpFile, sf);
                    }
                }

                // Always non-null after the block above, so only the artifact checks below can
                // fail this path.
                if (sf != null)
                {
                    if (artifact instanceof IGeoArtifact)
                    {
                        // For example, a polyline with five points is matched only by its first
                        // point against the shape boundary.
                        Coordinate[] artifactCoords = ((IGeoArtifact) artifact).getCoordinates();
                        if (artifactCoords != null && artifactCoords.length > 0)
                        {
                            double[] loc = new double[2];
                            // only one point is taken for matching
                            loc[0] = artifactCoords[0].x;
                            loc[1] = artifactCoords[0].y;
                            ShapeSearchResultRecord rec = sf.insideBoundary(loc);

                            // A missing search record counts as outside.
                            return rec != null ? rec.isMatchesSearch() : false;
                        }
                    }
                }
            }
        }
        else
        {
            // constrain the feature if applied to a geo feature
            if (feature instanceof IClientViewControllable)
            {
                ((IClientViewControllable) feature).setBoundary(coordinates);
            }

            // Boundary is pushed to a controllable feature before the test, and the test result
            // still decides the outcome.
            return insideBoundary(artifact, coordinates);
        }

        // Reached when no shape file is named or the shape-file test could not run.
        return false;
    }

    /**
     * Passes when there is no camera. Otherwise the artifact must have a point in the camera view
     * and, if camera-boundary sub-elements exist, the first one's script must also pass; later
     * sub-elements are ignored.
     */
    private boolean applyCameraBoundaryConstraint(Element node, IArtifact artifact, Camera camera)
    {
        List nodes = ConfigurationCacheHelper.getConfigurationNodes(node, SECTION_CAMERA_BOUNDARY,
                SECTION_CAMERA_BOUNDARY_NODES_KEY);

        int noOfNodes = nodes == null ? 0 : nodes.size();
        // Checked before the node count, so without a camera even a failing sub-element script
        // cannot fail this constraint.
        if (camera == null)
        {
            return true;
        }
        else if (noOfNodes == 0)
        {
            // Without sub-elements there is no script to run, only the view test.
            return insideCameraView(artifact, camera);
        }
        else
        {
            // only the first camera boundary node is evaluated
            Element tempNode = (Element) nodes.get(0);
            return evaluateScript(tempNode) && insideCameraView(artifact, camera);
        }
    }

    /**
     * Parses the coordinate string with CoordinateUtils and tests the artifact against the
     * resulting polygon.
     */
    private boolean insideBoundary(IArtifact artifact, String coordinates)
    {
        return insideBoundary(artifact, CoordinateUtils.getCoordinates(coordinates));
    }

    /**
     * Succeeds when any artifact point lies inside the boundary. A non-geo artifact, or one
     * without coordinates, fails.
     */
    private boolean insideBoundary(IArtifact artifact, Coordinate[] boundary)
    {
        if (artifact instanceof IGeoArtifact)
        {
            Coordinate[] coordinates = ((IGeoArtifact) artifact).getCoordinates();
            int noOfCoordinates = coordinates == null ? 0 : coordinates.length;
            // Checks points pairwise from both ends toward the middle. With 5 points, i runs 0..2
            // and checks 0 and 4, 1 and 3, then 2 twice; with 4 points, i runs 0..2 and checks 0
            // and 3, 1 and 2, then 2 and 1 again. Every point is covered.
            for (int i = 0; noOfCoordinates > 0 && i < (noOfCoordinates / 2) + 1; ++i)
            {
                // checks from both ends for lesser computations
                if (CoordinateUtils.isInside(boundary, coordinates[i]))
                {
                    return true;
                }
                else if (noOfCoordinates != 1 && CoordinateUtils.isInside(boundary, coordinates[noOfCoordinates - i - 1]))
                {
                    return true;
                }
            }
        }

        // Also the result for any artifact that is not an IGeoArtifact, unlike insideCameraView,
        // which passes those.
        return false;
    }

    /**
     * Succeeds when any artifact point is inside the camera's view. Geo artifacts without
     * coordinates fail. Artifacts that are not IGeoArtifact always pass.
     */
    private boolean insideCameraView(IArtifact artifact, Camera camera)
    {
        if (artifact instanceof IGeoArtifact)
        {
            Coordinate[] coordinates = ((IGeoArtifact) artifact).getCoordinates();
            int noOfCoordinates = coordinates == null ? 0 : coordinates.length;
            if (noOfCoordinates > 0)
            {
                // Same both-ends scan as insideBoundary, covering every point once or twice.
                for (int i = 0; i < (noOfCoordinates / 2) + 1; ++i)
                {
                    // repeated twice for lesser computations
                    if (camera.contains(coordinates[i]))
                    {
                        return true;
                    }
                    else if (noOfCoordinates != 1 && camera.contains(coordinates[noOfCoordinates - i - 1]))
                    {
                        return true;
                    }
                }
            }

            // Geo artifact whose points all lie outside the view, or which has no points.
            return false;
        }

        // Non-geo artifacts have no location to test, so the camera boundary does not exclude
        // them.
        return true;
    }

    /**
     * sets the auto tiling structure
     * 
     * @param raster.
     */
    public void setRaster(IRaster raster)
    {
        // Also called from the overload handler, so any raster set here may be replaced by the
        // next overload evaluation.
        this.raster = raster;
    }

    /**
     * @return raster. to be used if #artifacts were automatically clubbed to form this higher order entity
     */
    public IRaster getRaster()
    {
        // Null until an overload element decides to render, and otherwise the most recent raster
        // built or set.
        return raster;
    }

}
