/*
 * Result type for the change-password call; it adds nothing to WSResult.
 */
package com.solvatec.android.smartlink.services.usermanager.changepassword;

import com.solvatec.android.smartlink.services.core.WSResult;

public class ChangePasswordResult extends WSResult {
	
}
