/*
 * Holds one news-style entry from JSON: a numeric id, a title, details, an image reference and a
 * record count.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DodontMobResult implements Serializable
{

/**
 * An int, so Gson needs a JSON number or a numeric string here.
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
 * The count stays a string exactly as received; callers must parse it themselves if they need a
 * number.
 */
@SerializedName("recCount")
@Expose
public String recCount;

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

public String getRecCount() {
return recCount;
}

public void setRecCount(String recCount) {
this.recCount = recCount;
}

}
