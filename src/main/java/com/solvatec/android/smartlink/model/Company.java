/*
 * Company as Gson reads it from JSON, with its id from "id" and its name from "nombre".
 */
package com.solvatec.android.smartlink.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A company of the user. Its vehicles stay null until they are loaded for it.
 */
public class Company extends Base {

    @SerializedName("id")
    int id;

    @SerializedName("nombre")
    String nombre;

    /**
     * Transient, so Gson neither reads nor writes it and Java serialization drops it: a Company
     * passed in an intent arrives with null vehicles.
     */
    transient ArrayList<Vehicle> vehicles;

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public ArrayList<Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(ArrayList<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }
}
