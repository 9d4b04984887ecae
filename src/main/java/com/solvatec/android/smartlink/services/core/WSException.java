/*
 * Wraps the underlying exception as its cause and keeps the HTTP status, so callers can branch on
 * getErrorCode.
 */
package com.solvatec.android.smartlink.services.core;

/**
 * A failed call with the HTTP code it got, or -1 when no response was read.
 */
public class WSException extends Exception {

    private final int errorCode;

    public WSException(Exception cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
