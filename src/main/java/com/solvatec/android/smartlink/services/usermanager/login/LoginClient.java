/*
 * Builds the login POST to "login/" on the users service. The body carries the username and
 * password from params, a fixed password grant type, and the client id and secret read from string
 * resources. The reply is parsed into LoginResult.
 */
package com.solvatec.android.smartlink.services.usermanager.login;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.usermanager.UserManagerClient;

public class LoginClient extends UserManagerClient<LoginResult> {

	static String TAG = "LoginClient";
	
	// CONSTRUCTORS
	public LoginClient(Activity context) {
		super(context, LoginResult.class);
	}

	
	
	// GETTERS/SETTERS
	@Override
	public final HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	
	
	// ABSTRACT METHODS IMPLEMENTATION
	/** params: username, password */
	@Override
	protected void onPreExecute(Object[] params) {
		
		// Expects params as username then password, both Strings. A shorter array or other types
		// make the indexing or the casts throw.
		String username = (String) params[0];
		String password = (String) params[1];

		addBodyParam("username", username);
		addBodyParam("password", password);
		
		addBodyParam("grant_type", "password");
		
		// Client credentials are read from the string resources
		addBodyParam("client_id", context.getResources().getString(com.solvatec.android.smartlink.R.string.client_id));
		
		addBodyParam("client_secret", context.getResources().getString(com.solvatec.android.smartlink.R.string.client_secret));
	}

	@Override
	protected String getEndPoint() {
		return "login/";
	}

	
	
}
