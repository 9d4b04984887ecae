/*
 * Base for the user-manager clients. It passes the activity and result class up to SolvatecClient.
 */
package com.solvatec.android.smartlink.services.usermanager;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.SolvatecClient;
import com.solvatec.android.smartlink.services.core.WSResult;

public abstract class UserManagerClient<R extends WSResult> extends SolvatecClient<R> {

	// CONSTRUCTORS
	public UserManagerClient(Activity context, Class<R> resultClass) {
		super(context, resultClass);
	}

	
	
	// GETTERS/SETTERS
	@Override
	public final String getService() {
		// Final, so each subclass keeps "users" and varies only its method, endpoint and body.
		return "users";
	}
}
