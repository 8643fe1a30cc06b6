/*
 * Gson-mapped reply whose "EmergencyNoResult" array becomes a list of rows, each holding one
 * "vResults" string.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class POJO_EmergencyResult implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * Starts as an empty list, so a reply without this key yields an empty list rather than null.
     */
    @SerializedName("EmergencyNoResult")
    public List<EmergencyNoResult> mPOJO_Emergency = new ArrayList<EmergencyNoResult>();

    public List<EmergencyNoResult> getmPOJO_Emergency() {
        return mPOJO_Emergency;
    }

    public void setmPOJO_Emergency(List<EmergencyNoResult> mPOJO_Emergency) {
        this.mPOJO_Emergency = mPOJO_Emergency;
    }

    /**
     * Non-static inner class, so building a row by hand needs an outer instance, as in result.new
     * EmergencyNoResult().
     */
    public class EmergencyNoResult implements Serializable {
        public static final long serialVersionUID = 1L;
        @SerializedName("vResults")
        public String vResults = "";

        public String getvResults() {
            return vResults;
        }

        public void setvResults(String vResults) {
            this.vResults = vResults;
        }
    }
}
