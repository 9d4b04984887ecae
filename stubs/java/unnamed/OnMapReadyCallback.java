// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (imported by the app from `unnamed`).
package unnamed;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
