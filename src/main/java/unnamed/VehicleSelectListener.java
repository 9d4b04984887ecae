/*
 * Callback carrying the Vehicle behind the tapped card.
 */
package unnamed;

import com.solvatec.android.smartlink.model.Vehicle;

/**
 * Told which vehicle card of the grid was tapped.
 */
public interface VehicleSelectListener {

    void onVehicleClick(Vehicle vehicle);
}
