package unnamed;

import com.google.maps.android.clustering.ClusterItem;

/**
 * Something the map draws as a cluster item.
 */
public interface MapItem extends ClusterItem {
}
