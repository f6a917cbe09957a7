/*
 * Keeps the artifact layers of one canvas, keyed by layer name, plus an optional time span, and
 * manages a static cache of spatial indexers shared by every canvas. Indexers are built through
 * IndexerFactory from the configured indexer type and properties and cached under the key ecoxpml
 * + "_" + layerName. The getArtifactIndexer lookups only read that cache, so createArtifactIndexer
 * must run for a pair before they return anything for it. destroy tears down every layer and nulls
 * the layer map, after which getLayers returns null.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.spatial.IIndexer;
import com.obrerex.magma.spatial.index.IndexerFactory;
import com.obrerex.util.Logger;
import com.obrerex.util.PropertyFilesFactory;
import com.dalrario.spatial.index.IArtifactIndexer;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ArtifactCanvas implements Serializable {

    private static final long serialVersionUID = -2562672805180487732L;

    /**
     * Keyed by layer name; values are IArtifactLayer instances and are cast on read.
     */
    private Map artifactLayers = Collections.synchronizedMap(new HashMap());
    
    /**
     * Static, so an indexer created for one ecoxpml and layer pair is reused by all canvases in
     * the JVM.
     */
    private static Map<String,IArtifactIndexer> artifactIndexers = Collections.synchronizedMap(new HashMap<String,IArtifactIndexer>());
    
    private Date startTime = null;
    private Date endTime = null;
    
    /**
     * Returns null when the configured indexer cannot be built or is not an IArtifactIndexer; the
     * exception is logged, not rethrown.
     */
    private static IArtifactIndexer createIndexer() {
    	IArtifactIndexer artifactIndexer = null;
        try {
			IIndexer indexer = IndexerFactory.getIndexer(AdminConfigUtils.getIndexerType(), PropertyFilesFactory.getInstance().getProperties(AdminConfigUtils.getIndexerProperties()));
			if(!(indexer instanceof IArtifactIndexer) )
			throw new EHRuntimeException("Indexer = ["+AdminConfigUtils.getIndexerType()+"] is not of type ["+ IArtifactIndexer.class.getName()+"]");
			artifactIndexer = (IArtifactIndexer) indexer;
		} catch (Exception e) {
			Logger.error("Error occurred while initializingthe index ["+e.getLocalizedMessage()+"]", ArtifactCanvas.class, e);
		}
		return artifactIndexer;
    }
    
    public static IArtifactIndexer getArtifactIndexer(IArtifactLayer artifactLayer) {
    	if(artifactLayer != null)
    		return getArtifactIndexer(artifactLayer.getEcoexpml(),artifactLayer.getName());
    	return null;
    }
    
    public static IArtifactIndexer getArtifactIndexer(String ecoxpml, String layerName) {
    	IArtifactIndexer artifactIndexer = null;
    	if(ecoxpml != null && layerName != null) {
	        // For example, ecoxpml "a" and layer "roads" give the key "a_roads"; a null part skips
	        // the lookup and returns null.
	        String indexerId = ecoxpml + "_" + layerName;
	        artifactIndexer = artifactIndexers.get(indexerId);
    	}
        return artifactIndexer;
    }
    
    public static IArtifactIndexer createArtifactIndexer(String ecoxpml, String layerName) {
    	IArtifactIndexer artifactIndexer = null;
    	if(ecoxpml != null && layerName != null) {
	        String indexerId = ecoxpml + "_" + layerName;
	        artifactIndexer = artifactIndexers.get(indexerId);
	        if(artifactIndexer == null) {
	        	// The second get inside the class lock stops two threads from both creating an
	        	// indexer for the same key.
	        	synchronized (ArtifactCanvas.class) {
	        		artifactIndexer = artifactIndexers.get(indexerId);
	        		if(artifactIndexer == null)
	        			artifactIndexer = createIndexer();
	        		// This also runs when createIndexer returned null, so a null entry is stored
	        		// and later calls for that key try creation again under the lock.
	        		artifactIndexers.put(indexerId, artifactIndexer);
				}
	        }
    	}
        return artifactIndexer;
    }
    
    public void addLayer(IArtifactLayer aLayer) {
        // If the name is already present, the existing layer is kept and the new one is ignored
        // rather than replacing it.
        if (aLayer != null && !artifactLayers.containsKey(aLayer.getName())) {
            artifactLayers.put(aLayer.getName(), aLayer);
        }
    }
    
    
    /**
     * With isUnloadLayer true the layer's contents are cleared but it stays registered under its
     * name; with false it is cleared and then removed.
     */
    public void removeLayer(String layerName, boolean isUnloadLayer) {
        if (layerName != null) {
        	IArtifactLayer alayer = getLayer(layerName);
            if (alayer != null){
            	alayer.clear();
                if (!isUnloadLayer){
                	artifactLayers.remove(layerName);
                	alayer = null;
                }
            }
        }
    }
    
    public IArtifactLayer getLayer(String aLayerName) {
        return (IArtifactLayer) artifactLayers.get(aLayerName);
    }
    
    public IArtifactLayer[] getLayers() {
        if (artifactLayers != null) {
            // The array order follows the HashMap's value iteration and is not stable between
            // calls.
            return (IArtifactLayer[]) artifactLayers.values().toArray(new IArtifactLayer[artifactLayers.size()]);
        }
        return null;
    }
    
    public void removeAll() {
        artifactLayers.clear();
    }

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}


	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setTimeSpan(Date startTime, Date endTime) {
		setStartTime(startTime);
		setEndTime(endTime);
	}
	
	public void destroy() {
		IArtifactLayer layers[] = getLayers();
		int length = layers == null ? 0 : layers.length; 
		// Each layer is destroyed before the map is cleared and dropped.
		for(int i=0;i<length;i++)
			layers[i].destroy();
		if(artifactLayers != null) {
			artifactLayers.clear();
			artifactLayers = null;
		}
	}
	
}
