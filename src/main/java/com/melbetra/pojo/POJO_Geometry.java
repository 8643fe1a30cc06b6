/*
 * Wraps the "location" object of a JSON geometry block as a POJO_Location, which stays null when
 * the key is absent.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

public class POJO_Geometry {

@SerializedName("location")
public POJO_Location location;

public POJO_Location getLocation() {
return location;
}

public void setLocation(POJO_Location location) {
this.location = location;
}

}
