/*
 * Gson wrapper that turns the "PVTTourResult" array into POJO_PVTTourResult_DataList rows, each an
 * id and name pair; the list is null if the key is missing.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class POJO_PVTTourResult {

@SerializedName("PVTTourResult")
public List<POJO_PVTTourResult_DataList> pvttourPVTTourResult;

/**
* 
* @return
* The PVTTourResult
*/
public List<POJO_PVTTourResult_DataList> getPvtTourDataResult() {
return pvttourPVTTourResult;
}



/**
* 
* @param pvttourPVTTourResult
* The PVTTourResult
*/
public void setPvtTourDataResult(List<POJO_PVTTourResult_DataList> pvttourPVTTourResult) {
this.pvttourPVTTourResult = pvttourPVTTourResult;
}

}
