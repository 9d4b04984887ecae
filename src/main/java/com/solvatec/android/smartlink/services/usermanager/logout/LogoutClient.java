/*
 * Sends a POST to "logout/" on the users service with no body parameters and parses the reply into
 * LogoutResult.
 */
package com.solvatec.android.smartlink.services.usermanager.logout;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.usermanager.UserManagerClient;

public class LogoutClient extends UserManagerClient<LogoutResult> {

	static String TAG = "LoginClient";

	
	// CONSTRUCTORS
	public LogoutClient(Activity context) {
		super(context, LogoutResult.class);
	}

	
	
	// GETTERS/SETTERS
	@Override
	public final HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	
	
	// ABSTRACT METHODS IMPLEMENTATION

	@Override
	protected String getEndPoint() {
		return "logout/";
	}

	/**
	 * Any params passed in are ignored, so LogoutTask may be run with none.
	 */
	@Override
	protected void onPreExecute(Object[] params) {
		// Nothing to do here	
	}

}
