/*
 * Gson response model that holds a vehicle's tracking for "today" and for "yesterday". Each key
 * maps to its own VehicleTracking, and a missing key leaves that field null.
 */
package com.solvatec.android.smartlink.services.vehicles.tracking;

import com.solvatec.android.smartlink.model.VehicleTracking;
import com.solvatec.android.smartlink.services.core.WSResult;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TrackingResult extends WSResult implements Serializable {

    /**
     * Callers should check for null, because Gson leaves this unset when the reply lacks "today".
     */
    @SerializedName("today")
    VehicleTracking trackingToday;

    @SerializedName("yesterday")
    VehicleTracking trackingYesterday;

    public VehicleTracking getTrackingToday() {
        return trackingToday;
    }

    public VehicleTracking getTrackingYesterday() {
        return trackingYesterday;
    }

    public void setTrackingToday(VehicleTracking trackingToday) {
        this.trackingToday = trackingToday;
    }

    public void setTrackingYesterday(VehicleTracking trackingYesterday) {
        this.trackingYesterday = trackingYesterday;
    }
}
