/*
 * Holds one route as read from or written to JSON by Gson. Each field is bound to its JSON key
 * through @SerializedName, and @Expose keeps it when Gson is set to drop fields without that
 * annotation. The getters and setters read and assign the public fields directly, with no copying
 * or checks. A caller that changes a returned list therefore changes the route itself.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PojoRoute implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized routes readable across builds, as long as the
     * field layout stays compatible.
     */
    public final static long serialVersionUID = -2172066183681150433L;
    /**
     * The list fields start as empty lists, so a route made with new, or read from JSON without
     * that key, gives an empty list rather than null.
     */
    @SerializedName("legs")
    @Expose
    public List<PojoLeg> legs = new ArrayList<PojoLeg>();
    @SerializedName("copyrights")
    @Expose
    public String copyrights;
    @SerializedName("overview_polyline")
    @Expose
    public PojoOverviewPolyline overviewPolyline;
    @SerializedName("summary")
    @Expose
    public String summary;
    @SerializedName("warnings")
    @Expose
    public List<Object> warnings = new ArrayList<Object>();
    @SerializedName("waypoint_order")
    @Expose
    public List<Object> waypointOrder = new ArrayList<Object>();

    /**
     * @return The copyrights
     */
    public String getCopyrights() {
        return copyrights;
    }

    /**
     * @return The legs
     */
    public List<PojoLeg> getLegs() {
        return legs;
    }

    /**
     * @return The overviewPolyline
     */
    public PojoOverviewPolyline getOverviewPolyline() {
        return overviewPolyline;
    }

    /**
     * @return The summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * @return The warnings
     */
    public List<Object> getWarnings() {
        return warnings;
    }

    /**
     * @return The waypointOrder
     */
    public List<Object> getWaypointOrder() {
        return waypointOrder;
    }

    /**
     * @param copyrights The copyrights
     */
    public void setCopyrights(String copyrights) {
        this.copyrights = copyrights;
    }

    /**
     * @param legs The legs
     */
    public void setLegs(List<PojoLeg> legs) {
        // The list passed in is stored as is, null included, and replaces the default empty list.
        this.legs = legs;
    }

    /**
     * @param overviewPolyline The overview_polyline
     */
    public void setOverviewPolyline(PojoOverviewPolyline overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    /**
     * @param summary The summary
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * @param warnings The warnings
     */
    public void setWarnings(List<Object> warnings) {
        this.warnings = warnings;
    }

    /**
     * @param waypointOrder The waypoint_order
     */
    public void setWaypointOrder(List<Object> waypointOrder) {
        this.waypointOrder = waypointOrder;
    }

}
