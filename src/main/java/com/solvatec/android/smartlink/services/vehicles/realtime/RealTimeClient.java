/*
 * Fetches real-time data for one vehicle: onPreExecute takes the vehicle id from the first call
 * parameter, getEndPoint puts it in front of "real_time/", and the base client sends a GET and
 * parses the reply as RealTimeResult.
 */
package com.solvatec.android.smartlink.services.vehicles.realtime;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.vehicles.VehicleManagerClient;

public class RealTimeClient extends VehicleManagerClient<RealTimeResult> {

    static String TAG = "RealTimeClient";
    /**
     * Stays 0 until onPreExecute runs, which would give the path "0/real_time/".
     */
    int vehicle_id = 0;

    public RealTimeClient(Activity activity) {
        super(activity, RealTimeResult.class);
    }

    @Override
    protected String getEndPoint() {
        return vehicle_id + "/real_time/";
    }

    @Override
    protected void onPreExecute(Object[] params) {
        // params[0] must be an Integer: a null throws NullPointerException when unboxed, and any
        // other type throws ClassCastException.
        vehicle_id = (int) params[0];
    }

    @Override
    public final HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
