/*
 * Top-level Gson reply carrying a "status" string and a single "result" object, which is read into
 * the field named results as POJO_Place_Details.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

public class POJO_Place {

@SerializedName("result")
public POJO_Place_Details results;
@SerializedName("status")
public String status;

public POJO_Place_Details getResults() {
return results;
}

public String getStatus() {
return status;
}

public void setResults(POJO_Place_Details results) {
this.results = results;
}

public void setStatus(String status) {
this.status = status;
}

}
