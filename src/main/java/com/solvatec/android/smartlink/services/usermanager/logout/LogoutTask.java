/*
 * Runs a logout in the background through a new LogoutClient; the params it gets are passed on and
 * ignored.
 */
package com.solvatec.android.smartlink.services.usermanager.logout;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

public class LogoutTask extends ServiceTask<LogoutResult>{

	public LogoutTask(Activity activity) {
		super(activity);
	}

	@Override
	protected LogoutResult callWS(Object... params) {
		return new LogoutClient(activity).execute(params);
	}

}
