package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.artifact.ecojavamodel.IRuntimeArtifactModel;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.Session;

import java.util.Map;

/**
 * Interface which defines behaviour for the artifact controller
 * 
 * 
 */
public interface IArtifactController {

    public void setCamera(Camera camera);

    /**
     * A raw Map, so key and value types are not fixed here.
     */
    public void setRequestParameters(Map reqPrms);

    public void setSession(Session ses);

    public void setRuntimeArtifactModel(IRuntimeArtifactModel runtimeArtifact);

    public IRuntimeArtifactModel getRuntimeArtifactModel();

    public void setScripter(IScripter scripter);

    public void setConfigurationModel(Object configModel);

    public void initialize();

    /**
     * isUpdate and setUpdate are a getter and setter for one boolean flag.
     */
    public boolean isUpdate();

    public void setUpdate(boolean isUpdate);

    /**
     * This clear method is used to some refresh cache/ actions which are
     * expensive
     */
    public void clear();
}
