/*
 * Result type for the reset-password call; it adds nothing to WSResult.
 */
package com.solvatec.android.smartlink.services.usermanager.resetpassword;

import com.solvatec.android.smartlink.services.core.WSResult;

public class ResetPasswordResult extends WSResult {
	
}
