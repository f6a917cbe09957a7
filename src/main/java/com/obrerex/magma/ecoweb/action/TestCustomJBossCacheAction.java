/*
 * Runs as a custom job task that keeps a map in the shared Cache under "cacheKey", adding four
 * entries each run and storing the map back.
 */
package com.obrerex.magma.ecoweb.action;

import com.obrerex.magma.server.util.Cache;
import com.dalrario.config.scheduler.Parameters;
import com.dalrario.magma.job.CustomJobTask;

import java.util.HashMap;
import java.util.Map;

public class TestCustomJBossCacheAction  implements CustomJobTask 
{
	Map map =null;
	public boolean executeCustomTask(Parameters parameters) 
	{
		map=(Map) Cache.retrieve("cacheKey");	
		if(map==null)
		{
			map=new HashMap();
		}
		Cache.store("cacheKey", updateMap(map));
		return true;
	}
	
	private Object updateMap(Map map)
	{
		int i=0;
		if(map!=null)
		{
		i=map.size();
		}
		// Post-increment uses the key before i grows: an empty map gets keys 0 to 3 with "Trail 1"
		// to "Trail 4", and a map of size 4 gets keys 4 to 7.
		this.map.put(i++, "Trail "+i);
		this.map.put(i++, "Trail "+i);
		this.map.put(i++, "Trail "+i);
		this.map.put(i++, "Trail "+i);
		return this.map;
	}
}
