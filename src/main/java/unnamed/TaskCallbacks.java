/*
 * Single callback carrying the grid's vehicle count after filtering.
 */
package unnamed;

/**
 * Told how many vehicles the grid shows after each filter pass.
 */
public interface TaskCallbacks {

    void onVehicleCountChanged(int count);
}
