/*
 * Runs server startup work when the servlet is initialized: a license check, the Hibernate dialect
 * system property, retried database configuration, cache and deployment listeners, KML image
 * directories, the geocoder and the search result limit, and then data initializers listed in an
 * XML configuration file. initialize runs before initializeData, and because initialize catches
 * every Throwable, the data initializers run even when an earlier step fails. The static flag
 * records whether database configuration succeeded and is exposed through
 * hasDatabaseConnectedSuccessfully.
 */
package com.obrerex.magma.server;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.exception.ExceptionUtils;
import com.obrerex.magma.artifact.search.GlobalSearchController;
import com.obrerex.magma.data.IDataInitializer;
import com.obrerex.magma.drivers.googleearth.RenderKML;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.magma.server.admin.ConfigurationUtils;
import com.obrerex.magma.server.util.LicenseUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.cache.CacheController;
import com.dalrario.geocoder.GeoCoderFactory;
import com.dalrario.geocoder.util.GeocodeResultCache;
import com.dalrario.magma.job.CommonJobsCacheListener;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.jdom.Element;

/**
 * This servlet when initialized initializes the data initializer
 * @see IDataInitializer
 */
public class InitializerServlet extends BaseServlet {
	/**
	 * Element names read from the data initializer XML: each datainitializer node holds one type
	 * and any number of configfiles values.
	 */
	private static final String SECTION_DATA_INITIALIZER = "datainitializer";
	private static final String SECTION_TYPE = "type";
	private static final String SECTION_CONFIG_FILES = "configfiles";
	
	/**
	 * Static, so it is shared by every instance; only initializeConfigurations sets it, and
	 * nothing here sets it back to false.
	 */
	private static boolean databaseInitailized = false;
	
	private static final long serialVersionUID = -2123742874692377562L;

	/**
     *	NoOp Constructor
     */
    public InitializerServlet() { }

    /**
     * This method is called during Startup to 
     * initialize the data initializer
     */
    public void init(final ServletConfig config) throws ServletException 
    {
       // The base setup runs first, then both startup phases run in order inside this call.
       super.init(config);
       initialize(config);
       initializeData();
    }

    private void initialize(final ServletConfig config) {
    	try {
    		// The license check only logs when the limit is exceeded, so startup continues either
    		// way.
    		checkForLicense(); //check for license
	    	// The dialect property is set before any database connection attempt below.
	    	initializeHibernateProperties(config);
			if (Logger.isInfoEnabled(InitializerServlet.class)) Logger.info("Before Checking for database connectivity ", InitializerServlet.class);
			
	        EcosystemDeploymentManager.getInstance().addListener(new EcosystemDeploymentListener());
	        // This method retries and catches its own failures, so later steps run even when the
	        // database is unreachable.
	        initializeConfigurations(); // set the session factory after a configuration
	        initializeCache(); // set the job objects to be cached
	        
	        // start up Render KML Base Directory
	        RenderKML.setImageBaseDirectory(AdminConfigUtils.getUploadDirectory());
	        RenderKML.setImagesDirectory(AdminConfigUtils.getSystemGeneratedImagesDirectory());
	        initializeGeocodeResultCache();
	        
	        GlobalSearchController.getInstance().setMaxNoOfResults(AdminConfigUtils.getGSMaxNoOfResults());
        } catch(Throwable th) {
            // A Throwable from any step skips the remaining steps of this method, but
            // initializeData is still called afterwards from init.
            Logger.error("Error occurred while initializing ", InitializerServlet.class, th);
         }
    }

    private void checkForLicense() {
    	int maxEcosystems = LicenseUtils.getNoOfDeployableEcosystems();
    	
    	// A negative limit means no check; otherwise three model files beyond the licensed count
    	// are tolerated, so with a limit of 5 the error is raised only at 9 or more deployed
    	// files.
    	if(maxEcosystems >= 0 && (ConfigurationUtils.getNoOfDeployedModelFiles()) > (maxEcosystems + 3)) {	
    		String message = "The server has reached the maximum number [" +  maxEcosystems + "] of ecosystems that can be deployed as per the license agreement";
    		Exception ex = new EHRuntimeException(message);
    		Logger.error(message, InitializerServlet.class, ex); 
    		// The exception is logged and printed but never thrown.
    		ex.printStackTrace();
    	}
	}

	private void initializeCache() {
    	if(CacheController.getInstance().enableCache()) {
    	    // The jobs listener is registered only when caching is enabled.
    	    CacheController.getInstance().addCacheListener(new CommonJobsCacheListener());
    	}
	}

	private void initializeGeocodeResultCache() {
		try {
			Map properties = new HashMap();
			// The client entry is added only when a client id is configured; otherwise the
			// properties map stays empty.
			if(!StringUtils.isNull(AdminConfigUtils.getGEClientId())) {
				properties.put("client", AdminConfigUtils.getGEClientId());
			}
			GeocodeResultCache.setGeoCoder(GeoCoderFactory.getInstance().createGeoCoder(3, properties));
		} catch(Throwable th) {
			// On failure the cache keeps whatever geocoder it already had.
			Logger.error("Error occurred while initializing the GeocoderResult Cache", InitializerServlet.class, th);
		}
	}

	private void initializeConfigurations () {		
		int noOfDefaultDatabaseAttempts = AdminConfigUtils.getNoOfDefaultDatabaseAttempts();
		// Values of zero or less fall back to a single attempt.
		noOfDefaultDatabaseAttempts = noOfDefaultDatabaseAttempts > 0 ? noOfDefaultDatabaseAttempts : 1;
		
		long sleepTimeBetweenDatabaseConnection = AdminConfigUtils.getSleepTimeBetweenDatabaseConnection();
		sleepTimeBetweenDatabaseConnection = sleepTimeBetweenDatabaseConnection > 0 ? sleepTimeBetweenDatabaseConnection : 1;
		// The configured wait is in seconds with a floor of 1, so 0 becomes 1 and then 1000 ms.
		sleepTimeBetweenDatabaseConnection = sleepTimeBetweenDatabaseConnection * 1000;
		
		int count = 0;
		// The count is incremented before the break, so after success it equals the attempts made;
		// success on the second try leaves count at 2.
		while(count < noOfDefaultDatabaseAttempts) {
			try {
				GenericConfigurationManager.getInstance().initialize();
				databaseInitailized = true;
				++count;
				break;
			} catch(Throwable th) {
				Logger.error("Failed to connect to the database after [" +(count + 1) + "] attempts ", InitializerServlet.class, th);
				ExceptionUtils.getStackTrace(th);
				++count;
			} finally {
				// The finally block runs after a successful attempt too, so startup always waits
				// once more before leaving the loop.
				try {
					Thread.sleep(sleepTimeBetweenDatabaseConnection);
				} catch(Exception ex) {}
				
				try {
					// The session factory is rebuilt only after a failed attempt, so the next
					// attempt gets a fresh factory.
					if(!databaseInitailized) {
						HibernateUtils.buildSessionFactory();
					}
				} catch(Throwable th) {
					Logger.error("Unable to build the session factory after [" +(count + 1) + "] attempts ", InitializerServlet.class, th);
				}
			}
		}
		
		if(databaseInitailized) {
			if (Logger.isInfoEnabled(InitializerServlet.class)) Logger.info("Successfully connected to the database after [" +count + "] attempts ", InitializerServlet.class);
		}
		
		// A data source failure event is raised only after every attempt has failed.
		if(!databaseInitailized) {
			SystemEventsManager.getInstance().fireEvent(new SystemEvent(ESystemEventType.DATASOURCE_FAILURE.toString(),
					"Failed to connect to the STAS database after [" + count + "] * attempts", "SystemEventsAlert", InitializerServlet.class, new Date()));
		}
	}
	
	public static boolean hasDatabaseConnectedSuccessfully() {
		return databaseInitailized;
	}
	
	private void initializeHibernateProperties(final ServletConfig config) {
    	// The value comes from a context-wide init parameter, not a servlet parameter, and is
    	// copied into a JVM-wide system property.
    	String hibernateDialect = config.getServletContext().getInitParameter("sti.hibernate.dialect");
    	if(!StringUtils.isNull(hibernateDialect)) {
    		System.setProperty("sti.hibernate.dialect", hibernateDialect);
    	} else {
    		// A missing dialect only raises an event, and startup goes on.
    		SystemEventsManager.getInstance().fireEvent(new SystemEvent(ESystemEventType.DATASOURCE_FAILURE.toString(),
    				"Hibernate dialect needs to be set in context.xml",
    				"SystemEventsAlert", InitializerServlet.class, new Date()));
    	}
    }
    
    private void initializeData () {
    	String configXml = null;
    	try {
    		configXml = AdminConfigUtils.getDataInitializerConfigFile(); 
    		// Without a configured file name, no data initializers run.
    		if (configXml != null) {
    			Element rootNode = ConfigurationHelper.getConfigurationRoot(ConfigurationHelper.getDefaultConfigDirectory(), configXml);
    			if (rootNode != null) {
	    			List nodes    = ConfigurationHelper.getConfigurationNodes(rootNode, SECTION_DATA_INITIALIZER);
	    			// A missing node list is treated as empty.
	    			int nodeCount = ((nodes == null) ? 0 : nodes.size());
	    			IDataInitializer initializer = null;
	    			Element node = null;
	    			String initializerType = null;
	    			String[] files = null;
	    			
	    			for (int index = 0; index < nodeCount; index++) {
	    			    try {
		    				node            = (Element)nodes.get(index);
		    				initializerType = ConfigurationHelper.getFirstConfigurationValue(node, SECTION_TYPE);
		    				if (Logger.isInfoEnabled(InitializerServlet.class)) Logger.info("Started initializer [" + initializerType + "]", InitializerServlet.class);			    				
		    				// The type value is a class name that is instantiated reflectively; an
		    				// object that is not an IDataInitializer fails the cast, and the catch
		    				// below logs it.
		    				initializer = (IDataInitializer)ReflectionUtilsWrapper.getInstance().getInstance(initializerType);
		    				// Initializers that report existing data are skipped, so a restart
		    				// does not initialize the same data twice.
		    				if (initializer != null && !initializer.isDataExists()) {
		    					files = ConfigurationHelper.getConfigurationValues(node, SECTION_CONFIG_FILES);
		    					initializer.initialize(files);
		    				}
		    				if(initializer == null) {
		    					Logger.error(" data initializer not found " + initializerType, InitializerServlet.class);
		    				}
		    				if (Logger.isInfoEnabled(InitializerServlet.class)) Logger.info("Finished initializer [" + initializerType + "]", InitializerServlet.class);
	    			    } catch(Throwable th) {
	    			        Logger.error("Error occurred while initializing the initializer of type = [" + initializerType + "]", InitializerServlet.class, th);
	    			    }
	    			}
    			}
    		}
         } catch(Throwable th) {
             Logger.error("Error occurred while initializing the data for = ["  +configXml + "]", InitializerServlet.class, th);
         }
    }      
}
