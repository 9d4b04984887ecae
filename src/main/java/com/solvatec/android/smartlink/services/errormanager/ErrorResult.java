/*
 * Gson target for an error body; either field stays null when the body lacks "error" or
 * "description", so either getter may return null.
 */
package com.solvatec.android.smartlink.services.errormanager;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed call: the error name and its readable description.
 */
public class ErrorResult {

    @SerializedName("error")
    String error;

    @SerializedName("description")
    String description;

    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }
}
