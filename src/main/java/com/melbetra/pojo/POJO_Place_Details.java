/*
 * Details of one place as Gson reads them: text fields for address, name, phone, icon, website and
 * ids, plus nested objects. The coordinates sit two levels down, reached as
 * getGeometry().getLocation(), and either step is null when its key is missing.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class POJO_Place_Details {

@SerializedName("formatted_address")
public String formattedaddress;
@SerializedName("geometry")
public POJO_Geometry geometry;
@SerializedName("icon")
public String icon;
@SerializedName("id")
public String id;
@SerializedName("international_phone_number")
public String internationalphonenumber;
@SerializedName("name")
public String name;
/**
 * Null when the reply has no "photos" key; an empty JSON array gives an empty list instead.
 */
@SerializedName("photos")
public List<POJO_Photos> photos;
/**
 * Declared as String, so a numeric rating in the JSON is stored as its text (4.5 becomes "4.5");
 * comparisons need Double.parseDouble first.
 */
@SerializedName("rating")
public String rating;
@SerializedName("reference")
public String reference;
@SerializedName("website")
public String website;

public String getFormattedaddress() {
return formattedaddress;
}

public POJO_Geometry getGeometry() {
return geometry;
}

public String getIcon() {
return icon;
}

public String getId() {
return id;
}

public String getInternationalphonenumber() {
return internationalphonenumber;
}

public String getName() {
return name;
}

public List<POJO_Photos> getPhotos() {
return photos;
}

public String getRating() {
return rating;
}

public String getReference() {
return reference;
}

public String getWebsite() {
return website;
}

public void setFormattedaddress(String formattedaddress) {
this.formattedaddress = formattedaddress;
}

public void setGeometry(POJO_Geometry geometry) {
this.geometry = geometry;
}

public void setIcon(String icon) {
this.icon = icon;
}

public void setId(String id) {
this.id = id;
}

public void setInternationalphonenumber(String internationalphonenumber) {
this.internationalphonenumber = internationalphonenumber;
}

public void setName(String name) {
this.name = name;
}

public void setPhotos(List<POJO_Photos> photos) {
this.photos = photos;
}

public void setRating(String rating) {
this.rating = rating;
}

public void setReference(String reference) {
this.reference = reference;
}

public void setWebsite(String website) {
this.website = website;
}

}
