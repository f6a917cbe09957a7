/*
 * Holds one row of the by-artifact monitor summary: an artifact name, the artifacts summed over
 * its sessions, how many sessions hold it, and an optional size string.
 */
package com.dalrario.admin.bean;

public class MonitorArtifactBean {

    private String artifactName = null;
    private int noOfArtifacts = 0;
    private int noOfSessions = 0;
    private String artifactSize = null;

    public String getArtifactName()
    {
        return artifactName;
    }

    public void setArtifactName(String artifactName)
    {
        this.artifactName = artifactName;
    }

    public int getNoOfArtifacts() {
        return noOfArtifacts;
    }

    public void setNoOfArtifacts(int noOfArtifacts) {
        this.noOfArtifacts = noOfArtifacts;
    }

    public int getNoOfSessions() {
        return noOfSessions;
    }

    public void setNoOfSessions(int noOfSessions) {
        this.noOfSessions = noOfSessions;
    }

    public String getArtifactSize()
    {
        return artifactSize;
    }

    public void setArtifactSize(String artifactSize)
    {
        this.artifactSize = artifactSize;
    }
}
