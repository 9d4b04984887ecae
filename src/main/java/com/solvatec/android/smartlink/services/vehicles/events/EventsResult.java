/*
 * Holds the events reply as two UseDetail values that Gson fills from the JSON keys "today" and
 * "yesterday". A key absent from the reply leaves its field null.
 */
package com.solvatec.android.smartlink.services.vehicles.events;

import com.solvatec.android.smartlink.model.UseDetail;
import com.solvatec.android.smartlink.services.core.WSResult;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class EventsResult extends WSResult implements Serializable {

	@SerializedName("today") UseDetail useDetailToday;

	@SerializedName("yesterday") UseDetail useDetailYesterday;
	
	public UseDetail getUseDetailToday() {
		return useDetailToday;
	}

	public UseDetail getUseDetailYesterday() {
		return useDetailYesterday;
	}

	public void setUseDetailToday(UseDetail useDetailToday) {
		this.useDetailToday = useDetailToday;
	}

	public void setUseDetailYesterday(UseDetail useDetailYesterday) {
		this.useDetailYesterday = useDetailYesterday;
	}

	
}
