/*
 * Carries a passport number and its question entries under the JSON keys "passportno" and
 * "_questions", with direct accessors.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PojoSurveyForm implements Serializable {

    public final static long serialVersionUID = -7005887411268882878L;
    @SerializedName("passportno")
    @Expose
    public String passportno;
    @SerializedName("_questions")
    @Expose
    public List<PojoRequestQuestion> questions = null;

    public String getPassportno() {
        return passportno;
    }

    public void setPassportno(String passportno) {
        this.passportno = passportno;
    }

    public List<PojoRequestQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<PojoRequestQuestion> questions) {
        this.questions = questions;
    }

}
