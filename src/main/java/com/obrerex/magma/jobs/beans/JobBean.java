/*
 * Carries an ecoSystemName and an ecoSystemFilePath as two independent strings; with only the
 * implicit no-argument constructor, both start null until their setters run.
 */
package com.obrerex.magma.jobs.beans;

import com.dalrario.web.common.form.BaseObject;

public class JobBean extends BaseObject {

    
    private static final long serialVersionUID = 56993722612407337L;
    
    private String ecoSystemName, ecoSystemFilePath;
    
    public String getEcoSystemName() {
        return ecoSystemName;
    }
    public void setEcoSystemName(String ecoSystemName) {
        this.ecoSystemName = ecoSystemName;
    }
    public String getEcoSystemFilePath() {
        return ecoSystemFilePath;
    }
    public void setEcoSystemFilePath(String ecoSystemFilePath) {
        this.ecoSystemFilePath = ecoSystemFilePath;
    }

}
