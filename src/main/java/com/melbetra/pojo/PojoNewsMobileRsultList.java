/*
 * Gson wrapper for the "hajnews_mobResult" array of HajnewsMobResult rows. The list stays null
 * when the key is missing, and Java serialization also needs the row type to be Serializable.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PojoNewsMobileRsultList implements Serializable {

@SerializedName("hajnews_mobResult")
@Expose
public List<HajnewsMobResult> hajnewsMobResult = null;
public final static long serialVersionUID = 554589018951268424L;

public List<HajnewsMobResult> getHajnewsMobResult() {
return hajnewsMobResult;
}

public void setHajnewsMobResult(List<HajnewsMobResult> hajnewsMobResult) {
this.hajnewsMobResult = hajnewsMobResult;
}

}
