/*
 * Serializable Gson model of one question entry with "QuestionID", "Description" and "Answer"
 * strings; absent keys leave null. The @Expose marks matter only when Gson is built to skip
 * unexposed fields, and then all three fields are still read and written.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PojoRequestQuestion implements Serializable {

@SerializedName("Answer")
@Expose
public String answer;
@SerializedName("Description")
@Expose
public String description;
@SerializedName("QuestionID")
@Expose
public String questionID;
public final static long serialVersionUID = -5555369718423948998L;

public String getAnswer() {
return answer;
}

public void setAnswer(String answer) {
this.answer = answer;
}

public String getDescription() {
return description;
}

public void setDescription(String description) {
this.description = description;
}

public String getQuestionID() {
return questionID;
}

public void setQuestionID(String questionID) {
this.questionID = questionID;
}

}
