/*
 * Result type for the accept-TAC call, adding nothing to WSResult.
 */
package com.solvatec.android.smartlink.services.usermanager.updatetac;

import com.solvatec.android.smartlink.services.core.WSResult;

public class UpdateTacResult extends WSResult {
	
}
