package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one "Hajis_RegistrationResult" entry: the result code ("0" when stored) and the
 * server's message.
 */
public class POJO_Registration {

    /**
     * Results is a text code, with "0" meaning stored; Gson reads a numeric 0 into "0" as well.
     */
    @SerializedName("results")
    public String results;
    @SerializedName("message")
    public String message;

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
