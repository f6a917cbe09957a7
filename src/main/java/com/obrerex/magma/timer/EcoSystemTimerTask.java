package com.obrerex.magma.timer;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.googleearth.Document;
import com.obrerex.googleearth.Kml;
import com.obrerex.googleearth.NetworkLink;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLConnectionUtils;

/**
 * To rerun EcoSystem based on the xml configuration file.
 */
public class EcoSystemTimerTask extends BaseTimerTask {
	
	private static final String DEFAULT_SERVER_URL = "http://localhost:8080";
	//request handler path; the name of the ecosystem is appended to it.
	private static final String MAGMA_URL = "/stas/MAGMARequestHandler?rendertype=kmlserverobject&ecoexpmodel=";
	private static final String CONFIG_SERVER_URL = "serverURL"; //base url of the tomcat server.
	//name of the ecosystem file.
	private static final String CONFIG_ECOEXPMODEL = "ecoexpmodel";
	//dependent ecosystems run before the main one (only once if the runtype is "once").
	private static final String CONFIG_DEPNDENT_ECOEXPMODEL = "dependentEcoexpmodel";
	private static final String CONFIG_DEPNDENT_ECOEXPMODEL_RUN_TYPE[] = new String[]{CONFIG_DEPNDENT_ECOEXPMODEL, "runtype"};
	//query string parameter name for passing query parameters to the url.
	private static final String CONFIG_PARAMETERS = "parameters";
	//user id for basic authentication.
	private static final String CONFIG_USERID = "userId";
	//Password for basic authentication.
	private static final String CONFIG_PASSWORD = "password";
	
	private static final String RUN_TYPE_ONCE = "once"; //run only on the first timer run.
	
	private boolean initializedDependents = false;
	
	public EcoSystemTimerTask(){
	}
	
	/* (non-Javadoc)
	 * @see com.obrerex.magma.timer.BaseTimerTask#runTimer()
	 */
	protected void runTimer(){
		String[] dependentEcoexpmodels = null;
		String runtype = getConfigValue(CONFIG_DEPNDENT_ECOEXPMODEL_RUN_TYPE);
		
		//run the dependent ecosystems.
		if(RUN_TYPE_ONCE.equalsIgnoreCase(runtype) && !this.initializedDependents || !RUN_TYPE_ONCE.equalsIgnoreCase(runtype)){
			dependentEcoexpmodels = getConfigValues(CONFIG_DEPNDENT_ECOEXPMODEL);
			int len = dependentEcoexpmodels == null ? 0 : dependentEcoexpmodels.length;
			
			for(int i = 0; i < len; i++){
				runEcosystem(dependentEcoexpmodels[i]);
			}
			
			// This is set even when no dependents are configured. It is not reached if a dependent
			// throws, so the dependents are tried again on the next run.
			this.initializedDependents = true;
		}
		
		//run the ecosystem that fetches the original data.
		runEcosystem(getConfigValue(CONFIG_ECOEXPMODEL));
	}
	
	/**
	 * Runs the ecosystem by hitting the server.
	 * The URL hit gives the data source url.
	 * It extracts the url and returns it back to the server.
	 * The second call will  get the real data.
	 * 
	 * @param ecoExpModel
	 */
	private void runEcosystem(String ecoExpModel){
		StringBuffer url = new StringBuffer();
		
		//1. set the tomcat server url.
		String tomcatURL = getConfigValue(CONFIG_SERVER_URL);
		// If serverURL is blank, localhost is used.
		if(StringUtils.isNull(tomcatURL)){
			tomcatURL = DEFAULT_SERVER_URL;
		}
		url.append(tomcatURL.trim());
		
		//2. set the MAGMARequestHandler declaration.
		url.append(MAGMA_URL);
		
		//3. set name of the ecosystem.
		if(StringUtils.isNull(ecoExpModel)){
			// A blank name aborts the whole run. The exception reaches BaseTimerTask.run, which
			// logs it, and later ecosystems in this run are skipped.
			throw new EHRuntimeException("[" + CONFIG_ECOEXPMODEL + "] configuration can not be null");
		}
		url.append(ecoExpModel.trim());
		
		//4. append any parameters for the ecosystem.
		String parameters = getConfigValue(CONFIG_PARAMETERS);
		if(!StringUtils.isNull(parameters)){
			// An "&" is added only when missing. For example, "a=1" becomes
			// "...ecoexpmodel=x&a=1".
			if(!parameters.startsWith("&")) url.append("&");
			url.append(parameters);
		}
		
		//5. Run the script.
		Object obj = URLConnectionUtils.readObject(url.toString(), getConfigValue(CONFIG_USERID), getConfigValue(CONFIG_PASSWORD));
		//6. Get the dynamic data URL and rehit the server by passing it as parameter.
		if(obj != null && obj instanceof Kml){
			String  ecoSystemURL = getEcoSystemURL((Kml)obj);
			
			if(ecoSystemURL != null){
				URLConnectionUtils.readObject(ecoSystemURL, getConfigValue(CONFIG_USERID), getConfigValue(CONFIG_PASSWORD));
			}
		}
	}
	
	/**
	 * Gets the ecosystem url.
	 * 
	 * @param kml
	 * @return
	 */
	private static String getEcoSystemURL(Kml kml){
		
		if(kml != null){
			Document doc = kml.getDocument();
			
			// A document with no network links yields null, so no second request is made.
			if(doc != null && doc.getNetworkLinkCount() > 0){
				NetworkLink netLink = doc.getNetworkLink(0);
				
				if(netLink != null && netLink.getLink() != null){
					return netLink.getLink().getHref();
				}
			}
		}
		
		return null;
	}
	
	public static void main(String[] args) throws Exception{
		Object obj = URLConnectionUtils.readObject("http://localhost:8080/magma/MAGMARequestHandler?esid=1218139443400011023381075912696&entrypoint=Artefact&ecoexpmodel=earthquake_alert.ecoexpml&artefactname=earthquake&rendertype=kmlserverobject", "Admin", "Admin");
		System.out.println(obj);
	}
}
