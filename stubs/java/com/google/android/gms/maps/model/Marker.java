// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a marker on a
// GoogleMap, shown there as a tappable view carrying its icon.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final MarkerOptions options;
    private final View view;

    public Marker(GoogleMap map, MarkerOptions options, View view) {
        this.map = map;
        this.options = options;
        this.view = view;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    /** The view that stands for this marker on the map; tapping it is tapping the marker. */
    public View getView() {
        // Maps' Marker has no view; this one is the ImageView the stub map places and listens on.
        return view;
    }

    /** Takes the marker (and its info window, if shown) off the map. */
    public void remove() {
        map.removeMarker(this);
    }
}
