/*
 * Holds one question from JSON (id, text, type and its answer options) together with the answer
 * the user picked. The picked id and value are set locally by the app. getSelectedAnswerID reports
 * "-1" until a real choice is stored.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Child implements Serializable
{

@SerializedName("QuestionID")
@Expose
public String questionID;
@SerializedName("Question")
@Expose
public String question;
/**
 * Kept as the raw "type" string; nothing in this class interprets it.
 */
@SerializedName("type")
@Expose
public String mType;

/**
 * Starts as an empty list, so a reply without "_answer" still gives callers a list to iterate.
 */
@SerializedName("_answer")
@Expose
public List<Answer_> answer = new ArrayList<Answer_>();

/**
 * Carries no JSON name annotation; it holds the user's choice rather than a server field.
 */
public String selectedAnswerID;

public String selectedValue;
public final static long serialVersionUID = -8726991179163368387L;

public String getQuestionID() {
return questionID;
}

public void setQuestionID(String questionID) {
this.questionID = questionID;
}

public String getQuestion() {
return question;
}

public void setQuestion(String question) {
this.question = question;
}

public List<Answer_> getAnswer() {
return answer;
}

public void setAnswer(List<Answer_> answer) {
this.answer = answer;
}

public String getSelectedValue()
	{
		return selectedValue;
	}

public void setSelectedValue(String selectedValue)
	{
		this.selectedValue = selectedValue;
	}
	/**
	 * Returns "-1" for null, empty or whitespace-only ids. For example, "  " gives "-1" and "7"
	 * gives "7". Callers can therefore test against "-1" instead of checking for null.
	 */
	public String getSelectedAnswerID() {
		return selectedAnswerID !=null && selectedAnswerID.trim().length()>0? selectedAnswerID : "-1";
	}
	public void setSelectedAnswerID(String selectedAnswerID) {
		this.selectedAnswerID = selectedAnswerID;
	}
	public String getmType() {
		return mType;
	}
	public void setmType(String mType) {
		this.mType = mType;
	}
}
