package com.dalrario.cep;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the parameters a CEP listener class is set up with. Read at run time from the listener
 * class to offer the parameters in the correlation configuration.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ACEPListenerParameters {

	/**
	 * @return the names of the parameters of the listener
	 */
	String[] paramNames() default {};
}
