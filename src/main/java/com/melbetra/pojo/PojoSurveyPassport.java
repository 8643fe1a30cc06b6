/*
 * Wraps the list found under the JSON key "survey_ppnoResult", each entry a SurveyPpnoResult, with
 * a plain getter and setter.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PojoSurveyPassport implements Serializable//surveypassport
{

    public final static long serialVersionUID = 5233465114533406829L;
    @SerializedName("survey_ppnoResult")
    @Expose
    public List<SurveyPpnoResult> surveyPpnoResult = null;

    public List<SurveyPpnoResult> getSurveyPpnoResult() {
        return surveyPpnoResult;
    }

    public void setSurveyPpnoResult(List<SurveyPpnoResult> surveyPpnoResult) {
        this.surveyPpnoResult = surveyPpnoResult;
    }

}
