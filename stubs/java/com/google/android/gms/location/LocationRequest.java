// Stand-in for Play services' com.google.android.gms.location.LocationRequest: how often and how precisely
// updates are wanted.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** The default priority. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    // Play services' defaults: one hour, and a sixth of the interval as the fastest.
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        // Kept unchecked; Play services rejects a negative interval.
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        // Kept unchecked; Play services rejects a priority that is not one of its constants.
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public int getPriority() {
        return priority;
    }
}
