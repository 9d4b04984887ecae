/*
 * Fetches vehicle events in the background, passing params (vehicle id Integer, reduced Boolean)
 * to a new EventsClient.
 */
package com.solvatec.android.smartlink.services.vehicles.events;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

public class EventsTask extends ServiceTask<EventsResult> {

	public EventsTask(Activity activity) {
		super(activity);
	}

	@Override
	protected EventsResult callWS(Object... params) {
		return new EventsClient(activity).execute(params);
	}

}
