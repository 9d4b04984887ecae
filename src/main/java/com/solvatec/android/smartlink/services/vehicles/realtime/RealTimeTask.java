/*
 * Runs a real-time request through ServiceTask by passing its call parameters straight on, with
 * the vehicle id first, to a new RealTimeClient.
 */
package com.solvatec.android.smartlink.services.vehicles.realtime;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

public class RealTimeTask extends ServiceTask<RealTimeResult> {

    public RealTimeTask(Activity activity) {
        super(activity);
    }

    @Override
    protected RealTimeResult callWS(Object... params) {
        // A fresh client per call keeps one call's vehicle_id from leaking into the next.
        return new RealTimeClient(activity).execute(params);
    }
}
