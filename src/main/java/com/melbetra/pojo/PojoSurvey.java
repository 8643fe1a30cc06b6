/*
 * Holds one survey question from JSON: its text, id, type, answer options and optional child
 * entries. It also carries the user's choice in selectedValue and selectedAnswerID, which have no
 * Gson annotations. Most accessors pass fields through unchanged. getSelectedAnswerID parses its
 * stored string to an int and getSelectedValue turns null into an empty string.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PojoSurvey implements Serializable
{

    @SerializedName("Question")
    @Expose
    public String question;
    @SerializedName("QuestionID")
    @Expose
    public String questionID;
    @SerializedName("_answer")
    @Expose
    public List<Answer> answer = new ArrayList<Answer>();
    @SerializedName("type")
    @Expose
    public String mType;

    public String selectedValue;

    public String selectedAnswerID;


    @SerializedName("isChild")
    @Expose
    public Boolean isChild;
    @SerializedName("child")
    @Expose
    public List<Child> child = new ArrayList<Child>();
    @SerializedName("childforAnswerId")
    @Expose
    public String chilldforoption="";

    public final static long serialVersionUID = -8093553164530913847L;

    /**
     * @return The question
     */
    public String getQuestion()
    {
        return question;
    }

    /**
     * Parses the stored string as an int. "7" gives 7, while null, "" or "abc" make parseInt
     * throw; the trace is printed and -1 is returned. A stored "-1" therefore looks the same as a
     * failed parse.
     */
    public int getSelectedAnswerID()
    {
        try
        {
            return Integer.parseInt(selectedAnswerID);
        }
        catch (Exception er)
        {
            er.printStackTrace();
            return -1;
        }


    }


    /**
     * Turns null into "" so callers can compare or show the value without a null check; a stored
     * empty string reads the same.
     */
    public String getSelectedValue()
    {
        return selectedValue == null ? "":selectedValue;
    }

    /**
     * @param question The Question
     */
    public void setQuestion(String question)
    {
        this.question = question;
    }

    /**
     * @return The questionID
     */
    public String getQuestionID()
    {
        return questionID;
    }

    /**
     * @param selectedAnswerID The selectedAnswerID
     */
    public void setSelectedAnswerID(String selectedAnswerID)
    {
        this.selectedAnswerID = selectedAnswerID;
    }

    /**
     * @param questionID The QuestionID
     */
    public void setQuestionID(String questionID)
    {
        this.questionID = questionID;
    }

    /**
     * @return The answer
     */
    public List<Answer> getAnswer()
    {
        return answer;
    }

    /**
     * @param answer The _answer
     */
    public void setAnswer(List<Answer> answer)
    {
        this.answer = answer;
    }

    /**
     * @param selectedValue The selectedValue
     */
    public void setSelectedValue(String selectedValue)
    {
        this.selectedValue = selectedValue;
    }

    /**
     * @return The type
     */
    public String getmType()
    {
        return mType;
    }

    /**
     * @return The isChild
     */
    public Boolean getIsChild()
    {
        return isChild;
    }

    /**
     * @param mType The type
     */
    public void setmType(String mType)
    {
        this.mType = mType;
    }

    /**
     * @param isChild The isChild
     */
    public void setIsChild(Boolean isChild)
    {
        this.isChild = isChild;
    }

    /**
     * @return The child
     */
    public List<Child> getChild()
    {
        return child;
    }

    /**
     * @param child The child
     */
    public void setChild(List<Child> child)
    {
        this.child = child;
    }

    /**
     * @param isChild The isChild
     */
    public void setChild(Boolean isChild)
    {
        this.isChild = isChild;
    }

    /**
     * @return The chilldforoption
     */
    public String getChilldforoption()
    {
        return chilldforoption;
    }

    /**
     * @param chilldforoption The chilldforoption
     */
    public void setChilldforoption(String chilldforoption)
    {
        this.chilldforoption = chilldforoption;
    }


}
