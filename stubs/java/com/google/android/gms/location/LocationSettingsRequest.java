// Stand-in for Play services' com.google.android.gms.location.LocationSettingsRequest: what a settings check asks
// for (here: location being on).
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
