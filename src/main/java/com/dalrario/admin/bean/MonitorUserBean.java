/*
 * Holds one row of the by-user monitor summary: a login (or Internal User when there is none), the
 * sessions it holds, and the artifacts summed across them.
 */
package com.dalrario.admin.bean;

public class MonitorUserBean {

    private String loginId = null;
    private int noOfSessions = 0;
    private int noOfArtifacts = 0;
    private String loginSize = null;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public int getNoOfSessions() {
        return noOfSessions;
    }

    public void setNoOfSessions(int noOfSessions) {
        this.noOfSessions = noOfSessions;
    }

    public int getNoOfArtifacts() {
        return noOfArtifacts;
    }

    public void setNoOfArtifacts(int noOfArtifacts) {
        this.noOfArtifacts = noOfArtifacts;
    }

    public String getLoginSize() {
        return loginSize;
    }

    public void setLoginSize(String loginSize) {
        this.loginSize = loginSize;
    }
}
