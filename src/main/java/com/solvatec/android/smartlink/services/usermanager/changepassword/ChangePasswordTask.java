/*
 * Background task that runs a change-password call by handing its params unchanged to a fresh
 * ChangePasswordClient.
 */
package com.solvatec.android.smartlink.services.usermanager.changepassword;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

public class ChangePasswordTask extends ServiceTask<ChangePasswordResult>{

	public ChangePasswordTask(Activity activity) {
		super(activity);
	}

	@Override
	protected ChangePasswordResult callWS(Object... params) {
		// params must be the current password, then the new password.
		return new ChangePasswordClient(activity).execute(params);
	}

}
