/*
 * Holds an answer id and its text as plain strings from JSON, with no conversion. Unlike Answer,
 * getAnswerID returns the raw string.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Answer_ implements Serializable
{

@SerializedName("AnswerID")
@Expose
public String answerID;
@SerializedName("value")
@Expose
public String value;
public final static long serialVersionUID = 5736458085377516339L;

public String getAnswerID() {
return answerID;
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
