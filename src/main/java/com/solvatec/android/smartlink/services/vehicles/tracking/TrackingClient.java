/*
 * Fetches tracking data for one vehicle as a GET to "<vehicle_id>/tracking/". onPreExecute reads
 * the id and a "reduced" flag from the first two parameters and always adds events=true. The reply
 * is parsed as TrackingResult.
 */
package com.solvatec.android.smartlink.services.vehicles.tracking;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.vehicles.VehicleManagerClient;

public class TrackingClient extends VehicleManagerClient<TrackingResult> {

    static String TAG = "TrackingClient";
    int vehicle_id = 0;

    public TrackingClient(Activity activity) {
        super(activity, TrackingResult.class);
    }

    @Override
    protected String getEndPoint() {
        return vehicle_id + "/tracking/";
    }

    @Override
    protected void onPreExecute(Object[] params) {
        // params[0] must be an Integer. It must be stored before getEndPoint builds the path, or
        // the id stays 0.
        vehicle_id = (int) params[0];
        // params[1] must be a Boolean; with fewer than two parameters this throws
        // ArrayIndexOutOfBoundsException.
        addQueryParam("reduced", (boolean) params[1]);
        addQueryParam("events", Boolean.TRUE);
    }

    @Override
    public final HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
