/*
 * Login response read by Gson: the "access_token" and "refresh_token" strings and the "tac"
 * object, each null when absent from the body; the getters hand back the raw values.
 */
package com.solvatec.android.smartlink.services.usermanager.login;

import com.google.gson.annotations.SerializedName;
import com.solvatec.android.smartlink.model.UserTac;
import com.solvatec.android.smartlink.services.core.WSResult;

public class LoginResult extends WSResult {

    @SerializedName("access_token")
    String access_token;

    @SerializedName("refresh_token")
    String refresh_token;

    @SerializedName("tac")
    UserTac tac;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public UserTac getTac() {
        return tac;
    }
}
