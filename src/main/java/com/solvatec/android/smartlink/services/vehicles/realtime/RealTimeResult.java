/*
 * Gson response model for a vehicle's real-time data. The reply holds three plain strings and a
 * list of string maps, with getters and setters over the fields. Any JSON key that is absent
 * leaves its field null.
 */
package com.solvatec.android.smartlink.services.vehicles.realtime;

import com.solvatec.android.smartlink.services.core.WSResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

public class RealTimeResult extends WSResult implements Serializable {

    /**
     * Kept as the raw string from the reply and never parsed here.
     */
    @SerializedName("timestamp")
    String timestamp;

    @SerializedName("vehicle_state")
    String vehicle_state;

    @SerializedName("nearest_location")
    String nearest_location;

    /**
     * Each map is one JSON object of string keys and values. The list is null when the reply has
     * no "fields" key.
     */
    @SerializedName("fields")
    ArrayList<HashMap<String, String>> fields;

    public ArrayList<HashMap<String, String>> getFields() {
        return fields;
    }

    public String getNearest_location() {
        return nearest_location;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVehicle_state() {
        return vehicle_state;
    }

    public void setFields(ArrayList<HashMap<String, String>> fields) {
        this.fields = fields;
    }

    public void setNearest_location(String nearest_location) {
        this.nearest_location = nearest_location;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVehicle_state(String vehicle_state) {
        this.vehicle_state = vehicle_state;
    }
}
