/*
 * Runs a vehicle-panel request through ServiceTask by passing the company id on to a new
 * VehiclesClient.
 */
package com.solvatec.android.smartlink.services.vehicles.vehicles;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

public class VehiclesTask extends ServiceTask<VehiclesResult> {

    public VehiclesTask(Activity activity) {
        super(activity);
    }

    @Override
    protected VehiclesResult callWS(Object... params) {
        // A new client is built for each call, so no state is carried over from a previous
        // request.
        return new VehiclesClient(activity).execute(params);
    }
}
