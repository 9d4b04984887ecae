/*
 * Runs a password reset in the background, passing params (the username) to a new
 * ResetPasswordClient.
 */
package com.solvatec.android.smartlink.services.usermanager.resetpassword;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

public class ResetPasswordTask extends ServiceTask<ResetPasswordResult>{

	public ResetPasswordTask(Activity activity) {
		super(activity);
	}

	@Override
	protected ResetPasswordResult callWS(Object... params) {
		return new ResetPasswordClient(activity).execute(params);
	}

}
