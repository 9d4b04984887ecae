/*
 * Carries a url and an acceptance flag read from the JSON keys url and accept_tac; accept_tac
 * stays false when the key is absent.
 */
package com.solvatec.android.smartlink.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserTac implements Serializable {

    @SerializedName("url")
    private String url;

    @SerializedName("accept_tac")
    private boolean accept_tac;

    public String getUrl() {
        return url;
    }

    public boolean isAccept_tac() {
        return accept_tac;
    }

    public void setAccept_tac(boolean accept_tac) {
        this.accept_tac = accept_tac;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
