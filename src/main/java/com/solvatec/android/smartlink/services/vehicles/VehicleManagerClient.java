/*
 * Base for the vehicle clients. It passes the activity and result class up to SolvatecClient.
 */
package com.solvatec.android.smartlink.services.vehicles;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.SolvatecClient;
import com.solvatec.android.smartlink.services.core.WSResult;

public abstract class VehicleManagerClient<R extends WSResult> extends SolvatecClient<R> {

	// CONSTRUCTORS
    public VehicleManagerClient(Activity context, Class<R> resultClass) {
		super(context, resultClass);
	}
    
    // GETTERS/SETTERS
	@Override
	public final String getService() {
		// Final, so every vehicle client shares the "vehicles" service name.
		return "vehicles";
	}
}
