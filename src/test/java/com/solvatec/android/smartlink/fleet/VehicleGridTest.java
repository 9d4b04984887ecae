/*
 * Drives the main screen after a login to check the company spinner, the vehicle grid and its
 * search against fixed server data: the first company holds 14 vehicles and the second none.
 * Static helpers read a card's text, tint and icon, and they scroll the grid first so the card has
 * a view holder. Each test starts from logIn and checks what the screen shows after each step. The
 * steps cover how a chosen company survives a restart, how lists already loaded still show
 * offline, and how a refresh goes back to the server.
 */
package com.solvatec.android.smartlink.fleet;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvatec.android.smartlink.AppScreens;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.application.MainApplication;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityMain;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company spinner, the vehicle grid and its toolbar search. */
public class VehicleGridTest extends AppScreens {

    /**
     * The cast is unchecked, so the id must name a TextView inside the given view or the call
     * throws a ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The card the grid shows for the vehicle at that position, scrolled into view. */
    private static View card(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the grid scrolls there and idle() runs before the lookup; without this, cards past the
        // first screenful would fail with a NullPointerException.
        grid.scrollToPosition(position);
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The expected filter is built fresh, so the assertion passes only when the card's image
     * carries an SRC_IN filter of that resolved color; an image with no filter fails.
     */
    private static void assertTint(int color, View card, int id) {
        assertEquals(new PorterDuffColorFilter(card.getContext().getColor(color), PorterDuff.Mode.SRC_IN),
                ((ImageView) card.findViewById(id)).getColorFilter());
    }

    /**
     * Relies on the Robolectric shadow recording which resource id built the drawable, so the
     * check is on the resource and not on pixels.
     */
    private static void assertIcon(int drawable, View card, int id) {
        assertEquals(drawable, shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    private static int visibility(ActivityMain main, int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * A second company chosen here must survive a cold start: startApp goes through the splash,
     * which with a saved session lands on the main screen, and the spinner there must come back at
     * position 1 rather than the default 0.
     */
    @Test
    public void spinnerListsTheCompaniesAndReselectsTheLastOneOnTheNextStart() {
        ActivityMain main = logIn("demo", "demo1234");
        Spinner spinner = main.findViewById(R.id.activity_main_spinner);
        assertEquals(2, spinner.getCount());
        assertEquals("Transportes Meseta", ((TextView) spinner.getAdapter().getDropDownView(0, null, spinner)).getText());
        assertEquals("Frío Levante", ((TextView) spinner.getAdapter().getDropDownView(1, null, spinner)).getText());
        assertEquals("Transportes Meseta", ((TextView) spinner.getSelectedView()).getText());

        spinner.setSelection(1);
        idle();
        main = next(startApp(), ActivityMain.class);
        spinner = main.findViewById(R.id.activity_main_spinner);
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("Frío Levante", ((TextView) spinner.getSelectedView()).getText());
    }

    /**
     * The card positions are chosen to cover each look: 0 is a stopped vehicle, 3 a moving one, 6
     * a PTO state with a red failure tint, 9 cruise control and 10 a tractor.
     */
    @Test
    public void gridShowsTheCardsLoadsEachCompanyOnceAndRefreshReloads() {
        ActivityMain main = logIn("demo", "demo1234");
        RecyclerView grid = main.findViewById(R.id.activity_main_recycler_view_vehicles);
        assertEquals(14, grid.getAdapter().getItemCount());

        View off = card(grid, 0);
        assertEquals("Camión 01", text(off, R.id.adapter_vehicle_textview_name));
        assertEquals("0 km/h", text(off, R.id.adapter_vehicle_textview_velocity));
        // Only the shape of the last-report time is checked: two-digit day and month, a four-digit
        // year, then hours and minutes, because the value itself depends on when the data was
        // made.
        assertTrue(text(off, R.id.adapter_vehicle_textview_lastTime).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        assertIcon(R.drawable.svg_alarm_ok, off, R.id.adapter_vehicle_imageView_alarm);
        assertTint(R.color.failure_green, off, R.id.adapter_vehicle_imageView_failure);
        assertTint(R.color.truck_off, off, R.id.adapter_vehicle_imageView_vehicle_state);
        assertEquals(View.GONE, off.findViewById(R.id.adapter_vehicle_textview_state).getVisibility());

        View driving = card(grid, 3);
        // The speed is written with a decimal comma, as in 64,5, so the number format follows a
        // locale with that separator.
        assertEquals("64,5 km/h", text(driving, R.id.adapter_vehicle_textview_velocity));
        assertIcon(R.drawable.svg_alarm_warning, driving, R.id.adapter_vehicle_imageView_alarm);
        assertTint(R.color.truck_driving, driving, R.id.adapter_vehicle_imageView_vehicle_state);

        View pto = card(grid, 6);
        assertEquals("Camión 07", text(pto, R.id.adapter_vehicle_textview_name));
        assertTint(R.color.failure_red, pto, R.id.adapter_vehicle_imageView_failure);
        assertTint(R.color.truck_moderating, pto, R.id.adapter_vehicle_imageView_vehicle_state);
        assertEquals("PTO", text(pto, R.id.adapter_vehicle_textview_state));
        assertEquals(View.VISIBLE, pto.findViewById(R.id.adapter_vehicle_textview_state).getVisibility());
        assertEquals("Control de crucero", text(card(grid, 9), R.id.adapter_vehicle_textview_state));
        View tractor = card(grid, 10);
        assertIcon(R.drawable.svg_tractor, tractor, R.id.adapter_vehicle_imageView_vehicle_state);
        // a recycled card keeps no earlier state's tint on the tractor
        assertNull(((ImageView) tractor.findViewById(R.id.adapter_vehicle_imageView_vehicle_state)).getColorFilter());
        assertEquals(View.GONE, tractor.findViewById(R.id.adapter_vehicle_textview_state).getVisibility());

        Spinner spinner = main.findViewById(R.id.activity_main_spinner);
        spinner.setSelection(1);
        idle();
        // The second company has no vehicles, so the empty text replaces the grid instead of the
        // grid showing no cards.
        assertEquals(View.VISIBLE, visibility(main, R.id.activity_main_textview_empty_vehicle_list));
        assertEquals(View.GONE, grid.getVisibility());

        // Both companies are loaded now: without a network they still show, from the session.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that retryOnline can put it back later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        spinner.setSelection(0);
        idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // With no network, switching back still gives all 14 cards and no error dialog, so a
        // company's vehicles come again from the session and not from the server.
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(main, R.id.activity_main_textview_empty_vehicle_list));
        spinner.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, visibility(main, R.id.activity_main_textview_empty_vehicle_list));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogError"));

        // Refresh asks the server again: offline that is the internet error, whose retry reloads.
        spinner.setSelection(0);
        idle();
        click(main, R.id.activity_main_imagebutton_refresh);
        // An offline refresh hides the grid; retryOnline restores the saved network and retries,
        // after which the 14 cards return.
        assertEquals(View.GONE, grid.getVisibility());
        retryOnline(main, network);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(14, grid.getAdapter().getItemCount());
    }

    /**
     * The search must match names regardless of case and surrounding spaces, and each edit filters
     * the full list again. The trucks are Camión 01 to Camión 14 without 11, which is Tractora 11.
     * So "camión 1" keeps 10, 12, 13 and 14, four cards; "camión 0" keeps 01 to 09, nine cards;
     * "camión" keeps 13; an empty text gives all 14.
     */
    @Test
    public void searchFiltersByNameWidensOnDeleteAndShowsEmptyWhenNothingMatches() {
        ActivityMain main = logIn("demo", "demo1234");
        RecyclerView grid = main.findViewById(R.id.activity_main_recycler_view_vehicles);
        // The toolbar button opens the search field, which stays hidden until then.
        click(main, R.id.activity_base_toolbar_imagebutton);
        assertEquals(View.VISIBLE, visibility(main, R.id.activity_base_toolbar_edittext));

        type(main, R.id.activity_base_toolbar_edittext, " TRACTORA ");
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Tractora 11", text(card(grid, 0), R.id.adapter_vehicle_textview_name));

        type(main, R.id.activity_base_toolbar_edittext, "camión 1");
        assertEquals(4, grid.getAdapter().getItemCount());
        // replacing the last character searches all vehicles again, not the four shown
        type(main, R.id.activity_base_toolbar_edittext, "camión 0");
        assertEquals(9, grid.getAdapter().getItemCount());
        // "camión 1x" matches nothing, so the grid empties and the empty text shows, just as it
        // does for a company with no vehicles.
        type(main, R.id.activity_base_toolbar_edittext, "camión 1x");
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(main, R.id.activity_main_textview_empty_vehicle_list));

        type(main, R.id.activity_base_toolbar_edittext, "camión");
        assertEquals(13, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(main, R.id.activity_main_textview_empty_vehicle_list));
        type(main, R.id.activity_base_toolbar_edittext, "");
        assertEquals(14, grid.getAdapter().getItemCount());
    }

    /**
     * Covers a load that finishes after the user has picked another company: the 14 vehicles must
     * go to the company that asked for them, and the newly picked one keeps an empty list.
     */
    @Test
    public void aCompanyPickedWhileVehiclesLoadIsNotGivenTheirs() {
        ActivityMain main = logIn("demo", "demo1234");
        main.findViewById(R.id.activity_main_imagebutton_refresh).performClick();
        Spinner spinner = main.findViewById(R.id.activity_main_spinner);
        // picked while the first company's vehicles load, the second gets its own list after them
        spinner.setSelection(1);
        idle();
        assertEquals(14, MainApplication.session.getCompanyList().get(0).getVehicles().size());
        assertEquals(0, MainApplication.session.getCompanyList().get(1).getVehicles().size());
        assertEquals(View.VISIBLE, visibility(main, R.id.activity_main_textview_empty_vehicle_list));
    }

    /**
     * An account with no companies leaves the spinner empty; a refresh must then load nothing and
     * keep the grid hidden.
     */
    @Test
    public void withoutCompaniesTheRefreshLoadsNothing() {
        ActivityMain screen = logIn("vacio", "vacio1234");
        assertEquals(0, ((Spinner) screen.findViewById(R.id.activity_main_spinner)).getCount());
        click(screen, R.id.activity_main_imagebutton_refresh);
        assertEquals(View.GONE, visibility(screen, R.id.activity_main_recycler_view_vehicles));
    }
}
