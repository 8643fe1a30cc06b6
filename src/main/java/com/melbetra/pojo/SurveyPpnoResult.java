/*
 * One entry from the passport lookup result. It holds a name, a passport number, a survey-done
 * flag, a result flag and a message, each mapped by Gson. getSurveryDone reduces the stored flag
 * string to a boolean, and all other accessors read and assign fields directly.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SurveyPpnoResult implements Serializable {

    public final static long serialVersionUID = 3529113261626693099L;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("PassportNo")
    @Expose
    public String passportNo;
    /**
     * The JSON key must match the incoming data exactly, since Gson binds by this string and not
     * by the field name.
     */
    @SerializedName("survery_done")
    @Expose
    public String surveryDone;
    @SerializedName("_resultflag")
    @Expose
    public Integer resultflag;
    @SerializedName("_message")
    @Expose
    public String message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    /**
     * Returns true only for "Y" or "y". null, "", "N" or "yes" all give false. The setter takes
     * the raw String, so what is stored and what this getter returns differ in type.
     */
    public boolean getSurveryDone() {
        return surveryDone != null && surveryDone.equalsIgnoreCase("Y");
    }

    public void setSurveryDone(String surveryDone) {
        this.surveryDone = surveryDone;
    }

    public Integer getResultflag() {
        return resultflag;
    }

    public void setResultflag(Integer resultflag) {
        this.resultflag = resultflag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
