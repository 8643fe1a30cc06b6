/*
 * One leg of a route as Gson reads it: distance and duration objects, start and end addresses and
 * locations, a list of PojoStep, and two untyped lists. Every list starts empty, so an absent key
 * leaves an empty list, while an explicit JSON null replaces it with null. Java serialization of a
 * leg walks every field, so each nested type it holds must itself be Serializable, or writing
 * fails with NotSerializableException.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PojoLeg implements Serializable
{

    @SerializedName("distance")
    @Expose
    public PojoDistance pojoDistance;
    @SerializedName("duration")
    @Expose
    public PojoDuration pojoDuration;
    @SerializedName("end_address")
    @Expose
    public String endAddress;
    @SerializedName("end_location")
    @Expose
    public PojoEndLocation endLocation;
    @SerializedName("start_address")
    @Expose
    public String startAddress;
    @SerializedName("start_location")
    @Expose
    public PojoStartLocation startLocation;
    /**
     * Steps keep the order they have in the JSON array.
     */
    @SerializedName("steps")
    @Expose
    public List<PojoStep> pojoSteps = new ArrayList<PojoStep>();
    /**
     * The element type is Object, so Gson fills this list with its generic forms: maps for
     * objects, lists for arrays, Double for numbers and String for text.
     */
    @SerializedName("traffic_speed_entry")
    @Expose
    public List<Object> trafficSpeedEntry = new ArrayList<Object>();
    @SerializedName("via_waypoint")
    @Expose
    public List<Object> viaWaypoint = new ArrayList<Object>();
    public final static long serialVersionUID = 7584855101761449419L;

    /**
     * 
     * @return
     *     The pojoDistance
     */
    public PojoDistance getPojoDistance() {
        return pojoDistance;
    }

    /**
     * 
     * @param pojoDistance
     *     The pojoDistance
     */
    public void setPojoDistance(PojoDistance pojoDistance) {
        this.pojoDistance = pojoDistance;
    }

    /**
     * 
     * @return
     *     The pojoDuration
     */
    public PojoDuration getPojoDuration() {
        return pojoDuration;
    }

    /**
     * 
     * @param pojoDuration
     *     The pojoDuration
     */
    public void setPojoDuration(PojoDuration pojoDuration) {
        this.pojoDuration = pojoDuration;
    }

    /**
     * 
     * @return
     *     The endAddress
     */
    public String getEndAddress() {
        return endAddress;
    }

    /**
     * 
     * @param endAddress
     *     The end_address
     */
    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * 
     * @return
     *     The endLocation
     */
    public PojoEndLocation getEndLocation() {
        // Null when "end_location" is absent, even if "end_address" is present, since Gson reads
        // each key on its own.
        return endLocation;
    }

    /**
     * 
     * @param endLocation
     *     The end_location
     */
    public void setEndLocation(PojoEndLocation endLocation) {
        this.endLocation = endLocation;
    }

    /**
     * 
     * @return
     *     The startAddress
     */
    public String getStartAddress() {
        return startAddress;
    }

    /**
     * 
     * @param startAddress
     *     The start_address
     */
    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    /**
     * 
     * @return
     *     The startLocation
     */
    public PojoStartLocation getStartLocation() {
        return startLocation;
    }

    /**
     * 
     * @param startLocation
     *     The start_location
     */
    public void setStartLocation(PojoStartLocation startLocation) {
        this.startLocation = startLocation;
    }

    /**
     * 
     * @return
     *     The pojoSteps
     */
    public List<PojoStep> getPojoSteps() {
        // Returns the live list, so adding or removing items through it alters this leg.
        return pojoSteps;
    }

    /**
     * 
     * @param pojoSteps
     *     The pojoSteps
     */
    public void setPojoSteps(List<PojoStep> pojoSteps) {
        // Keeps the caller's list itself rather than a copy, so later edits to that list change
        // this leg's steps; passing null makes getPojoSteps return null.
        this.pojoSteps = pojoSteps;
    }

    /**
     * 
     * @return
     *     The trafficSpeedEntry
     */
    public List<Object> getTrafficSpeedEntry() {
        // Items are Gson's generic objects, so cast them by checking their class rather than
        // assuming a model type.
        return trafficSpeedEntry;
    }

    /**
     * 
     * @param trafficSpeedEntry
     *     The traffic_speed_entry
     */
    public void setTrafficSpeedEntry(List<Object> trafficSpeedEntry) {
        this.trafficSpeedEntry = trafficSpeedEntry;
    }

    /**
     * 
     * @return
     *     The viaWaypoint
     */
    public List<Object> getViaWaypoint() {
        return viaWaypoint;
    }

    /**
     * 
     * @param viaWaypoint
     *     The via_waypoint
     */
    public void setViaWaypoint(List<Object> viaWaypoint) {
        this.viaWaypoint = viaWaypoint;
    }

}
