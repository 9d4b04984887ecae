// Stand-in for Play services' com.google.android.gms.location.LocationSettingsResponse: the answer of a passed
// settings check.
package com.google.android.gms.location;

public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
