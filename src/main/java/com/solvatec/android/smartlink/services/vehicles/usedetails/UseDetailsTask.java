/*
 * Runs a use-details request through ServiceTask by passing the vehicle id and the reduced flag to
 * a new UseDetailsClient.
 */
package com.solvatec.android.smartlink.services.vehicles.usedetails;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

public class UseDetailsTask extends ServiceTask<UseDetailsResult> {

    public UseDetailsTask(Activity activity) {
        super(activity);
    }

    @Override
    protected UseDetailsResult callWS(Object... params) {
        // A new client per call, so each call's vehicle_id is set only by its own parameters.
        return new UseDetailsClient(activity).execute(params);
    }
}
