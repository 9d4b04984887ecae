/*
 * Response of the vehicles call: Gson fills the list from the "vehicles" array, left null when the
 * body has no such field.
 */
package com.solvatec.android.smartlink.services.vehicles.vehicles;

import com.google.gson.annotations.SerializedName;
import com.solvatec.android.smartlink.model.Vehicle;
import com.solvatec.android.smartlink.services.core.WSResult;

import java.util.ArrayList;

public class VehiclesResult extends WSResult {

    @SerializedName("vehicles")
    ArrayList<Vehicle> vehicles;

    public ArrayList<Vehicle> getVehicles() {
        return vehicles;
    }
}
