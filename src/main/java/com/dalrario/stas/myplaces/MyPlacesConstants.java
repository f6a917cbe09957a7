/*
 * Holds the classpath folder prefix from which the wizard XML templates are loaded.
 */
package com.dalrario.stas.myplaces;

public class MyPlacesConstants
{
    public static final String WIZARD_TEMPLATE_DIRECTORY="wizardtemplates/";
}
