/*
 * Gson target for a reply whose "track_complaintResult" array becomes a list of rows, each with
 * description, type, status and mobile number strings. The outer list and every row field start
 * with a value, so missing keys leave an empty list or "" rather than null. Both classes are
 * Serializable with a fixed version number.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class POJO_Track_Complain implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * An explicit JSON null still sets this field to null; only an absent key keeps the empty
     * list.
     */
    @SerializedName("track_complaintResult")
    public List<Track_complaintResult> mTrack_complaintResult = new ArrayList<Track_complaintResult>();

    public List<Track_complaintResult> getmTrack_complaintResult() {
        return mTrack_complaintResult;
    }

    public void setmTrack_complaintResult(List<Track_complaintResult> mTrack_complaintResult) {
        this.mTrack_complaintResult = mTrack_complaintResult;
    }

    /**
     * Static, so Gson builds each row through its constructor and missing keys keep their "".
     */
    public static class Track_complaintResult implements Serializable {
        public static final long serialVersionUID = 1L;
        @SerializedName("description")
        public String description = "";
        @SerializedName("type")
        public String type = "";
        @SerializedName("status")
        public String status = "";
        /**
         * The mobile number stays a string, so leading zeros and a + prefix survive.
         */
        @SerializedName("mobileno")
        public String mobileno = "";

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getMobileno() {
            return mobileno;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMobileno(String mobileno) {
            this.mobileno = mobileno;
        }
    }
}
