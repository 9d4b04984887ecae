package com.solvatec.android.smartlink.services.core;

/**
 * Base class for a web client
 *
 * @param <R> result type
 */
public abstract class WebClient<R extends WSResult> {

    /**
     * Prefix for every request; post() appends the service path directly, so it must end with "/".
     */
    public static String WS = "https://dev.mobile.panel.example/mobile/";

}
