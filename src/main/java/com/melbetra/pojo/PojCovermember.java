/*
 * Gson reply carrying a "_message" text, a "_resultflag" that getResultflag turns into an int, and
 * a "co_no_details" list of CovernoMember that is null if absent.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojCovermember {

@SerializedName("_message")
@Expose
public String message;
@SerializedName("_resultflag")
@Expose
public String resultflag;
@SerializedName("co_no_details")
@Expose
public List<CovernoMember> covernoMember = null;

public List<CovernoMember> getCovernoMember() {
return covernoMember;
}

public void setCovernoMember(List<CovernoMember> covernoMember) {
this.covernoMember = covernoMember;
}

public String getMessage() {
return message;
}

public void setMessage(String message) {
this.message = message;
}

/**
 * Parses the flag text with parseInt. Null, blank or non-numeric text such as "1 " or "ok" throws,
 * prints the stack trace and yields 0, so "0" and unreadable text give the same result.
 */
public int getResultflag() {
    int flag = 0;
    try {
        flag = Integer.parseInt(resultflag);
    }catch (NumberFormatException e){
        e.printStackTrace();
    }
    return flag;
}

public void setResultflag(String resultflag) {
this.resultflag = resultflag;
}

}
