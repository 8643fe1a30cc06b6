/*
 * Wraps one PojoSurveyForm under "survey_form", so the written JSON nests the form one level down,
 * as {"survey_form": {...}}.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PojoSurveyRequest implements Serializable {

    public final static long serialVersionUID = -6245857163429608046L;
    @SerializedName("survey_form")
    @Expose
    public PojoSurveyForm surveyForm;

    public PojoSurveyForm getSurveyForm() {
        return surveyForm;
    }

    public void setSurveyForm(PojoSurveyForm surveyForm) {
        this.surveyForm = surveyForm;
    }

}
