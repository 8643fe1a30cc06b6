package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a directions point; missing keys read as 0.0.
 */
public class PojoEndLocation {

    /**
     * The coordinates are doubles, unlike POJO_Location's text, so no parsing is needed.
     */
    @SerializedName("lat")
    @Expose
    public double lat;

    @SerializedName("lng")
    @Expose
    public double lng;
}
