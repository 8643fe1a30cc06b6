/*
 * Holds one step of a route leg as mapped by Gson. Distance, duration and the start and end
 * locations are nested objects of their own types, while the instructions, maneuver and travel
 * mode are plain strings. All accessors read or assign the public fields directly, with no
 * validation.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PojoStep implements Serializable {

    public final static long serialVersionUID = -1583721050688848537L;
    @SerializedName("distance")
    @Expose
    public PojoDistance pojoDistance;
    @SerializedName("duration")
    @Expose
    public PojoDuration pojoDuration;
    @SerializedName("end_location")
    @Expose
    public PojoEndLocation end_location;
    @SerializedName("html_instructions")
    @Expose
    public String htmlInstructions;
    @SerializedName("maneuver")
    @Expose
    public String maneuver;
    @SerializedName("start_location")
    @Expose
    public PojoStartLocation start_location;
    @SerializedName("travel_mode")
    @Expose
    public String travelMode;

    /**
     * @return The pojoDistance
     */
    public PojoDistance getPojoDistance() {
        return pojoDistance;
    }

    /**
     * @param pojoDistance The pojoDistance
     */
    public void setPojoDistance(PojoDistance pojoDistance) {
        this.pojoDistance = pojoDistance;
    }

    /**
     * @return The pojoDuration
     */
    public PojoDuration getPojoDuration() {
        return pojoDuration;
    }

    /**
     * @param pojoDuration The pojoDuration
     */
    public void setPojoDuration(PojoDuration pojoDuration) {
        this.pojoDuration = pojoDuration;
    }

    /**
     * @return The end_location
     */
    public PojoEndLocation getEnd_location() {
        return end_location;
    }

    /**
     * @param end_location The end_location
     */
    public void setEnd_location(PojoEndLocation end_location) {
        this.end_location = end_location;
    }

    /**
     * @return The htmlInstructions
     */
    public String getHtmlInstructions() {
        return htmlInstructions;
    }

    /**
     * @param htmlInstructions The html_instructions
     */
    public void setHtmlInstructions(String htmlInstructions) {
        this.htmlInstructions = htmlInstructions;
    }

    /**
     * @return The maneuver
     */
    public String getManeuver() {
        return maneuver;
    }

    /**
     * @param maneuver The maneuver
     */
    public void setManeuver(String maneuver) {
        this.maneuver = maneuver;
    }

    /**
     * @return The start_location
     */
    public PojoStartLocation getStart_location() {
        return start_location;
    }

    /**
     * @param start_location The start_location
     */
    public void setStart_location(PojoStartLocation start_location) {
        this.start_location = start_location;
    }

    /**
     * @return The travelMode
     */
    public String getTravelMode() {
        return travelMode;
    }

    /**
     * @param travelMode The travel_mode
     */
    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

}
