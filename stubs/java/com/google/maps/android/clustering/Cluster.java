// Stand-in for android-maps-utils' com.google.maps.android.clustering.Cluster: items
// that lie close together, placed at the first one's position.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The library's Cluster is an interface; here it is a class the manager fills.
 */
public class Cluster<T extends ClusterItem> {

    private final LatLng position;
    final List<T> items = new ArrayList<>();

    Cluster(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
