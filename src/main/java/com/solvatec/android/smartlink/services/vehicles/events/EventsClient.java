/*
 * Builds a GET to a per-vehicle "<id>/events/" endpoint of the vehicles service with a "reduced"
 * query flag, and parses the reply into EventsResult.
 */
package com.solvatec.android.smartlink.services.vehicles.events;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.vehicles.VehicleManagerClient;

public class EventsClient extends VehicleManagerClient<EventsResult> {

	static String TAG = "EventsClient";
	
	// PARAMS
	int vehicle_id = 0;

	
	// CONSTRUCTORS
	public EventsClient(Activity context) {
		super(context, EventsResult.class);
	}
	
	
	
	// GETTERS/SETTERS
	@Override
	protected String getEndPoint() {
		// Reads the vehicle_id set in onPreExecute. Before that it is 0, so vehicle 42 only gives
		// "42/events/" once params are applied.
		return vehicle_id+"/events/";
	}

	@Override
	public final HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}
	
	

	
	
	
	// ABSTRACT METHODS IMPLEMENTATION
	/** params: vehicle id (Integer), reduced (Boolean) */
	@Override
	protected void onPreExecute(Object[] params) {
		
		// params[0] must be a non-null Integer and params[1] a non-null Boolean. Unboxing a null
		// throws NullPointerException.
		vehicle_id = (Integer) params[0];
		addQueryParam("reduced", ((Boolean)params[1]).booleanValue());
	}

	

}
