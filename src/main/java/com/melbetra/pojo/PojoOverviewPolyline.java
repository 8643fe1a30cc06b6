package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a route's "overview_polyline": its encoded points.
 */
public class PojoOverviewPolyline {

    /**
     * Kept encoded; null when the key is missing.
     */
    @SerializedName("points")
    @Expose
    public String points;
}
