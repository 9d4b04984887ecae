package com.solvatec.android.smartlink.services.usermanager.updatetac;

import android.app.Activity;

import com.solvatec.android.smartlink.services.core.ServiceTask;

/**
 * Runs the Update TAC web service call in the background.
 */
public class UpdateTacTask extends ServiceTask<UpdateTacResult> {

	public UpdateTacTask(Activity activity) {
		super(activity);
	}

	/**
	 * @param params
	 *            No param is required
	 */
	@Override
	protected UpdateTacResult callWS(Object... params) {
		// params are passed on, but UpdateTacClient reads none of them, so a call with no
		// arguments is enough.
		return new UpdateTacClient(activity).execute(params);
	}

}
