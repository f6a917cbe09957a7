/*
 * Immutable holder pairing one date with one message, returned as is through the annotation
 * interface.
 */
package com.dalrario.magma.dashboard.annotation;

import java.util.Date;

public class DashboardAnnotation implements IDashboardAnnotation {

    private Date date = null;
    private String message = null;
    
    /**
     * Both values are stored as given, so either can be null.
     */
    public DashboardAnnotation(Date date, String message) {
        super();
        this.date = date;
        this.message = message;
    }
    @Override
    public java.util.Date getAnnotationDate() {
       return date;
    }

    @Override
    public String getAnnotationMessage() {
        return message;
    }

}
