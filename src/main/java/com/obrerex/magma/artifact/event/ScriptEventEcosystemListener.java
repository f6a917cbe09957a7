/*
 * Runs a configured script method on the runtime model for each ecosystem lifecycle callback. Each
 * of the nine callbacks ignores its event argument and passes its own enum constant to
 * executeScript. That method looks up a method name for the stage in the map given to the
 * constructor and invokes it reflectively on the model with null arguments. The constructor stores
 * the map and model as passed, and nothing in this class changes either afterwards.
 */
package com.obrerex.magma.artifact.event;

import com.obrerex.magma.artifact.ecojavamodel.IRuntimeArtifactModel;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.events.EcosystemEvent;

import java.util.Map;

public class ScriptEventEcosystemListener implements IEcosystemListener {
	
	private IRuntimeArtifactModel ecoJavaModel;
	private Map<EEcosystemEventType, String> eventScriptsMap;
	
	public ScriptEventEcosystemListener(IRuntimeArtifactModel ecoJavaModel, Map<EEcosystemEventType, String> eventScriptsMap) {		
		this.ecoJavaModel = ecoJavaModel;
		this.eventScriptsMap = eventScriptsMap;
	}

	public void onDataBindingComplete(EcosystemEvent ecosystemEvent) {
		executeScript(EEcosystemEventType.onDataBindingComplete);
	}

	public void onDataBindingStart(EcosystemEvent ecosystemEvent) {
		executeScript(EEcosystemEventType.onDataBindingStart);
	}

	public void onLoadComplete(EcosystemEvent ecosystemEvent) {
		executeScript(EEcosystemEventType.onLoadComplete);
	}

	public void onLoadStart(EcosystemEvent ecosystemEvent) {
		executeScript(EEcosystemEventType.onLoadStart);
	}

	public void onRenderingComplete(EcosystemEvent ecosystemEvent) {
		executeScript(EEcosystemEventType.onRenderingComplete);
	}

	public void onRenderingStart(EcosystemEvent ecosystemEvent) {
		executeScript(EEcosystemEventType.onRenderingStart);
	}

	public void onLayoutComplete(EcosystemEvent ecosystemEvent) {
		executeScript(EEcosystemEventType.onLayoutComplete);
	}

	public void onLayoutStart(EcosystemEvent ecosystemEvent) {
		executeScript(EEcosystemEventType.onLayoutStart);
	}

	public void onLoadError(EcosystemEvent ecosystemEvent) {
		executeScript(EEcosystemEventType.onLoadError);
	}
	
	private void executeScript(EEcosystemEventType eventType) {
		try {
			// With a null map, every callback does nothing.
			if(eventScriptsMap != null) {
				String script = eventScriptsMap.get(eventType);
				if(!StringUtils.isNull(script)) {
					// A trailing "()" is removed, so a script written as a call, e.g. "refresh()",
					// becomes the method name "refresh".
					if(script.endsWith("()")) {
						script = script.substring(0, script.length() - 2);
					}
					// With a null model the script is looked up but never run.
					if(ecoJavaModel != null) {
						ReflectionUtils.executeMethod(ecoJavaModel, script, null);
					}
				}
			}
		} catch(Throwable t) {
			// Every Throwable from the lookup or the reflective call is logged here and swallowed,
			// so a failing script does not propagate to the code that dispatched the event.
			Logger.error("Error[" + t.getLocalizedMessage() + "] occurred while executing the scirpt for [" + eventType + "]", ScriptEventEcosystemListener.class, t);
		}
	}

}
