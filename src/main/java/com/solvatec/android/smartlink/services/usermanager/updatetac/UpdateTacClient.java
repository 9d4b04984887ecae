package com.solvatec.android.smartlink.services.usermanager.updatetac;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.usermanager.UserManagerClient;

/**
 * Calls the web service to set the accept TAC (terms and conditions) flag
 * to true for the current user.
 */
public class UpdateTacClient extends UserManagerClient<UpdateTacResult> {

	static String TAG = "UpdateTacClient";

	// CONSTRUCTORS
	public UpdateTacClient(Activity context) {
		super(context, UpdateTacResult.class);
	}

	// GETTERS/SETTERS
	@Override
	public final HttpMethod getHttpMethod() {
		// PATCH, unlike the other user manager calls, which all use POST.
		return HttpMethod.PATCH;
	}

	// ABSTRACT METHODS IMPLEMENTATION
	@Override
	protected void onPreExecute(Object[] params) {

		// Always sends true and reads no params, so this call cannot withdraw acceptance.
		addBodyParam("accept_tac", Boolean.TRUE);

	}

	@Override
	protected String getEndPoint() {
		return "accept_tac/";
	}

}
