/*
 * Immutable pair of strings for one row; unlike the other models it does not extend Base, so it is
 * not Serializable.
 */
package com.solvatec.android.smartlink.model;

/**
 * One key/value row of a vehicle detail page.
 */
public class VehicleDetail {

    private final String key;
    private final String value;

    public VehicleDetail(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
