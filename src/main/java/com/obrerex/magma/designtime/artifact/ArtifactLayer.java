/*
 * Holds one named set of artifacts in a map keyed by artifact id, and keeps derived state in step
 * with it: formatted attribute values, a group tree, aggregate values, an expression manager and
 * an analytics engine. add, update, addAll and remove each write the map, notify the single
 * registered layer listener and then refresh the aggregates; add does this incrementally and the
 * others recompute over a snapshot of the map. Rubberband regions are kept as a user list plus a
 * lazily built list of analysis polygons, which is dropped whenever the regions change;
 * applyRubberbandRegions tests an artifact against those polygons. Spatial queries, scripted
 * events, dashboards and time span settings are held here or handed on to helpers, and destroy
 * releases the held state.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.data.AggregateType;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.artifact.ecojavamodel.IRuntimeArtifactModel;
import com.obrerex.magma.artifact.event.IArtifactLayerListener;
import com.obrerex.magma.artifact.event.IEcosystemListener;
import com.obrerex.magma.artifact.event.ScriptedEvent;
import com.obrerex.magma.artifact.search.SearchHelper;
import com.obrerex.magma.artifact.util.GeometryBuilder;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.DashboardHelper;
import com.obrerex.magma.server.util.IServerConstants;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.FormatHelper;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.DisplayField;
import com.dalrario.analytics.AnalyticsEngineFactory;
import com.dalrario.analytics.IAnalyticalEngine;
import com.dalrario.config.dashboard.model.Basedashboardtype;
import com.dalrario.security.bean.UserBean;
import com.dalrario.spatial.index.IArtifactIndexer;
import com.vividsolutions.jts.geom.Geometry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArtifactLayer implements IArtifactLayer {
	private static final long serialVersionUID = 8861886781579793929L;
	
	/**
	 * Dashboards keyed by id when the id is set, otherwise by name; the map is created on first
	 * add by initDashboardsMap.
	 */
	private Map<String, Basedashboardtype> dashboardsMap = null; /* Map<ID/NAME, Basedashboardtype> */
	/**
	 * Created on first use by getArtifactsMap. As a LinkedHashMap it keeps insertion order for
	 * getArtefacts, and putting an id that is already present replaces the value but keeps its
	 * original position.
	 */
	private Map<String, IArtifact> artefactsMap = null; 
	/**
	 * Each entry pairs an attribute name with an aggregate type and holds the current value, so
	 * one name may appear once per type; addAggregationType creates the list as a synchronized
	 * list.
	 */
	private List<AggregatedArtifactAttribute> aggregatedAttributesList = null; // i.e. SUM of all values
	
	/**
	 * Scripted events keyed by event code; registering a second event with the same code replaces
	 * the first.
	 */
	private Map eventsMap = 
		Collections.synchronizedMap(new HashMap<String, ScriptedEvent>());
	
	/**
	 * Only one listener is held; registerListener replaces any earlier one.
	 */
	private IArtifactLayerListener layerListener = null;
	/**
	 * Regions added by the caller; rubberBandedAnalysisRegionsList is derived from them.
	 */
	private List<IRubberband> rubberBandedRegionsList = null;
		
	private Date startTime = null;
	private Date endTime = null;
	/**
	 * Stays at 4 until setTimeSlice or setTimeSpan changes it.
	 */
	private int timeSlice = 4;
	
	private static final int TIME_GAP = 5;
	/**
	 * Pattern used by setTimeSpan(String, String): day, abbreviated month, two-digit year and
	 * 24-hour time with seconds.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yy HH:mm:ss");
	
	private ArtefictSearchCriteria searchCriteria;
	private DashboardHelper dashboardHelper;
	
	/**
	 * When true, setFormattedAttributes skips the user time zone conversion of Date values and
	 * uses only the display format.
	 */
	private boolean isCached = false;
	private boolean isIndexed = false;
	
	/**
	 * Derived polygons used by applyRubberbandRegions; null means they must be rebuilt from
	 * rubberBandedRegionsList on the next check.
	 */
	private List<Coordinate[]> rubberBandedAnalysisRegionsList = null;	
	private RuntimeFeature[] runtimeFeatures = null;
	private Class artifactType;
	
	/**
	 * General Attribute id of the artifact which acts like id.  
	 */
	private static final String ID = "id";
	private String ecoexpml;
	private String artifactName;
	/**
	 * Root of the group tree, with null name, value and sort type; only its children carry data,
	 * and addGroupAttributeValue builds them.
	 */
	private GroupAttribute rootGroupAttribute = new GroupAttribute(null /* name */, null /* value */, null /* sort type */);
	private GroupAttributeDef[] groupAttributeDefs = null;

	/**
	 * Transient, so the expression manager and the analytics engine are null after this layer is
	 * deserialized and must be set again.
	 */
	private transient IExpressionManager expressionManager = null;
	private transient IAnalyticalEngine analyticsEngine = null;
	private IRuntimeArtifactModel runtimeModel = null;
	/**
	 * When true, addAll empties or creates the analytics engine and feeds it every artifact of the
	 * batch.
	 */
	private boolean needsAnalyticalEngine = false;
	
	private IServerConstants.RBAnalysisType rbAnalysisType;
	
	private List<IEcosystemListener> ecosystemListeners = 
		new ArrayList<IEcosystemListener>();
	
	/**
	 * Keyed by field name; the array getAttributeMetaData returns follows the order in which
	 * fields were added.
	 */
	private Map<String, DisplayField> attributeMetaDataMap = new LinkedHashMap<String, DisplayField>();
	
	/**
	 * Becomes true once any field has a display format or a Date type, and only
	 * removeAllAttributeMetaData sets it back to false.
	 */
	private boolean requiresAttributeFormatting = false;
	/**
	 * Created on the first display format that has to be applied.
	 */
	private FormatHelper formatHelper = null;
	
	public ArtifactLayer(String ecoexpml, String artifactName) {
		this.ecoexpml = ecoexpml;
		this.artifactName = artifactName;
	}
		
	// <attribute-definitions> of runtime artifact
	public DisplayField[] getAttributeMetaData() {
		// A copy, so changing the array does not change the metadata held here.
		return (attributeMetaDataMap == null ? 
				null : 
				attributeMetaDataMap.values().toArray(new DisplayField [attributeMetaDataMap.size()]));
	}
	
	// <attribute-definitions> of runtime artifact
	public DisplayField getAttributeMetaData(String attributeName) {
		return (attributeMetaDataMap == null ? null : attributeMetaDataMap.get(attributeName));
	}
	
	// <attribute-definitions> of runtime artifact
	public void removeAllAttributeMetaData() {
		if (attributeMetaDataMap != null) {
			attributeMetaDataMap.clear();
		}
		
		// No fields remain, so no artifact needs formatting.
		requiresAttributeFormatting = false;
	}
	
	// <attribute-definitions> of runtime artifact
	public void removeAttributeMetaData(String attributeName) {
		// requiresAttributeFormatting is not recomputed here, so it can stay true after the last
		// formatted field is removed.
		if (attributeMetaDataMap != null && attributeName != null) {
			attributeMetaDataMap.remove(attributeName);
		}
	}
	
	// <attribute-definitions> of runtime artifact
	public void addAttributeMetaData(DisplayField displayField) {
		if (displayField != null && displayField.getName() != null) {
			attributeMetaDataMap.put(displayField.getName(), displayField);
			
			// Once true the flag is not re-evaluated; a Date field without a display format still
			// sets it, so that time zone handling can run.
			if (!requiresAttributeFormatting) {
				requiresAttributeFormatting = (
						displayField.getDisplayFormat() != null || 
						displayField.getType().getName().equals("java.util.Date"));
			}
		}
	}
	
	// <attribute-definitions> of runtime artifact
	public void setAttributeMetaData(DisplayField[] displayFields) {
		// A null array is treated as empty; entries are added one by one, so null fields and
		// fields without a name are skipped.
		int size = (displayFields == null ? 0 : displayFields.length);
		for (int i = 0; i < size; i++) {
			addAttributeMetaData(displayFields[i]);
		}
	}
	
	/**
	 * Creates the map lazily; remove, removeAll, getNoOfArtifacts and destroy read the field
	 * directly instead of going through this method.
	 */
	private Map<String, IArtifact> getArtifactsMap() {
		if (artefactsMap == null) {
			artefactsMap = new LinkedHashMap<String, IArtifact>();
		}
		
		return artefactsMap;
	}
	
	/**
	 * Used for script execution
	 */
	public IRuntimeArtifactModel getRuntimeArtifactModel() {
		return runtimeModel;
	}
	
	/**
	 * Used for script execution
	 */
	public void setRuntimeArtifactModel(IRuntimeArtifactModel runtimeModel) {
		this.runtimeModel = runtimeModel;
	}
	
	/**
	 * For each metadata field it reads the artifact's value and stores a formatted string on the
	 * artifact. A Date value is shifted to the session user's time zone when the field options
	 * enable it; otherwise any display format is applied through FormatHelper. Fields that meet
	 * neither case get no formatted value.
	 */
	private void setFormattedAttributes(IArtifact artifact) {
		if (attributeMetaDataMap != null) {
			UserBean userBean = null;
			
			// The model, its session and the HTTP session may each be absent; without a user, Date
			// values fall back to the plain display format.
			if (getRuntimeArtifactModel() != null && 
					getRuntimeArtifactModel().getSession() != null &&
					getRuntimeArtifactModel().getSession().getHttpSession() != null) {
				userBean = (UserBean)getRuntimeArtifactModel().
					getSession().getHttpSession().getAttribute("stiUser");
			}
			
			for (Iterator it = attributeMetaDataMap.entrySet().iterator(); it.hasNext();) {
				boolean displayFormatApplited = false;
				Map.Entry mEntry = (Map.Entry)it.next();
				DisplayField entry = (DisplayField)mEntry.getValue();
				Object attributeValue  = ArtifactUtils.getAttributeValue(entry.getName(), artifact);
				
				// Cached layers never take the time zone branch.
				if (attributeValue instanceof Date && !isCached) {
					String optionString = entry.getOptions();
					
					if (!StringUtils.isNull(optionString)) {
						// The option is read from the comma-separated options string and must
						// equal "true", ignoring case, to take effect.
						String isConsiderUserTimeZone = StringUtils.getPropertyValue(
								"isConsiderUserTimeZone", ",", optionString);
						
						if (userBean != null && 
								Boolean.TRUE.toString().equalsIgnoreCase(isConsiderUserTimeZone)) {
							artifact.addFormattedAttribute(entry.getName(), DateUtils.applyTimeZone(
								(Date)attributeValue, userBean.getTimeZone(), entry.getDisplayFormat()));
							
							displayFormatApplited = true;
						}
					}
				}
				
				// The flag keeps the time zone result from being overwritten by the plain display
				// format.
				if (!StringUtils.isNull(entry.getDisplayFormat()) && 
						!displayFormatApplited) {
					if (formatHelper == null) {
						formatHelper = new FormatHelper();
					}
					
					artifact.addFormattedAttribute(entry.getName(), formatHelper.
						format(attributeValue, entry.getDisplayFormat()));
				}
			}
		}
	}
	
	/**
	 * Adds an <code>IArtifact</code>
	 * 
	 * @param artifact <code>IArtifact</code> object to be added
	 */
	public void add(IArtifact artifact) {
		// The artifact is stored before formatting and before the aggregate update, because the
		// incremental aggregate takes it as already counted in getNoOfArtifacts.
		if (artifact != null) {
			this.getArtifactsMap().put(artifact.getId(), artifact);
			if (requiresAttributeFormatting) {
				setFormattedAttributes(artifact);
			}
		}
		
		// The listener is called even when the artifact is null.
		if (layerListener != null) {
			layerListener.artifactAdded(artifact);
		}
		
		// Incremental: each aggregate combines its stored value with this one artifact's value
		// rather than rescanning the layer.
		this.updateAggregatedValue(artifact);
	}
	
	/**
	 * Replaces an <code>IArtifact</code> with existing Artifact of same id.
	 * 
	 * @param artifact <code>IArtifact</code> object to be stored
	 */
	public void update(IArtifact artifact) {
		// The old artifact is read only when a listener exists, since only the listener uses it,
		// and it must be read before the put replaces it.
		IArtifact oldArtifact = null;
		
		if (layerListener != null) {
			oldArtifact = this.getArtifactsMap().get(artifact.getId());
		}
		
		if (artifact != null) {
			this.getArtifactsMap().put(artifact.getId(), artifact);
		}
		
		if (layerListener != null) {
			layerListener.artifactUpdated(artifact, oldArtifact);
		}
				
		// A full recomputation, because the replaced artifact's old contribution cannot be taken
		// out of a stored aggregate value.
		this.buildAggregatedValues();
	}
	
	/**
	 * Adds the array of <code>IArtifact</code> in bulk. Existing artifacts are
	 * kept; artifacts with the same id are overridden.
	 * 
	 * @param artifacts <code>IArtifact</code> array to be added.
	 */
	public void addAll(IArtifact[] artifacts) {
		// Existing artifacts stay in the map; the batch only adds entries or replaces entries with
		// the same id.
		int artifactCount = (artifacts == null ? 0 : artifacts.length);
		
		if (artifactCount > 0) {
			boolean vit = false;
			
			// When the expression manager has expressions, it is reset and then fed every artifact
			// of this batch, so it sees only the batch and not artifacts kept from earlier.
			if (expressionManager != null && expressionManager.getNoOfExpressions() > 0) {
				vit = true;
			}
			
			//temporary, have to reset the complete state
			if (vit) {
				expressionManager.reset();
			}
			
			// A reused engine is emptied, otherwise a new one comes from the factory; in both
			// cases the data definitions are taken from artifacts[0] alone.
			if (needsAnalyticalEngine()) {
				if (analyticsEngine != null) {
					analyticsEngine.removeAllData();
				}
				else {
					analyticsEngine = AnalyticsEngineFactory.createEngine(1);
				}
				
				addAnalyticalDataDefinitions(artifacts[0]);
			}
			
			for (int i = 0; i < artifactCount; i++) {
				if (artifacts[i] != null) {
					// The index is the position in the batch array, and null entries still use up
					// a position: for {a, null, b}, b gets index 2.
					artifacts[i].setIndex(i);
					this.getArtifactsMap().put(artifacts[i].getId(), artifacts[i]);
					if (requiresAttributeFormatting) {
						setFormattedAttributes(artifacts[i]);
					}
					
					if (vit) {
						expressionManager.add(artifacts[i]);
					}
					
					// An engine set through setAnalyticsEngine also receives data here when
					// needsAnalyticalEngine is false, but it is then neither emptied nor given new
					// definitions.
					if (analyticsEngine != null) {
						analyticsEngine.addData(artifacts[i]);
					}
				}
			}
		}
		
		// The listener gets the whole array, including null entries, and is called even for a null
		// or empty batch.
		if (layerListener != null) {
			layerListener.artifactsAdded(artifacts);
		}
		
		this.buildAggregatedValues();
	}
	
	/**
	 * The definitions come from ArtifactUtils for this layer's ecoexpml and name, plus an extra
	 * "id" String field; failures are logged and not thrown, so addAll goes on loading data.
	 */
	protected void addAnalyticalDataDefinitions(IArtifact artifact) {
		try {
			if (analyticsEngine != null) {
				analyticsEngine.setDefinitions(ArtifactUtils.
						getAttributeDefinitions(artifact, ecoexpml, artifactName));
				
				analyticsEngine.addDefinition(new ClassField("id", String.class));
			}
		}
		catch (Throwable th) {
			Logger.error("Error [" + th.getLocalizedMessage() + 
					"] has occurred while adding the anyalitcal definitions ", 
					ArtifactLayer.class, th);
		}
	}
	
	/**
	 * Avoids copying the artifacts into a snapshot when no aggregate is registered.
	 */
	private void buildAggregatedValues() {
		int aggregationAttributeCount = (aggregatedAttributesList == null ? 
			0 : aggregatedAttributesList.size());
		
		if (aggregationAttributeCount > 0) {
			this.buildAggregatedValues(this.getArtefacts());
		}
	}
	
	public String getEcoexpml() {
		return ecoexpml;
	}
	
	public boolean isCached() {
		return isCached;
	}
	
	public void setCached(boolean isCached) {
		this.isCached = isCached;
	}
	
	public boolean isIndexed() {
		return isIndexed;
	}
	
	public void setIndexed(boolean isIndexed) {
		this.isIndexed = isIndexed;
	}
	
	/**
	 * @return the artifact with the given id, or null
	 */
	public IArtifact getArtefact(String id) {
		return (id == null ? null : this.getArtifactsMap().get(id));
	}
	
	/**
	 * Additions to the returned list are not reflected in the layer.
	 * 
	 * @return snapshot of the artifacts of this layer
	 */
	public List<IArtifact> getArtefacts() {
		// The returned list is fixed-size and backed by a fresh array, so add and remove on it
		// throw UnsupportedOperationException and set changes only the copy.
		artefactsMap = getArtifactsMap();
		
		return (artefactsMap == null ? null : 
			Arrays.asList(artefactsMap.values().toArray(new IArtifact[artefactsMap.size()])));
	}
	
	public int getNoOfArtifacts() {
		// Does not create the map, so it reports 0 before the first artifact arrives.
		return (artefactsMap == null ? 0 : artefactsMap.size());
	}
	
	/**
	 * @return Artifact unique name
	 */
	public String getName() {
		return this.artifactName;
	}
	
	/**
	 * Sets and sorts the group attribute defs and clears the existing groups.
	 * 
	 * @param groupAttributeDefs
	 */
	public void setGroupAttributeDefinitions(GroupAttributeDef[] groupAttributeDefs) {
		// The definitions are sorted by their natural ordering, which sets the tree level each
		// attribute occupies; the old tree is cleared because its levels followed the earlier
		// order.
		this.groupAttributeDefs = groupAttributeDefs;
		Arrays.sort(this.groupAttributeDefs);
		rootGroupAttribute.removeAllChildren();
	}
	
	public GroupAttributeDef[] getGroupAttributeDefinitions() {
		return this.groupAttributeDefs;
	}
	
	/**
	 * Walks down one tree level per definition, reusing the child with the same name and value or
	 * creating one, so each distinct combination of values becomes one path. With definitions
	 * region then status, the artifacts (north, open) and (north, closed) share one north node
	 * that has two children.
	 */
	public void addGroupAttributeValue(IArtifact artifact) {
		Object attributeValue = null;
		GroupAttribute mChild = null;
		GroupAttribute child = rootGroupAttribute;
		
		int count = (this.groupAttributeDefs == null ? 0 : this.groupAttributeDefs.length);
		
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				attributeValue  = ArtifactUtils.getAttributeValue(
					this.groupAttributeDefs[i].getAttributeName(), artifact);
				
				if ((mChild = child.getChild(this.groupAttributeDefs[i].
						getAttributeName(), attributeValue)) == null) {
					mChild = new GroupAttribute(this.groupAttributeDefs[i].
						getAttributeName(), attributeValue, this.groupAttributeDefs[i].
							getSortType());
					
					child.addChild(mChild);
				}
				
				child = mChild;
			}
		}
	}
	
	public GroupAttribute[] getGroupAttributeValues() {
		return rootGroupAttribute.getChildren();
	}
	
	/**
	 * Each aggregate is recomputed from the given list through the static getAggregatedValue.
	 */
	private void buildAggregatedValues(List<IArtifact> artifacts) {
		int count = (aggregatedAttributesList == null ? 0 : aggregatedAttributesList.size());
		
		AggregatedArtifactAttribute aggregatedAttribute = null;
		
		for (int i = 0; i < count; i++) {
			aggregatedAttribute = aggregatedAttributesList.get(i);
			aggregatedAttribute.setValue(getAggregatedValue(artifacts, aggregatedAttribute.
					getName(), aggregatedAttribute.getAggregateType()));
		}
	}
	
	/**
	 * Each aggregate is updated from its own stored value and the one new artifact.
	 */
	private void updateAggregatedValue(IArtifact artifact) {
		int count = (aggregatedAttributesList == null ? 0 : aggregatedAttributesList.size());
		
		AggregatedArtifactAttribute aggregatedAttribute = null;
		
		for (int i = 0; i < count; i++) {
			aggregatedAttribute = aggregatedAttributesList.get(i);
			aggregatedAttribute.setValue(getAggregatedValue(artifact, aggregatedAttribute.
				getName(), aggregatedAttribute.getAggregateType(), aggregatedAttribute.getValue()));
		}
	}
	
	public String[] getAggregatedAttributeNames() {
		int count = (aggregatedAttributesList == null ? 0 : aggregatedAttributesList.size());
		
		String[] names = new String[count];
		
		for (int i = 0; i < count; i++) {
			names[i] = aggregatedAttributesList.get(i).getName();
		}
		
		// One attribute registered with several aggregate types would otherwise appear once per
		// type.
		return ArrayUtils.getUniques(names);
	}
	
	/**
	 * A copy of the list; the aggregate objects in it are not copied, they are the ones held here.
	 */
	public AggregatedArtifactAttribute[] getAggregatedAttributes() {
		return (aggregatedAttributesList == null ? null : 
			aggregatedAttributesList.toArray(new AggregatedArtifactAttribute
					[aggregatedAttributesList.size()]));
	}
	
	/**
	 * Returns the first match by name; a null type matches any type, so the earliest registered
	 * entry for that name wins.
	 */
	private AggregatedArtifactAttribute getAggregatedAttribute(String name, AggregateType aggregationType) {
		if (name != null) {
			int count = (aggregatedAttributesList == null ? 0 : aggregatedAttributesList.size());
			AggregatedArtifactAttribute attribute = null;
			
			for (int i = 0; i < count; i++) {
				attribute = aggregatedAttributesList.get(i);
				 
				if (attribute != null && name.equals(attribute.getName())) {
					if (aggregationType == null || 
							(aggregationType != null && aggregationType.equals(attribute.getAggregateType()))) {
						return attribute;
					}
				}
			}
		}
		
		return null;
	}
	
	public double getAggregatedValue(String name) {
		// A null type matches whichever entry for the name was registered first.
		return getAggregatedValue(name, null);
	}
	
	public double getAggregatedValue(String name, int aggregationType) {
		// The int is an ordinal of AggregateType; a value outside the range becomes null, so -1
		// gives the first entry registered for the name.
		return getAggregatedValue(name, (aggregationType >= 0 && 
				aggregationType < AggregateType.values().length ? 
						AggregateType.values()[aggregationType] : null));
	}
	
	public double getAggregatedValue(String name, AggregateType aggregationType) {
		AggregatedArtifactAttribute aggregatedAttribute = getAggregatedAttribute(name, aggregationType);
		
		// An unregistered name gives 0, which cannot be told apart from a real aggregate of 0.
		return (aggregatedAttribute == null ? 0 : aggregatedAttribute.getValue());
	}
	
	public AggregateType getAggregateType(String name) {
		AggregatedArtifactAttribute aggregatedAttribute = getAggregatedAttribute(name, null);
		
		return (aggregatedAttribute == null ? null : aggregatedAttribute.getAggregateType());
	}
	
	/**
	 * Incremental form used by add(): it combines the stored value with this one artifact's value,
	 * the artifact being already counted in the layer. Sum of 10 plus a value of 5 gives 15, and
	 * Count adds one whatever the attribute holds. Average weighs the stored mean by the earlier
	 * count, and Minimum and Maximum take the first artifact's value as the seed, as the full
	 * recomputation does.
	 */
	private double getAggregatedValue(IArtifact artifact, String name, 
			AggregateType aggregationType, double value) {
		
		double currentValue = 0;
		
		switch (aggregationType) {
			case Sum: currentValue = (value + StringUtils.
				getDouble(artifact.getAttributeValueAsString(name))); break;
			
			// The stored mean is weighted by the count before this artifact: a mean of 4 over 2
			// artifacts plus a new value of 7 with the count now 3 gives (4 * 2 + 7) / 3 = 5.
			case Average: currentValue = ((value * (getNoOfArtifacts() - 1) + StringUtils.
				getDouble(artifact.getAttributeValueAsString(name))) / getNoOfArtifacts()); break;
			
			case Minimum: {
				double artifactValue = StringUtils.getDouble(artifact.
					getAttributeValueAsString(name));
				
				// A count of 1 means this artifact is the first one, so its value seeds the
				// minimum instead of being compared with the stored value.
				currentValue = (artifactValue < value || getNoOfArtifacts() == 1 ? artifactValue : value); 
			}break;
			
			case Maximum: {
				double artifactValue = StringUtils.getDouble(artifact.
					getAttributeValueAsString(name));
				
				currentValue = (artifactValue > value || getNoOfArtifacts() == 1 ? artifactValue : value); 
			}break;
			
			// Count ignores the attribute value and adds one for the artifact.
			case Count: currentValue = ++value; break;
			
			// Any other aggregate type yields 0.
			default: return 0;
		} 
		
		return currentValue;
	}
	
	public static double getAggregatedValue(List<IArtifact> artifacts, String name, int aggregationType) {
		return getAggregatedValue(artifacts, name, (
			aggregationType >= 0 && aggregationType < AggregateType.values().length ? 
				AggregateType.values()[aggregationType] : null));
	}
	
	/**
	 * Every value is read as a string and converted with StringUtils.getDouble. For the values 2,
	 * 4 and 9, Sum gives 15, Average 5, Minimum 2, Maximum 9 and Count 3. An empty or null list
	 * leaves the loop unrun and gives 0 for every type.
	 */
	public static double getAggregatedValue(List<IArtifact> artifacts, String name, AggregateType type) {
		int artifactCount = (artifacts == null ? 0 : artifacts.size());
		double currentValue = 0.0;
		
		for (int i = 0; i < artifactCount; i++) {
			switch (type) {
				case Sum: currentValue += StringUtils.
					getDouble(artifacts.get(i).getAttributeValueAsString(name)); break;
					
				case Average: currentValue += StringUtils.
					getDouble(artifacts.get(i).getAttributeValueAsString(name)); break;
					
				case Minimum: {
					double artifactValue = StringUtils.getDouble(artifacts.
						get(i).getAttributeValueAsString(name));
					
					// Seeding from the first artifact matters: without i == 0, the starting 0
					// would stay the minimum whenever all values are positive.
					if (currentValue > artifactValue || i == 0) {
						currentValue = artifactValue;
					}
				}break;
				
				case Maximum: {
					double artifactValue = StringUtils.getDouble(artifacts.
						get(i).getAttributeValueAsString(name));
					
					if (currentValue < artifactValue || i == 0) {
						currentValue = artifactValue;
					}
				} break;	
				
				case Count: currentValue++; break;
				
				default: return 0;
			} 
		}
		
		// Average collects a sum in the loop and is divided only after it; the count check skips
		// division for an empty list.
		switch (type) {
			case Average: if (artifactCount > 0) {
				currentValue /= artifactCount;
			} break;
			
			default:
		}
		
		return currentValue;
	}
	
	public void addAggregationType(String name, int aggregationType) {
		
	}
	
	/**
	 * The list is created synchronized on first use. An entry whose name and type are already
	 * present is not added again; with a null type the entry is added only when the name has no
	 * entry of any type. A new entry's value is recomputed only at the next update, addAll, remove
	 * or removeAll.
	 */
	public void addAggregationType(String name, AggregateType aggregationType) {
		if (name != null) {
			if (aggregatedAttributesList == null) {
				aggregatedAttributesList = 
					Collections.synchronizedList(new ArrayList<AggregatedArtifactAttribute>());
			}
			
			if (getAggregatedAttribute(name, aggregationType) == null) {
				aggregatedAttributesList.add(new AggregatedArtifactAttribute(name, aggregationType));
			}
		}
	}
	
	/**
	 * Registers an Event of type ScriptedEvent
	 * 
	 * @param event
	 */
	public void registerEvent(ScriptedEvent event) {
		// A later event with the same code replaces the earlier one.
		eventsMap.put(event.getEventCode(), event);
	}
	
	/**
	 * Removes an <code>IArtifact</code>
	 * 
	 * @param artifact <code>IArtifact</code> object to be removed
	 */
	public void remove(IArtifact artifact) {
		// The listener is told even when the artifact is null, and all aggregates are then
		// recomputed over the remaining artifacts.
		if (artifact != null) {
			this.artefactsMap.remove(artifact.getId());
		}
		
		if (layerListener != null) {
			layerListener.artifactRemoved(artifact);
		}
		
		this.buildAggregatedValues();
	}
	
	/**
	 * Removes all <code>IArtifact</code> from the layer 
	 */
	public void removeAll() {
		// No listener call is made; recomputing over the now empty snapshot sets every aggregate
		// to 0.
		if (artefactsMap != null) {
			artefactsMap.clear();
			
			this.buildAggregatedValues();
		}
	}
	
	/**
	 * Clears the artifacts, the registered events and the analytics engine
	 */
	public void clear() {
		// The engine is cleared and then dropped, so the next addAll that needs an engine creates
		// a new one through the factory.
		removeAll();
		
		if (eventsMap != null) {
			eventsMap.clear();
		}
		
		if (analyticsEngine != null) {
			analyticsEngine.clear();
		}
		
		analyticsEngine = null;
	}
	
	/**
	 * Fires the given event
	 * 
	 * @param eventCode code of the event
	 */
	public void fireEvent(String eventCode) {
		// Unknown event codes are ignored.
		ScriptedEvent event = (ScriptedEvent)eventsMap.get(eventCode);
		
		if (event != null) {
			eventOccurred(event);
		}
	}
	
	public void fireEvent(IRuntimeArtifactModel model, String eventCode) {
		ScriptedEvent event = (ScriptedEvent)eventsMap.get(eventCode);
		if (event != null) {
			eventOccurred(model, event);
		}
	}
	
	/**
	 * Executes the event script as a method of the given model
	 * 
	 * @param event
	 */
	private void eventOccurred(IRuntimeArtifactModel model, ScriptedEvent event) {
		// A trailing "()" is stripped, so a script "refresh()" becomes the method name refresh,
		// which is invoked reflectively on the model with null arguments; a null model runs
		// nothing.
		String stringScript = event.getScript();
		
		if (stringScript.endsWith("()")) {
			stringScript = stringScript.substring(0, stringScript.length() - 2);
		}
		
		if (model != null) {
			ReflectionUtils.executeMethod(model, stringScript, null);
		}
	}
	
	/**
	 * Executes the event script
	 * 
	 * @param event
	 */
	public void eventOccurred(ScriptedEvent event) {
		// The script runs through ArtifactUtils, without a model.
		ArtifactUtils.executeEventScript(event);
	}
	
	/**
	 * Registers an ArtifactLayerListener
	 * 
	 * @param layerListener  
	 */
	public void registerListener(IArtifactLayerListener layerListener) {
		this.layerListener = layerListener;
	}
	
	public IArtifactLayerListener getListener() {
		return this.layerListener;
	}

	public Date getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getStartTime() {
		return this.startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setTimeSpan(Date startTime, Date endTime) {
		// Start and end are stored first, then the slice is derived from them, which replaces any
		// slice set earlier.
		setStartTime(startTime);
		setEndTime(endTime);
		setTimeSlice(startTime, endTime);
	}
	
	public void setTimeSlice(Date startTime, Date endTime) {
		if (startTime != null && endTime != null) {
			// The span is in whole seconds, truncated. The bands end at 200 seconds, 200 minutes,
			// 200 hours, 200 days and 6000 days: one hour (3600 s) gives 7, ten days (864000 s)
			// gives 4, and an end before the start gives a negative span and so 6. With either
			// date null the slice is unchanged.
			long st = startTime.getTime();
			long ed = endTime.getTime();
			long span = ((ed - st) / 1000); // in seconds
			
			if (span < 200) {
				setTimeSlice(6);
			}
			else if (span < 200 * 60) { //12000
				setTimeSlice(7);
			}
			else if (span < 200 * 60 * 60) { //720000
				setTimeSlice(5);
			}
			else if (span < 200 * 60 * 60 * 24) { //17280000
				setTimeSlice(4);
			}
			else if (span < 200 * 60 * 60 * 24 * 30) { //518400000
				setTimeSlice(3);
			}
			else {
				setTimeSlice(2);
			}
		}
	}
	
	/**
	 * For the given layer, set a temporal extent
	 * 
	 * @param start time in string format
	 * @param end time in string format
	 */
	public void setTimeSpan(String start, String end) {
		try {
			// Any parse failure, including a null string, becomes an EHRuntimeException naming the
			// expected pattern; the original exception is not attached to it.
			setTimeSpan(sdf.parse(start), sdf.parse(end));
		}
		catch (Exception e) {
			throw(new EHRuntimeException("time needs to be in the format d-MMM-yy HH:mm:ss"));
		}
	}
	
	public void setRuntimeFeatures(RuntimeFeature[] runtimeFeatures) {
		this.runtimeFeatures = runtimeFeatures;
	}
	
	public RuntimeFeature[] getRuntimeFeatures() {
		return this.runtimeFeatures;
	}
	
	public RuntimeFeature getRuntimeFeature(String label) {
		if (label != null) {
			// A linear search returning the first feature with an equal label; a null label
			// returns null.
			int count = (runtimeFeatures == null ? 0 : runtimeFeatures.length);
			
			for (int i = 0; i < count; i++) {
				if (label.equals(runtimeFeatures[i].getLabel())) {
					return runtimeFeatures[i];
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Sets the slice time on how the rendering should be performed when starttime/endtime are set.
	 */
	public void setTimeSlice(int timeslice) {
		this.timeSlice = timeslice;
	}
	
	public int getTimeSlice() {
		return this.timeSlice;
	}

	public void setSearchCriteria(ArtefictSearchCriteria searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public ArtefictSearchCriteria getSearchCriteria() {
		return this.searchCriteria;
	}

	public DashboardHelper getDashboardHelper() {
		return dashboardHelper;
	}

	public void setDashboardHelper(DashboardHelper dashboardHelper) {
		this.dashboardHelper = dashboardHelper;
	}
	
	public IArtifactIndexer getIndexer() {
		// The indexer is looked up by ecoexpml and name each time and is not held by the layer.
		return ArtifactCanvas.getArtifactIndexer(ecoexpml, artifactName);
	}
	
	public List<IGeoArtifact> inside(Camera camera) {
		return SearchHelper.inside(ecoexpml, artifactName, camera);
	}
	
	public List<IGeoArtifact> inside(IBoundingBox boundingBox) {
		return SearchHelper.inside(ecoexpml, artifactName, boundingBox);
	}
	
	public List<IGeoArtifact> inside(IGeoArtifact geoArtifact) {
		// Searches with the given artifact's bounding box, not its exact shape.
		return (geoArtifact == null ? null : inside(geoArtifact.getBoundingBox()));
	}
	
	public List<IGeoArtifact> nearest(IBoundingBox boundingBox, int noOfArtifacts) {
		return (SearchHelper.nearest(ecoexpml, artifactName, boundingBox, noOfArtifacts));
	}
	
	public List<IGeoArtifact> nearest(IGeoArtifact geoArtifact, int noOfArtifacts) {
		return (SearchHelper.nearest(ecoexpml, artifactName, geoArtifact, noOfArtifacts));
	}

	/**
	 * Check whether the runtime Rubberbanding regions are added
	 */
	public boolean hasRubberbandRegions() {
		return (rubberBandedRegionsList != null && rubberBandedRegionsList.size() > 0);
	}
	
	
	/**
	 * Checks whether the given artifact is inside the rubberband regions. Based
	 * on the types of rubberbands whether union, intersection etc.
	 * 
	 * @param geoArtifact artifact to be checked for the rubberband regions
	 * @return true if the given artifact is in rubberbandregions
	 */
	public boolean applyRubberbandRegions(IGeoArtifact geoArtifact) {
		// NONE accepts every artifact. A null type is not NONE, and it is handled like UNION when
		// the polygons are built.
		if (IServerConstants.RBAnalysisType.NONE.equals(rbAnalysisType)) {
			return true;
		}
		
		// Builds the analysis polygons lazily after any change to the regions.
		if (rubberBandedAnalysisRegionsList == null) {
			buildRubberbandedAnalysisRegionsList();
		}
		
		int rubberBandedAnalysisRegionsCount = 
			(rubberBandedAnalysisRegionsList == null ? 
					0 : rubberBandedAnalysisRegionsList.size());
		
		int rubberBandedRegionsCount = 
			(rubberBandedRegionsList == null ? 
					0 : rubberBandedRegionsList.size());
		
		// Regions exist but produced no polygon, for example INTERSECTIONANY with no two regions
		// overlapping, so nothing can match.
		if (rubberBandedRegionsCount > 0 && rubberBandedAnalysisRegionsCount == 0) {
			return false;
		}
		
		if (rubberBandedAnalysisRegionsCount > 0) {
			boolean isInside = false;
			
			// Complement: an artifact passes only when it lies inside none of the polygons.
			if (IServerConstants.RBAnalysisType.UNIONCOMPLEMENT.equals(rbAnalysisType)) {
				for (int i = 0; i < rubberBandedAnalysisRegionsCount; i++) {
					if (CoordinateUtils.isInside(rubberBandedAnalysisRegionsList.
							get(i), geoArtifact.getCoordinates())) {
						return false;
					}
				}
				
				return true;
			}
			
			// Every other type passes an artifact that lies inside at least one polygon.
			for (int i = 0; i < rubberBandedAnalysisRegionsCount; i++) {
				isInside = CoordinateUtils.isInside(rubberBandedAnalysisRegionsList.
					get(i), geoArtifact.getCoordinates());
				
				if (isInside) {
					break;
				}
			}
			
			return isInside;
		}
		
		// Reached when there are no regions at all, so the artifact is not filtered.
		return true;
	}

	/**
	 * Builds the logical rubberband regions when the analyticaltype is 
	 * intersectionall or intersection any.
	 * 
	 */
	private void buildRubberbandedAnalysisRegionsList() {
		// Always starts from a new empty list, so a rebuild never keeps stale polygons.
		rubberBandedAnalysisRegionsList = new ArrayList<Coordinate[]>();
		
		int rubberBandedRegionsCount = 
			(rubberBandedRegionsList == null ? 
					0 : rubberBandedRegionsList.size());
		
		IRubberband iRubberband = null;
		
		if (rubberBandedRegionsCount > 0) {
			// UNION, UNIONCOMPLEMENT and a null type use each non-null region as it stands.
			if (rbAnalysisType == null || 
					IServerConstants.RBAnalysisType.UNION.equals(rbAnalysisType) ||
					IServerConstants.RBAnalysisType.UNIONCOMPLEMENT.equals(rbAnalysisType)) {
				// duplicate regions are not removed; they only cause additional processing.
				for (int i = 0; i < rubberBandedRegionsCount; i++) {
					iRubberband = rubberBandedRegionsList.get(i);
					
					if (iRubberband != null && iRubberband.getRegion() != null) {
						rubberBandedAnalysisRegionsList.add(iRubberband.getRegion());
					}
				}
			}
			else if (IServerConstants.RBAnalysisType.INTERSECTIONALL.equals(rbAnalysisType)) {
				// INTERSECTIONALL folds the intersection over all regions and keeps the single
				// result polygon.
				Geometry intersectionPolygon = null;
				
				for (int i = 0; i < rubberBandedRegionsCount; i++) {
					iRubberband = rubberBandedRegionsList.get(i);
					
					if (iRubberband != null && iRubberband.getRegion() != null) {
						if (intersectionPolygon == null) {
							intersectionPolygon = GeometryBuilder.
								toPolygon(iRubberband.getRegion());
						}
						else {
							intersectionPolygon = intersectionPolygon.intersection(
								GeometryBuilder.toPolygon(iRubberband.getRegion()));
						}
					}
				}
				
				if (intersectionPolygon != null) {
					rubberBandedAnalysisRegionsList.add(GeometryBuilder.
						toCoordinates(intersectionPolygon));
				}
			}
			else if (IServerConstants.RBAnalysisType.INTERSECTIONANY.equals(rbAnalysisType)) {
				// INTERSECTIONANY keeps the overlap of every ordered pair of regions and drops
				// empty ones, so an artifact passes when it lies where at least two regions
				// overlap.
				Geometry intersectionPolygon = null;
				Coordinate[] intersectionCoordinates = null;
				List<Geometry> rubberBandedGeoRegionsList = null;
				
				if (rubberBandedRegionsCount > 0) {
					rubberBandedGeoRegionsList = new ArrayList<Geometry>();
					
					for (int i = 0; i < rubberBandedRegionsCount; i++) {
						iRubberband = rubberBandedRegionsList.get(i);
						
						if (iRubberband != null && iRubberband.getRegion() != null) {
							rubberBandedGeoRegionsList.add(GeometryBuilder.
								toPolygon(iRubberband.getRegion()));
						}
					}
					
					// pairwise intersections of all regions
					for (int i = 0; i < rubberBandedRegionsCount; i++) {
						for (int j = 0; j < rubberBandedRegionsCount; j++) {
							if (i != j) {
								if (rubberBandedGeoRegionsList.get(i) != null) {
									intersectionPolygon = 
										rubberBandedGeoRegionsList.get(i).intersection
											(rubberBandedGeoRegionsList.get(j));
									
									if (intersectionPolygon != null) {
										intersectionCoordinates = GeometryBuilder.
											toCoordinates(intersectionPolygon);
										
										if (intersectionCoordinates != null && 
												intersectionCoordinates.length > 0) {
											rubberBandedAnalysisRegionsList.
												add(intersectionCoordinates);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Adds a rubberband to the current runtime layer.
	 * 
	 * @param rubberband IRubberband object
	 */
	public void addRubberBandRegion(IRubberband rubberband) {
		// A name is required because removeRubberBandRegion matches regions by name.
		if (rubberband != null && rubberband.getName() != null) {
			if (rubberBandedRegionsList == null) {
				rubberBandedRegionsList = new ArrayList<IRubberband>();
			}
			
			rubberBandedRegionsList.add(rubberband);
			
			// Dropping the derived list forces applyRubberbandRegions to rebuild it with the new
			// region.
			if (rubberBandedAnalysisRegionsList != null) {
				rubberBandedAnalysisRegionsList = null;
			}
		}
	}
	
	public IRubberband[] getRubberBandRegions() {
		return (rubberBandedRegionsList == null ? null : 
			rubberBandedRegionsList.toArray(
				new IRubberband[rubberBandedRegionsList.size()]));
	}

	/**
	 * Removes all rubberbands of the current runtime layer.
	 */
	public void removeAllRubberBandRegions() {
		if (rubberBandedRegionsList != null) {
			rubberBandedRegionsList.clear();
		}
		
		// Also invalidates the derived polygons.
		rubberBandedAnalysisRegionsList = null;
	}
	
	public void removeRubberBandRegion(IRubberband rubberband) {
		if (rubberBandedRegionsList != null && 
				rubberband != null && rubberband.getName() != null) {
			removeRubberBandRegion(rubberband.getName());
		}
	}
	
	public void removeRubberBandRegion(IRubberband[] rubberbands) {
		int size = (rubberbands == null ? 0 : rubberbands.length);
		
		for (int i = 0; i < size; i++) {
			removeRubberBandRegion(rubberbands[i]);
		}
	}
	
	public void removeRubberBandRegion(String rubberbandName) {
		if (rubberBandedRegionsList != null && rubberbandName != null) {
			int size = rubberBandedRegionsList.size();
			
			for (int i = 0; i < size; i++) {
				// Only the first region with the matching name is removed, and the derived
				// polygons are then invalidated.
				if (rubberBandedRegionsList.get(i).getName().equals(rubberbandName)) {
					rubberBandedRegionsList.remove(i);
					rubberBandedAnalysisRegionsList = null;
					return;
				}
			}
		}
	}
	
	public void removeRubberBandRegion(String[] rubberbandNames) {
		int size = (rubberbandNames == null ? 0 : rubberbandNames.length);
		
		for (int i = 0; i < size; i++) {
			removeRubberBandRegion(rubberbandNames[i]);
		}
	}

	/**
	 * Sets the updated rubberbands
	 * 
	 * @param rubberbands rubberbands to be set
	 */
	public void setRubberBandRegions(IRubberband[] rubberbands, 
			IServerConstants.RBAnalysisType rbRegionsAnaysisType) {
		// Clearing first also nulls the derived polygons, so they are rebuilt under the new type;
		// calling setRubberBandRegionsAnalysisType alone leaves any polygons already built in
		// place.
		this.removeAllRubberBandRegions();
		
		int size = (rubberbands == null ? 0 : rubberbands.length);
		
		for (int i = 0; i < size; i++) {
			addRubberBandRegion(rubberbands[i]);
		}
		
		setRubberBandRegionsAnalysisType(rbRegionsAnaysisType);
	}

	public IServerConstants.RBAnalysisType getRubberBandRegionsAnalysisType() {
		return rbAnalysisType;
	}
	
	public void setRubberBandRegionsAnalysisType(IServerConstants.RBAnalysisType rbAnalysisType) {
		this.rbAnalysisType = rbAnalysisType;
	}
	
	public Class getType() {
		return artifactType;
	}

	public void setType(String className) {
		try {
			// On failure the error is logged and artifactType keeps its previous value.
			artifactType = ReflectionUtilsWrapper.getInstance().getClass(className);
		}
		catch (Exception e) {
			Logger.error("Error [" + e.getLocalizedMessage() + 
				"] occurred while instantiating the artifact of type = [" + className + "]", 
					ArtifactLayer.class, e);
		}
	}
	
	public void setType(Class artifactType) {
		this.artifactType = artifactType;
	}
	
	public IArtifact newArtifact() {
		try {
			// Any failure to instantiate, for example with no type set, is logged and makes the
			// method return null.
			return (IArtifact)ReflectionUtils.getInstance(getType());
		}
		catch (Exception e) {
			Logger.error("Error [" + e.getLocalizedMessage() + 
				"] occurred while instantiating the artifact", 
					ArtifactLayer.class, e);
		}
		
		return null;
	}

	public IExpressionManager getExpressionManager() {
		return expressionManager;
	}
	
	public void setExpressionManager(IExpressionManager expressionManager) {
		this.expressionManager = expressionManager;
	}
	
	public IAnalyticalEngine getAnalyticsEngine() {
		return analyticsEngine;
	}
	
	public void setAnalyticsEngine(IAnalyticalEngine analyticsEngine) {
		this.analyticsEngine = analyticsEngine;
	}
	
	/**
	 * Synchronized so that two threads cannot each create and install a map; addDashboard checks
	 * for null before calling it.
	 */
	private synchronized void initDashboardsMap() {
		if (dashboardsMap == null) {
			dashboardsMap = Collections.
				synchronizedMap(new LinkedHashMap<String, Basedashboardtype>());
		}
	}
	public void addDashboard(Basedashboardtype dashboard) {
		if (dashboard != null) {
			if (dashboardsMap == null) {
				initDashboardsMap();
			}
			
			// The id is preferred as the key; a dashboard with neither id nor name is not stored.
			if (!StringUtils.isNull(dashboard.getId())) {
				dashboardsMap.put(dashboard.getId(), dashboard);
			}			
			else if (!StringUtils.isNull(dashboard.getName())) {
				dashboardsMap.put(dashboard.getName(), dashboard);
			}
		}
	}

	public Basedashboardtype[] getAllDashboards() {
		return (dashboardsMap != null ? dashboardsMap.values().
			toArray(new Basedashboardtype[dashboardsMap.size()]) : null);
	}

	// key is name or id, either shud fit
	public Basedashboardtype getDashboard(String dashboardId) {
		return (dashboardsMap != null && dashboardId != null ? 
				dashboardsMap.get(dashboardId) : null);
	}
	
	public void removeDashboard(Basedashboardtype dashboard) {
		if (dashboard != null) {
			// The key is chosen the same way as in addDashboard, so the stored entry is found.
			removeDashboard(!StringUtils.isNull(dashboard.getId()) ? dashboard.getId() : dashboard.getName());
		}
	}
	
	public void removeDashboard(String dashboardId) {
		if (dashboardsMap != null && dashboardId != null) {
			dashboardsMap.remove(dashboardId);
		}
	}
	
	public boolean needsAnalyticalEngine() {
		return needsAnalyticalEngine;
	}
	
	public void setNeedsAnalyticalEngine(boolean needs) {
		this.needsAnalyticalEngine = needs;
	}
	
	public void addEcosystemListener(IEcosystemListener listener) {
		if (ecosystemListeners != null && listener != null) {
			ecosystemListeners.add(listener);
		}
	}
	
	public void removeEcosystemListener(IEcosystemListener listener) {
		if (ecosystemListeners != null && listener != null) {
			ecosystemListeners.remove(listener);
		}
	}
	
	public IEcosystemListener[] getEcosystemListeners() {
		return (ecosystemListeners == null ? null : 
			ecosystemListeners.toArray(new IEcosystemListener[ecosystemListeners.size()]));
	}
	
	public void destroy() {		
		// The runtime model is destroyed first, then each collection is cleared and released. The
		// attribute metadata and the formatter are kept, and getArtifactsMap would create a new
		// empty map if it were called afterwards.
		if (runtimeModel != null) {
			runtimeModel.destroy();
		}
		
		if (dashboardsMap != null) {
			dashboardsMap.clear();
			dashboardsMap = null;
		}
		
		if (artefactsMap != null) {
			artefactsMap.clear();
			artefactsMap = null;
		}
		
		if (aggregatedAttributesList != null) {
			aggregatedAttributesList.clear();
			aggregatedAttributesList = null;
		}
		
		if (eventsMap != null) {
			eventsMap.clear();
			eventsMap = null;
		}
		
		layerListener = null;
		
		if (rubberBandedRegionsList != null) {
			rubberBandedRegionsList.clear();
			rubberBandedRegionsList = null;
		}
		
		if (ecosystemListeners != null) {
			ecosystemListeners.clear();
			ecosystemListeners = null;
		}
				
		searchCriteria = null;
		dashboardHelper = null;
		runtimeFeatures = null;
		artifactType = null;
		rootGroupAttribute = null;
		groupAttributeDefs = null;
		expressionManager = null;
		analyticsEngine = null;
		runtimeModel = null;
	}
}
