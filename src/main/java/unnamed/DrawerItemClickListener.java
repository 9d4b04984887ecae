/*
 * Callback DrawerMenuAdapter calls with the tapped row's position.
 */
package unnamed;

/**
 * Told which drawer menu row was tapped.
 */
public interface DrawerItemClickListener {

    void onDrawerItemSelected(int position);
}
