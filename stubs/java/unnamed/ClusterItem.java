// Stand-in for android-maps-utils' com.google.maps.android.clustering.ClusterItem (imported from `unnamed`).
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
