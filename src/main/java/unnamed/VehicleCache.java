/*
 * Process-wide holder of one list and one key-to-item map, reached through getInstance and filled
 * by saveVehicles and attach.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the list a screen shows last, and which item each row view shows.
 */
public class VehicleCache {

    /**
     * Created on the first getInstance and kept for the life of the process.
     */
    private static VehicleCache instance;

    private final ArrayList<Object> vehicles = new ArrayList<>();
    private final Map<String, Object> attached = new HashMap<>();

    public static VehicleCache getInstance(Context context) {
        if (instance == null) {
            instance = new VehicleCache();
        }
        return instance;
    }

    /**
     * Keeps a copy, so later changes to the given list do not change the cache.
     */
    public void saveVehicles(List<?> list) {
        // Clear, then add: each save wholly replaces the previous list, and a null list throws
        // after the clear.
        vehicles.clear();
        vehicles.addAll(list);
    }

    /**
     * Tags the view with the item it shows and remembers it as the latest under the key.
     */
    public void attach(Object item, View view, String key) {
        view.setTag(item);
        // A later attach with the same key replaces the earlier item.
        attached.put(key, item);
    }
}
