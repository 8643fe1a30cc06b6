/*
 * Gson target whose "Hajis_RegistrationResult" array fills a list of POJO_Registration. The list
 * stays null if the key is missing, so check the result of getRegistration before iterating it.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class POJO_PVTRegistration {

    @SerializedName("Hajis_RegistrationResult")
    public List<POJO_Registration> registrationResult;

    public List<POJO_Registration> getRegistration() {
        return registrationResult;
    }

    public void setRegistration(List<POJO_Registration> registrationResult) {
        this.registrationResult = registrationResult;
    }
}
