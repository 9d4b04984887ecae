/*
 * Builds a POST to "reset_password/" on the users service carrying only the username, and parses
 * the reply into ResetPasswordResult.
 */
package com.solvatec.android.smartlink.services.usermanager.resetpassword;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.usermanager.UserManagerClient;

public class ResetPasswordClient extends UserManagerClient<ResetPasswordResult> {

	static String TAG = "ResetPasswordClient";

	
	// CONSTRUCTORS
	public ResetPasswordClient(Activity context) {
		super(context, ResetPasswordResult.class);
	}

	
	
	// GETTERS/SETTERS
	@Override
	public final HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	
	
	// ABSTRACT METHODS IMPLEMENTATION
	/** params: username */
	@Override
	protected void onPreExecute(Object[] params) {
		
		// params[0] must be the username String. An empty array throws
		// ArrayIndexOutOfBoundsException, and extra elements are ignored.
		String username = (String) params[0];

		addBodyParam("username", username);
		
	}

	@Override
	protected String getEndPoint() {
		return "reset_password/";
	}

	

}
