/*
 * Fetches the vehicle panel list for a company as a GET to the fixed path "panel/". The company id
 * comes from the first call parameter and is sent as the company_id query parameter, not in the
 * path.
 */
package com.solvatec.android.smartlink.services.vehicles.vehicles;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.vehicles.VehicleManagerClient;

public class VehiclesClient extends VehicleManagerClient<VehiclesResult> {

    static String TAG = "VehiclesClient";

    public VehiclesClient(Activity activity) {
        super(activity, VehiclesResult.class);
    }

    @Override
    protected String getEndPoint() {
        return "panel/";
    }

    @Override
    protected void onPreExecute(Object[] params) {
        // params[0] must be an Integer; null or another type makes the cast throw.
        addQueryParam("company_id", (int) params[0]);
    }

    @Override
    public final HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
