/*
 * Process-wide singleton Hashtable: getInstance builds it on the first call, and the constructor
 * stores itself in the static self field.
 */
package com.obrerex.magma.server;

import java.util.Hashtable;

public class GeoImageBuffer extends Hashtable {
	static final long serialVersionUID = 3249234235L;
	
	private static GeoImageBuffer self = null;
	private GeoImageBuffer() {
		this.self = this;
	}
	
	public static synchronized GeoImageBuffer getInstance(){
		if(self==null) 
			new GeoImageBuffer();
		return self;
	}

}
