package com.dalrario.web.common.form;

import java.io.Serializable;

/**
 * The base of the inheritance tree. All classes need to extend this base class.
 * 
 */
public abstract class BaseObject implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized subclasses readable after recompiling, as long as
	 * it is unchanged.
	 */
	private static final long serialVersionUID = 6203007096496974402L;
}
