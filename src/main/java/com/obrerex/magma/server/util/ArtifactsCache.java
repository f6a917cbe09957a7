package com.obrerex.magma.server.util;

import com.obrerex.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the artifact cache. </p>
 *
 */
public class ArtifactsCache
{
    /**
     * The map is static and synchronized, so each get and put is atomic and the entries are shared
     * by all callers for as long as the class stays loaded.
     */
    private static Map artifactsMap = Collections.synchronizedMap(new HashMap());

    /**
     * This method gets corresponding to artifact cache by specifies the layer.</p>
     */
	public static List retrieve(String ipLayerName)
	{
		// Returns null for a layer that was never stored.
		return (List)artifactsMap.get(ipLayerName);
	}
	
    /**
     * This method set the artifact cache corresponding to the given layer.</p>
     *
     * @param ipLayerName {@link String}.
     * @param ipArtifacts {@link List}.
     */
	public static void store(String ipLayerName, List ipArtifacts)
	{
		// A name for which StringUtils.isNull is true, or a null list, is ignored, and any earlier
		// entry is kept.
		if(!StringUtils.isNull(ipLayerName) && ipArtifacts != null)
		{
			artifactsMap.put(ipLayerName, ipArtifacts);
		}
	}
}
