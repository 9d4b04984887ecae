package unnamed;

/**
 * Something the map draws as a cluster item.
 */
public interface MapItem extends ClusterItem {
}
