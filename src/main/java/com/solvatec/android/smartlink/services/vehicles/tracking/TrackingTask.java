/*
 * Runs a tracking request through ServiceTask by passing the vehicle id and the reduced flag on to
 * a new TrackingClient.
 */
package com.solvatec.android.smartlink.services.vehicles.tracking;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

public class TrackingTask extends ServiceTask<TrackingResult> {

    public TrackingTask(Activity activity) {
        super(activity);
    }

    @Override
    protected TrackingResult callWS(Object... params) {
        // Parameter order must match TrackingClient.onPreExecute: the id as an Integer, then a
        // Boolean.
        return new TrackingClient(activity).execute(params);
    }
}
