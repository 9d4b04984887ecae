/*
 * Response of the token refresh call: Gson reads the new "access_token" and "refresh_token"
 * strings, each left null when the body lacks it.
 */
package com.solvatec.android.smartlink.services.usermanager.refreshtoken;

import com.google.gson.annotations.SerializedName;
import com.solvatec.android.smartlink.services.core.WSResult;

public class RefreshTokenResult extends WSResult {

    @SerializedName("access_token")
    String access_token;

    @SerializedName("refresh_token")
    String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
