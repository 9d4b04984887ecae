/*
 * Pairs a description with a Position, both read by Gson from the "description" and "position"
 * fields; either stays null when the JSON lacks it.
 */
package com.solvatec.android.smartlink.model;

import com.google.gson.annotations.SerializedName;

/**
 * A point of a day's track, or an event there with its description.
 */
public class VehicleEvents extends Base {

    @SerializedName("description")
    String description;

    @SerializedName("position")
    Position position;

    public String getDescription() {
        return description;
    }

    public Position getPosition() {
        return position;
    }
}
