/*
 * Builds a POST to the "change_password/" endpoint of the users service. The current and new
 * password go as body parameters, and the reply is parsed into a ChangePasswordResult.
 */
package com.solvatec.android.smartlink.services.usermanager.changepassword;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.usermanager.UserManagerClient;

public class ChangePasswordClient extends UserManagerClient<ChangePasswordResult> {

	static String TAG = "ResetPasswordConfirmClient";

	
	// CONSTRUCTORS
	public ChangePasswordClient(Activity context) {
		super(context, ChangePasswordResult.class);
	}

	
	
	// GETTERS/SETTERS
	@Override
	public final HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	
	
	// ABSTRACT METHODS IMPLEMENTATION
	/** params: current password, new password */
	@Override
	protected void onPreExecute(Object[] params) {
		// params must hold two Strings in this order. Fewer than two elements throws
		// ArrayIndexOutOfBoundsException, and a non-String element throws ClassCastException.
		String password = (String) params[0];
		String new_password = (String) params[1];

		addBodyParam("password", password);
		addBodyParam("new_password", new_password);
	}

	@Override
	protected String getEndPoint() {
		return "change_password/";
	}

	

}
