/*
 * Gson wrapper for the "PVTTourPilgrim_Det_NResult" array. It shares its row type with
 * POJO_PVTTourPilgrim but exposes the list through getPvtTourDataResult, the same accessor name
 * that POJO_PVTTourResult uses for a different row type.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class POJO_PVTTourPilgrim_Det_NResult {

@SerializedName("PVTTourPilgrim_Det_NResult")
public List<POJO_PVTTourPilgrimDataListPojo> pvttourPilgrimDetNResult;

/**
* 
* @return
* The PVTTourPilgrim_Det_NResult
*/
public List<POJO_PVTTourPilgrimDataListPojo> getPvtTourDataResult() {
// Null when the key is absent from the reply.
return pvttourPilgrimDetNResult;
}



/**
* 
* @param pvttourPilgrimDetNResult
* The PVTTourPilgrim_Det_NResult
*/
public void setPvtTourDataResult(List<POJO_PVTTourPilgrimDataListPojo> pvttourPilgrimDetNResult) {
this.pvttourPilgrimDetNResult = pvttourPilgrimDetNResult;
}

}
