/*
 * Gson wrapper for the "dodont_mobResult" array of DodontMobResult rows. The field starts null, so
 * a reply without that key makes getDodontMobResult return null.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoDoDontMobileRsultList {

@SerializedName("dodont_mobResult")
@Expose
public List<DodontMobResult> dodontMobResult = null;

public List<DodontMobResult> getDodontMobResult() {
return dodontMobResult;
}

public void setDodontMobResult(List<DodontMobResult> dodontMobResult) {
this.dodontMobResult = dodontMobResult;
}

}
