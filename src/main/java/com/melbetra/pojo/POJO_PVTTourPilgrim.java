/*
 * Gson wrapper for a reply keyed "PVTTourPilgrim_DetResult" that holds rows of
 * POJO_PVTTourPilgrimDataListPojo; POJO_PVTTourPilgrim_Det_NResult reads the same row type under
 * another key.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class POJO_PVTTourPilgrim {

@SerializedName("PVTTourPilgrim_DetResult")
public List<POJO_PVTTourPilgrimDataListPojo> pvttourPilgrimDetResult;

/**
* 
* @return
* The pvttourPilgrimDetResult
*/
public List<POJO_PVTTourPilgrimDataListPojo> getPvttourPilgrimDetResult() {
// Returns the list Gson built, or null when the reply had no such key.
return pvttourPilgrimDetResult;
}

/**
* 
* @param pvttourPilgrimDetResult
* The PVTTourPilgrim_DetResult
*/
public void setPvttourPilgrimDetResult(List<POJO_PVTTourPilgrimDataListPojo> pvttourPilgrimDetResult) {
this.pvttourPilgrimDetResult = pvttourPilgrimDetResult;
}

}
