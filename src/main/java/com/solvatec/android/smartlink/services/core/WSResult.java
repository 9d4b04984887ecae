package com.solvatec.android.smartlink.services.core;

/**
 * Base class for services results
 */
public abstract class WSResult {
    /**
     * Defaults to 200; post() always overwrites it with the HTTP status.
     */
    public int responseCode = 200;
    public String msg;
    public String errorName;
}
