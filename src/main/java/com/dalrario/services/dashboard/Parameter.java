package com.dalrario.services.dashboard;

import java.io.Serializable;

/**
 * Dashboard parameter class.
 *
 *
 */
public class Parameter implements Serializable {

    /** parameter name.*/
    public String name;

    /** parameter value.*/
    public String value;
}
