package com.obrerex.magma.designtime.artifact;

import com.obrerex.data.AggregateType;
import com.obrerex.magma.artifact.ecojavamodel.IRuntimeArtifactModel;
import com.obrerex.magma.artifact.event.IArtifactLayerListener;
import com.obrerex.magma.artifact.event.IEcosystemListener;
import com.obrerex.magma.artifact.event.IScriptedEventListener;
import com.obrerex.magma.artifact.event.ScriptedEvent;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.util.DashboardHelper;
import com.obrerex.magma.server.util.IServerConstants;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.utils.DisplayField;
import com.dalrario.analytics.IAnalyticalEngine;
import com.dalrario.config.dashboard.model.Basedashboardtype;
import com.dalrario.spatial.index.IArtifactIndexer;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Interface which defines behaviour for the artifact layer.
 */
public interface IArtifactLayer extends Serializable, IScriptedEventListener {

    /**
     * Adds Attribute MetaData
     * 
     * 
     * @param attributeMetaData
     *            the artifiact attribute meta data
     */
    public void addAttributeMetaData(DisplayField attributeMetaData);

    /**
     * Sets Attribute MetaData
     * 
     * 
     * @param attributeMetaData
     *            the attributes meta data
     */
    public void setAttributeMetaData(DisplayField[] attributeMetaData);

    /**
     * to get the attribute meta data
     * 
     * 
     * @return attribute meta data collection
     */
    public DisplayField[] getAttributeMetaData();

    /**
     * to get the attribute meta data by name
     * 
     * 
     * @param fieldName
     *            the name of the field
     * 
     * @return a meta data, null is return when no element with the given name
     */
    public DisplayField getAttributeMetaData(String fieldName);

    /**
     * to remove the specific attributeMetaData
     * 
     * 
     * @param name
     *            This parameter required
     */
    public void removeAttributeMetaData(String name);

    /**
     * to remove all attributes in attribute meta data
     * 
     */
    public void removeAllAttributeMetaData();

    /**
     * Set Cached info
     * 
     * 
     * @param isCache
     *            Cached or not
     */
    public void setCached(boolean isCache);

    /**
     * Is Cached
     * 
     * 
     * @return isCache
     */
    public boolean isCached();

    /**
     * Set Indexed info
     * 
     * 
     * @param isIndex
     *            Indexed or not
     */
    public void setIndexed(boolean isIndex);

    /**
     * Is Indexed
     * 
     * 
     * @return isIndex
     */
    public boolean isIndexed();

    /**
     * Adds artifact to the layer
     * 
     * 
     * @param artefact
     *            Adds artefact to layer
     */
    public void add(IArtifact artefact);

    /**
     * Updates an artifact to the layer
     * 
     * 
     * @param artefact
     *            the upated artifact
     */
    public void update(IArtifact artefact);

    /**
     * Removes an artefact from the layer
     * 
     * 
     * @param artefact
     *            the artefact to be removed
     */
    public void remove(IArtifact artefact);

    /**
     * Adds artefacts to the layers
     * 
     * 
     * @param artefacts
     *            artefacts
     */
    public void addAll(IArtifact[] artefacts);

    /**
     * Removes all the artifact from the layer
     * 
     */
    public void removeAll();

    /**
     * A boolean property, separate from getAnalyticsEngine, which returns the engine itself.
     */
    public boolean needsAnalyticalEngine();

    public void setNeedsAnalyticalEngine(boolean needsAnalyticalEngine);

    /**
     * Gets Artefact from the layer
     * 
     * 
     * @param id
     *            id of artifact
     * @return IArtifact
     */
    public IArtifact getArtefact(String id);

    /**
     * Gets the all the artifacts of current layer
     * 
     * 
     * @return list of artifact objects
     */
    public List<IArtifact> getArtefacts();

    /**
     * Gets No of Artifacts in current layer
     * 
     * 
     * @return noOfArtifacts 0-noofartifacts
     */
    public int getNoOfArtifacts();

    /**
     * Gets Name of the layer
     * 
     * 
     * @return name name of layer
     */
    public String getName();

    /**
     * Gets expression Ml of the layer
     * 
     * 
     * @return expression Ml of the layer
     */
    public String getEcoexpml();

    /**
     * to get the type of the artifact to be created in this layer
     * 
     * 
     * @return the type of the artifact
     */
    public Class getType();

    /**
     * One overload takes a class name as text, the other a Class. getType and newArtifact depend
     * on whichever was set.
     */
    public void setType(String artefactClass);

    public void setType(Class artefactClass);

    /**
     * new Artifact
     * 
     * 
     * @return an artifact of type defined by getType defines the artifact type
     *         to be created in this layer.
     */

    public IArtifact newArtifact();

    /**
     * register Events
     */
    public void registerEvent(ScriptedEvent event);

    /**
     * Clears the cache of the layer
     * 
     */
    public void clear();

    /**
     * Registers layer listener
     * 
     */
    public void registerListener(IArtifactLayerListener listener);

    /**
     * get layer listener Registered
     * 
     */
    public IArtifactLayerListener getListener();

    /**
     * The model held by the layer. fireEvent(IRuntimeArtifactModel, String) takes a model
     * explicitly instead.
     */
    public IRuntimeArtifactModel getRuntimeArtifactModel();

    /**
     * @param runtimeArtifactModel
     *            the runtime artifact model
     */
    public void setRuntimeArtifactModel(
            IRuntimeArtifactModel runtimeArtifactModel);

    /**
     * fires an event on the given runtime artifact model
     */
    public void fireEvent(IRuntimeArtifactModel ram, String method);
    
    /**
     * Overload with no model argument; which model receives the event is up to the implementation.
     */
    public void fireEvent(String method);

    /**
     * adds a ecosystem listener
     * 
     * 
     * @param listener
     *            listener
     */
    public void addEcosystemListener(IEcosystemListener listener);

    /**
     * removes an ecosystem listener
     * 
     * 
     * @param listener
     *            listener
     */
    public void removeEcosystemListener(IEcosystemListener listener);

    /**
     * Retrieves the ecosystem listeners
     * 
     * 
     * @return IEcosystemListener[] Ecosystem listeners
     */
    public IEcosystemListener[] getEcosystemListeners();

    /********************* TIME RELATED *******************************************************************************/

    /**
     * Retrieves the start time of the current time line
     * 
     * 
     * @return Date start time
     */
    public Date getStartTime();

    /**
     * Retrieves the end time of the current time line
     * 
     * 
     * @return Date end time
     */
    public Date getEndTime();

    /**
     * Sets the time span of the current time line
     * 
     * 
     * @param start
     *            start time
     * @param end
     *            end time
     */
    public void setTimeSpan(Date start, Date end);

    /**
     * Sets the time span of the current time line
     * 
     * 
     * @param start
     *            start time
     * @param end
     *            end time
     */
    public void setTimeSpan(String start, String end);

    /**
     * Applies the rubber band regions to the given feature
     * 
     * 
     * @param artifact
     *            IGeoArtifact
     * @return rubberbanded
     */
    public boolean applyRubberbandRegions(IGeoArtifact artifact);

    /**
     * Has an rubber band
     * 
     * 
     * @return rubberbanded
     */
    public boolean hasRubberbandRegions();

    /**
     * Adds a rubber band region
     * 
     * 
     * @param rubberBand
     *            rubber band
     */
    public void addRubberBandRegion(IRubberband rubberBand);

    /**
     * Sets the analysis type of the rubber band regions
     * 
     * 
     * @param analysisType
     *            analysisType
     */
    public void setRubberBandRegionsAnalysisType(IServerConstants.RBAnalysisType analysisType);

    /**
     * returns rubber band regions analysis type
     * 
     * 
     * @return analysisType
     */
    public IServerConstants.RBAnalysisType getRubberBandRegionsAnalysisType();

    /**
     * Sets rubber band regions
     * 
     * 
     * @param rubberBands
     *            rubber bands
     * @param anlaysisType
     *            analysisType
     */
    public void setRubberBandRegions(IRubberband[] rubberBands,
            IServerConstants.RBAnalysisType anlaysisType);

    /**
     * gets rubber band regions
     * 
     * 
     * @return rubber bands
     */
    public IRubberband[] getRubberBandRegions();

    /**
     * removes the given rubber band region
     * 
     * 
     * @param rubberband
     *            rubber band
     */
    public void removeRubberBandRegion(IRubberband rubberband);

    /**
     * removes the given rubber band regions
     * 
     * 
     * @param rubberbands
     *            rubber bands
     */
    public void removeRubberBandRegion(IRubberband[] rubberbands);

    /**
     * removes the rubber band region with the given id
     * 
     * 
     * @param rubberbandId
     *            rubber band Id
     */
    public void removeRubberBandRegion(String rubberbandId);

    /**
     * removes the rubber band regions with the given ids
     * 
     * 
     * @param rubberbandsId
     *            rubber band ids
     */
    public void removeRubberBandRegion(String[] rubberbandsId);

    /**
     * removes all the rubber band regions
     * 
     */
    public void removeAllRubberBandRegions();

    /**
     * Retrieves the current time slice in this timeline
     * 
     * 
     * @return the current time slice
     */
    public int getTimeSlice();

    /**
     * Sets the search criteria
     * 
     * 
     * @param searchCriteria
     *            the search criteria
     */
    public void setSearchCriteria(ArtefictSearchCriteria searchCriteria);

    /**
     * Retrieves the search criteria
     * 
     * 
     * @return the search criteria
     */
    public ArtefictSearchCriteria getSearchCriteria();

    /**
     * Getter and setter pair for the layer's DashboardHelper.
     */
    public void setDashboardHelper(DashboardHelper dashboardHelper);

    public DashboardHelper getDashboardHelper();

    /**
     * Aggregation type given either as AggregateType or as an int code. The getAggregatedValue
     * overloads below take the same two forms.
     */
    public void addAggregationType(String attribute,
            AggregateType aggregationType);

    public void addAggregationType(String attribute, int aggregationType);

    public String[] getAggregatedAttributeNames();

    public AggregatedArtifactAttribute[] getAggregatedAttributes();

    /**
     * Returns a primitive double, so an attribute with no aggregation cannot be reported as null.
     */
    public double getAggregatedValue(String attribute);

    public double getAggregatedValue(String attribute, AggregateType aggeType);

    public double getAggregatedValue(String attribute, int aggeType);

    /**
     * Runtime features can be fetched all at once or one at a time by featureId.
     */
    public RuntimeFeature[] getRuntimeFeatures();

    public RuntimeFeature getRuntimeFeature(String featureId);

    public void setRuntimeFeatures(RuntimeFeature[] runtimeFeatures);

    /**
     * The definitions describe how artifacts are grouped. addGroupAttributeValue files one
     * artifact into the GroupAttribute trees returned by getGroupAttributeValues.
     */
    public void setGroupAttributeDefinitions(GroupAttributeDef[] grpAtrrDefs);

    public GroupAttributeDef[] getGroupAttributeDefinitions();

    public void addGroupAttributeValue(IArtifact artifact);

    public GroupAttribute[] getGroupAttributeValues();

    /**
     * The indexer that backs spatial lookups.
     */
    public IArtifactIndexer getIndexer();

    /**
     * Spatial queries return geo artifacts inside a box, another artifact or the camera view.
     */
    public List<IGeoArtifact> inside(IBoundingBox boundingBox);

    public List<IGeoArtifact> inside(IGeoArtifact geoArtifact);

    public List<IGeoArtifact> inside(Camera camera);

    /**
     * nearest takes the number of elements to return.
     */
    public List<IGeoArtifact> nearest(IBoundingBox boundingBox,
            int noOfElements);

    public List<IGeoArtifact> nearest(IGeoArtifact geoArtifact,
            int noOfElements);

    /**
     * The expression manager, such as ExcelExpressionManager, which places each artifact in a row
     * by its getIndex.
     */
    public IExpressionManager getExpressionManager();

    public void setExpressionManager(IExpressionManager expressionManager);

    /**
     * This method will return specific Analytics.
     */
    public IAnalyticalEngine getAnalyticsEngine();

    /**
     * This method sets the analytical engine object
     * 
     * @param engine
     *            AnalyticalEngine.
     */
    public void setAnalyticsEngine(IAnalyticalEngine engine);

    /** Methods related to the dashboard. **/
    /**
     * Method to add a Dashboard to the artifact layer.
     * 
     * @param baseDashboardConfig
     *            Base Dashboard Instance
     */
    public void addDashboard(Basedashboardtype baseDashboardConfig);

    /**
     * Removes the Dashboard with the given name
     * 
     * @param name
     *            dashboard name
     */
    public void removeDashboard(String name);

    /**
     * Removes the given Dashboard
     * 
     * @param baseDashboardConfig
     *            Base Dashboard instance
     */
    public void removeDashboard(Basedashboardtype baseDashboardConfig);

    /**
     * Method to return BaseDashboard for this IArtifactLayer.
     * 
     * @return Base Dashboard
     */
    public Basedashboardtype[] getAllDashboards();

    /**
     * Returns an instance of the given name of dashboard available for this
     * layer
     * 
     * @param name
     *            name of the dashboard
     * @return Instance of the Dashboard
     */
    public Basedashboardtype getDashboard(String name);

    /**
     * To cleanup this layer.
     **/
    public void destroy();
}
