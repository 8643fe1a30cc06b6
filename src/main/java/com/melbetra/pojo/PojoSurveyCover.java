/*
 * Wraps the list found under the JSON key "survey_conoResult", with a plain getter and setter.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PojoSurveyCover implements Serializable {

    public final static long serialVersionUID = 3978096758808015379L;
    @SerializedName("survey_conoResult")
    @Expose
    public List<PojCovermember> surveyConoResult = null;

    public List<PojCovermember> getSurveyConoResult() {
        return surveyConoResult;
    }

    public void setSurveyConoResult(List<PojCovermember> surveyConoResult) {
        this.surveyConoResult = surveyConoResult;
    }

}
