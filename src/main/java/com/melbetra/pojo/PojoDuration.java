package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a directions duration: its text and its value.
 */
public class PojoDuration {

    @SerializedName("text")
    @Expose
    public String text;

    /**
     * When keys are missing, value reads as 0 and text as null.
     */
    @SerializedName("value")
    @Expose
    public long value;
}
