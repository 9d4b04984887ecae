/*
 * Runs a login in the background by passing its params (username, password) straight to a new
 * LoginClient.
 */
package com.solvatec.android.smartlink.services.usermanager.login;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

public class LoginTask extends ServiceTask<LoginResult>{

	public LoginTask(Activity activity) {
		super(activity);
	}

	@Override
	protected LoginResult callWS(Object... params) {
		return new LoginClient(activity).execute(params);
		
	}

}
