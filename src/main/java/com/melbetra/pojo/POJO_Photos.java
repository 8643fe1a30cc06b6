/*
 * Maps one entry of the "photos" list in POJO_Place_Details. Height and width are String fields,
 * so a numeric JSON value arrives as text and must be parsed before any arithmetic; absent keys
 * leave null.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

public class POJO_Photos {

@SerializedName("height")
public String height;
@SerializedName("photo_reference")
public String photo_reference;
@SerializedName("width")
public String width;

public String getHeight() {
return height;
}

public String getPhoto_reference() {
return photo_reference;
}

public String getWidth() {
return width;
}

public void setHeight(String height) {
this.height = height;
}

public void setPhoto_reference(String photo_reference) {
this.photo_reference = photo_reference;
}

public void setWidth(String width) {
this.width = width;
}

}
