package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds two corner points, northeast and southwest, as PojoStartLocation objects. Both are created
 * at construction, so they are non-null unless replaced. Unlike the other classes here, this one
 * does not implement Serializable.
 */
public class Pojobounds {

    @SerializedName("northeast")
    @Expose
    public PojoStartLocation northeast=new PojoStartLocation();

    /**
     * @return The northeast
     */
    public PojoStartLocation getNortheast() {
        return northeast;
    }

    /**
     * @param northeast The northeast
     */
    public void setNortheast(PojoStartLocation northeast) {
        this.northeast = northeast;
    }

    @SerializedName("southwest")
    @Expose
    public PojoStartLocation southwest = new PojoStartLocation();
}
