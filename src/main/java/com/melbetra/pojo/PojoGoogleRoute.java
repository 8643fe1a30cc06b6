/*
 * Top of a route reply: a "routes" array of PojoRoute and a "status" string. It is Serializable
 * with a fixed version number, so stored copies still read back after changes that Java
 * serialization treats as compatible.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PojoGoogleRoute implements Serializable
{

    /**
     * Starts empty, so a missing "routes" key gives an empty list; the list still needs a size
     * check before get(0).
     */
    @SerializedName("routes")
    @Expose
    public List<PojoRoute> routes = new ArrayList<PojoRoute>();
    @SerializedName("status")
    @Expose
    public String status;
    public final static long serialVersionUID = 8885987986209493440L;

    /**
     * 
     * @return
     *     The routes
     */
    public List<PojoRoute> getRoutes() {
        return routes;
    }

    /**
     * 
     * @param routes
     *     The routes
     */
    public void setRoutes(List<PojoRoute> routes) {
        this.routes = routes;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
