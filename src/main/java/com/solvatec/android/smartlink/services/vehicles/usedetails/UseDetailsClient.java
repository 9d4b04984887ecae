/*
 * Fetches use details for one vehicle as a GET to "<vehicle_id>/use_details/" with a "reduced"
 * query flag. Both values come from the call parameters in onPreExecute, and the reply is parsed
 * as UseDetailsResult.
 */
package com.solvatec.android.smartlink.services.vehicles.usedetails;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.vehicles.VehicleManagerClient;

public class UseDetailsClient extends VehicleManagerClient<UseDetailsResult> {

    static String TAG = "UseDetailsClient";
    int vehicle_id = 0;

    public UseDetailsClient(Activity activity) {
        super(activity, UseDetailsResult.class);
    }

    @Override
    protected String getEndPoint() {
        return vehicle_id + "/use_details/";
    }

    @Override
    protected void onPreExecute(Object[] params) {
        // An Integer is expected; this must run before getEndPoint, otherwise the path is
        // "0/use_details/".
        vehicle_id = (int) params[0];
        // Unlike tracking, no events flag is sent here, only "reduced" from a Boolean in
        // params[1].
        addQueryParam("reduced", (boolean) params[1]);
    }

    @Override
    public final HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
