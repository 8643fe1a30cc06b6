/*
 * Holds one answer option from JSON, an id and its display text, and exposes the id as an int for
 * callers that compare numbers.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Answer implements Serializable
{

/**
 * Kept as a string because that is how the JSON delivers it; getAnswerID converts it.
 */
@SerializedName("AnswerID")
@Expose
public String answerID;
@SerializedName("value")
@Expose
public String value;
public final static long serialVersionUID = -3040803819976204225L;

/**
 * Returns 0 when the text is not a valid int. For example, "12" gives 12, while "abc", "" or null
 * all fall to 0 after the stack trace is printed.
 */
public int getAnswerID() {
    try {
        return Integer.parseInt(answerID);
    } catch (NumberFormatException e) {
        e.printStackTrace();
    }
    return 0;
}

public void setAnswerID(String answerID) {
this.answerID = answerID;
}

public String getValue() {
return value;
}

public void setValue(String value) {
this.value = value;
}

}
