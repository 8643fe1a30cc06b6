/*
 * Holds one news entry from JSON: a numeric id, a title, details, an image reference, a date and a
 * record count. Every getter returns the stored value unchanged.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HajnewsMobResult implements Serializable
{

@SerializedName("recCount")
@Expose
public String recCount;
/**
 * An int, so Gson requires a number or numeric string in the reply.
 */
@SerializedName("newsid")
@Expose
public int newsid;
@SerializedName("title")
@Expose
public String title;
@SerializedName("details")
@Expose
public String details;
@SerializedName("image")
@Expose
public String image;
/**
 * Kept as the raw date text; nothing here parses or checks its format.
 */
@SerializedName("newsdate")
@Expose
public String newsdate;
/**
 * A fixed serialization id keeps saved or passed instances readable while the field set stays
 * compatible.
 */
public final static long serialVersionUID = -744997584357106814L;

public String getRecCount() {
return recCount;
}

public void setRecCount(String recCount) {
this.recCount = recCount;
}

public int getNewsid() {
return newsid;
}

public void setNewsid(int newsid) {
this.newsid = newsid;
}

public String getTitle() {
return title;
}

public void setTitle(String title) {
this.title = title;
}

public String getDetails() {
return details;
}

public void setDetails(String details) {
this.details = details;
}

public String getImage() {
return image;
}

public void setImage(String image) {
this.image = image;
}

public String getNewsdate() {
return newsdate;
}

public void setNewsdate(String newsdate) {
this.newsdate = newsdate;
}

}
