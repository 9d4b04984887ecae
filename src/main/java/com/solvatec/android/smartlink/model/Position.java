/*
 * Holds one position as Gson fills it from the "latitude", "longitude" and "direction" fields, and
 * hands it to the map as a LatLng.
 */
package com.solvatec.android.smartlink.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * A reported position: coordinates and heading in degrees.
 */
public class Position extends Base {

    @SerializedName("latitude")
    double latitude;

    @SerializedName("longitude")
    double longitude;

    @SerializedName("direction")
    int direction;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Builds a new LatLng on every call from the current fields.
     */
    public LatLng getLatLang() {
        return new LatLng(latitude, longitude);
    }
}
