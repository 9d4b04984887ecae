/*
 * Holds two lists of VehicleEvents as Gson reads them from the "positions" and "events" arrays;
 * the getters return the lists themselves, so a caller's changes show through.
 */
package com.solvatec.android.smartlink.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A day's track: its positions in order and the events along it.
 */
public class VehicleTracking extends Base {

    @SerializedName("positions")
    ArrayList<VehicleEvents> positions;

    @SerializedName("events")
    ArrayList<VehicleEvents> events;

    public ArrayList<VehicleEvents> getPositions() {
        return positions;
    }

    public ArrayList<VehicleEvents> getEvents() {
        return events;
    }
}
