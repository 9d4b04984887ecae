/*
 * Builds the token-refresh POST to "refresh_token/" on the users service and parses the reply into
 * RefreshTokenResult.
 */
package com.solvatec.android.smartlink.services.usermanager.refreshtoken;

import android.app.Activity;

import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.services.core.HttpMethod;
import com.solvatec.android.smartlink.services.usermanager.UserManagerClient;

public class RefreshTokenClient extends UserManagerClient<RefreshTokenResult> {

	static String TAG = "RefreshTokenClient";
	
	// CONSTRUCTORS
	public RefreshTokenClient(Activity context) {
		super(context, RefreshTokenResult.class);
	}

	
	
	// GETTERS/SETTERS
	@Override
	public final HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	
	
	// ABSTRACT METHODS IMPLEMENTATION
	@Override
	protected void onPreExecute(Object[] params) {
		
		// Ignores params: the refresh token comes from the Preferences instance for this context,
		// so whatever it holds at this moment is what gets sent.
		String refresh_token = Preferences.getInstance(context).getRefreshToken();

		addBodyParam("refresh_token", refresh_token);
		// The "refresh_token" grant type marks this as a refresh, unlike the "password" grant that
		// LoginClient sends with the same client credentials.
		addBodyParam("grant_type", "refresh_token");
		
		// Client credentials are read from the string resources
		addBodyParam("client_id", context.getResources().getString(com.solvatec.android.smartlink.R.string.client_id));
		addBodyParam("client_secret", context.getResources().getString(com.solvatec.android.smartlink.R.string.client_secret));
	}

	@Override
	protected String getEndPoint() {
		return "refresh_token/";
	}

	
	
}
