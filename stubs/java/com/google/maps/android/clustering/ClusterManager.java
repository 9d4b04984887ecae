// Stand-in for android-maps-utils' com.google.maps.android.clustering.ClusterManager:
// groups items that lie close together, adds one marker per group or per item to the map, and turns marker and
// info-window taps into cluster and item events.
package com.google.maps.android.clustering;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The library clusters on a background thread and its renderer adds markers later; this stub
 * groups and renders synchronously inside cluster().
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    /** Grouping distance in degrees while the camera has not moved yet. */
    private static final double FIXED_DISTANCE = 0.05;
    /** Once it has, the grouping distance is this share of the larger side of the camera bounds. */
    private static final double CAMERA_SHARE = 0.1;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, T> itemMarkers = new HashMap<>();
    private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();
    private final MarkerCollection markerCollection = new MarkerCollection();
    private final MarkerManager markerManager = new MarkerManager();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    private OnClusterItemInfoWindowClickListener<T> clusterItemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void addItem(T item) {
        items.add(item);
    }

    /** Forgets the items; their markers go at the next cluster(). */
    public void clearItems() {
        items.clear();
    }

    /** Swaps the renderer and re-renders with it. */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
        cluster();
    }

    /** The collection of the item markers; its info window adapter serves those markers through getMarkerManager. */
    public MarkerCollection getMarkerCollection() {
        return markerCollection;
    }

    /** The adapter to give the map, so each marker gets its collection's info window. */
    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    /**
     * Replaces the markers this manager added with new ones: items are grouped greedily, each group taking every
     * remaining item within the grouping distance (in latitude and in longitude) of its first item. A group the
     * renderer wants as a cluster gets one marker, otherwise each of its items gets its own.
     */
    public void cluster() {
        for (Marker marker : new ArrayList<>(itemMarkers.keySet())) {
            marker.remove();
        }
        for (Marker marker : new ArrayList<>(clusterMarkers.keySet())) {
            marker.remove();
        }
        itemMarkers.clear();
        clusterMarkers.clear();

        LatLngBounds camera = map.getCameraBounds();
        // The library measures the grouping distance on screen at the current zoom, not in degrees
        // of latitude and longitude as here.
        double distance = camera == null ? FIXED_DISTANCE : CAMERA_SHARE * Math.max(
                camera.northeast.latitude - camera.southwest.latitude,
                camera.northeast.longitude - camera.southwest.longitude);

        List<T> left = new ArrayList<>(items);
        while (!left.isEmpty()) {
            T first = left.remove(0);
            Cluster<T> cluster = new Cluster<>(first.getPosition());
            cluster.items.add(first);
            for (Iterator<T> it = left.iterator(); it.hasNext(); ) {
                T other = it.next();
                // Each item joins the first group in reach; the library moves an item in reach of
                // several clusters to the nearest one.
                if (Math.abs(other.getPosition().latitude - first.getPosition().latitude) <= distance
                        && Math.abs(other.getPosition().longitude - first.getPosition().longitude) <= distance) {
                    cluster.items.add(other);
                    it.remove();
                }
            }
            renderer.render(cluster, clusterMarkers, itemMarkers);
        }
    }

    /** A camera move changes what lies close together on screen. */
    @Override
    public void onCameraIdle() {
        // The library re-clusters on camera idle only when the zoom changed or its algorithm asks
        // for it; this stub re-clusters after every move.
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = clusterMarkers.get(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        T item = itemMarkers.get(marker);
        return item != null && clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = itemMarkers.get(marker);
        Cluster<T> cluster = clusterMarkers.get(marker);
        if (item != null && clusterItemInfoWindowClickListener != null) {
            clusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        } else if (cluster != null && clusterInfoWindowClickListener != null) {
            clusterInfoWindowClickListener.onClusterInfoWindowClick(cluster);
        }
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        clusterInfoWindowClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        clusterItemInfoWindowClickListener = listener;
    }

    /** Stand-in for the library's MarkerManager.Collection: holds the info window adapter of the item markers. */
    public static class MarkerCollection {
        private GoogleMap.InfoWindowAdapter infoWindowAdapter;

        public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
            infoWindowAdapter = adapter;
        }
    }

    /** Stand-in for the library's MarkerManager: item markers get the collection's windows, cluster markers none. */
    public class MarkerManager implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            GoogleMap.InfoWindowAdapter adapter = adapterFor(marker);
            return adapter == null ? null : adapter.getInfoWindow(marker);
        }

        @Override
        public View getInfoContents(Marker marker) {
            GoogleMap.InfoWindowAdapter adapter = adapterFor(marker);
            return adapter == null ? null : adapter.getInfoContents(marker);
        }

        private GoogleMap.InfoWindowAdapter adapterFor(Marker marker) {
            return itemMarkers.containsKey(marker) ? markerCollection.infoWindowAdapter : null;
        }
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }
}
