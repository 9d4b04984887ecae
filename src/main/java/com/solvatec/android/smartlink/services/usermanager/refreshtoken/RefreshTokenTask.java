/*
 * Runs a token refresh in the background through a new RefreshTokenClient, which needs no params
 * since it reads the stored token.
 */
package com.solvatec.android.smartlink.services.usermanager.refreshtoken;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

public class RefreshTokenTask extends ServiceTask<RefreshTokenResult>{

	public RefreshTokenTask(Activity activity) {
		super(activity);
	}

	@Override
	protected RefreshTokenResult callWS(Object... params) {
		return new RefreshTokenClient(activity).execute(params);
	}

}
