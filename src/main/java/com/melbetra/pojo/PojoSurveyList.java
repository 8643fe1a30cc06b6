/*
 * Holds a survey list response: a result flag, a message, and the questions as PojoSurvey objects
 * under "_questions". Accessors read and assign the public fields directly.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PojoSurveyList implements Serializable //surveylist
{

    @SerializedName("_resultflag")
    @Expose
    public String resultflag;
    @SerializedName("_message")
    @Expose
    public String message;
    @SerializedName("_questions")
    @Expose
    public List<PojoSurvey> pojoSurveys = new ArrayList<PojoSurvey>();
    public final static long serialVersionUID = 4328971226510778387L;

    /**
     * @return The resultflag
     */
    public String getResultflag() {
        return resultflag;
    }

    /**
     * @param resultflag The resultflag
     */
    public void setResultflag(String resultflag) {
        this.resultflag = resultflag;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The pojoSurveys
     */
    public List<PojoSurvey> getPojoSurveys() {
        return pojoSurveys;
    }

    /**
     * @param pojoSurveys The questions
     */
    public void setPojoSurveys(List<PojoSurvey> pojoSurveys) {
        this.pojoSurveys = pojoSurveys;
    }

}
