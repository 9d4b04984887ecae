// Stand-in for Google Maps' com.google.android.gms.maps.MapFragment: a platform fragment (declared in ActivityMap's
// layout) showing a plain map view and handing its GoogleMap to onMapReady.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private final MapHost host = new MapHost();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return host.createView(inflater.getContext());
    }

    /** The map reaches the callback on the main looper once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Maps checks that this runs on the main thread; this stub does not.
        host.getMapAsync(callback);
    }
}
