/*
 * Registers configured data service drivers by id and routes SMS and email service requests to
 * them. initialize fills the shared map through buildDataServices. For each data service node,
 * buildDataServices runs a preprocessor script, resolves the id and driver, registers both, runs a
 * postprocessor script and can cache the driver's data. handleService then looks up a driver by
 * the service id read from the request element. SMS features pass the service name as data, while
 * email features build a GeoEmail and fall back to a lazily created default email driver when no
 * driver matches.
 */
package com.obrerex.magma.server.controller;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.dataservice.EmailDataDriver;
import com.obrerex.magma.dataservice.EmailDataSource;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.designtime.artifact.IServiceController;
import com.obrerex.magma.interaction.IServiceble;
import com.obrerex.magma.models.EmailFeature;
import com.obrerex.magma.models.SMSFeature;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.magma.server.util.GeoEmail;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The Class ArtifactServiceController.
 */
public class ArtifactServiceController extends BaseArtifactController implements IServiceController {

    /**
     * Maps service id to driver, wrapped with Collections.synchronizedMap so that single get and
     * put calls are synchronized; buildDataServices fills this same instance and returns it.
     */
    private Map dataServicesMap = Collections.synchronizedMap(new HashMap());

    /**
     * Shared email driver, created on the first email request that has no configured driver and
     * guarded by the controller's own monitor.
     */
    private IDataDriver defaultEmailDataDriver = null;

    /**
     * Instantiates a new artifact service controller.
     */
    public ArtifactServiceController() {
        super();
    }

    /* (non-Javadoc)
     * @see com.obrerex.magma.designtime.artifact.IServiceController#initialize()
     */
    public void initialize() {
        // buildDataServices adds to and returns the existing map, so this assignment keeps the
        // same instance.
        dataServicesMap = buildDataServices(artifactNode);
    }

    /**
     * Builds the data services.
     * 
     * @param element
     *            the element
     * 
     * @return the map
     */
    protected Map buildDataServices(Element element) {

        Element currElement = null;

        String serviceId = null;
        IDataDriver driver = null;
        int dsCount = 0;

        List elements = ConfigurationCacheHelper
            .getConfigurationNodes(element, SECTION_DATASERVICES,
                    SECTION_DATASERVICES_NODES_KEY);

        // A missing dataservices section gives zero iterations rather than an error.
        if (elements == null) {
            dsCount = 0;
        } else {
            dsCount = elements.size();
        }
        if (Logger.isDebugEnabled(ArtifactServiceController.class)) {
            Logger.debug("No of Dataservices = [" + dsCount + "]",ArtifactServiceController.class);
        }

        Element prepElement = null;
        Element postElement = null;

        for (int i = 0; i < dsCount; i++) {
            driver = null;
            currElement = (Element) elements.get(i);

            prepElement = ConfigurationCacheHelper.getFirstConfigurationNode(
                    currElement, SECTION_DRIVER_PREPROCESSOR,
                    SECTION_DRIVER_PREPROCESSOR_NODES_KEY);
            // The preprocessor script runs before the service id and driver are read from the
            // node, and the postprocessor runs after the driver is registered.
            executeScript(prepElement);
            serviceId = getScriptableFolderValue(currElement, null, null);

            driver = getDriver(currElement);

            // Ids must be unique across all nodes; a repeated id throws, leaving drivers from
            // earlier nodes already registered in the map.
            if (dataServicesMap.containsKey(serviceId)) {
                throw new EHRuntimeException("Dataservice = [" + serviceId
                        + "] is already defined");
            } else {
                dataServicesMap.put(serviceId, driver);
                //setdriver into the Module-varibale in Site ctx
                setServiceDriver(serviceId,driver);
            }

            postElement = ConfigurationCacheHelper.getFirstConfigurationNode(
                    currElement, SECTION_DRIVER_POSTPROCESSOR,
                    SECTION_DRIVER_POSTPROCESSOR_NODES_KEY);
            executeScript(postElement);

            // Caching is opt-in per node; an existing cache entry for the id is kept, so
            // driver.getData() is called only when nothing is stored yet.
            boolean isCache = StringUtils.getBoolean(getScriptableFolderValue(
                                        currElement, SECTION_CACHE, SECTION_CACHE_KEY));

            if (isCache) {
                if (Cache.retrieve(serviceId) == null) {
                    Cache.store(serviceId, driver.getData());
                }
            }
        }

        return dataServicesMap;
    }

    /**
     * Handle service.
     * 
     * @param context
     *            the context
     * @param serviceable
     *            the serviceable
     * @param artifact
     *            the artifact
     * 
     * @see com.obrerex.magma.designtime.artifact.IServiceController#handleService(java.lang.Object,
     *      com.obrerex.magma.interaction.IServiceble,
     *      com.obrerex.magma.designtime.artifact.IArtifact)
     */
    public void handleService(Object context, IServiceble serviceable, IArtifact artifact) {

        Element element = null;
        IDataDriver driver = null;

        String psId = null;

        // The context must be the request's configuration Element; any other type throws
        // ClassCastException.
        element = (Element) context;

        psId = getScriptableFolderValue(element, SECTION_SERVICEID,
                SECTION_SERVICEID_KEY);

        String serviceName = getScriptableFolderValue(element,
                SECTION_NAME, SECTION_NAME_KEY);

        if (dataServicesMap != null) {
            driver = (IDataDriver) dataServicesMap.get(psId);
        }

        // SMS requests with no matching driver do nothing, and serviceables that are neither SMS
        // nor email features are ignored.
        if (serviceable instanceof SMSFeature) {
            if (driver != null) {
                driver.setData(serviceName);
            }
        } else if (serviceable instanceof EmailFeature) {
            if (driver == null) {
                // Double-checked under the controller's lock so that concurrent email requests
                // create at most one default driver.
                synchronized (this) {
                    if (defaultEmailDataDriver == null) {
                        defaultEmailDataDriver = new EmailDataDriver(
                                new EmailDataSource());
                    }
                    driver = defaultEmailDataDriver;
                }
            }

            GeoEmail email = new GeoEmail();

            // Location is set only for geo artifacts; for other artifacts the email carries no
            // coordinates.
            if (artifact instanceof IGeoArtifact) {
                email.setLocation(((IGeoArtifact) artifact).getCoordinates());
            }
            email.setFrom(getScriptableFolderValue(element, SECTION_FROM,
                    SECTION_FROM_KEY));
            email.setTo(getScriptableFolderValue(element, SECTION_TO,
                    SECTION_TO_KEY));
            email.setCc(getScriptableFolderValue(element, SECTION_CC,
                    SECTION_CC_KEY));
            email.setBcc(getScriptableFolderValue(element, SECTION_BCC,
                    SECTION_BCC_KEY));
            email.setSubject(getScriptableFolderValue(element, SECTION_SUBJECT,
                    SECTION_SUBJECT_KEY));
            email.setBody(getScriptableFolderValue(element, SECTION_BODY,
                    SECTION_BODY_KEY));
            email.setMimeType(getScriptableFolderValue(element,
                    SECTION_MIMETYPE, SECTION_MIMETYPE_KEY));
            email.setSentDate( new Date(System.currentTimeMillis()));

            String attachments[][] = getTableRowData(element,
                    SECTION_ATTACHMENTS, SECTION_ATTACHMENTS_KEY);
            // Only the first column of each attachment row is kept, and a null table gives an
            // empty array; for rows {"a.pdf","x"} and {"b.txt","y"} the result is
            // ["a.pdf","b.txt"].
            String[] attachmnts =new String[(attachments==null?0:attachments.length)];
            for(int i=0;i<attachmnts.length;i++){
            	attachmnts[i]=attachments[i][0];
            }
            email.setAttachments(attachmnts);
            
            driver.setData(email);
        }
    }
}
