/*
 * Mutable holder that pairs an int id with a cacheechosystem string and exposes both through plain
 * accessors.
 */
package com.obrerex.magma.jobs.beans;

import com.dalrario.web.common.form.BaseObject;

public class ClearCacheBean extends BaseObject {
	private static final long serialVersionUID = 2285727300498816118L;
    /**
     * The fields are package-private, so classes in this package can bypass the accessors; id
     * reads 0 until it is set.
     */
    int id;

    String cacheechosystem;

    public void setId(int id) {
        this.id = id;
    }

    public void setCacheechosystem(String cacheechosystem) {
        this.cacheechosystem = cacheechosystem;
    }

    public int getId() {
        return id;
    }

    public String getCacheechosystem() {
        return cacheechosystem;
    }

}
