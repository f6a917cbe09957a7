/*
 * Holds one row of the by-session monitor list: the session id, the name of its first artifact
 * layer, that layer's artifact count, and an optional size string.
 */
package com.dalrario.admin.bean;

public class MonitorSessionBean {

    private String sessionId = null;
    private String artifactName = null;
    private int noOfArtifacts = 0;
    private String sessionSize = null;

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getArtifactName()
    {
        return artifactName;
    }

    public void setArtifactName(String artifactName)
    {
        this.artifactName = artifactName;
    }

    public int getNoOfArtifacts()
    {
        return noOfArtifacts;
    }

    public void setNoOfArtifacts(int noOfArtifacts)
    {
        this.noOfArtifacts = noOfArtifacts;
    }

    public String getSessionSize()
    {
        return sessionSize;
    }

    public void setSessionSize(String sessionSize)
    {
        this.sessionSize = sessionSize;
    }
}
