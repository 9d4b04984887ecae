// Stand-in for android-maps-utils' com.google.maps.android.clustering.view.DefaultClusterRenderer: decides
// which groups show as one cluster marker, dresses their markers and adds them to the map for ClusterManager.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private final GoogleMap map;
    private final float density;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
    }

    /** By default groups of five or more items show as one cluster marker. */
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 4;
    }

    /** Called for each item drawn on its own, before its marker is added. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Gives a cluster marker its icon: a blue disc with the item count. */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        int size = Math.max(1, Math.round(40 * density));
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x00, 0x99, 0xcc));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // The label is always the exact count in one colour; the library's renderer shows larger
        // clusters by bucket, such as "10+", and shades the disc by size.
        canvas.drawText(String.valueOf(cluster.getSize()), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    /** Adds a group's markers to the map, one for a cluster or one per item, and notes what each stands for. */
    public void render(Cluster<T> cluster, Map<Marker, Cluster<T>> clusterMarkers, Map<Marker, T> itemMarkers) {
        // Markers are added at once on the calling thread and are never animated or removed,
        // unlike the library's background, animated rendering.
        if (shouldRenderAsCluster(cluster)) {
            MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
            onBeforeClusterRendered(cluster, options);
            clusterMarkers.put(map.addMarker(options), cluster);
        } else {
            for (T item : cluster.getItems()) {
                MarkerOptions options = new MarkerOptions().position(item.getPosition()).title(item.getTitle());
                onBeforeClusterItemRendered(item, options);
                itemMarkers.put(map.addMarker(options), item);
            }
        }
    }
}
